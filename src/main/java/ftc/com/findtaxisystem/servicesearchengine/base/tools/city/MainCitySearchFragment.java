/*
 * Shows one province's cities in a bottom sheet and stores the city the user taps. newInstance
 * passes the Province as a parcelable argument, and onCreate reads it. onCreateView then builds
 * the list and fills it from province.getCities(). A tap saves the city through AppDataRepository
 * and reports true to the OnFinishResultDialog, which must be set with setOnFinishResultDialog
 * before the user can tap a row.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.tools.city;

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
import repository.AppDataRepository;
import ftc.com.findtaxisystem.servicesearchengine.base.model.Cities;
import ftc.com.findtaxisystem.servicesearchengine.base.model.Province;

public class MainCitySearchFragment extends BottomSheetDialogFragment {

    private static final String TAG = "MasterMainMaterialFragment";

    private View view;
    private OnFinishResultDialog<Boolean> onFinishResultDialog;

    private CityServiceAdapter cityServiceAdapter;
    private Province province;

    /**
     * Order matters here: setupRecyclerView creates the adapter that setData fills.
     */
    private void initialComponentFragment() {
        setupRecyclerView();
        setData();

    }

    public static MainCitySearchFragment newInstance(Province province) {
        Bundle args = new Bundle();
        MainCitySearchFragment fragment = new MainCitySearchFragment();
        // The class name serves as the bundle key, and onCreate, onActivityCreated and
        // onSaveInstanceState all use the same key.
        args.putParcelable(Province.class.getName(), province);
        fragment.setArguments(args);

        return fragment;
    }

    private void setData() {
        // Builds the list first when no adapter exists, since addItems needs one.
        if (cityServiceAdapter == null)
            initialComponentFragment();

        cityServiceAdapter.addItems(province.getCities());
    }


    private void setupRecyclerView() {
        try {
            RecyclerView lstCover = view.findViewById(R.id.lstCover);
            // Row changes do not alter the RecyclerView's own size, so it can skip re-measuring
            // itself on updates.
            lstCover.setHasFixedSize(true);

            lstCover.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            // Each new adapter reads the saved city again, so the check mark reflects the latest
            // saved city whenever the view is rebuilt.
            cityServiceAdapter = new CityServiceAdapter(getActivity());

            cityServiceAdapter.setCitySelectItemBase(recentlySearchDataSelectItemBase);
            lstCover.setAdapter(cityServiceAdapter);


        } catch (Exception ignored) {
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so a province restored here replaces the field after the
        // list has already been filled from the earlier value.
        if (savedInstanceState != null) {
            province = savedInstanceState.getParcelable(Province.class.getName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the province across configuration changes.
        // onCreateView then inflates a fresh view for the new dialog.
        setRetainInstance(true);
        if (getArguments() != null) {
            province = getArguments().getParcelable(Province.class.getName());
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired once per dialog view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_search_city_bottom_sheet, container, false);
            initialComponentFragment();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both lets the view null check in onCreateView pass again and makes setData find
        // no adapter until a new one is built.
        view = null;
        cityServiceAdapter = null;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that newInstance used, so onActivityCreated can read it back.
        outState.putParcelable(Province.class.getName(), province);
    }


    public void setOnFinishResultDialog(OnFinishResultDialog<Boolean> onFinishResultDialog) {
        this.onFinishResultDialog = onFinishResultDialog;
    }

    /**
     * Each tap writes the chosen city to AppDataRepository before notifying the listener, so the
     * listener can already read the new city.
     */
    private final SelectItemBase<Cities> recentlySearchDataSelectItemBase = new SelectItemBase<Cities>() {
        @Override
        public void onSelect(Cities item, int pos) {

            AppDataRepository source = new AppDataRepository(getActivity());
            source.saveSelectedCity(item);

            // The result is always true here. The listener decides what follows, such as
            // dismissing the sheet.
            onFinishResultDialog.onDialogResult(true);
        }
    };

}
