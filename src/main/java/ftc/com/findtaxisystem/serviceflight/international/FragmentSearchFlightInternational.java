/*
 * Drives a flight search form for international trips inside a retained Fragment, gathering
 * origin, destination, dates, trip type, cabin and passenger counts into one
 * InternationalFlightRequest that is both the form's state and what gets sent on. Each time a
 * layout is inflated it is wired to a shared click listener, trip-type tabs, a search button and
 * two callbacks: place-picker results and the passenger bottom sheet. Every place or date choice
 * calls runOperation, which opens the next missing step in order: destination, departure date,
 * return date for round trips, then passengers. The passenger callback then calls search, which
 * shakes the first empty field or starts the results activity. The request and the selected tab go
 * into the saved state and are put back on screen in onActivityCreated.
 */
package ftc.com.findtaxisystem.serviceflight.international;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.cyvivo.daterangepicker.customviews.DateRangeCalendarView;
import com.cyvivo.daterangepicker.dialog.DatePickerDialog;
import com.cyvivo.daterangepicker.utils.PersianCalendar;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseKeyValue;
import ftc.com.findtaxisystem.baseapp.model.CallBackObject;
import ftc.com.findtaxisystem.serviceflight.international.controller.ServicesInternationalFlightController;
import ftc.com.findtaxisystem.serviceflight.international.fragment.PassengersTypeBottomSheetDialogFragment;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightRequest;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightSearch;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.util.time.TimeParser;
import ftc.com.findtaxisystem.view.Button360;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class FragmentSearchFlightInternational extends Fragment {
    /**
     * Tab 0 is round trip and tab 1 is one-way; runOperation and search read its selected position
     * to decide whether a return date is required.
     */
    private TabLayout tabsType;
    /**
     * Shared by every handler. It is recreated on each inflation and may then be replaced by the
     * copy from the saved state.
     */
    private InternationalFlightRequest flightRequest;
    /**
     * Inflated root reused by all findViewById calls. It is null between onDestroyView and the
     * next onCreateView.
     */
    private View view;
    /**
     * Bundle key for the selected trip tab position, so the tab can be selected again when the
     * request is restored.
     */
    private static final String KEY_TRIP_TAB = "KEY_TRIP_TAB";

    /**
     * Converts a "yyyy-MM-dd" string to the picker library's short Persian form. It returns null
     * for null or empty input and for any parse failure, so callers can skip display with a single
     * null check.
     */
    private String persianShortDate(String gregorianDate) {
        if (gregorianDate == null || gregorianDate.length() == 0) {
            return null;
        }
        try {
            PersianCalendar persianDay = new PersianCalendar();
            persianDay.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(gregorianDate));
            return persianDay.getPersianShortDate();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Read the return date before selecting the tab: selecting a different tab runs the tab
     * listener, which clears the return date in the request. The saved value is then written back
     * if it still converts.
     */
    private void showRestoredRequest(int tabPosition) {
        String returnDate = flightRequest.getReturnDate();
        tabsType.getTabAt(tabPosition).select();
        String persianReturnDate = persianShortDate(returnDate);
        if (persianReturnDate != null) {
            flightRequest.setReturnDate(returnDate);
            flightRequest.setReturnDatePersian(persianReturnDate);
            ((TextView) view.findViewById(R.id.return_date)).setText(String.format("%s , %s", persianReturnDate, returnDate));
        }
        String persianDeparture = persianShortDate(flightRequest.getDepartureGo());
        if (persianDeparture != null) {
            ((TextView) view.findViewById(R.id.departureGo)).setText(String.format("%s , %s", persianDeparture, flightRequest.getDepartureGo()));
        }
        ((TextView) view.findViewById(R.id.from)).setText(flightRequest.getSourcePersian());
        ((TextView) view.findViewById(R.id.dest)).setText(flightRequest.getDestinationPersian());
        // The passenger line is shown only when all three counts are present, so a request saved
        // before the passenger sheet was used leaves the default label.
        if (flightRequest.getAdult() != null && flightRequest.getChild() != null && flightRequest.getInfant() != null) {
            TextView tv = view.findViewById(R.id.passenger_number);
            tv.setText(String.format("%s:%s , %s:%s , %s:%s", getString(R.string.adult), flightRequest.getAdult(), getString(R.string.child), flightRequest.getChild(), getString(R.string.infant), flightRequest.getInfant()));
        }
    }

    /**
     * Builds a ServicesInternationalFlightController for the host activity and calls clickSearch.
     * It runs once for each inflated layout.
     */
    private void clickFlightCounter() {
        final ServicesInternationalFlightController internationalFlightService = new ServicesInternationalFlightController(getActivity());
        internationalFlightService.clickSearch();
    }

    /**
     * Opens a single-date picker. isReturn chooses which request fields and text view the chosen
     * day fills, and date, when it parses as "yyyy-MM-dd", becomes both the earliest pickable day
     * and the day the picker opens on.
     */
    private void getDatePersian(final Boolean isReturn, @Nullable String date) {
        PersianCalendar minday = new PersianCalendar();
        minday.setTimeZone(TimeZone.getDefault());
        if (tabsType.getSelectedTabPosition() == 0) {
        }

        String message = getString(isReturn ? R.string.flight_msg_select_returndate : R.string.flight_msg_select_departuredate);
        ToastUtil.show(getActivity(), message);

        // An empty string (used for departure) or a parse failure leaves minday as constructed, so
        // the picker's lower bound stays at its default.
        if (date != null) {
            try {
                if (date.length() > 0) {
                    Date fg = new SimpleDateFormat("yyyy-MM-dd")
                            .parse(date);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(fg);
                    // For the return picker the departure date is passed here, which stops a
                    // return date earlier than departure from being picked.
                    minday.setTime(fg);
                }
            } catch (Exception e) {
                String gg = e.getMessage();
            }
        }

        DatePickerDialog dateRangePickerDialog = new DatePickerDialog(getActivity());
        // Single mode means onSingleDateSelected is the listener expected to fire. The range
        // listener below still fills both departure and return if a range is delivered.
        dateRangePickerDialog.setSelectionMode(DateRangeCalendarView.SelectionMode.Single);
        dateRangePickerDialog.setHeaderBackgroundColor(getResources().getColor(R.color.colorRed));
        dateRangePickerDialog.setShowGregorianDate(true);
        dateRangePickerDialog.setCanceledOnTouchOutside(true);
        dateRangePickerDialog.setMinDate(minday);
        dateRangePickerDialog.setCurrentDate(minday);
        dateRangePickerDialog.setSelectedDateCircleColor(getResources().getColor(R.color.black));
        dateRangePickerDialog.setRangeStripColor(getResources().getColor(R.color.black));

        dateRangePickerDialog.setOnRangeDateSelectedListener(new DatePickerDialog.OnRangeDateSelectedListener() {
            @Override
            public void onRangeDateSelected(PersianCalendar startDay, PersianCalendar endDay) {

                saman.zamani.persiandate.PersianDate dateDeparture = new saman.zamani.persiandate.PersianDate();
                // The month is passed one higher than getPersianMonth returns, so the day can be
                // converted to a Gregorian Date and formatted as "yyyy-MM-dd" for the request.
                dateDeparture.initJalaliDate(startDay.getPersianYear(), startDay.getPersianMonth() + 1, startDay.getPersianDay());
                String dateDepartureString = DateFormat.format("yyyy-MM-dd", dateDeparture.toDate()).toString();
                TextView textViewDepartureGo = view.findViewById(R.id.departureGo);
                String persianDateDeparture = startDay.getPersianShortDate();
                textViewDepartureGo.setText(String.format("%s , %s", persianDateDeparture, dateDepartureString));
                flightRequest.setDepartureGo(dateDepartureString);
                flightRequest.setDepartureGoPersian(persianDateDeparture);

                saman.zamani.persiandate.PersianDate dateReturn = new saman.zamani.persiandate.PersianDate();
                dateReturn.initJalaliDate(endDay.getPersianYear(), endDay.getPersianMonth() + 1, endDay.getPersianDay());
                String returnDateStr = DateFormat.format("yyyy-MM-dd", dateReturn.toDate()).toString();
                TextView textReturnDate = view.findViewById(R.id.return_date);
                String persianDateReturn = endDay.getPersianShortDate();
                textReturnDate.setText(String.format("%s , %s", persianDateReturn, returnDateStr));
                flightRequest.setReturnDate(returnDateStr);
                flightRequest.setReturnDatePersian(persianDateReturn);

                runOperation();
            }
        });

        // Stores the Gregorian string in the request and shows "persian , gregorian" in the field.
        // It then calls runOperation, so picking departure on a round trip with no return date
        // opens the return picker right away.
        dateRangePickerDialog.setOnSingleDateSelectedListener(new DatePickerDialog.OnSingleDateSelectedListener() {
            @Override
            public void onSingleDateSelected(PersianCalendar day) {
                saman.zamani.persiandate.PersianDate jalaliDate = new saman.zamani.persiandate.PersianDate();
                jalaliDate.initJalaliDate(day.getPersianYear(), day.getPersianMonth() + 1, day.getPersianDay());

                String gregorianDate = DateFormat.format("yyyy-MM-dd", jalaliDate.toDate()).toString();
                String persianDate = day.getPersianShortDate();

                // The isReturn captured from the enclosing call decides the target field, so the
                // same listener class serves both the departure and the return picker.
                if (isReturn) {
                    TextView textReturnDate = view.findViewById(R.id.return_date);
                    textReturnDate.setText(String.format("%s , %s", persianDate, gregorianDate));

                    flightRequest.setReturnDate(gregorianDate);
                    flightRequest.setReturnDatePersian(persianDate);
                } else {
                    TextView textViewDepartureGo = view.findViewById(R.id.departureGo);
                    textViewDepartureGo.setText(String.format("%s , %s", persianDate, gregorianDate));
                    flightRequest.setDepartureGo(gregorianDate);
                    flightRequest.setDepartureGoPersian(persianDate);

                    // A new departure date may invalidate the chosen return date
                    if (TimeParser.isInvalidReturnDate(flightRequest.getDepartureGo(), flightRequest.getReturnDate())) {
                        TextView textReturnDate = view.findViewById(R.id.return_date);
                        textReturnDate.setText("");
                        flightRequest.setReturnDate("");
                        flightRequest.setReturnDatePersian("");
                    }
                }
                runOperation();
            }
        });

        dateRangePickerDialog.showDialog();
    }

    /**
     * Order matters: the request must exist before setupTabPassengerTypeView, because selecting
     * the initial tab runs a listener that writes into flightRequest. An exception in any step
     * skips the steps after it.
     */
    private void initialComponentFragment() {
        try {
            initialRequestInternationalFlight();
            setupViewSearchFlight();
            setupButton();
            setupTabPassengerTypeView();
            clickFlightCounter();
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the request on every inflation. After a configuration change, onActivityCreated
     * overwrites it with the saved copy when one exists.
     */
    private void initialRequestInternationalFlight() {
        flightRequest = new InternationalFlightRequest();
    }

    /**
     * Swaps origin and destination, both the codes and the Persian labels, but only when both
     * codes are non-empty. The swap icon is animated as feedback.
     */
    private void movement() {
        try {

            if (flightRequest != null && flightRequest.getSource() != null && flightRequest.getSource().length() != 0 &&
                    flightRequest.getDestination() != null && flightRequest.getDestination().length() != 0) {

                String from = flightRequest.getSource();
                String fromPersian = flightRequest.getSourcePersian();
                flightRequest.setSource(flightRequest.getDestination());
                flightRequest.setSourcePersian(flightRequest.getDestinationPersian());

                flightRequest.setDestination(from);
                flightRequest.setDestinationPersian(fromPersian);

                TextView fromText = view.findViewById(R.id.from);
                TextView destText = view.findViewById(R.id.dest);
                fromText.setText(flightRequest.getSourcePersian());
                destText.setText(flightRequest.getDestinationPersian());

                ImageView parachuteView = view.findViewById(R.id.iv_parachute);
                // The icon toggles between 45 and 270 degrees. From 0 it goes to 45, then to 270,
                // then back to 45, so consecutive swaps always change the rotation.
                float degree = 45;
                if (parachuteView.getRotation() == degree) {
                    degree = 270;
                }
                parachuteView.animate().rotation(degree).start();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Attaches an empty argument Bundle. The fragment reads no arguments, so all of its state
     * comes from user input or the saved state.
     */
    public static FragmentSearchFlightInternational newInstance() {

        Bundle args = new Bundle();

        FragmentSearchFlightInternational fragment = new FragmentSearchFlightInternational();
        fragment.setArguments(args);
        return fragment;
    }

    // Prompts for whatever the search still lacks: destination, dates, then passengers
    private void runOperation() {
        // A destination check tests only for null, while the departure and return checks also
        // treat an empty string as missing.
        if (flightRequest.getSource() != null && flightRequest.getDestination() == null) {
            Intent intent = new Intent(getActivity(), SearchPlaceInternationalFlightActivity.class);
            intent.putExtra("INTENT_HAS_TAKE_OFF", false);
            startActivityForResult(intent, 100);
            return;
        } else {
            // The departure prompt needs both places non-null. If the source is still null, this
            // check fails and, with no departure date set, the round-trip check also fails, so
            // control falls through to the passenger sheet.
            if (flightRequest.getSource() != null && flightRequest.getDestination() != null && (flightRequest.getDepartureGo() == null || flightRequest.getDepartureGo().length() == 0)) {
                getDatePersian(false, "");
                return;
            }

            // On the round-trip tab, the return picker opens with the departure date as its lower
            // bound. One-way trips skip straight to passengers.
            if (tabsType.getSelectedTabPosition() == 0 && (flightRequest.getDepartureGo() != null && flightRequest.getDepartureGo().length() > 0) && (flightRequest.getReturnDate() == null || flightRequest.getReturnDate().length() == 0)) {
                getDatePersian(true, flightRequest.getDepartureGo());
                return;
            }

            showPassengerType();
        }
    }

    /**
     * Checks fields in on-screen order: source, destination, departure, then return date when tab
     * 0 is selected. It shakes the first missing one and stops. Once all checks pass, the whole
     * request is passed to ActivityMainInternationalFlight under the request class name as the
     * extra key.
     */
    private void search() {
        try {

            if (flightRequest.getSource() == null || flightRequest.getSource().length() == 0) {
                Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error);
                RelativeLayout from = view.findViewById(R.id.items_from);
                from.startAnimation(myAnim);
                return;
            }

            if (flightRequest.getDestination() == null || flightRequest.getDestination().length() == 0) {
                RelativeLayout layoutdest = view.findViewById(R.id.items_dest);
                layoutdest.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error));
                return;
            }


            if (flightRequest.getDepartureGo() == null || flightRequest.getDepartureGo().length() == 0) {
                LinearLayout departureGo = view.findViewById(R.id.date_start);
                departureGo.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error));
                return;
            }

            // The return field is required only for round trips. The one-way tab hides this layout
            // and clears the return date.
            if (tabsType.getSelectedTabPosition() == 0 && (flightRequest.getReturnDate() == null || flightRequest.getReturnDate().length() == 0)) {
                LinearLayout returnDateView = view.findViewById(R.id.return_date_layout);
                returnDateView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error));
                return;
            }

            Intent intent = new Intent(getActivity(), ActivityMainInternationalFlight.class);
            intent.putExtra(InternationalFlightRequest.class.getName(), flightRequest);
            startActivity(intent);

        } catch (Exception e) {
        }
    }

    /**
     * Button360 takes its click handler through setCallBack. Tapping it runs the same validation
     * as the passenger callback does.
     */
    private void setupButton() {
        Button360 search = view.findViewById(R.id.search);
        search.setText(R.string.query);
        search.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
    }

    /**
     * isSource decides whether the picked airport fills origin or destination. The code from
     * getYata goes into the request for searching, and getText is both displayed and kept as the
     * Persian label. runOperation then moves on to the next missing step.
     */
    private void setupPlaceFlight(Boolean isSource, InternationalFlightSearch internationalFlightSearchInfo) {
        if (isSource) {
            TextView placeText = view.findViewById(R.id.from);
            placeText.setText(internationalFlightSearchInfo.getText());
            flightRequest.setSource(internationalFlightSearchInfo.getYata());
            flightRequest.setSourcePersian(internationalFlightSearchInfo.getText());
        } else {
            TextView placeText = view.findViewById(R.id.dest);
            placeText.setText(internationalFlightSearchInfo.getText());
            flightRequest.setDestination(internationalFlightSearchInfo.getYata());
            flightRequest.setDestinationPersian(internationalFlightSearchInfo.getText());
        }
        runOperation();
    }

    /**
     * Builds the two trip-type tabs from custom views. The listener is attached after both tabs
     * are added, so selecting tab 1 at the end is what first sets the request to type "1" and
     * hides the return row.
     */
    private void setupTabPassengerTypeView() {
        tabsType = view.findViewById(R.id.tabs_type);

        ArrayList<BaseKeyValue> types = new ArrayList<>();
        // Only the values are read, as tab titles. The keys match the type codes the tab listener
        // writes, "2" for round trip and "1" for one-way.
        types.add(new BaseKeyValue("2", getString(R.string.roundtrip)));
        types.add(new BaseKeyValue("1", getString(R.string.oneway)));
        for (int i = 0; i < types.size(); i++) {
            BaseKeyValue itemType = types.get(i);

            LinearLayout tabView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_layout, null);
            View imageView = tabView.findViewById(R.id.stopImage);
            imageView.setVisibility(View.GONE);

            TextView titleView = tabView.findViewById(R.id.title);
            titleView.setText(itemType.getValue());
            titleView.setTextSize(14);
            tabsType.addTab(tabsType.newTab().setCustomView(tabView));
        }

        // Any tab change clears the return date from both the field and the request, so a value
        // picked on the round-trip tab cannot carry over to a one-way search.
        tabsType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LinearLayout layout = view.findViewById(R.id.return_date_layout);
                TextView departureGo = view.findViewById(R.id.return_date);

                departureGo.setText("");
                flightRequest.setReturnDate("");
                flightRequest.setReturnDatePersian("");

                int visibilityValue = View.VISIBLE;
                // Position 1 sets both type and tripType to "1" and hides the return row. Any
                // other position sets "2" and shows it.
                if (tab.getPosition() == 1) {
                    flightRequest.setType("1");
                    flightRequest.setTripType("1");
                    visibilityValue = View.GONE;
                } else {
                    flightRequest.setType("2");
                    flightRequest.setTripType("2");
                }

                layout.setVisibility(visibilityValue);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabsType.getTabAt(1).select();
    }

    /**
     * All six tappable areas share onClickListener, which dispatches on the view id.
     */
    private void setupViewSearchFlight() {
        RelativeLayout from = this.view.findViewById(R.id.items_from);
        RelativeLayout dest = this.view.findViewById(R.id.items_dest);
        LinearLayout departureGoDate = this.view.findViewById(R.id.date_start);
        LinearLayout date_end = this.view.findViewById(R.id.date_end);
        RelativeLayout passengerType = this.view.findViewById(R.id.passenger_type);
        ImageView parachuteView = (AppCompatImageView) view.findViewById(R.id.iv_parachute);

        passengerType.setOnClickListener(onClickListener);
        parachuteView.setOnClickListener(onClickListener);

        departureGoDate.setOnClickListener(onClickListener);
        date_end.setOnClickListener(onClickListener);
        from.setOnClickListener(onClickListener);
        dest.setOnClickListener(onClickListener);
    }

    /**
     * Pre-fills the sheet with the request's current cabin and counts, which can be null before
     * the first choice. The result comes back through callBackObject.
     */
    private void showPassengerType() {
        PassengersTypeBottomSheetDialogFragment bottomSheetDialogFragment = PassengersTypeBottomSheetDialogFragment.newInstance(
                flightRequest.getCabinType(),
                flightRequest.getAdult(),
                flightRequest.getChild(),
                flightRequest.getInfant());
        bottomSheetDialogFragment.setCallback(callBackObject);
        bottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), "");
    }

    /**
     * Both place pickers use request code 100. onActivityResult tells origin from destination by
     * the INTENT_HAS_TAKE_OFF flag in the result extras, not by the code.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.items_from:
                    Intent intentFrom = new Intent(getActivity(), SearchPlaceInternationalFlightActivity.class);
                    intentFrom.putExtra("INTENT_HAS_TAKE_OFF", true);
                    startActivityForResult(intentFrom, 100);
                    break;

                case R.id.items_dest:
                    Intent intentDest = new Intent(getActivity(), SearchPlaceInternationalFlightActivity.class);
                    intentDest.putExtra("INTENT_HAS_TAKE_OFF", false);
                    startActivityForResult(intentDest, 100);
                    break;

                // The return picker is bounded by the current departure date. If departure is
                // empty or unparsable, the default lower bound applies.
                case R.id.date_end:
                    getDatePersian(true, flightRequest.getDepartureGo());
                    break;

                // The departure picker gets an empty string, so its lower bound is always the
                // default one.
                case R.id.date_start:
                    getDatePersian(false, "");
                    break;

                case R.id.iv_parachute:
                    movement();
                    break;

                case R.id.passenger_type:
                    showPassengerType();
                    break;
            }
        }
    };

    /**
     * Receives the passenger sheet's choices as string keys. Missing counts default to 1 adult, 0
     * children and 0 infants, and the cabin value is taken as-is, so it can be null. It updates
     * the request and the summary line, then calls search.
     */
    private CallBackObject<HashMap<String, String>> callBackObject = new CallBackObject<HashMap<String, String>>() {
        @Override
        public void getItem(HashMap<String, String> hashMap) {
            String kcf = hashMap.get("kcf");

            String kpca = "1";
            if (hashMap.containsKey("kpca")) {
                kpca = hashMap.get("kpca");
            }

            String kpcc = "0";
            if (hashMap.containsKey("kpcc")) {
                kpcc = hashMap.get("kpcc");
            }

            String kpci = "0";
            if (hashMap.containsKey("kpci")) {
                kpci = hashMap.get("kpci");
            }

            TextView tv = view.findViewById(R.id.passenger_number);
            flightRequest.setCabinType(kcf);
            flightRequest.setAdult(kpca);
            flightRequest.setChild(kpcc);
            flightRequest.setInfant(kpci);

            tv.setText(String.format("%s:%s , %s:%s , %s:%s", getString(R.string.adult), kpca, getString(R.string.child), kpcc, getString(R.string.infant), kpci));
            // Choosing passengers is the last step of the runOperation chain, so it goes straight
            // to validation and, if everything is filled, to the results screen.
            search();
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restoring needs the bundle to hold a request and the tabs and view to exist from
        // onCreateView. With no saved tab, position 1 (one-way) is used.
        if (savedInstanceState != null) {
            flightRequest = (InternationalFlightRequest) savedInstanceState.getSerializable(InternationalFlightRequest.class.getName());
            if (flightRequest != null && tabsType != null && view != null) {
                showRestoredRequest(savedInstanceState.getInt(KEY_TRIP_TAB, 1));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is used whenever it carries extras, whatever the resultCode.
        // Bundle.getBoolean returns false for a missing flag, which would route the place to the
        // destination.
        if (requestCode == 100 && data != null && data.getExtras() != null) {
            InternationalFlightSearch internationalFlightSearchInfo = data.getExtras().getParcelable(InternationalFlightSearch.class.getName());
            setupPlaceFlight(data.getExtras().getBoolean("INTENT_HAS_TAKE_OFF"), internationalFlightSearchInfo);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs once per fragment instance because of setRetainInstance; onCreateView and
     * onActivityCreated still run for each new activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps flightRequest across configuration changes. The view is
        // released in onDestroyView, so each new activity gets a freshly inflated and wired
        // layout.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is released in onDestroyView, so each new layout is inflated and wired once.
        if (view == null) {
            this.view = inflater.inflate(R.layout.fragment_search_flight_international, container, false);
            initialComponentFragment();
        }
        return this.view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view makes the next onCreateView inflate and run initialComponentFragment
        // again. That also creates a fresh flightRequest and adds the tabs anew.
        this.view = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The tab position is saved alongside the request, because restoring it re-selects the tab
        // and brings back one-way or round-trip visibility and type codes.
        if (outState != null) {
            outState.putSerializable(InternationalFlightRequest.class.getName(), flightRequest);
            if (tabsType != null) {
                outState.putInt(KEY_TRIP_TAB, tabsType.getSelectedTabPosition());
            }
        }
        super.onSaveInstanceState(outState);
    }
}
