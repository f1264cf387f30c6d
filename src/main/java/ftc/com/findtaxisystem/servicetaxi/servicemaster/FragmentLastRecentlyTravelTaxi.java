/*
 * Shows the user's recent taxi trips in a vertical list, with a horizontal row of service-type
 * labels that filters it. onCreateView inflates the layout once and builds both lists with empty
 * adapters, then getGetUserTrip requests the trips through ChargeApi. Each network callback posts
 * to the UI thread and moves the shared MessageBar between loading, error, retry and hidden
 * states. On success the trips fill the list adapter, and groupByServiceType derives the filter
 * labels from the same result. An unauthorized reply clears the session and closes the activity.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.data.api.ChargeApi;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.LastRecentlyTravelTaxiAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.LastRecentlyTravelTaxiServiceTypeAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.LastRecentlyTravelTaxi;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class FragmentLastRecentlyTravelTaxi extends Fragment {
    private View view;
    /**
     * Shared status bar: a loading animation, empty or error messages with a back or retry button,
     * and hidden once trips are shown.
     */
    private MessageBar messageBar;
    /**
     * mAdapter holds the trips, and mAdapterTaxiServiceType holds the service labels whose
     * selection filters mAdapter; both exist only after the setup methods have run.
     */
    private LastRecentlyTravelTaxiAdapter mAdapter;
    private LastRecentlyTravelTaxiServiceTypeAdapter mAdapterTaxiServiceType;



    // Selecting a trip does nothing
    private final SelectItemBase<LastRecentlyTravelTaxi> selectItem = (SelectItemBase<LastRecentlyTravelTaxi>) (model, pos) -> {

    };
    /**
     * Passes the tapped label, including the leading "all" entry, to the trip adapter's filter;
     * how that label is matched is up to the adapter.
     */
    private final SelectItemBase<String> selectItemServiceType = new SelectItemBase<String>() {
        @Override
        public void onSelect(String model, int pos) {
            mAdapter.getFilter().filter(model);
        }
    };





    public static FragmentLastRecentlyTravelTaxi newInstance() {
        Bundle args = new Bundle();

        FragmentLastRecentlyTravelTaxi fragment = new FragmentLastRecentlyTravelTaxi();
        fragment.setArguments(args);
        return fragment;
    }




    //Init
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is not retained across configuration changes, so the view and adapters
        // are rebuilt with the new activity after rotation.
        setRetainInstance(false);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating and setup run once per instance, so a later onCreateView on the same fragment
        // returns the cached view without rebuilding the lists or fetching again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_taxi_service_last_treavel, container, false);
            initialComponent();
        }

        return view;
    }

    /**
     * Order matters: messageBar must be found before setupRecyclerView uses it, and both adapters
     * are created before the trip request starts.
     */
    private void initialComponent() {
        messageBar = view.findViewById(R.id.messageBar);

        setupRecyclerView();
        setupRecyclerServiceView();

        // Any exception from starting the request is swallowed, which leaves the message bar as
        // setupRecyclerView left it.
        try {
            getGetUserTrip();
        } catch (Exception ignored) {

        }

    }


    /**
     * Builds the filter labels: the "all" string first, then one display name per distinct
     * getService code. A repeated code keeps the getServiceFa of its last trip, and the order
     * after "all" follows HashMap iteration rather than trip order. Example: trips with codes A,
     * B, A give three labels: all, the name from A's last trip, and B's name. Two codes that share
     * a display name give that name twice. Any exception yields an empty list, so no labels are
     * shown.
     */
    private ArrayList<String> groupByServiceType(@NonNull ArrayList<LastRecentlyTravelTaxi> taxis) {
        try {
            HashMap<String, String> map = new HashMap<>();
            for (int i = 0; i < taxis.size(); i++) {
                LastRecentlyTravelTaxi taxi = taxis.get(i);
                map.put(taxi.getService(), taxi.getServiceFa());
            }


            ArrayList<String> typeList = new ArrayList<>(map.values());
            ArrayList<String> data = new ArrayList<>();
            data.add(getString(R.string.all));
            data.addAll(typeList);


            return data;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }


    /**
     * Each call builds a new ChargeApi and callback, and the retry buttons call it again. Every
     * callback checks getActivity first, so results that arrive after the fragment detaches are
     * dropped.
     */
    private void getGetUserTrip() {
        try {
            new ChargeApi(getActivity()).getUserTrip(new BaseResponseNetwork<ArrayList<LastRecentlyTravelTaxi>>() {
                @Override
                public void onSuccess(final ArrayList<LastRecentlyTravelTaxi> result) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A null or empty list counts as no trips and shows the error
                                    // with a back button instead of an empty list.
                                    if (result != null && !result.isEmpty()) {
                                        mAdapter.addItems(result);
                                        // Labels come from this same result, so the filter row
                                        // lists only services that appear in the loaded trips.
                                        mAdapterTaxiServiceType.addItems(groupByServiceType(result));
                                        messageBar.hide();
                                    } else {
                                        messageBar.showMessageWithButton(getString(R.string.error_search_taxi), getString(R.string.back), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getActivity().onBackPressed();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // A failure while filling the adapters gets the same message
                                    // as an empty result.
                                    messageBar.showMessageWithButton(getString(R.string.error_search_taxi), getString(R.string.back), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getActivity().onBackPressed();
                                        }
                                    });
                                }

                            }
                        });
                    }
                }

                @Override
                public void onError(final String s) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The error text is compared with "401", the HTTP unauthorized
                                // code as a string; in that case the session is cleared and the
                                // activity finished. Any other text is shown as it is, with a
                                // retry button.
                                if (s.contentEquals(String.valueOf(HttpURLConnection.HTTP_UNAUTHORIZED))) {
                                    ToastUtil.show(getActivity(), getString(R.string.token_expire));
                                    new ProfileRepository(getActivity()).clearSession();
                                    getActivity().finish();
                                } else {
                                    messageBar.showMessageWithButton(s, getString(R.string.action_retry), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getGetUserTrip();
                                        }
                                    });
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
                                // No connection shows a fixed message with a retry button that
                                // restarts the whole request.
                                messageBar.showMessageWithButton(getString(R.string.msg_internet_error), getString(R.string.action_retry), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getGetUserTrip();
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onFinish() {
                    // This posts an empty task; the loading state is cleared by onSuccess or
                    // replaced by an error message, not here.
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
                                // The cancel button goes back through onBackPressed; the request
                                // itself is not cancelled here.
                                messageBar.showAnimatedMessage("pin_jump.json", getString(R.string.load_data), getString(R.string.cancel), new View.OnClickListener() {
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
        } catch (Exception ignored) {

        }
    }


    //RecyclerView
    private void setupRecyclerView() {
        try {
            RecyclerView mRecyclerView = view.findViewById(R.id.rv_last_recently);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter starts with an empty list and gets its items from onSuccess; taps on a
            // trip go to selectItem.
            mAdapter = new LastRecentlyTravelTaxiAdapter(getActivity(), new ArrayList<>(), selectItem);
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception ignored) {

        }

        // Shown before any data arrives, so the screen reads as having no trips until a network
        // callback replaces this message.
        messageBar.showMessageWithButton(getString(R.string.error_search_taxi), getString(R.string.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }


    private void setupRecyclerServiceView() {
        try {
            RecyclerView mRecyclerView = view.findViewById(R.id.rv_service);
            mRecyclerView.setHasFixedSize(true);
            // reverseLayout true puts the first label, "all", at the end edge of the row, with
            // later labels running back toward the start.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mAdapterTaxiServiceType = new LastRecentlyTravelTaxiServiceTypeAdapter(new ArrayList<>(), selectItemServiceType);
            mRecyclerView.setAdapter(mAdapterTaxiServiceType);
        } catch (Exception ignored) {

        }
    }


}
