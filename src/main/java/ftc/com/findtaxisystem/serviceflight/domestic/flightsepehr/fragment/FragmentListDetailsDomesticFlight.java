/*
 * Shows the details of one domestic flight: a header with route, date, airline and departure time,
 * plus a list of sellers that the adapter sorts with sortByMoney. The flight and the search
 * request come from the newInstance arguments, are read in onCreate and are kept in saved state.
 * The view is inflated once; then configHeader fills the header and setupRecyclerView binds
 * NewDomesticSellerListAdapter with two tap handlers. One handler builds a charter redirect
 * address, which getUrl resolves through ServicesFlightController and opens. The other hands a
 * group of system sellers to FlightBottomSheetDialogFragment.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.base.BaseFlightRedirect;
import ftc.com.findtaxisystem.serviceflight.domestic.database.FlightWarehouse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.controller.ServicesFlightController;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.adapter.NewDomesticSellerListAdapter;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.DomesticFlight;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightConfigSite;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightInfo;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightItem;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightRequest;
import ftc.com.findtaxisystem.util.UrlOpener;
import app.helpers.ImageLoader;
import ftc.com.findtaxisystem.util.StringEncoder;
import ftc.com.findtaxisystem.util.ToastUtil;

import java.util.ArrayList;

public class FragmentListDetailsDomesticFlight extends Fragment {
    /**
     * Supplies the header text, the redirect parameters and the adapter's rows.
     */
    private DomesticFlight domesticFlight;
    /**
     * Only its origin and destination names are read, to build the route line.
     */
    private FlightRequest flightRequest;
    private ProgressDialog progressDialog;

    private RecyclerView rv_result;

    /**
     * Inflated once and reused, so the header and list built for it persist while the instance is
     * retained.
     */
    private View view;
    //select item filght
    private SelectItemBase<Object> selectItemFlightDomestic = new SelectItemBase<Object>() {
        // A FlightInfo gets a fixed host plus its agency address. Any other item is cast to
        // FlightConfigSite and its own URL is used, so an item of a third type would throw
        // ClassCastException.
        public void onSelect(Object item, int position) {
            String url;
            if (item instanceof FlightInfo) {
                FlightInfo flightInfo = (FlightInfo) item;
                 url = "https://api.sepehr362.com" + flightInfo.getAgencyAddress();

            }
            else {
                FlightConfigSite configSite = (FlightConfigSite) item;
                 url = configSite.getUrl();
            }
            // Same packing and encoding as in the bottom sheet, but tagged "charter" instead of
            // "system".
            String urlParams = new BaseFlightRedirect(domesticFlight.getSourceLocationCode(), domesticFlight.getDestinationLocationCode(),"charter",url, domesticFlight.getGregorianDepartureDate().getDate(), domesticFlight.getFlightNumber(), domesticFlight.getAirLineTitleEn()).toString();
            String encodeUrl = new StringEncoder().encode(urlParams);
            String redirectUrl = BaseConfig.getBaseUrlApi(getActivity()) + "flight/redirect?params=" + encodeUrl;
            getUrl(redirectUrl);
        }
    };

    /**
     * For a grouped row, opens the bottom sheet with the grouped sellers and this flight. The
     * sheet then merges config sites and handles its own taps. It is shown through the activity's
     * fragment manager with an empty tag.
     */
    private SelectItemBase<ArrayList<FlightInfo>> selectItemFlightSystem = new SelectItemBase<ArrayList<FlightInfo>>() {
        public void onSelect(ArrayList<FlightInfo> obj, int position) {
            FlightBottomSheetDialogFragment fragment = FlightBottomSheetDialogFragment.newInstance(obj, domesticFlight);
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fragment.show(fm, "");
        }
    };

    /**
     * The logo URL is the config base URL plus the airline image path. The loop takes the
     * departure time from the first flight item that has either a single FlightInfo or a non-empty
     * list, checking in that order, and returns at that item. If no item matches, those fields
     * keep their layout text.
     */
    private void configHeader() {
        TextView txtFull = view.findViewById(R.id.txtFull);
        TextView txtTitleAirLine = view.findViewById(R.id.txtTitleAirLine);
        TextView txtTypeFlight = view.findViewById(R.id.txtTypeFlight);
        TextView txtRoute = view.findViewById(R.id.txtRoute);
        TextView txtDate = view.findViewById(R.id.txtDate);
        ImageView img = view.findViewById(R.id.img_result_list);
        img.setVisibility(View.VISIBLE);
        TextView frmTitle = view.findViewById(R.id.frmTitle);
        TextView likandRate = view.findViewById(R.id.likandRate);

        String url = new FlightWarehouse(getActivity()).getConfig().getBase_url() + domesticFlight.getAirLineImage();
        ImageLoader.load(getActivity(),url, img, R.mipmap.ic_logo);

        ArrayList<FlightItem> flightItems = domesticFlight.getFlightItems();

        txtDate.setText(domesticFlight.getJalaliDepartureDate().getDateAsYYMonthDDWeekDayname());


        String desti = flightRequest.getToPersian();
        String src = flightRequest.getFromPersian();
        String airline = domesticFlight.getAirLineTitle();
        // Joins code and number with a space; for example, code IR and number 123 give "IR 123".
        String charterAirplane = String.format("%s %s", domesticFlight.getAirLineIataCode(), domesticFlight.getFlightNumber());
        String aitPlane = domesticFlight.getAirPlane();
        String date = String.format("%s", domesticFlight.getJalaliDepartureDate().getDateAsYYMonthDDWeekDayname());
        txtDate.setText(date);
        // Set before the loop, so the route is shown even when no item matches.
        txtRoute.setText(String.format("%s %s %s",src,getString(R.string.to),desti));
        for (int i=0;i<flightItems.size();i++){
            if (flightItems.get(i).getFlightInfo()!=null){
                // Departure time on the first line, then the airport label and the origin on the
                // second.
                txtFull.setText(String.format("%s \n %s %s",flightItems.get(i).getFlightInfo().getDepartureTime(),getString(R.string.airport),src));

                txtTitleAirLine.setText(String.format("%s \n %s \n %s",airline,aitPlane,charterAirplane));

                // The type line holds two fixed literals on separate lines, after an empty leading
                // value.
                txtTypeFlight.setText(String.format("%s %s \n %s","","صندلی","موجود است"));
                txtRoute.setText(String.format( "%s %s %s", src, getString(R.string.to), desti));
                return;
            }
            // Used only when the item has no single FlightInfo; it reads the first entry of the
            // item's list.
            if (flightItems.get(i).getFlightInfoList()!=null && flightItems.get(i).getFlightInfoList().size() >0){
                txtFull.setText(String.format("%s \n %s %s",flightItems.get(i).getFlightInfoList().get(0).getDepartureTime(),getString(R.string.airport),src));

                txtTitleAirLine.setText(String.format("%s \n %s \n %s",airline,aitPlane,charterAirplane));

                txtTypeFlight.setText(String.format("%s %s \n %s","","صندلی","موجود است"));
                return;
            }
        }

    }

    /**
     * Resolves the redirect address on the server. Each callback runs on the UI thread only while
     * the fragment is attached: onStart creates the dialog that onFinish cancels, success opens
     * the returned text, and errors show as a toast.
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
                            progressDialog.cancel();
                        }
                    });
                }
            }

            public void onSuccess(final String message) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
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


    /**
     * rv_result must be found before setupRecyclerView uses it, and both steps need the view
     * already inflated.
     */
    private void initialComponentFragment() {
        rv_result = view.findViewById(R.id.rv_result);
        configHeader();
        setupRecyclerView();
    }


    /**
     * The flight is stored as a Parcelable and the request as a Serializable, under their class
     * names; onCreate, onActivityCreated and onSaveInstanceState use the same keys.
     */
    public static FragmentListDetailsDomesticFlight newInstance(DomesticFlight domesticFlight, FlightRequest flightRequest) {
        Bundle args = new Bundle();
        FragmentListDetailsDomesticFlight fragment = new FragmentListDetailsDomesticFlight();
        args.putParcelable(DomesticFlight.class.getName(), domesticFlight);
        args.putSerializable(FlightRequest.class.getName(), flightRequest);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter receives the whole flight and builds its own rows, and sortByMoney runs after it
     * is attached. Any exception is swallowed, which leaves the list empty.
     */
    private void setupRecyclerView() {
        try {
            this.rv_result.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            this.rv_result.setLayoutManager(linearLayoutManager);
            this.rv_result.setItemAnimator(new DefaultItemAnimator());
            NewDomesticSellerListAdapter domesticSellerListAdapter = new NewDomesticSellerListAdapter(getActivity(), this.domesticFlight, selectItemFlightDomestic, selectItemFlightSystem);
            this.rv_result.setAdapter(domesticSellerListAdapter);


            domesticSellerListAdapter.sortByMoney();
        } catch (Exception e) {
        }
    }


    /**
     * Runs after onCreateView, so restored values reach later taps, not the header that is already
     * drawn.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            this.domesticFlight = savedInstanceState.getParcelable(DomesticFlight.class.getName());
            this.flightRequest = (FlightRequest) savedInstanceState.getSerializable(FlightRequest.class.getName());
        }
    }


    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its fields, including view, are kept across configuration changes.
        setRetainInstance(true);
        if (getArguments() != null) {
            this.domesticFlight = getArguments().getParcelable(DomesticFlight.class.getName());
            this.flightRequest = (FlightRequest) getArguments().getSerializable(FlightRequest.class.getName());
        }
    }


    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and fills the view only on the first call; later calls return the cached view,
        // so the header and list are not rebuilt.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_list_details_domestic_flight, container, false);
            initialComponentFragment();
        }
        return view;
    }

    /**
     * Writes the same keys that onActivityCreated reads back.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable(DomesticFlight.class.getName(), this.domesticFlight);
            outState.putSerializable(FlightRequest.class.getName(), this.flightRequest);
        }
        super.onSaveInstanceState(outState);
    }
}
