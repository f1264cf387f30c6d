/*
 * Searches one-way domestic flights for a DomesticRequest through ServicesFlightController and
 * lists the results in a NewDomesticListAdapter. Each search callback switches to the UI thread
 * and drives a MessageBar that shows loading, error or retry states, and it also shows or hides
 * the sort controls. A direction toggle swaps source and destination in the shared request, resets
 * the adapter and searches again. A broadcast with the action "INTENT_ACTION_REFRESH_FLIGHT" also
 * re-runs the search. Choosing a flight adds FragmentListDetailsDomesticFlight into the main
 * content container.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.controller.ServicesFlightController;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.adapter.NewDomesticListAdapter;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticFlight;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticFlightResponse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticRequest;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;

public class FragmentListWentDomestic extends Fragment {

    private View view;
    /**
     * Mutated in place by the direction toggle, so the saved state always holds the current
     * direction.
     */
    private DomesticRequest domesticRequest;
    private MessageBar messageBar;
    private ServicesFlightController servicesFlightController;
    private RecyclerView rvResult;
    private NewDomesticListAdapter mAdapter;


    public FragmentListWentDomestic() {

    }

    /**
     * The request is passed as a Serializable in arguments, keyed by its class name; onCreate,
     * onSaveInstanceState and onActivityCreated use the same key.
     */
    public static FragmentListWentDomestic newInstance(DomesticRequest domesticRequest) {
        Bundle args = new Bundle();
        FragmentListWentDomestic fragment = new FragmentListWentDomestic();
        args.putSerializable(DomesticRequest.class.getName(), domesticRequest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the request across configuration changes; the view is cleared
        // in onDestroyView and rebuilt for each new activity.
        setRetainInstance(true);

        if (getArguments() != null) {
            domesticRequest = (DomesticRequest) getArguments().getSerializable(DomesticRequest.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each new view runs initialComponentFragment again, which registers the receiver once per
        // view. onDestroyView pairs that with an unregister.
        if (view == null) {
            view = inflater.inflate(R.layout.domestic_flight_fragment_list_went, container, false);
            initialComponentFragment();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // so the catch covers the case where registration failed.
            getActivity().unregisterReceiver(changeBroadcastReceiver);
        } catch (Exception e) {

        }
        view = null;
    }

    /**
     * The views and the controller are looked up first because every later step uses them.
     * setupRecyclerView must run before searchFlight so an adapter exists when results arrive. A
     * failure in these steps, such as an unparsable date, leaves the screen with a back press.
     */
    private void initialComponentFragment() {
        messageBar = view.findViewById(R.id.msgBar);
        rvResult = view.findViewById(R.id.rvResult);
        servicesFlightController = new ServicesFlightController(getActivity());

        setupChangeBroadcastReceiver();

        try {
            setupLayoutMovement();
            setupRecyclerView();
            searchFlight();
        } catch (Exception e) {
            getActivity().onBackPressed();
        }

    }

    private void setupChangeBroadcastReceiver() {

        try {
            IntentFilter intentFilters = new IntentFilter();

            intentFilters.addAction("INTENT_ACTION_REFRESH_FLIGHT");

            getActivity().registerReceiver(changeBroadcastReceiver, intentFilters);
        } catch (Exception e) {

        }


    }

    /**
     * The callbacks may arrive off the main thread, so each one posts its UI work with
     * runOnUiThread. Each is skipped when the fragment has no activity. The sort controls are
     * visible only while results are shown.
     */
    public void searchFlight() {

        servicesFlightController.searchFlight(domesticRequest, new BaseResponseNetwork<DomesticFlightResponse>() {
            @Override
            public void onSuccess(DomesticFlightResponse response) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                setupSort(View.VISIBLE);
                                // If adding the results throws, for example because the response
                                // has no data, the "flight not exist" message is shown instead.
                                // Its button goes back rather than retrying.
                                mAdapter.addItems(response.getData());
                                messageBar.hide();
                            } catch (Exception e) {
                                setupSort(View.INVISIBLE);
                                messageBar.showMessageWithButton(getString(R.string.flight_not_exist), getString(R.string.register_try_again), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getActivity().onBackPressed();
                                    }
                                });
                            }

                        }
                    });
            }

            @Override
            public void onError(String errMessage) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setupSort(View.INVISIBLE);
                            // Shows the error text from the controller; its retry button runs the
                            // same search again with the current request.
                            messageBar.showMessageWithButton(errMessage, getString(R.string.register_try_again), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    searchFlight();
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
                            setupSort(View.INVISIBLE);
                            messageBar.showMessageWithButton(getString(R.string.internet_not_exist), getString(R.string.register_try_again), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    searchFlight();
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
                            setupSort(View.INVISIBLE);
                            // Shown while the request runs, with a back button that abandons the
                            // search.
                            messageBar.showLoading("anim_flght.json", getString(R.string.flight_waiting), getString(R.string.back), new View.OnClickListener() {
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
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
            }
        });

    }

    private void setupLayoutMovement() {

        RadioGroup radioGroup = view.findViewById(R.id.movementGroup);
        // A new view must not get the old check back; that would fire the listener and search again.
        radioGroup.setSaveFromParentEnabled(false);
        RadioButton RBGo = view.findViewById(R.id.radioGo);
        RadioButton RBReturn = view.findViewById(R.id.radioReturn);

        // The go button shows destination, then source, and the return button shows source, then
        // destination, joined by the to_ string.
        RBGo.setText(String.format("%s %s %s", domesticRequest.getDestinationPersian(), getString(R.string.to_), domesticRequest.getSourcePersian()));
        RBReturn.setText(String.format("%s %s %s", domesticRequest.getSourcePersian(), getString(R.string.to_), domesticRequest.getDestinationPersian()));

        TextView txtDate = view.findViewById(R.id.txtDate);

        // Expects the date as three slash-separated numbers in year/month/day order. For example,
        // "1398/05/12" produces the weekday name, then ",12 ", the month name, and ", 1398". A
        // part that is missing or not numeric throws, which initialComponentFragment handles.
        String[] arrStartDate = domesticRequest.getDepartureGoPersian().split("/");


        PersianCalendar dateStart = new PersianCalendar();
        dateStart.setPersianDate(Integer.parseInt(arrStartDate[0]), Integer.parseInt(arrStartDate[1]), Integer.parseInt(arrStartDate[2]));
        String dayName = dateStart.getPersianMonthName();


        txtDate.setText(String.format("%s ,%s %s , %s", dateStart.getPersianWeekDayName(), arrStartDate[2], dayName, arrStartDate[0]));

        // Any change of check swaps the direction, so each flip between the two buttons reverses
        // source and destination.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // swap source and destination, then search again
                String namePersian = domesticRequest.getSourcePersian();
                String nameEnglish = domesticRequest.getSource();

                domesticRequest.setSource(domesticRequest.getDestination());
                domesticRequest.setSourcePersian(domesticRequest.getDestinationPersian());
                domesticRequest.setDestination(nameEnglish);
                domesticRequest.setDestinationPersian(namePersian);

                // A fresh, empty adapter drops the previous direction's flights before the new
                // search adds its results.
                setupRecyclerView();
                searchFlight();
            }
        });

    }

    private void setupRecyclerView() {
        try {
            rvResult.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvResult.setLayoutManager(layoutManager);
            rvResult.setItemAnimator(new DefaultItemAnimator());

            ArrayList<DomesticFlight> listDomestic = new ArrayList<>();

            mAdapter = new NewDomesticListAdapter(getActivity(), listDomestic, selectItemFlightDomestic);
            rvResult.setAdapter(mAdapter);
        } catch (Exception e) {
            // If building the adapter fails, a message with a retry button is shown instead of the
            // list.
            messageBar.showMessageWithButton(getString(R.string.serviceFlight_not_exist), getString(R.string.register_try_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchFlight();
                }
            });
        }


    }

    /**
     * Both the container and the group take the given visibility. Callers here pass only VISIBLE
     * or INVISIBLE, so the sort listener is attached again on each call.
     */
    private void setupSort(int visible) {
        RelativeLayout relativeLayoutSort = view.findViewById(R.id.relativeLayoutSort);

        relativeLayoutSort.setVisibility(visible);

        RadioGroup radioGroupSort = view.findViewById(R.id.radioGroupSort);

        radioGroupSort.setVisibility(visible);

        if (visible == View.GONE) return;

        radioGroupSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than radioTime and radioPrice leave the order as it is.
                if (checkedId == R.id.radioTime) {
                    mAdapter.sortByTime();
                } else if (checkedId == R.id.radioPrice) {
                    mAdapter.sortByMoney();
                }
            }
        });

    }

    SelectItemBase<DomesticFlight> selectItemFlightDomestic = new SelectItemBase<DomesticFlight>() {
        @Override
        public void onSelect(DomesticFlight flight, int position) {
            // Adds the details screen for the tapped flight into contentMain through
            // FragmentNavigator.
            FragmentNavigator.addFragment(getActivity().getSupportFragmentManager(), FragmentListDetailsDomesticFlight.newInstance(flight), R.id.contentMain);
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putSerializable(DomesticRequest.class.getName(), domesticRequest);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // Replaces the argument value with the saved request, keeping any direction swap made
            // before the state was saved.
            domesticRequest = (DomesticRequest) savedInstanceState.getSerializable(DomesticRequest.class.getName());
        }
    }

    /**
     * Registered for the single refresh action and re-runs the search with the current request.
     * Errors such as a null action are swallowed.
     */
    private final BroadcastReceiver changeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("INTENT_ACTION_REFRESH_FLIGHT")) {
                    searchFlight();
                }
            } catch (Exception e) {

            }

        }
    };
}
