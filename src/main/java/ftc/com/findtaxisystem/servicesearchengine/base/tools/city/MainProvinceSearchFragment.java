/*
 * Loads the province list from the server, shows it, and opens a city sheet for the province the
 * user taps. onCreateView inflates the layout and runs initialComponentFragment, which hides the
 * MessageBar, builds the list and starts getCities. ApiService reports progress through callbacks
 * that post to the UI thread. They show loading, show errors with a retry, or put the provinces
 * into ProvinceServiceAdapter. When the city sheet reports a saved city, the fragment dismisses
 * the sheet and finishes its activity.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.tools.city;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import app.network.ApiService;
import ftc.com.findtaxisystem.servicesearchengine.base.model.Province;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

public class MainProvinceSearchFragment extends Fragment {

    private static final String TAG = "MasterMainMaterialFragment";

    private View view;
    /**
     * A boxed flag carried under the "hasUpdate" key through both the arguments and the saved
     * state.
     */
    private Boolean hasUpdate;
    /**
     * Kept in a field so the result listener can dismiss the same sheet it opened.
     */
    private MainCitySearchFragment mainCitySearchFragment;
    private ProvinceServiceAdapter provinceServiceAdapter;
    private MessageBar messageBar;

    /**
     * Each call builds a new ApiService and request. Every retry button below calls this method
     * again, so a retry repeats the whole load, including the loading state shown from onStart.
     */
    private void getCities() {
        try {
            ApiService serviceRequestApi = new ApiService(getActivity());
            serviceRequestApi.getCities(new BaseResponseNetwork<ArrayList<Province>>() {
                @Override
                public void onErrorInternetConnection() {
                    // A callback may arrive after the fragment has left its activity. With no
                    // activity there is nothing to post to, so the result is dropped.
                    if (getActivity() == null) return;
                    // Posting through runOnUiThread makes the MessageBar update run on the main
                    // thread, whichever thread delivers the callback.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageBar.showError(getString(R.string.no_internet_text),
                                    getString(R.string.try_again),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getCities();
                                        }
                                    });

                        }
                    });
                }

                @Override
                public void onSuccess(ArrayList<Province> provinces) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null or empty list is treated like a server failure and shown as
                            // an error with retry, not as an empty list.
                            if (provinces != null && provinces.size() > 0) {
                                messageBar.hide();
                                // addItems replaces the adapter's contents, so a retry that
                                // succeeds does not duplicate rows.
                                provinceServiceAdapter.addItems(provinces);
                            } else {
                                messageBar.showError(getString(R.string.can_not_connect_server_text),
                                        getString(R.string.try_again),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                getCities();
                                            }
                                        });
                            }
                        }
                    });
                }

                @Override
                public void onError(String Message) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The message text comes straight from the error callback, paired with
                            // the same retry action.
                            messageBar.showError(Message,
                                    getString(R.string.try_again),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getCities();
                                        }
                                    });

                        }
                    });
                }

                @Override
                public void onStart() {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The loading state names an animation asset and offers a button that
                            // leaves through the activity's back handling instead of waiting for
                            // the load.
                            messageBar.showLoading("pin_jump.json",getString(R.string.loading_data),getString(R.string.turn_back), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().onBackPressed();
                                }
                            });
                        }
                    });

                }

                @Override
                public void onExpireToken() {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                        }
                    });
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown synchronously while the ApiService is created or the
            // request is started. It shows a client-side error with the same retry.
            messageBar.showError(getString(R.string.received_data_client_problem),
                    getString(R.string.try_again),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getCities();
                        }
                    });
        }
    }


    private void initialComponentFragment() {
        // The MessageBar must be found before getCities runs, because every callback uses it.
        // Hiding it keeps it blank until onStart shows the loading state.
        messageBar = view.findViewById(R.id.msg_bar);
        messageBar.hide();
        // The adapter must exist before getCities, since onSuccess hands the provinces to it.
        setupRecyclerView();
        getCities();

    }


    public static MainProvinceSearchFragment newInstance(Boolean hasUpdate) {
        Bundle args = new Bundle();
        MainProvinceSearchFragment fragment = new MainProvinceSearchFragment();
        // The same key is read in onCreate and onActivityCreated and written in
        // onSaveInstanceState.
        args.putBoolean("hasUpdate", hasUpdate);
        fragment.setArguments(args);
        return fragment;
    }


    private void setupRecyclerView() {
        try {
            RecyclerView lstCover = view.findViewById(R.id.lstCover);
            lstCover.setHasFixedSize(true);

            lstCover.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            // Draws a divider between rows, and DefaultItemAnimator animates row changes.
            lstCover.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            lstCover.setItemAnimator(new DefaultItemAnimator());
            // The adapter reads the saved city when it is constructed, so the province holding
            // that city is marked.
            provinceServiceAdapter = new ProvinceServiceAdapter(getActivity());

            provinceServiceAdapter.setCitySelectItemBase(provinceSelectItemBase);
            lstCover.setAdapter(provinceServiceAdapter);


        } catch (Exception ignored) {
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Saved state, when present, overrides the argument value read in onCreate.
            hasUpdate = savedInstanceState.getBoolean("hasUpdate");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The retained instance survives configuration changes, but the view is dropped in
        // onDetach, so onCreateView inflates it and fetches again then.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hasUpdate = getArguments().getBoolean("hasUpdate");
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A non-null view is returned as is, so the list is not rebuilt and no new request starts
        // while it is kept.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_search_province, container, false);
            initialComponentFragment();
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        view = null;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasUpdate", hasUpdate);
    }

    private final SelectItemBase<Province> provinceSelectItemBase = new SelectItemBase<Province>() {
        @Override
        public void onSelect(Province item, int pos) {
            // A new sheet is built on every tap, carrying the tapped province as its argument.
            mainCitySearchFragment = MainCitySearchFragment.newInstance(item);
            mainCitySearchFragment.setOnFinishResultDialog(new OnFinishResultDialog<Boolean>() {
                @Override
                public void onDialogResult(Boolean result) {
                    // Only a true result closes anything. The sheet is dismissed first and then
                    // the hosting activity is finished.
                    if (result) {
                        mainCitySearchFragment.dismiss();
                        getActivity().finish();
                    }
                }
            });
            // Shown on the activity's fragment manager with an empty tag, not as a child of this
            // fragment.
            mainCitySearchFragment.show(getActivity().getSupportFragmentManager(), "");
        }
    };

}
