/*
 * Shows the details of one chosen bus trip: a header built from the search request and the trip,
 * and a list of seller sites taken from the stored bus config. Tapping a site packs the route, the
 * date, the site's URL and the trip's identity into a redirect object. That object is encoded into
 * a query parameter, the server is asked for the target URL, and the reply is opened. The trip and
 * the request are read from the arguments in onCreate, saved in onSaveInstanceState and read back
 * in onActivityCreated. They must be set before onCreateView builds the header and the list,
 * because both read them.
 */
package ftc.com.findtaxisystem.servicebus.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicebus.adapter.NewBusSellerListAdapter;
import ftc.com.findtaxisystem.servicebus.model.BusConfigSite;
import ftc.com.findtaxisystem.servicebus.model.BusRedirect;
import ftc.com.findtaxisystem.servicebus.model.BusRequest;
import ftc.com.findtaxisystem.servicebus.model.BusResponseItem;
import ftc.com.findtaxisystem.servicebus.controller.BusConfigService;
import ftc.com.findtaxisystem.servicebus.database.BusWarehouse;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.util.StringEncoder;
import ftc.com.findtaxisystem.util.ToastUtil;

public class FragmentListDetailsDomesticBus extends Fragment {

    /**
     * The inflated layout, reused by onCreateView while the fragment stays attached and cleared in
     * onDetach so the next attach inflates a fresh one.
     */
    private View view;
    private RecyclerView rvResult;
    /**
     * Both this and busRequest must be non-null by the time onCreateView runs, since the header
     * and the adapter dereference them.
     */
    private BusResponseItem busResponseItem;
    private BusRequest busRequest;
    /**
     * Created in onStart of each server call and cancelled in onFinish of that call.
     */
    private ProgressDialog progressDialog;

    /**
     * Given to the adapter and called with the tapped seller site.
     */
    private SelectItemBase<BusConfigSite> selectItem = new SelectItemBase<BusConfigSite>() {
        @Override
        public void onSelect(BusConfigSite object, int position) {

            try {
                // Combines the source, destination and departure date from the request, the chosen
                // site's URL, and the trip's ID, company code, company name and bus type.
                BusRedirect busRedirect = new BusRedirect(
                        busRequest.getSource(),
                        busRequest.getDestination(),
                        busRequest.getDepartureGo(),
                        object.getUrl(),
                        busResponseItem.getID(),
                        busResponseItem.getCompanyCode(),
                        busResponseItem.getCompanyName(),
                        busResponseItem.getBusType()
                );

                // The redirect's string form is encoded so the whole payload can travel as the
                // single params query value.
                String params = new StringEncoder().encode(busRedirect.toString());
                // Built from the activity's API base URL. Any exception in this block is
                // swallowed, so a failing tap shows nothing.
                String url = BaseConfig.getBaseUrlApi(getActivity()) + "bus/redirect?params=" + params;
                getUrl(url);

            } catch (Exception ignored) {
            }


        }
    };


    /**
     * Fills the header views from busRequest and busResponseItem, so it must run only after
     * onCreate has set both fields.
     */
    private void configHeader() {

        TextView txtDepartureTime = view.findViewById(R.id.txt_departure_time);
        TextView txtCompanyName = view.findViewById(R.id.txt_company_name);
        TextView txtSeatCount = view.findViewById(R.id.txt_seat_count);
        TextView txtSource = view.findViewById(R.id.txt_selected_source_destination_info);
        TextView txtDate = view.findViewById(R.id.txt_selected_date);
        TextView txtDeal = view.findViewById(R.id.txt_deal);
        TextView txtCatering = view.findViewById(R.id.txt_catering);

        txtDate.setText(busRequest.getDepartureGoPersian());

        String destinationPersian = busRequest.getDestinationPersian();
        String sourcePersian = busRequest.getSourcePersian();
        String companyPersianName = busResponseItem.getCompanyPersianName();
        String busType = busResponseItem.getBusType();

        // The source city, the direction icon and the destination city, separated by spaces.
        txtSource.setText(
                String.format(
                        "%s %s %s",
                        sourcePersian, getString(R.string.direction_icon), destinationPersian
                )
        );

        // The departure time, then on a new line the "from" label and the source city.
        txtDepartureTime.setText(
                String.format("%s \n %s %s",
                        busResponseItem.getDepartureTime(),
                        getString(R.string.s_from),
                        sourcePersian
                )
        );

        txtCompanyName.setText(
                String.format("%s \n %s", companyPersianName, busType)
        );

        // The seat text is fixed and does not come from the trip.
        txtSeatCount.setText(
                String.format(
                        "%s %s",
                        "صندلی", "موجود است"
                )
        );


        txtSource.setText(
                String.format("%s %s %s",
                        sourcePersian,
                        getString(R.string.direction_icon),
                        destinationPersian
                )
        );

    }

