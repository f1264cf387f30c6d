/*
 * Domestic flight search form: the user picks an origin city, a destination city and a departure
 * date, all kept in one DomesticRequest, and the completed request is handed to
 * DialogFragmentSelectItemFlightDomestic. City pickers are SearchPlaceFlightMainActivity instances
 * launched with request code 100. onActivityResult writes the chosen city into the request, and
 * runOperation then opens whichever picker is still needed. Choosing a date in the Persian date
 * dialog calls search, which checks the three fields in order and shakes the first empty one. The
 * instance is retained, so the request outlives the view, and restoreLabels refills the labels
 * when the view is rebuilt.
 */
package ftc.com.findtaxisystem.serviceflight.domestic;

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

import com.cyvivo.daterangepicker.customviews.DateRangeCalendarView;
import com.cyvivo.daterangepicker.dialog.DatePickerDialog;
import com.cyvivo.daterangepicker.utils.PersianCalendar;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.controller.ServicesFlightController;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.CityDomestic;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.CityDomesticResponse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticRequest;
import ftc.com.findtaxisystem.view.Button360;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

public class FragmentSearchFlightDomestic extends Fragment {

    /**
     * Status bar for the city-list request; initialComponentFragment finds it before calling
     * getCity, whose callbacks all use it.
     */
    private MessageBar messageBar;
    /**
     * Search state shared by every handler here: source and destination codes with their Persian
     * names, and the departure date in Gregorian and Persian form.
     */
    private DomesticRequest flightRequest;
    private View view;
    /**
     * Text last shown in the date label, kept so restoreLabels can show it again after the view is
     * recreated; the request itself holds only the two separate date strings.
     */
    private String dateGoLabel;

    /**
     * One listener for the four clickable areas, dispatched by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.linearDateGo:
                    getDatePersian(false, flightRequest.getDepartureGo());
                    break;

                case R.id.ivMovement:
                    movement();
                    break;

                // Both place pickers use request code 100, and the boolean extra tells the picker,
                // and later onActivityResult, which side the chosen city fills. The destination
                // picker is passed the current source code as SEARCH_ITEMS.
                case R.id.linearPlaceDest:
                    Intent intent_dest = new Intent(getActivity(), SearchPlaceFlightMainActivity.class);
                    intent_dest.putExtra("INTENT_HAS_TAKE_OFF", false);
                    intent_dest.putExtra("SEARCH_ITEMS", flightRequest.getSource());
                    startActivityForResult(intent_dest, 100);
                    break;

                // The origin picker is passed the current destination code as SEARCH_ITEMS.
                case R.id.linearPlaceOrigin:
                    Intent intent = new Intent(getActivity(), SearchPlaceFlightMainActivity.class);
                    intent.putExtra("INTENT_HAS_TAKE_OFF", true);
                    intent.putExtra("SEARCH_ITEMS", flightRequest.getDestination());
                    startActivityForResult(intent, 100);
                    break;
            }


        }
    };

    /**
     * Builds the controller from the flightsepehr package, a different class from the
     * ServicesFlightController imported above, and calls its clickSearch during setup.
     */
    private void clickFlightCounter() {
        ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.controller.ServicesFlightController dialog =
                new ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.controller.ServicesFlightController(getActivity());
        dialog.clickSearch();
    }

    /**
     * Requests the city list. Every callback posts its UI work with runOnUiThread and does nothing
     * when getActivity returns null, as it does once the fragment is detached.
     */
    private void getCity() {
        ServicesFlightController service = new ServicesFlightController(getActivity());
        service.getCity(new BaseResponseNetwork<CityDomesticResponse>() {
            @Override
            public void onStart() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            // While loading, an animated wait message is shown; its cancel button
                            // leaves the screen through the activity's back handling.
                            messageBar.showAnimatedMessage("anim_flght.json", getString(R.string.wait)
                                    , getString(R.string.cancel), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getActivity().onBackPressed();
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
            public void onError(String msg) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Retry reruns getCity from the start.
                            messageBar.showMessageWithButton(msg, getString(R.string.button_re_try), new View.OnClickListener() {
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
                            messageBar.showMessageWithButton(getString(R.string.err_internet_connect)
                                    , getString(R.string.button_re_try), new View.OnClickListener() {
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
            public void onSuccess(CityDomesticResponse response) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageBar.hide();
                        }
                    });
                }

            }
        });

    }

