/*
 * Runs as a sticky Android service that polls the status of every taxi trip recorded in QueueStore
 * on a repeating Timer, and turns each provider's answer into notifications, broadcasts, reports
 * and queue removals. Each timer tick calls pollTaxiQueue, which sends one asynchronous status
 * request per queue entry: "snapp" and "tap33" entries go to their own clients and every other
 * name goes to OtherServiceApi. The response handlers write the static nextDelay (8 s while a
 * driver is being sought, 15 s once one is assigned), and the timer task compares it with
 * currentDelay so it can reschedule itself at the new period. An entry leaves the queue when its
 * trip ends, is cancelled or disappears, and also just before a token refresh. Once the queue is
 * empty, the "snapp" ride flags are reset and the timer stops until onStartCommand, onBind or a
 * re-login starts it again.
 */
package ftc.com.findtaxisystem.servicetaxi.base.service;

import app.otherservice.OtherServiceTripHelper;
import otherservice.OtherServiceApi;

import app.taxi.snapp.SnappRideUtils;

import app.sollafen.SollafenTripUtils;

import app.helpers.PriceFormatter;
import app.helpers.ServiceNotifier;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.SplashActivity;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.base.model.TaxiQueueStatus;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripDriver;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripRide;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.LoginResponseSnapp;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapDataProfile;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapRide;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse2;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponseCarPlate;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponseData2;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponseEvent;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.DriverInfoPlateNumber;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30CheckTripData;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponseDataRide;

import app.storage.UserProfileStore;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.helpers2.BroadcastSender;

import storage.QueueStore;
import app.service.QueueServiceStarter;
import app.report.ReportSender;
import app.snapp.api.SnappApiClient;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;
import app.ride.api.PassengerApi;

public class QueueService extends Service {


    /**
     * Static, so one timer is shared by every instance of the service. startTimer cancels the
     * previous timer before creating a new one. pollTaxiQueue (on an empty queue) and onDestroy
     * are the places that stop it without replacing it.
     */
    private static Timer refreshTimer;
    /**
     * Period, in ms, that the running timer was scheduled with. Each tick compares it with
     * nextDelay to decide whether to reschedule.
     */
    private static long currentDelay = 8000;
    /**
     * Wanted polling period in ms, written by the response handlers. For example, a "snapp" state
     * 2 answer sets 15000; the next tick sees 15000 != 8000, copies 15000 into currentDelay and
     * restarts the timer with that period.
     */
    private static long nextDelay = 8000;
    /**
     * Returned from onBind. QueueBinder declares no members, so a bound client gets no methods
     * through it.
     */
    private final IBinder binder = new QueueBinder();

    /**
     * Resets the "snapp" assigned and started flags and clears cached ride data. It runs through
     * onQueueEmpty whenever the queue is found empty, so the next "snapp" trip starts with both
     * flags false. It is static so any Context can call it.
     */
    public static void startServices(Context context) {

        // These two flags decide, in checkSnappTrip, whether a vanished ride is reported as
        // finished, cancelled, or cancelled before a driver was assigned.
        new UserProfileStore(context).setAssignRide(false, "snapp");
        new UserProfileStore(context).setStartedRide(false, "snapp");
        SnappRideUtils.clearCache(context);
    }

