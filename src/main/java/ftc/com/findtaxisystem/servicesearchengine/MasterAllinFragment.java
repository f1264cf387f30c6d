/*
 * Drives a services hub screen: a header with the selected city, a horizontal ads slider, and a
 * list of service components that appears only after a config request succeeds. On the first
 * creation of the view, initialComponent sets up the message bar, the header and the ads, and then
 * sends the config request. The request's callbacks switch the message bar between loading,
 * error-with-retry and hidden, and a success builds the service list. Taps on ads or services map
 * a string key to one of six search screens and place it in the activity's _master_container. A
 * service tap is first checked against the VIP subscription setting, and if access is refused, a
 * subscribe sheet opens; when that sheet succeeds, the service list is reloaded.
 */
package ftc.com.findtaxisystem.servicesearchengine;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import ftc.com.findtaxisystem.baseapp.fragment.SubscribeAccountBottomSheetDialogFragment;
import ftc.com.findtaxisystem.baseapp.model.AdsConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicesearchengine.data.api.ServiceRequestApi;
import ftc.com.findtaxisystem.servicesearchengine.base.adapter.ComponentServiceAdapter;
import ftc.com.findtaxisystem.servicesearchengine.base.model.ComponentServices;
import ftc.com.findtaxisystem.servicesearchengine.base.tools.city.MainServiceCityActivity;
import ftc.com.findtaxisystem.servicesearchengine.car.MasterCarAndToolsSearchFragment;
import repository.AppDataRepository;
import app.search.ui2.CosmeticHomeFragment;
import ftc.com.findtaxisystem.servicesearchengine.drugstore.MasterDrugStoreSearchFragment;
import app.search.ElectSearchFragment;
import home.tools.HomeToolsFragment;
import ftc.com.findtaxisystem.servicesearchengine.realestate.MasterRealEstateSearchFragment;
import ftc.com.findtaxisystem.servicesuggestionapp.adapter.MasterSliderAdsAdapter;
import preferences.AppPreferences;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

public class MasterAllinFragment extends Fragment {


    /**
     * The cached root view, reused across onCreateView calls. All the setup methods read it, so
     * they run only after it has been inflated.
     */
    private View view;
    private MessageBar messageBar;
    private RecyclerView rvResultSuggestMenu;
    private MasterSliderAdsAdapter adapterSuggestMenu;
    /**
     * This adapter is created only when the config request succeeds. The subscribe dialog's
     * success path calls reload on it.
     */
    private ComponentServiceAdapter componentServiceAdapter;

    public MasterAllinFragment() {
    }

    public static MasterAllinFragment newInstance() {
        Bundle bundle = new Bundle();
        MasterAllinFragment fr = new MasterAllinFragment();
        fr.setArguments(bundle);
        return fr;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes (the subscribe sheet calls
        // back into it); the view is dropped on detach and rebuilt with the new activity.
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        view = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is built once per activity and then reused, so setup and the config request run
        // again only for a new activity.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_allinone_tools_master, container, false);
            initialComponent();
        }


        return view;
    }

    /**
     * The message bar is set up first because the config request's onStart callback calls
     * showLoading on it, and the request is sent last.
     */
    private void initialComponent() {
        setupMessageBar();
        setupBaseHeader();
        setupAdsAllin();
        getConfigAllin();
    }

    private void setupMessageBar() {
        this.messageBar = view.findViewById(R.id.message_area);
        this.messageBar.hide();
    }

