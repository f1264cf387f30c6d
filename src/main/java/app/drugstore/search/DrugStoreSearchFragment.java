/*
 * Shows drug store search results. A search request comes in through the fragment arguments, and a
 * first network call returns a list of per-service requests. Each of those requests is then
 * fetched in two stages, and the result fills one row of a shared adapter. Control runs onCreate →
 * onCreateView → setupViews → loadData → addServices → fetchService → loadServiceItems. Each
 * network callback moves to the UI thread and drops its result if the fragment has no activity.
 * The adapter, message bar and shimmer fields are shared by every callback, so they must be set
 * before loadData fires its request.
 */
package app.drugstore.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import analytics.Analytics;
import app.helpers.BrowserLauncher;
import app.helpers.FragmentTransactions;
import app.network.ApiService;
import app.search.ui.SearchServiceAdapter;
import app.search.client.ServiceSearchClient;
import ui.detail.ServiceDetailFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchItem;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForRequestData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForResponseData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.MultiServiceAdapterModel;
import ftc.com.findtaxisystem.servicesearchengine.drugstore.model.DrugStoreSearchAllinRequest;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

public class DrugStoreSearchFragment extends Fragment {
    private View rootView;
    private DrugStoreSearchAllinRequest searchRequest;
    private SearchServiceAdapter resultAdapter;
    private ShimmerFrameLayout shimmerLayout;
    /**
     * Raw list of GetServiceForRequestData entries from the search response; addServices casts it
     * back and makes one adapter row per entry.
     */
    private ArrayList services;
    private MessageBar messageBar;

    /**
     * Adapter result clicks come here; the position is passed along, but openServiceItem uses only
     * the item.
     */
    private final SelectItemBase itemClickListener = (SelectItemBase<BaseTranslateResultSearchItem>) (item, pos) -> onItemSelected(item, pos);

    public DrugStoreSearchFragment() {
        // Required empty public constructor
    }

    /**
     * The clicked view is ignored; the activity's own back handling decides what happens.
     */
    private void goBack(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * Stores the request under the class's full name, which is the same key onCreate reads, so
     * both must change together.
     */
    public static DrugStoreSearchFragment newInstance(DrugStoreSearchAllinRequest params) {

        Bundle bundle = new Bundle();

        DrugStoreSearchFragment fragment = new DrugStoreSearchFragment();
        bundle.putParcelable(DrugStoreSearchAllinRequest.class.getName(), params);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * First stage for one service row: asks ApiService for the service data, then on success hands
     * the response to loadServiceItems for the second stage. Each callback posts to the UI thread
     * only while the fragment still has an activity; otherwise the event is dropped.
     */
    private void fetchService(GetServiceForRequestData serviceRequest) {
        try {
            ApiService service = new ApiService(getActivity());
            service.requestService(serviceRequest, new BaseResponseNetwork<GetServiceForResponseData>() {
                @Override
                public void onSuccess(GetServiceForResponseData response) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleResponse(response));
                    }
                }

                private void handleResponse(GetServiceForResponseData response) {
                    try {
                        loadServiceItems(response);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showNoInternet());
                    }
                }

                private static void showNoInternet() {
                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showService(serviceRequest));
                    }
                }

                // On failure the row with this service name is cleared and the adapter's service
                // listener is replaced. The most recent failure's listener therefore serves every
                // row, and it gets the request and position from the adapter.
                private void showService(GetServiceForRequestData serviceRequest) {
                    resultAdapter.clearService(serviceRequest.getServiceName());
                    resultAdapter.setServiceSelectListener((SelectItemBase<GetServiceForRequestData>) (question, pos) -> retryFetch(question, pos));
                }

