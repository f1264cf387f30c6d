/*
 * Runs a real-estate search for the rent or buy request stored in this fragment's arguments and
 * lists the results by service. The flow is: onCreateView inflates once and calls initViews, which
 * wires the back button, message bar and shimmer, then loadSearchResults builds the adapter and
 * starts the rent or buy search. That search returns per-service requests. Each one becomes a
 * placeholder row and gets its own requestServiceDetails call, whose response goes to
 * fetchServiceResults to fill that row. Every network callback touches views only through
 * runOnUiThread while an activity is attached. Tapping a result opens a detail fragment, or the
 * result's URL in a browser tab if that fails.
 */
package realestate.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchItem;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForRequestData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForResponseData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.MultiServiceAdapterModel;
import ftc.com.findtaxisystem.servicesearchengine.realestate.model.RealEstateSearchBuyAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.realestate.model.RealEstateSearchRentAllinRequest;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

import analytics.Analytics;

import app.search.ui.SearchServiceAdapter;
import app.network.ApiService;
import app.helpers.BrowserLauncher;
import app.helpers.FragmentTransactions;
import ui.detail.ServiceDetailFragment;
import app.search.client.ServiceSearchClient;

public class RealEstateSearchFragment2 extends Fragment {
    /**
     * When non-null, this request wins over buyRequest in every branch: description, search type,
     * the type stamped on responses, and the choice of search path.
     */
    private RealEstateSearchRentAllinRequest rentRequest;
    private RealEstateSearchBuyAllinRequest buyRequest;
    /**
     * Per-service requests returned by the top-level search; replaced on each successful search
     * and walked by addServiceItems.
     */
    private ArrayList<GetServiceForRequestData> serviceRequests;
    /**
     * Created in setupRecyclerView before any search starts; every callback below reads and
     * updates rows through this shared instance.
     */
    private SearchServiceAdapter serviceAdapter;
    /**
     * Set by the first onCreateView and cleared in onDetach; while non-null, the view is reused
     * without rerunning the search.
     */
    private View rootView;
    private MessageBar messageBar;
    private ShimmerFrameLayout shimmerLayout;

    /**
     * Uses the rent request's text if present, otherwise the buy request's. This is only called
     * inside openSearchDetail's try block, so a failure here leads to its browser fallback.
     */
    private String getSearchDescription() {
        if (rentRequest != null) {
            return rentRequest.toString();
        }
        return buyRequest.toString();
    }

