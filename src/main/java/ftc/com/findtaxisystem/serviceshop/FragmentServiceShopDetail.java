/*
 * Shows one shop's details: the ShopData passed from the list fills the header straight away,
 * while ShopService fetches ShopDetailData by the shop's id. onCreate reads ShopData from the
 * arguments, onCreateView builds the views through initialComponentFragment and starts the fetch,
 * and onSaveInstanceState with onActivityCreated carry both models through state restoration. The
 * main button either takes the ad path or, for free offers, shows the discount code in a bottom
 * sheet or opens the detail URL. The detail must have arrived before showDetail can succeed.
 */
package ftc.com.findtaxisystem.serviceshop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.util.ShareHelper;
import ftc.com.findtaxisystem.serviceshop.api.ShopService;
import ftc.com.findtaxisystem.serviceshop.model.ShopData;
import ftc.com.findtaxisystem.serviceshop.model.ShopDetailData;
import app.helpers.ImageLoader;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.view.Button360;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

public class FragmentServiceShopDetail extends Fragment {

    private boolean hasWatch = false;
    private View view;
    private MessageBar messageBar;
    /**
     * Summary passed in by the list screen; every setup helper and the detail request read it, so
     * it must be set before onCreateView runs.
     */
    private ShopData shopData;
    /**
     * Filled by the detail request or by restored state; it stays null until then, a case
     * showDetail handles through its catch.
     */
    private ShopDetailData shopDetailData;

    public FragmentServiceShopDetail() {
    }

