/*
 * Searches international flights for one request through two providers and merges their answers
 * into one list, with sort controls and a direction toggle. onCreate takes the request from the
 * arguments. onCreateView inflates the layout once, and initialComponentFragment binds the views,
 * fills the route and date header, prepares the list and starts the search. Both provider calls
 * share the baseResponseNetwork callback. It reads listSearchId, which holds search ids from
 * successes and "-100" for failures and is reset on each search, to choose between results, a
 * not-found message and an offline message. Tapping a flight opens
 * InternationalFlightBottomSheetDialogFragment with that flight and the request.
 */
package ftc.com.findtaxisystem.serviceflight.international.fragment;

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
import ftc.com.findtaxisystem.serviceflight.international.adapter.NewInternationalFlightListAdapter;
import ftc.com.findtaxisystem.serviceflight.international.controller.ServicesInternationalFlightController;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightRequest;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightResponse;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightResponseDataItem;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

public class FragmentListInternationalFlight extends Fragment {

    private RecyclerView rvResult;
    /**
     * Replaced on each setupRecyclerView; the callbacks always add to and sort whichever adapter
     * is current.
     */
    private NewInternationalFlightListAdapter mAdapter;
    private View view;
    private InternationalFlightRequest internationalFlightRequest;
    private MessageBar messageBar;
    private ServicesInternationalFlightController servicesFlightController;
    private RelativeLayout filter;
    private Toolbar toolbar;
    /**
     * One entry per provider answer in the current search, a search id or "-100"; searchFlight
     * replaces it with an empty list.
     */
    private ArrayList<String> listSearchId;
    /**
     * One object serves both provider requests, so onStart and onFinish can each run twice per
     * search.
     */
    private BaseResponseNetwork<InternationalFlightResponse> baseResponseNetwork = new BaseResponseNetwork<InternationalFlightResponse>() {
        @Override
        public void onStart() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Looked up again here because the toolbar belongs to the activity, not to
                        // this fragment's layout.
                        toolbar = getActivity().findViewById(R.id.toolbarFragmentFLights);
                        toolbar.showProgress();
                        // The cancel button leaves the screen through the activity's back
                        // handling.
                        messageBar.showAnimatedMessage("anim_flght.json", getString(R.string.plese_wait), getString(R.string.cancel), new View.OnClickListener() {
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
        public void onSuccess(final InternationalFlightResponse response) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null answer after at least one earlier answer only hides the
                            // message. A null first answer goes to the else branch, where
                            // getSearchid throws and the catch shows not found. For example, a
                            // failure ("-100" recorded) followed by null gives size 1, so the
                            // filter appears.
                            if (response == null && listSearchId.size() > 0) {
                                messageBar.hide();
                                filter.setVisibility(View.VISIBLE);
                            } else {
                                // Each provider's items are appended, so results from both
                                // providers end up in one adapter.
                                listSearchId.add(response.getSearchid());
                                filter.setVisibility(View.VISIBLE);
                                mAdapter.addItems(response.getDatalist());
                                messageBar.hide();
                                setupSort(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            messageBar.showMessageWithButton(getString(R.string.not_found_national), getString(R.string.try_again), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().onBackPressed();
                                }
                            });
                        }

                        // Runs after every answer, including the error path, so newly added items
                        // follow the selected sort: money if that button is checked, otherwise
                        // time.
                        RadioGroup radioGroup = view.findViewById(R.id.rgdFilteringFlight);
                        if (radioGroup.getCheckedRadioButtonId()
                                == R.id.rbtnFlightSortMoney) {
                            mAdapter.sortByMoney();
                        } else {
                            mAdapter.sortByTime();
                        }
                    }
                });
            }
        }

        @Override
        public void onError(final String errorMessage) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Not found is reported when the one earlier answer was a failure too. In
                        // every other case "-100" is recorded as a placeholder, so the next answer
                        // sees a count of one.
                        if (listSearchId.size()==1 && listSearchId.contains("-100")) {
                            setupSort(View.GONE);
                            String textToSay = getString(R.string.not_found_national);
                            messageBar.showMessageWithButton(textToSay, getString(R.string.try_again), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    searchFlight();
                                }
                            });
                        }else{
                            listSearchId.add("-100");
                        }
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
                        // The offline message appears while no results have been recorded. A
                        // failure after results leaves them alone.
                        if (listSearchId.size() == 0 || listSearchId.contains("-100")) {
                            setupSort(View.GONE);
                            // Retry restarts both provider requests with a fresh listSearchId.
                            messageBar.showMessageWithButton(getString(R.string.no_internet_connection), getString(R.string.try_again), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    searchFlight();
                                }
                            });
                        }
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
                        // Called at the end of each request; toolbar was already set by
                        // initialComponentFragment or onStart.
                        toolbar.hideProgress();
                    }
                });
            }
        }
    };
    private SelectItemBase<InternationalFlightResponseDataItem> selectItemFlightDomestic = new SelectItemBase<InternationalFlightResponseDataItem>() {
        @Override
        public void onSelect(InternationalFlightResponseDataItem selectedItem, int position) {
            // The bottom sheet gets the tapped flight and the current request, shown under an
            // empty tag.
            InternationalFlightBottomSheetDialogFragment.newInstance(selectedItem, internationalFlightRequest).show(getActivity().getSupportFragmentManager(), "");
        }
    };

    /**
     * Order matters: views and controller must be bound before setupRecyclerView uses filter and
     * rvResult and before searchFlight uses the controller.
     */
    private void initialComponentFragment() {
        toolbar = getActivity().findViewById(R.id.toolbarFragmentFLights);
        messageBar = view.findViewById(R.id.mbFragmentFlight);
        filter = view.findViewById(R.id.rlFilter);
        rvResult = view.findViewById(R.id.rvListFlight);
        servicesFlightController = new ServicesInternationalFlightController(getActivity());
        setupLayoutMovement();
        setupRecyclerView();
        searchFlight();
    }

    public static FragmentListInternationalFlight newInstance(InternationalFlightRequest internationalFlightRequest) {
        Bundle args = new Bundle();
        FragmentListInternationalFlight fragment = new FragmentListInternationalFlight();
        args.putSerializable(InternationalFlightRequest.class.getName(), internationalFlightRequest);
        fragment.setArguments(args);
        return fragment;
    }

    // Sends the request once per type; every answer comes back through baseResponseNetwork.
    private void searchFlight() {
        listSearchId = new ArrayList<>();
        // The type is set on the same request object right before each call: "4" for
        // searchFlightCharterme, "2" for searchFlightflightio.
        internationalFlightRequest.setType("4");
        servicesFlightController.searchFlightCharterme(internationalFlightRequest, baseResponseNetwork);
        internationalFlightRequest.setType("2");
        servicesFlightController.searchFlightflightio(internationalFlightRequest, baseResponseNetwork);
    }

    private void setupLayoutMovement() {
        RadioGroup radioGroup = view.findViewById(R.id.rg_movment);
        RadioButton rbToSource = view.findViewById(R.id.rb_myrtle_beach);
        // rbToSource is labelled destination to source and rbToDestination source to destination,
        // so the two buttons show the two directions of the route.
        RadioButton rbToDestination = view.findViewById(R.id.rb_khorasan);
        rbToSource.setText(String.format("%s %s %s",
                internationalFlightRequest.getDestination(),
                getString(R.string.toTo),
                internationalFlightRequest.getSource()));
        rbToDestination.setText(String.format("%s %s %s",
                internationalFlightRequest.getSource(),
                getString(R.string.toTo),
                internationalFlightRequest.getDestination()));

        TextView tvDepartureDate = view.findViewById(R.id.tv_select_nationl);
        // The Persian departure date is split on "/" into year, month and day and parsed as
        // integers; a value without three numeric parts throws here.
        String[] splitDate = internationalFlightRequest.getDepartureGoPersian().split("/");
        ir.hamsaa.persiandatepicker.util.PersianCalendar persianCalendar = new ir.hamsaa.persiandatepicker.util.PersianCalendar();
        persianCalendar.setPersianDate(Integer.valueOf(splitDate[0]), Integer.valueOf(splitDate[1]), Integer.valueOf(splitDate[2]));
        String month = persianCalendar.getPersianMonthName();

        // Shown as weekday, day, month name and year.
        tvDepartureDate.setText(String.format("%s ,%s %s , %s",
                persianCalendar.getPersianWeekDayName(),
                splitDate[2],
                month,
                splitDate[0]));

        // Every change of checked button swaps source and destination, codes and Persian names, in
        // the request, then rebuilds the list and searches again. The checked id is not read, so
        // each toggle just flips direction.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String tempSourcePersian = internationalFlightRequest.getSourcePersian();
                String tempSource = internationalFlightRequest.getSource();
                internationalFlightRequest.setSource(internationalFlightRequest.getDestination());
                internationalFlightRequest.setSourcePersian(internationalFlightRequest.getDestinationPersian());
                internationalFlightRequest.setDestination(tempSource);
                internationalFlightRequest.setDestinationPersian(tempSourcePersian);
                setupRecyclerView();
                searchFlight();
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Runs after onCreateView here, so the view and search already use the request from
            // onCreate.
            internationalFlightRequest = (InternationalFlightRequest) savedInstanceState.getSerializable(InternationalFlightRequest.class.getName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (getArguments() != null) {
            internationalFlightRequest = (InternationalFlightRequest) getArguments().getSerializable(InternationalFlightRequest.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This class never clears view, so for a retained instance the first inflated view is
        // returned again and setup plus the initial search run only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_internation_flight_list, container, false);
            initialComponentFragment();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putSerializable(InternationalFlightRequest.class.getName(), internationalFlightRequest);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Hides the filter until an answer arrives and replaces the adapter with an empty one after
     * clearing the old list. On an exception it offers a retry that searches again.
     */
    private void setupRecyclerView() {
        try {
            filter.setVisibility(View.INVISIBLE);
            rvResult.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rvResult.setLayoutManager(mLayoutManager);
            rvResult.setItemAnimator(new DefaultItemAnimator());
            if (mAdapter != null)
                mAdapter.clearList();
            mAdapter = new NewInternationalFlightListAdapter(getActivity(), selectItemFlightDomestic);
            rvResult.setAdapter(mAdapter);
        } catch (Exception e) {
            messageBar.showMessageWithButton(getString(R.string.seements_not_found), getString(R.string.try_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchFlight();
                }
            });
        }
    }

    /**
     * Shows or hides the sort group; the listener is installed only when showing, and each call
     * replaces the previous listener.
     */
    private void setupSort(int visibility) {
        final RadioGroup radioGroup = view.findViewById(R.id.rgdFilteringFlight);
        radioGroup.setVisibility(visibility);
        if (visibility == View.GONE)
            return;
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtnFlightSortTime) {
                    mAdapter.sortByTime();
                } else if (checkedId == R.id.rbtnFlightSortMoney) {
                    mAdapter.sortByMoney();
                }
            }
        });
    }

}
