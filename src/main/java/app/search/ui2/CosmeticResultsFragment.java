/*
 * Shows cosmetic search results for the request passed in through newInstance, loading them in
 * three chained network stages. The first stage fetches the list of services to query. Each
 * service then gets an empty adapter row and its own detail request, whose response feeds a
 * translation call that fills the row, matched by service name. A failure in either per-service
 * stage clears that row and lets a tap on it rerun both stages, while a first-stage failure shows
 * a message bar with a retry. Every callback checks for an attached activity and moves UI work
 * onto the main thread.
 */
package app.search.ui2;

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

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchItem;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForRequestData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForResponseData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.MultiServiceAdapterModel;
import ftc.com.findtaxisystem.servicesearchengine.cosmetic.model.CosmeticSearchAllinRequest;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

import analytics.Analytics;
import app.helpers.BrowserLauncher;
import app.helpers.FragmentTransactions;
import app.network.ApiService;
import app.search.ui.SearchServiceAdapter;
import app.search3.CosmeticSearchApi;
import ui.detail.ServiceDetailFragment;

public class CosmeticResultsFragment extends Fragment {

    /**
     * Cached layout; null makes onCreateView inflate it again and restart the whole search.
     */
    private View rootView;
    /**
     * Replaced by a new adapter on every loadServices call, so a retry starts again from empty
     * rows.
     */
    private SearchServiceAdapter adapter;
    private MessageBar messageBar;
    private ShimmerFrameLayout loadingShimmer;
    /**
     * Services from the latest first-stage response; each entry drives one row and one detail
     * request.
     */
    private ArrayList<GetServiceForRequestData> services;
    /**
     * Read from the arguments in onCreate; stays null when the fragment was created without them.
     */
    private CosmeticSearchAllinRequest request;
    /**
     * Created once per fragment and handed to each new adapter, sending result taps to
     * openSearchItem.
     */
    private final SelectItemBase<BaseTranslateResultSearchItem> itemClickListener = this::onItemSelected;

    private void setupViews() {
        // Logs RUN_SEARCH_COSMETIC once per view inflation.
        Analytics.logEvent(String.format("%s%s", "RUN_SEARCH_", "COSMETIC"));
        bindBackButton();
        initMessageBar();
        bindShimmer();
        // loadServices runs last because its callbacks use the message bar and shimmer bound just
        // above.
        loadServices();
    }

    private void bindBackButton() {
        // If the back card is missing, the exception is swallowed and the screen has no back
        // action.
        try {
            CardView btnBack = rootView.findViewById(R.id.search_cardview_back);
            btnBack.setOnClickListener(this::onBackClicked);
        } catch (Exception ignored) {
        }
    }

    private void onBackClicked(View view) {
        // Delegates to the activity's own back handling.
        requireActivity().onBackPressed();
    }

    private void initMessageBar() {
        this.messageBar = rootView.findViewById(R.id.search_message_bar);
        // Starts hidden; only first-stage errors show it.
        this.messageBar.hide();
    }

    private void initRecycler() {
        try {
            RecyclerView recycler = rootView.findViewById(R.id.search_recycler);
            // Tells RecyclerView that its own size does not change with its content, so item
            // changes need not trigger a full relayout.
            recycler.setHasFixedSize(true);
            recycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            recycler.setItemAnimator(new DefaultItemAnimator());
            adapter = new SearchServiceAdapter(getActivity());
            adapter.setResultSelectListener(this.itemClickListener);
            recycler.setAdapter(adapter);
        } catch (Exception ignored) {
        }
    }

