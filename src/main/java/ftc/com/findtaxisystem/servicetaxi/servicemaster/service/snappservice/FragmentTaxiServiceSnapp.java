/*
 * Runs the ride request screen: on the first view build it looks up any active ride, creates a new
 * trip only when none comes back, then polls until a ride appears and checks its payment before
 * closing the activity with a result. Requests go through snappServicesTaxiController. Inline
 * callbacks or the package's callback and task classes handle each reply on the main thread,
 * calling back into this fragment's package-private methods and fields. An error text containing
 * "401" triggers a token refresh that resumes by step number. makeTripResponse, snappTripResponse
 * and hasContinue are the state these paths share.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import app.report.ReportSender;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.helper.ServiceTypeHelper;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CreateDeliveryResponse;
import app.snapp.api.SnappApiClient;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappMakeTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse2;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.view.AdsPlayer.AdsPlayer;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

public class FragmentTaxiServiceSnapp extends Fragment {
    /**
     * Delay in milliseconds before each active-ride poll scheduled by checkTrip;
     * TripStatusResultTask passes the same 5000 as a literal.
     */
    private static final int TIME = 5000;
    /**
     * Set in setupMessageBar and used by every callback and task to show progress and retry
     * prompts, so it must exist before the first request starts.
     */
    MessageBar messageBar;
    private View view;
    private CreateDeliveryResponse deliveryResponse;
    /**
     * The order being placed, taken from the arguments or, for a delivery, from deliveryResponse
     * in initialData; its points, type and price feed the requests, the header and every report.
     */
    CheckTaxi taxiService;
    private SnappApiClient snappServicesTaxiController;
    /**
     * Reply to trip creation. Its ride id is what cancelTripSnapp and allowBack need, and it stays
     * null until creation succeeds with a body.
     */
    private SnappMakeTripResponse makeTripResponse;
    /**
     * Last lookup reply that contained a ride; paymentStatus reads the ride id from it when
     * makeTripResponse is null.
     */
    SnappTripResponse2 snappTripResponse;
    /**
     * Set by TripStatusResultTask when a lookup finds a ride, and carried through saved state.
     */
    Boolean hasSentData = false;
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Cleared by cancelTripSnapp so that checkTrip schedules no further polls once a cancel is
     * under way.
     */
    private Boolean hasContinue = true;

    public FragmentTaxiServiceSnapp() {
    }

    /**
     * Builds the fragment for a ride order; the order is stored in the arguments under the
     * CheckTaxi class name and read back in onCreate.
     */
    public static FragmentTaxiServiceSnapp newInstance(CheckTaxi taxiService) {
        Bundle args = new Bundle();
        FragmentTaxiServiceSnapp fragment = new FragmentTaxiServiceSnapp();
        args.putParcelable(CheckTaxi.class.getName(), taxiService);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the fragment for a delivery order. A non-null deliveryResponse makes startTrip use
     * the box trip request and makes initialData take taxiService from it.
     */
    public static FragmentTaxiServiceSnapp newInstance(CreateDeliveryResponse deliveryResponse) {
        Bundle args = new Bundle();
        FragmentTaxiServiceSnapp fragment = new FragmentTaxiServiceSnapp();
        args.putParcelable(CreateDeliveryResponse.class.getName(), deliveryResponse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a recreated fragment has saved state, and the values found here replace the ones
        // onCreate took from the arguments. This callback runs after onCreateView, so ini has
        // already started the first lookup with the argument values.
        if (savedInstanceState != null) {
            this.taxiService = savedInstanceState.getParcelable(CheckTaxi.class.getName());
            this.deliveryResponse = savedInstanceState.getParcelable(CreateDeliveryResponse.class.getName());
            makeTripResponse = savedInstanceState.getParcelable(SnappMakeTripResponse.class.getName());
            // The key only has to match the one written in onSaveInstanceState, which uses the
            // same SnappTripResponse class name for this SnappTripResponse2 value.
            snappTripResponse = savedInstanceState.getParcelable(SnappTripResponse.class.getName());
            hasSentData = savedInstanceState.getBoolean("hasSentData");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps its fields and cached view across configuration changes, so
        // the request chain and its state carry on rather than starting over.
        setRetainInstance(true);
        if (getArguments() != null) {
            this.taxiService = getArguments().getParcelable(CheckTaxi.class.getName());
            this.deliveryResponse = getArguments().getParcelable(CreateDeliveryResponse.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated, and ini run, once per fragment instance; later calls return the
        // same view, so the first lookup is not sent again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_taxi_laoding, container, false);
            ini();
        }
        return view;
    }

    private void ini() {
        // One client, created here, serves every request this fragment sends.
        this.snappServicesTaxiController = new SnappApiClient(getActivity());

        // Order matters here. initialData must set taxiService before the ads, the header and the
        // requests read it. setupMessageBar must set messageBar before firstCheckTrip, whose
        // callbacks show messages on it.
        initialData();
        setupAds();
        setupToolbar();
        setupHeader();
        setupMessageBar();
        firstCheckTrip();
    }

    private void initialData() {
        try {
            // For a delivery, the taxi service inside deliveryResponse replaces the one from the
            // arguments; an exception leaves taxiService as it was.
            if (deliveryResponse != null) {
                this.taxiService = deliveryResponse.getTaxiService();
            }
        } catch (Exception e) {
        }
    }

    private void createTripSnapp() {
        ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapTripRequest snapTripRequest;
        // The third point is sent only when both of its coordinates are positive; for example lat3
        // 35.7 with lng3 0 gives a two-point request.
        if (this.taxiService.getLat3() > 0 && this.taxiService.getLng3() > 0) {
            snapTripRequest = new ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapTripRequest(
                    this.taxiService.getLat1(), this.taxiService.getLng1(), this.taxiService.getLat2(),
                    this.taxiService.getLng2(), this.taxiService.getLat3(), this.taxiService.getLng3());
        } else {
            snapTripRequest = new ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapTripRequest(
                    this.taxiService.getLat1(), this.taxiService.getLng1(), this.taxiService.getLat2(), this.taxiService.getLng2());
        }
        // Order type 1 maps to service_type 1 and type 3 to 7; any other type leaves service_type
        // as the request object sets it.
        if (this.taxiService.getType() == 1) {
            snapTripRequest.setService_type(1);
        } else if (this.taxiService.getType() == 3) {
            snapTripRequest.setService_type(7);
        }
        // The price string goes with the request and is reused in the MAKE_TRIP report.
        String servicePek = this.taxiService.getServicePrice();
        snappServicesTaxiController.requestRideWithToken(snapTripRequest, servicePek, new BaseResponseNetwork<ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappMakeTripResponse>() {
            @Override
            public void onSuccess(ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappMakeTripResponse makeTripResponse) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both branches start polling. A null body leaves makeTripResponse unset,
                        // so paymentStatus later takes the ride id from the lookup reply instead.
                        if (makeTripResponse != null) {
                            FragmentTaxiServiceSnapp.this.makeTripResponse = makeTripResponse;
                            checkTrip(TIME);
                            ReportSender.sendReport(getActivity(), "MAKE_TRIP", getString(R.string.SNAPP_SERVICE), taxiService.getNameChildE(), servicePek, makeTripResponse.getJson(),
                                    taxiService.getLatLng1(), taxiService.getLatLng2(), taxiService.getLatLng3());
                        } else {
                            checkTrip(TIME);
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A "401" in the error text refreshes the token with step 0. Other errors
                        // go back to the active-ride lookup, which creates a trip only when the
                        // lookup reply is null.
                        if (message.contains("401")) {
                            createReToken(0, null);
                        } else {
                            firstCheckTrip();
                        }
                    }
                });
            }

            @Override
            public void onErrorInternetConnection() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The retry button re-checks the active trip before creating again.
                        messageBar.showMessageWithButton(getString(R.string.info_internet_connect), getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                firstCheckTrip();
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
                        String text;
                        // Types 2 and 3 show the order-sent text, and all others the connecting
                        // text, as a waiting message without a button.
                        if (taxiService.getType() == 2 || taxiService.getType() == 3) {
                            text = getString(R.string.oder_send_to_taxi);
                        } else {
                            text = getString(R.string.connectToServer);
                        }
                        messageBar.showPinJump(text);
                        messageBar.show();
                    }
                });
            }

            @Override
            public void onFinish() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    private void createTripSnappBox() {
        ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapBoxTripRequest snapBoxTripRequest = new ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapBoxTripRequest();
        // The address text joins the destination's address, unit and pelak fields, and the same
        // text fills both the destination details and the extra info.
        String address = String.format("%s واحد%s پلاک%s", deliveryResponse.getDestination().getAddress(), deliveryResponse.getDestination().getUnit(), deliveryResponse.getDestination().getPelak());
        snapBoxTripRequest.setDestination_details(address);
        snapBoxTripRequest.setExtra_info(address);
        snapBoxTripRequest.setPackage_info(deliveryResponse.getDestination().getDesc());
        snapBoxTripRequest.setRecipient_cellphone(deliveryResponse.getDestination().getPhone());
        snapBoxTripRequest.setRecipient_name(deliveryResponse.getDestination().getFullName());
        // Place id, intercity value, friend flag, services flag and service type are fixed; the
        // remaining fields come from the delivery's origin and destination.
        snapBoxTripRequest.setDestination_place_id(0);
        snapBoxTripRequest.setDestination_lat(deliveryResponse.getDestination().getLat());
        snapBoxTripRequest.setDestination_lng(deliveryResponse.getDestination().getLng());
        snapBoxTripRequest.setOrigin_lat(deliveryResponse.getOrigin().getLat());
        snapBoxTripRequest.setOrigin_lng(deliveryResponse.getOrigin().getLng());
        snapBoxTripRequest.setIntercity_tcv(0);
        snapBoxTripRequest.setIs_for_friend(false);
        snapBoxTripRequest.setServices(true);
        snapBoxTripRequest.setIs_paid_by_recipient(deliveryResponse.isIs_paid_by_recipient());
        snapBoxTripRequest.setRound_trip(deliveryResponse.isRound_trip());
        snapBoxTripRequest.setService_type(5);
        // taxiService here is the one initialData took from deliveryResponse.
        String servicePek = this.taxiService.getServicePrice();
        snappServicesTaxiController.requestBoxTrip(snapBoxTripRequest, servicePek, new BaseResponseNetwork<SnappMakeTripResponse>() {
            @Override
            public void onSuccess(SnappMakeTripResponse makeTripResponse) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Handled as in createTripSnapp: the reply is saved if present, and
                        // polling starts either way.
                        if (makeTripResponse != null) {
                            FragmentTaxiServiceSnapp.this.makeTripResponse = makeTripResponse;
                            checkTrip(TIME);
                            ReportSender.sendReport(getActivity(), "MAKE_TRIP", getString(R.string.SNAPP_SERVICE), taxiService.getNameChildE(), servicePek, makeTripResponse.getJson(),
                                    taxiService.getLatLng1(), taxiService.getLatLng2(), taxiService.getLatLng3());
                        } else {
                            checkTrip(TIME);
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same recovery as ride creation: a step 0 token refresh on "401",
                        // otherwise back to the active-ride lookup.
                        if (message.contains("401")) {
                            createReToken(0, null);
                        } else {
                            firstCheckTrip();
                        }
                    }
                });
            }

            @Override
            public void onErrorInternetConnection() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageBar.showMessageWithButton(getString(R.string.info_internet_connect), getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                firstCheckTrip();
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
                        String text;
                        if (taxiService.getType() == 2 || taxiService.getType() == 3) {
                            text = getString(R.string.oder_send_to_taxi);
                        } else {
                            text = getString(R.string.connectToServer);
                        }
                        messageBar.showPinJump(text);
                        messageBar.show();
                    }
                });
            }

            @Override
            public void onFinish() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * Returns result code 10002 with HAS_NEW_PRICE false to the calling activity and closes it;
     * its only caller is the success branch of paymentStatus.
     */
    private void finishAndStartTrip() {
        Intent intent = new Intent();
        intent.putExtra("HAS_NEW_PRICE", false);
        getActivity().setResult(10002, intent);
        getActivity().finish();
    }

    /**
     * Starts the flow from the top by asking for the active ride; TripStatusCallback then chooses
     * between creating a trip, polling and checking payment. Token refresh failures, lookup errors
     * and non-401 creation errors all return here.
     */
    final void firstCheckTrip() {
        snappServicesTaxiController.fetchActiveRide(new TripStatusCallback(this));
    }

    private void setupAds() {
        AdsPlayer adsPlayer = view.findViewById(R.id.iv_logo);
        try {
            // With no ads data the player stays as laid out. Type 1 shows an image and type 3 a
            // video, each opening getOpenUrl when tapped, and any exception hides the player.
            if (taxiService.getAdsResponse() == null) return;
            if (taxiService.getAdsResponse().getType() > 0) {
                if (taxiService.getAdsResponse().getType() == 1) {
                    adsPlayer.showImage(taxiService.getAdsResponse().getUrl(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new UrlOpener(getActivity()).openUrl(taxiService.getAdsResponse().getOpenUrl());
                        }
                    });
                } else if (taxiService.getAdsResponse().getType() == 2) {


                } else if (taxiService.getAdsResponse().getType() == 3) {
                    adsPlayer.showVideo(taxiService.getAdsResponse().getUrl(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new UrlOpener(getActivity()).openUrl(taxiService.getAdsResponse().getOpenUrl());
                        }
                    });
                }
            }
        } catch (Exception exception) {
            adsPlayer.hide();
        }
    }

    private void setupHeader() {
        AppCompatTextView title = view.findViewById(R.id.tv_title);
        AppCompatTextView price = view.findViewById(R.id.tv_price);
        try {
            // The title is the name followed by the type name in parentheses, and the price line
            // is the formatted price followed by the currency text. If either step throws, the
            // price view is hidden and the title keeps whatever was already set.
            title.setText(String.format("%s(%s)", taxiService.getNameF(), ServiceTypeHelper.getTypeName(taxiService.getType(),getActivity())));
            price.setText(String.format("%s %s", PriceFormatter.format(taxiService.getServicePrice()),
                    getString(R.string.moneyTitle)));
        } catch (Exception e) {
            price.setVisibility(View.GONE);
        }
    }

    private void setupMessageBar() {
        messageBar = view.findViewById(R.id.progress);
        // Tapping the bar sends a user cancel. If trip creation has not yet given a ride id, this
        // closes the activity instead, because cancelTripSnapp cannot read the id.
        messageBar.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelTripSnapp(true);
            }
        });
    }

    private void setupToolbar() {
        try {
            // Hides the host activity's toolbar; an activity without that view is passed over.
            final Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
            toolbar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Offered by allowBack once a ride id exists. Its cancel button sends a user cancel, and its
     * close button only dismisses the dialog.
     */
    private void showDialogCancel() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
        View dialogView = layoutInflaterAndroid.inflate(R.layout.layout_camcel_service, null);
        alert.setView(dialogView);
        final AlertDialog dialog = alert.create();
        AppCompatButton cancel = dialogView.findViewById(R.id.btn_cancel);
        AppCompatButton close = dialogView.findViewById(R.id.btn_close);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTripSnapp(true);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Picks the request from the order kind: a delivery uses the box trip request and anything
     * else the ride request. An exception while building either request is dropped, so no request
     * is sent and the screen keeps waiting.
     */
    final void startTrip() {
        try {
            if (deliveryResponse != null) {
                createTripSnappBox();
            } else {
                createTripSnapp();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each call posts one lookup on the main looper, delayed by time ms. A reply without a ride, a
     * non-401 error and a connection error each call checkTrip again, so polls run about TIME
     * apart. Polling stops when a ride is found, when a cancel clears hasContinue, or when the
     * fragment loses its activity.
     */
    final void checkTrip(int time) {
        if (hasContinue) {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String servicePek = taxiService.getServicePrice();
                    snappServicesTaxiController.fetchActiveRide(new BaseResponseNetwork<SnappTripResponse2>() {
                        @Override
                        public void onSuccess(SnappTripResponse2 response) {
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A reply with a ride is stored, reported as RIDE_TRIP and
                                        // passed to the payment check. A reply without one, or an
                                        // exception while reading it, schedules the next poll.
                                        if (response != null && response.getData() != null && response.getData().getSnapRide() != null) {
                                            snappTripResponse = response;
                                            ReportSender.sendReport(getActivity(), "RIDE_TRIP", getString(R.string.SNAPP_SERVICE), taxiService.getNameChildE(), servicePek, response.getJson()
                                                    , taxiService.getLatLng1(), taxiService.getLatLng2(), taxiService.getLatLng3());
                                            paymentStatus();
                                        } else {
                                            checkTrip(TIME);
                                        }
                                    } catch (Exception e) {
                                        checkTrip(TIME);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onError(String message) {
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A "401" refreshes the token with step 1, and the flow then
                                    // restarts from firstCheckTrip rather than from this poll.
                                    if (message.contains("401")) {
                                        createReToken(1, null);
                                    } else {
                                        checkTrip(TIME);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onErrorInternetConnection() {
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkTrip(TIME);
                                }
                            });

                        }

                        @Override
                        public void onStart() {
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // While polling, the waiting message carries a cancel button
                                    // that sends a user cancel.
                                    messageBar.showPinJumpWithButton(getString(R.string.connectToServer), getString(R.string.cancel),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    cancelTripSnapp(true);
                                                }
                                            });
                                    messageBar.show();
                                }
                            });

                        }

                        @Override
                        public void onFinish() {
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                        }
                    });
                }
            }, time);
        }
    }

    /**
     * Checks payment for the ride in makeTripResponse, or, when trip creation gave no body, for the
     * ride the last poll found. Any successful reply finishes the activity, whatever its Boolean
     * value.
     */
    final void paymentStatus() {
        // Both callers, checkTrip's poll and TripStatusResultTask, store snappTripResponse before
        // calling, so the fallback branch has a ride to read.
        String rId = makeTripResponse != null ? makeTripResponse.getMakeTripData().getRideId()
                : snappTripResponse.getData().getSnapRide().getSnappRideInfo().getRide_id();
        snappServicesTaxiController.checkPaymentStatus(rId, new BaseResponseNetwork<Boolean>() {


            @Override
            public void onSuccess(Boolean aBoolean) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getActivity(), getString(R.string.show_info_message_in_start_trip_snapp));
                        finishAndStartTrip();
                    }
                });
            }

            @Override
            public void onError(String message) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A "401" refreshes the token with step 3 and cancel flag false. Other
                        // errors go back to the active-ride lookup, which finds the ride again and
                        // repeats this check.
                        if (message.contains("401")) {
                            createReToken(3, false);
                        } else {
                            firstCheckTrip();
                        }
                    }
                });
            }

            @Override
            public void onErrorInternetConnection() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A connection error waits for the user, and the retry button reruns only
                        // this payment check.
                        messageBar.showMessageWithButton(getString(R.string.info_internet_connect), getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                paymentStatus();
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
                        // The cancel button here closes the activity without sending a cancel
                        // request.
                        messageBar.showPinJumpWithButton(getString(R.string.connectToServer),
                                getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getActivity().finish();
                                    }
                                });
                        messageBar.show();
                    }
                });
            }

            @Override
            public void onFinish() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }

    // stepFlag: 0 trip creation, 1 trip check, 2 cancel, 3 payment status
    final void createReToken(int stepFlag, @Nullable Boolean isUserCanceled) {
        // LoginCallback keeps both values so the interrupted step can be resumed; isUserCanceled
        // is only read when resuming step 2.
        snappServicesTaxiController.refreshToken(new LoginCallback(this, stepFlag, isUserCanceled));
    }

    final void cancelTripSnapp(Boolean isUserCanceled) {
        try {
            // Reading the ride id throws when trip creation has not given one, and the catch then
            // closes the activity without sending any request.
            String rId = makeTripResponse.getMakeTripData().getRideId();
            // Cleared before the request so that checkTrip schedules no new poll; a poll already
            // posted still runs once.
            hasContinue = false;
            // The flag travels in SnapCancelCallback so that the error and connection retries
            // resend it unchanged.
            snappServicesTaxiController.cancelRide(rId, isUserCanceled, new SnapCancelCallback(this, isUserCanceled));
        } catch (Exception e) {
            getActivity().finish();
        }
    }

    public void allowBack() {
        try {
            // The cancel dialog is offered only when trip creation returned a ride id; before
            // that, or if reading the id throws, the user is asked to wait.
            if (makeTripResponse != null && makeTripResponse.getMakeTripData().getRideId() != null) {
                showDialogCancel();
            } else {
                ToastUtil.show(getActivity(), getString(R.string.wait));
            }
        } catch (Exception e) {
            ToastUtil.show(getActivity(), getString(R.string.wait));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes everything onActivityCreated reads back, under the same keys.
        outState.putParcelable(CheckTaxi.class.getName(), taxiService);
        outState.putParcelable(SnappMakeTripResponse.class.getName(), makeTripResponse);
        outState.putParcelable(CreateDeliveryResponse.class.getName(), deliveryResponse);
        outState.putParcelable(SnappTripResponse.class.getName(), snappTripResponse);
        outState.putBoolean("hasSentData", hasSentData);
        super.onSaveInstanceState(outState);
    }
}