                // Resets the chosen row to a null placeholder, then restarts both stages for that
                // request.
                private void retryFetch(GetServiceForRequestData question, int pos) {
                    resultAdapter.updateServiceAt(pos, null);
                    fetchService(question);
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showTokenExpired());
                    }
                }

                private static void showTokenExpired() {
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> hideProgress());
                    }
                }

                private static void hideProgress() {
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.onNoData(this, message);
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showProgress());
                    }
                }

                private static void showProgress() {
                }
            });
        } catch (Exception e) {
        }
    }


    private void setupBackButton() {
        try {
            CardView btnBack = rootView.findViewById(R.id.btnBack);
            btnBack.setOnClickListener(view -> goBack(view));
        } catch (Exception e) {
        }
    }

    /**
     * Hidden at start; loadData's callbacks show it on error and hide it again each time a new
     * search starts.
     */
    private void initMessageBar() {
        messageBar = rootView.findViewById(R.id.messageBar);
        messageBar.hide();
    }

    /**
     * Builds a new adapter on every run. Because loadData calls this on every retry, a retry
     * replaces all rows from the previous attempt. The adapter must exist before addServices and
     * the fetch callbacks use resultAdapter.
     */
    private void setupRecyclerView() {
        try {
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerResultSearch);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            resultAdapter = new SearchServiceAdapter(getActivity());
            resultAdapter.setResultSelectListener(itemClickListener);
            recyclerView.setAdapter(resultAdapter);
        } catch (Exception e) {
        }
    }

    /**
     * The header lookup sits outside the try so the catch can hide it. If the request or its data
     * is null, the call throws and the header is set to GONE.
     */
    private void updateTitle() {
        LinearLayout headerSearchTitle = rootView.findViewById(R.id.flat_header_title);
        try {

            AppCompatTextView txtTitle = rootView.findViewById(R.id.item_bar_search_title);
            String title = searchRequest.getRequestData().getSearchTitle();
            // Example: with a search title of "aspirin", the text becomes the localized label
            // followed by " ( aspirin )".
            txtTitle.setText(String.format("%s ( %s )", getString(R.string.str_desc_title_search), title));
            headerSearchTitle.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            headerSearchTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the detail screen on the back stack in the master container, passing the request's
     * toString form and the "DRUG" tag. If analytics, the transaction or anything else throws, the
     * item's URL goes to BrowserLauncher instead.
     */
    private void openServiceItem(BaseTranslateResultSearchItem item) {
        try {
            Analytics.logEvent(String.format("%s%s", "RUN_DETAIL_SEARCH_", "DRUG"));
            item.setSearchType(String.valueOf(7));
            FragmentTransactions.addFragmentToBackStack(requireActivity().getSupportFragmentManager(), ServiceDetailFragment.newInstance(item, searchRequest.toString(), "DRUG"), R.id._master_container);

        } catch (Exception e) {
            BrowserLauncher browserLauncher = new BrowserLauncher(getActivity());
            browserLauncher.openInCustomTabWithColor(item.getUrl());
        }
    }


    /**
     * Second stage: sends the first stage's response to ServiceSearchClient and, on success, fills
     * the row whose service name matches the response's request data. A failure clears that row
     * and installs a retry that restarts from fetchService, using the request the adapter
     * supplies.
     */
    private void loadServiceItems(GetServiceForResponseData question) {
        try {
            ServiceSearchClient serviceRepository = new ServiceSearchClient(getActivity(), "DrugStore");
            serviceRepository.fetchServiceDetails(question, new BaseResponseNetwork<ArrayList>() {
                @Override
                public void onSuccess(ArrayList response) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleResponse(question, response));
                    }
                }

                private void handleResponse(GetServiceForResponseData question, ArrayList response) {
                    // Runs on the UI thread because it changes the adapter behind a visible
                    // RecyclerView.
                    resultAdapter.updateService(question.getRequestData().getServiceName(), response);
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showNoInternet());
                    }
                }

                private static void showNoInternet() {
                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showService(question));
                    }
                }

                private void showService(GetServiceForResponseData question) {
                    resultAdapter.clearService(question.getRequestData().getServiceName());
                    resultAdapter.setServiceSelectListener((SelectItemBase<GetServiceForRequestData>) (request, pos) -> retryFetch(request, pos));
                }

                // Same retry as the first stage: blanks the row and reruns fetchService, so both
                // stages repeat, not just this one.
                private void retryFetch(GetServiceForRequestData request, int pos) {
                    resultAdapter.updateServiceAt(pos, null);
                    fetchService(request);
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showTokenExpired());
                    }
                }

                private static void showTokenExpired() {
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> hideProgress());
                    }
                }

                private static void hideProgress() {
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.onNoData(this, message);
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showProgress());
                    }
                }

                private static void showProgress() {
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Adds a null placeholder row for each request before firing its fetch, so the row already
     * exists when the update or clear for that service arrives. An element of another type throws
     * ClassCastException, which ends the loop; rows added before it stay and keep loading.
     */
    private void addServices() {
        try {
            for (GetServiceForRequestData q : (ArrayList<GetServiceForRequestData>) services) {
                resultAdapter.addService(new MultiServiceAdapterModel(q, null));
                fetchService(q);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Starts the whole search with a fresh adapter. The search call's onStart hides the message
     * bar and shows the shimmer, and its onFinish stops and hides the shimmer. Both message bar
     * retry buttons call loadData again from the top.
     */
    private void loadData() {
        try {
            setupRecyclerView();
            ServiceSearchClient serviceRepository = new ServiceSearchClient(getActivity(), "DrugStore");
            serviceRepository.searchServices(searchRequest, new BaseResponseNetwork<ArrayList>() {
                @Override
                public void onSuccess(ArrayList response) {
                    dispatchServices(response);
                }

                public void dispatchServices(ArrayList response) {
                    if (getActivity() != null) {
                        // The list is applied on the UI thread because addServices adds adapter
                        // rows.
                        getActivity().runOnUiThread(() -> applyServices(response));
                    }
                }

                private void applyServices(ArrayList response) {
                    try {
                        // Kept in a field so addServices can read it; each successful search
                        // replaces the previous list.
                        services = response;
                        addServices();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showNoInternetMessage());
                    }
                }

                private void showNoInternetMessage() {
                    // The no-internet text gets a retry button that reruns the full search.
                    messageBar.showMessage(getString(R.string.msg_no_internet), view -> onRetryClick(view));
                }

                private void onRetryClick(View view) {
                    loadData();
                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showError(message));
                    }
                }

                private void showError(String message) {
                    messageBar.showMessage(message, view -> retryLoad(view));
                }

                private void retryLoad(View view) {
                    loadData();
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onTokenExpired());
                    }
                }

                private static void onTokenExpired() {
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> hideShimmer());
                    }
                }

                private void hideShimmer() {
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.onNoData(this, message);
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showShimmer());
                    }
                }

                private void showShimmer() {
                    messageBar.hide();
                    shimmerLayout.startShimmer();
                    shimmerLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Order matters: the message bar and shimmer must be looked up before loadData, because its
     * callbacks use those fields.
     */
    private void setupViews() {
        Analytics.logEvent(String.format("%s%s", "RUN_SEARCH_", "DRUG"));
        setupBackButton();
        updateTitle();
        initMessageBar();
        initShimmer();
        loadData();

    }

    private void initShimmer() {
        shimmerLayout = rootView.findViewById(R.id.shimmer_layout);
    }


    private void onItemSelected(BaseTranslateResultSearchItem item, int pos) {
        openServiceItem(item);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so this instance is not kept when the activity is recreated;
        // the new instance builds its views with the new activity.
        setRetainInstance(false);
        super.onCreate(savedInstanceState);
        // Without arguments searchRequest stays null; updateTitle then hides the header, and the
        // search call receives null.
        if (getArguments() != null) {
            searchRequest = (DrugStoreSearchAllinRequest) getArguments().getParcelable(DrugStoreSearchAllinRequest.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up only once per instance. Later calls return the same
        // view, so the search does not run again when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_drug_store_search, container, false);
            setupViews();
        }
        return rootView;
    }
}