    private void setupBaseHeader() {


        AppCompatTextView tvCity = view.findViewById(R.id.tvCity);
        AppCompatTextView tvHeaderTitle = view.findViewById(R.id.tvHeaderTitle);
        AppCompatTextView tvHeaderDesc = view.findViewById(R.id.tvHeaderDesc);

        try {

            // The underline flag is added with OR, so any paint flags already set on the text view
            // are kept.
            tvCity.setPaintFlags(tvCity.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            String cityTitle = new AppDataRepository(getActivity()).getSelectedCity().getCityNamePersian();
            // For example, if change_city is "Change city" and the city is X, the text reads
            // "Change city(X)".
            tvCity.setText(String.format("%s(%s)", getString(R.string.change_city), cityTitle));

            // The header description comes from the services config entry keyed "COSMETIC". If the
            // selected city or the config is missing, the exception skips the rest of this block,
            // including the city click listener.
            String t = new AppDataRepository(getActivity()).getServicesConfig().getData().getTitleDescriptionServices("COSMETIC");

            tvHeaderTitle.setText(R.string.master_service_allin_tools);
            tvHeaderDesc.setText(t);


            tvCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MainServiceCityActivity.class);
                    intent.putExtra("intent_has_update", true);
                    startActivity(intent);
                }
            });


        } catch (Exception e) {

        }
    }

    private void setupAdsAllin() {
        rvResultSuggestMenu = view.findViewById(R.id.rvResultSuggestMenu);

        try {
            // The ads come from the saved app config. If that config or its ad list is missing,
            // the catch leaves the slider without an adapter.
            ArrayList<AdsConfig> adsConfigs = new AppPreferences(getActivity()).getConfig().getAllinConfig().getAds();
            // PagerSnapHelper makes the horizontal slider settle on one ad at a time after each
            // fling.
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(rvResultSuggestMenu);
            rvResultSuggestMenu.setHasFixedSize(true);
            rvResultSuggestMenu.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            adapterSuggestMenu = new MasterSliderAdsAdapter(getActivity());
            adapterSuggestMenu.setData(adsConfigs);
            adapterSuggestMenu.setOnSelectItem(new SelectItemBase<AdsConfig>() {
                @Override
                public void onSelect(final AdsConfig data, int position) {
                    redirectInAppAds(data);
                }
            });
            rvResultSuggestMenu.setAdapter(adapterSuggestMenu);
            // setPadding takes raw pixels, so there are 50 pixels on each side regardless of
            // screen density.
            rvResultSuggestMenu.setPadding(50, 0, 50, 0);

        } catch (Exception e) {

        }
    }

    /**
     * This runs only from the config success path. Taps on a component are routed to redirectById,
     * and each retry that succeeds replaces the adapter with a new one.
     */
    private void setupComponentList() {
        RecyclerView rvComponentService = view.findViewById(R.id.rvComponentService);

        try {
            rvComponentService.setHasFixedSize(true);
            rvComponentService.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            componentServiceAdapter = new ComponentServiceAdapter(getActivity(), new SelectItemBase<ComponentServices>() {
                @Override
                public void onSelect(ComponentServices data, int position) {
                    redirectById(data);
                }
            });
            rvComponentService.setAdapter(componentServiceAdapter);
        } catch (Exception e) {


        }
    }

    private void initialAllinComponent() {
        setupComponentList();
    }

    /**
     * The type is compared ignoring case. INTERNAL opens one of six search screens in
     * the activity's container, and EXTERNAL opens the redirect as a URL. Any other type or redirect does
     * nothing, and any exception is swallowed.
     */
    private void redirectInAppAds(AdsConfig data) {

        try {
            // Both sides are lowercased, so a type of "Internal" or "INTERNAL" matches. The
            // redirect keys below are compared the same way.
            if (data.getType().toLowerCase().contentEquals("INTERNAL".toLowerCase())) {

                String redirect = data.getRedirect();
                FragmentManager fragmentManager;
                Fragment fragment;

                if (redirect.toLowerCase().contentEquals("REAL_ESTATE".toLowerCase())) {

                    fragmentManager = getActivity().getSupportFragmentManager();
                    fragment = MasterRealEstateSearchFragment.newInstance();

                } else if (redirect.toLowerCase().contentEquals("CAR".toLowerCase())) {


                    fragmentManager = getActivity().getSupportFragmentManager();
                    fragment = MasterCarAndToolsSearchFragment.newInstance();

                } else if (redirect.toLowerCase().contentEquals("COSMETIC".toLowerCase())) {


                    fragmentManager = getActivity().getSupportFragmentManager();
                    fragment = CosmeticHomeFragment.newInstance();

                } else if (redirect.toLowerCase().contentEquals("DRUG".toLowerCase())) {

                    fragmentManager = getActivity().getSupportFragmentManager();
                    fragment = MasterDrugStoreSearchFragment.newInstance();

                } else if (redirect.toLowerCase().contentEquals("ELECT".toLowerCase())) {


                    fragmentManager = getActivity().getSupportFragmentManager();
                    fragment = ElectSearchFragment.newInstance();

                } else if (redirect.toLowerCase().contentEquals("HOME_TOOLS".toLowerCase())) {

                    fragmentManager = getActivity().getSupportFragmentManager();
                    fragment = HomeToolsFragment.newInstance();

                } else return;


                // The chosen screen replaces the content of the activity's _master_container,
                // using the activity's support fragment manager.
                FragmentNavigator.replaceFragment(fragmentManager, fragment, R.id._master_container);
            } else if (data.getType().toLowerCase().contentEquals("EXTERNAL".toLowerCase())) {
                // For EXTERNAL ads, the redirect string is passed to UrlOpener unchanged.
                new UrlOpener(getActivity()).open(data.getRedirect());
            }
        } catch (Exception e) {

        }

    }

    /**
     * Unlike redirectInAppAds, the ids here are compared case-sensitively, so "car" matches
     * nothing, and this method has no try block.
     */
    private void redirectById(final ComponentServices data) {

        if (data == null) return;

        // This is the VIP gate. For example, if hasVipSubscribe is true and the package status is
        // false, the subscribe sheet opens instead of a screen. If either value differs,
        // navigation continues.
        boolean vipStatus = new ProfileRepository(getActivity()).getProfile().getPackageStatus();
        if (new AppPreferences(getActivity()).getConfig().hasVipSubscribe() && !vipStatus) {
            showModalSubscribe();
            return;
        }

        FragmentManager fragmentManager;
        Fragment fragment;

        if (data.getId().contentEquals("REAL_ESTATE")) {

            fragmentManager = getActivity().getSupportFragmentManager();
            fragment = MasterRealEstateSearchFragment.newInstance();

        } else if (data.getId().contentEquals("CAR")) {


            fragmentManager = getActivity().getSupportFragmentManager();
            fragment = MasterCarAndToolsSearchFragment.newInstance();

        } else if (data.getId().contentEquals("COSMETIC")) {


            fragmentManager = getActivity().getSupportFragmentManager();
            fragment = CosmeticHomeFragment.newInstance();

        } else if (data.getId().contentEquals("DRUG")) {

            fragmentManager = getActivity().getSupportFragmentManager();
            fragment = MasterDrugStoreSearchFragment.newInstance();

        } else if (data.getId().contentEquals("ELECT")) {


            fragmentManager = getActivity().getSupportFragmentManager();
            fragment = ElectSearchFragment.newInstance();

        } else if (data.getId().contentEquals("HOME_TOOLS")) {

            fragmentManager = getActivity().getSupportFragmentManager();
            fragment = HomeToolsFragment.newInstance();

        } else if (data.getId().contentEquals("JOB")) {

            // no screen is opened for this service
            return;

        } else if (data.getId().contentEquals("DISCOUNT")) {

            // no screen is opened for this service
            return;
        } else return;


        // This is reached only for the six known ids. Every other id has already returned.
        FragmentNavigator.replaceFragment(fragmentManager, fragment, R.id._master_container);
    }

    /**
     * The retry buttons call this method again, and each call sends a fresh request.
     */
    private void getConfigAllin() {

        try {
            new ServiceRequestApi(getActivity()).loadConfig(new BaseResponseNetwork<Boolean>() {
                @Override
                public void onStart() {

                    // Each callback posts its work to the UI thread and does nothing once the
                    // fragment has no activity.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageBar.showLoading(getString(R.string.loading), "line_animation.json");
                            }
                        });

                }

                @Override
                public void onFinish() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both the connection failure here and the server error below show
                                // a retry button that calls getConfigAllin again.
                                messageBar.showError(getString(R.string.error_disconnet_servera), getString(R.string.retry), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getConfigAllin();
                                    }
                                });
                            }
                        });
                }

                @Override
                public void onError(final String message) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageBar.showError(message, getString(R.string.retry), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getConfigAllin();
                                    }
                                });
                            }
                        });
                }

                @Override
                public void onSuccess(Boolean result) {

                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A success hides the loading bar and builds the service list.
                                messageBar.hide();
                                initialAllinComponent();
                            }
                        });
                }

                @Override
                public void onNoData(final String message) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The server's message is not shown here: every no-data result
                                // shows the generic error_data text.
                                messageBar.showError(getString(R.string.error_data), getString(R.string.retry), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getConfigAllin();
                                    }
                                });
                            }
                        });
                }
            });
        } catch (Exception e) {

        }
    }

    private void showModalSubscribe() {


        final SubscribeAccountBottomSheetDialogFragment dialog =
                SubscribeAccountBottomSheetDialogFragment.newInstance();
        dialog.setOnFinishResultDialog(new OnFinishResultDialog<Boolean>() {
            @Override
            public void onDialogResult(Boolean _result) {


                // A true result shows a confirmation toast and reloads the service list. In every
                // case, the sheet is dismissed afterwards.
                if (_result) {

                    String message = getString(R.string.account_has_billed);
                    ToastUtil.show(getActivity(), message);
                    componentServiceAdapter.reload();
                }

                dialog.dismiss();

            }
        });
        // The sheet is shown on the activity's fragment manager with an empty tag.
        dialog.show(getActivity().getSupportFragmentManager(), "");

    }
}
