/*
 * Shows one international flight in detail and lets the user pick a seller site to book it on.
 * onCreate takes the flight item and search request from the arguments. onCreateView then inflates
 * the layout once and calls configHeader and setupRecyclerView. The header text comes from both
 * models, and the list shows the sites in the stored config. Choosing a site turns both models
 * into a redirect model, encodes it into a query parameter and asks the server, through the
 * controller, for a URL. That URL is then opened. The progress dialog field is shared by the
 * onStart and onFinish callbacks of that one request.
 */
package ftc.com.findtaxisystem.serviceflight.international.fragment;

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
import ftc.com.findtaxisystem.baseapp.model.ToStringClass;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightConfigSite;
import ftc.com.findtaxisystem.serviceflight.international.adapter.NewInternationalFlightSellerListAdapter;
import ftc.com.findtaxisystem.serviceflight.international.database.InternationalFlightWarehouse;
import ftc.com.findtaxisystem.serviceflight.international.controller.ServicesInternationalFlightController;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightRedirect;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightRequest;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightResponseDataItem;
import ftc.com.findtaxisystem.util.StringEncoder;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.util.UrlOpener;

public class FragmentListDetailsInternationalFlight extends Fragment {

    /**
     * Flight being shown; supplies the airline name and flight number to the header, the adapter
     * and the redirect model.
     */
    private InternationalFlightResponseDataItem flightResponseDataItem;
    private RecyclerView rvResult;
    private ProgressDialog progressDialog;
    /**
     * Root view, set in onCreateView and cleared in onDestroyView; configHeader and
     * initialComponentFragment require it non-null.
     */
    private View view;
    private InternationalFlightRequest internationalFlightRequest;

