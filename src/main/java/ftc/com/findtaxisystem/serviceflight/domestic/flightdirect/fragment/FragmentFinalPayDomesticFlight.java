/*
 * Shows the same booking header and passenger list as the booking screen, but starts directly in
 * the ticket state using a StatusFlight passed to newInstance, with no server query. onCreate
 * reads both models from the arguments, and initialComponentFragment then builds the header, the
 * list and the buttons. After that it binds the get-ticket button to the status's PDF link. The
 * pay button is configured but hidden, and nothing here shows it again, so the only visible button
 * opens the ticket link.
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
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.adapter.BookingPassengersFlightAdapter;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.ReservationResponseDataParams;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.StatusFlight;
import ftc.com.findtaxisystem.util.UrlOpener;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.view.Button360;

public class FragmentFinalPayDomesticFlight extends Fragment {
    private View view;
    private RecyclerView rvResult;
    private TextView txtDesc;
    private Button360 btnPay;
    private Button360 btnGetTicket;
    private ReservationResponseDataParams domesticFlight;
    /**
     * The status supplied at creation, and the only source of the ticket link. It must be non-null
     * when the view is built, because initialComponentFragment calls getPdfLink on it.
     */
    private StatusFlight statusFlight;

    /**
     * Fills the header in the same way as the booking screen. Glide loads the logo with the
     * airplane placeholder, the place lines use two colors, and class and number are joined
     * directly, so "A" and "12" give "A12".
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

        // Uses DiskCacheStrategy.ALL, which caches both the source and the transformed logo on
        // disk.
        Glide.with(getActivity())
                .load(domesticFlight.getLogo())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.ic_airplane))
                .into(imgLogo);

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

        txtFrom.setText(String.format("%s", domesticFlight.getFrom()));
        txtTo.setText(String.format("%s", domesticFlight.getTo()));
        txtFromPlace.setText(builder_org, TextView.BufferType.SPANNABLE);
        txtToPlace.setText(builder_Dest, TextView.BufferType.SPANNABLE);

        txtAirline.setText(String.format("%s", domesticFlight.getAirline()));
        txtType.setText(String.format("%s", domesticFlight.getType_P()));

        txtTime.setText(String.format("%s", domesticFlight.getTime()));
        txtDate.setText(String.format("%s", domesticFlight.getDate_P()));

        txtFlightNumber.setText(String.format("%s%s", domesticFlight.getClass_(), domesticFlight.getFlightNumber()));
        txtPrice.setText(String.format("%s", PriceFormatter.formatPrice(domesticFlight.getFinalprice())));
    }

    /**
     * Opens the ticket link through UrlOpener and swallows any exception, which leaves the screen
     * unchanged.
     */
    private void getTicket(String link) {
        try {
            UrlOpener urlOpener = new UrlOpener(getActivity());
            urlOpener.openUrl(link);

        } catch (Exception e) {

        }
    }

    /**
     * setupButton must run before setStyleTicket, because setStyleTicket dereferences both button
     * fields. txtDesc must be found before a tap writes to it.
     */
    private void initialComponentFragment() {
        rvResult = view.findViewById(R.id.fragment_final_domestic_flight_recyclerView);
        txtDesc = view.findViewById(R.id.fragment_final_flight_txt_desc);
        configHeader();
        setupRecyclerView();
        setupButton();
        setStyleTicket(statusFlight.getPdfLink());
    }

    /**
     * Both models are stored under their own class names, and onCreate reads them back with the
     * same keys.
     */
    public static FragmentFinalPayDomesticFlight newInstance(ReservationResponseDataParams domesticFlight, StatusFlight status) {
        Bundle args = new Bundle();

        FragmentFinalPayDomesticFlight fragment = new FragmentFinalPayDomesticFlight();
        args.putParcelable(ReservationResponseDataParams.class.getName(), domesticFlight);
        args.putParcelable(StatusFlight.class.getName(), status);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The handler is bound only once, so pdfLink stays fixed for this view. After the link opens,
     * the description shows trip_wait_for_room.
     */
    private void setStyleTicket(String pdfLink) {

        btnPay.setVisibility(View.GONE);
        btnGetTicket.setVisibility(View.VISIBLE);

        btnGetTicket.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getTicket(pdfLink);
                txtDesc.setText(R.string.trip_wait_for_room);
            }
        });
    }

    /**
     * The background colors are color resource ids, and the suppression silences lint's
     * resource-type check on those calls.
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
     * Shows the passengers in a vertical list with dividers. Exceptions are swallowed, and the
     * list is then left without an adapter.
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
     * Opens the booking's bank link for the pay button's handler, and swallows failures.
     */
    private void showGetWayForPay() {

        try {
            UrlOpener urlOpener = new UrlOpener(getActivity());
            urlOpener.openUrl(domesticFlight.getLink_Bank());

        } catch (Exception e) {

        }
    }


    /**
     * Only the booking is read back here. statusFlight keeps the value that onCreate took from the
     * arguments.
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
        // Fields survive configuration changes. This class never clears view, so onCreateView
        // returns the layout it built the first time.
        setRetainInstance(true);

        if (getArguments() != null) {

            domesticFlight = getArguments().getParcelable(ReservationResponseDataParams.class.getName());
            statusFlight = getArguments().getParcelable(StatusFlight.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_final_domestic_flight, container, false);
            initialComponentFragment();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes both models under their class-name keys, the same keys that newInstance uses.
        if (outState != null) {
            outState.putParcelable(ReservationResponseDataParams.class.getName(), domesticFlight);
            outState.putParcelable(StatusFlight.class.getName(), statusFlight);
        }
        super.onSaveInstanceState(outState);
    }
}
