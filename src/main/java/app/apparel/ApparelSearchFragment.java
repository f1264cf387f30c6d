/*
 * Runs a two-stage apparel search and lists the results per service. The first time a view is
 * created, setupViews starts fetchServices, which asks ServiceSearchClient for the services that
 * match searchRequest and stores them in services. showServices then adds one row per service and
 * calls loadServiceDetails for each. That call's ApiService response is passed to loadServiceList,
 * whose result list fills the row with the same service name. Network callbacks switch to the UI
 * thread only while an activity is attached, and a tapped result opens either a detail fragment or
 * the result URL.
 */
package app.apparel;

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
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicesearchengine.apparel.model.ApparelSearchRequest;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchItem;
import ftc.com.findtaxisystem.servicesearchengine.base.model.DescriptionServicesConfig;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForRequestData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForResponseData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.MultiServiceAdapterModel;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

import analytics.Analytics;
import app.helpers.BrowserLauncher;
import app.helpers.FragmentTransactions;
import app.network.ApiService;
import app.search.client.ServiceSearchClient;
import app.search.ui.SearchServiceAdapter;
import repository.AppDataRepository;
import ui.detail.ServiceDetailFragment;

public class ApparelSearchFragment extends Fragment {
    private View rootView;
    private MessageBar messageBar;
    private SearchServiceAdapter adapter;
    /**
     * Kept as a field so the same listener can be handed to the new adapter each time
     * setupRecyclerView runs.
     */
    private final SelectItemBase<BaseTranslateResultSearchItem> itemListener = (result, position) -> {
        onItemSelected(result, position);
    };
    /**
     * Read from the arguments in onCreate and stays null if none were set. Its toString is passed
     * to the detail screen.
     */
    private ApparelSearchRequest searchRequest;
    private ShimmerFrameLayout loadingView;
    /**
     * Raw list replaced by onServicesLoaded. showServices and showDescription cast its elements to
     * GetServiceForRequestData.
     */
    private ArrayList services;

    private void goBack(View view) {
        requireActivity().onBackPressed();
    }