    /**
     * Shows a single-date Persian picker that opens at today, with today as the earliest date and
     * Gregorian dates shown as well. On selection it writes both date forms into the request and
     * the label, then calls search, so picking a date also submits the form once origin and
     * destination are set.
     */
    private void getDatePersian(Boolean isSource, @Nullable String selectedDate) {

        DatePickerDialog dialog = new DatePickerDialog(getActivity());

        dialog.setSelectionMode(DateRangeCalendarView.SelectionMode.Single);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCurrentDate(new PersianCalendar());
        dialog.setMinDate(new PersianCalendar());

        dialog.setShowGregorianDate(true);
        dialog.setSelectedDateCircleColor(getResources().getColor(R.color.color_icon));

        dialog.setRangeStripColor(getResources().getColor(R.color.color_icon));

        dialog.setOnSingleDateSelectedListener(new DatePickerDialog.OnSingleDateSelectedListener() {
            @Override
            public void onSingleDateSelected(PersianCalendar calendarDay) {

                // Converts the picked Persian day to a Gregorian Date. The picker's month is
                // increased by one before it is passed to initJalaliDate, and the result is
                // formatted as yyyy-MM-dd for departureGo.
                saman.zamani.persiandate.PersianDate persianCalendar = new saman.zamani.persiandate.PersianDate();
                persianCalendar.initJalaliDate(calendarDay.getPersianYear(),
                        calendarDay.getPersianMonth() + 1,
                        calendarDay.getPersianDay()
                );

                String dateM = DateFormat.format("yyyy-MM-dd",
                        persianCalendar.toDate()).toString();

                TextView tvOrigin;

                tvOrigin = view.findViewById(R.id.tvDateGo);

                String dayOfWeek = calendarDay.getPersianShortDate();

                // The label reads "<Persian yyyy/MM/dd> , <yyyy-MM-dd>", with a space on both
                // sides of the comma.
                String dateGo = String.format("%s , %s", dayOfWeek, dateM);
                tvOrigin.setText(dateGo);
                dateGoLabel = dateGo;

                flightRequest.setDepartureGo(dateM);
                // departureGoPersian receives the Persian date as yyyy/MM/dd.
                flightRequest.setDepartureGoPersian(dayOfWeek);

                search();
            }
        });

        dialog.showDialog();
    }

    /**
     * The order of setup matters: the request must exist before restoreLabels reads it, and
     * messageBar must be found before getCity, whose callbacks show messages. An exception in any
     * step is caught and the steps after it are skipped, while onCreateView still returns the
     * view.
     */
    private void initialComponentFragment() {
        try {

            // A fresh request only when none is kept yet. onActivityCreated runs later and
            // replaces it with the saved one when state exists.
            if (flightRequest == null) {
                flightRequest = new DomesticRequest();
            }
            messageBar = view.findViewById(R.id.msgBarMsgSearchFlight);

            setupViewSearchFlight();
            restoreLabels();
            clickFlightCounter();
            getCity();
            setupButton();


        } catch (Exception e) {

        }

    }

    /**
     * Swaps origin and destination, moving codes and Persian names together, only when both codes
     * are non-null and non-empty; otherwise the tap does nothing.
     */
    private void movement() {

        try {

            if (flightRequest != null && flightRequest.getSource() != null &&
                    flightRequest.getSource().length() != 0 && flightRequest.getDestination() != null &&
                    flightRequest.getDestination().length() != 0) {

                String tempCodeOrigin = flightRequest.getSource();
                String tempNameOrigin = flightRequest.getSourcePersian();

                String tempCodeDest = flightRequest.getDestination();
                String tempNameDest = flightRequest.getDestinationPersian();

                flightRequest.setSource(tempCodeDest);
                flightRequest.setSourcePersian(tempNameDest);

                flightRequest.setDestination(tempCodeOrigin);
                flightRequest.setDestinationPersian(tempNameOrigin);

                TextView tvOrigin = view.findViewById(R.id.tvOrigin);
                TextView tvDest = view.findViewById(R.id.tvDest);

                tvOrigin.setText(flightRequest.getSourcePersian());
                tvDest.setText(flightRequest.getDestinationPersian());

                //Add Animation
                ImageView imageView = view.findViewById(R.id.ivMovement);
                // Toggles the swap icon between two angles: a rotation of exactly 45 goes to 270,
                // and any other value goes to 45. For example, starting from 0, taps give 45, then
                // 270, then 45 again.
                float rotation = imageView.getRotation() == 45 ? 270 : 45;
                imageView.animate().rotation(rotation).start();
            }


        } catch (Exception e) {

        }
    }

    /**
     * Refills the three labels from retained state after the view is rebuilt; a null value leaves
     * the layout's default text.
     */
    private void restoreLabels() {
        if (flightRequest.getSourcePersian() != null) {
            ((TextView) view.findViewById(R.id.tvOrigin)).setText(flightRequest.getSourcePersian());
        }
        if (flightRequest.getDestinationPersian() != null) {
            ((TextView) view.findViewById(R.id.tvDest)).setText(flightRequest.getDestinationPersian());
        }
        if (dateGoLabel != null) {
            ((TextView) view.findViewById(R.id.tvDateGo)).setText(dateGoLabel);
        }
    }