    private void getDetailShop() {

        try {

            ShopService shopService = new ShopService(getActivity());

            // The request is keyed by shopData.getId(), so shopData must already have been read
            // from the arguments.
            shopService.getShopDetail(shopData.getId(), new BaseResponseNetwork<ShopDetailData>() {
                @Override
                public void onSuccess(final ShopDetailData data) {

                    if (getActivity() != null) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                try {

                                    // A null body counts as a missing offer: the bar offers only
                                    // cancel, which goes back, rather than a retry.
                                    if (data != null) {

                                        FragmentServiceShopDetail.this.shopDetailData = data;

                                        messageBar.hide();

                                    } else {

                                        messageBar.showRetry(getString(R.string.doesnt_exsit_gift), getString(R.string.cancel), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                getActivity().onBackPressed();

                                            }
                                        });

                                    }

                                } catch (final Exception e) {
                                }


                            }
                        });

                    }
                }

                @Override
                public void onError(final String message) {

                    if (getActivity() != null) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Server errors offer cancel instead of retry, and cancel leaves
                                // through the activity's back handling.
                                messageBar.showRetry(message, getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getActivity().onBackPressed();
                                    }
                                });

                            }
                        });

                    }

                }

                @Override
                public void onStart() {

                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageBar.showInfo(getString(R.string.msg_loading), getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getActivity().onBackPressed();
                                    }
                                });
                            }
                        });
                }

                @Override
                public void onFinish() {

                    if (getActivity() != null) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                }

                @Override
                public void onErrorInternetConnection() {

                    if (getActivity() != null) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                // Of the failure paths here, only a connectivity failure offers a
                                // retry, which reruns this method.
                                messageBar.showRetry(getString(R.string.error_internet_connection), getString(R.string.try_again), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getDetailShop();
                                    }
                                });

                            }
                        });
                    }


                }

            });

        } catch (Exception ex) {
        }

    }

    /**
     * The message bar is found first because the fetch callbacks use it, and the static ShopData
     * views and both buttons are set up before the request starts. An exception in any step skips
     * everything after it, including the fetch.
     */
    @SuppressLint("ResourceType")
    private void initialComponentFragment() {
        try {

            setupMessageBar();
            setupBaseInfo();

            setupButton();
            setupButtonReport();

            getDetailShop();

        } catch (Exception ex) {
        }
    }

    public static FragmentServiceShopDetail newInstance(ShopData shopData) {
        Bundle args = new Bundle();
        FragmentServiceShopDetail fragment = new FragmentServiceShopDetail();
        // Stored with the class name as the key, the same key onCreate uses to read it back.
        args.putParcelable(ShopData.class.getName(), shopData);
        fragment.setArguments(args);
        return fragment;
    }


    private void requestAd() {

    }

    private void setupBaseInfo() {

        AppCompatImageView imgLogo = view.findViewById(R.id.imgLogo);
        AppCompatImageView imgBanner = view.findViewById(R.id.imgBanner);

        TextView title = view.findViewById(R.id.txtTitle);
        TextView price = view.findViewById(R.id.txtPrice);
        TextView dealTime = view.findViewById(R.id.txtDealTime);
        TextView desc = view.findViewById(R.id.txtDesc);

        ImageLoader.load(getActivity(), shopData.getLogo(), imgLogo, R.mipmap.ic_shop_default);
        ImageLoader.load(getActivity(), shopData.getBanner(), imgBanner, R.drawable.pic_03);

        title.setText(shopData.getTitle());
        price.setText(shopData.getPrice());
        desc.setText(shopData.getDesc());
        dealTime.setText(shopData.getPersianDate());
    }

    @SuppressLint("ResourceType")
    private void setupButton() {
        // The comparison ignores case, and any type other than free gets the ad text, so watchFree
        // and unknown types are treated alike. Example: type Free gives get_discount, while type
        // WatchFree gives get_ad_for_discount.
        String title = shopData.getType().toLowerCase().contentEquals("watchFree".toLowerCase()) || !shopData.getType().toLowerCase().contentEquals("free".toLowerCase()) ?
                getString(R.string.get_ad_for_discount) :
                getString(R.string.get_discount);

        Button360 button = view.findViewById(R.id.btn);
        button.setBackgroundColor(R.color.btn_background_red);
        button.setText(title);
        button.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Matches the title choice: a type that lowercases to free shows the detail, and
                // every other type calls requestAd.
                if (shopData.getType().toLowerCase().contentEquals("watchFree") || !shopData.getType().toLowerCase().contentEquals("free"))
                    requestAd();
                else showDetail();

            }
        });
    }

    private void setupButtonReport() {

        try {

            Button360 button = view.findViewById(R.id.btnReport);
            button.setText(R.string.report_error);
            button.setCallBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Example: with report_error text R and shop title Shop A, the shared text is
                    // R Shop A.
                    String mail = String.format("%s %s", getString(R.string.report_error), shopData.getTitle());
                    ShareHelper.shareText(getActivity(), mail);
                }
            });

        } catch (Exception e) {
            // Runs only if finding or configuring the report button throws; errors raised later by
            // the click are not caught here.
            ToastUtil.show(getActivity(), getString(R.string.error_open_mail_application));
        }
    }

    private void setupMessageBar() {
        messageBar = view.findViewById(R.id.msgBar);
    }

    private void showDetail() {

        try {


            // A non-empty discount code is shown in a bottom sheet built from both models; a null
            // or empty code opens the detail's URL instead.
            if (shopDetailData.getDiscountCode() != null && !shopDetailData.getDiscountCode().isEmpty()) {

                ShopDetailBottomSheetDialogFragment shopDetailBottomSheetDialogFragment = ShopDetailBottomSheetDialogFragment.newInstance(shopData, shopDetailData);

                FragmentManager fm = getActivity().getSupportFragmentManager();

                shopDetailBottomSheetDialogFragment.show(fm, "");

            } else {

                UrlOpener urlOpener = new UrlOpener(getActivity());

                urlOpener.openUrl(shopDetailData.getUrl());

            }


        } catch (Exception e) {

            // Also reached when the detail has not loaded yet, because shopDetailData is then null
            // and the first call on it throws.
            ToastUtil.show(getActivity(), getString(R.string.doesnt_exsit_gift));

        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // After state restoration the saved models replace what onCreate read from the arguments;
        // this runs after onCreateView, so views already filled from the arguments are not
        // refreshed here.
        if (savedInstanceState != null) {

            shopData = savedInstanceState.getParcelable(ShopData.class.getName());
            shopDetailData = savedInstanceState.getParcelable(ShopDetailData.class.getName());

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained, so both models stay in fields across configuration changes.
        setRetainInstance(true);

        // Arguments are read in onCreate, which a retained instance goes through only once.
        Bundle bundle = getArguments();

        if (bundle != null) {
            shopData = bundle.getParcelable(ShopData.class.getName());
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        // The view is inflated again after each onDestroyView, which also fetches the detail again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shop_service_detail, container, false);
            initialComponentFragment();
        }
        return view;


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // Both models are saved so a re-created fragment can restore them in onActivityCreated;
        // shopDetailData is still null if the request has not finished.
        outState.putParcelable(ShopData.class.getName(), shopData);
        outState.putParcelable(ShopDetailData.class.getName(), shopDetailData);

        super.onSaveInstanceState(outState);
    }


}
