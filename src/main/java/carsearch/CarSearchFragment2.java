/*
 * Shows search results for either a car request or a car-tools request, whichever the factory put
 * into the fragment arguments. Once the view exists, runSearch fetches a list of
 * GetServiceForRequestData entries, adds one empty row per entry to the SearchServiceAdapter and
 * requests each service through ApiService. Each service response is then translated by
 * CarSearchClient into result items that fill that row by service name, while failures clear the
 * row and arm a tap-to-reload listener. View changes from network callbacks are posted with
 * runOnUiThread and skipped when getActivity() is null. Tapping a result opens
 * ServiceDetailFragment, or the item URL in a custom tab if that fails.
 */
package carsearch;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.BrowserLauncher;
import app.helpers.FragmentTransactions;
import app.network.ApiService;
import app.search.ui.SearchServiceAdapter;
import app.search2.CarSearchClient;
import ui.detail.ServiceDetailFragment;

import com.facebook.shimmer.ShimmerFrameLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.baseapp.model.ToStringClass;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchItem;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForRequestData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForResponseData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.MultiServiceAdapterModel;
import ftc.com.findtaxisystem.servicesearchengine.car.model.CarSearchAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.car.model.CarToolsSearchAllinRequest;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

import analytics.Analytics;

/**
 * The two request fields select the mode. Most branches test carToolsRequest first (runSearch,
 * handleServiceResponse, getRequestText), while title, analytics, search type and key test
 * carRequest first. Both factories set only one of them, so the two orders agree.
 */
public class CarSearchFragment2 extends Fragment {
    /**
     * Set from the arguments in onCreate when the fragment was built with newToolsInstance; null
     * in car mode.
     */
    private CarToolsSearchAllinRequest carToolsRequest;
    /**
     * Set from the arguments in onCreate when the fragment was built with newInstance; null in
     * car-tools mode.
     */
    private CarSearchAllinRequest carRequest;
    private MessageBar messageBar;
    private SearchServiceAdapter adapter;
    private View rootView;
    /**
     * Raw list taken from a successful car or car-tools search; showServices casts its elements to
     * GetServiceForRequestData, and a wrong element type throws there and is swallowed.
     */
    private ArrayList services;
    /**
     * Loading placeholder shown between a list search's onStart and onFinish callbacks.
     */
    private ShimmerFrameLayout shimmerLayout;
    /**
     * Created once per instance and handed to each new adapter in initRecycler, so every result
     * tap goes through onItemClick to openItem.
     */
    private final SelectItemBase<BaseTranslateResultSearchItem> itemListener = (item, position) -> onItemClick(item, position);

    //region init
    private void initViews() {
        // The message bar and shimmer must be looked up before runSearch, because the search
        // callbacks hide, show and animate them as soon as the request starts.
        initMessageBar();
        initBackButton();
        initShimmer();
        runSearch();
    }

    private void initShimmer(){
        shimmerLayout = rootView.findViewById(R.id.shimmerView);
    }

    /**
     * The position is not used; the item alone is enough to open its detail page.
     */
    private void onItemClick(BaseTranslateResultSearchItem item, int position) {
        openItem(item);
    }

    /**
     * Delegates to the activity's back handling, so the back card behaves like the system back
     * key.
     */
    private void onBackClick(View view) {
        requireActivity().onBackPressed();
    }