    public static FragmentSearchFlightDomestic newInstance() {
        Bundle arguments = new Bundle();
        FragmentSearchFlightDomestic fragment = new FragmentSearchFlightDomestic();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Runs after each city pick to lead the user to the next missing field. With a source but a
     * null destination, it opens the destination picker. With both set and no departure date, it
     * opens the date picker, whose selection then runs search. For example, after choosing only an
     * origin, the destination picker opens at once. A destination that is empty but not null
     * counts as set and takes the second branch.
     */
    private void runOperation() {
        if (flightRequest.getSource() != null && flightRequest.getDestination() == null) {
            Intent intent = new Intent(getActivity(), SearchPlaceFlightMainActivity.class);
            intent.putExtra("INTENT_HAS_TAKE_OFF", false);
            intent.putExtra("SEARCH_ITEMS", flightRequest.getSource());
            startActivityForResult(intent, 100);
        } else if (flightRequest.getSource() != null && flightRequest.getDestination() != null) {

            if (flightRequest.getDepartureGo() == null || flightRequest.getDepartureGo().length() == 0) {
                getDatePersian(false, flightRequest.getDepartureGo());
            }

        }
    }

    /**
     * Checks source, destination and departure date in that order, each for null or empty. The
     * first one that fails has its row shaken, and the later ones are not checked. For example,
     * with a source but no destination, only linearPlaceDest shakes. When all three are present,
     * the request goes to the booking-method sheet.
     */
    private void search() {

        try {
            /*
             * Checked data*/
            if (flightRequest.getSource() != null && flightRequest.getSource().length() != 0) {
                if (flightRequest.getDestination() != null && flightRequest.getDestination().length() != 0) {
                    if (flightRequest.getDepartureGo() != null && flightRequest.getDepartureGo().length() != 0) {

                        DialogFragmentSelectItemFlightDomestic dialogSelect = DialogFragmentSelectItemFlightDomestic.newInstance(flightRequest);
                        // Shown on the activity's fragment manager with an empty tag.
                        dialogSelect.show(getActivity().getSupportFragmentManager(), "");

                    } else {
                        LinearLayout linearDateGo = view.findViewById(R.id.linearDateGo);
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        linearDateGo.startAnimation(animation);
                    }

                } else {

                    LinearLayout linearLayout = view.findViewById(R.id.linearPlaceDest);
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                    linearLayout.startAnimation(animation);
                }
            } else {

                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);

                LinearLayout linearLayout = view.findViewById(R.id.linearPlaceOrigin);
                linearLayout.startAnimation(animation);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The search button runs the same checks that picking a date triggers.
     */
    private void setupButton() {
        Button360 btnSelectOne = view.findViewById(R.id.btnSearchFlight);
        btnSelectOne.setText(R.string.font_awesome_search_flight);
        btnSelectOne.setCallBack(view -> search());

    }

    /**
     * Writes the picked city to the origin or destination side. Its getFarName value goes to the
     * label and the Persian name field, and its getYata value goes to the code field that search
     * and movement check.
     */
    private void setupPlaceFlightDomestic(Boolean hasTakeOff, CityDomestic city) {

        if (hasTakeOff) {
            TextView tvOrigin;
            tvOrigin = view.findViewById(R.id.tvOrigin);
            tvOrigin.setText(city.getFarName());
            flightRequest.setSource(city.getYata());
            flightRequest.setSourcePersian(city.getFarName());

        } else {

            TextView tvDest;
            tvDest = view.findViewById(R.id.tvDest);
            tvDest.setText(city.getFarName());
            flightRequest.setDestination(city.getYata());
            flightRequest.setDestinationPersian(city.getFarName());
        }

        runOperation();


    }

    private void setupViewSearchFlight() {
        LinearLayout linearPlaceOrigin = view.findViewById(R.id.linearPlaceOrigin);
        LinearLayout linearPlaceDest = view.findViewById(R.id.linearPlaceDest);
        LinearLayout linearDateGo = view.findViewById(R.id.linearDateGo);

        AppCompatImageView ivMovement = view.findViewById(R.id.ivMovement);
        ivMovement.setOnClickListener(onClickListener);
        linearDateGo.setOnClickListener(onClickListener);
        linearPlaceOrigin.setOnClickListener(onClickListener);
        linearPlaceDest.setOnClickListener(onClickListener);

    }


    /**
     * The saved request is read under the DomesticRequest class-name key that onSaveInstanceState
     * writes.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            flightRequest = (DomesticRequest) savedInstanceState.getSerializable(DomesticRequest.class.getName());

        }
    }

    /**
     * Handles the place pickers' results. Request code 100 with extras carries a CityDomestic
     * parcelable under its class name and the INTENT_HAS_TAKE_OFF flag, which selects origin when
     * true and destination when false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentSearch) {

        if (requestCode == 100 && intentSearch != null) {

            if (intentSearch.getExtras() != null) {
                CityDomestic cityDomestic = intentSearch.getExtras().getParcelable(CityDomestic.class.getName());
                boolean hasTakeOff = intentSearch.getExtras().getBoolean("INTENT_HAS_TAKE_OFF");
                setupPlaceFlightDomestic(hasTakeOff, cityDomestic);
            }

        }
        super.onActivityResult(requestCode, resultCode, intentSearch);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the instance and its request across configuration changes; the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and initialise once per view; a retained instance keeps its request.
        if (view == null) {
            view = inflater.inflate(R.layout.view_flight_search_domestic, container, false);
            initialComponentFragment();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {


        // Saves the request under the class-name key that onActivityCreated reads.
        if (outState != null) {
            outState.putSerializable(DomesticRequest.class.getName(), flightRequest);
        }
        super.onSaveInstanceState(outState);
    }


}
