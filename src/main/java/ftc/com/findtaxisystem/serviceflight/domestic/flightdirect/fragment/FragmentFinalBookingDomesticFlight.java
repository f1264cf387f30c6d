/*
 * Shows the last step of a domestic flight booking: a header with route, time, airline, flight
 * number and price, a passenger list, and one of two buttons. The booking comes in as a Parcelable
 * argument from newInstance and is held in domesticFlight, which every view method reads. On each
 * onResume the fragment asks ServicesFlightController for the payment status. On success it
 * switches between two buttons: the pay button opens the bank link, and the get-ticket button
 * either opens the ticket PDF link or asks for the status again.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.adapter.BookingPassengersFlightAdapter;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.controller.ServicesFlightController;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.ReservationResponseDataParams;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.StatusFlight;
import ftc.com.findtaxisystem.util.UrlOpener;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.view.Button360;

public class FragmentFinalBookingDomesticFlight extends Fragment {
    private View view;
    private RecyclerView rvResult;
    private Button360 btnPay;
    private Button360 btnGetTicket;
    /**
     * The booking this screen shows. It is set from the arguments in onCreate and again from a
     * saved state in onActivityCreated. The header, list and link code all dereference it without
     * checks.
     */
    private ReservationResponseDataParams domesticFlight;
    private TextView txtDesc;

    /**
     * Needs view to be inflated already. Glide shows the airplane mipmap until the logo loads, and
     * DiskCacheStrategy.ALL caches both the source and the transformed images on disk.
     */
    private void configHeader() {

        TextView txtFrom = view.findViewById(R.id.fragment_final_domestic_flight_txt_from);
        TextView txtTo = view.findViewById(R.id.fragment_final_domestic_flight_txt_to);
        TextView txtFromPlace = view.findViewById(R.id.fragment_final_domestic_flight_txt_from_place);
        TextView txtToPlace = view.findViewById(R.id.fragment_final_domestic_flight_txt_to_place);

        TextView txtTime = view.findViewById(R.id.fragment_final_domestic_flight_txt_time);
        TextView txtDate = view.findViewById(R.id.fragment_final_domestic_flight_txt_date);
        TextView txtAirline = view.findViewById(R.id.fragment_final_domestic_flight_txt_airline);

        TextView txtFlightNumber = view.findViewById(R.id.fragment_final_domestic_flight_txt_flight_number);
        TextView txtType = view.findViewById(R.id.fragment_final_domestic_flight_txt_type);
        TextView txtPrice = view.findViewById(R.id.fragment_final_domestic_flight_txt_price);
        ImageView imgLogo = view.findViewById(R.id.fragment_final_domestic_flight_img_logo);

        Glide.with(getActivity())
                .load(domesticFlight.getLogo())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.ic_airplane))
                .into(imgLogo);

        // Each place line is a gray label, then a space, then the place name in black. A label
        // "From" and a place "A" give "From A", with gray over "From" and black over " A".
        SpannableStringBuilder builder_org = new SpannableStringBuilder();
        SpannableString ssb_flight = new SpannableString(getString(R.string.trip_flight_from));
        ssb_flight.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.medium_gray)), 0, ssb_flight.length(), 0);
        builder_org.append(ssb_flight);
        SpannableString ssb_org = new SpannableString(" " + domesticFlight.getFrom_P());
        ssb_org.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, ssb_org.length(), 0);
        builder_org.append(ssb_org);

        SpannableStringBuilder builder_Dest = new SpannableStringBuilder();
        SpannableString ssb_Dest = new SpannableString(getString(R.string.trip_flight_to));
        ssb_Dest.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.medium_gray)), 0, ssb_Dest.length(), 0);
        builder_Dest.append(ssb_Dest);
        SpannableString ssb_Dest2 = new SpannableString(" " + domesticFlight.getTo_P());
        ssb_Dest2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, ssb_Dest2.length(), 0);
        builder_Dest.append(ssb_Dest2);

        // String.format with "%s" turns a null getter result into the text "null" instead of
        // passing null to setText.
        txtFrom.setText(String.format("%s", domesticFlight.getFrom()));
        txtTo.setText(String.format("%s", domesticFlight.getTo()));
        txtFromPlace.setText(builder_org, TextView.BufferType.SPANNABLE);
        txtToPlace.setText(builder_Dest, TextView.BufferType.SPANNABLE);

        txtAirline.setText(String.format("%s", domesticFlight.getAirline()));
        txtType.setText(String.format("%s", domesticFlight.getType_P()));

        txtTime.setText(String.format("%s", domesticFlight.getTime()));
        txtDate.setText(String.format("%s", domesticFlight.getDate_P()));

        // Class and flight number are joined with no separator, so "A" and "12" show as "A12".
        txtFlightNumber.setText(String.format("%s%s", domesticFlight.getClass_(), domesticFlight.getFlightNumber()));
        txtPrice.setText(String.format("%s", PriceFormatter.formatPrice(domesticFlight.getFinalprice())));
    }


    /**
     * Looks up the booking's payment and ticket state by its id and changes the buttons on the UI
     * thread. Only onSuccess alters the screen, and every callback first checks getActivity() so
     * nothing is posted after detach. Exceptions thrown while starting the request are swallowed,
     * and the buttons stay as they were.
     */
    private void getStatusPayment() {
        try {

            String id = domesticFlight.getId();

            ServicesFlightController cityDomesticFlight = new ServicesFlightController(getActivity());
            cityDomesticFlight.getStatusPayment(id, new BaseResponseNetwork<StatusFlight>() {

                @Override
                public void onStart() {

                    if (getActivity()!=null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                }
                @Override
                public void onFinish() {

                    if (getActivity()!=null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                }
                @Override
                public void onSuccess(StatusFlight status) {

                    if (getActivity()!=null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // The fields are compared as strings. Pay "1" with ticket "1"
                                    // opens the ticket state with the PDF link. Pay "1" with
                                    // ticket "0" opens the ticket state without a link, so a tap
                                    // asks again. Any other pair, such as pay "0", returns to the
                                    // pay button.
                                    if (status.getStatusPay().contentEquals("1") &&
                                            status.getStatusTicket().contentEquals("1"))
                                        setStyleTicket(true, status.getPdfLink());

                                    else if (status.getStatusPay().contentEquals("1") &&
                                            status.getStatusTicket().contentEquals("0"))
                                        setStyleTicket(false, "");

                                    else
                                        setStylePay();

                                } catch (Exception e) {

                                    // Any failure here falls back to the pay button, for example a
                                    // null status field that makes contentEquals throw.
                                    setStylePay();
                                }
                            }
                        });
                }
                @Override
                public void onError(String message) {

                    if (getActivity()!=null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity()!=null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Opens the link through UrlOpener with the host activity. Exceptions are swallowed, so a bad
     * link leaves the screen as it is.
     */
    private void getTicket(String link) {
        try {
            UrlOpener urlOpener = new UrlOpener(getActivity());
            urlOpener.openUrl(link);

        } catch (Exception e) {

        }
    }

    /**
     * Runs only after inflation. setupButton must come before setStylePay, because setStylePay
     * dereferences both button fields. The pay state is the default until getStatusPayment says
     * otherwise.
     */
    private void initialComponentFragment() {
        rvResult = view.findViewById(R.id.fragment_final_domestic_flight_recyclerView);
        txtDesc = view.findViewById(R.id.fragment_final_flight_txt_desc);
        configHeader();
        setupRecyclerView();
        setupButton();
        setStylePay();
    }

    /**
     * The booking is stored under its class name, which is the same key that onCreate,
     * onActivityCreated and onSaveInstanceState use.
     */
    public static FragmentFinalBookingDomesticFlight newInstance(ReservationResponseDataParams domesticFlight) {
        Bundle args = new Bundle();

        FragmentFinalBookingDomesticFlight fragment = new FragmentFinalBookingDomesticFlight();
        args.putParcelable(ReservationResponseDataParams.class.getName(), domesticFlight);

        fragment.setArguments(args);
        return fragment;
    }

    private void setStylePay() {

        btnPay.setVisibility(View.VISIBLE);
        btnGetTicket.setVisibility(View.GONE);
    }

    /**
     * Rebinds the click handler on every call, so the latest status decides what a tap does. If
     * isTicketReady is true, the tap opens pdfLink. If it is false, the tap starts another status
     * query, whose result can switch the buttons again. In both cases the description then shows
     * trip_wait_for_room.
     */
    private void setStyleTicket(Boolean isTicketReady, String pdfLink) {

        btnPay.setVisibility(View.GONE);
        btnGetTicket.setVisibility(View.VISIBLE);

        btnGetTicket.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTicketReady)
                    getTicket(pdfLink);
                else {
                    getStatusPayment();
                }

                txtDesc.setText(R.string.trip_wait_for_room);
            }
        });
    }

    /**
     * The background colors are passed as color resource ids, not resolved colors, and the
     * suppression silences lint's resource-type check on those calls.
     */
    @SuppressLint("ResourceType")
    private void setupButton() {
        btnPay = view.findViewById(R.id.fragment_final_domestic_flight_btn_submit1);
        btnGetTicket = view.findViewById(R.id.fragment_final_domestic_flight_btn_submit2);

        btnPay.setText(R.string.bank_capital);
        btnPay.setBackgroundColor(R.color.ColorPrimary);
        btnPay.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGetWayForPay();
            }
        });

        btnGetTicket.setText(R.string.get_serial);
        btnGetTicket.setBackgroundColor(R.color.green);
    }


    /**
     * Shows the passengers in a vertical list with dividers. Exceptions are swallowed, such as a
     * null domesticFlight, and the list is then left without an adapter.
     */
    private void setupRecyclerView() {
        try {
            rvResult.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            rvResult.setLayoutManager(llm);
            rvResult.setItemAnimator(new DefaultItemAnimator());
            rvResult.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

            BookingPassengersFlightAdapter mAdapter = new BookingPassengersFlightAdapter(getActivity(), domesticFlight.getPassengers());

            rvResult.setAdapter(mAdapter);
        } catch (Exception e) {

        }
    }

    /**
     * Opens the booking's bank link for payment, and swallows failures the same way getTicket
     * does.
     */
    private void showGetWayForPay() {

        try {
            UrlOpener urlOpener = new UrlOpener(getActivity());
            urlOpener.openUrl(domesticFlight.getLink_Bank());

        } catch (Exception e) {

        }
    }


    /**
     * onCreateView runs before this callback, so the header it built uses the value that onCreate
     * read from the arguments.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            domesticFlight = savedInstanceState.getParcelable(ReservationResponseDataParams.class.getName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes. The view is released in
        // onDestroyView, so onCreateView rebuilds it for the new activity.
        setRetainInstance(true);

        // Without arguments, domesticFlight stays null until a saved state supplies it.
        if (getArguments() != null) {

            domesticFlight = getArguments().getParcelable(ReservationResponseDataParams.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and wires the layout once per view lifecycle.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_final_domestic_flight, container, false);
            initialComponentFragment();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The status is queried again on every resume, for example after coming back from an
        // opened link, so the buttons follow the server instead of the pay default.
        getStatusPayment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the booking under the same class-name key so that onActivityCreated can read it
        // back.
        if (outState != null) {
            outState.putParcelable(ReservationResponseDataParams.class.getName(), domesticFlight);
        }
        super.onSaveInstanceState(outState);
    }
}