    /**
     * Turns a trip response into the fields of a detailed notification, choosing a branch by the
     * object's runtime type. Any other type returns without notifying. tagService and serviceName
     * are used only for OtherServiceCheckTripResponse; the other branches use fixed tags and
     * string resources. Every exception, such as a null nested field, is swallowed by the outer
     * catch, and then no notification is shown.
     */
    public void notifyTripState(Object result, String tagService, String serviceName) {

        try {

            String price = "";
            String status = "";
            String plate = "";
            String plateCode = "";
            String carModel = "";
            String driverName = "";
            String tag = "";
            String name = "";
            String carModelFull = "";


            if (result instanceof SnappTripResponse) {
                SnappTripResponse snappTripResponse = (SnappTripResponse) result;
                // Only the first event is read. An empty events list throws, the outer catch
                // swallows it, and nothing is shown.
                SnappTripResponseEvent ev = snappTripResponse.getData().getEvents().get(0);
                price = PriceFormatter.formatPrice(ev.getData().getRide_info().getFinal_price());
                SnappTripResponseCarPlate carPlate = ev.getData().getDriver().getPlate();

                // Service types 7 and 5 take the motorcycle layout: the plate is part_a and the
                // code is part_b. For any other type the plate reads part_b, character, part_a.
                // For example, part_b "12", character "X", part_a "345" and iran_id "67" give
                // plate "12 X 345" and plate code "67".
                if (ev.getData().getRide_info().getService_type() == 7 || ev.getData().getRide_info().getService_type() == 5) {

                    carModel = getString(R.string.snapp_moto_taxi);
                    plate = carPlate.getPart_a();
                    plateCode = carPlate.getPart_b();
                    carModelFull = String.format("%s(%s | %s)", carModel, carPlate.getPart_a(), carPlate.getPart_b());
                } else {
                    carModel = ev.getData().getDriver().getVehicle_model();
                    plate = String.format("%s %s %s", carPlate.getPart_b(), carPlate.getCharacter(), carPlate.getPart_a());
                    plateCode = carPlate.getIran_id();
                    carModelFull = String.format("%s(%s %s %s | %s)", carModel, carPlate.getPart_b(), carPlate.getCharacter(), carPlate.getPart_a(), carPlate.getIran_id());

                }

                String priceText = String.format("%s %s", "\u0647\u0632\u06cc\u0646\u0647 \u0633\u0641\u0631:", price);
                // Only states 2, 3 and 4 map to a status string. Any other value leaves status
                // empty, and the notification is still shown with that empty status.
                int currentState = ev.getData().getRide_info().getCurrent_state();
                if (currentState == 2) {
                    status = getString(R.string.snapp_status_driver_on_route);
                } else if (currentState == 3)

                {
                    status = getString(R.string.snapp_status_start_ride);

                } else if (currentState == 4) {
                    status = getString(R.string.snapp_status_finish_ride);
                }

                driverName = ev.getData().getDriver().getDriver_name();
                tag = "snapp";
                name = getString(R.string.snapp_service_name);


            } else if (result instanceof Tap30CheckTripData || result instanceof Tap30MakeTripResponse) {

                // A make-trip response holds the ride under data, while check-trip data exposes it
                // as the active ride. Both are reduced to Tap30MakeTripResponseDataRide so the
                // formatting below is shared.
                Tap30MakeTripResponseDataRide responseDataRide = null;
                if (result instanceof Tap30MakeTripResponse) {
                    responseDataRide = ((Tap30MakeTripResponse) result).getData().getRide();
                } else {
                    responseDataRide = ((Tap30CheckTripData) result).getActiveRide();
                }

                carModel = responseDataRide.getDriverInfo().getFullCarInfo();
                DriverInfoPlateNumber carPlate = responseDataRide.getDriverInfo().getPlateNumber();
                plate = carPlate.getPlateNumber();
                plateCode = carPlate.getIranNumber();
                carModelFull = String.format("%s(%s | %s)", carModel, carPlate.getPlateNumber(), carPlate.getIranNumber());

                // The car model is appended in parentheses, giving "FullName(CarInfo)".
                driverName = String.format("%s(%s)", responseDataRide.getDriverInfo().getFullName(), carModel);
                status = responseDataRide.getStatusInfo().getText();
                String paymentText = responseDataRide.getPaymentText();
                price = responseDataRide.getPriceDetail().getTripPrice();

                tag = "tap33";
                name = getString(R.string.tap30_service_name);

            } else if (result instanceof OtherServiceCheckTripResponse) {


                OtherServiceCheckTripResponse checkTripResponse = (OtherServiceCheckTripResponse) result;
                OtherServiceCheckTripDriver driver = checkTripResponse.getDriver();
                OtherServiceCheckTripRide ride = checkTripResponse.getRide();

                carModel = driver.getCar_model();
                plate = driver.getPlate();
                plateCode = driver.getPlateCode();
                carModelFull = String.format("%s(%s | %s)", carModel, driver.getPlate(), driver.getPlateCode());

                driverName = String.format("%s %s(%s)", driver.getName(), driver.getFamily(), carModel);
                status = ride.getStatusText();
                String paymentText = ride.getPrice_text();
                // The raw price is followed by the toman string resource. For example, a price of
                // 25000 becomes "25000 " plus that text.
                price = String.format("%s %s", ride.getPrice(), getString(R.string.toman));

                // For these services the tag and title come from the caller, which passes the
                // queue entry's service name and its Persian name.
                tag = tagService;
                name = serviceName;


            } else {
                return;
            }

            // Reached only after one of the three branches has filled the fields. The tag is
            // passed through so ServiceNotifier receives it along with the trip details.
            showTripNotification(tag, name, carModel, plate, plateCode, driverName, status, price);

        } catch (Exception ignored) {
        }

    }

