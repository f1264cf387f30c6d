/*
 * Arguments give the fragment either a taxi row or a delivery response whose row replaces it.
 * onCreateView runs the setup once: API client, data, ads, header, message bar, then
 * firstCheckTrip. From there control moves between firstCheckTrip, startTrip, checkTrip and
 * cancelTripTap30 through network callbacks. Any refused token goes to createReToken with a step
 * number that decides where to resume. The shared state is rideId, the ride being followed, and
 * hasContinue, the flag that stops polling. Both are saved in onSaveInstanceState and restored in
 * onActivityCreated.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice;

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

import java.util.ArrayList;

import app.helpers.PriceFormatter;
import app.report.ReportSender;
import app.ride.api.PassengerApi;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.helper.ServiceTypeHelper;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CreateDeliveryResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30BoxMakeTripReceiverRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30BoxMakeTripRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30CheckTripData;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripDestinationLocationRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponse;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.view.AdsPlayer.AdsPlayer;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

/**
 * Screen that books and tracks one Tap30 trip, on the pattern of FragmentTaxiServiceSnapp. It
 * first asks for an active ride and creates one only when none comes back. It polls the ride until
 * a driver is assigned, then closes the activity with result 10001. Every network callback hops to
 * the UI thread and does nothing once the fragment has no activity.
 */
public class FragmentTaxiServiceTap30 extends Fragment {
    /**
     * Delay in milliseconds between ride-status polls.
     */
    private static final int TIME = 5000;
    /**
     * The provider's "no connection" answer of getRideStatus; the poll is repeated.
     */
    private static final String NETWORK_FAILURE = "600";
    /**
     * Assigned in setupMessageBar. Every onStart callback writes to it, so it must exist before
     * the first request is sent.
     */
    MessageBar messageBar;
    private View view;
    /**
     * When not null, startTrip takes the box (delivery) path, and initialData replaces taxiService
     * with this response's taxi service.
     */
    private CreateDeliveryResponse deliveryResponse;
    /**
     * Supplies the points, type, token, price and names read by every request, report, header and
     * ad.
     */
    CheckTaxi taxiService;
    /**
     * Built in ini from the activity, before firstCheckTrip is first called.
     */
    private PassengerApi passengerApi;
    /**
     * Id of the ride that was created or found active; null until then.
     */
    private String rideId;
    /**
     * Cleared by a cancel or a final ride state so checkTrip schedules no further polls.
     */
    private Boolean hasContinue = true;

    public FragmentTaxiServiceTap30() {
    }

