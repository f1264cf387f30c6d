/*
 * Lists the provinces fetched by ApiService.getCities and opens a CityBottomSheet for the tapped
 * province. When the sheet reports that a city was saved, the fragment dismisses the sheet and
 * finishes the host activity. onCreateView inflates the layout once per view and calls initViews,
 * which hides the message bar, sets up the list and adapter, and then starts loading. Each network
 * callback does its UI work through runOnUiThread and skips it when the fragment has no activity.
 * Empty results, connection errors and server errors each show a message with a button that calls
 * loadProvinces again.
 */
package app.location.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicesearchengine.base.model.Province;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

import app.network.ApiService;

public class ProvinceListFragment extends Fragment {

  private ProvinceListAdapter provinceAdapter;
  private MessageBar messageBar;
  private View rootView;
  private Boolean hasUpdate;
  private CityBottomSheet citySheet;

  /**
   * The request is wrapped so that an exception thrown while starting it shows the generic
   * exception message with a retry button.
   */
  private void loadProvinces(){
    try{
      new ApiService(getActivity()).getCities(new BaseResponseNetwork(){


        @Override
        public void onSuccess(Object data) {
          // The data comes as a raw ArrayList whose elements must be Province, because
          // ProvinceListAdapter casts each one when it binds a row.
          handleProvinces((ArrayList)data);
        }

        private void handleProvinces(ArrayList provinces) {
          if (getActivity() != null)
          getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // A null or empty result counts as a failure: the message bar offers a retry instead
              // of showing an empty list.
              if (provinces != null && provinces.size() > 0) {
                messageBar.hide();
                provinceAdapter.setItems(provinces);
              } else {
                messageBar.showMessageWithButton(getString(R.string.warning_error_network_message_mobile), getString(R.string.txt_btn_again), new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    loadProvinces();
                  }
                });
              }
            }
          });
        }

        @Override
        public void onErrorInternetConnection() {
          if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              messageBar.showMessageWithButton(getString(R.string.warning_no_internet_connection), getString(R.string.txt_btn_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  loadProvinces();
                }
              });
            }
          });
        }

        @Override
        public void onStart() {
          if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                // While loading, an animated message appears with a back button that leaves
                // through the activity's back handling. A later success hides it, and a failure
                // replaces it.
                messageBar.showAnimatedMessage("pin_jump.json", getString(R.string.local_province_map_title), getString(R.string.txt_btn_back), new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    getActivity().onBackPressed();
                  }
                });
              }
            });
        }

        @Override
        public void onError(String s) {
          if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              messageBar.showMessageWithButton(s, getString(R.string.txt_btn_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  loadProvinces();
                }
              });
            }
          });
        }

        @Override
        public void onExpireToken() {
          if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
          });
        }
      });
    }catch (Exception e){
      messageBar.showMessageWithButton(getString(R.string.exception), getString(R.string.txt_btn_again), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          loadProvinces();
        }
      });
    }

  }

  /**
   * Must run after rootView is inflated, because each view is looked up from it.
   */
  private void initViews(){

    messageBar = rootView.findViewById(R.id.message_view);
    messageBar.hide();

    setupRecyclerView();

    loadProvinces();

  }

  private final SelectItemBase provinceSelectListener = new SelectItemBase() {


    @Override
    public void onSelect(Object ProvinceSelected, int position) {

      // A new sheet is made for each tap and kept in citySheet, so the result listener dismisses
      // the same instance it was attached to.
      citySheet = CityBottomSheet.newInstance((Province)ProvinceSelected);
      citySheet.setResultListener(new OnFinishResultDialog() {
        @Override
        public void onDialogResult(Object result) {
          // Only a true result ends the flow. CityBottomSheet sends true after saving the city, so
          // the activity closes with the new city already stored.
          if ((Boolean)result) {
            citySheet.dismiss();
            getActivity().finish();
          }
        }
      });
      // Shown through the activity's fragment manager, so the sheet is attached to the activity
      // rather than to this fragment.
      citySheet.show(getActivity().getSupportFragmentManager(), "");
    }

  };

  /**
   * Stored under the key "hasUpdate", the same key that onCreate, onActivityCreated and
   * onSaveInstanceState use.
   */
  public static ProvinceListFragment newInstance(Boolean hasUpdate) {
    Bundle args = new Bundle();
    ProvinceListFragment fragment = new ProvinceListFragment();
    args.putBoolean("hasUpdate", hasUpdate);
    fragment.setArguments(args);
    return fragment;
  }

  private void setupRecyclerView(){
    try {
      RecyclerView provinceListView = rootView.findViewById(R.id.recycler_view);
      provinceListView.setHasFixedSize(true);
      RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
      provinceListView.setLayoutManager(linearLayoutManager);
      provinceListView.addItemDecoration( new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
      provinceListView.setItemAnimator(new DefaultItemAnimator());

      // The adapter reads the saved city in its constructor, so the province check shows the city
      // that was saved when this view was built.
      provinceAdapter = new ProvinceListAdapter(getActivity());
      provinceAdapter.setOnItemSelectListener(provinceSelectListener);
      provinceListView.setAdapter(provinceAdapter);

    }catch (Exception e){

    }

  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after onCreate, so a saved value overrides the value from the arguments.
    if (savedInstanceState != null)
      hasUpdate = savedInstanceState.getBoolean("hasUpdate");
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // The retained instance keeps its fields, but rootView is released in onDestroyView so that
    // views never outlive the activity that created them.
    setRetainInstance(true);
    super.onCreate(savedInstanceState);
    if (getArguments()!=null)
      hasUpdate = getArguments().getBoolean("hasUpdate");
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Each view creation inflates the layout and starts loadProvinces.
    if (rootView==null) {
      rootView = inflater.inflate(R.layout.fragment_province_list, container, false);
      initViews();
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing rootView is what lets onCreateView pass its null check and rebuild. messageBar and
    // provinceAdapter are not cleared here; that rebuild replaces them.
    rootView = null;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("hasUpdate", hasUpdate);
  }
}