    /**
     * Reads the two models, so it only works once onCreate has filled them from the arguments and
     * the view is inflated. For source A and destination B the route reads "A <toTo> B".
     */
    private void configHeader() {

        TextView tvTakeoff = view.findViewById(R.id.tvTakeoffTime);
        TextView tvAirline = view.findViewById(R.id.tvAirline);
        TextView tvSeats = view.findViewById(R.id.tvSeats);
        TextView tvRouteText = view.findViewById(R.id.tvRoutText);
        TextView tvKindPassage = view.findViewById(R.id.tvKindPassage);
        TextView tvClass = view.findViewById(R.id.tvClass);
        TextView tvTicketInformation = view.findViewById(R.id.tvTicketInformation);

        tvKindPassage.setText(internationalFlightRequest.getDepartureGoPersian());

        String destination = internationalFlightRequest.getDestination();
        String source = internationalFlightRequest.getSource();
        String airline = flightResponseDataItem.getAirelineName();
        String airlineCode = flightResponseDataItem.getFlightNumber();

        tvRouteText.setText(String.format("%s %s %s", source, getString(R.string.toTo), destination));

        // Two lines: the takeoff time, then the "from" label followed by the source.
        tvTakeoff.setText(String.format("%s \n %s %s", flightResponseDataItem.getTakeoffTime(), getString(R.string.from_), source));

        tvAirline.setText(String.format("%s \n %s", airline, airlineCode));

        // The seat text is fixed and not read from the flight data; the first placeholder gets an
        // empty string, so the text starts with a space.
        tvSeats.setText(String.format("%s %s \n %s", "", "صندلی", "موجود است"));

        tvRouteText.setText(String.format("%s %s %s", source, getString(R.string.toTo), destination));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Lifecycle order puts this after onCreateView, so restored values reach the seller
        // selection callback, not the header already built.
        if (savedInstanceState != null) {
            flightResponseDataItem = savedInstanceState.getParcelable(InternationalFlightResponseDataItem.class.getName());
            internationalFlightRequest = (InternationalFlightRequest) savedInstanceState.getSerializable(InternationalFlightRequest.class.getName());
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes; the view is rebuilt,
        // and onCreate is not called again then.
        setRetainInstance(true);
        if (getArguments() != null) {
            flightResponseDataItem = getArguments().getParcelable(InternationalFlightResponseDataItem.class.getName());
            internationalFlightRequest = (InternationalFlightRequest) getArguments().getSerializable(InternationalFlightRequest.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired once per view lifecycle. onDestroyView drops it, so a new
        // activity gets a view built on its own context.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_international_flight_list_details, container, false);
            initialComponentFragment();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
        rvResult = null;
    }

    private void initialComponentFragment() {

        rvResult = view.findViewById(R.id.rvListFlight);
        configHeader();
        setupRecyclerView();
    }

    public static FragmentListDetailsInternationalFlight newInstance(InternationalFlightResponseDataItem flightResponseDataItem, InternationalFlightRequest internationalFlightRequest) {

        Bundle args = new Bundle();
        FragmentListDetailsInternationalFlight fragment = new FragmentListDetailsInternationalFlight();
        args.putParcelable(InternationalFlightResponseDataItem.class.getName(), flightResponseDataItem);
        args.putSerializable(InternationalFlightRequest.class.getName(), internationalFlightRequest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both models are saved under their class names, the same keys newInstance and the restore
        // code use.
        if (outState != null) {
            outState.putParcelable(InternationalFlightResponseDataItem.class.getName(), flightResponseDataItem);
            outState.putSerializable(InternationalFlightRequest.class.getName(), internationalFlightRequest);
        }
        super.onSaveInstanceState(outState);
    }

    private void setupRecyclerView() {
        try {
            rvResult.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rvResult.setLayoutManager(mLayoutManager);
            rvResult.setItemAnimator(new DefaultItemAnimator());
            // The seller list comes from the stored international flight config. The adapter gets
            // the one flight through setData and reports taps to selectItem. Any exception in this
            // block leaves the list without an adapter.
            NewInternationalFlightSellerListAdapter mAdapter = new NewInternationalFlightSellerListAdapter(getActivity(), new InternationalFlightWarehouse(getActivity()).getConfig().getSites(), selectItem);
            mAdapter.setData(flightResponseDataItem);
            rvResult.setAdapter(mAdapter);
        } catch (Exception e) {
        }
    }

    /**
     * Built with the instance, before onCreate; it reads the request and flight only when a site
     * is tapped.
     */
    private SelectItemBase<FlightConfigSite> selectItem = new SelectItemBase<FlightConfigSite>() {
        @Override
        public void onSelect(FlightConfigSite selectedItem, int position) {

            // Combines the chosen site URL with route, date, passenger counts and return date from
            // the request and flight number and airline from the flight.
            ToStringClass redirectModel = new InternationalFlightRedirect(internationalFlightRequest.getSource(),
                    internationalFlightRequest.getDestination(), selectedItem.getUrl(),
                    internationalFlightRequest.getDepartureGo(), flightResponseDataItem.getFlightNumber(),
                    flightResponseDataItem.getAirelineName(), internationalFlightRequest.getAdult(),
                    internationalFlightRequest.getChild(), internationalFlightRequest.getInfant(), internationalFlightRequest.getReturnDate());

            // The model's toString text is encoded and appended to the base API URL as the params
            // value of international/redirect.
            String encoded = new StringEncoder().encode(redirectModel.toString());
            String url = BaseConfig.getBaseUrlApi(getActivity()) + "international/redirect?params=" + encoded;
            getUrl(url);

        }
    };

    private void getUrl(String url) {
        // Callbacks may arrive off the main thread, so each one hops to the UI thread and does
        // nothing once the fragment is detached.
        new ServicesInternationalFlightController(getActivity()).getUrl(url, new BaseResponseNetwork<String>() {
            @Override
            public void onStart() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new dialog per request. Back can cancel it, but touching outside
                            // cannot.
                            progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setCancelable(true);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage(getString(R.string.please_wait));
                            progressDialog.show();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final String response) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The server's response string is the seller URL handed to UrlOpener.
                            new UrlOpener(getActivity()).open(response);
                        }
                    });
                }
            }

            @Override
            public void onError(final String errorCode) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The error code string is shown to the user as is.
                            ToastUtil.show(getActivity(), errorCode);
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
                            progressDialog.cancel();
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
                            ToastUtil.show(getActivity(), getString(R.string.no_internet_connection));
                        }
                    });
                }

            }
        });
    }
}
