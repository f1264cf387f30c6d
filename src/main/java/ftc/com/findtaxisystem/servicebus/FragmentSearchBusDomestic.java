/*
 * Runs a one-way bus search form whose source city, destination city and single departure date
 * live in one BusRequest. Taps on the city rows open SearchPlaceBusMainActivity with request code
 * 100, and the chosen CityBus comes back through onActivityResult. Each city or date choice calls
 * runOperation, which opens the next missing step or starts the search. search either shakes the
 * first empty row or passes the request to ActivityMainBus. On first creation a click counter and
 * a city request also run, and since the instance is retained, later views are rebound to the same
 * request.
 */
package ftc.com.findtaxisystem.servicebus;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvivo.daterangepicker.dialog.DatePickerDialog;
import com.cyvivo.daterangepicker.utils.PersianCalendar;
import com.cyvivo.daterangepicker.customviews.DateRangeCalendarView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicebus.model.BusRequest;
import ftc.com.findtaxisystem.servicebus.model.CityBus;
import ftc.com.findtaxisystem.servicebus.controller.BusConfigService;
import ftc.com.findtaxisystem.view.Button360;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

public class FragmentSearchBusDomestic extends Fragment {

    /**
     * Root of the current layout; every view lookup goes through it, and it is null between
     * onDestroyView and the next onCreateView.
     */
    private View view;
    /**
     * Single state shared by the click handlers, the picker results and the date dialog;
     * onCreateView treats null as the first creation of this instance.
     */
    private BusRequest busRequest;
    private MessageBar messageBar;
    /**
     * One listener for all five form views, dispatched by view id. Both city rows start the same
     * picker with request code 100. The source row (ll_take_off) sends INTENT_HAS_TAKE_OFF true
     * with the current destination as SEARCH_ITEMS, while the destination row sends false with the
     * current source.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.iv_movement:
                    movement();
                    break;
                case R.id.ll_landing_personage:
                    intent = new Intent(getActivity(), SearchPlaceBusMainActivity.class);
                    intent.putExtra("INTENT_HAS_TAKE_OFF", false);
                    intent.putExtra("SEARCH_ITEMS", busRequest.getSource());
                    startActivityForResult(intent, 100);
                    break;
                case R.id.ll_take_off:
                    intent = new Intent(getActivity(), SearchPlaceBusMainActivity.class);
                    intent.putExtra("INTENT_HAS_TAKE_OFF", true);
                    intent.putExtra("SEARCH_ITEMS", busRequest.getDestination());
                    startActivityForResult(intent, 100);
                    break;
                case R.id.ll_time_go:
                    getDatePersian(false, busRequest.getDepartureGo());
                    break;
                case R.id.btnSearch:
                    search();
                    break;
            }
        }
    };

    /**
     * Builds a fresh BusConfigService for a single clickCounter call; initialComponentFragment
     * calls this once per instance.
     */
    private void clickBusCounter() {
        BusConfigService busConfigService = new BusConfigService(getActivity());
        busConfigService.clickCounter();
    }