    /**
     * The request is stored under its class name, the same key onCreate reads back, so only the
     * car field is filled when the fragment is created this way.
     */
    public static CarSearchFragment2 newInstance(CarSearchAllinRequest carRequest) {
        Bundle args = new Bundle();
        CarSearchFragment2 fragment = new CarSearchFragment2();
        args.putParcelable(CarSearchAllinRequest.class.getName(), carRequest);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mirrors newInstance but stores under the tools request class name, which makes onCreate fill
     * only carToolsRequest.
     */
    public static CarSearchFragment2 newToolsInstance(CarToolsSearchAllinRequest carToolsRequest) {
        Bundle args = new Bundle();
        CarSearchFragment2 fragment = new CarSearchFragment2();
        args.putParcelable(CarToolsSearchAllinRequest.class.getName(), carToolsRequest);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Builds the event name RUN_DETAIL_SEARCH_CAR when carRequest is set and
     * RUN_DETAIL_SEARCH_CAR_TOOLS otherwise; a failure is logged rather than allowed to stop the
     * detail page from opening.
     */
    private void logDetailSearch() {
        try {
            String sv = carRequest != null ? String.format("%s%s", "RUN_DETAIL_SEARCH_", "CAR") : String.format("%s%s", "RUN_DETAIL_SEARCH_", "CAR_TOOLS");
            Analytics.logEvent(sv);
        } catch (Exception ignored) {
            Log.e("LogTx360", ignored.getMessage());
        }
    }

    /**
     * Requests one service's data. On success the response goes to handleServiceResponse, which
     * translates it according to the mode; on error the row is cleared and made tappable for a
     * retry. Called from showServices for each entry and from reloadService on retry.
     */
    private void loadService(GetServiceForRequestData item) {
        try {
            ApiService apiService = new ApiService(getActivity());
            apiService.requestService(item, new BaseResponseNetwork() {
                @Override
                public void onError(String errorMessage) {
                    // The guard drops UI updates that arrive after the fragment has lost its
                    // activity, since runOnUiThread is called on the activity.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showServiceItem(item));
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> onInternetError());
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> onTokenExpired());
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> onFinished());
                }

                @Override
                public void onNoData(String errorMessage) {
                    NetworkCallbacks.notifyErrorMessage(this, errorMessage);
                }

                @Override
                public void onStart() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> onStarted());
                }

                @Override
                public void onSuccess(Object inputObject) {
                    // The cast assumes ApiService delivers a GetServiceForResponseData here; a
                    // different type throws on the callback's thread before anything is posted.
                    handleResponse(((GetServiceForResponseData) inputObject));
                }

                // Blanks the tapped row with a null result, then requests that service again,
                // which on success refills the row through the usual translate path.
                public void reloadService(GetServiceForRequestData item, int position) {
                    adapter.updateServiceAt(position, null);
                    loadService(item);
                }

                public void handleResponse(GetServiceForResponseData inputObject) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> processResponse(inputObject));
                }

                // The row is found by service name. The select listener is set on the whole
                // adapter, so the latest failure's listener handles taps on any cleared row; all
                // reload paths do the same work.
                private void showServiceItem(GetServiceForRequestData item) {
                    adapter.clearService(item.getServiceName());
                    adapter.setServiceSelectListener((item1, position) -> reloadService(item1, position));
                }

                private static void onStarted() {
                }

                private static void onFinished() {
                }

                private static void onTokenExpired() {
                }

                private static void onInternetError() {
                }

                // Exceptions from translating are swallowed so one bad service response cannot
                // break the screen or the other rows.
                private void processResponse(GetServiceForResponseData inputObject) {
                    try {
                        handleServiceResponse(inputObject);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    private void initBackButton() {
        try {
            // If the layout has no back card, findViewById returns null, the exception is caught,
            // and the screen simply has no back button.
            CardView btnInitViews = rootView.findViewById(R.id.card_back);
            btnInitViews.setOnClickListener(view -> onBackClick(view));

        } catch (Exception e) {
        }
    }


    private void initMessageBar() {
        messageBar = rootView.findViewById(R.id.messagebar_view);
        // Starts hidden; it appears only when a list search reports an error and is hidden again
        // when a new search starts.
        messageBar.hide();
    }

    private void initRecycler() {
        try {
            RecyclerView serviceListView = rootView.findViewById(R.id.recycler_view);
            // Fixed size lets the RecyclerView skip re-measuring itself when rows change, which
            // happens often as each service result arrives.
            serviceListView.setHasFixedSize(true);
            serviceListView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            serviceListView.setItemAnimator(new DefaultItemAnimator());
            adapter = new SearchServiceAdapter(getActivity());
            // The adapter must exist before any fetch, since every success and failure callback
            // writes to it; runSearch calls this first for that reason.
            adapter.setResultSelectListener(itemListener);
            serviceListView.setAdapter(adapter);

        } catch (Exception e) {
        }
    }

    //endregion

    //region fetch methods
    private void fetchCarList() {
        try {
            // Fetches the list of services to query for the car request; its success hands the
            // list to showServices, which starts one loadService per entry.
            CarSearchClient client = new CarSearchClient(getActivity());
            client.searchCar(carRequest, new BaseResponseNetwork() {
                @Override
                public void onError(String errorMessage) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showError(errorMessage));
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showInternetError());
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> onExpired());
                }

                @Override
                public void onFinish() {
                    // Stops and hides the placeholder whatever the outcome, since onFinish follows
                    // both success and error.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> hideLoading());
                }

                @Override
                public void onNoData(String errorMessage) {
                    NetworkCallbacks.notifyErrorMessage(this, errorMessage);
                }

                @Override
                public void onStart() {
                    // Hides any earlier error message and starts the placeholder, so a retry from
                    // the message bar shows loading again.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showLoading());
                }

                @Override
                public void onSuccess(Object inputObject) {
                    // The cast assumes a list; its elements are cast to GetServiceForRequestData
                    // only later, in showServices.
                    processCars((ArrayList) inputObject);
                }

                public void processCars(ArrayList inputObject) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> applyCars(inputObject));
                }

                private void retry(View v) {
                    fetchCarList();
                }

                private void showError(String errorMessage) {
                    // The message bar's action reruns fetchCarList, giving the user a retry with a
                    // fresh client and callback.
                    messageBar.showMessage(errorMessage, view -> retry(view));
                }

                private void retryOnError(View v) {
                    fetchCarList();
                }

                private void showInternetError() {
                    // Same retry as showError, but with the fixed no-internet text instead of the
                    // server's message.
                    messageBar.showMessage(getString(R.string.request_error_internet), view -> retryOnError(view));
                }

                private static void onExpired() {

                }

                private void hideLoading() {
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);

                }

                private void showLoading() {
                    messageBar.hide();
                    shimmerLayout.startShimmer();
                    shimmerLayout.setVisibility(View.VISIBLE);
                }

                private void applyCars(ArrayList inputObject) {
                    try {
                        // Stores the list before showServices because showServices reads the field
                        // rather than taking a parameter.
                        services = inputObject;
                        showServices();
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Translates one service response for car mode. Success replaces that service's row content by
     * name; no data gives the row an empty list; an error clears the row and arms the
     * tap-to-reload listener.
     */
    private void loadCarServices(GetServiceForResponseData responseData) {
        try {
            CarSearchClient carSearchClient = new CarSearchClient(getActivity());
            carSearchClient.translateCar(responseData, new BaseResponseNetwork() {
                @Override
                public void onError(String errorMessage) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showServiceItem(responseData));
                }

                @Override
                public void onErrorInternetConnection() {
                    NetworkCallbacks.notifyStart(this);
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> onTokenExpired());
                }

                @Override
                public void onFinish() {
                    NetworkCallbacks.notifyNoInternet(this);
                }

                @Override
                public void onNoData(String errorMessage) {
                    // Writing an empty list, rather than leaving the row untouched, marks the
                    // service as finished with no results.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showEmptyService(responseData));
                }

                @Override
                public void onStart() {
                    NetworkCallbacks.notifyCancel(this);
                }

                @Override
                public void onSuccess(Object inputObject) {
                    processServices((ArrayList) inputObject);
                }

                // Same reload as in loadService: null out the row at the tapped position, then
                // request the service again.
                public void reloadService(GetServiceForRequestData item, int position) {
                    adapter.updateServiceAt(position, null);
                    loadService(item);
                }

                public void processServices(ArrayList services) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showServiceItems(responseData, services));
                }

                private void showServiceItem(GetServiceForResponseData item) {
                    // Unlike loadService, the service name comes from the response's request data,
                    // because only the response is in scope here.
                    adapter.clearService(item.getRequestData().getServiceName());
                    adapter.setServiceSelectListener((item1, position) -> reloadService(item1, position));
                }

                private static void onTokenExpired() {
                }

                private void showEmptyService(GetServiceForResponseData responseData) {
                    // A new list each time, so rows never share one mutable empty list.
                    adapter.updateService(responseData.getRequestData().getServiceName(), new ArrayList<>());
                }

                private void showServiceItems(GetServiceForResponseData responseData, ArrayList services) {
                    adapter.updateService(responseData.getRequestData().getServiceName(), services);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Called from loadService's processResponse once a service has answered; the mode check
     * mirrors runSearch, so a tools search is always translated with the tools translator.
     */
    private void handleServiceResponse(GetServiceForResponseData inputObject) {
        if (carToolsRequest != null)
            loadCarToolsServices(inputObject);
        else
            loadCarServices(inputObject);
    }

    /**
     * Car-tools counterpart of loadCarServices: translateCarTools instead of translateCar.
     * onNoData is handed to NetworkCallbacks here instead of writing an empty row.
     */
    private void loadCarToolsServices(GetServiceForResponseData responseData) {
        try {
            CarSearchClient carSearchClient = new CarSearchClient(getActivity());
            carSearchClient.translateCarTools(responseData, new BaseResponseNetwork() {
                @Override
                public void onError(String errorMessage) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showServiceItem(responseData));
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> onInternetError());
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> onTokenExpired());
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> onFinished());
                }

                @Override
                public void onNoData(String errorMessage) {
                    NetworkCallbacks.notifyErrorMessage(this, errorMessage);
                }

                @Override
                public void onStart() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> onStarted());
                }

                @Override
                public void onSuccess(Object inputObject) {
                    // The cast assumes a list of translated items; it is passed unchanged to the
                    // adapter under this response's service name.
                    processServices((ArrayList) inputObject);
                }

                public void reloadService(GetServiceForRequestData item, int position) {
                    adapter.updateServiceAt(position, null);
                    loadService(item);
                }

                public void processServices(ArrayList services) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showServiceItems(responseData, services));
                }

                private void showServiceItem(GetServiceForResponseData item) {
                    adapter.clearService(item.getRequestData().getServiceName());
                    // Clears the row by the response's service name and replaces the adapter-wide
                    // reload listener.
                    adapter.setServiceSelectListener((item1, position) -> reloadService(item1, position));
                }

                private static void onStarted() {
                }

                private static void onFinished() {
                }

                private static void onTokenExpired() {
                }

                private static void onInternetError() {
                }

                private void showServiceItems(GetServiceForResponseData responseData, ArrayList services) {
                    adapter.updateService(responseData.getRequestData().getServiceName(), services);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Car-tools counterpart of fetchCarList: same loading, error and retry handling, but
     * searchCarTools is called with carToolsRequest and retries rerun this method.
     */
    private void fetchCarToolsList() {
        try {
            CarSearchClient client = new CarSearchClient(getActivity());
            client.searchCarTools(carToolsRequest, new BaseResponseNetwork() {
                @Override
                public void onError(String errorMessage) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showError(errorMessage));
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showInternetError());
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> onExpired());
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> hideLoading());
                }

                @Override
                public void onNoData(String errorMessage) {
                    NetworkCallbacks.notifyErrorMessage(this, errorMessage);
                }

                @Override
                public void onStart() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showLoading());
                }

                @Override
                public void onSuccess(Object inputObject) {
                    processTools((ArrayList) inputObject);
                }

                // Posts applyTools to the main thread; skipped if the fragment has already lost
                // its activity.
                public void processTools(ArrayList inputObject) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> applyTools(inputObject));
                }

                private void retry(View v) {
                    fetchCarToolsList();
                }

                private void showError(String errorMessage) {
                    // The retry action calls fetchCarToolsList again, not fetchCarList, so retries
                    // stay in tools mode.
                    messageBar.showMessage(errorMessage, view -> retry(view));
                }

                private void retryOnError(View v) {
                    fetchCarToolsList();
                }

                private void showInternetError() {
                    messageBar.showMessage(getString(R.string.request_error_internet), view -> retryOnError(view));
                }

                private static void onExpired() {

                }

                private void hideLoading() {
                    // Stops the placeholder once the tools search ends, whether it succeeded or
                    // failed.
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);

                }

                private void showLoading() {
                    messageBar.hide();
                    shimmerLayout.startShimmer();
                    shimmerLayout.setVisibility(View.VISIBLE);
                }

                // Same as applyCars: store the list, then build the rows and start one service
                // request per entry.
                private void applyTools(ArrayList inputObject) {
                    try {
                        services = inputObject;
                        showServices();
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    //endregion

    //region others

    private void updateTitle() {
        // Looked up outside the try so the catch can hide it when the title text cannot be built.
        LinearLayout titleView = rootView.findViewById(R.id.linear_title);
        try {
            AppCompatTextView titleText = rootView.findViewById(R.id.text_car_type);
            // Car mode uses the car type and tools mode the search title; if neither request is
            // set, the null dereference lands in the catch and the title is hidden.
            String source = carRequest != null ? carRequest.getRequestData().getCarType() : carToolsRequest.getRequestData().getSearchTitle();
            // For example, a title string T and car type S give "T ( S )".
            titleText.setText(String.format("%s ( %s )", getString(R.string.title_vehicle), source));
            titleView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Called once per successful list search. For a list of three entries it adds three rows with
     * no result yet and starts three service requests, each filling its own row when it answers.
     */
    private void showServices() {
        try {
            updateTitle();
            // An exception part-way through leaves the rows added so far in place and silently
            // skips the rest.
            for (GetServiceForRequestData requestData : (ArrayList<GetServiceForRequestData>) services) {
                // A null result marks the row as waiting; the adapter later fills it by service
                // name.
                MultiServiceAdapterModel adapterModel = new MultiServiceAdapterModel(requestData, null);
                adapter.addService(adapterModel);
                loadService(requestData);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Logs the event and tags the item with the search type before building the detail fragment,
     * because the detail page receives the tagged item.
     */
    private void openItem(BaseTranslateResultSearchItem selectedItem) {
        try {
            logDetailSearch();
            selectedItem.setSearchType(getSearchType());
            // The detail page is added on the back stack in the activity's master container, so
            // back returns to this result list.
            FragmentTransactions.addFragmentToBackStack(requireActivity().getSupportFragmentManager(), ServiceDetailFragment.newInstance(selectedItem, getRequestText(), getSearchTypeKey()), R.id._master_container);
        } catch (Exception ignored) {
            // Any failure while opening the detail page falls back to showing the item's URL in a
            // custom tab.
            BrowserLauncher launcher = new BrowserLauncher(requireActivity());
            launcher.openInCustomTabWithColor(selectedItem.getUrl());
        }
    }

    /**
     * Returns "21" in car mode and "22" otherwise; the value is written into the selected item by
     * openItem.
     */
    private String getSearchType() {
        try {
            return carRequest != null ? String.valueOf(21) : String.valueOf(22);
        } catch (Exception ignored) {

        }
        return "";
    }

    /**
     * Tools request first, then car. Throws a NullPointerException if neither is set; openItem's
     * catch then opens the URL instead.
     */
    private String getRequestText() {
        ToStringClass request = carToolsRequest != null ? carToolsRequest : carRequest;
        return request.toString();
    }

    /**
     * The key passed to ServiceDetailFragment: "CAR" when carRequest is set, "CAR_TOOLS"
     * otherwise.
     */
    private String getSearchTypeKey() {
        try {
            return carRequest != null ? "CAR" : "CAR_TOOLS";
        } catch (Exception ignored) {

        }
        return "CAR_MAIN";
    }
    //endregion

    private void runSearch() {
        // Builds a new adapter, so each run of the search starts with an empty list of rows.
        initRecycler();
        String svc;
        if (carToolsRequest != null) {
            svc = "CAR_TOOLS";
            fetchCarToolsList();
        } else {
            svc = "CAR";
            fetchCarList();
        }

        // Logs RUN_SEARCH_CAR_TOOLS or RUN_SEARCH_CAR right after the fetch starts; the result
        // arrives later through the callbacks.
        Analytics.logEvent(String.format("%s%s", "RUN_SEARCH_", svc));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps the instance, and with it both requests, across configuration changes. rootView
        // is dropped in onDetach, so onCreateView rebuilds it and searches again then.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, which runSearch treats as car mode.
        if (getArguments() != null) {
            // Both keys are read; the one the factory did not use yields null, which leaves only
            // the chosen mode set.
            carToolsRequest = getArguments().getParcelable(CarToolsSearchAllinRequest.class.getName());
            carRequest = getArguments().getParcelable(CarSearchAllinRequest.class.getName());

        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is inflated and the search started only once per attachment. A configuration
        // change detaches the fragment, so a new rootView is inflated and the search runs again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.airlines_fragment, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the view here makes the next onCreateView inflate and search again.
        rootView = null;
    }
}
