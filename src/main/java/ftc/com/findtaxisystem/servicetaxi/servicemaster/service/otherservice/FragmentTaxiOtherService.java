/*
 * Runs a trip request against a service reached through OtherServiceApi, inside a fragment. It
 * checks the trip state, creates a trip when the server asks for one, and polls until the trip is
 * confirmed. It also lets the user cancel at any point. onCreateView inflates the layout once,
 * then ini wires the API client, ads, toolbar, message bar and header before firstCheckTrip starts
 * the flow. firstCheckTrip branches on the returned status to createTrip, checkTrip polling, a
 * repeat check, or closing the activity. createTrip hands off to checkTrip, and cancelTrip clears
 * hasContinue so polling stops rescheduling. Each network callback posts its UI work with
 * runOnUiThread and skips it when the fragment has no activity.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice;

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

import java.net.HttpURLConnection;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import app.report.ReportSender;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.helper.ServiceTypeHelper;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CreateDeliveryResponse;
import otherservice.OtherServiceApi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.BaseServiceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceDeliveryInfo;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceLocation;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceMakeTripRequest;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.view.AdsPlayer.AdsPlayer;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

/**
 * Retained fragment that gets its trip data from either newInstance overload. Its state
 * (taxiService, deliveryResponse, hasContinue) is also written to the saved-state bundle and read
 * back in onActivityCreated.
 */
public class FragmentTaxiOtherService extends Fragment {

    /**
     * Delay in milliseconds between status polls in checkTrip, so a pending trip is re-checked
     * about every 5 seconds plus the request time.
     */
    private static final int TIME = 5000;
    /**
     * Trip description used for every request, report and header text. It may be replaced by the
     * one inside deliveryResponse in initialData.
     */
    private CheckTaxi taxiService;
    /**
     * Set only when the fragment was built by the delivery overload of newInstance. It adds
     * delivery info to the trip for type 2.
     */
    private CreateDeliveryResponse deliveryResponse;
    private MessageBar messageBar;
    private OtherServiceApi otherServiceController;
    /**
     * Cached root view; onCreateView inflates and initialises only while this is null, so a
     * retained instance reuses it.
     */
    private View view;
    /**
     * Polling gate read by checkTrip before it posts the next check. cancelTrip sets it false so
     * no further polls are scheduled.
     */
    private Boolean hasContinue = true;

