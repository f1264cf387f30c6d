/*
 * Collects a domestic train search into one SearchTrainRequest and starts the results screen with
 * it. The search covers source and destination cities, a departure date, an optional return date
 * and the passenger mix. City choice goes to SearchPlaceTrainMainActivity with request code 100
 * and comes back through onActivityResult into setupPlaceTrainDomestic. That method calls
 * runOperation to open the next missing step: first the destination picker, then the departure
 * date dialog. Dates come from showModalDatePersian, and passenger choices come from a bottom
 * sheet that reports through callBackObject. Every handler reads and writes the shared
 * searchTrainRequest field and finds its labels in the cached root view, so
 * initialComponentFragment must have run first.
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
import androidx.appcompat.widget.AppCompatTextView;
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
import ftc.com.findtaxisystem.servicetrain.model.SearchTrainRequest;
import ftc.com.findtaxisystem.view.Button360;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class FragmentSearchTrainDomesticV2 extends Fragment {

    /**
     * Single mutable search state shared by every handler. It is created in
     * initialComponentFragment, may be replaced from saved state in onActivityCreated, is written
     * out in onSaveInstanceState, and is passed whole to the results screen.
     */
    private SearchTrainRequest searchTrainRequest;
    private MessageBar messageBar;
    /**
     * Root layout kept for the life of the retained instance. onCreateView inflates and
     * initializes only while this is null, and every later findViewById call goes through it.
     */
    private View view;

    //region request
    private void clickTrainCounter() {
        // Reports one usage hit through TrainDataLoader each time the fragment initializes; no
        // result is read back.
        TrainDataLoader trainDataLoader = new TrainDataLoader(getActivity());
        trainDataLoader.sendClickCounter();
    }

    private void getCity() {
        // Requests the train city list only to drive the message bar. The returned list is not
        // stored, so success just hides the bar, while either error shows a retry button that
        // calls this method again. Each callback posts its UI work to the main thread and skips it
        // when the fragment has no activity.
        TrainDataLoader trainDataLoader = new TrainDataLoader(getActivity());
        trainDataLoader.getCityTrain(new BaseResponseNetwork<ArrayList<CityTrain>>() {
            @Override
            public void onError(String message) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageBar.showMessageWithButton(message, getString(R.string.retry), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getCity();
                                }
                            });
                        }
                    });
            }

            @Override
            public void onErrorInternetConnection() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageBar.showMessageWithButton(getString(R.string.network_fault), getString(R.string.retry), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getCity();
                                }
                            });
                        }
                    });
            }

            @Override
            public void onStart() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Loading state whose cancel action leaves the screen through the
                            // activity's back handling instead of stopping the request.
                            messageBar.showAnimatedMessage("line_animation.json", getString(R.string.loading), getString(R.string.canceled), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().onBackPressed();
                                }
                            });
                        }
                    });

            }

            @Override
            public void onFinish() {
                // Nothing to do here, because onSuccess hides the bar and the error callbacks
                // replace it with a message.
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });

            }

            @Override
            public void onSuccess(ArrayList<CityTrain> list) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageBar.hide();
                        }
                    });
            }
        });

    }

    //endregion

    //region initial
    private void initialComponentFragment() {
        // Order matters: the request must exist before any listener can fire, and the message bar
        // must be bound before getCity's callbacks use it. An exception in any step silently skips
        // all the steps after it.
        try {
            searchTrainRequest = new SearchTrainRequest();
            setupMessageBar();
            setupViewSearchTrain();
            setupButtonSearch();
            clickTrainCounter();
            getCity();
        } catch (Exception e) {

        }
    }

    public static FragmentSearchTrainDomesticV2 newInstance() {
        // The arguments bundle is empty; the fragment takes no input and builds its request
        // itself.
        Bundle args = new Bundle();
        FragmentSearchTrainDomesticV2 fragment = new FragmentSearchTrainDomesticV2();
        fragment.setArguments(args);
        return fragment;
    }

    private void runOperation() {
        // Chains the form after each selection. With a source but no destination, it opens the
        // city picker for the other end, passing the source as SEARCH_ITEMS and false so the
        // result fills the destination. Once both cities are set and no departure date exists, it
        // opens the departure date dialog. In any other state it does nothing.
        if (searchTrainRequest.getSource() != null && searchTrainRequest.getDestination() == null) {
            Intent intent = new Intent(getActivity(), SearchPlaceTrainMainActivity.class);
            intent.putExtra(SearchPlaceTrainMainActivity.INTENT_HAS_TAKE_OFF, false);
            intent.putExtra(SearchPlaceTrainMainActivity.SEARCH_ITEMS, searchTrainRequest.getSource());
            startActivityForResult(intent, 100);
        } else if (searchTrainRequest.getSource() != null && searchTrainRequest.getDestination() != null && (searchTrainRequest.getDepartureGo() == null || searchTrainRequest.getDepartureGo().length() == 0)) {
            showModalDatePersian(false);
        }
    }

    private void search() {
        try {
            // Checks the three required fields in order and shakes only the first missing one. A
            // missing source shakes lyGoPlaceTrain, a missing destination shakes lySrcPlaceTrain,
            // and a missing departure shakes the departure date row. The return date is optional.
            if (searchTrainRequest.getSource() == null || searchTrainRequest.getSource().length() == 0) {
                LinearLayout linearLayout = view.findViewById(R.id.lyGoPlaceTrain);
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error);
                linearLayout.startAnimation(anim);
            } else if (searchTrainRequest.getDestination() == null || searchTrainRequest.getDestination().length() == 0) {
                LinearLayout linearLayout = view.findViewById(R.id.lySrcPlaceTrain);
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error);
                linearLayout.startAnimation(anim);
            } else if (searchTrainRequest.getDepartureGo() == null || searchTrainRequest.getDepartureGo().length() == 0) {
                LinearLayout linearLayoutInbound = view.findViewById(R.id.rlDate_DepartureTrain);
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error);
                linearLayoutInbound.startAnimation(anim);
            } else {
                // The request goes to ActivityMainTrain as a parcelable keyed by
                // SearchTrainRequest's class name.
                Intent intent = new Intent(getActivity(), ActivityMainTrain.class);
                intent.putExtra(SearchTrainRequest.class.getName(), searchTrainRequest);
                startActivity(intent);
            }
        } catch (Exception ex) {

        }
    }
    //endregion

    //region movement and setup button search
    private void movement() {
        try {
            if (searchTrainRequest != null) {
                // A swap needs both ends set; with either empty the call returns before touching
                // labels or the icon.
                if (searchTrainRequest.getSource() == null || searchTrainRequest.getSource().length() == 0 || searchTrainRequest.getDestination() == null || searchTrainRequest.getDestination().length() == 0)
                    return;
                // The source code and Persian name are saved first because the setters below
                // overwrite them.
                String tempSource = searchTrainRequest.getSource();
                String tempSourcePersian = searchTrainRequest.getSourcePersian();
                searchTrainRequest.setSource(searchTrainRequest.getDestination());
                searchTrainRequest.setSourcePersian(searchTrainRequest.getDestinationPersian());

                searchTrainRequest.setDestination(tempSource);
                searchTrainRequest.setDestinationPersian(tempSourcePersian);

                TextView tvSrc_placeTicketAirline = view.findViewById(R.id.tv_source_placeTrain);
                TextView tvDest_placeTicketAirline = view.findViewById(R.id.tv_destination_placeTrain);
                tvSrc_placeTicketAirline.setText(searchTrainRequest.getSourcePersian());
                tvDest_placeTicketAirline.setText(searchTrainRequest.getDestinationPersian());

                ImageView ivMovement = view.findViewById(R.id.ivMovementTrain);
                float endDegree;
                // Toggles the icon between 45 and 270 degrees. The test is exact, so any other
                // rotation targets 45. That includes the starting value and an in-between angle
                // while a previous animation is still running.
                if (ivMovement.getRotation() == 45.0F) {
                    endDegree = 270.0F;
                } else {
                    endDegree = 45.0F;
                }
                ivMovement.animate().rotation(endDegree).start();
            }
        } catch (Exception e) {

        }
    }

    private void setupButtonSearch() {
        Button360 btnSearch = view.findViewById(R.id.btnSearch_fr_searchTrain);
        // Button360 takes its handler through setCallBack; each click runs the validation in
        // search().
        btnSearch.setText(R.string.search_flight);
        btnSearch.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentSearchTrainDomesticV2.this.search();
            }
        });
    }
    //endregion

    //region setup message bar
    private void setupMessageBar() {
        messageBar = view.findViewById(R.id.mqb_fr_home);
        // Starts hidden; getCity shows the loading state right after within the same
        // initialization.
        messageBar.hide();
    }
    //endregion

    //region Listener
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            // One listener serves every tappable row and routes by view id. The two place rows
            // send opposite INTENT_HAS_TAKE_OFF values, and the picker echoes that value back. A
            // true result from lyGoPlaceTrain therefore fills the source, and a false one from
            // lySrcPlaceTrain fills the destination. Each place request passes the city already
            // chosen for the opposite end as SEARCH_ITEMS.
            switch (v.getId()) {
                case R.id.lyGoPlaceTrain:
                    intent = new Intent(getActivity(), SearchPlaceTrainMainActivity.class);
                    intent.putExtra(SearchPlaceTrainMainActivity.INTENT_HAS_TAKE_OFF, true);
                    intent.putExtra(SearchPlaceTrainMainActivity.SEARCH_ITEMS, searchTrainRequest.getDestination());
                    startActivityForResult(intent, 100);
                    break;
                case R.id.lySrcPlaceTrain:
                    intent = new Intent(getActivity(), SearchPlaceTrainMainActivity.class);
                    intent.putExtra(SearchPlaceTrainMainActivity.INTENT_HAS_TAKE_OFF, false);
                    intent.putExtra(SearchPlaceTrainMainActivity.SEARCH_ITEMS, searchTrainRequest.getSource());
                    startActivityForResult(intent, 100);
                    break;
                case R.id.ivMovementTrain:
                    movement();
                    break;
                case R.id.rlDate_InboundTrain:
                    showModalDatePersian(true);
                    break;
                case R.id.rlDate_DepartureTrain:
                    showModalDatePersian(false);
                    break;
                case R.id.lyPassengers_train:
                    // The sheet is seeded with the current type, the three counts as strings and
                    // the compartment flag; it reports changes through callBackObject.
                    PassengersTypeBottomSheetDialogFragment bottomSheetDialogFragment = PassengersTypeBottomSheetDialogFragment.newInstance(searchTrainRequest.getType()
                            , String.valueOf(searchTrainRequest.getAdult())
                            , String.valueOf(searchTrainRequest.getChild())
                            , String.valueOf(searchTrainRequest.getInfant())
                            , searchTrainRequest.isCompartment());
                    bottomSheetDialogFragment.setCallback(callBackObject);
                    bottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), "");
                    break;
            }
        }
    };

    private void setupPlaceTrainDomestic(Boolean boolSrc_Dest, CityTrain cityTrain) {
        // Stores the English name as the request value and shows the Persian name in the label;
        // true fills the source and false the destination. It then calls runOperation so the next
        // missing step opens on its own.
        if (boolSrc_Dest) {
            ((TextView) view.findViewById(R.id.tv_source_placeTrain)).setText(cityTrain.getPersianName());
            searchTrainRequest.setSource(cityTrain.getEnglishName());
            searchTrainRequest.setSourcePersian(cityTrain.getPersianName());
        } else {
            ((TextView) view.findViewById(R.id.tv_destination_placeTrain)).setText(cityTrain.getPersianName());
            searchTrainRequest.setDestination(cityTrain.getEnglishName());
            searchTrainRequest.setDestinationPersian(cityTrain.getPersianName());
        }
        runOperation();
    }

    private void setupViewSearchTrain() {
        LinearLayout linearLayout_Dest_placeTrain = view.findViewById(R.id.lyGoPlaceTrain);
        LinearLayout linearLayout_Source_placeTrain = view.findViewById(R.id.lySrcPlaceTrain);
        LinearLayout linearLayoutPassengers = view.findViewById(R.id.lyPassengers_train);
        AppCompatImageView ivMovement = view.findViewById(R.id.ivMovementTrain);
        // Every area routes to the shared onClickListener; the search button is wired separately
        // in setupButtonSearch.
        ivMovement.setOnClickListener(onClickListener);

        LinearLayout linearLayoutDateDept = view.findViewById(R.id.rlDate_DepartureTrain);
        linearLayoutDateDept.setOnClickListener(onClickListener);
        view.findViewById(R.id.rlDate_InboundTrain).setOnClickListener(onClickListener);
        linearLayout_Dest_placeTrain.setOnClickListener(onClickListener);
        linearLayout_Source_placeTrain.setOnClickListener(onClickListener);
        linearLayoutPassengers.setOnClickListener(onClickListener);
    }
    //endregion

    //region select and set date
    private void showModalDatePersian(Boolean boolDateDeptInbound) {
        // true chooses the return date, false the departure date, and the flag also decides which
        // request fields and label the selection writes.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity());
        datePickerDialog.setSelectionMode(DateRangeCalendarView.SelectionMode.Single);
        datePickerDialog.setCanceledOnTouchOutside(true);

        try {
            if (boolDateDeptInbound) {
                // A return date may not precede departure, so the stored Persian departure date,
                // split on '/', becomes both the minimum and the start. The month is lowered by
                // one to match the calendar's month numbering, and the listener adds it back. With
                // no stored departure, or text that does not parse, the catch falls back to today.
                String[] dateInboundSplit = searchTrainRequest.getDepartureGoPersian().split("/");
                PersianCalendar calendarDay = new PersianCalendar();
                calendarDay.setPersianDate(Integer.parseInt(dateInboundSplit[0]), Integer.parseInt(dateInboundSplit[1]) - 1, Integer.parseInt(dateInboundSplit[2]));
                datePickerDialog.setMinDate(calendarDay);
                datePickerDialog.setCurrentDate(calendarDay);
            } else {
                datePickerDialog.setMinDate(new PersianCalendar());
                datePickerDialog.setCurrentDate(new PersianCalendar());
            }
        } catch (Exception e) {
            datePickerDialog.setMinDate(new PersianCalendar());
            datePickerDialog.setCurrentDate(new PersianCalendar());
        }

        datePickerDialog.setShowGregorianDate(true);
        datePickerDialog.setSelectedDateCircleColor(getResources().getColor(R.color.primary));
        datePickerDialog.setRangeStripColor(getResources().getColor(R.color.primary));
        datePickerDialog.setOnSingleDateSelectedListener(new DatePickerDialog.OnSingleDateSelectedListener() {
            @Override
            public void onSingleDateSelected(PersianCalendar day) {
                AppCompatTextView tv_DepartureInbound = view.findViewById(R.id.tvDate_DepartureInboundTrain);
                AppCompatTextView tv_DepartureGo = view.findViewById(R.id.tvDate_DepartureGoTrain);
                saman.zamani.persiandate.PersianDate holder = new saman.zamani.persiandate.PersianDate();
                // The +1 reverses the month shift used when seeding the calendar. The Jalali date
                // is then converted to a java.util.Date and formatted as yyyy-MM-dd. The request
                // keeps both this Gregorian value and the Persian short form.
                holder.initJalaliDate(day.getPersianYear(), day.getPersianMonth() + 1, day.getPersianDay());
                String gregorianDate = DateFormat.format("yyyy-MM-dd", holder.toDate()).toString();

                if (boolDateDeptInbound) {
                    tv_DepartureInbound.setText(String.format("%s , %s", day.getPersianShortDate(), gregorianDate));
                    searchTrainRequest.setInboundDate(gregorianDate);
                    searchTrainRequest.setInboundDatePersian(day.getPersianShortDate());
                    // After a return date is picked, runOperation can still open a missing city
                    // picker or the departure dialog.
                    runOperation();
                } else {
                    tv_DepartureGo.setText(String.format("%s , %s", day.getPersianShortDate(), gregorianDate));
                    searchTrainRequest.setDepartureGo(gregorianDate);
                    searchTrainRequest.setDepartureGoPersian(day.getPersianShortDate());
                    // A new departure clears any return date and its label, since the old return
                    // date may now fall before the new minimum.
                    searchTrainRequest.setInboundDate("");
                    searchTrainRequest.setInboundDatePersian("");
                    tv_DepartureInbound.setText("");
                }
            }
        });

        datePickerDialog.showDialog();
    }
    //endregion

    //region override
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps searchTrainRequest and the cached view across configuration
        // changes, which is why onCreateView can hand back the old view.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_search_train_v2, container, false);
            initialComponentFragment();
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // This runs after onCreateView, so a saved request replaces the fresh one built in
            // initialComponentFragment.
            searchTrainRequest = savedInstanceState.getParcelable(SearchTrainRequest.class.getName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable(SearchTrainRequest.class.getName(), searchTrainRequest);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, not the result code; the picker replies with
        // SERVICE_ID_TRAIN_DOMESTIC. Leaving the picker through back or the toolbar returns no
        // data, which this guard ignores.
        if (requestCode == 100 && data != null && data.getExtras() != null) {
            CityTrain cityTrain = data.getExtras().getParcelable(CityTrain.class.getName());
            setupPlaceTrainDomestic(data.getExtras().getBoolean(SearchPlaceTrainMainActivity.INTENT_HAS_TAKE_OFF), cityTrain);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    //endregion

    private final CallBackObject<HashMap<String, String>> callBackObject = new CallBackObject<HashMap<String, String>>() {
        @Override
        public void getItem(HashMap<String, String> data) {
            // Reads the sheet's map. kpt feeds setType; kpca, kpcc and kpci feed the adult, child
            // and infant counts with defaults 1, 0 and 0; khfc feeds the compartment flag with
            // default "0". Boolean.parseBoolean is true only for "true" in any case, so "0" means
            // false. Example: {kpt="1", kpca="2"} stores type 1, 2 adults, 0 children, 0 infants
            // and no compartment.
            String kpt = data.get("kpt");
            String kpca = data.containsKey("kpca") ? data.get("kpca") : "1";
            String kpcc = data.containsKey("kpcc") ? data.get("kpcc") : "0";
            String kpci = data.containsKey("kpci") ? data.get("kpci") : "0";
            String tempKHFC = data.containsKey("khfc") ? data.get("khfc") : "0";
            boolean xfc = Boolean.parseBoolean(tempKHFC);
            TextView textViewPassenger = view.findViewById(R.id.tv_passengers_train);
            searchTrainRequest.setType(kpt);
            searchTrainRequest.setAdult(Integer.parseInt(Objects.requireNonNull(kpca)));
            searchTrainRequest.setChild(Integer.parseInt(Objects.requireNonNull(kpcc)));
            searchTrainRequest.setInfant(Integer.parseInt(Objects.requireNonNull(kpci)));
            searchTrainRequest.setCompartment(xfc);

            // Type "3" picks the VIP label, "1" the first-class label and anything else the family
            // label. A fixed Persian prefix is added in front when the compartment flag is set.
            if (kpt.contentEquals("3")) {
                textViewPassenger.setText(String.format("%s %s , %s:%s", (xfc ? ",کوپه دربست" : ""), getString(R.string.vip), getString(R.string.passenger), searchTrainRequest.getPassengerCount()));
            } else if (kpt.contentEquals("1")) {
                textViewPassenger.setText(String.format("%s %s , %s:%s", (xfc ? ",کوپه دربست" : ""), getString(R.string.firstClass), getString(R.string.passenger), searchTrainRequest.getPassengerCount()));
            } else {
                textViewPassenger.setText(String.format("%s %s , %s:%s", (xfc ? ",کوپه دربست" : ""), getString(R.string.family), getString(R.string.passenger), searchTrainRequest.getPassengerCount()));
            }
        }
    };
}
