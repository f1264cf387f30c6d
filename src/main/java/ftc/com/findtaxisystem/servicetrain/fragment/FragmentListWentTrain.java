/*
 * Shows the trains for one route and date, loaded in three chained stages. TrainDataLoader turns
 * the kept SearchTrainRequest into service request data, ApiService sends that data, and
 * TrainDataLoader translates the reply into train items for the adapter. Each stage reports
 * through a BaseResponseNetwork callback that posts to the UI thread and drives messageBar; the
 * helper callback, runnable and listener classes in this package handle the later two stages.
 * Checking the other direction in the route group swaps source and destination and restarts the
 * chain with a fresh adapter.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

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
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForRequestData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForResponseData;
import app.network.ApiService;
import ftc.com.findtaxisystem.servicetrain.controller.TrainDataLoader;
import ftc.com.findtaxisystem.servicetrain.adapter.NewTrainsListAdapter;
import ftc.com.findtaxisystem.servicetrain.model.SearchTrainRequest;
import ftc.com.findtaxisystem.servicetrain.model.raja.RajaTrainResponseItem;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public class FragmentListWentTrain extends Fragment {

    /**
     * Package-visible because the helper runnables in this package show their loading, error and
     * retry messages on it.
     */
    MessageBar messageBar;
    /**
     * Package-visible so ShowTrainListRunnable can add translated items. Each setupRecyclerView
     * call replaces it, so results go to whichever adapter is current when they arrive.
     */
    NewTrainsListAdapter mAdapter;
    private View view;
    private RecyclerView rvResult;
    /**
     * Route and date being searched. The direction listener changes it in place, and it is passed
     * to the adapter and to the detail fragment.
     */
    private SearchTrainRequest searchTrainRequest;
    private TrainDataLoader servicesTrainController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so mAdapter and searchTrainRequest
        // survive; view is dropped on detach and rebuilt for the new activity.
        setRetainInstance(true);
        // The request comes from the arguments set by newInstance. setupLayoutMovement reads it
        // without a null check, so the fragment must be created through newInstance.
        if (getArguments() != null) {
            searchTrainRequest = getArguments().getParcelable(SearchTrainRequest.class.getName());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup and the lookup run on each inflation, including after recreation, since view is
        // dropped on detach.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_list_register_train, container, false);
            initialComponentFragment();
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        view = null;
    }

    /**
     * Order matters. messageBar must exist first, because setupRecyclerView's error path and every
     * load callback show messages on it. The adapter is built before getServiceTrain, so results
     * from the chain have an adapter to go into.
     */
    private void initialComponentFragment() {
        setupMessageBar();
        setupSort(View.GONE);
        setupLayoutMovement();
        setupRecyclerView();
        getServiceTrain();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            searchTrainRequest = savedInstanceState.getParcelable(SearchTrainRequest.class.getName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Uses the same class-name key as the arguments, so one key identifies the request
        // wherever it is stored.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable(SearchTrainRequest.class.getName(), searchTrainRequest);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Stores the request under the request class's name, the key that onCreate and
     * onActivityCreated read back.
     */
    public static FragmentListWentTrain newInstance(final SearchTrainRequest searchTrainRequest) {
        Bundle bundle = new Bundle();
        FragmentListWentTrain fragment = new FragmentListWentTrain();
        bundle.putParcelable(SearchTrainRequest.class.getName(), searchTrainRequest);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Starts the first stage with a new TrainDataLoader bound to the current activity, reporting
     * to responseNetworkGetServiceTrain. The retry buttons and the direction listener call it too.
     * An exception thrown while starting is discarded here, so no message is shown for it.
     */
    private void getServiceTrain() {
        try {
            new TrainDataLoader(getActivity()).getServiceTrain(searchTrainRequest, responseNetworkGetServiceTrain);
        } catch (Exception err) {
            //ignor
        }
    }

    private void setupLayoutMovement() {

        RadioGroup rgRoutMovement = view.findViewById(R.id.rg_rout_movement);
        RadioButton rbRoutMovementGo = view.findViewById(R.id.rb_rout_movement_go);
        RadioButton rbRoutMovementReturn = view.findViewById(R.id.rb_rout_movement_return);
        // A new view must not get the old check back; that would fire the listener below and
        // flip the kept request.
        rbRoutMovementGo.setSaveEnabled(false);
        rbRoutMovementReturn.setSaveEnabled(false);

        // The go button reads destination, label, source, and the return button reads the reverse:
        // for source A and destination B they read "B label A" and "A label B".
        rbRoutMovementGo.setText(String.format("%s %s %s", searchTrainRequest.getDestinationPersian(), getString(R.string.label_start_end_point), searchTrainRequest.getSourcePersian()));
        rbRoutMovementReturn.setText(String.format("%s %s %s", searchTrainRequest.getSourcePersian(), getString(R.string.label_start_end_point), searchTrainRequest.getDestinationPersian()));

        TextView tvDate = view.findViewById(R.id.tv_date_go);
        // The Persian departure date must be three numeric parts joined by '/', or the indexing
        // and parseInt below throw. The parts go to setPersianDate in order, so for Y/M/D the text
        // reads "weekday ,D monthname , Y".
        String[] arrayDate = searchTrainRequest.getDepartureGoPersian().split("/");

        PersianCalendar persianDate = new PersianCalendar();
        persianDate.setPersianDate(Integer.parseInt(arrayDate[0]), Integer.parseInt(arrayDate[1]), Integer.parseInt(arrayDate[2]));

        String month = persianDate.getPersianMonthName();
        String weekday = persianDate.getPersianWeekDayName();

        tvDate.setText(String.format("%s ,%s %s , %s", weekday, arrayDate[2], month, arrayDate[0]));

        // Fires on every check change without looking at which button was checked. Each change
        // swaps source and destination, in both the Persian and the plain fields, so source A /
        // destination B becomes B / A and a second change restores A / B. The old source is read
        // first because setSource overwrites it. After the swap, sort is hidden, the adapter is
        // rebuilt and the whole chain reruns.
        rgRoutMovement.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup radioGroup, int id) {
                String source = searchTrainRequest.getSourcePersian();
                String sourceEnglish = searchTrainRequest.getSource();

                searchTrainRequest.setSource(searchTrainRequest.getDestination());
                searchTrainRequest.setSourcePersian(searchTrainRequest.getDestinationPersian());
                searchTrainRequest.setDestination(sourceEnglish);
                searchTrainRequest.setDestinationPersian(source);
                setupSort(View.GONE);
                setupRecyclerView();

                getServiceTrain();
            }
        });
    }

    private void setupMessageBar() {
        messageBar = view.findViewById(R.id.messageBar);
        messageBar.hide();
    }

    private void setupRecyclerView() {
        try {
            rvResult = view.findViewById(R.id.rv_list_services);
            rvResult.setHasFixedSize(true);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            rvResult.setLayoutManager(linearLayoutManager);
            rvResult.setItemAnimator(new DefaultItemAnimator());

            // The old adapter is emptied before it is replaced, so its rows do not linger.
            if (mAdapter != null) mAdapter.clearList();
            mAdapter = new NewTrainsListAdapter(getActivity(), searchTrainRequest);
            // A tapped train opens its detail fragment in place_holder only when getAvail() is
            // above zero; zero or less shows a no-seat toast instead.
            mAdapter.setSelectItemFlightDomestic(new SelectItemBase<RajaTrainResponseItem>() {
                @Override
                public void onSelect(RajaTrainResponseItem obj, int position) {
                    if (obj.getAvail() > 0) {
                        FragmentNavigator.addFragment(getActivity().getSupportFragmentManager(), FragmentListDetailsDomesticTrain.newInstance(obj, searchTrainRequest), R.id.place_holder);
                    } else {
                        ToastUtil.show(getActivity(), getString(R.string.no_seat_available));
                    }
                }
            });
            rvResult.setAdapter(mAdapter);
        } catch (Exception ignore) {
            // Reached if building the list throws. The retry button restarts the whole chain, and
            // this path depends on messageBar already being set up.
            messageBar.showMessageWithButton(getString(R.string.hint_msg_not_loading_data), getString(R.string.key_retry_try), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getServiceTrain();
                }
            });
        }
    }

    /**
     * Callback for the first stage. Each method does nothing when the fragment has no activity,
     * and otherwise posts its UI work through runOnUiThread, so view changes happen on the UI
     * thread whichever thread reports.
     */
    private final BaseResponseNetwork<GetServiceForRequestData> responseNetworkGetServiceTrain = new BaseResponseNetwork<GetServiceForRequestData>() {
        @Override
        public void onStart() {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageBar.showAnimatedMessage("line_animation.json", getString(R.string.msg_loading_get_data), getString(R.string.key_backpress), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().onBackPressed();
                            }
                        });
                    }
                });
        }

        @Override
        public void onSuccess(final GetServiceForRequestData obj) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null result gets a message whose button passes a back press to the
                            // activity. A non-null result hides the bar and goes straight to the
                            // second stage.
                            if (obj != null) {
                                messageBar.hide();
                                requestService(obj);

                            } else
                                messageBar.showMessageWithButton(getString(R.string.msg_notification), getString(R.string.key_retry_try), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getActivity().onBackPressed();
                                    }
                                });
                        } catch (Exception e) {
                            //ignor
                        }
                    }
                });
            }
        }

        @Override
        public void onError(String message) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Errors in this stage, including the connection error below, hide sort
                        // and offer a retry that rebuilds the request data from the kept search
                        // request.
                        setupSort(View.GONE);
                        messageBar.showMessageWithButton(getString(R.string.msg_notification), getString(R.string.key_retry_try), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getServiceTrain();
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
                        setupSort(View.GONE);
                        messageBar.showMessageWithButton(getString(R.string.error_net_connection), getString(R.string.key_retry_try), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getServiceTrain();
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
    };

    /**
     * Second stage. ServiceSearchCallback keeps the same data, so its retry listeners resend it
     * without rebuilding it; that is why this method is package-visible.
     */
    final void requestService(GetServiceForRequestData data) {
        try {
            ApiService serviceRequestApi = new ApiService(getActivity());
            serviceRequestApi.requestService(data, new ServiceSearchCallback(this, data));
        } catch (Exception ignore) {
        }
    }

    /**
     * Third stage. TrainTranslateCallback keeps the response, so translation can be retried
     * without another network request.
     */
    final void translateTrainJson(GetServiceForResponseData data) {
        try {
            new TrainDataLoader(getActivity()).translateTrainJson(data, new TrainTranslateCallback(this, data));
        } catch (Exception ignore) {
        }
    }

    /**
     * Shows or hides the sort group and its container together. It installs the sort listener only
     * for a visibility other than GONE; hiding leaves any earlier listener on the group.
     */
    final void setupSort(final int visibility) {

        RelativeLayout llLoadSort = view.findViewById(R.id.ll_load_sort);
        RadioGroup radioGroup = view.findViewById(R.id.rg_sort);
        radioGroup.setVisibility(visibility);
        llLoadSort.setVisibility(visibility);

        if (visibility == View.GONE) {
            return;
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, int checkedId) {

                // Sorts mAdapter as it is when the check changes, so after a direction swap the
                // new adapter is sorted. Other ids are ignored.
                if (checkedId == R.id.rb_for_time) {
                    mAdapter.sortByTime();
                } else if (checkedId == R.id.rb_for_money) {
                    mAdapter.sortByMoney();
                }
            }
        });
    }
}
