/*
 * Shows drug store search results as a vertical list grouped by service. On first view creation it
 * asks ServiceSearchClient.searchServices which services to query for the request taken from its
 * arguments. Each returned service gets a placeholder row and its own ApiService.requestService
 * call. Each response goes through fetchServiceDetails, and the translated items fill that
 * service's row, matched by service name. Failures at either stage mark the row failed and install
 * a reload listener that clears the row and repeats requestService. Callbacks run on the UI thread
 * and do nothing once the fragment has no activity.
 */
package ftc.com.findtaxisystem.servicesearchengine.drugstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicesearchengine.base.adapter.HorizontalTypeServiceAdapter;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchItem;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForRequestData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForResponseData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.MultiServiceAdapterModel;
import ftc.com.findtaxisystem.servicesearchengine.base.view.DetailBaseSearchResultFragment;
import ftc.com.findtaxisystem.servicesearchengine.drugstore.model.DrugStoreSearchAllinRequest;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

import app.network.ApiService;
import app.search.client.ServiceSearchClient;

public class MasterDrugStoreSearchResult extends Fragment {

    private static final String TAG = "MasterMainMaterialFragment";
    private View view;
    /**
     * Read in onCreate under the DrugStoreSearchAllinRequest class name, the key newInstance
     * writes. It is sent to searchServices, and its toString is passed to the detail screen.
     */
    private DrugStoreSearchAllinRequest drugStoreSearchRequest;
    /**
     * Shown between onStart and onFinish of the top-level search only; the per-service requests
     * never touch it.
     */
    private ShimmerFrameLayout shimmerFrameLayoutProduct;
    private MessageBar messageBar;
    private ArrayList<GetServiceForRequestData> listServiceForRequest;
    /**
     * Created anew by each getDrugService call, so a retried search starts from an empty list.
     * Rows are found again by service name or by index.
     */
    private HorizontalTypeServiceAdapter appsServiceAdapter;

    public MasterDrugStoreSearchResult() {
    }

    /**
     * The placeholder row is added before its request so that updateItem and updateErrorData can
     * find it by name later. All requests are started in this loop without waiting for each other.
     * A null list throws inside the try and is swallowed, leaving the list empty.
     */
    private void getDataByServiceRequest() {
        try {
            for (GetServiceForRequestData item : listServiceForRequest) {
                appsServiceAdapter.addItem(new MultiServiceAdapterModel(item, null));
                requestService(item);
            }
        } catch (Exception ex) {
        }
    }