    /**
     * Requests the city list and mirrors its progress in the message bar. Each callback posts its
     * work to the UI thread, and that work is skipped when getActivity() returns null because the
     * fragment is no longer attached.
     */
    private void getCity() {

        BusConfigService busConfigService = new BusConfigService(getActivity());
        busConfigService.getCity(new BaseResponseNetwork<ArrayList<CityBus>>() {
            @Override
            public void onSuccess(ArrayList<CityBus> data) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageBar.hide();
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
                            // Both error paths offer a reload button that calls getCity again,
                            // restarting the same sequence from onStart.
                            messageBar.showMessageWithButton(message, getString(R.string.reload), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getCity();
                                }
                            });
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
                            messageBar.showMessageWithButton(getString(R.string.error_connection_to_server), getString(R.string.reload), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getCity();
                                }
                            });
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

                        }
                    });
                }
            }

            @Override
            public void onStart() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // While loading, the bar shows the bus animation; its button goes
                            // through the activity's back handling, and the request itself is not
                            // cancelled here.
                            messageBar.showAnimatedMessage("bus_animation.json", getString(R.string.please_wait), getString(R.string.information), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().onBackPressed();
                                }
                            });

                        }
                    });
                }
            }
        });

    }

    /**
     * Shows a single-date Persian calendar dialog whose earliest selectable day is today and which
     * also displays Gregorian dates.
     */
    private void getDatePersian(final Boolean isForward, @Nullable String isRoundTrip) {

        DatePickerDialog dateRangePicker = new DatePickerDialog(getActivity());
        dateRangePicker.setSelectionMode(DateRangeCalendarView.SelectionMode.Single);
        dateRangePicker.setCanceledOnTouchOutside(true);
        dateRangePicker.setMinDate(new PersianCalendar());
        dateRangePicker.setShowGregorianDate(true);
        dateRangePicker.setCurrentDate(new PersianCalendar());
        dateRangePicker.setSelectedDateCircleColor(getResources().getColor(R.color.colorPrimary));
        dateRangePicker.setRangeStripColor(getResources().getColor(R.color.colorPrimary));
        dateRangePicker.setOnSingleDateSelectedListener(new DatePickerDialog.OnSingleDateSelectedListener() {

            @Override
            public void onSingleDateSelected(final PersianCalendar days) {
                // convert the selected Persian date to a Gregorian yyyy-MM-dd string
                saman.zamani.persiandate.PersianDate persianCalendar = new saman.zamani.persiandate.PersianDate();
                // The picker's month is passed plus one, so a picker month of 0 becomes month 1
                // for initJalaliDate; year and day pass through unchanged.
                persianCalendar.initJalaliDate(days.getPersianYear(), days.getPersianMonth() + 1, days.getPersianDay());

                String dateEn = DateFormat.format("yyyy-MM-dd", persianCalendar.toDate()).toString();
                TextView tv = view.findViewById(R.id.tv_date_go);
                // The label joins the Persian short date and the yyyy-MM-dd string with " , ", the
                // same format onCreateView uses when rebinding a kept request. The request stores
                // the Gregorian string as departureGo and the Persian one separately.
                tv.setText(String.format("%s , %s", days.getPersianShortDate(), dateEn));
                busRequest.setDepartureGo(dateEn);
                busRequest.setDepartureGoPersian(days.getPersianShortDate());
                // With the date now set, runOperation opens the destination picker if only the
                // source is chosen and searches when both cities are set. If no source is chosen
                // yet, it falls through to search, which shakes the source row.
                runOperation();

            }
        });
        dateRangePicker.showDialog();
    }

    /**
     * Builds a fresh request and wires the form on this instance's first view. All steps share one
     * try, so an exception in any step silently skips the ones after it, including the city
     * request.
     */
    private void initialComponentFragment() {
        try {
            busRequest = new BusRequest();
            messageBar = view.findViewById(R.id.mb_message_bar);
            setupViewSearchFlight();
            clickBusCounter();
            setupButton();
            getCity();
        } catch (Exception ignored) {

        }
    }

    /**
     * Swaps the source and destination codes, their Persian names and their labels, but only when
     * both codes are non-empty; otherwise nothing changes.
     */
    private void movement() {
        try {
            if (busRequest != null && busRequest.getSource() != null && busRequest.getSource().length() != 0 && busRequest.getDestination() != null && busRequest.getDestination().length() != 0) {
                String source = busRequest.getSource();
                String sourcePersian = busRequest.getSourcePersian();
                busRequest.setSource(busRequest.getDestination());
                busRequest.setSourcePersian(busRequest.getDestinationPersian());
                busRequest.setDestination(source);
                busRequest.setDestinationPersian(sourcePersian);
                TextView sourceText = view.findViewById(R.id.tv_source);
                TextView destinationText = view.findViewById(R.id.tv_destination);
                sourceText.setText(busRequest.getSourcePersian());
                destinationText.setText(busRequest.getDestinationPersian());
                ImageView iv = view.findViewById(R.id.iv_movement);
                float baseRotation = 45;
                float rotation = iv.getRotation();
                // The icon toggles between two angles: at 45 degrees it turns to 270, and from 270
                // or any other angle it turns back to 45.
                float nextRotation = (rotation == baseRotation ? 270 : baseRotation);
                iv.animate().rotation(nextRotation).start();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The argument bundle is empty, and nothing in this class reads it.
     */
    public static FragmentSearchBusDomestic newInstance() {

        Bundle args = new Bundle();

        FragmentSearchBusDomestic fragment = new FragmentSearchBusDomestic();
        fragment.setArguments(args);
        return fragment;

    }

    private void runOperation() {
        // Advances the form to its next step. Example: a source pick with no destination yet opens
        // the destination picker with flag false. Both cities set with an empty date opens the
        // date dialog. Any other state goes to search, which launches or shakes the first missing
        // row. Only a null destination, not an empty one, opens the picker here.
        if (busRequest.getSource() != null && busRequest.getDestination() == null) {
            Intent intent = new Intent(getActivity(), SearchPlaceBusMainActivity.class);
            intent.putExtra("INTENT_HAS_TAKE_OFF", false);
            intent.putExtra("SEARCH_ITEMS", busRequest.getSource());
            startActivityForResult(intent, 100);

        } else if ((busRequest.getSource() != null && busRequest.getDestination() != null) && ((busRequest.getDepartureGo() == null || busRequest.getDepartureGo().length() == 0))) {
            getDatePersian(false, busRequest.getDepartureGo());
        } else {
            search();
        }
    }

    /**
     * Validates source, destination and date in that order and shakes only the first empty row;
     * any exception is swallowed.
     */
    private void search() {
        try {
            if (busRequest.getSource() == null || busRequest.getSource().length() == 0) {
                Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                LinearLayout takeOff = view.findViewById(R.id.ll_take_off);
                takeOff.startAnimation(shake); // starts animation
            } else if (busRequest.getDestination() == null || busRequest.getDestination().length() == 0) {
                LinearLayout landingPlane = view.findViewById(R.id.ll_landing_personage);
                landingPlane.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            } else if (busRequest.getDepartureGo() == null || busRequest.getDepartureGo().length() == 0) {
                LinearLayout relativeLayout = view.findViewById(R.id.ll_time_go);
                relativeLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            } else {
                // The request goes under its class name, the key ActivityMainBus reads in
                // onCreate.
                Intent activityMainBus = new Intent(getActivity(), ActivityMainBus.class);
                activityMainBus.putExtra(BusRequest.class.getName(), busRequest);
                startActivity(activityMainBus);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Sets up the Button360 found by a literal resource id; its callback runs search directly,
     * without going through runOperation.
     */
    private void setupButton() {
        Button360 btnSearch = view.findViewById(2131361963);
        btnSearch.setText(R.string.search);
        btnSearch.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    /**
     * Stores the picked city's code and Persian name in the matching half of the request, shows
     * the name, then lets runOperation open the next missing step.
     */
    private void setupPlaceBusDomestic(Boolean isSource, CityBus cityBus) {
        if (isSource) {
            TextView tv = view.findViewById(R.id.tv_source);
            tv.setText(cityBus.getPersianName());
            busRequest.setSource(cityBus.getCode());
            busRequest.setSourcePersian(cityBus.getPersianName());
        } else {
            TextView tv = view.findViewById(R.id.tv_destination);
            tv.setText(cityBus.getPersianName());
            busRequest.setDestination(cityBus.getCode());
            busRequest.setDestinationPersian(cityBus.getPersianName());
        }
        runOperation();
    }

    /**
     * Runs for every inflated view, since listeners set on an earlier view do not carry over to a
     * newly inflated one.
     */
    private void setupViewSearchFlight() {
        LinearLayout takeOff = view.findViewById(R.id.ll_take_off);
        LinearLayout landingPlane = view.findViewById(R.id.ll_landing_personage);
        LinearLayout timeGo = view.findViewById(R.id.ll_time_go);
        ImageView icMovement = view.findViewById(R.id.iv_movement);
        Button btnSearch = view.findViewById(R.id.btnSearch);

        icMovement.setOnClickListener(onClickListener);
        timeGo.setOnClickListener(onClickListener);
        takeOff.setOnClickListener(onClickListener);
        landingPlane.setOnClickListener(onClickListener);
        btnSearch.setOnClickListener(onClickListener);

    }

    /**
     * Reads back the request under the key written in onSaveInstanceState; this callback runs
     * after onCreateView, so it replaces the request the new view was set up with.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            busRequest = (BusRequest) savedInstanceState.getSerializable(BusRequest.class.getName());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only request code 100 with extras. The CityBus is read as a Parcelable under its
        // class name, and the result's INTENT_HAS_TAKE_OFF picks the field: true fills the source
        // and false fills the destination.
        if (requestCode == 100 && data != null && data.getExtras() != null) {
            CityBus cityBus = data.getExtras().getParcelable(CityBus.class.getName());
            setupPlaceBusDomestic(data.getExtras().getBoolean("INTENT_HAS_TAKE_OFF"), cityBus);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its busRequest, across configuration changes.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated for each new screen; setup, the click counter and the city request
        // run only once per instance, and later views are rebound to the kept busRequest.
        view = inflater.inflate(R.layout.fragment_search_flight, container, false);
        if (busRequest == null) {
            initialComponentFragment();
        } else {
            messageBar = view.findViewById(R.id.mb_message_bar);
            messageBar.hide();
            setupViewSearchFlight();
            setupButton();
            // Labels are refilled only for the parts already chosen, and the date label only when
            // departureGo is non-empty.
            if (busRequest.getSourcePersian() != null) {
                ((TextView) view.findViewById(R.id.tv_source)).setText(busRequest.getSourcePersian());
            }
            if (busRequest.getDestinationPersian() != null) {
                ((TextView) view.findViewById(R.id.tv_destination)).setText(busRequest.getDestinationPersian());
            }
            if (busRequest.getDepartureGo() != null && busRequest.getDepartureGo().length() != 0) {
                ((TextView) view.findViewById(R.id.tv_date_go)).setText(String.format("%s , %s", busRequest.getDepartureGoPersian(), busRequest.getDepartureGo()));
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference keeps the retained instance from holding the destroyed view
        // hierarchy until onCreateView inflates a new one.
        view = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current request, possibly null, under the class-name key that
        // onActivityCreated reads.
        if (outState != null) {
            outState.putSerializable(BusRequest.class.getName(), busRequest);
        }
        super.onSaveInstanceState(outState);
    }
}
