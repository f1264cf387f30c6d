/*
 * Shows the results of one home-tools search as a list, fetched in two stages. fetchServices asks
 * ServiceSearchClient which services match the stored request; each returned service gets a row
 * with no results and its own ApiService request, whose response then goes to
 * ServiceSearchClient.fetchServiceDetails to get that service's result list for its row. Network
 * callbacks can arrive off the main thread, so each UI step is posted with runOnUiThread and
 * dropped once the fragment has no activity. The adapter, message bar and loader are shared
 * fields, so they must be bound before fetchServices starts.
 */
package home.tools;

import app.helpers.BrowserLauncher;
import app.helpers.FragmentTransactions;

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

import app.search.client.ServiceSearchClient;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchItem;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForRequestData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForResponseData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.MultiServiceAdapterModel;
import ftc.com.findtaxisystem.servicesearchengine.hometools.model.HomeToolsSearchAllinRequest;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

import analytics.Analytics;

import app.search.ui.SearchServiceAdapter;

import app.network.ApiService;

import ui.detail.ServiceDetailFragment;

public class HomeToolsResultFragment extends Fragment {
    private View rootView;
    private ShimmerFrameLayout shimmerLayout;
    private HomeToolsSearchAllinRequest request;
    /**
     * Raw list from the last successful search response, which showServices reads as one
     * request-data item per service; each new response replaces it.
     */
    private ArrayList services;
    private MessageBar messageBar;

    /**
     * Set in the instance initializer at construction, so it exists before initRecyclerView hands
     * it to an adapter; it sends a tapped result to openDetail.
     */
    private final SelectItemBase<BaseTranslateResultSearchItem> itemClickListener;
    /**
     * Replaced on each fetchServices call, so a retry fills a new adapter instead of adding rows
     * to the old one.
     */
    private SearchServiceAdapter resultAdapter;