    /**
     * Same mapping as notifyTripState, except the "snapp" branch expects SnappTripResponse2. That
     * branch reads the ride from data.getSnapRide(), formats the price with formatPriceShort, and
     * compares the fare with the profile credit. A plain SnappTripResponse matches none of the
     * branches here, so it returns without a notification.
     */
    public void notifyTripStateWithCredit(Object result, String tagService, String serviceName) {

        try {

            String price = "";
            String status = "";
            String plate = "";
            String plateCode = "";
            String carModel = "";
            String driverName = "";
            String tag = "";
            String name = "";
            String carModelFull = "";


            if (result instanceof SnappTripResponse2) {


                SnappTripResponse2 snappTripResponse2 = (SnappTripResponse2) result;

                SnapRide snapRide = snappTripResponse2.getData().getSnapRide();
                price = PriceFormatter.formatPriceShort(snapRide.getSnappRideInfo().getFinal_price());
                SnappTripResponseCarPlate carPlate = snapRide.getSnappTripResponseDriver().getPlate();

                if (snapRide.getSnappRideInfo().getService_type() == 7 || snapRide.getSnappRideInfo().getService_type() == 5) {

                    carModel = getString(R.string.snapp_moto_taxi);
                    plate = carPlate.getPart_a();
                    plateCode = carPlate.getPart_b();
                    carModelFull = String.format("%s(%s | %s)", carModel, carPlate.getPart_a(), carPlate.getPart_b());
                } else {
                    carModel = snapRide.getSnappTripResponseDriver().getVehicle_model();
                    plate = String.format("%s %s %s", carPlate.getPart_b(), carPlate.getCharacter(), carPlate.getPart_a());
                    plateCode = carPlate.getIran_id();
                    carModelFull = String.format("%s(%s %s %s | %s)", carModel, carPlate.getPart_b(), carPlate.getCharacter(), carPlate.getPart_a(), carPlate.getIran_id());

                }

                // Has its own try so that a missing profile or credit only reaches the local
                // catch, and the notification below still goes out. For example, a final price of
                // 50000 against a credit of 30000 takes the else branch, with priceOfCredit
                // "20000".
                try {
                    if (snapRide.getSnappRideInfo().getFinal_price() <= snappTripResponse2.getData().getProfile().getCredit()) {

                        String textCredit = String.format("%s %s",
                                price,
                                "\u0627\u0632 \u0627\u0639\u062a\u0628\u0627\u0631 \u0634\u0645\u0627 \u06a9\u0633\u0631 \u062e\u0648\u0627\u0647\u062f \u0634\u062f");

                    } else {

                        String priceOfCredit = String.valueOf(snapRide.getSnappRideInfo().getFinal_price() - snappTripResponse2.getData().getProfile().getCredit());
                        String textPriceOfCredit = String.format("%s %s",
                                price,
                                "\u0628\u0647 \u0635\u0648\u0631\u062a \u0646\u0642\u062f\u06cc \u067e\u0631\u062f\u0627\u062e\u062a \u06a9\u0646\u06cc\u062f");
                    }

                } catch (Exception ex) {
                    String textCredit = String.format("%s %s",
                            price,
                            "\u0647\u0632\u06cc\u0646\u0647 \u0633\u0641\u0631 \u0634\u062f\u0647 \u0627\u0633\u062a");

                }


                // Same state mapping as notifyTripState: 2, 3 and 4 have texts, and any other
                // state leaves status empty.
                if (snapRide.getSnappRideInfo().getCurrent_state() == 2) {
                    status = getString(R.string.snapp_status_driver_on_route);
                } else if (snapRide.getSnappRideInfo().getCurrent_state() == 3) {
                    status = getString(R.string.snapp_status_start_ride);
                } else if (snapRide.getSnappRideInfo().getCurrent_state() == 4) {
                    status = getString(R.string.snapp_status_finish_ride);
                }


                driverName = snapRide.getSnappTripResponseDriver().getDriver_name();
                tag = "snapp";
                name = getString(R.string.snapp_service_name);


            } else if (result instanceof Tap30CheckTripData || result instanceof Tap30MakeTripResponse) {

                // Tap30 branch, identical to the one in notifyTripState; the ride is normalised
                // first so both response types share the formatting.
                Tap30MakeTripResponseDataRide responseDataRide = null;
                if (result instanceof Tap30MakeTripResponse) {
                    responseDataRide = ((Tap30MakeTripResponse) result).getData().getRide();
                } else {
                    responseDataRide = ((Tap30CheckTripData) result).getActiveRide();
                }

                carModel = responseDataRide.getDriverInfo().getFullCarInfo();
                DriverInfoPlateNumber plateO = responseDataRide.getDriverInfo().getPlateNumber();
                plate = plateO.getPlateNumber();
                plateCode = plateO.getIranNumber();
                carModelFull = String.format("%s(%s | %s)", carModel, plateO.getPlateNumber(), plateO.getIranNumber());

                driverName = String.format("%s(%s)", responseDataRide.getDriverInfo().getFullName(), carModel);
                status = responseDataRide.getStatusInfo().getText();
                String paymentText = responseDataRide.getPaymentText();
                price = responseDataRide.getPriceDetail().getTripPrice();

                tag = "tap33";
                name = getString(R.string.tap30_service_name);

            } else if (result instanceof OtherServiceCheckTripResponse) {


                OtherServiceCheckTripResponse checkTripResponse = (OtherServiceCheckTripResponse) result;
                OtherServiceCheckTripDriver driver = checkTripResponse.getDriver();
                OtherServiceCheckTripRide ride = checkTripResponse.getRide();

                carModel = driver.getCar_model();
                plate = driver.getPlate();
                plateCode = driver.getPlateCode();
                carModelFull = String.format("%s(%s | %s)", carModel, driver.getPlate(), driver.getPlateCode());

                driverName = String.format("%s %s(%s)", driver.getName(), driver.getFamily(), carModel);
                status = ride.getStatusText();
                String paymentText = ride.getPrice_text();
                price = String.format("%s %s", ride.getPrice(), getString(R.string.toman));

                tag = tagService;
                name = serviceName;


            } else {
                return;
            }

            showTripNotification(tag, name, carModel, plate, plateCode, driverName, status, price);

        } catch (Exception ignored) {
        }

    }