    public static ApparelSearchFragment newInstance(ApparelSearchRequest request) {
        Bundle bundle = new Bundle();
        ApparelSearchFragment fragment = new ApparelSearchFragment();
        // The class name is the bundle key, the same key onCreate reads the request back with.
        bundle.putParcelable(ApparelSearchRequest.class.getName(), request);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * First stage for one service: on success the GetServiceForResponseData is handed to
     * loadServiceList on the UI thread, which starts the second request for that service.
     */
    private void loadServiceDetails(GetServiceForRequestData request) {
        try {
            new ApiService(getActivity()).requestService(request, new BaseResponseNetwork() {
                @Override
                public void onStart() {
                    // With no attached activity the callback posts nothing, so a response that
                    // arrives after detach does not touch the views.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onStartUi());
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onFinishUi());
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    onServiceResponse((GetServiceForResponseData) result);
                }

                @Override
                public void onNoData(String message) {
                    // Defers to the interface's default handling.
                    BaseResponseNetwork.super.onNoData(message);
                }

                public void onServiceResponse(GetServiceForResponseData result) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> loadServiceListOnUi(result));
                    }
                }

                @Override
                public void onError(String error) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onRequestError(request));
                    }
                }

                // Clears the failed service and lets the user retry it from the list.
                private void onRequestError(GetServiceForRequestData request) {
                    // Empties the failed service's row by name, then makes a row tap retry it. The
                    // listener replaces whichever one the adapter held before.
                    adapter.clearService(request.getServiceName());
                    adapter.setServiceSelectListener((SelectItemBase<GetServiceForRequestData>) (data, pos) -> onServiceItemSelected(data, pos));
                }

                private void onServiceItemSelected(GetServiceForRequestData data, int pos) {
                    // Resets the row at pos to null, the same state showServices gives a new row,
                    // before the whole service is requested again.
                    adapter.updateServiceAt(pos, null);
                    loadServiceDetails(data);
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onInternetError());
                    }
                }

                @Override
                public void onExpireToken() {
                }

                private void loadServiceListOnUi(GetServiceForResponseData result) {
                    try {
                        // loadServiceList only starts another request, so this UI-thread hop just
                        // hands the response to the next stage.
                        loadServiceList(result);
                    } catch (Exception ignored) {
                    }
                }

                private void onStartUi() {
                }

                private void onFinishUi() {
                }

                private void onInternetError() {
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void bindBackButton() {
        try {
            ((CardView) rootView.findViewById(R.id.card_back)).setOnClickListener(view -> goBack(view));
        } catch (Exception ignored) {
        }
    }

    private void setupMessageBar() {
        messageBar = rootView.findViewById(R.id.msg_bar);
        // Hidden at start. showLoading hides it again on every fetch, so a retry clears the old
        // error.
        messageBar.hide();
    }

    private void setupRecyclerView() {
        try {
            RecyclerView recyclerView = rootView.findViewById(R.id.recycler);
            // Each call builds a new adapter. Because fetchServices calls this on every retry, a
            // retry starts from an empty list.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new SearchServiceAdapter(getActivity());
            adapter.setResultSelectListener(itemListener);
            recyclerView.setAdapter(adapter);
        } catch (Exception ignored) {
        }
    }

    private void showDescription() {
        // The description comes from the first service's desc. If services is empty, get(0) throws
        // and the configured names for "APPAREL" are shown instead. If the config lookup itself
        // throws, the section is hidden.
        LinearLayout descLayout = rootView.findViewById(R.id.layout_about_service);
        try {
            DescriptionServicesConfig item = new AppDataRepository(getActivity()).getServicesConfig().getData().getDescriptionServices("APPAREL");
            AppCompatTextView desc = rootView.findViewById(R.id.desc_about_service);
            try {
                desc.setText(((GetServiceForRequestData) services.get(0)).getDesc());
            } catch (Exception e) {
                desc.setText(item.getNames());
            }
            descLayout.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
            descLayout.setVisibility(View.GONE);
        }
    }

    private void openSearchResult(BaseTranslateResultSearchItem result) {
        try {
            // Logs "RUN_DETAIL_SEARCH_APPAREL".
            Analytics.logEvent(String.format("%s%s", "RUN_DETAIL_SEARCH_", "APPAREL"));
            result.setSearchType(String.valueOf(-4));
            // If searchRequest is null, its toString throws and the catch below opens the URL
            // instead of the detail fragment.
            FragmentTransactions.addFragmentToBackStack(requireActivity().getSupportFragmentManager(), ServiceDetailFragment.newInstance(result, searchRequest.toString(), "APPAREL"), R.id._master_container);
        } catch (Exception e) {
            // Falls back to opening the result's URL directly.
            new BrowserLauncher(requireActivity()).openInCustomTabWithColor(result.getUrl());
        }
    }

    /**
     * Second stage: fetches the result list for one service and puts it into the adapter row keyed
     * by that service's name.
     */
    private void loadServiceList(GetServiceForResponseData data) {
        try {
            new ServiceSearchClient(getActivity(), "Apparel").fetchServiceDetails(data, new BaseResponseNetwork() {
                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onStartUi());
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onFinishUi());
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    onServiceResponse((ArrayList) result);
                }

                @Override
                public void onNoData(String message) {
                    BaseResponseNetwork.super.onNoData(message);
                }

                public void onServiceResponse(ArrayList result) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> updateServiceList(data, result));
                    }
                }

                @Override
                public void onError(String error) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onRequestError(data));
                    }
                }

                private void onRequestError(GetServiceForResponseData request) {
                    // Here the service name comes from the nested request data, whereas the first
                    // stage reads it from the request directly.
                    adapter.clearService(request.getRequestData().getServiceName());
                    adapter.setServiceSelectListener((SelectItemBase<GetServiceForRequestData>) (data, pos) -> onServiceItemSelected(data, pos));
                }

                private void onServiceItemSelected(GetServiceForRequestData data, int pos) {
                    adapter.updateServiceAt(pos, null);
                    // A retry from this stage restarts at the first request, not at this fetch.
                    loadServiceDetails(data);
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onInternetError());
                    }
                }

                @Override
                public void onExpireToken() {
                }

                private void updateServiceList(GetServiceForResponseData data, ArrayList result) {
                    // Rows are matched by service name rather than position, so each response
                    // finds its own row whatever order the responses come in.
                    adapter.updateService(data.getRequestData().getServiceName(), result);
                }

                private void onStartUi() {
                }

                private void onFinishUi() {
                }

                private void onInternetError() {
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Each service row is added empty, with null results, and then its details are requested.
     * Filling the row is left to the two later stages.
     */
    private void showServices() {
        try {
            showDescription();
            for (GetServiceForRequestData data : (ArrayList<GetServiceForRequestData>) services) {
                adapter.addService(new MultiServiceAdapterModel(data, null));
                loadServiceDetails(data);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Entry point, and the target of both retry actions. It rebuilds the recycler adapter before
     * each search.
     */
    private void fetchServices() {
        try {
            setupRecyclerView();
            new ServiceSearchClient(getActivity(), "Apparel").searchServices(searchRequest, new BaseResponseNetwork() {
                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showLoading());
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> hideLoading());
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    handleServices((ArrayList) result);
                }

                @Override
                public void onNoData(String message) {
                    BaseResponseNetwork.super.onNoData(message);
                }

                public void handleServices(ArrayList result) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onServicesLoaded(result));
                    }
                }

                @Override
                public void onError(String error) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showError(error));
                    }
                }

                private void showError(String error) {
                    // The message bar's action button re-runs the whole search.
                    messageBar.showMessage(error, view -> onRetry(view));
                }

                private void onRetry(View view) {
                    fetchServices();
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showNoInternet());
                    }
                }

                @Override
                public void onExpireToken() {
                }

                private void showNoInternet() {
                    messageBar.showMessage(getString(R.string.msg_error_no_internet_connected), view -> onRetryInternet(view));
                }

                private void onRetryInternet(View view) {
                    fetchServices();
                }

                private void showLoading() {
                    messageBar.hide();
                    // Shimmer starts before it is shown; hideLoading does the reverse, stopping it
                    // and then hiding it.
                    loadingView.startShimmer();
                    loadingView.setVisibility(View.VISIBLE);
                }

                private void hideLoading() {
                    loadingView.stopShimmer();
                    loadingView.setVisibility(View.GONE);
                }

                private void onServicesLoaded(ArrayList result) {
                    try {
                        // Stored before showServices, which reads the field rather than taking a
                        // parameter.
                        services = result;
                        showServices();
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void setupViews() {
        Analytics.logEvent("RUN_SEARCH_APPAREL");
        // The message bar and shimmer view must be assigned before fetchServices, because its
        // onStart and error callbacks use them.
        setupMessageBar();
        bindBackButton();
        setupLoadingView();
        fetchServices();
    }

    private void setupLoadingView() {
        loadingView = rootView.findViewById(R.id.shimmer_layout);
    }

    private void onItemSelected(BaseTranslateResultSearchItem data, int pos) {
        openSearchResult(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance is kept across configuration changes; onCreateView builds a new view for
        // each new activity.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments searchRequest stays null, and the search request is made with
            // null.
            searchRequest = getArguments().getParcelable(ApparelSearchRequest.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and the fetch started whenever no view exists; onDetach clears
        // rootView, so a new activity gets a fresh layout while a return from the back stack
        // reuses it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_apparel_search_layout, container, false);
            // Runs only for a freshly inflated view, so returning from the back stack does not
            // fetch again.
            setupViews();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        rootView = null;
    }
}
