/*
 * Shows, in a bottom sheet, the sellers that offer one domestic flight, and opens a redirect
 * address for the seller the user taps. The seller list and the flight arrive in the arguments
 * bundle built by newInstance and are read in onCreate. They are written to saved state, and read
 * back from it, under their type class names. On the first view, setupConfigAddFlight merges sites
 * from the stored flight config into the list, and setupRecyclerView then binds the list to an
 * adapter that reports taps to selectItemFlightDomestic. A tap builds the redirect parameters and
 * encodes them, and getUrl resolves the final address through ServicesFlightController, showing a
 * progress dialog meanwhile and opening the returned text with UrlOpener.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseComission;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.base.BaseFlightRedirect;
import ftc.com.findtaxisystem.serviceflight.domestic.database.FlightWarehouse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.controller.ServicesFlightController;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.FlightConfigResponse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.adapter.NewDomesticSellerSystemListAdapter;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.DomesticFlight;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightConfigSite;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightInfo;
import ftc.com.findtaxisystem.util.StringEncoder;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.util.ToastUtil;

import java.util.ArrayList;

public class FlightBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Supplies the redirect parameters: location codes, date, flight number and airline title. Its
     * IATA code also filters the config sites and picks their commission.
     */
    private DomesticFlight domesticFlight;
    /**
     * Rows shown by the adapter. setupConfigAddFlight replaces this with the merged list, so the
     * adapter and saved state both see the config sites together with the sellers.
     */
    private ArrayList<FlightInfo> list;
    /**
     * Created in onStart of each request and cancelled in that request's onFinish.
     */
    private ProgressDialog progressDialog;
    /**
     * Last inflated view. It stays null until the first onCreateView, which uses that null to
     * decide whether the merge still has to run.
     */
    private View view;

    /**
     * A seller with a null or empty site id, such as "", uses its own agency site URL. Otherwise
     * its agency address is appended to a fixed host.
     */
    private SelectItemBase<FlightInfo> selectItemFlightDomestic = new SelectItemBase<FlightInfo>() {
        public void onSelect(FlightInfo seller, int position) {
            String url;
            if (seller.getSiteId() == null || seller.getSiteId().length() == 0) {
                url = seller.getAgencySiteUrl();
            } else {
                url = "https://api.sepehr362.com" + seller.getAgencyAddress();
            }
            // BaseFlightRedirect packs the "system" type tag, the chosen URL and the flight fields
            // into one string, which is then encoded so it can travel as a single query parameter.
            String urlParams = new BaseFlightRedirect(domesticFlight.getSourceLocationCode(), domesticFlight.getDestinationLocationCode(), "system", url, domesticFlight.getGregorianDepartureDate().getDate(), domesticFlight.getFlightNumber(), domesticFlight.getAirLineTitleEn()).toString();
            String encodeUrl = new StringEncoder().encode(urlParams);
            // The app's API base URL plus the redirect path. getUrl asks the server for this
            // address and opens whatever it returns.
            String redirectUrl = BaseConfig.getBaseUrlApi(getActivity()) + "flight/redirect?params=" + encodeUrl;
            getUrl(redirectUrl);
        }
    };

    /**
     * Returns the value of the first commission whose name equals the flight's IATA code, ignoring
     * case, and 0 when none matches. For example, with entries W5 and IR and a flight coded ir,
     * the IR value is returned; an empty commission list skips the loop and gives 0.
     */
    private int getComissionByType(FlightConfigSite data) {
        for (int j = 0; j < data.getComission().size(); j++) {
            BaseComission comission = data.getComission().get(j);
            if (domesticFlight.getAirLineIataCode().toLowerCase().contentEquals(comission.getName().toLowerCase())) {
                return comission.getValue();
            }
        }
        return 0;
    }

    /**
     * Each callback goes to the UI thread only while getActivity is non-null, because the toast,
     * the dialog and the opener all need the activity.
     */
    private void getUrl(final String url) {
        ServicesFlightController fcounter = new ServicesFlightController(getActivity());
        fcounter.getUrl(url, new BaseResponseNetwork<String>() {
            public void onErrorInternetConnection() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtil.show(getActivity(), getString(R.string.no_internet_access));
                        }
                    });
                }
            }

            public void onStart() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setCancelable(true);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage(getString(R.string.wait_loading));
                            progressDialog.show();
                        }
                    });
                }
            }

            public void onFinish() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // Cancels the dialog that onStart created for this same request.
                            progressDialog.cancel();
                        }
                    });
                }
            }

            public void onSuccess(final String message) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // The response text is treated as the address to open.
                            new UrlOpener(getActivity()).open(message);
                        }
                    });
                }
            }

            public void onError(final String message) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtil.show(getActivity(), message);
                        }
                    });
                }
            }
        });
    }

    private void initView(View contentView) {
        setupConfigAddFlight(contentView);
    }

    /**
     * Stores the list and flight under their class names, the keys that onCreate,
     * onActivityCreated and onSaveInstanceState also use.
     */
    public static FlightBottomSheetDialogFragment newInstance(ArrayList<FlightInfo> flightInfoList, DomesticFlight flight) {
        Bundle params = new Bundle();
        FlightBottomSheetDialogFragment flightBottomSheetDialogFragment = new FlightBottomSheetDialogFragment();
        params.putParcelableArrayList(FlightInfo.class.getName(), flightInfoList);
        params.putParcelable(DomesticFlight.class.getName(), flight);
        flightBottomSheetDialogFragment.setArguments(params);
        return flightBottomSheetDialogFragment;
    }

    private void setupConfigAddFlight(View contentView) {
        try {
            // The first seller's quantity and price are copied into every config site row. An
            // empty list throws here, so the catch leaves the list as it was passed in.
            int quantity = this.list.get(0).getQuantity().get(0).getQuantity();
            // Price arrives as text; text that is not a number throws NumberFormatException and
            // has the same effect as an empty list.
            double price = Double.parseDouble(this.list.get(0).getPrice());
            ArrayList<FlightInfo> siteInfos = new ArrayList<>();
            FlightConfigResponse configResponse = new FlightWarehouse(getActivity()).getConfig();
            // "just"/"justsys" show only the configured sites; otherwise they are listed before the existing ones
            if (!configResponse.getSort_sites().contentEquals("just") && !configResponse.getSort_sites().contentEquals("justsys")) {
                // Only sites of type "sy" or "all" are used. A site whose airline field is an
                // ArrayList is skipped unless that list contains the flight's IATA code, while a
                // site with no airline list is kept for every airline.
                for (FlightConfigSite site : configResponse.getSites()) {
                    FlightInfo siteInfo;
                    if (site.getType().contentEquals("sy") || site.getType().contentEquals("all")) {
                        if (site.getAirLine() != null && (site.getAirLine() instanceof ArrayList)) {
                            if (((ArrayList) site.getAirLine()).indexOf(this.domesticFlight.getAirLineIataCode()) <= -1) {
                                continue;
                            }
                        }
                        // Each row takes the site's name, URL and logo, the shared quantity and
                        // price, and the commission for this airline.
                        siteInfo = new FlightInfo(site.getPersian(), site.getUrl(), site.getLogo(), quantity, price, getComissionByType(site));
                        siteInfos.add(siteInfo);
                    }
                }
                // The sellers are copied before the field is replaced, so the result is the config
                // sites first, then the sellers in their original order. For example, 2 sites and
                // 3 sellers give 5 rows, with the sites at positions 0 and 1.
                ArrayList<FlightInfo> sellers = new ArrayList<>(this.list);
                this.list = new ArrayList<>();
                this.list.addAll(siteInfos);
                this.list.addAll(sellers);
            } else {
                // Same filter as the other branch, but here the original sellers are dropped.
                for (FlightConfigSite site : configResponse.getSites()) {
                    FlightInfo siteInfo;
                    if (site.getType().contentEquals("sy") || site.getType().contentEquals("all")) {
                        if (site.getAirLine() != null && (site.getAirLine() instanceof ArrayList)) {
                            if (((ArrayList) site.getAirLine()).indexOf(this.domesticFlight.getAirLineIataCode()) <= -1) {
                                continue;
                            }
                        }
                        siteInfo = new FlightInfo(site.getPersian(), site.getUrl(), site.getLogo(), quantity, price, getComissionByType(site));
                        siteInfos.add(siteInfo);
                    }
                }
                // If no site passes the filter, the list ends up empty.
                this.list = new ArrayList<>();
                this.list.addAll(siteInfos);
            }
        } catch (Exception e) {
            setupRecyclerView(contentView);
        } finally {
            // Binds the list whether or not the merge succeeded.
            setupRecyclerView(contentView);
        }
    }

    /**
     * Binds this.list in a vertical linear layout, with taps going to selectItemFlightDomestic.
     * Any exception is swallowed, which leaves the sheet without rows.
     */
    private void setupRecyclerView(View contentView) {
        try {
            RecyclerView rv_flight_list = contentView.findViewById(R.id.rv_flight_list);
            rv_flight_list.setHasFixedSize(true);
            rv_flight_list.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv_flight_list.setItemAnimator(new DefaultItemAnimator());
            rv_flight_list.setAdapter(new NewDomesticSellerSystemListAdapter(getActivity(), this.list, this.selectItemFlightDomestic));
        } catch (Exception e) {
        }
    }

    /**
     * When saved state exists, the saved list and flight overwrite the fields. This callback runs
     * after onCreateView, so the restored values reach later taps and later views, not the adapter
     * that is already bound.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.list = savedInstanceState.getParcelableArrayList(FlightInfo.class.getName());
            this.domesticFlight = savedInstanceState.getParcelable(DomesticFlight.class.getName());
        }
        super.onActivityCreated(savedInstanceState);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its fields are kept across configuration changes, so the merged list
        // survives; onCreateView inflates a new view for each dialog.
        setRetainInstance(true);
        if (getArguments() != null) {
            this.list = getArguments().getParcelableArrayList(FlightInfo.class.getName());
            this.domesticFlight = getArguments().getParcelable(DomesticFlight.class.getName());
        }
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The sites are merged only once per instance. Running initView again would prepend the
        // config sites a second time, so a view inflated later only gets the merged list.
        boolean firstView = this.view == null;
        this.view = inflater.inflate(R.layout.layout_bottom_sheet_flight_domestic, container, false);
        if (firstView) {
            initView(this.view);
        } else {
            setupRecyclerView(this.view);
        }
        return this.view;
    }

    /**
     * Saves the current list, which after the merge includes the config sites, under the same
     * class-name keys.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelableArrayList(FlightInfo.class.getName(), this.list);
            outState.putParcelable(DomesticFlight.class.getName(), this.domesticFlight);
        }
        super.onSaveInstanceState(outState);
    }
}
