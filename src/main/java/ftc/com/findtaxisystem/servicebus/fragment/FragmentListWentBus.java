/*
 * Lists the buses found for a route and date, lets the user reverse the route and sort the
 * results, and opens the details of a tapped trip. Each time onCreateView inflates a layout, it
 * wires the sort bar, the direction toggle and the list, then starts a search. The search result
 * comes back through baseResponseNetwork, which fills the adapter and switches the message bar,
 * the sort bar and the toolbar progress on the UI thread. The request object and the adapter are
 * shared state: a direction change rewrites the request in place, replaces the adapter and
 * searches again. Picking a trip replaces the home container with the details fragment, passing
 * the current request.
 */
package ftc.com.findtaxisystem.servicebus.fragment;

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
import ftc.com.findtaxisystem.servicebus.adapter.NewBusListAdapter;
import ftc.com.findtaxisystem.servicebus.model.BusRequest;
import ftc.com.findtaxisystem.servicebus.model.BusResponse;
import ftc.com.findtaxisystem.servicebus.model.BusResponseItem;
import ftc.com.findtaxisystem.servicebus.controller.BusConfigService;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

public class FragmentListWentBus extends Fragment {

    //region Params
    private View view;
    private RecyclerView rvResult;
    /**
     * Changed in place when the direction is toggled. The same object is passed to the details
     * fragment.
     */
    private BusRequest busRequest;
    /**
     * Replaced by setupRecyclerView on each direction change. Result callbacks and the sort
     * listener act on whichever adapter is current.
     */
    private NewBusListAdapter mAdapter;
    private MessageBar messageBar;
    /**
     * Created in initialComponentFragment. searchBus needs it to exist.
     */
    private BusConfigService servicesBusController;
    private RelativeLayout filter;

    private Toolbar toolbar;

