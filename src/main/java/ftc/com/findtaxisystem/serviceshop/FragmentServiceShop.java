/*
 * Shows a vertical list of shops fetched from ShopService and opens a shop's detail screen when
 * one is tapped. onCreateView inflates the layout and calls initialComponentFragment, which finds
 * the message bar, builds the RecyclerView and its adapter, then starts getServiceShop. The
 * network callbacks post their work to the UI thread and drive the shared MessageBar: loading on
 * start, hidden on success, a retry prompt on failure. Each retry button calls getServiceShop
 * again, so a failed load can be repeated as often as the user taps it.
 */
package ftc.com.findtaxisystem.serviceshop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicepayment.model.ServicePaymentResponse;
import ftc.com.findtaxisystem.serviceshop.adapter.NewShopServiceAdapter;
import ftc.com.findtaxisystem.serviceshop.api.ShopService;
import ftc.com.findtaxisystem.serviceshop.model.ShopData;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

/**
 * Lists shops in a vertical RecyclerView. Tapping a shop replaces the content of
 * R.id.frameShop with that shop's detail screen, kept on the back stack.
 */
public class FragmentServiceShop extends Fragment {


    /**
     * Root view that every setup helper searches with findViewById; a non-null value means the
     * screen has already been built for this attachment.
     */
    private View view;
    private MessageBar messageBar;
    /**
     * Created in setupRecyclerView; the success callback of getServiceShop hands it the loaded
     * shops, so it must exist before the fetch starts.
     */
    private NewShopServiceAdapter mAdapter;

    public FragmentServiceShop() {
    }

    /**
     * Starts the shop request; ShopService reports back through the BaseResponseNetwork callbacks,
     * and every UI change is posted with runOnUiThread so views are only touched on the main
     * thread.
     */
    private void getServiceShop() {

        try {

            ShopService shopService = new ShopService(getActivity());

            shopService.getShops(new BaseResponseNetwork<ArrayList<ShopData>>() {
                @Override
                public void onSuccess(ArrayList<ShopData> items) {

                    // A null activity means the fragment is no longer attached, so the result is
                    // dropped instead of touching views or string resources.
                    if (getActivity() != null) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                try {

                                    // If mAdapter is null because setupRecyclerView failed, or
                                    // adding the items throws, the catch below turns the success
                                    // into a retry prompt.
                                    mAdapter.addItems(items);

                                    messageBar.hide();

                                } catch (final Exception e) {

                                    messageBar.showRetry(getString(R.string.connect_to_server_error), getString(R.string.try_again), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getServiceShop();
                                        }
                                    });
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

                                // The server's own message is shown, with a retry that repeats the
                                // whole request.
                                messageBar.showRetry(message, getString(R.string.try_again), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getServiceShop();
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
                                // The loading state uses the pin_jump.json animation; its cancel
                                // button leaves the screen through the activity's back handling,
                                // and the request itself is not cancelled here.
                                messageBar.showLoading("pin_jump.json", getString(R.string.msg_please_wait), getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getActivity().onBackPressed();
                                    }
                                });
                            }
                        });
                }

                // Nothing is done on finish; each outcome callback sets the final state of the
                // message bar itself.
                @Override
                public void onFinish() {
                }

                @Override
                public void onErrorInternetConnection() {

                    if (getActivity() != null) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                messageBar.showRetry(getString(R.string.error_internet_connection), getString(R.string.try_again), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getServiceShop();
                                    }
                                });

                            }
                        });
                    }


                }

            });

        } catch (Exception ex) {

            // Reached when creating the service or issuing the request throws synchronously;
            // failures reported later arrive through onError or onErrorInternetConnection instead.
            messageBar.showRetry(getString(R.string.connection_error), getString(R.string.try_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getServiceShop();
                }
            });

        }

    }

    /**
     * Order matters: the fetch callbacks use messageBar and mAdapter, so both are set up before
     * getServiceShop runs. An exception in any step skips the remaining steps without any message
     * to the user.
     */
    private void initialComponentFragment() {
        try {


            messageBar = view.findViewById(R.id.msgBar);

            setupRecyclerView();

            getServiceShop();

        } catch (Exception ex) {
        }
    }

    public static FragmentServiceShop newInstance() {
        Bundle args = new Bundle();
        FragmentServiceShop fragment = new FragmentServiceShop();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the payment response in the arguments with its class name as the key.
     */
    public static FragmentServiceShop newInstance(ServicePaymentResponse servicePaymentResponse) {
        Bundle args = new Bundle();
        FragmentServiceShop fragment = new FragmentServiceShop();
        args.putParcelable(ServicePaymentResponse.class.getName(), servicePaymentResponse);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView() {


        try {

            RecyclerView rv = view.findViewById(R.id.recyclerView);
            // A fixed size lets RecyclerView skip re-measuring itself when the adapter's items
            // change.
            rv.setHasFixedSize(true);
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            rv.setItemAnimator(new DefaultItemAnimator());

            // The selection listener is a field initializer, so it already exists when passed
            // here; the adapter calls its onSelect when a row is tapped.
            mAdapter = new NewShopServiceAdapter(getActivity(), domesticPassengerInfoSelectItemBase);
            rv.setAdapter(mAdapter);

        } catch (Exception ignored) {

        }
    }

    /**
     * On a tap, builds the detail fragment from the selected ShopData and places it in the
     * R.id.frameShop container through FragmentNavigator.addFragment; the position argument is not
     * used.
     */
    private SelectItemBase<ShopData> domesticPassengerInfoSelectItemBase = new SelectItemBase<ShopData>() {
        @Override
        public void onSelect(ShopData shopData, int position) {

            FragmentNavigator.addFragment(getActivity().getSupportFragmentManager(), FragmentServiceShopDetail.newInstance(shopData), R.id.frameShop);

        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes; the view is dropped in onDetach,
        // so it is inflated and its items loaded again then.
        setRetainInstance(true);

        Bundle bundle = getArguments();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        // The view is inflated once per attachment. Later calls return the same view with its
        // loaded list and do not fetch again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shop_service, container, false);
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
    }


}