    /**
     * Same precedence as getSearchDescription, but any exception, such as both requests being
     * null, yields an empty string instead of propagating.
     */
    private String getSearchType() {
        try {
            if (rentRequest == null) {
                return String.valueOf(buyRequest.getSearchType());
            }
            return String.valueOf(rentRequest.getSearchType());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Order matters: messageBar and shimmerLayout must be bound before loadSearchResults, because
     * the search callbacks show and hide them.
     */
    private void initViews() {
        // The two literals concatenate to the event name "RUN_SEARCH_REAL_ESTATE".
        Analytics.logEvent(String.format("%s%s", "RUN_SEARCH_", "REAL_ESTATE"));
        setupBackButton();
        initMessageBar();
        bindShimmerLayout();
        loadSearchResults();
    }

    private void bindShimmerLayout() {
        shimmerLayout = rootView.findViewById(R.id.shimmer_view_container);
    }

    /**
     * The position from the listener is not used; only the clicked item is needed to open its
     * detail.
     */
    private void onItemClick(BaseTranslateResultSearchItem resultItem, int i) {
        openSearchDetail(resultItem);
    }

    private void onBackClicked(View view) {
        requireActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retained so the request fields survive a configuration change; rootView is dropped in
        // onDetach, so the view is rebuilt and the search rerun then.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        // Both keys are read. A bundle from newBuyInstance holds only the buy key, so
        // getParcelable leaves rentRequest null and the buy path is taken.
        if (getArguments() != null) {
            rentRequest = getArguments().getParcelable(RealEstateSearchRentAllinRequest.class.getName());
            buyRequest = getArguments().getParcelable(RealEstateSearchBuyAllinRequest.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the retained view already exists it is returned as is. initViews, and so the
        // network search, then runs only once per attachment.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.realestate_activity_search, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the view here makes the next onCreateView inflate a fresh layout and run
        // initViews again, including a new network search.
        rootView = null;
    }

    /**
     * The argument key is the request class's name, matching the lookup in onCreate;
     * newRentInstance uses the rent class name the same way.
     */
    public static RealEstateSearchFragment2 newBuyInstance(RealEstateSearchBuyAllinRequest realEstateAllinRequest) {
        Bundle args = new Bundle();
        RealEstateSearchFragment2 fragment = new RealEstateSearchFragment2();
        args.putParcelable(RealEstateSearchBuyAllinRequest.class.getName(), realEstateAllinRequest);
        fragment.setArguments(args);
        return fragment;
    }

    public static RealEstateSearchFragment2 newRentInstance(RealEstateSearchRentAllinRequest realEstateAllinRequest) {
        Bundle args = new Bundle();
        RealEstateSearchFragment2 fragment = new RealEstateSearchFragment2();
        args.putParcelable(RealEstateSearchRentAllinRequest.class.getName(), realEstateAllinRequest);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests one service's data. On success it passes the response to fetchServiceResults. On
     * failure it clears that service's row and makes service rows retry on click. Any exception
     * thrown while starting the call is swallowed, so the row stays as a placeholder.
     */
    private void requestServiceDetails(GetServiceForRequestData requestData) {
        try {
            new ApiService(getActivity()).requestService(requestData, new BaseResponseNetwork<GetServiceForResponseData>() {
                @Override
                public void onFinish() {
                    // Callbacks may arrive after the fragment is detached; with no activity the
                    // event is dropped instead of touching views.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleFinish());
                    }
                }

                @Override
                public void onSuccess(GetServiceForResponseData data) {
                    onResponseReceived(data);
                }

                @Override
                public void onNoData(String errorMessage) {
                    // No-data results are passed, with this callback, to the shared
                    // NetworkCallbacks helper rather than handled locally.
                    NetworkCallbacks.notifyErrorMessage(this, errorMessage);
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleStart());
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    if (getActivity() != null) {
                        // requestData is the captured argument of requestServiceDetails, so the
                        // failed service is identified even though onError only receives a
                        // message.
                        getActivity().runOnUiThread(() -> registerService(requestData));
                    }
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleExpiredToken());
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleNoInternet());
                    }
                }

                // Runs on the UI thread; an exception while starting the result fetch is
                // discarded.
                private void applyResponse(GetServiceForResponseData data) {
                    try {
                        fetchServiceResults(data);
                    } catch (Exception ignored) {
                    }
                }

                public void onResponseReceived(GetServiceForResponseData data) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> applyResponse(data));
                    }
                }

                // Clears the row whose service name matches the failed request. It then sets a
                // click listener so that tapping a service row retries that service.
                private void registerService(GetServiceForRequestData data) {
                    serviceAdapter.clearService(data.getServiceName());
                    serviceAdapter.setServiceSelectListener((item, position) -> retryService(item, position));
                }

                // Resets the tapped row at the given position to null data, then reissues the
                // request for its item, which creates a fresh callback for that service.
                private void retryService(GetServiceForRequestData item, int position) {
                    serviceAdapter.updateServiceAt(position, null);
                    requestServiceDetails(item);
                }

                private void handleStart() {
                }

                private void handleNoInternet() {
                }

                private void handleExpiredToken() {
                }

                private void handleFinish() {
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * If the back button view is missing or the cast fails, the exception is swallowed and the
     * screen simply has no back handler.
     */
    private void setupBackButton() {
        try {
            CardView backButtonContainer = rootView.findViewById(R.id.card_activity_result_detail_back_button_contariner);
            backButtonContainer.setOnClickListener(this::onBackClicked);
        } catch (Exception ignored) {
        }
    }

    /**
     * Not wrapped in try, so a missing message bar view aborts initViews before the shimmer is
     * bound and the search starts.
     */
    private void initMessageBar() {
        messageBar = rootView.findViewById(R.id.msgbar_result_activity);
        messageBar.hide();
    }

    /**
     * Builds a vertical, fixed-size list and assigns serviceAdapter. If anything here throws,
     * serviceAdapter can stay null, and the later callbacks that use it fail inside their own try
     * blocks.
     */
    private void setupRecyclerView() {
        try {
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview_search_activity);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            serviceAdapter = new SearchServiceAdapter(getActivity());
            // itemClickListener is a field initializer, so it already exists when this runs during
            // onCreateView.
            serviceAdapter.setResultSelectListener(itemClickListener);
            recyclerView.setAdapter(serviceAdapter);
        } catch (Exception ignored) {

        }
    }

    /**
     * Tags the item with the current search type and pushes a detail fragment onto the back stack
     * in the master container. Any exception along the way, including a detached activity in
     * requireActivity, opens the item's URL in a custom tab instead.
     */
    private void openSearchDetail(BaseTranslateResultSearchItem baseTranslateResultSearchItem) {
        try {
            Analytics.logEvent(String.format("%s%s", "RUN_DETAIL_SEARCH_", "REAL_ESTATE"));
            baseTranslateResultSearchItem.setSearchType(getSearchType());
            FragmentTransactions.addFragmentToBackStack(requireActivity().getSupportFragmentManager(), ServiceDetailFragment.newInstance(baseTranslateResultSearchItem, getSearchDescription(), "REAL_ESTATE"), R.id._master_container);
        } catch (Exception e) {
            // fall back to opening the result's page in the browser
            new BrowserLauncher(getActivity()).openInCustomTabWithColor(baseTranslateResultSearchItem.getUrl());
        }
    }

    /**
     * Routes result taps from the adapter to onItemClick; the position argument is passed on but
     * ignored there.
     */
    private final SelectItemBase<BaseTranslateResultSearchItem> itemClickListener = (item, position) -> onItemClick(item, position);

    /**
     * Second stage of a service lookup. It stamps the response with the search type, fetches
     * translated result items for it, and places them in the adapter row named by the response's
     * request data.
     */
    private void fetchServiceResults(GetServiceForResponseData data) {
        try {
            // Unlike getSearchType this is not guarded separately; if both requests are null, the
            // outer catch swallows the exception and no fetch is made.
            data.setSearchType(String.valueOf(rentRequest != null ? rentRequest.getSearchType() : buyRequest.getSearchType()));
            new ServiceSearchClient(getActivity(), "RealEstate").fetchServiceDetails(data, new BaseResponseNetwork<ArrayList<BaseTranslateResultSearchItem>>() {
                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleFinish());
                    }
                }

                @Override
                public void onSuccess(ArrayList<BaseTranslateResultSearchItem> data) {
                    onResultsReceived(data);
                }

                @Override
                public void onNoData(String errorMessage) {
                    NetworkCallbacks.notifyErrorMessage(this, errorMessage);
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleStart());
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    if (getActivity() != null) {
                        // data here is the fetchServiceResults parameter, not a callback argument,
                        // so the failed row is found through its embedded request data.
                        getActivity().runOnUiThread(() -> registerService(data));
                    }
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleExpiredToken());
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleNoInternet());
                    }
                }

                public void onResultsReceived(ArrayList<BaseTranslateResultSearchItem> results) {
                    if (getActivity() != null) {
                        // The response is the outer data and the list is results;
                        // applyServiceResults needs both to find the row and fill it.
                        getActivity().runOnUiThread(() -> applyServiceResults(data, results));
                    }
                }

                private void applyServiceResults(GetServiceForResponseData responseData, ArrayList<BaseTranslateResultSearchItem> results) {
                    // The row is located by service name, so results land in the placeholder added
                    // by addServiceItems for the same service.
                    serviceAdapter.updateService(responseData.getRequestData().getServiceName(), results);

                }

                // Mirrors the registerService used by requestServiceDetails, but reads the service
                // name through the response's request data.
                private void registerService(GetServiceForResponseData data) {
                    serviceAdapter.clearService(data.getRequestData().getServiceName());
                    serviceAdapter.setServiceSelectListener((item, position) -> retryService(item, position));
                }

                private void retryService(GetServiceForRequestData item, int position) {
                    serviceAdapter.updateServiceAt(position, null);
                    requestServiceDetails(item);
                }

                private void handleStart() {
                }

                private void handleNoInternet() {
                }

                private void handleExpiredToken() {
                }

                private void handleFinish() {
                }

            });
        } catch (Exception ignored) {
        }
    }

    /**
     * For each service it adds a placeholder row with null data and immediately fires that
     * service's detail request. Rows therefore appear in the order returned and fill in
     * asynchronously. An exception stops the loop, and the remaining services are never added.
     */
    private void addServiceItems() {
        try {

            for (GetServiceForRequestData serviceRequest : serviceRequests) {
                serviceAdapter.addService(new MultiServiceAdapterModel(serviceRequest, null));
                requestServiceDetails(serviceRequest);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Top-level buy search. The shimmer shows on start and hides on finish, successes fill
     * serviceRequests, and both error paths offer a retry that calls this method again with a new
     * client and callback.
     */
    private void loadBuyResults() {
        try {

            new ServiceSearchClient(getActivity(), "RealEstate").searchServices(buyRequest, new BaseResponseNetwork<ArrayList<GetServiceForRequestData>>() {
                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        // onFinish hides the shimmer whatever the outcome, so it must not be left
                        // running after an error.
                        getActivity().runOnUiThread(() -> hideShimmer());
                    }
                }

                @Override
                public void onSuccess(ArrayList<GetServiceForRequestData> data) {
                    onResultsReceived(data);
                }

                @Override
                public void onNoData(String errorMessage) {
                    NetworkCallbacks.notifyErrorMessage(this, errorMessage);
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showShimmer());
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showErrorWithRetry(errorMessage));
                    }
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleExpiredToken());
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showNoInternetRetry());
                    }
                }

                private void applyBuyResults(ArrayList<GetServiceForRequestData> data) {
                    try {
                        messageBar.hide();
                        // The new list replaces the previous one; addServiceItems then appends
                        // rows for it to the existing adapter.
                        serviceRequests = data;
                        addServiceItems();
                    } catch (Exception ignored) {
                    }
                }

                public void onResultsReceived(ArrayList<GetServiceForRequestData> data) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> applyBuyResults(data));
                    }
                }

                private void showShimmer() {
                    // Any earlier error message is hidden before the loading shimmer is shown, so
                    // the two are not visible together.
                    messageBar.hide();
                    shimmerLayout.startShimmer();
                    shimmerLayout.setVisibility(View.VISIBLE);
                }

                private void showErrorWithRetry(String errorMessage) {
                    // The retry button reruns the whole buy search, not a single service.
                    messageBar.showMessageWithButton(errorMessage, getString(R.string.button_retry), view -> retryFromError(view));
                }

                private void retryFromError(View view) {
                    loadBuyResults();
                }

                private void showNoInternetRetry() {
                    // The no-connection message takes the same kind of click action, which also
                    // restarts the buy search.
                    messageBar.showMessage(getString(R.string.no_connection_error), view -> retryFromNoInternet(view));
                }

                private void retryFromNoInternet(View view) {
                    loadBuyResults();
                }

                private void handleExpiredToken() {
                }

                private void hideShimmer() {
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Rent counterpart of loadBuyResults with the same shimmer, message and retry flow. Its
     * onExpireToken is an empty override instead of a UI-thread dispatch.
     */
    private void loadRentResults() {
        try {

            new ServiceSearchClient(getActivity(), "RealEstate").searchServices(rentRequest, new BaseResponseNetwork<ArrayList<GetServiceForRequestData>>() {
                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> hideShimmer());
                    }
                }

                @Override
                public void onSuccess(ArrayList<GetServiceForRequestData> data) {
                    onResultsReceived(data);
                }

                @Override
                public void onNoData(String errorMessage) {
                    NetworkCallbacks.notifyErrorMessage(this, errorMessage);
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showShimmer());
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showRentError(errorMessage));
                    }
                }

                @Override
                public void onExpireToken() {
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showRentNoInternet());
                    }
                }

                private void applyRentResults(ArrayList<GetServiceForRequestData> data) {
                    try {
                        messageBar.hide();
                        // As with the buy path, the returned requests replace serviceRequests
                        // before each one becomes a row with its own detail request.
                        serviceRequests = data;
                        addServiceItems();
                    } catch (Exception ignored) {
                    }
                }

                public void onResultsReceived(ArrayList<GetServiceForRequestData> data) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> applyRentResults(data));
                    }
                }

                private void showShimmer() {
                    messageBar.hide();
                    shimmerLayout.startShimmer();
                    shimmerLayout.setVisibility(View.VISIBLE);
                }

                private void showRentError(String errorMessage) {
                    messageBar.showMessageWithButton(errorMessage, getString(R.string.button_retry), view -> retryFromError(view));
                }

                private void retryFromError(View view) {
                    loadRentResults();
                }

                private void showRentNoInternet() {
                    // Tapping the no-connection message reruns the rent search from the start.
                    messageBar.showMessage(getString(R.string.no_connection_error), view -> retryFromNoData(view));
                }

                private void retryFromNoData(View view) {
                    loadRentResults();
                }

                private void hideShimmer() {
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * The recycler and adapter must exist before either search starts, because every later
     * callback writes through serviceAdapter. The rent request is chosen whenever it is non-null,
     * and the buy request otherwise.
     */
    private void loadSearchResults() {
        setupRecyclerView();
        if (rentRequest != null) {
            loadRentResults();
        } else {
            loadBuyResults();
        }
    }
}
