/*
 * Collects a domestic train search (source city, destination city, departure date and passenger
 * mix) into one shared TrainRequest and then opens ActivityMainTrain with it. City choices come
 * back through onActivityResult, the date through a Persian date picker, and passengers through a
 * bottom-sheet callback. After a city or date is filled in, runOperation opens the next missing
 * input, and the passenger callback ends the chain by calling search. The layout is inflated and
 * wired only once, because the instance is retained. The request is saved in onSaveInstanceState
 * and restored in onActivityCreated.
 */
package ftc.com.findtaxisystem.servicetrain;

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

import com.cyvivo.daterangepicker.dialog.DatePickerDialog;
import com.cyvivo.daterangepicker.utils.PersianCalendar;
import com.cyvivo.daterangepicker.customviews.DateRangeCalendarView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.CallBackObject;
import ftc.com.findtaxisystem.servicetrain.controller.TrainDataLoader;
import ftc.com.findtaxisystem.servicetrain.fragment.PassengersTypeBottomSheetDialogFragment;
import ftc.com.findtaxisystem.servicetrain.model.CityTrain;
import ftc.com.findtaxisystem.servicetrain.model.TrainRequest;
import ftc.com.findtaxisystem.view.Button360;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class FragmentSearchTrainDomestic extends Fragment {

    /**
     * Accumulates every user choice and is the single object handed to the results screen;
     * onActivityCreated replaces it with the saved copy when state exists.
     */
    private TrainRequest trainRequest;
    /**
     * Inflated once and kept across view recreation, so every findViewById in this class looks
     * inside the same layout.
     */
    private View view;
    private MessageBar messageBar;

    /**
     * Fire-and-forget request through TrainDataLoader; nothing here observes its outcome.
     */
    private void clickTrainCounter() {
        new TrainDataLoader(getActivity())
                .sendClickCounter();
    }

    /**
     * Loads the train city list while showing a waiting bar; on success the bar is hidden and the
     * list itself is not stored by this method.
     */
    private void getCity() {
        new TrainDataLoader(getActivity())
                .getCityTrain(new BaseResponseNetwork<ArrayList<CityTrain>>() {

                    @Override
                    public void onStart() {
                        // Network callbacks may arrive off the main thread or after the fragment
                        // has detached, so each UI update is posted through the activity only when
                        // it still exists.
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The cancel button leaves the screen through the activity's
                                    // back handling rather than stopping the request.
                                    messageBar.showAnimatedMessage("line_animation.json", getString(R.string.wait_for_connecting), getString(R.string.cancel), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getActivity().onBackPressed();
                                        }
                                    });
                                }
                            });
                    }

                    @Override
                    public void onSuccess(ArrayList<CityTrain> items) {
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
                    public void onFinish() {
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                }
                            });
                    }

                    @Override
                    public void onError(final String message) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Retrying calls getCity again, which starts a new request and
                                    // shows the waiting bar again through onStart.
                                    messageBar.showMessageWithButton(message, getString(R.string.try_again), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getCity();
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messageBar.showMessageWithButton(getString(R.string.error_connect_to_server), getString(R.string.try_again), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getCity();
                                        }
                                    });
                                }
                            });
                    }
                });
    }

    /**
     * Receives the passenger settings chosen in the bottom sheet as a string map, copies them into
     * trainRequest, updates the summary label, and then starts the search.
     */
    private CallBackObject<HashMap<String, String>> callBackObject = new CallBackObject<HashMap<String, String>>() {
        @Override
        public void getItem(HashMap<String, String> item) {
            String type = item.get("kpt");
            // Missing keys fall back to one adult, no children, no infants and no charter coupe.
            String adult = item.containsKey("kpca") ? item.get("kpca") : "1";
            String child = item.containsKey("kpcc") ? item.get("kpcc") : "0";
            String infant = item.containsKey("kpci") ? item.get("kpci") : "0";
            // Boolean.valueOf is true only for the text "true" in any letter case, so the default
            // "0" and any other value give false.
            Boolean coupe = Boolean.valueOf(item.containsKey("khfc") ? item.get("khfc") : "0");

            TextView cardCounterPassenger = view.findViewById(R.id.tv_counter_passenger);


            trainRequest.setType(type);
            // The counts must be numeric strings; requireNonNull throws if a key is present but
            // mapped to null, and parseInt throws on non-numeric text.
            trainRequest.setAdult(Integer.parseInt(Objects.requireNonNull(adult)));
            trainRequest.setChild(Integer.parseInt(Objects.requireNonNull(child)));
            trainRequest.setInfant(Integer.parseInt(Objects.requireNonNull(infant)));
            trainRequest.setCharterCoupe(coupe);

            // Type "3" and type "1" each select their own label, and every other value, including
            // null-safe mismatches, uses the couple label.
            String passengerType = "";
            if (type.contentEquals("3"))
                passengerType = getString(R.string.menu_passenger);
            else if (type.contentEquals("1"))
                passengerType = getString(R.string.page_title_train);
            else
                passengerType = getString(R.string.couple);

            // With coupe false and type "3", the text starts with an empty slot and a space, then
            // the passenger label, a comma, and "count:N", where N comes from
            // trainRequest.getPassengerCount().
            cardCounterPassenger.setText(String.format("%s %s , %s:%s",
                    coupe ? ",کوپه دربست" : "",
                    passengerType,
                    getString(R.string.passenger_count),
                    trainRequest.getPassengerCount()));
            // Choosing passengers is the final step, so search runs straight away and validates
            // the other fields.
            search();
        }
    };

    /**
     * One listener is shared by the swap icon and the four input rows registered in
     * setupViewSearchFlight, and it dispatches on the clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.swap_place: {
                    movement();

                    break;
                }

                case R.id.edt_place_source: {
                    // Both city pickers use request code 100. onActivityResult tells them apart by
                    // the INTENT_HAS_TAKE_OFF flag echoed back in the result, and the opposite
                    // endpoint is passed as SEARCH_ITEMS.
                    Intent takenOff = new Intent(getActivity(), SearchPlaceTrainMainActivity.class);
                    takenOff.putExtra("INTENT_HAS_TAKE_OFF", true);
                    takenOff.putExtra("SEARCH_ITEMS", trainRequest.getDestination());
                    startActivityForResult(takenOff, 100);
                    break;
                }
                case R.id.edt_place_destination: {
                    Intent destination = new Intent(getActivity(), SearchPlaceTrainMainActivity.class);
                    destination.putExtra("INTENT_HAS_TAKE_OFF", false);
                    destination.putExtra("SEARCH_ITEMS", trainRequest.getSource());
                    startActivityForResult(destination, 100);
                    break;
                }

                case R.id.edt_departure_date_go: {
                    getDatePersian(false, trainRequest.getDepartureGo());
                    break;
                }


                case R.id.edt_counter_passenger: {
                    // The sheet is seeded with the current request values so reopening it shows
                    // the previous choice.
                    PassengersTypeBottomSheetDialogFragment dialogFragment = PassengersTypeBottomSheetDialogFragment
                            .newInstance(trainRequest.getType(), String.valueOf(trainRequest.getAdult()),
                                    String.valueOf(trainRequest.getChild()), String.valueOf(trainRequest.getInfant()), trainRequest.getCharterCoupe());

                    dialogFragment.setCallback(callBackObject);
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "");

                    break;

                }

                case R.id.btn_search: {
                    search();
                    break;
                }


            }

        }
    };

    /**
     * Shows a single-date Persian calendar that starts at today and cannot go earlier, then stores
     * the picked day in both calendars.
     */
    private void getDatePersian(final Boolean isArrivalDatePersian, @Nullable final String arrivalGo) {


        DatePickerDialog dateSingleDialog =
                new DatePickerDialog(getActivity());
        dateSingleDialog.setSelectionMode(DateRangeCalendarView.SelectionMode.Single);
        dateSingleDialog.setCanceledOnTouchOutside(true);
        dateSingleDialog.setMinDate(new PersianCalendar());

        dateSingleDialog.setShowGregorianDate(true);
        dateSingleDialog.setCurrentDate(new PersianCalendar());
        dateSingleDialog.setSelectedDateCircleColor(getResources().getColor(R.color.ctv_color_cb_secondary));
        dateSingleDialog.setRangeStripColor(getResources().getColor(R.color.ctv_color_cb_secondary));

        DatePickerDialog.OnSingleDateSelectedListener dateSelected =
                new DatePickerDialog.OnSingleDateSelectedListener() {

                    @Override
                    public void onSingleDateSelected(PersianCalendar mStart) {
                        // convert the picked Persian date to a Gregorian yyyy-MM-dd string
                        saman.zamani.persiandate.PersianDate pr = new saman.zamani.persiandate.PersianDate();
                        // The picker's month is zero-based while initJalaliDate expects one-based
                        // months; for example, month index 0 becomes month 1.
                        pr.initJalaliDate(mStart.getPersianYear(), mStart.getPersianMonth() + 1, mStart.getPersianDay());
                        // The request keeps the Gregorian date as yyyy-MM-dd, produced from the
                        // converted java.util.Date.
                        String formatDate = DateFormat.format("yyyy-MM-dd", pr.toDate()).toString();
                        TextView cardDateGo = view.findViewById(R.id.edt_departure_date_back);
                        String persianDate = mStart.getPersianShortDate();

                        // The label shows the Persian short date first and the Gregorian date
                        // after a comma.
                        cardDateGo.setText(String.format("%s , %s", persianDate, formatDate));
                        trainRequest.setDepartureGo(formatDate);
                        trainRequest.setDepartureGoPersian(persianDate);


                        // Advances to the next missing input, normally the passenger sheet once
                        // both cities are set.
                        runOperation();
                    }
                };


        dateSingleDialog.setOnSingleDateSelectedListener(dateSelected);
        dateSingleDialog.showDialog();

    }

    private void initialComponentFragment() {
        // Any exception during setup is swallowed, leaving the screen partly wired rather than
        // crashing.
        try {
            // The request must exist before the listeners are attached, because every handler
            // reads it.
            trainRequest = new TrainRequest();
            messageBar = view.findViewById(R.id.msg_bar);
            setupViewSearchFlight();
            setupButtonSearch();

            clickTrainCounter();
            getCity();
        } catch (Exception e) {

        }

    }

    /**
     * Swaps source and destination, both codes and Persian labels, only when both are non-empty;
     * otherwise it does nothing.
     */
    private void movement() {
        try {
            if (trainRequest != null && trainRequest.getSource() != null && trainRequest.getSource().length() != 0
                    && trainRequest.getDestination() != null && trainRequest.getDestination().length() != 0) {
                String source = trainRequest.getSource();
                String sourcePersian = trainRequest.getSourcePersian();
                trainRequest.setSource(trainRequest.getDestination());
                trainRequest.setSourcePersian(trainRequest.getDestinationPersian());
                trainRequest.setDestination(source);
                trainRequest.setDestinationPersian(sourcePersian);

                TextView cardSource = view.findViewById(R.id.tv_place_source);
                TextView cardDestination = view.findViewById(R.id.tv_place_destination);

                cardSource.setText(trainRequest.getSourcePersian());
                cardDestination.setText(trainRequest.getDestinationPersian());

                ImageView ivMove = view.findViewById(R.id.swap_place);
                // The icon toggles between 45 and 270 degrees; from any other angle, such as an
                // initial 0, it goes to 45, giving 0, 45, 270, 45 and so on.
                float nextRotation = 45;
                if (ivMove.getRotation() == 45) {
                    nextRotation = 270;
                } else if (ivMove.getRotation() == 270) {
                    nextRotation = 45;
                }
                ivMove.animate().rotation(nextRotation).start();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Arguments are an empty bundle; all state is built later in onCreateView.
     */
    public static FragmentSearchTrainDomestic newInstance() {
        Bundle args = new Bundle();
        FragmentSearchTrainDomestic fragment = new FragmentSearchTrainDomestic();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses the next input to ask for. If a source exists without a destination, it opens the
     * destination picker. If both exist without a date, it opens the date picker. In every other
     * case it opens the passenger sheet.
     */
    private void runOperation() {
        // Only null counts as a missing destination here. Also, when the source is still null the
        // passenger sheet opens, and the following search then shakes the source field.
        if (trainRequest.getSource() != null && trainRequest.getDestination() == null) {
            Intent takenOff = new Intent(getActivity(), SearchPlaceTrainMainActivity.class);
            takenOff.putExtra("INTENT_HAS_TAKE_OFF", false);
            takenOff.putExtra("SEARCH_ITEMS", trainRequest.getSource());
            startActivityForResult(takenOff, 100);
        } else if (trainRequest.getSource() != null && trainRequest.getDestination() != null && (trainRequest.getDepartureGo() == null || trainRequest.getDepartureGo().length() == 0)) {
            getDatePersian(false, trainRequest.getDepartureGo());

        } else {
            PassengersTypeBottomSheetDialogFragment dialogFragment = PassengersTypeBottomSheetDialogFragment
                    .newInstance(trainRequest.getType(), String.valueOf(trainRequest.getAdult()),
                            String.valueOf(trainRequest.getChild()), String.valueOf(trainRequest.getInfant()), trainRequest.getCharterCoupe());
            dialogFragment.setCallback(callBackObject);
            dialogFragment.show(getActivity().getSupportFragmentManager(), "");
        }
    }


    /**
     * Checks source, destination and departure date in that order and shakes only the first empty
     * field; when all three are present it opens the results screen.
     */
    private void search() {

        try {
            if (!(trainRequest.getSource() != null && trainRequest.getSource().length() != 0)) {
                Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_shake);
                LinearLayout llDestination = view.findViewById(R.id.edt_place_source);
                llDestination.startAnimation(hyperspaceJumpAnimation);

            } else if (!(trainRequest.getDestination() != null && trainRequest.getDestination().length() != 0)) {
                Animation hyperspaceAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_shake);
                LinearLayout cardSource = view.findViewById(R.id.edt_place_destination);
                cardSource.startAnimation(hyperspaceAnimation);

            } else if (!(trainRequest.getDepartureGo() != null && trainRequest.getDepartureGo().length() != 0)) {
                Animation hyperspaceAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_shake);
                LinearLayout cardDateTake = view.findViewById(R.id.edt_departure_date_go);
                cardDateTake.startAnimation(hyperspaceAnimation);

            } else {

                // A search started here is always marked as not a direct booking before the
                // request is serialized into the intent.
                trainRequest.setHasBookingDirect(false);
                Intent intent = new Intent(getActivity(), ActivityMainTrain.class);
                intent.putExtra(TrainRequest.class.getName(), trainRequest);
                startActivity(intent);
            }

        } catch (Exception e) {

        }

    }

    private void setupButtonSearch() {
        // The Button360 exposes its own callback setter, so the click goes through setCallBack
        // instead of setOnClickListener.
        Button360 btnSearchFlight = view.findViewById(R.id.btn_search_flight);
        btnSearchFlight.setText(R.string.btn_search);
        btnSearchFlight.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
    }

    /**
     * Stores a picked city on the side given by hasTakenOff, with the English name in the request
     * and the Persian name on screen, and then moves on to the next input.
     */
    private void setupPlaceTrainDomestic(Boolean hasTakenOff, CityTrain cityTrain) {
        if (hasTakenOff) {
            TextView cardSource = view.findViewById(R.id.tv_place_source);

            cardSource.setText(cityTrain.getPersianName());
            trainRequest.setSource(cityTrain.getEnglishName());
            trainRequest.setSourcePersian(cityTrain.getPersianName());
        } else {
            TextView cardDestination = view.findViewById(R.id.tv_place_destination);

            cardDestination.setText(cityTrain.getPersianName());
            trainRequest.setDestination(cityTrain.getEnglishName());
            trainRequest.setDestinationPersian(cityTrain.getPersianName());
        }
        runOperation();
    }

    /**
     * Attaches the shared onClickListener to the swap icon, both city rows, the date row and the
     * passenger row.
     */
    private void setupViewSearchFlight() {
        LinearLayout cardDestination = view.findViewById(R.id.edt_place_source);
        LinearLayout cardSource = view.findViewById(R.id.edt_place_destination);

        LinearLayout cardDepartureDateGo = view.findViewById(R.id.edt_departure_date_go);

        LinearLayout cardPassenger = view.findViewById(R.id.edt_counter_passenger);

        AppCompatImageView ivMovement = view.findViewById(R.id.swap_place);
        ivMovement.setOnClickListener(onClickListener);
        cardDepartureDateGo.setOnClickListener(onClickListener);
        cardDestination.setOnClickListener(onClickListener);
        cardSource.setOnClickListener(onClickListener);
        cardPassenger.setOnClickListener(onClickListener);


    }


    /**
     * This runs after onCreateView, so a saved request replaces the fresh one built in
     * initialComponentFragment. Only the request is restored here; the labels keep whatever the
     * retained view already shows.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            trainRequest = (TrainRequest) savedInstanceState.getSerializable(TrainRequest.class.getName());
        }
    }

    /**
     * Only request code 100 is handled, and resultCode is not checked. A result without extras is
     * ignored, and a missing flag reads as false, which means destination.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 100) {
            CityTrain cityTrain = null;
            if (data != null) {
                if (data.getExtras() != null) {
                    cityTrain = data.getExtras().getParcelable(CityTrain.class.getName());

                    Boolean hasTakenOff = data.getExtras().getBoolean("INTENT_HAS_TAKE_OFF");
                    setupPlaceTrainDomestic(hasTakenOff, cityTrain);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the view field across configuration changes, so
        // onCreateView returns the same layout without wiring it again.
        setRetainInstance(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and setup happen only when no view exists yet; a retained fragment reuses its
        // earlier layout and state.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_search_train_domestic, container, false);
            initialComponentFragment();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // The request is stored under its class name, the same key onActivityCreated reads
            // back.
            outState.putSerializable(TrainRequest.class.getName(), trainRequest);
        }
        super.onSaveInstanceState(outState);
    }
}
