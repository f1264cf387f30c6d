/*
 * Shows the cities of one province as a bottom-sheet list and, when a city is tapped, saves it
 * through AppDataRepository and reports true to the listener given to setResultListener. The
 * province arrives in the fragment arguments from newInstance, is read in onCreate, and goes
 * through the saved-instance bundle. onCreateView inflates the layout once per view and calls
 * setupViews, which builds the RecyclerView and adapter and then fills the list with the
 * province's cities.
 */
package app.location.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicesearchengine.base.model.Cities;
import ftc.com.findtaxisystem.servicesearchengine.base.model.Province;

import repository.AppDataRepository;

public class CityBottomSheet extends BottomSheetDialogFragment {

  private CityListAdapter adapter;
  private View rootView;
  private Province province;
  private OnFinishResultDialog resultListener;
  /**
   * Runs on each row tap. The city is saved first and then the listener gets true, so whoever
   * receives the result can rely on the new city being stored. setResultListener must have been
   * called before any tap, because resultListener is used directly.
   */
  private final SelectItemBase selectItemListener = new SelectItemBase() {
    @Override
    public void onSelect(Object city, int position) {
      new AppDataRepository(getActivity()).saveSelectedCity((Cities) city);
      resultListener.onDialogResult(true);
    }
  };

  /**
   * Order matters: setupRecyclerView creates the adapter that updateAdapter then fills.
   */
  private void setupViews() {
    setupRecyclerView();
    updateAdapter();

  }

  /**
   * Province.class.getName() is the one bundle key used by the arguments here, onCreate,
   * onActivityCreated and onSaveInstanceState.
   */
  public static CityBottomSheet newInstance(Province province) {
    Bundle args = new Bundle();
    CityBottomSheet fragment = new CityBottomSheet();
    args.putParcelable(Province.class.getName(), province);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * When the adapter is still null this falls back to setupViews, which builds it and then calls
   * this method again with the adapter in place.
   */
  private void updateAdapter() {
    if (adapter==null)
      setupViews();
    adapter.setItems(province.getCities());
  }

  private void setupRecyclerView(){
    try {
      RecyclerView cityListView = rootView.findViewById(R.id.recycler_view);
      cityListView.setHasFixedSize(true);
      RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
      cityListView.setLayoutManager(linearLayoutManager);

      // The adapter reads the saved city once, in its constructor, so its check mark shows the
      // city that was saved when this sheet's view was built.
      adapter = new CityListAdapter(getActivity());
      adapter.setOnItemSelectListener(selectItemListener);
      cityListView.setAdapter(adapter);

    }catch (Exception e){

    }

  }

  public void setResultListener(OnFinishResultDialog resultListener) {
    this.resultListener = resultListener;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // onActivityCreated runs after onCreate, so a saved province, when present, replaces the one
    // read from the arguments.
    if (savedInstanceState != null)
      province = savedInstanceState.getParcelable(Province.class.getName());
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A retained instance keeps province across configuration changes; onDestroyView clears
    // rootView and adapter, so onCreateView builds a new view for each new dialog.
    setRetainInstance(true);
    if (getArguments()!=null)
      province = getArguments().getParcelable(Province.class.getName());
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The sheet is inflated and wired once per view; onDestroyView clears it for the next dialog.
    if (rootView==null) {
      rootView = inflater.inflate(R.layout.fragment_city_list, container, false);
      setupViews();
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    adapter = null;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable(Province.class.getName(), province);
  }
}
