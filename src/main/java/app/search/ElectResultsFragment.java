/*
 * Shows search results for a request passed in through the fragment arguments, in two network
 * stages per service. searchServices returns the list of services. showServices adds an empty
 * adapter row for each and calls loadServiceDetails, which asks ApiService for that service. Each
 * answer then goes to ServiceSearchClient.fetchServiceDetails, whose item list fills the matching
 * row by service name. Callbacks run their UI work through runOnUiThread, and only while
 * getActivity is non-null. A failed per-service request clears its row and lets the user pick a
 * row to request again. Tapping an item opens a detail fragment, and the browser when that fails.
 */
package app.search;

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
import app.search.client.ServiceSearchClient;
import app.search.ui.SearchServiceAdapter;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchItem;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForRequestData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForResponseData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.MultiServiceAdapterModel;
import ftc.com.findtaxisystem.servicesearchengine.elect.model.ElectSearchAllinRequest;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;
import ui.detail.ServiceDetailFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class ElectResultsFragment extends Fragment {
    /**
     * Set in onCreate from the arguments; it stays null without arguments, and then
     * showSearchTitle hides the title through its catch.
     */
    private ElectSearchAllinRequest request;
    /**
     * Inflated once; nothing here resets it, so onCreateView returns the same view without running
     * initViews again.
     */
    private View rootView;
    private MessageBar messageBar;
    private ShimmerFrameLayout loadingView;
    private SearchServiceAdapter resultsAdapter;
    /**
     * Raw list holding GetServiceForRequestData, assigned by applyResults just before showServices
     * walks it.
     */
    private ArrayList services;

    public ElectResultsFragment() {
        // itemListener is final and set here, before any view exists, so setupResultsList can hand
        // it to each new adapter.
        this.itemListener = (item, position) -> ElectResultsFragment.this.onItemSelected((BaseTranslateResultSearchItem) item, position);
    }

    private void onBackClicked(View view) {
        this.requireActivity().onBackPressed();
    }


    /**
     * The request is stored under the class name of ElectSearchAllinRequest, the same key onCreate
     * reads it back with.
     */
    public static ElectResultsFragment newInstance(ElectSearchAllinRequest paramRequest) {
        Bundle bundle = new Bundle();
        ElectResultsFragment fragment = new ElectResultsFragment();
        bundle.putParcelable(ElectSearchAllinRequest.class.getName(), paramRequest);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends one ApiService request for a single service. It is called once per row from
     * showServices and again when the user picks a failed row, and any exception thrown while
     * setting up the call is swallowed.
     */
    private void loadServiceDetails(GetServiceForRequestData requestData) {
        try {
            (new ApiService(this.getActivity())).requestService(requestData, new BaseResponseNetwork<GetServiceForResponseData>() {
                // Resets the chosen row by passing null at its position, then requests that
                // service again, so a failed row can be retried any number of times.
                private void reselectService(GetServiceForRequestData data, int position) {
                    ElectResultsFragment.this.resultsAdapter.updateServiceAt(position, null);
                    ElectResultsFragment.this.loadServiceDetails(data);
                }

                // Clears the failed row by service name and installs the retry listener. The
                // lambda uses the data and position the adapter passes rather than requestData, so
                // whichever failure installed it, a selection retries the row that was picked.
                private void selectService(GetServiceForRequestData data) {
                    ElectResultsFragment.this.resultsAdapter.clearService(data.getServiceName());
                    ElectResultsFragment.this.resultsAdapter.setServiceSelectListener((SelectItemBase<GetServiceForRequestData>) (selected, position) -> reselectService(selected, position));
                }

                private static void handleNoInternet() {
                }

                private static void handleExpiredToken() {
                }

                private static void handleFinish() {
                }

                private static void handleStart() {
                }

                // Runs on the UI thread and starts the second stage for this service; exceptions
                // there are swallowed.
                private void applyResponse(GetServiceForResponseData response) {
                    try {
                        ElectResultsFragment.this.loadServiceResponse(response);
                    } catch (Exception e) {
                    }

                }

                public void deliverResponse(GetServiceForResponseData response) {
                    // Checking getActivity drops responses that arrive after the fragment has left
                    // its activity, since runOnUiThread needs one.
                    if (ElectResultsFragment.this.getActivity() != null) {
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> applyResponse(response));
                    }

                }

                @Override
                public void onError(String message) {
                    if (ElectResultsFragment.this.getActivity() != null) {
                        // Errors for one service touch only that service's row; the message bar is
                        // left for errors of the first-stage search.
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> selectService(requestData));
                    }

                }

                @Override
                public void onErrorInternetConnection() {
                    if (ElectResultsFragment.this.getActivity() != null) {
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> handleNoInternet());
                    }

                }

                @Override
                public void onExpireToken() {
                    if (ElectResultsFragment.this.getActivity() != null) {
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> handleExpiredToken());
                    }

                }

                @Override
                public void onFinish() {
                    if (ElectResultsFragment.this.getActivity() != null) {
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> handleFinish());
                    }

                }

                @Override
                public void onNoData(String message) {
                    // Hands this callback and the message to NetworkCallbacks.notifyErrorMessage
                    // on the calling thread, without the runOnUiThread step the other callbacks
                    // use.
                    NetworkCallbacks.notifyErrorMessage(this, message);
                }

                @Override
                public void onStart() {
                    if (ElectResultsFragment.this.getActivity() != null) {
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> handleStart());
                    }

                }

                @Override
                public void onSuccess(GetServiceForResponseData response) {
                    this.deliverResponse(response);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The back control is looked up as a CardView; if it is missing or of another type, the
     * exception is swallowed and no back handler is set.
     */
    private void bindCardClick() {
        try {
            CardView backButton = this.rootView.findViewById(R.id.tvBackService);
            backButton.setOnClickListener((v) -> onBackClicked(v));
        } catch (Exception e) {
        }
    }

    /**
     * The bar starts hidden; showLoading hides it again each time a search starts, which clears an
     * earlier error.
     */
    private void bindMessageBar() {
        this.messageBar = this.rootView.findViewById(R.id.msgBarService);
        this.messageBar.hide();
    }

    /**
     * Runs at the start of every loadResults call, so a retry builds a new adapter and the rows of
     * the earlier attempt are dropped.
     */
    private void setupResultsList() {
        try {
            RecyclerView recyclerView = rootView.findViewById(R.id.rvServiceResults);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            resultsAdapter = new SearchServiceAdapter(getActivity());
            resultsAdapter.setResultSelectListener(itemListener);

            recyclerView.setAdapter(resultsAdapter);
        } catch (Exception e) {
        }
    }

    /**
     * Example: a search title of X gives the service_search_title string followed by " ( X )". Any
     * exception, including a null request, hides the title layout instead.
     */
    private void showSearchTitle() {
        LinearLayout titleLayout = this.rootView.findViewById(R.id.llServiceSearchTitle);

        try {
            AppCompatTextView titleText = this.rootView.findViewById(R.id.tvServiceTitle);
            String searchTitle = this.request.getRequestData().getSearchTitle();
            String txt = String.format("%s ( %s )", this.getString(R.string.service_search_title), searchTitle);
            titleText.setText(txt);
            titleLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The position is not used; only the item decides what opens.
     */
    private void onItemSelected(BaseTranslateResultSearchItem item, int position) {
        this.openResultItem(item);
    }

    /**
     * Marks the item with search type "4" and passes the request's toString and the tag "ELECT" to
     * the detail fragment, which is added to the back stack in R.id._master_container. If any of
     * that throws, the item's URL opens in a custom tab instead.
     */
    private void openResultItem(BaseTranslateResultSearchItem item) {
        try {
            // Logs the event name RUN_DETAIL_SEARCH_ELECT.
            Analytics.logEvent(String.format("%s%s", "RUN_DETAIL_SEARCH_", "ELECT"));
            item.setSearchType(String.valueOf(4));
            String requestText = this.request.toString();
            ServiceDetailFragment detailFragment = ServiceDetailFragment.newInstance(item, requestText, "ELECT");
            FragmentTransactions.addFragmentToBackStack(this.requireActivity().getSupportFragmentManager(), detailFragment, R.id._master_container);
        } catch (Exception e) {
            (new BrowserLauncher(this.getActivity())).openInCustomTabWithColor(item.getUrl());
        }

    }

    /**
     * Second stage for one service: the raw response goes to fetchServiceDetails, whose item list
     * is later matched to the adapter row through the service name in response.getRequestData().
     */
    private void loadServiceResponse(GetServiceForResponseData response) {
        try {

            ServiceSearchClient searchClient = new ServiceSearchClient(this.getActivity(), "Elect");
            searchClient.fetchServiceDetails(response, new BaseResponseNetwork<ArrayList<BaseTranslateResultSearchItem>>() {
                // Same retry path as in loadServiceDetails: the row at the chosen position is
                // reset, then the first stage runs again for that service.
                private void reselectService(GetServiceForRequestData data, int position) {
                    ElectResultsFragment.this.resultsAdapter.updateServiceAt(position, null);
                    ElectResultsFragment.this.loadServiceDetails(data);
                }

                // Takes the service name from the first-stage response, the same key applyList
                // uses, so the failed row is the one that gets cleared.
                private void selectService(GetServiceForResponseData data) {
                    ElectResultsFragment.this.resultsAdapter.clearService(data.getRequestData().getServiceName());
                    ElectResultsFragment.this.resultsAdapter.setServiceSelectListener((SelectItemBase<GetServiceForRequestData>) (selected, position) -> reselectService(selected, position));
                }

                private static void handleNoInternet() {
                }

                private static void handleExpiredToken() {
                }

                private static void handleFinish() {
                }

                private static void handleStart() {
                }

                // updateService finds the row by service name, and showServices added that row
                // earlier, so the items land in the right place whatever order responses arrive
                // in.
                private void applyList(GetServiceForResponseData data, ArrayList<BaseTranslateResultSearchItem> results) {
                    ElectResultsFragment.this.resultsAdapter.updateService(data.getRequestData().getServiceName(), results);
                }

                public void deliverList(ArrayList<BaseTranslateResultSearchItem> results) {
                    if (ElectResultsFragment.this.getActivity() != null) {
                        // Captures the enclosing response so the list can be paired with its
                        // service name.
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> applyList(response, results));
                    }

                }

                @Override
                public void onError(String message) {
                    if (ElectResultsFragment.this.getActivity() != null) {
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> selectService(response));
                    }

                }

                @Override
                public void onErrorInternetConnection() {
                    if (ElectResultsFragment.this.getActivity() != null) {
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> handleNoInternet());
                    }

                }

                @Override
                public void onExpireToken() {
                    if (ElectResultsFragment.this.getActivity() != null) {
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> handleExpiredToken());
                    }

                }

                @Override
                public void onFinish() {
                    if (ElectResultsFragment.this.getActivity() != null) {
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> handleFinish());
                    }

                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.notifyErrorMessage(this, message);
                }

                @Override
                public void onStart() {
                    if (ElectResultsFragment.this.getActivity() != null) {
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> handleStart());
                    }

                }

                @Override
                public void onSuccess(ArrayList<BaseTranslateResultSearchItem> results) {
                    this.deliverList(results);
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * addService runs before loadServiceDetails for each entry, so every row exists before its
     * response, which is delivered through runOnUiThread, can try to update it by name.
     */
    private void showServices() {
        try {
            Iterator iterator = this.services.iterator();

            while (iterator.hasNext()) {
                GetServiceForRequestData data = (GetServiceForRequestData) iterator.next();
                this.resultsAdapter.addService(new MultiServiceAdapterModel(data, null));
                this.loadServiceDetails(data);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Entry point for the first stage and for both retry actions; each call rebuilds the list
     * through setupResultsList and then sends the search again.
     */
    private void loadResults() {
        try {
            this.setupResultsList();
            ServiceSearchClient searchClient = new ServiceSearchClient(this.getActivity(), "Elect");
            searchClient.searchServices(this.request, new BaseResponseNetwork<ArrayList<GetServiceForRequestData>>() {
                // Retry from the message bar action: reruns the whole search, not a single
                // service.
                private void retryFromError(View view) {
                    ElectResultsFragment.this.loadResults();
                }

                // Shows the server's message with a retry action on the bar.
                private void showErrorWithRetry(String message) {
                    ElectResultsFragment.this.messageBar.showMessage(message, (view) -> {
                        retryFromError(view);
                    });
                }

                private void retryFromNoInternet(View view) {
                    ElectResultsFragment.this.loadResults();
                }

                // Uses the fixed msg_no_internet_connection text with the same full retry as the
                // error case.
                private void showNoInternet() {
                    ElectResultsFragment.this.messageBar.showMessage(ElectResultsFragment.this.getString(R.string.msg_no_internet_connection), (view) -> retryFromNoInternet(view));
                }

                private static void handleExpiredToken() {
                }

                // Runs from onFinish, so the shimmer stops whether the search succeeded or failed.
                private void hideLoading() {
                    ElectResultsFragment.this.loadingView.stopShimmer();
                    ElectResultsFragment.this.loadingView.setVisibility(View.GONE);
                }

                // Hides any earlier error message before the shimmer shows, so a retry starts with
                // a clean bar.
                private void showLoading() {
                    ElectResultsFragment.this.messageBar.hide();
                    ElectResultsFragment.this.loadingView.startShimmer();
                    ElectResultsFragment.this.loadingView.setVisibility(View.VISIBLE);
                }

                // Stores the list first because showServices reads it from the field; exceptions
                // from either step are swallowed.
                private void applyResults(ArrayList<GetServiceForRequestData> list) {
                    try {
                        ElectResultsFragment.this.services = list;
                        ElectResultsFragment.this.showServices();
                    } catch (Exception e) {
                    }
                }

                public void deliverResults(ArrayList<GetServiceForRequestData> list) {
                    // Results that arrive after the fragment has left its activity are dropped,
                    // and services stays unchanged.
                    if (ElectResultsFragment.this.getActivity() != null) {
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> applyResults(list));
                    }

                }

                @Override
                public void onError(String message) {
                    if (ElectResultsFragment.this.getActivity() != null) {
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> this.showErrorWithRetry(message));
                    }

                }

                @Override
                public void onErrorInternetConnection() {
                    if (ElectResultsFragment.this.getActivity() != null) {
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> this.showNoInternet());
                    }

                }

                @Override
                public void onExpireToken() {
                    if (ElectResultsFragment.this.getActivity() != null) {
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> handleExpiredToken());
                    }

                }

                @Override
                public void onFinish() {
                    if (ElectResultsFragment.this.getActivity() != null) {
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> this.hideLoading());
                    }

                }

                @Override
                public void onNoData(String message) {
                    // Passed on directly, like the no-data case in the other two callbacks.
                    NetworkCallbacks.notifyErrorMessage(this, message);
                }

                @Override
                public void onStart() {
                    if (ElectResultsFragment.this.getActivity() != null) {
                        ElectResultsFragment.this.getActivity().runOnUiThread(() -> this.showLoading());
                    }

                }

                @Override
                public void onSuccess(ArrayList<GetServiceForRequestData> list) {
                    this.deliverResults(list);
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * The order matters: messageBar and loadingView must be bound before loadResults, because its
     * callbacks use both. The event is logged as RUN_SEARCH_ELECT.
     */
    private void initViews() {
        Analytics.logEvent(String.format("%s%s", "RUN_SEARCH_", "ELECT"));
        this.bindCardClick();

        this.showSearchTitle();
        this.bindMessageBar();
        this.bindLoadingView();
        this.loadResults();
    }

    private void bindLoadingView() {
        this.loadingView = this.rootView.findViewById(R.id.ftcLoadingView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance is not retained, so a configuration change rebuilds the view with the new
        // activity and sends the search again.
        this.setRetainInstance(false);
        super.onCreate(savedInstanceState);
        // Without arguments request stays null; the title is then hidden, and the search call
        // receives null.
        if (this.getArguments() != null) {
            this.request = this.getArguments().getParcelable(ElectSearchAllinRequest.class.getName());
        }

    }

    /**
     * Forwards a result selection to onItemSelected, casting the item to
     * BaseTranslateResultSearchItem.
     */
    private final SelectItemBase itemListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and initialises only on the first call for this instance; later calls return
        // the cached view without searching again.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_service_result, container, false);
            this.initViews();
        }

        return this.rootView;
    }
}