    /**
     * Sends a GET through BusConfigService and handles the reply. Each callback posts its UI work
     * through runOnUiThread and does nothing once getActivity() is null, that is, after the
     * fragment has left its activity.
     */
    private void getUrl(String url) {
        new BusConfigService(getActivity()).get(url, new BaseResponseNetwork<String>() {
            @Override
            public void onStart() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new dialog is made per request. The back key can cancel it, but a
                            // touch outside it cannot.
                            progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setCancelable(true);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage(getString(R.string.msg_please_wait));
                            progressDialog.show();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cancels the dialog that onStart created, so onStart has to come
                            // before onFinish.
                            progressDialog.cancel();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final String result) {

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The server's reply is treated as a URL and handed to UrlOpener.
                            new UrlOpener(getActivity()).open(result);
                        }
                    });
                }
            }

            @Override
            public void onError(final String message) {

                if (getActivity() != null) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the server's error text as a toast.
                            ToastUtil.show(getActivity(), message);
                        }
                    });


                }

            }

            @Override
            public void onErrorInternetConnection() {

                if (getActivity() != null) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(getActivity(), getString(R.string.msg_connection_failed));
                        }
                    });


                }


            }
        });
    }


    /**
     * The header is built before the list. Both rely on view already being inflated.
     */
    private void initialComponentFragment() {

        rvResult = view.findViewById(R.id.rv_result);

        configHeader();
        setupRecyclerView();
    }

    /**
     * Stores the trip as a Parcelable and the request as a Serializable, both keyed by their class
     * names. onCreate, onSaveInstanceState and onActivityCreated use the same keys.
     */
    public static FragmentListDetailsDomesticBus newInstance(BusResponseItem busResponseItem,
                                                             BusRequest busRequest) {

        Bundle args = new Bundle();
        FragmentListDetailsDomesticBus instance = new FragmentListDetailsDomesticBus();

        args.putParcelable(BusResponseItem.class.getName(), busResponseItem);
        args.putSerializable(BusRequest.class.getName(), busRequest);

        instance.setArguments(args);
        return instance;
    }


    private void setupRecyclerView() {

        try {
            rvResult.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rvResult.setLayoutManager(mLayoutManager);
            rvResult.setItemAnimator(new DefaultItemAnimator());

            // The adapter gets the site list from the stored bus config, and each tap is reported
            // through selectItem.
            NewBusSellerListAdapter adapter = new NewBusSellerListAdapter(
                    getActivity(),
                    new BusWarehouse(getActivity()).getConfig().getSites(),
                    selectItem);

            // The adapter is given the chosen trip alongside the sites.
            adapter.setData(busResponseItem);

            // A stored sort value of 1 or more orders the sites by money. With 0 or less, the
            // config's order is kept. If any step throws, the exception is swallowed and the list
            // stays unset.
            if (new BusWarehouse(getActivity()).getConfig().getSort() >= 1)
                adapter.sortByMoney();
            rvResult.setAdapter(adapter);

        } catch (Exception ignored) {
        }


    }

    /**
     * Runs after onCreateView, so the values read back here do not change the header or list that
     * were already built from the fields set in onCreate.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            busResponseItem = savedInstanceState.getParcelable(BusResponseItem.class.getName());
            busRequest = (BusRequest) savedInstanceState.getSerializable(BusRequest.class.getName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across activity recreation; view is dropped on
        // detach, so onCreateView inflates again for the new activity.
        setRetainInstance(true);
        // These arguments are the bundle written by newInstance.
        if (getArguments() != null) {
            busResponseItem = getArguments().getParcelable(BusResponseItem.class.getName());
            busRequest = (BusRequest) getArguments().getSerializable(BusRequest.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated and wired once per attach; onDetach releases it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bus_result_details, container, false);

            initialComponentFragment();

        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        view = null;
    }

    /**
     * Writes the same two keys that onActivityCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (outState != null) {
            outState.putParcelable(BusResponseItem.class.getName(), busResponseItem);
            outState.putSerializable(BusRequest.class.getName(), busRequest);
        }

        super.onSaveInstanceState(outState);
    }
}
