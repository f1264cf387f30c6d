/*
 * Shows the linked services available in a chosen city and lets the user sign in to them or add
 * credit to them. On first view creation, the cached services response is read from
 * AppPreferences, a city spinner is filled from its city list, and the RecyclerView is filled with
 * the services matching the first city. Each later spinner pick rebuilds the list for that city.
 * The adapter reports taps through two select listeners: one opens a sign-in dialog and the other
 * opens a credit payment dialog. Dialog results come back through OnFinishResult callbacks that
 * rebuild the list for the spinner's current position; all these paths share view,
 * checkServicesResponse and spCity, so they need the view inflated and the spinner set up first.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import preferences.AppPreferences;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.CityAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.LinkedServiceAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckServicesResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CityItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ServicesItem;
import app.otherservice.OtherServiceSignInDialog;
import app.taxi.snapp.SnappLoginDialog;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;
import app.sollafen.SollafenLoginDialog;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;
import app.payment.ui.CreditPaymentFragment;
import app.helpers.ToastHelper;

import java.util.ArrayList;

public class FragmentLinkedService extends Fragment {

    /**
     * Inflated once and reused by onCreateView; every findViewById in this class goes through it.
     */
    private View view;
    /**
     * Cached service and city data, replaced only when a sign-in dialog reports success.
     */
    private CheckServicesResponse checkServicesResponse;
    /**
     * Its selected position picks the city whenever the list is rebuilt after a dialog closes.
     */
    private AppCompatSpinner spCity;


    private void getService() {

        // Any exception here is swallowed and leaves the list unfilled, for example a missing
        // cached response or an empty city list.
        try {
            this.checkServicesResponse = new AppPreferences(getActivity()).getCheckServicesResponse();

            setupSpinnerCity();

            // Starts on the first city, which matches the spinner's initial position 0.
            setupServiceByCity(checkServicesResponse.getCityItems().get(0).getCityNameEng());


        } catch (Exception ex) {
        }
    }

    private void ini() {

        getService();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating and initialising only once keeps the spinner, adapter and listeners across
        // repeated onCreateView calls. ini must run after view is assigned because the setup
        // methods look views up through it.
        if (view == null) {
            view = inflater.inflate(R.layout.frg_linked, container, false);
            ini();
        }

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The arguments bundle is empty because the fragment reads all its data from preferences.
     */
    public static FragmentLinkedService newInstance() {

        Bundle args = new Bundle();

        FragmentLinkedService fragment = new FragmentLinkedService();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Each call builds a new layout manager and adapter, so the previous list is fully replaced.
     * The adapter receives both select listeners and onFinishResult.
     */
    private void setupRecyclerView(ArrayList<ServicesItem> servicesItems) {

        RecyclerView mCategoryRecyclerView = view.findViewById(R.id.rvServiceItems);
        mCategoryRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mCategoryRecyclerView.setLayoutManager(mLayoutManager);
        mCategoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinkedServiceAdapter adapter = new LinkedServiceAdapter
                (getActivity(), servicesItems, onSelectItem, onSelectItemAddCredit);

        adapter.setupConfig(onFinishResult);

        mCategoryRecyclerView.setAdapter(adapter);
    }


    private void setupServiceByCity(String city) {


        ArrayList<ServicesItem> servicesItems = new ArrayList<>();


        // Keeps, in original order, each service whose getCity() contains the given English city
        // name. For example, if the first and third of three services contain it, the list shows
        // those two. No match gives an empty list.
        for (int i = 0; i < checkServicesResponse.getServicesItems().size(); i++) {


            if (
                    checkServicesResponse.getServicesItems()
                            .get(i).getCity().contains(city)

            )

                servicesItems.add(checkServicesResponse.getServicesItems().get(i));
        }

        setupRecyclerView(servicesItems);
    }

    private void setupSpinnerCity() {

        spCity = view.findViewById(R.id.spCities);

        CityAdapter adapterAgency = new CityAdapter(
                getActivity(), checkServicesResponse.getCityItems()
        );
        adapterAgency.setDropDownViewResource(R.layout.spinner_drop_down_item);
        spCity.setAdapter(adapterAgency);

        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes getCityItems directly, so CityAdapter must list the cities
                // in the same order.
                setupServiceByCity(checkServicesResponse.getCityItems().get(position).getCityNameEng());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Given to the adapter. It rebuilds the list for the spinner's current city from the data
     * already held, without rereading preferences, and ignores the result value.
     */
    OnFinishResult onFinishResult = new OnFinishResult() {
        @Override
        public void onDialogResult(Boolean result) {

            int posSpinnerCity = spCity.getSelectedItemPosition();

            setupServiceByCity(
                    checkServicesResponse.getCityItems().get(posSpinnerCity).getCityNameEng()
            );
        }
    };

    private final SelectItemBase<ServicesItem> onSelectItem = new SelectItemBase<ServicesItem>() {
        @Override
        public void onSelect(ServicesItem data, int position) {

            // Index 1 of the flags governs "snapp" and index 0 governs "tap33". A flag of 1 routes
            // that service to its own account check; any other value falls back to the generic
            // sign-in dialog. For example, with flags {0, 1}, "snapp" opens the dedicated flow
            // while "tap33" gets the generic dialog.
            int[] staticService = new AppPreferences(getActivity()).getConfig().getStaticService();


            if (
                    staticService[1] == 1 &&
                            data.getNameEng().contentEquals("snapp")
            ) {

                showDialogAddAccountSnap();

            } else if (
                    staticService[0] == 1 &&
                            data.getNameEng().contentEquals("tap33")
            ) {

                showDialogAddAccountTap30();

            } else {
                // Every other case ends here, including a special name whose flag is not 1.
                // onFinishDialog refreshes the list when the dialog reports success.
                OtherServiceSignInDialog otherServiceAccountDialog = new OtherServiceSignInDialog(getActivity(), data);

                otherServiceAccountDialog.setResultListener(onFinishDialog);

                otherServiceAccountDialog.showDialog();
            }
        }
    };

    private final SelectItemBase<ServicesItem> onSelectItemAddCredit = new SelectItemBase<ServicesItem>() {
        @Override
        public void onSelect(ServicesItem data, int position) {

            // The last argument to CreditPaymentFragment.newInstance is true when the matching flag is 0 ("snapp"
            // uses index 1, "tap33" uses index 0). For any other service it is always true.
            int[] staticService = new AppPreferences(getActivity()).getConfig().getStaticService();

            DialogFragment addCreditDialog;

            if (
                    data.getNameEng()
                            .contentEquals("snapp")
            ) {

                addCreditDialog = CreditPaymentFragment.newInstance(
                        data.getNameEng(),
                        data.getNamePersian(),
                        (staticService[1] == 0)
                );


            } else if (!data.getNameEng()
                    .contentEquals("tap33")) {

                addCreditDialog = CreditPaymentFragment.newInstance(
                        data.getNameEng(),
                        data.getNamePersian(),
                        true
                );

            } else {
                addCreditDialog = CreditPaymentFragment.newInstance(
                        data.getNameEng(),
                        data.getNamePersian(),
                        (staticService[0] == 0)
                );
            }

            // Shown through the activity's support fragment manager with an empty tag.
            addCreditDialog.show(getActivity().getSupportFragmentManager(), "");

        }
    };

    private final OnFinishResult onFinishDialog = new OnFinishResult() {
        @Override
        public void onDialogResult(Boolean result) {

            // Only a true result rereads the cached response, because a sign-in may have changed
            // it, and then rebuilds the list for the currently selected city. A false result
            // leaves the screen unchanged.
            if (result) {

                checkServicesResponse = new AppPreferences(getActivity()).getCheckServicesResponse();

                int posSpinnerCity = spCity.getSelectedItemPosition();

                setupServiceByCity(
                        checkServicesResponse.getCityItems().get(posSpinnerCity).getCityNameEng()
                );
            }
        }
    };


    private void showDialogAddAccountSnap() {

        Object snappAccount = new SnappWarehouse(getActivity())
                .getLoginResponseSnapp();

        // A stored login response means an account is already linked, so a toast is shown and no
        // dialog opens. Otherwise the login dialog reports back through onFinishDialog.
        if (snappAccount != null) {

            ToastHelper.showToast(
                    getActivity(),
                    getString(R.string.hesab_snap_exist_please_delete)
            );

        } else {

            SnappLoginDialog snappAccountDialog = new SnappLoginDialog(getActivity());

            snappAccountDialog.setOnFinishListener(onFinishDialog);

            snappAccountDialog.show();
        }
    }

    private void showDialogAddAccountTap30() {

        Object tap30Account = new Tap30Warehouse(getActivity())
                .getToken();

        // Same rule as above, keyed on a stored token: non-null shows a toast, and null opens the
        // login dialog wired to onFinishDialog.
        if (tap30Account != null) {
            ToastHelper.showToast(getActivity(), getString(R.string.hesab_tap30_exist_please_delete));
        } else {
            SollafenLoginDialog tap30AccountDialog = new SollafenLoginDialog(getActivity());

            tap30AccountDialog.setOnFinishListener(onFinishDialog);

            tap30AccountDialog.show();
        }
    }
}