    /**
     * The class name is the Bundle key, and onCreate and onSaveInstanceState use the same key.
     */
    public static FragmentTaxiServiceTap30 newInstance(CheckTaxi taxiService) {
        Bundle args = new Bundle();
        FragmentTaxiServiceTap30 fragment = new FragmentTaxiServiceTap30();
        args.putParcelable(CheckTaxi.class.getName(), taxiService);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On this path taxiService stays null until initialData copies it out of the delivery
     * response.
     */
    public static FragmentTaxiServiceTap30 newInstance(CreateDeliveryResponse deliveryResponse) {
        Bundle args = new Bundle();
        FragmentTaxiServiceTap30 fragment = new FragmentTaxiServiceTap30();
        args.putParcelable(CreateDeliveryResponse.class.getName(), deliveryResponse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lifecycle calls this after onCreateView, so restored values replace the argument
        // values for every later callback. A missing hasContinue counts as true.
        if (savedInstanceState != null) {
            this.taxiService = savedInstanceState.getParcelable(CheckTaxi.class.getName());
            this.deliveryResponse = savedInstanceState.getParcelable(CreateDeliveryResponse.class.getName());
            this.rideId = savedInstanceState.getString("rideId");
            this.hasContinue = savedInstanceState.getBoolean("hasContinue", true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment object outlives a recreated activity, so its fields and inflated view
        // survive. That is why onCreateView can return the old view.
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
        // ini runs only on the first inflation, so a retained fragment that builds its view again
        // sends no second request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_taxi_laoding, container, false);
            ini();
        }
        return view;
    }

    /**
     * Order matters: passengerApi must exist before firstCheckTrip, initialData must run before
     * the ads and header read taxiService, and setupMessageBar must run before any onStart
     * callback touches messageBar.
     */
    private void ini() {
        this.passengerApi = new PassengerApi(getActivity());

        initialData();
        setupAds();
        setupToolbar();
        setupHeader();
        setupMessageBar();
        firstCheckTrip();
    }

    private void initialData() {
        // If the copy throws, taxiService keeps whatever the arguments gave, which is null on the
        // delivery path.
        try {
            if (deliveryResponse != null) {
                this.taxiService = deliveryResponse.getTaxiService();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Entry point of the flow and the place most errors return to: an active ride that still
     * looks for a driver is polled, any other active ride is taken as started, and no active ride
     * creates one.
     */
    final void firstCheckTrip() {
        passengerApi.getActiveTrip(new BaseResponseNetwork<Tap30CheckTripData>() {
            @Override
            public void onSuccess(Tap30CheckTripData data) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null body and a body without an active ride both lead to a new
                            // request.
                            if (data == null || data.getActiveRide() == null) {
                                startTrip();
                            } else {
                                rideId = data.getActiveRide().getId();
                                // rideId is already set here. A null status makes contentEquals
                                // throw, the catch below takes over, and the known ride is polled.
                                if ("FINDING_DRIVER".contentEquals(data.getActiveRide().getStatus())) {
                                    checkTrip(TIME);
                                } else {
                                    finishAndStartTrip();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception here schedules a poll. If rideId was never set, that
                            // poll finds no id and sends nothing.
                            checkTrip(TIME);
                        }
                    }
                });
            }

            @Override
            public void onExpireToken() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Step 0: after a refresh, the whole active-ride check runs again.
                        createReToken(0);
                    }
                });
            }

            @Override
            public void onError(String message) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRetry(message, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The retry repeats the active-ride check instead of creating a
                                // ride, so a ride that already exists is found first.
                                firstCheckTrip();
                            }
                        });
                    }
                });
            }

            @Override
            public void onErrorInternetConnection() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRetry(getString(R.string.info_internet_connect), new View.OnClickListener() {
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
                        // Shows the checking message while the request is in flight.
                        messageBar.showPinJump(getString(R.string.message_check_trip));
                    }
                });
            }
        });
    }

    /**
     * Picks the request by whether a delivery response was given.
     */
    final void startTrip() {
        try {
            // An exception from either builder, such as a null taxiService, ends the attempt here
            // with no message or retry.
            if (deliveryResponse != null) {
                createTripTap30Box();
            } else {
                createTripTap30();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends a ride request from the row's points: the drop point first, then the extra stop when
     * both of its coordinates are above zero. Type 4 is TAXI, 6 WOMEN, 9 PLUS, any other STANDARD.
     */
    private void createTripTap30() {
        // The same point is sent as both origin and current location (see the setters below).
        Tap30MakeTripDestinationLocationRequest origin = new Tap30MakeTripDestinationLocationRequest(
                taxiService.getLat1(), taxiService.getLng1());
        ArrayList<Tap30MakeTripDestinationLocationRequest> destinations = new ArrayList<>();
        destinations.add(new Tap30MakeTripDestinationLocationRequest(taxiService.getLat2(), taxiService.getLng2()));
        // Both coordinates must be positive. For example, lat3 35.7 with lng3 0 sends only the
        // drop point.
        if (taxiService.getLat3() > 0 && taxiService.getLng3() > 0) {
            destinations.add(new Tap30MakeTripDestinationLocationRequest(taxiService.getLat3(), taxiService.getLng3()));
        }
        Tap30MakeTripRequest tripRequest = new Tap30MakeTripRequest();
        tripRequest.setOrigin(origin);
        tripRequest.setCurrentLocation(origin);
        tripRequest.setDestinations(destinations);
        tripRequest.setToken(getTripToken());
        // For example, type 6 maps to WOMEN and type 2 falls through to NORMAL.
        tripRequest.setServiceKey(taxiService.getType() == 4 ? Tap30MakeTripRequest.TAXI
                : taxiService.getType() == 6 ? Tap30MakeTripRequest.WOMEN
                : taxiService.getType() == 9 ? Tap30MakeTripRequest.PLUS : Tap30MakeTripRequest.NORMAL);
        passengerApi.createTrip(tripRequest, new MakeTripCallback());
    }

    /**
     * Sends a delivery (box) request. The destination text is the address followed by the unit
     * and pelak values, each after its label; the receiver is the destination's name and phone.
     */
    private void createTripTap30Box() {
        Tap30BoxMakeTripRequest tripRequest = new Tap30BoxMakeTripRequest();
        ArrayList<Tap30MakeTripDestinationLocationRequest> destinations = new ArrayList<>();
        destinations.add(new Tap30MakeTripDestinationLocationRequest(taxiService.getLat2(), taxiService.getLng2()));
        tripRequest.setDestinations(destinations);
        tripRequest.setOrigin(new Tap30MakeTripDestinationLocationRequest(taxiService.getLat1(), taxiService.getLng1()));
        // Labels and values join without a space: address "A", unit "3", pelak "12" gives "A واحد3
        // پلاک12".
        String address = String.format("%s واحد%s پلاک%s", deliveryResponse.getDestination().getAddress(),
                deliveryResponse.getDestination().getUnit(), deliveryResponse.getDestination().getPelak());
        Tap30BoxMakeTripReceiverRequest receiver = new Tap30BoxMakeTripReceiverRequest();
        receiver.setPhoneNumber(deliveryResponse.getDestination().getPhone());
        receiver.setName(deliveryResponse.getDestination().getFullName());
        tripRequest.setReceiver(receiver);
        tripRequest.setRequestDescription(address);
        // The service key is fixed, and the token is always the stored one, never the row token
        // that getTripToken prefers.
        tripRequest.setServiceKey("BIKE_DELIVERY");
        tripRequest.setToken(new Tap30Warehouse(getActivity()).getToken());
        passengerApi.createBoxTrip(tripRequest, new MakeTripCallback());
    }

    /**
     * The token the price preview left on the row, else the stored access token.
     */
    private String getTripToken() {
        // A null or empty row token falls back to the stored access token.
        if (taxiService.getToken() != null && !taxiService.getToken().isEmpty())
            return taxiService.getToken();
        return new Tap30Warehouse(getActivity()).getToken();
    }

    /**
     * Result of a ride or box request: the new ride is polled; a refused token refreshes with
     * step 1; other errors offer a retry through the active-ride check.
     */
    private class MakeTripCallback implements BaseResponseNetwork<Tap30MakeTripResponse> {
        @Override
        public void onSuccess(Tap30MakeTripResponse response) {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If data or ride is null, the exception is caught, rideId stays as it
                        // was, and the poll below still runs.
                        rideId = response.getData().getRide().getId();
                        ReportSender.sendReport(getActivity(), "MAKE_TRIP", taxiService.getNameF(), taxiService.getNameChildE(),
                                taxiService.getServicePrice(), response.getJson(),
                                taxiService.getLatLng1(), taxiService.getLatLng2(), taxiService.getLatLng3());
                    } catch (Exception e) {
                    }
                    // A poll is scheduled even when reading the response or sending the report
                    // failed.
                    checkTrip(TIME);
                }
            });
        }

        @Override
        public void onExpireToken() {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Step 1 resumes through firstCheckTrip, which finds a ride the request may
                    // already have made before it tries to create another.
                    createReToken(1);
                }
            });
        }

        @Override
        public void onError(String message) {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRetry(message, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Errors return to the active-ride check, not straight to a new
                            // request, so a ride made despite the error is not duplicated.
                            firstCheckTrip();
                        }
                    });
                }
            });
        }

        @Override
        public void onErrorInternetConnection() {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRetry(getString(R.string.info_internet_connect), new View.OnClickListener() {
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
                    // Types 2 and 3 get the order-sent text, all others the connecting text.
                    messageBar.showPinJump(getString(taxiService.getType() == 2 || taxiService.getType() == 3
                            ? R.string.oder_send_to_taxi : R.string.connectToServer));
                }
            });
        }
    }

    /**
     * Schedules one status poll after time milliseconds. A ride still looking for a driver, or a
     * lost connection, polls again; an assigned driver ends the flow with the result; a cancelled
     * ride or no driver found shows the provider's text with a close button.
     */
    final void checkTrip(int time) {
        // Once a cancel or a final state has cleared the flag, no further poll is scheduled.
        if (!hasContinue) return;
        // Posts on the main looper after time milliseconds. The flag and rideId are checked again
        // inside, because a cancel can arrive during the delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasContinue || rideId == null) return;
                passengerApi.getRideStatus(false, rideId, new BaseResponseNetwork<Tap30MakeTripResponse>() {
                    @Override
                    public void onSuccess(Tap30MakeTripResponse response) {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a null response polls again. Any non-null response is
                                // reported as RIDE_TRIP and ends the flow with the result.
                                if (response == null) {
                                    checkTrip(TIME);
                                } else {
                                    ReportSender.sendReport(getActivity(), "RIDE_TRIP", taxiService.getNameF(), taxiService.getNameChildE(),
                                            taxiService.getServicePrice(), response.getJson(),
                                            taxiService.getLatLng1(), taxiService.getLatLng2(), taxiService.getLatLng3());
                                    ToastUtil.show(getActivity(), getString(R.string.trip_done));
                                    finishAndStartTrip();
                                }
                            }
                        });
                    }

                    @Override
                    public void onExpireToken() {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                createReToken(2);
                            }
                        });
                    }

                    @Override
                    public void onError(String message) {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the exact text "600" polls again. Any other message stops
                                // polling and leaves only a close button.
                                if (NETWORK_FAILURE.contentEquals(message)) {
                                    checkTrip(TIME);
                                } else {
                                    hasContinue = false;
                                    messageBar.showMessageWithButton(message, getString(R.string.close), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getActivity().finish();
                                        }
                                    });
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
                                // A lost connection polls again without showing any message.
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
                                // Each poll shows the wait text with a cancel button. Types 2 and
                                // 3 use the delivery wording.
                                messageBar.showPinJumpWithButton(getString(taxiService.getType() == 2 || taxiService.getType() == 3
                                                ? R.string.msg_delivery_wait : R.string.msg_service_wait),
                                        getString(R.string.cancel), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                cancelTripTap30();
                                            }
                                        });
                            }
                        });
                    }
                });
            }
        }, time);
    }

    /**
     * stepFlag: 0 active-ride check, 1 ride request, 2 ride status, 3 cancel. A refreshed token
     * resumes the step (0 to 2 through the active-ride check, which finds a ride already made); a
     * failed refresh shows the error with a retry of the active-ride check.
     */
    final void createReToken(final int stepFlag) {
        // The token callback has no expired case of its own; its result depends only on success or
        // error.
        passengerApi.refreshAccessToken(new BaseResponseNetwork<Boolean>() {
            @Override
            public void onSuccess(Boolean refreshed) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stepFlag == 3) {
                            cancelTripTap30();
                        } else if (stepFlag == 2) {
                            // Polls at once. If hasContinue was cleared meanwhile, checkTrip sends
                            // nothing.
                            checkTrip(0);
                        } else {
                            firstCheckTrip();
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
                        showRetry(message, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A refused refresh always retries through the active-ride check,
                                // whatever the step.
                                firstCheckTrip();
                            }
                        });
                    }
                });
            }

            @Override
            public void onErrorInternetConnection() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRetry(getString(R.string.info_internet_connect), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A lost connection retries the refresh itself with the same step,
                                // so the flow resumes where it stopped.
                                createReToken(stepFlag);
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
                        messageBar.showPinJump(getString(R.string.connectToServer));
                    }
                });
            }
        });
    }

    /**
     * Without a ride id the activity closes and no cancel request is sent.
     */
    final void cancelTripTap30() {
        // Without a ride there is nothing to cancel, so the screen simply closes.
        if (rideId == null) {
            if (getActivity() != null) getActivity().finish();
            return;
        }
        // Cleared before the request, so a poll already scheduled stops even if the cancel then
        // fails.
        hasContinue = false;
        passengerApi.cancelRide(rideId, new BaseResponseNetwork<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getActivity(), getString(R.string.success_cancel));
                        ReportSender.sendReport(getActivity(), "CANCEL_TRIP", taxiService.getNameF(), taxiService.getNameChildE(),
                                taxiService.getServicePrice(), "Success Cancel Trip",
                                taxiService.getLatLng1(), taxiService.getLatLng2(), taxiService.getLatLng3());
                        // Closes only after the toast and the CANCEL_TRIP report.
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onExpireToken() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createReToken(3);
                    }
                });
            }

            @Override
            public void onError(String message) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both error kinds resend the cancel itself rather than the active-ride
                        // check.
                        showRetry(message, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cancelTripTap30();
                            }
                        });
                    }
                });
            }

            @Override
            public void onErrorInternetConnection() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRetry(getString(R.string.info_internet_connect), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cancelTripTap30();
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
                        messageBar.showPinJump(getString(R.string.cancelTrip));
                    }
                });
            }
        });
    }

    /**
     * Shows message (or the generic problem text when the provider gave none) with a retry button.
     */
    private void showRetry(String message, View.OnClickListener retry) {
        // A null or empty message falls back to the generic problem text.
        String text = message == null || message.isEmpty() ? getString(R.string.there_is_a_problem) : message;
        messageBar.showMessageWithButton(text, getString(R.string.retry), retry);
    }

    /**
     * Closes the activity with result code 10001 and HAS_NEW_PRICE false for the caller to read.
     */
    private void finishAndStartTrip() {
        // Clears the flag so a poll still pending sends no request while the activity finishes.
        hasContinue = false;
        Intent intent = new Intent();
        intent.putExtra("HAS_NEW_PRICE", false);
        // The caller reads code 10001 together with HAS_NEW_PRICE false.
        getActivity().setResult(10001, intent);
        getActivity().finish();
    }

    /**
     * Ad type 1 shows an image, 3 plays a video, and any other type shows nothing. Any exception
     * hides the player.
     */
    private void setupAds() {
        // The player is looked up outside the try so the catch can hide it. A null ad response
        // returns early and leaves the player as laid out.
        AdsPlayer adsPlayer = view.findViewById(R.id.iv_logo);
        try {
            if (taxiService.getAdsResponse() == null) return;
            if (taxiService.getAdsResponse().getType() == 1) {
                adsPlayer.showImage(taxiService.getAdsResponse().getUrl(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new UrlOpener(getActivity()).openUrl(taxiService.getAdsResponse().getOpenUrl());
                    }
                });
            } else if (taxiService.getAdsResponse().getType() == 3) {
                adsPlayer.showVideo(taxiService.getAdsResponse().getUrl(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new UrlOpener(getActivity()).openUrl(taxiService.getAdsResponse().getOpenUrl());
                    }
                });
            }
        } catch (Exception exception) {
            adsPlayer.hide();
        }
    }

    private void setupHeader() {
        AppCompatTextView title = view.findViewById(R.id.tv_title);
        AppCompatTextView price = view.findViewById(R.id.tv_price);
        try {
            // The title reads "name(type name)". It is set before the price, so when the price
            // line throws, the title stays and only the price is hidden.
            title.setText(String.format("%s(%s)", taxiService.getNameF(), ServiceTypeHelper.getTypeName(taxiService.getType(), getActivity())));
            price.setText(String.format("%s %s", PriceFormatter.format(taxiService.getServicePrice()),
                    getString(R.string.moneyTitle)));
        } catch (Exception e) {
            price.setVisibility(View.GONE);
        }
    }

    private void setupMessageBar() {
        // The bar's own callback also cancels the ride, besides any button a message puts on it.
        messageBar = view.findViewById(R.id.progress);
        messageBar.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelTripTap30();
            }
        });
    }

    private void setupToolbar() {
        try {
            // Hides the activity's toolbar. A missing toolbar or activity throws here and is
            // ignored.
            final Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
            toolbar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Cancel asks the provider to cancel the ride; close only dismisses the dialog.
     */
    private void showDialogCancel() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.layout_camcel_service, null);
        alert.setView(dialogView);
        final AlertDialog dialog = alert.create();
        AppCompatButton cancel = dialogView.findViewById(R.id.btn_cancel);
        AppCompatButton close = dialogView.findViewById(R.id.btn_close);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelTripTap30();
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
     * Back-press handling: the cancel dialog is offered once a ride id exists and is still being
     * followed; before that the user is asked to wait, and after a final state the screen closes.
     */
    public void allowBack() {
        // For example, with rideId set and polling stopped after a final state, a back press
        // closes the screen at once.
        if (rideId != null && hasContinue) {
            showDialogCancel();
        } else if (rideId != null) {
            getActivity().finish();
        } else {
            ToastUtil.show(getActivity(), getString(R.string.wait));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The keys match the ones onActivityCreated reads, and hasContinue is unboxed into the
        // Bundle.
        outState.putParcelable(CheckTaxi.class.getName(), taxiService);
        outState.putParcelable(CreateDeliveryResponse.class.getName(), deliveryResponse);
        outState.putString("rideId", rideId);
        outState.putBoolean("hasContinue", hasContinue);
        super.onSaveInstanceState(outState);
    }
}