    private void getDrugService() {
        try {
            // The adapter must exist before any callback arrives, and a retry from the message bar
            // comes back here, so the list is rebuilt on each attempt.
            setupRecyclerViewProducts();
            ServiceSearchClient client = new ServiceSearchClient(getActivity(), "DrugStore");
            client.searchServices(drugStoreSearchRequest, new BaseResponseNetwork<ArrayList<GetServiceForRequestData>>() {
                @Override
                public void onSuccess(ArrayList<GetServiceForRequestData> data) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            try {
                                listServiceForRequest = data;
                                getDataByServiceRequest();
                            } catch (Exception ex) {
                            }
                        });
                    }
                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null) {
                        // The retry action repeats the whole search, not a single service.
                        getActivity().runOnUiThread(() -> messageBar.showMessage(message, view -> getDrugService()));
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> messageBar.showMessage(getString(R.string.err_Connection) , view -> getDrugService()));
                    }
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {

                        });
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // Stopping the animation before hiding keeps the shimmer from running
                            // while invisible.
                            shimmerFrameLayoutProduct.stopShimmer();
                            shimmerFrameLayoutProduct.setVisibility(View.GONE);
                        });
                    }
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // Clears any message left by a previous failed attempt before the new
                            // one starts.
                            messageBar.hide();
                            shimmerFrameLayoutProduct.startShimmer();
                            shimmerFrameLayoutProduct.setVisibility(View.VISIBLE);
                        });
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * The message bar and shimmer are looked up before the search starts because its callbacks use
     * both.
     */
    private void initial() {
        setupMessageBar();
        initialShimmer();
        getDrugService();
    }

    private void initialShimmer() {
        shimmerFrameLayoutProduct = view.findViewById(R.id.m_layout_drug_bellow_container_shimmer);
    }

    public static MasterDrugStoreSearchResult newInstance(DrugStoreSearchAllinRequest drugStoreSearch) {
        Bundle args = new Bundle();
        MasterDrugStoreSearchResult fragment = new MasterDrugStoreSearchResult();
        args.putParcelable(DrugStoreSearchAllinRequest.class.getName(), drugStoreSearch);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * request is final so the error callback can report this service's name and the reload
     * listener can re-send it.
     */
    private void requestService(final GetServiceForRequestData request) {
        try {
            ApiService baseApi = new ApiService(getActivity());
            baseApi.requestService(request, new BaseResponseNetwork<GetServiceForResponseData>() {
                @Override
                public void onSuccess(GetServiceForResponseData data) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            try {
                                translateElectJson(data);
                            } catch (Exception ex) {
                            }
                        });
                    }
                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // setOnReloadItem sets a single listener, so each failure replaces it.
                            // The one installed by translateElectJson behaves the same, so
                            // whichever was set last gives the same result.
                            appsServiceAdapter.updateErrorData(request.getServiceName());
                            appsServiceAdapter.setOnReloadItem(new SelectItemBase<GetServiceForRequestData>() {
                                @Override
                                public void onSelect(GetServiceForRequestData request, int index) {
                                    // Passes null for the row at index, as the placeholder rows
                                    // were added with null, before the request is sent again.
                                    appsServiceAdapter.updateItemIndex(index, null);
                                    requestService(request);
                                }
                            });
                        });
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        // Routed through onError, so a connection failure also marks the row
                        // failed and offers a reload.
                        onError(getString(R.string.err_Connection));
                    }
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {

                        });
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {

                        });
                    }
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {

                        });
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Message Bar
     */
    private void setupMessageBar() {
        messageBar = view.findViewById(R.id.m_layout_drug_bellow_container_message_bar);
        // Hidden at first; onError and onErrorInternetConnection of the top-level search show it
        // with a retry action.
        messageBar.hide();
    }

    /**
     * RecyclerView
     */
    private void setupRecyclerViewProducts() {
        try {
            RecyclerView mRecyclerView = view.findViewById(R.id.m_service_search_result_layout_rec);
            // The list's own size does not change with its contents; only rows are added and
            // updated.
            mRecyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            appsServiceAdapter = new HorizontalTypeServiceAdapter(getActivity());
            // This field is set when the fragment is constructed, so it is already non-null when
            // the adapter is built here.
            appsServiceAdapter.setOnSelectItem(onSelectItem);
            mRecyclerView.setAdapter(appsServiceAdapter);
        } catch (Exception ex) {
        }
    }

    private final SelectItemBase<BaseTranslateResultSearchItem> onSelectItem = new SelectItemBase<BaseTranslateResultSearchItem>() {
        @Override
        public void onSelect(BaseTranslateResultSearchItem model, int index) {
            showDetailSearch(model);
        }
    };

    /**
     * Detail of a search result; opens its url if the detail screen can't be shown
     *
     * @param model BaseTranslateResultSearchItem
     */
    private void showDetailSearch(BaseTranslateResultSearchItem model) {
        try {
            model.setSearchType(String.valueOf(7));
            // Any exception while building or adding the detail screen, such as a null request,
            // falls back to opening the item's url.
            DetailBaseSearchResultFragment detail = DetailBaseSearchResultFragment.newInstance(model, drugStoreSearchRequest.toString());
            FragmentNavigator.addFragment(getActivity().getSupportFragmentManager(), detail, R.id._master_container);
        } catch (Exception ex) {
            new UrlOpener(getActivity()).openUrl(model.getUrl());
        }
    }

    /**
     * Second stage for one service. The row key is the service name inside the response's request
     * data, which must match the name used for the placeholder row.
     */
    private void translateElectJson(final GetServiceForResponseData responseData) {
        try {
            ServiceSearchClient client = new ServiceSearchClient(getActivity(), "DrugStore");
            client.fetchServiceDetails(responseData, new BaseResponseNetwork<ArrayList<BaseTranslateResultSearchItem>>() {
                @Override
                public void onSuccess(ArrayList<BaseTranslateResultSearchItem> data) {
                    if (getActivity() != null) {
                        // Replaces the service's row, found by name, with the translated items.
                        getActivity().runOnUiThread(() -> appsServiceAdapter.updateItem(responseData.getRequestData().getServiceName(), data));
                    }
                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            appsServiceAdapter.updateErrorData(responseData.getRequestData().getServiceName());
                            appsServiceAdapter.setOnReloadItem(new SelectItemBase<GetServiceForRequestData>() {
                                @Override
                                public void onSelect(GetServiceForRequestData request, int index) {
                                    appsServiceAdapter.updateItemIndex(index, null);
                                    // A reload after a translation failure starts again from
                                    // requestService, not just from the translation step.
                                    requestService(request);
                                }
                            });
                        });
                    }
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
                        getActivity().runOnUiThread(() -> {

                        });
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {

                        });
                    }
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {

                        });
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Retained across configuration changes; the cached view is dropped in onDetach, so it and
        // its rows are rebuilt then.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        // Without arguments the request stays null and is still passed to searchServices.
        if (getArguments() != null) {
            drugStoreSearchRequest = getArguments().getParcelable(DrugStoreSearchAllinRequest.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.m_main_layout_service_list_result_screen, container, false);
            initial();
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The next onCreateView then inflates a new layout and calls initial, which sends every
        // request again.
        view = null;
    }

}