    /**
     * Every callback does its work on the UI thread, and only while getActivity() is non-null.
     */
    private BaseResponseNetwork<BusResponse> baseResponseNetwork = new BaseResponseNetwork<BusResponse>() {

        @Override
        public void onStart() {

            if (getActivity() != null) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Looks the toolbar up again from the current activity before showing
                        // progress. onFinish hides that progress.
                        toolbar = getActivity().findViewById(R.id.toolbar);
                        toolbar.showProgress();

                        // The cancel button leaves the list by pressing back.
                        messageBar.showAnimatedMessage("bus_animation.json", getString(R.string.msg_please_wait_for_get_result), getString(R.string.hint_cancel), new View.OnClickListener() {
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
        public void onSuccess(BusResponse response) {

            if (getActivity() != null) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            // If this block throws, the sort bar stays hidden and the empty-result
                            // notice is shown with a button that goes back.
                            mAdapter.addItems(response.getItems());
                            setupSort(View.VISIBLE);
                            messageBar.hide();

                        } catch (Exception e) {

                            messageBar.showMessageWithButton(
                                    getString(R.string.msg_result_is_null_response),
                                    getString(R.string.try_again), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getActivity().onBackPressed();
                                        }
                                    });

                        }

                        // Whether or not the items were added, the list is then ordered by the
                        // checked button. rb_sort_money sorts by money. Any other value sorts by
                        // time, including -1 when nothing is checked.
                        RadioGroup rgSort = view.findViewById(R.id.rg_sort);
                        int checkedRadioButtonId = rgSort.getCheckedRadioButtonId();

                        if (checkedRadioButtonId == R.id.rb_sort_money) {
                            mAdapter.sortByMoney();
                        } else {
                            mAdapter.sortByTime();
                        }

                    }
                });

            }

        }

        @Override
        public void onNoData(final String message) {

            if (getActivity() != null) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // No bus on the route: the same notice as a result that cannot be listed.
                        setupSort(View.GONE);
                        messageBar.showMessageWithButton(
                                getString(R.string.msg_result_is_null_response),
                                getString(R.string.try_again), new View.OnClickListener() {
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
        public void onError(final String message) {

            if (getActivity() != null) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The retry button runs the search again with the current request.
                        setupSort(View.GONE);

                        messageBar.showMessageWithButton(
                                message,
                                getString(R.string.try_again),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        searchBus();
                                    }
                                }
                        );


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

                        // Hides the sort bar. The retry button repeats the search with the current
                        // request.
                        setupSort(View.GONE);

                        messageBar.showMessageWithButton(
                                getString(R.string.msg_connection_failed),
                                getString(R.string.try_again),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        searchBus();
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
                        // Ends the progress that onStart showed.
                        toolbar.hideProgress();
                    }
                });

            }

        }
    };
    //endregion

    //region SelectItem
    private SelectItemBase<BusResponseItem> selectItem = new SelectItemBase<BusResponseItem>() {
        // Opens the details of the tapped trip in home_container, passing the request as it stands
        // now.
        @Override
        public void onSelect(BusResponseItem object, int position) {

            FragmentNavigator.replace(
                    getActivity().getSupportFragmentManager(),
                    FragmentListDetailsDomesticBus.newInstance(object, busRequest),
                    R.id.home_container
            );

        }
    };
    //endregion

    //region MethodsFragment
    private void initialComponentFragment() {

        // The order matters. messageBar and rvResult must be found before setupRecyclerView, whose
        // catch uses messageBar. The controller must exist before searchBus.
        toolbar = getActivity().findViewById(R.id.toolbar);
        messageBar = view.findViewById(R.id.message_bar);
        rvResult = view.findViewById(R.id.rv_result);

        servicesBusController = new BusConfigService(getActivity());

        setupSort(View.GONE);
        setupLayoutMovement();
        setupRecyclerView();

        // The search starts here, so it runs again for each newly inflated view (after rotation too).
        searchBus();

    }

    /**
     * The request is stored as a Serializable under its class name, and onCreate reads it back
     * from there.
     */
    public static FragmentListWentBus newInstance(BusRequest busRequest) {

        Bundle args = new Bundle();
        FragmentListWentBus instance = new FragmentListWentBus();

        args.putSerializable(BusRequest.class.getName(), busRequest);
        instance.setArguments(args);

        return instance;
    }

    /**
     * Searches with whatever busRequest holds now, so after a toggle it searches the reversed
     * route. Results arrive in baseResponseNetwork.
     */
    private void searchBus() {
        servicesBusController.search(busRequest, baseResponseNetwork);
    }

    private void setupLayoutMovement() {


        RadioGroup radioGroup = view.findViewById(R.id.rg_go);
        RadioButton rbGo = view.findViewById(R.id.rb_movement_go);
        RadioButton rbBack = view.findViewById(R.id.rb_movement_back);
        // A new view must not get the old check back; that would fire the listener below and
        // flip the kept request.
        rbGo.setSaveEnabled(false);
        rbBack.setSaveEnabled(false);

        // rbGo shows the destination, the direction icon and then the source. rbBack shows the
        // source, the icon and then the destination.
        rbGo.setText(
                String.format("%s %s %s",
                        busRequest.getDestinationPersian(),
                        getString(R.string.direction_icon),
                        busRequest.getSourcePersian()));

        rbBack.setText(
                String.format("%s %s %s",
                        busRequest.getSourcePersian(),
                        getString(R.string.direction_icon),
                        busRequest.getDestinationPersian()));


        TextView txtDate = view.findViewById(R.id.txt_date);

        // The Persian date must have three slash-separated numeric parts: year, month and day.
        // Fewer parts, or parts that are not numbers, make this throw. The label then shows the
        // weekday name, the day, the month name and the year.
        String[] splitDate = busRequest.getDepartureGoPersian().split("/");
        ir.hamsaa.persiandatepicker.util.PersianCalendar pDate = new ir.hamsaa.persiandatepicker.util.PersianCalendar();
        pDate.setPersianDate(Integer.valueOf(splitDate[0]), Integer.valueOf(splitDate[1]), Integer.valueOf(splitDate[2]));
        String month = pDate.getPersianMonthName();

        txtDate.setText(String.format("%s ,%s %s , %s", pDate.getPersianWeekDayName(), splitDate[2], month, splitDate[0]));


        // Every check change swaps source and destination, both the codes and the Persian names,
        // whichever button was picked. Two toggles therefore restore the original route. The sort
        // bar is then hidden, a new adapter is made and the search runs again.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                String sourcePersian = busRequest.getSourcePersian();
                String source = busRequest.getSource();
                busRequest.setSource(busRequest.getDestination());
                busRequest.setSourcePersian(busRequest.getDestinationPersian());
                busRequest.setDestination(source);
                busRequest.setDestinationPersian(sourcePersian);

                setupSort(View.GONE);
                setupRecyclerView();
                searchBus();

            }
        });

    }

    /**
     * Clears the old adapter before replacing it. The new adapter gets the city names from the
     * current request. On an exception, the list-not-found notice is shown with a retry that
     * searches again.
     */
    private void setupRecyclerView() {

        try {

            rvResult.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rvResult.setLayoutManager(mLayoutManager);
            rvResult.setItemAnimator(new DefaultItemAnimator());

            if (mAdapter != null)
                mAdapter.clearList();

            mAdapter = new NewBusListAdapter(getActivity(), selectItem);
            mAdapter.setCity(busRequest.getSourcePersian(), busRequest.getDestinationPersian());
            rvResult.setAdapter(mAdapter);

        } catch (Exception e) {

            messageBar.showMessageWithButton(getString(R.string.list_not_found), getString(R.string.try_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchBus();
                }
            });

        }
    }

    /**
     * Shows or hides the filter layout and the sort group together. The sort listener is attached
     * only when the bar is made visible, and each visible call replaces the previous listener.
     */
    private void setupSort(int visibilityStatus) {

        filter = view.findViewById(R.id.rl_filter);
        RadioGroup rgSort = view.findViewById(R.id.rg_sort);

        rgSort.setVisibility(visibilityStatus);
        filter.setVisibility(visibilityStatus);

        if (visibilityStatus == View.GONE) {
            return;
        }

        rgSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                if (checkedId == R.id.rb_sort_time) {
                    mAdapter.sortByTime();
                } else if (checkedId == R.id.rb_sort_money) {
                    mAdapter.sortByMoney();
                }

            }
        });
    }
    //endregion

    //region LifecycleFragment

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has already started a search with the request from the arguments
        // or the kept field. Values read back here only affect later searches.
        if (savedInstanceState != null) {
            busRequest = (BusRequest) savedInstanceState.getSerializable(BusRequest.class.getName());
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields; view is dropped on detach, so onCreateView
        // inflates again with the new activity and repeats setup and the first search.
        setRetainInstance(true);

        // A retained fragment's onCreate is not repeated when its activity is recreated, so the
        // arguments do not undo a route that was later swapped.
        if (getArguments() != null) {
            busRequest = (BusRequest) getArguments()
                    .getSerializable(BusRequest.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the view makes the next onCreateView inflate and search again.
        view = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bus_result_list, container, false);

            initialComponentFragment();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saves the current request, which may already be swapped.
        if (outState != null)
            outState.putSerializable(BusRequest.class.getName(), busRequest);

        super.onSaveInstanceState(outState);
    }
    //endregion
}