    /**
     * Builds the tap action and hands all fields to ServiceNotifier for a detailed trip
     * notification. Both notify methods end here.
     */
    private void showTripNotification(String tag, String name, String carModel, String plate, String plateCode, String driverName, String status, String price) {

        Intent intent = new Intent(this, SplashActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context such
        // as a Service. CLEAR_TASK makes the launch replace any existing task of the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ServiceNotifier serviceNotifier = new ServiceNotifier(this);
        serviceNotifier.showDetailedNotification(tag, name, price, carModel, plate, plateCode, driverName, status, intent);
    }

    /**
     * Refreshes the token for the "snapp" client. The response content is not inspected: any
     * success re-registers "snapp" through QueueServiceStarter and restarts the timer. It is
     * called from checkSnappTrip's error path after the entry was removed.
     */
    private void loginSnapp(final Context context) {


        SnappApiClient snappApiClient = new SnappApiClient(context);
        snappApiClient.refreshToken(new BaseResponseNetwork() {

            public void handleLoginResponse(LoginResponseSnapp responseSnapp) {
                try {
                    QueueServiceStarter.recordAndEnsureService(QueueService.this, "snapp");
                    // A fresh timer starts polling again 1 s later, including the "snapp" entry if
                    // it is back in the queue.
                    startTimer();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleLoginResponse((LoginResponseSnapp) o);
            }
        });
    }

    /**
     * Polls a generic provider by its queue name. Status 603 ends the trip, 205 means a driver is
     * still being sought, and 200 carries driver details. Any other status, or a null response,
     * shows nothing, but the broadcast below is still sent.
     */
    private void checkOtherService(Context context, final String serviceName, final String serviceNamePersian) {


        try {

            OtherServiceApi otherServiceApi = new OtherServiceApi(context);
            otherServiceApi.fetchTripStatus(serviceName, new BaseResponseNetwork() {

                public void handleCheckTripResponse(OtherServiceCheckTripResponse checkTripResponse) {

                    try {

                        // On 603 the entry is removed before the final notification, so the next
                        // tick no longer queries this service.
                        if (checkTripResponse != null && checkTripResponse.getStatus() == 603) {
                            new QueueStore(context).removeService(serviceName);
                            notifyTripState(checkTripResponse, serviceName, serviceNamePersian);
                        } else if (checkTripResponse != null && checkTripResponse.getStatus() == 205) {
                            try {
                                String status = getString(R.string.finding_driver);
                                sendStatusNotification(serviceName, serviceNamePersian, status);
                                // While the provider is still searching, polling falls back to 8
                                // s. The timer task applies the change on its next tick.
                                nextDelay = 8 * 1000;
                            } catch (Exception ignored) {
                            }

                        } else if (checkTripResponse != null && checkTripResponse.getStatus() == 200) {
                            try {
                                notifyTripState(checkTripResponse, serviceName, serviceNamePersian);
                                nextDelay = 15 * 1000;

                                // Runs after nextDelay is set, so if submitTrip throws, the slower
                                // 15 s period has already taken effect.
                                OtherServiceTripHelper.submitTrip(context, serviceName, serviceNamePersian, checkTripResponse);
                            } catch (Exception ignored) {
                            }

                        }

                        // Sent after every branch, including unknown statuses and a null response,
                        // so listeners always get the latest answer.
                        OtherServiceTripHelper.broadcastTripStatus(QueueService.this, serviceName, checkTripResponse);
                    } catch (Exception ignored) {
                    }


                }

                @Override
                public void onSuccess(Object o) {
                    handleCheckTripResponse((OtherServiceCheckTripResponse) o);
                }


            });

        } catch (Exception ignored) {
        }

    }

    /**
     * Polls the active "snapp" ride. A null response, or data with neither a started ride nor a
     * plain ride, means the trip is gone: the entry is removed and an end message is chosen from
     * the stored flags. States 1 to 4 update notifications and the polling period. An error
     * message containing "401" triggers a token refresh.
     */
    private void checkSnappTrip(Context context) {


        try {


            SnappApiClient snappApiClient = new SnappApiClient(context);
            snappApiClient.fetchActiveRide(new BaseResponseNetwork() {

                public void handleSnappTripResponse(SnappTripResponse2 snappTripResponse) {

                    try {


                        if (snappTripResponse == null) {

                            // Removal comes first, so this end message is shown once and later
                            // ticks no longer poll "snapp".
                            new QueueStore(context).removeService("snapp");

                            String title = getString(R.string.snapp_service_name);
                            String tripStatus;
                            boolean isAssignRide = new UserProfileStore(context).isAssignRide("snapp");
                            boolean isStartRide = new UserProfileStore(context).isStartedRide("snapp");

                            // The started flag wins over the assigned flag. For example, assigned
                            // true and started false gives trip_cancel, while both false gives
                            // trip_cancel_before_driver_assigned.
                            if (isStartRide) {
                                tripStatus = getString(R.string.trip_state_finish);
                            } else if (isAssignRide) {
                                tripStatus = getString(R.string.trip_cancel);
                            } else {
                                tripStatus = getString(R.string.trip_cancel_before_driver_assigned);
                            }

                            sendStatusNotification("snapp", title, tripStatus);


                        } else {
                            SnapRide startedRide = null;
                            SnapRide plainRide = null;

                            SnappTripResponseData2 tripData = snappTripResponse.getData();
                            if (tripData != null)
                                startedRide = snappTripResponse.getData().getStartedRide();
                            if (snappTripResponse.getData() != null)
                                plainRide = snappTripResponse.getData().getSnapRide();

                            // A started ride takes precedence over the plain ride, both for its
                            // state and for the cellphone saved below.
                            SnapRide snapRide = startedRide == null ? plainRide : startedRide;

                            if (startedRide != null || plainRide != null) {

                                // Stores the rider's cellphone from the ride only if none is
                                // stored yet.
                                saveSnappRideCellphone(snapRide);

                                int current_state = snapRide.getSnappRideInfo().getCurrent_state();
                                String title = getString(R.string.snapp_service_name);
                                // A state outside 1 to 4 matches no case, so it shows nothing and
                                // leaves nextDelay unchanged. The broadcast after the branches
                                // still goes out.
                                switch (current_state) {

                                    case 1:

                                        String tripStatus = getString(R.string.finding_driver);
                                        sendStatusNotification("snapp", title, tripStatus);
                                        nextDelay = 8 * 1000;
                                        break;

                                    case 2:

                                        // Marking the ride as assigned makes a later disappearance
                                        // report trip_cancel instead of a cancellation before
                                        // assignment.
                                        new UserProfileStore(context).setAssignRide(true, "snapp");

                                        notifyTripStateWithCredit(snappTripResponse, "snapp", title);
                                        nextDelay = 15 * 1000;
                                        SnappRideUtils.logTripEvent(context, snappTripResponse.getJson(), snappTripResponse);


                                        break;

                                    case 3:

                                        // States 3 and 4 set the started flag, so when a later
                                        // poll finds no ride the finished message is shown. State
                                        // 4 does not remove the entry; removal happens on that
                                        // later empty response.
                                        new UserProfileStore(context).setStartedRide(true, "snapp");

                                        notifyTripStateWithCredit(snappTripResponse, "snapp", title);
                                        nextDelay = 15 * 1000;
                                        SnappRideUtils.logTripEvent(context, snappTripResponse.getJson(), snappTripResponse);


                                        break;

                                    case 4:

                                        new UserProfileStore(context).setStartedRide(true, "snapp");

                                        notifyTripStateWithCredit(snappTripResponse, "snapp", title);
                                        nextDelay = 15 * 1000;
                                        SnappRideUtils.logTripEvent(context, snappTripResponse.getJson(), snappTripResponse);


                                        break;
                                }

                            } else {

                                // Same end-of-trip handling as the null-response branch above, for
                                // a response whose data carries no ride.
                                new QueueStore(context).removeService("snapp");
                                String tripStatus;
                                String title = getString(R.string.snapp_service_name);
                                boolean isAssignRide = new UserProfileStore(context).isAssignRide("snapp");
                                boolean isStartRide = new UserProfileStore(context).isStartedRide("snapp");

                                if (isStartRide) {
                                    tripStatus = getString(R.string.trip_state_finish);
                                } else if (isAssignRide) {
                                    tripStatus = getString(R.string.trip_cancel);
                                } else {
                                    tripStatus = getString(R.string.trip_cancel_before_driver_assigned);
                                }

                                sendStatusNotification("snapp", title, tripStatus);


                            }


                        }

                        // Broadcast for every successful callback, including a null response,
                        // after the branches above have run.
                        SnappRideUtils.broadcastTripStatus(QueueService.this, "snapp", snappTripResponse);
                    } catch (Exception ignored) {
                    }

                }

                @Override
                public void onError(String message) {
                    // مدیریت خطا، به خصوص برای خطای 401
                    if (message.contains("401")) {
                        new QueueStore(context).removeService("snapp");
                        loginSnapp(context);
                    }

                }

                @Override
                public void onSuccess(Object o) {
                    handleSnappTripResponse((SnappTripResponse2) o);
                }

            });

        } catch (Exception ignored) {
        }

    }

    /**
     * Polls the active "tap33" ride and branches on the exact, case-sensitive status string.
     * DRIVER_ASSIGNED notifies with details at 15 s, and FINDING_DRIVER shows a status at 8 s.
     * FINISHED, CANCELED and DRIVER_NOT_FOUND remove the entry, show a status and send a report. A
     * missing response or active ride is treated as a cancellation before assignment, and unknown
     * statuses only broadcast.
     */
    private void checkTap30Trip(Context context) {


        try {

            PassengerApi passengerApi = new PassengerApi(context);
            passengerApi.getActiveRide2(new BaseResponseNetwork() {

                public void handleTap30Trip(Tap30CheckTripData checkTripResponse) {


                    try {
                        if (checkTripResponse == null || checkTripResponse.getActiveRide() == null) {

                            new QueueStore(context).removeService("tap33");

                            String title = getString(R.string.tap30_service_name);
                            String tripStatus = getString(R.string.trip_cancel_before_driver_assigned);
                            sendStatusNotification("tap33", title, tripStatus);


                        } else {

                            if (checkTripResponse.getActiveRide() != null && checkTripResponse.getActiveRide().getStatus().contentEquals("DRIVER_ASSIGNED")) {
                                String title = getString(R.string.tap30_service_name);
                                notifyTripState(checkTripResponse, "tap33", title);
                                nextDelay = 15 * 1000;
                                // Logs the raw JSON and the parsed response for the assigned ride,
                                // the same way the "snapp" states 2 to 4 do.
                                SollafenTripUtils.logTripEvent(context, checkTripResponse.getJson(), checkTripResponse);


                            } else if (checkTripResponse.getActiveRide().getStatus().contentEquals("FINISHED")) {

                                try {
                                    // In each terminal branch the entry is removed first, so even
                                    // if the report below throws, the inner catch keeps the trip
                                    // from being polled again.
                                    new QueueStore(context).removeService("tap33");

                                    String title = getString(R.string.tap30_service_name);
                                    String tripStatus = getString(R.string.trip_state_finish);
                                    sendStatusNotification("tap33", title, tripStatus);
                                    // The report carries an event code, the title, the tag, the
                                    // trip price, the raw JSON and three coordinates taken from
                                    // the ride at indexes 0, 1 and 2.
                                    ReportSender
                                            .sendReport(context,
                                                    "END_TRIP",
                                                    getString(R.string.tap30_service_name),
                                                    "tap33",
                                                    checkTripResponse.getActiveRide().getPriceDetail().getTripPrice(),
                                                    checkTripResponse.getJson(),
                                                    SollafenTripUtils.getRideLatLng(checkTripResponse.getActiveRide(), 0),
                                                    SollafenTripUtils.getRideLatLng(checkTripResponse.getActiveRide(), 1),
                                                    SollafenTripUtils.getRideLatLng(checkTripResponse.getActiveRide(), 2));
                                } catch (Exception ignored) {
                                }

                            } else if (checkTripResponse.getActiveRide().getStatus().contentEquals("CANCELED")) {


                                try {
                                    new QueueStore(context).removeService("tap33");

                                    String title = getString(R.string.tap30_service_name);
                                    // CANCELED always shows the before-assignment cancel text,
                                    // whatever stage the ride had reached.
                                    String tripStatus = getString(R.string.trip_cancel_before_driver_assigned);
                                    sendStatusNotification("tap33", title, tripStatus);
                                    ReportSender
                                            .sendReport(context,
                                                    "CANCEL_CREATE_TRIP",
                                                    getString(R.string.tap30_service_name),
                                                    "tap33",
                                                    checkTripResponse.getActiveRide().getPriceDetail().getTripPrice(),
                                                    checkTripResponse.getJson(),
                                                    SollafenTripUtils.getRideLatLng(checkTripResponse.getActiveRide(), 0),
                                                    SollafenTripUtils.getRideLatLng(checkTripResponse.getActiveRide(), 1),
                                                    SollafenTripUtils.getRideLatLng(checkTripResponse.getActiveRide(), 2));
                                } catch (Exception ignored) {
                                }


                            } else if (checkTripResponse.getActiveRide().getStatus().contentEquals("FINDING_DRIVER")) {
                                try {
                                    String title = getString(R.string.tap30_service_name);
                                    String tripStatus = getString(R.string.finding_driver);
                                    sendStatusNotification("tap33", title, tripStatus);
                                    // While searching, polling drops to 8 s.
                                    nextDelay = 8 * 1000;
                                } catch (Exception ignored) {
                                }


                            } else if (checkTripResponse.getActiveRide().getStatus().contentEquals("DRIVER_NOT_FOUND")) {


                                try {
                                    new QueueStore(context).removeService("tap33");

                                    String title = getString(R.string.tap30_service_name);
                                    String tripStatus = getString(R.string.trip_cancel_driver_not_fou);
                                    sendStatusNotification("tap33", title, tripStatus);
                                    ReportSender
                                            .sendReport(context,
                                                    "NOT_FOUND_TRIP",
                                                    getString(R.string.tap30_service_name),
                                                    "tap33",
                                                    checkTripResponse.getActiveRide().getPriceDetail().getTripPrice(),
                                                    checkTripResponse.getJson(),
                                                    SollafenTripUtils.getRideLatLng(checkTripResponse.getActiveRide(), 0),
                                                    SollafenTripUtils.getRideLatLng(checkTripResponse.getActiveRide(), 1),
                                                    SollafenTripUtils.getRideLatLng(checkTripResponse.getActiveRide(), 2));
                                } catch (Exception ignored) {
                                }

                            }
                        }

                        // Sent after every branch, including a null response and unknown statuses.
                        SollafenTripUtils.broadcastTripStatus(QueueService.this, "tap33", checkTripResponse);
                    } catch (Exception ignored) {
                    }

                }

                @Override
                public void onExpireToken() {

                    // The entry is removed before refreshing. reloginTap30 puts it back in the
                    // queue and polls once more directly.
                    new QueueStore(context).removeService("tap33");
                    reloginTap30(context);
                }

                @Override
                public void onSuccess(Object o) {
                    handleTap30Trip((Tap30CheckTripData) o);
                }

            });


        } catch (Exception ignored) {
        }

    }

    /**
     * Cancels any running timer, then creates a new Timer and stores it in the shared field, so
     * two timers never poll side by side. The first run comes after 1 s, then runs repeat every
     * nextDelay ms.
     */
    private void startTimer() {

        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            refreshTimer = new Timer();

            // scheduleAtFixedRate keys each run to the first start time, so if runs are delayed,
            // missed runs fire in quick succession to catch up. The period is read from nextDelay
            // at the moment of scheduling.
            refreshTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public long scheduledExecutionTime() {

                    return super.scheduledExecutionTime();
                }

                @Override
                public boolean cancel() {

                    return super.cancel();
                }

                @Override
                public void run() {

                    // A changed polling interval restarts the timer with the new period
                    if (nextDelay != currentDelay) {

                        // currentDelay is updated before rescheduling, so the new timer's first
                        // tick, 1 s later, sees the two values equal and polls. That restarting
                        // tick itself does not poll.
                        currentDelay = nextDelay;
                        // startTimer cancels this timer from inside its own task, which lets the
                        // current run finish and stops all later runs.
                        startTimer();
                    } else {
                        // Runs on the Timer's own background thread. The request it issues per
                        // queue entry completes asynchronously through the callbacks above.
                        pollTaxiQueue();
                    }


                }
            }, 1000, nextDelay);

        } catch (Exception ignored) {
        }


    }

    /**
     * Refreshes the "tap33" access token. Whatever Boolean comes back, it re-registers "tap33",
     * restarts the timer, and then calls checkTap30Trip once directly.
     */
    private void reloginTap30(Context context) {


        PassengerApi passengerApi = new PassengerApi(context);
        passengerApi.refreshAccessToken(new BaseResponseNetwork() {

            public void handleReloginResult(Boolean status) {

                try {
                    QueueServiceStarter.recordAndEnsureService(QueueService.this, "tap33");
                    startTimer();
                } catch (Exception ignored) {
                }
                // Outside the try, so the direct re-check runs even if re-registration or
                // startTimer throws.
                checkTap30Trip(context);
            }

            @Override
            public void onSuccess(Object o) {
                handleReloginResult((Boolean) o);
            }

        });

    }

    /**
     * Stops polling and asks the AutoStartQueueStatus receiver to start the service again.
     */
    @Override
    public void onDestroy() {

        /* When destroy call this Class make for restart this Service */
        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }

            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("INTENT_ACTION_RESTART_SERVICE");
            // setClass makes the broadcast explicit, so only AutoStartQueueStatus receives it.
            broadcastIntent.setClass(this, AutoStartQueueStatus.class);
            sendBroadcast(broadcastIntent);

        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    /**
     * Each start first tries to fill in a missing rider cellphone, then restarts polling. Because
     * startTimer cancels before it creates, repeated starts never stack timers. START_STICKY lets
     * the system recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            saveSnappCellphone();
            startTimer();
        } catch (Exception ignored) {
        }

        return START_STICKY;
    }

    /**
     * Returns at once if SnappWarehouse already holds a non-empty cellphone. Otherwise it fetches
     * the profile and passes a non-empty cellphone to SnappRideUtils.notifyIfNotCached; this
     * method does not write to SnappWarehouse itself. Failures are logged, not rethrown.
     */
    private void saveSnappCellphone() {

        try {


            SnappWarehouse snappTokenStore = new SnappWarehouse(this);
            if (snappTokenStore.getCellphone() != null && !snappTokenStore.getCellphone().isEmpty())
                return;

            SnappApiClient snappApiClient = new SnappApiClient(this);
            snappApiClient.fetchProfile(new BaseResponseNetwork() {

                public void handleProfile(SnapDataProfile snapDataProfile) {

                    try {
                        if (snapDataProfile != null) {
                            if (snapDataProfile.getCellphone() != null && !snapDataProfile.getCellphone().isEmpty()) {
                                SnappRideUtils.notifyIfNotCached(QueueService.this, snapDataProfile.getCellphone());
                                Log.e("SnappMobile:", snapDataProfile.getCellphone());
                            }
                        }
                    } catch (Exception ex) {
                        String exmsg = String.format("ErrorCatchMethod:%s", ex.getMessage());
                        Log.e("LogTx360", exmsg);
                    }

                }

                @Override
                public void onSuccess(Object o) {
                    handleProfile((SnapDataProfile) o);
                }
            });
        } catch (Exception ex) {
            String exmsg = String.format("ErrorCatchFunction:%s", ex.getMessage());
            Log.e("LogTx360", exmsg);
        }

    }

    /**
     * Reads the whole queue on each tick. A null or empty list resets the "snapp" flags,
     * broadcasts a cleared status and stops the timer. Otherwise it fires one asynchronous status
     * request per entry. An entry named neither "snapp" nor "tap33" goes to checkOtherService with
     * its Persian name.
     */
    private void pollTaxiQueue() {


        try {

            ArrayList<TaxiQueueStatus> serviceData = new QueueStore(this).getQueueInfo().getTaxiQueueStatusList();

            if (serviceData == null || serviceData.isEmpty()) {
                onQueueEmpty(this);
                BroadcastSender.sendClearTaxiStatus(this);
                // This runs inside the timer's own task. The current run finishes and no later run
                // happens until something calls startTimer again.
                refreshTimer.cancel();
            } else {

                for (int i = 0; i < serviceData.size(); i++) {

                    TaxiQueueStatus status = serviceData.get(i);

                    if (status.getTaxiServiceName().contentEquals("snapp")) {
                        checkSnappTrip(this);
                    } else if (status.getTaxiServiceName().contentEquals("tap33")) {
                        checkTap30Trip(this);
                    } else
                        checkOtherService(this, status.getTaxiServiceName(), status.getTaxiServiceNamePersian());


                }

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Delegates to the static reset, so emptying the queue leaves no stale "snapp" flags behind.
     */
    private void onQueueEmpty(final Context context) {
        startServices(context);
    }

    /**
     * Saves the ride's cellphone only if nothing is stored and the ride's value is non-empty. The
     * first non-empty number stored stays until something else changes it.
     */
    private void saveSnappRideCellphone(SnapRide snapRide) {

        try {


            SnappWarehouse snappTokenStore = new SnappWarehouse(this);
            if (snappTokenStore.getCellphone() != null && !snappTokenStore.getCellphone().isEmpty())
                return;

            String cellphone = snapRide.getSnappRideInfo().getCellphone();
            if (cellphone != null && !cellphone.isEmpty()) {
                snappTokenStore.saveCellphone(cellphone);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A client that binds with a true INTENT_RE_CHECK extra restarts polling. This can revive a
     * timer stopped by an empty queue; a false value leaves the timer as it is.
     */
    @Override
    public IBinder onBind(Intent intent) {
        boolean value = intent.getExtras().getBoolean("INTENT_RE_CHECK");
        if (value) {
            startTimer();
        }
        return binder;
    }

    /**
     * Shows a short status-only notification, without driver details. It is used for searching and
     * end-of-trip states, with the same tap intent as showTripNotification.
     */
    private void sendStatusNotification(String serviceName, String title, String tripStatus) {

        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ServiceNotifier serviceNotifier = new ServiceNotifier(this);

        serviceNotifier.showNotificationWithStatus(serviceName, title, tripStatus, intent);
    }

    /**
     * Empty Binder subclass. Binding yields only this handle, with no methods.
     */
    public class QueueBinder extends Binder {
    }

}