    private void onBackClick(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * The request goes in as a Parcelable under its class name, the same key onCreate reads back,
     * so the fragment can be rebuilt from its arguments alone.
     */
    public static HomeToolsResultFragment newInstance(HomeToolsSearchAllinRequest searchRequest) {
        Bundle args = new Bundle();
        HomeToolsResultFragment instance = new HomeToolsResultFragment();
        args.putParcelable(HomeToolsSearchAllinRequest.class.getName(), searchRequest);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Second stage for one service: asks ApiService for that service's data and passes a
     * successful response to loadServiceDetails for the result list. An exception while sending is
     * swallowed, so that row keeps whatever showServices put there.
     */
    private void requestServiceDetails(GetServiceForRequestData requestData) {
        try {
            ApiService apiService = new ApiService(getActivity());
            apiService.requestService(requestData, new BaseResponseNetwork() {
                // Listener handed to the adapter after a failure: it resets the row at the given
                // position to no result and sends a fresh request for the given service, so one
                // service can be retried without repeating the whole search.
                private void onServiceSelected(GetServiceForRequestData selectedService, int position) {
                    resultAdapter.updateServiceAt(position, null);
                    requestServiceDetails(selectedService);
                }

                // On error the row is cleared by its service name, and onServiceSelected becomes
                // the adapter's select listener so that row can be requested again.
                private void showSelectedService(GetServiceForRequestData requestData) {
                    resultAdapter.clearService(requestData.getServiceName());
                    resultAdapter.setServiceSelectListener(this::onServiceSelected);
                }

                private static void onInternetError() {
                }

                private static void onTokenExpired() {
                }

                private static void onFinished() {
                }

                private static void onLoading() {
                }

                // Runs on the UI thread; any exception while starting the detail fetch is dropped
                // so one failing service does not affect the others.
                private void applyServiceDetails(GetServiceForResponseData serviceDetails) {
                    try {
                        loadServiceDetails(serviceDetails);
                    } catch (Exception ignored) {
                    }
                }

                // Reached from onSuccess, whose cast throws ClassCastException on the callback's
                // thread if the response is not GetServiceForResponseData.
                public void handleDetails(GetServiceForResponseData serviceDetails) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> applyServiceDetails(serviceDetails));
                    }
                }

                @Override
                public void onError(String message) {
                    // Each callback checks getActivity first: after the fragment is detached there
                    // is no activity to post to, so the event is ignored.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showSelectedService(requestData));
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onInternetError());
                    }
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onTokenExpired());
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onFinished());
                    }
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.notifyErrorMessage(this, message);
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onLoading());
                    }
                }

                @Override
                public void onSuccess(Object responseObject) {
                    handleDetails((GetServiceForResponseData) responseObject);
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void bindBackButton() {
        try {
            CardView backButton = rootView.findViewById(R.id.backBtn);
            backButton.setOnClickListener(this::onBackClick);
        } catch (Exception ignored) {
        }
    }

    private void initMessageBar() {
        messageBar = rootView.findViewById(R.id.msgBar);
        messageBar.hide();
    }

    /**
     * Builds a vertical list with a new adapter that reports result taps to itemClickListener; if
     * a step throws, the steps after it are skipped and the error is ignored.
     */
    private void initRecyclerView() {
        try {
            RecyclerView recyclerView = rootView.findViewById(R.id.list_result);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            resultAdapter = new SearchServiceAdapter(getActivity());
            resultAdapter.setResultSelectListener(itemClickListener);
            recyclerView.setAdapter(resultAdapter);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the search label followed by the query in parentheses, so a query of drill gives
     * "<label> ( drill )". If reading the request throws, for example when no request came in the
     * arguments, the whole title row is hidden instead.
     */
    private void bindTitle() {
        LinearLayout searchTitleLayout = rootView.findViewById(R.id.search_title_layout);
        try {
            AppCompatTextView titleView = rootView.findViewById(R.id.home_title);
            String searchTitle = request.getRequestData().getSearchTitle();
            titleView.setText(String.format("%s ( %s )", getString(R.string.title_search), searchTitle));
            searchTitleLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            searchTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the detail screen for a tapped result after tagging the item with search type "3". If
     * building or adding the detail fragment throws, the item's URL opens in a custom tab instead.
     */
    private void openDetail(BaseTranslateResultSearchItem item) {
        try {
            Analytics.logEvent(String.format("%s%s", "RUN_DETAIL_SEARCH_", "HOME_TOOLS"));
            item.setSearchType(String.valueOf(3));
            FragmentTransactions.addFragmentToBackStack(requireActivity().getSupportFragmentManager(),
                    ServiceDetailFragment.newInstance(item, request.toString(), "HOME_TOOLS"),
                    R.id._master_container);
        } catch (Exception e) {
            BrowserLauncher browserLauncher = new BrowserLauncher(getActivity());
            browserLauncher.openInCustomTabWithColor(item.getUrl());
        }
    }

    /**
     * Second half of one service's lookup: fetchServiceDetails turns the ApiService response into
     * a result list, which updateServiceList files in the adapter under the service name taken
     * from the response's request data.
     */
    private void loadServiceDetails(GetServiceForResponseData responseData) {
        try {
            ServiceSearchClient toolsRepo = new ServiceSearchClient(getActivity(), "HomeTools");
            toolsRepo.fetchServiceDetails(responseData, new BaseResponseNetwork() {
                private void onServiceSelected(GetServiceForRequestData selectedService, int position) {
                    resultAdapter.updateServiceAt(position, null);
                    requestServiceDetails(selectedService);
                }

                // Mirrors the error path in requestServiceDetails, but takes the service name from
                // the response's request data.
                private void showSelectedService(GetServiceForResponseData responseData) {
                    resultAdapter.clearService(responseData.getRequestData().getServiceName());
                    resultAdapter.setServiceSelectListener(this::onServiceSelected);
                }

                private static void onInternetError() {
                }

                private static void onTokenExpired() {
                }

                private static void onFinished() {
                }

                private static void onLoading() {
                }

                private void updateServiceList(GetServiceForResponseData responseData, ArrayList serviceList) {
                    resultAdapter.updateService(responseData.getRequestData().getServiceName(), serviceList);
                }

                public void handleServiceList(ArrayList serviceList) {
                    if (getActivity() != null) {
                        // responseData here is the enclosing method's parameter, so the list is
                        // filed under the service that was asked for.
                        getActivity().runOnUiThread(() -> updateServiceList(responseData, serviceList));
                    }
                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showSelectedService(responseData));
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onInternetError());
                    }
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onTokenExpired());
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onFinished());
                    }
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.notifyErrorMessage(this, message);
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onLoading());
                    }
                }

                @Override
                public void onSuccess(Object responseObject) {
                    handleServiceList((ArrayList) responseObject);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds one row per service with no results yet and at once starts that service's own request,
     * so rows fill in independently as responses arrive. If services is null or holds an element
     * of another type, the loop stops there and the rows already added stay.
     */
    private void showServices() {
        try {
            ArrayList<GetServiceForRequestData> serviceList = services;
            for (GetServiceForRequestData service : serviceList) {
                resultAdapter.addService(new MultiServiceAdapterModel(service, null));
                requestServiceDetails(service);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * First stage: rebuilds the list, then searches with the stored request. Both message-bar
     * retry actions call this method again, so a retry repeats the whole search with a fresh
     * adapter.
     */
    private void fetchServices() {
        try {
            initRecyclerView();
            ServiceSearchClient toolsRepo = new ServiceSearchClient(getActivity(), "HomeTools");
            toolsRepo.searchServices(request, new BaseResponseNetwork() {
                private void onRetryClick(View v) {
                    fetchServices();
                }

                private void showError(String message) {
                    // A retry reruns fetchServices; showLoading, run from onStart, hides the bar
                    // again once the new request begins.
                    messageBar.showMessage(message, this::onRetryClick);
                }

                private void onRetryAfterError(View v) {
                    fetchServices();
                }

                private void showConnectionError() {
                    messageBar.showMessage(getString(R.string.img_error_in_internet_connection)
                            , this::onRetryAfterError);
                }

                private static void onExpire() {
                }

                private void hideLoading() {
                    shimmerLayout.stopShimmer();
                    // The loader takes no space once loading ends.
                    shimmerLayout.setVisibility(View.GONE);
                }

                // Hides any earlier error before the loader appears, so a retry does not leave the
                // old message showing.
                private void showLoading() {
                    messageBar.hide();
                    shimmerLayout.startShimmer();
                    shimmerLayout.setVisibility(View.VISIBLE);
                }

                private void applyServices(ArrayList serviceList) {
                    try {
                        // Stored first because showServices takes its list from this field, not
                        // from a parameter.
                        services = serviceList;
                        showServices();
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showError(message));
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(this::showConnectionError);
                    }
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onExpire());
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(this::hideLoading);
                    }
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.notifyErrorMessage(this, message);
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(this::showLoading);
                    }
                }

                @Override
                public void onSuccess(Object responseObject) {
                    // The cast runs on the callback's thread; the list is only stored and shown
                    // after dispatchServices moves to the UI thread.
                    dispatchServices((ArrayList) responseObject);
                }

                public void dispatchServices(ArrayList serviceList) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> applyServices(serviceList));
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Order matters: the message bar and shimmer are bound before fetchServices because its
     * callbacks call hide, showMessage and the shimmer methods on those fields.
     */
    private void initViews() {
        Analytics.logEvent(String.format("%s%s", "RUN_SEARCH_", "HOME_TOOLS"));
        bindBackButton();
        bindTitle();
        initMessageBar();
        bindShimmer();
        fetchServices();
    }

    private void bindShimmer() {
        shimmerLayout = rootView.findViewById(R.id.shimmerLayout);
    }

    private void onItemClick(BaseTranslateResultSearchItem item, int position) {
        openDetail(item);
    }

    {
        itemClickListener = this::onItemClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance is retained so that the request survives configuration changes; rootView
        // is dropped in onDetach.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        // Without arguments request stays null; bindTitle then hides the title row and
        // searchServices is handed a null request.
        if (getArguments() != null) {
            request = getArguments().getParcelable(HomeToolsSearchAllinRequest.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and start the search only once per attachment. A retained instance reuses this
        // view instead of fetching again until it is detached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_result_fragment, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the view makes the next onCreateView inflate a fresh layout and start a new
        // search; other fields, such as the adapter, keep their old objects until then.
        rootView = null;
    }
}