    private void loadServices() {

        try {

            // The recycler and adapter are rebuilt before each search, so a message-bar retry
            // replaces rows instead of appending them.
            initRecycler();

            // Network callbacks may arrive off the main thread; each one that touches views posts
            // through runOnUiThread and drops the work when no activity is attached.
            new CosmeticSearchApi(getActivity()).searchCosmetic(request, new BaseResponseNetwork() {

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showLoading());
                    }
                }

                @Override
                public void onNoData(String message) {
                    // A no-data result is routed through the shared helper together with this
                    // callback.
                    NetworkCallbacks.handleNoData(this, message);
                }

                @Override
                public void onSuccess(Object resultsAdapter) {
                    // The raw result is cast to ArrayList, and showServices treats its elements as
                    // GetServiceForRequestData.
                    dispatchServicesLoaded((ArrayList) resultsAdapter);
                }

                public void dispatchServicesLoaded(ArrayList resultsAdapter) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onServicesLoaded(resultsAdapter));
                    }
                }

                private void onServicesLoaded(ArrayList data) {

                    try {
                        // The list is stored before showServices iterates it; any exception there
                        // is swallowed, keeping the rows already added.
                        services = data;
                        showServices();
                    } catch (Exception ignored) {
                    }

                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        // Hides the shimmer that onStart showed.
                        getActivity().runOnUiThread(() -> hideLoading());
                    }
                }

                @Override
                public void onError(String error) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showErrorMessage(error));
                    }
                }

                private void showErrorMessage(String error) {
                    // The message bar's action reruns loadServices, which rebuilds the adapter and
                    // repeats the first stage.
                    messageBar.showMessage(error, view -> retryLoadFromMessage());
                }

                private void retryLoadFromMessage() {
                    loadServices();
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(this::showNoInternetMessage);
                    }
                }

                private void showNoInternetMessage() {
                    // A connection failure in this stage shows a fixed string resource with the
                    // same retry action.
                    String message = getString(2131951824);
                    messageBar.showMessage(message, view -> retryLoadFromMessage());
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> { });
                    }
                }

            });

        } catch (Exception ignored) {
        }
    }

    private void showLoading() {
        // Any earlier error message is hidden when a new attempt starts.
        messageBar.hide();
        loadingShimmer.startShimmer();
        loadingShimmer.setVisibility(View.VISIBLE);
    }

    private void showServices() {
        try {

            // The search title is shown before any rows are added.
            showSearchTitle();

            for (GetServiceForRequestData requestData : services) {
                // Each row starts with null results, marking it pending until the translation
                // stage fills it by service name; an exception ends the loop but keeps the rows
                // added so far.
                this.adapter.addService(new MultiServiceAdapterModel(requestData, null));
                // One detail request per service starts the second stage for that row.
                this.fetchServiceDetails(requestData);
            }

        } catch (Exception ignored) {

        }
    }

    private void fetchServiceDetails(GetServiceForRequestData requestData) {

        try {

            // Second stage: fetches details for one service and, on success, passes them to the
            // translation stage.
            new ApiService(getActivity()).requestService(requestData, new BaseResponseNetwork() {

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> { });
                    }
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.handleNoData(this, message);
                }

                @Override
                public void onSuccess(Object response) {
                    // Cast to GetServiceForResponseData, the type fetchServiceList expects.
                    onServiceLoaded((GetServiceForResponseData) response);
                }

                public void onServiceLoaded(GetServiceForResponseData data) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showServiceDetails(data));
                    }
                }

                private void showServiceDetails(GetServiceForResponseData data) {
                    try {
                        fetchServiceList(data);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> { });
                    }
                }

                @Override
                public void onError(String error) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> bindServiceItem(requestData));
                    }
                }

                private void bindServiceItem(GetServiceForRequestData requestData) {
                    // On failure, the row for this service name is cleared and a tap listener is
                    // installed so the user can retry it.
                    adapter.clearService(requestData.getServiceName());
                    adapter.setServiceSelectListener((selectedItem, position) -> retryFetch(selectedItem, position));
                }

                private void retryFetch(GetServiceForRequestData selectedItem, int position) {
                    // The tapped row is reset to null results, and then both per-service stages
                    // run again for that service.
                    adapter.updateServiceAt(position, null);
                    fetchServiceDetails(selectedItem);
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        // Connection failures reuse onError, which already posts its UI work to
                        // the main thread.
                        onError(getString(R.string.err_Connection));
                    }
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> { });
                    }
                }

            });

        } catch (Exception ignored) {
        }
    }

    private void showSearchTitle() {
        LinearLayout searchInfo = rootView.findViewById(R.id.cosmetic_results_info_layout);
        try {
            AppCompatTextView title = rootView.findViewById(R.id.search_service_tv_title);
            String searched_title = request.getRequestData().getSearchTitle();
            // Formats as label ( query ); for example, label Results and query lipstick give
            // Results ( lipstick ).
            title.setText(String.format("%s ( %s )", getString(2131952271), searched_title));
            searchInfo.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
            // Any failure, such as a null request, hides the info block instead of showing a
            // partial title.
            searchInfo.setVisibility(View.GONE);
        }

    }

    private void fetchServiceList(GetServiceForResponseData data) {

        try {

            // Third stage: sends one service's details to the translation call and fills that
            // service's row with the returned list.
            new CosmeticSearchApi(getActivity()).translateSearchCosmetic(data, new BaseResponseNetwork() {

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> { });
                    }
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.handleNoData(this, message);
                }

                @Override
                public void onSuccess(Object response) {
                    onServicesLoaded((ArrayList) response);
                }

                public void onServicesLoaded(ArrayList services) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> updateServiceList(data, services));
                    }
                }

                private void updateServiceList(GetServiceForResponseData data, ArrayList services) {
                    // The row is found by the service name carried in the response's request data.
                    adapter.updateService(data.getRequestData().getServiceName(), services);
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> { });
                    }
                }

                @Override
                public void onError(String error) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> bindServiceItem(data));
                    }
                }

                private void bindServiceItem(GetServiceForResponseData requestData) {
                    // Clears the row keyed by the name in the response's request data, the same
                    // key updateServiceList uses.
                    adapter.clearService(requestData.getRequestData().getServiceName());
                    adapter.setServiceSelectListener((selectedItem, position) -> retryFetch(selectedItem, position));
                }

                private void retryFetch(GetServiceForRequestData selectedItem, int position) {
                    adapter.updateServiceAt(position, null);
                    // A retry after a translation failure restarts from the detail request, not
                    // from translation.
                    fetchServiceDetails(selectedItem);
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        onError(getString(R.string.err_Connection));
                    }
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> { });
                    }
                }

            });

        } catch (Exception ignored) {
        }
    }

    private void bindShimmer() {
        this.loadingShimmer = rootView.findViewById(R.id.cosmetic_results_layout_shimmer);
    }

    private void hideLoading() {
        // Stops the shimmer and removes it from layout, undoing showLoading.
        loadingShimmer.stopShimmer();
        loadingShimmer.setVisibility(View.GONE);
    }

    private void onItemSelected(BaseTranslateResultSearchItem item, int position) {
        openSearchItem(item);
    }

    private void openSearchItem(BaseTranslateResultSearchItem item) {

        try {

            Analytics.logEvent(String.format("%s%s", "RUN_DETAIL_SEARCH_", "COSMETIC"));

            // The search type is set to the text -1 before the item is handed to the detail
            // screen.
            item.setSearchType(String.valueOf(-1));

            // The detail screen receives the item, the request's toString text and the COSMETIC
            // key.
            ServiceDetailFragment serviceDetailFragment = ServiceDetailFragment.newInstance(item,
                    request.toString(), "COSMETIC");

            FragmentTransactions.addFragmentToBackStack(requireActivity().getSupportFragmentManager(),
                    serviceDetailFragment, R.id._master_container);

        } catch (Exception exception) {
            // If building or showing the detail screen throws, the item's URL opens in a custom
            // browser tab instead.
            BrowserLauncher browserLauncher = new BrowserLauncher(requireActivity());
            browserLauncher.openInCustomTabWithColor(item.getUrl());
        }

    }

    public static CosmeticResultsFragment newInstance(CosmeticSearchAllinRequest request) {

        Bundle args = new Bundle();

        CosmeticResultsFragment fragment = new CosmeticResultsFragment();

        // Stored under the class's fully qualified name, the same key onCreate reads back.
        args.putParcelable(CosmeticSearchAllinRequest.class.getName(), request);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retained across configuration changes; rootView is dropped in onDetach and rebuilt then.
        this.setRetainInstance(true);
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            request = getArguments().getParcelable(CosmeticSearchAllinRequest.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and loading starts only once per attachment; later calls reuse
        // rootView.
        if (rootView == null) {

            rootView = inflater.inflate(2131558566, container, false);

            // setupViews also starts the search, so each new inflation sends fresh network
            // requests.
            setupViews();

        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the view means the next attachment rebuilds it and repeats the whole search.
        rootView = null;
    }

}
