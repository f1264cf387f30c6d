/*
 * Shows the user's recent taxi trips, with a horizontal row of service names above them that
 * filters the list. When the view is first built, the message bar, the trip list and the service
 * list are set up in that order, and then UserApi.getTrip is called. While loading, the message
 * bar shows an animation. A non-empty result fills the trip adapter, builds the service list from
 * it and hides the bar. An empty result, an error or a lost connection shows a message with a back
 * or retry button. Choosing a service passes its title to the trip adapter's filter.
 */
package app.delivery.ui;

import app.helpers.ToastHelper;
import app.storage.UserProfileStore;
import user.network.UserApi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.RadioStringAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.RecentTaxiAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.LastRecentlyTravelTaxi;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecentTaxiFragment extends Fragment {
    private View rootView;
    /**
     * Holds every loaded trip; serviceListener narrows what it shows by service title.
     */
    private RecentTaxiAdapter taxiAdapter;
    /**
     * Holds the "all" entry plus one display name per service, as built by buildServiceList.
     */
    private RadioStringAdapter serviceAdapter;
    /**
     * Shared status area for the empty, loading, error and retry states; each call replaces
     * whatever it showed before.
     */
    private MessageBar messageBar;

    private final SelectItemBase taxiListener = new SelectItemBase<LastRecentlyTravelTaxi>(){

        @Override
        public void onSelect(LastRecentlyTravelTaxi ContentResponse, int position) {
            onTaxiSelected(ContentResponse , position);
        }

        private void onTaxiSelected(LastRecentlyTravelTaxi taxi , int position){

        }

    };

    private final SelectItemBase<String> serviceListener = new SelectItemBase<String>(){

        @Override
        public void onSelect(String serviceTitle, int position) {
            onServiceSelected(serviceTitle,position);
        }

        private void onServiceSelected(String serviceText , int position){
            // Goes through the adapter's android.widget.Filter, which filters asynchronously. The
            // text is either the "all" label or one of the service display names.
            taxiAdapter.getFilter().filter(serviceText);
        }

    };

    public static RecentTaxiFragment newInstance(){
        Bundle args = new Bundle();
        RecentTaxiFragment fragment = new RecentTaxiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated on configuration changes, so views never outlive their activity. Together with
        // the rootView check, this means views are built and trips loaded once per instance.
        setRetainInstance(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView==null){
            rootView = inflater.inflate(R.layout.recent_taxis_layout, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews(){
        // messageBar is looked up first because setupTaxiList already writes the empty-list
        // message to it.
        messageBar = rootView.findViewById(R.id.message_bar);
        setupTaxiList();

        setupServiceList();

        // If starting the request throws, the exception is swallowed and the empty-list message
        // from setupTaxiList stays on screen.
        try {
            loadRecentTaxis();
        } catch (Exception e){

        }
    }

    private void setupTaxiList(){

        try {
            RecyclerView recyclerView = rootView.findViewById(R.id.item_recyclerview);
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(recyclerViewLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Starts empty; onSuccess fills it once trips arrive.
            taxiAdapter = new RecentTaxiAdapter(getActivity(), new ArrayList<LastRecentlyTravelTaxi>(), taxiListener);
            recyclerView.setAdapter(taxiAdapter);
        } catch ( Exception e){

        }

        // Shown before any request, so the bar has a state at once; it is replaced with the
        // loading animation when onStart runs.
        messageBar.showMessageWithButton(getString(R.string.no_recently_travel_taxi), getString(R.string.back), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    private void setupServiceList(){
        try {
            RecyclerView recyclerView = rootView.findViewById(R.id.service_recyclerview);
            recyclerView.setHasFixedSize(true);
            // Horizontal with reverseLayout set to true, so items are laid out from the end edge.
            // Position 0, the "all" entry, therefore sits at the end edge rather than the start.
            RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL , true);
            recyclerView.setLayoutManager(recyclerViewLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            serviceAdapter = new RadioStringAdapter(new ArrayList<String>(), serviceListener);
            recyclerView.setAdapter(serviceAdapter);
        } catch ( Exception e){

        }
    }

    private void loadRecentTaxis(){
        try {
            // The response is a raw ArrayList. Its items are treated as LastRecentlyTravelTaxi
            // only inside buildServiceList and the adapter.
            new UserApi(getActivity()).getTrip(new BaseResponseNetwork<ArrayList>() {
                @Override
                public void onError(String error) {
                    if(getActivity()!=null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An error text of exactly "401" ends the session: the stored
                                // session is cleared and the host activity finished. Any other
                                // error is shown with a retry button that calls loadRecentTaxis
                                // again and starts a fresh request.
                                if(error.contentEquals(String.valueOf(401))) {
                                    ToastHelper.showToast(getActivity(), getString(R.string.not_authenticated));
                                    new UserProfileStore(getActivity()).clearSession();
                                    getActivity().finish();
                                } else {
                                    messageBar.showMessageWithButton(error, getString(R.string.retry), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            loadRecentTaxis();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if(getActivity()!=null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A lost connection gets the same retry button, which starts a new
                                // request.
                                messageBar.showMessageWithButton(getString(R.string.no_access_to_internet), getString(R.string.retry), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadRecentTaxis();
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onExpireToken() {
                    NetworkCallbacks.notifyFinish(this);
                }

                @Override
                public void onFinish() {
                    if(getActivity()!=null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.notifyErrorMessage(this , message);
                }

                @Override
                public void onStart() {
                    if(getActivity()!=null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The cancel button only presses back; it does not stop the
                                // request, whose later callbacks are dropped by the getActivity
                                // checks once the fragment is detached.
                                messageBar.showAnimatedMessage("pin_jump.json", getString(R.string.loading_data), getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getActivity().onBackPressed();
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(ArrayList taxis) {
                    if(getActivity()!=null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A null or empty list counts as no trips and shows the back
                                    // message. Any exception while filling the adapters shows that
                                    // same message.
                                    if (taxis != null && taxis.isEmpty() == false) {
                                        taxiAdapter.setItems(taxis);
                                        // Built from the same list that was just shown, so the
                                        // service row matches the loaded trips.
                                        serviceAdapter.setItems(buildServiceList(taxis));
                                        messageBar.hide();
                                    } else {
                                        messageBar.showMessageWithButton(getString(R.string.no_recently_travel_taxi), getString(R.string.back), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                getActivity().onBackPressed();
                                            }
                                        });
                                    }

                                } catch (Exception e) {
                                    messageBar.showMessageWithButton(getString(R.string.no_recently_travel_taxi), getString(R.string.back), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getActivity().onBackPressed();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e){

        }
    }

    // The "all" entry first, followed by the distinct service names of the trips
    private ArrayList buildServiceList(ArrayList<LastRecentlyTravelTaxi> taxis){
        ArrayList listToShow = new ArrayList();
        try {
            // Keyed by service code with the display name as value, so repeated services collapse
            // to one entry and the last trip's name wins. Example: trips with services A, B, A
            // give two entries, so the list becomes "all" plus two names.
            Map<String , String> items = new HashMap<>();

            for (int i = 0; i < taxis.size(); i++) {
                LastRecentlyTravelTaxi mTaxi = taxis.get(i);
                items.put(mTaxi.getService(), mTaxi.getServiceFa());
            }

            // HashMap values come out in hash order, not in trip order.
            ArrayList valuesList = new ArrayList<>(items.values());

            listToShow.add(getString(R.string.all));
            listToShow.addAll(valuesList);

        } catch (Exception e){
            // On any failure, such as an item that is not a LastRecentlyTravelTaxi, the result is
            // an empty list without the "all" entry.
            return new ArrayList();
        }
        return listToShow;
    }
}