    /**
     * Registered on the message bar in setupMessageBar, so the bar's own cancel action runs the
     * same server-side cancel as the explicit cancel buttons.
     */
    private final View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancelTrip();
        }
    };

    /**
     * Asks the server to delete the trip for the service named by getNameE(). On success it
     * reports the cancel and closes the activity. On other outcomes it shows a retry that calls
     * this method again.
     */
    private void cancelTrip() {
        try {
            // Cleared before the request so a poll that completes while the delete is in flight
            // does not schedule another check.
            hasContinue = false;
            otherServiceController.deleteTrip(taxiService.getNameE(), new BaseResponseNetwork<Boolean>() {
                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Network failure keeps the user here with a retry button that
                                // repeats the whole cancel request.
                                String message = getString(R.string.error_network);
                                messageBar.showMessageWithButton(message, getString(R.string.try_again)
                                        , new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                cancelTrip();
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
                                // The error message is compared as text with "401". A match shows
                                // a message built around getNameF() and closes the activity
                                // instead of offering a retry.
                                if (message.contentEquals(String.valueOf(HttpURLConnection.HTTP_UNAUTHORIZED))) {
                                    String error = String.format("%s %s %s", "کاربری شما در "
                                            , taxiService.getNameF()
                                            , "پایان یافته است ، مجدد وارد شوید");
                                    ToastUtil.show(getActivity(), error);
                                    getActivity().finish();
                                } else
                                    messageBar.showMessageWithButton(message
                                            , getString(R.string.try_again), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    cancelTrip();
                                                }
                                            });
                            }
                        });
                }

                @Override
                public void onStart() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the waiting pin while the delete request runs. The bar
                                // stays up until a success or error callback replaces it.
                                messageBar.showPinJump(getString(R.string.msg_wait));
                                messageBar.show();
                            }
                        });
                }

                @Override
                public void onFinish() {
                    // No UI work on finish; the other callbacks take care of hiding or replacing
                    // the waiting message.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                }

                @Override
                public void onSuccess(Boolean data) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Logs the cancel with the service names, price and all three
                                // coordinates, then closes the host activity.
                                ReportSender.sendReport(getActivity(), "CANCEL_TRIP"
                                        , taxiService.getNameF()
                                        , taxiService.getNameChildE(), taxiService.getServicePrice()
                                        , "Success Cancel Trip"
                                        , taxiService.getLatLng1(), taxiService.getLatLng2(), taxiService.getLatLng3());
                                ToastUtil.show(getActivity(), getString(R.string.message_canceled));
                                getActivity().finish();
                            }
                        });
                }
            });
        } catch (Exception e) {
            // Anything thrown while starting the request, for example a null taxiService, skips
            // all callbacks and simply closes the activity.
            getActivity().finish();
        }
    }

    /**
     * Schedules one status check on the main looper after time milliseconds. A non-confirmed
     * answer schedules the next one with TIME, so for example checkTrip(5000) polls at roughly 5
     * s, 10 s, 15 s until status 200 arrives.
     */
    private void checkTrip(final int time) {
        // hasContinue is read only when scheduling, so clearing it stops the next reschedule.
        // Retry buttons calling checkTrip(0) also pass through this check.
        if (hasContinue)
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherServiceController.checkTrip(taxiService.getNameE(), new BaseResponseNetwork<OtherServiceCheckTripResponse>() {
                        @Override
                        public void onErrorInternetConnection() {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String message = getString(R.string.error_network);
                                        messageBar.showMessageWithButton(message, getString(R.string.try_again)
                                                , new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Retry after a network failure posts the check with
                                                        // a zero delay rather than waiting another TIME
                                                        // interval.
                                                        checkTrip(0);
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
                                        // A 401 message ends the session here as in the other
                                        // requests. The text "603" gets its own two-button choice
                                        // below.
                                        if (message.contentEquals(String.valueOf(HttpURLConnection.HTTP_UNAUTHORIZED))) {
                                            String error = String.format("%s %s %s", "کاربری شما در "
                                                    , taxiService.getNameF()
                                                    , "پایان یافته است ، مجدد وارد شوید");
                                            ToastUtil.show(getActivity(), error);
                                            getActivity().finish();
                                        } else if (message.contentEquals(String.valueOf(603))) {
                                            // For the "603" error the user can either close
                                            // without a server-side cancel (allowBack(false)) or
                                            // restart from firstCheckTrip, which re-reads the
                                            // status and may create a trip again.
                                            messageBar.showErrorTwoButtons(getString(R.string.msg_trip_problem)
                                                    , getString(R.string.cancel_trip), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            allowBack(false);
                                                        }
                                                    }, getString(R.string.try_again), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            firstCheckTrip();
                                                        }
                                                    });
                                        } else
                                            messageBar.showMessageWithButton(message, getString(R.string.cancel_trip), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    cancelTrip();
                                                }
                                            });
                                    }
                                });
                        }

                        @Override
                        public void onStart() {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String message;
                                        // Types 2 and 3 show the delivery waiting text; every
                                        // other type shows the service waiting text.
                                        if (taxiService.getType() == 2 ||
                                                taxiService.getType() == 3) {
                                            message = getString(R.string.msg_delivery_wait);
                                        } else message = getString(R.string.msg_service_wait);
                                        // During polling the waiting bar carries a cancel button
                                        // wired to cancelTrip, unlike the plain pin shown during
                                        // creation.
                                        messageBar.showPinJumpWithButton(message, getString(R.string.cancel)
                                                , new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        cancelTrip();
                                                    }
                                                });
                                        messageBar.show();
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
                        public void onSuccess(final OtherServiceCheckTripResponse result) {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only status 200 counts as a confirmed trip. A null
                                        // result or any other status, such as 205, leads to
                                        // checkTrip(TIME) and another poll.
                                        if (result != null && result.getStatus() == 200) {
                                            ToastUtil.show(getActivity(), getString(R.string.trip_done));
                                            // The raw response JSON is sent with the report before
                                            // finishAndStartTrip closes the activity.
                                            ReportSender.sendReport(getActivity(), "RIDE_TRIP"
                                                    , taxiService.getNameF()
                                                    , taxiService.getNameChildE(), taxiService.getServicePrice()
                                                    , result.getJson()
                                                    , taxiService.getLatLng1(), taxiService.getLatLng2(), taxiService.getLatLng3());
                                            finishAndStartTrip(result);
                                        } else checkTrip(TIME);
                                    }
                                });
                        }
                    });
                }
            }, time);
    }

    /**
     * Builds the trip request from taxiService and sends it through makeTrip. A successful answer
     * starts polling with checkTrip(TIME). Failures do not resend the request; they go back to
     * firstCheckTrip.
     */
    private void createTrip() {
        OtherServiceMakeTripRequest body = new OtherServiceMakeTripRequest();
        // Origin and destination always come from points 1 and 2. Each point pairs the LatLng
        // coordinates with the address text.
        OtherServiceLocation sourceLocation = new OtherServiceLocation(taxiService.getLatLng1().latitude,
                taxiService.getLatLng1().longitude, taxiService.getAddressOrigin());
        body.setSourceLocation(sourceLocation);
        OtherServiceLocation destinationLocation = new OtherServiceLocation(taxiService.getLatLng2().latitude,
                taxiService.getLatLng2().longitude, taxiService.getAddressDest());
        body.setDestinationLocation(destinationLocation);
        // A second destination is set only when its coordinates are positive
        if (taxiService.getLng3() > 0 && taxiService.getLat3() > 0) {
            OtherServiceLocation destinationExtraLocation = new OtherServiceLocation(taxiService.getLatLng3().latitude,
                    taxiService.getLatLng3().longitude, taxiService.getAddressDestExtra());
            body.setDestinationExtraLocation(destinationExtraLocation);
        }
        // Delivery details are attached only for type 2 and only when the fragment was created
        // from a CreateDeliveryResponse. Type 3 shows delivery texts but sends no delivery info.
        if (taxiService.getType() == 2 && deliveryResponse != null) {
            OtherServiceDeliveryInfo deliveryInfo = new OtherServiceDeliveryInfo();
            deliveryInfo.setOrigin(deliveryResponse.getOrigin());
            deliveryInfo.setDestination(deliveryResponse.getDestination());
            deliveryInfo.setIs_paid_by_recipient(deliveryResponse.isIs_paid_by_recipient());
            deliveryInfo.setRound_trip(deliveryResponse.isRound_trip());
            body.setDeliveryInfo(deliveryInfo);
        }
        otherServiceController.makeTrip(taxiService.getNameE(), body, new BaseResponseNetwork<BaseServiceResponse>() {
            @Override
            public void onErrorInternetConnection() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String message = getString(R.string.error_network);
                            messageBar.showMessageWithButton(message, getString(R.string.try_again)
                                            , new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // A network failure retries through firstCheckTrip
                                                    // rather than createTrip. The status is fetched
                                                    // again, and a new trip is made only if that check
                                                    // reports 603.
                                                    firstCheckTrip();
                                                }
                                            }
                            );
                        }
                    });
            }

            @Override
            public void onError(final String message) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A 401 text closes the activity with the session message. Any other
                            // error offers a retry that again starts from firstCheckTrip.
                            if (message.contentEquals(String.valueOf(HttpURLConnection.HTTP_UNAUTHORIZED))) {
                                String error = String.format("%s %s %s", "کاربری شما در "
                                        , taxiService.getNameF()
                                        , "پایان یافته است ، مجدد وارد شوید");
                                ToastUtil.show(getActivity(), error);
                                getActivity().finish();
                            } else
                                messageBar.showMessageWithButton(message, getString(R.string.try_again), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        firstCheckTrip();
                                    }
                                });
                        }
                    });
            }

            @Override
            public void onStart() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String message;
                            if (taxiService.getType() == 2 ||
                                    taxiService.getType() == 3) {
                                message = getString(R.string.msg_delivery_wait);
                            } else message = getString(R.string.msg_service_wait);
                            // Shows a plain waiting pin with no cancel button while the trip is
                            // being created.
                            messageBar.showPinJump(message);
                            messageBar.show();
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
            public void onSuccess(final BaseServiceResponse data) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Logs the created trip with its response JSON, then starts polling
                            // after one TIME interval rather than at once.
                            ReportSender.sendReport(getActivity(), "MAKE_TRIP"
                                    , taxiService.getNameF()
                                    , taxiService.getNameChildE(), taxiService.getServicePrice()
                                    , data.getJson()
                                    , taxiService.getLatLng1(), taxiService.getLatLng2(), taxiService.getLatLng3());
                            checkTrip(TIME);
                        }
                    });
            }
        });
    }

    /**
     * Closes the host activity with result code 10003 and extras naming the service in both name
     * forms. HAS_NEW_PRICE is always false here.
     */
    private void finishAndStartTrip(OtherServiceCheckTripResponse result) {
        Intent intent = new Intent();
        intent.putExtra("HAS_NEW_PRICE", false);
        intent.putExtra("otherService", taxiService.getNameE());
        intent.putExtra("otherServicePersian", taxiService.getNameF());

        // setResult must come before finish so the caller receives the extras with the result.
        getActivity().setResult(10003, intent);
        getActivity().finish();
    }

    /**
     * Entry point of the flow and target of most retries. It fetches the current trip status and
     * picks the next step from it.
     */
    private void firstCheckTrip() {
        otherServiceController.fetchTripStatus(taxiService.getNameE(), new BaseResponseNetwork<OtherServiceCheckTripResponse>() {
            @Override
            public void onErrorInternetConnection() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String message = getString(R.string.error_network);
                            // A network failure leaves the user here with a button that repeats
                            // this status check.
                            messageBar.showMessageWithButton(message, getString(R.string.try_again)
                                    , new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            firstCheckTrip();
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
                            // A 401 text closes the activity with the session message built around
                            // getNameF(). Any other error text is shown with a retry.
                            if (message.contentEquals(String.valueOf(HttpURLConnection.HTTP_UNAUTHORIZED))) {
                                String error = String.format("%s %s %s", "کاربری شما در "
                                        , taxiService.getNameF()
                                        , "پایان یافته است ، مجدد وارد شوید");
                                ToastUtil.show(getActivity(), error);
                                getActivity().finish();
                            } else
                                messageBar.showMessageWithButton(message, getString(R.string.try_again), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        firstCheckTrip();
                                    }
                                });
                        }
                    });
            }

            @Override
            public void onStart() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the checking message while the status request is in flight.
                            String message = getString(R.string.checking);
                            messageBar.showPinJump(message);
                            messageBar.show();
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
            public void onSuccess(final OtherServiceCheckTripResponse result) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Status dispatch: 200 finishes as a confirmed trip, 603 creates a
                            // trip, 404 repeats this check immediately, and 205 starts polling
                            // after TIME. A null result or any other status shows progress_problem
                            // and closes the activity.
                            if (result != null && result.getStatus() == 200) {
                                // Same report type as a confirmed poll in checkTrip, so both paths
                                // log "RIDE_TRIP" with the response JSON.
                                ReportSender.sendReport(getActivity(), "RIDE_TRIP"
                                        , taxiService.getNameF()
                                        , taxiService.getNameChildE(), taxiService.getServicePrice()
                                        , result.getJson()
                                        , taxiService.getLatLng1(), taxiService.getLatLng2(), taxiService.getLatLng3());

                                ToastUtil.show(getActivity(), getString(R.string.trip_done));
                                finishAndStartTrip(result);
                            } else if (result != null && result.getStatus() == 603)
                                createTrip();
                            else if (result != null && result.getStatus() == 404)
                                firstCheckTrip();
                            else if (result != null && result.getStatus() == 205)
                                checkTrip(TIME);
                            else {
                                ToastUtil.show(getActivity(), getString(R.string.progress_problem));
                                getActivity().finish();
                            }
                        }
                    });
            }
        });
    }

    /**
     * Order matters: the controller must exist before any request. initialData must run before
     * setupAds and setupHeader read taxiService. The message bar must be set up before
     * firstCheckTrip's callbacks use it.
     */
    private void ini() {
        otherServiceController = new OtherServiceApi(getActivity());
        initialData();
        setupAds();
        setupToolbar();
        setupMessageBar();
        setupHeader();
        firstCheckTrip();
    }

    /**
     * When delivery data is present its embedded taxi service replaces the one from the arguments.
     * If reading it throws, taxiService keeps its previous value.
     */
    private void initialData() {
        try {
            if (deliveryResponse != null)
                taxiService = deliveryResponse.getTaxiService();
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores the CheckTaxi under its class name key. onCreate reads it back with the same key and
     * finds no delivery response.
     */
    public static FragmentTaxiOtherService newInstance(CheckTaxi checkTaxi) {
        Bundle args = new Bundle();

        FragmentTaxiOtherService fragment = new FragmentTaxiOtherService();
        args.putParcelable(CheckTaxi.class.getName(), checkTaxi);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delivery variant: only the CreateDeliveryResponse is stored, and taxiService is later taken
     * from it in initialData.
     */
    public static FragmentTaxiOtherService newInstance(CreateDeliveryResponse deliveryResponse) {
        Bundle args = new Bundle();

        FragmentTaxiOtherService fragment = new FragmentTaxiOtherService();
        args.putParcelable(CreateDeliveryResponse.class.getName(), deliveryResponse);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses the ad form from the ad type. Type 1 shows an image, type 3 shows a video, and any
     * other positive type leaves the player as it is.
     */
    private void setupAds() {
        AdsPlayer adsPlayer = view.findViewById(R.id.ads_player);
        try {
            // Any exception, such as a null taxiService or ad response getter failing, is caught
            // below and hides the player.
            if (taxiService.getAdsResponse() != null &&
                    taxiService.getAdsResponse().getType() > 0) {
                if (taxiService.getAdsResponse().getType() == 1) {
                    adsPlayer.showImage(taxiService.getAdsResponse().getUrl(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking the ad opens the ad's open URL through UrlOpener with the
                            // current activity.
                            new UrlOpener(getActivity()).open(taxiService.getAdsResponse().getOpenUrl());
                        }
                    });
                } else if (taxiService.getAdsResponse().getType() == 3) {
                    adsPlayer.showVideo(taxiService.getAdsResponse().getUrl(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new UrlOpener(getActivity()).open(taxiService.getAdsResponse().getOpenUrl());
                        }
                    });
                }
            }
        } catch (Exception ignored) {
            adsPlayer.hide();
        }
    }

    private void setupHeader() {
        AppCompatTextView txtNameService = view.findViewById(R.id.txtNameService);
        AppCompatTextView txtPrice = view.findViewById(R.id.txtPrice);
        try {
            // Produces text like "NameF(TypeName)", where the type name comes from
            // ServiceTypeHelper for the numeric type.
            txtNameService.setText(String.format("%s(%s)", taxiService.getNameF(),
                    ServiceTypeHelper.getTypeName(taxiService.getType(), getActivity())));
            // The price is formatted by PriceFormatter and followed by the toman label. If
            // anything here throws, only the price view is hidden and the name text is left as set
            // so far.
            String mPrice = String.format("%s %s", PriceFormatter.format(taxiService.getServicePrice()), getString(R.string.toman));
            txtPrice.setText(mPrice);
        } catch (Exception ignored) {
            txtPrice.setVisibility(View.GONE);
        }
    }

    private void setupMessageBar() {
        // Must run before any network callback, since every callback writes to this bar.
        messageBar = view.findViewById(R.id.msg_bar);
        messageBar.setCallBack(onCancelClickListener);
    }

    private void setupToolbar() {
        // The toolbar belongs to the host activity layout, so this depends on the activity having
        // R.id.toolbar.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.hideActions();
    }

    /**
     * Confirmation dialog from a custom layout. OK dismisses it and cancels the trip on the
     * server; the other button only dismisses.
     */
    private void showDialogCancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = this.getLayoutInflater().inflate(R.layout.dialog_cancel_trip, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        AppCompatButton btnOk = view.findViewById(R.id.btn_ok);
        AppCompatButton btnCancel = view.findViewById(R.id.btn_cancel);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelTrip();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * With allow true the user must confirm cancelling in the dialog. With false the activity
     * closes directly and no delete request is sent.
     */
    public void allowBack(Boolean allow) {
        if (allow) showDialogCancel();
        else if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Restores the three saved fields after recreation. The keys match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            taxiService = savedInstanceState.getParcelable(CheckTaxi.class.getName());
            deliveryResponse = savedInstanceState.getParcelable(CreateDeliveryResponse.class.getName());
            hasContinue = savedInstanceState.getBoolean("hasContinue");

        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeping the instance across activity recreation lets the cached view and ongoing polling
        // survive rotation.
        setRetainInstance(true);

        // Arguments carry only one of the two objects, so the other field ends up null depending
        // on which newInstance built the fragment.
        if (getArguments() != null) {
            taxiService = getArguments().getParcelable(CheckTaxi.class.getName());
        }

        deliveryResponse = getArguments().getParcelable(CreateDeliveryResponse.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and runs ini only on the first call. Later calls return the cached view, so the
        // flow is not started twice.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_taxi_other_service, container, false);
            ini();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the trip objects and the polling flag under the same keys onActivityCreated reads
        // back.
        outState.putParcelable(CheckTaxi.class.getName(), taxiService);
        outState.putParcelable(CreateDeliveryResponse.class.getName(), deliveryResponse);
        outState.putBoolean("hasContinue", hasContinue);
        super.onSaveInstanceState(outState);
    }
}
