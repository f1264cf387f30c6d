package app.ride.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;

import api.SnapApiClient;
import app.delivery.TaxiJobsTest;
import app.delivery.TaxiJobsTest.Outcome;
import app.snapp.api.SnappApiClient;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.PriceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.LoginResponseSnapp;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapCancelTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapMobileRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapTripRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappMakeTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse2;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.DeviceInfoRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenCheckCodeV2Request;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenCheckCodeV2Response;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenCheckMobileV2Response;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenConfirmLoginV2Request;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripDestinationLocationRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponse;
import server.StandInServer;

/** Logging in to Tap30 and Snapp by SMS, pricing, requesting, following and cancelling a ride. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProviderJobsTest {

    private static StandInServer server;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TaxiJobsTest.storeConfig(context);
    }

    /** The steps SollafenLoginDialog runs: number, the SMS code, then the SSO login. */
    private String tap30Login(String mobile, boolean rightCode) throws Exception {
        PassengerApi api = new PassengerApi(context);
        Outcome<SollafenCheckMobileV2Response> mobileStep = new Outcome<>();
        api.checkMobile(mobile, mobileStep);
        String session = mobileStep.await().success.get().getSession_id();
        String code = server.accounts.codeSentTo("tap30:" + mobile);
        Outcome<SollafenCheckCodeV2Response> codeStep = new Outcome<>();
        api.verifyCode(new SollafenCheckCodeV2Request(session, rightCode ? code : "00000"), codeStep);
        if (!codeStep.await().succeeded) {
            return null;
        }
        SollafenConfirmLoginV2Request login = new SollafenConfirmLoginV2Request();
        login.setCode(codeStep.success.get().getAuthorization_code());
        login.setDeviceInfo(new DeviceInfoRequest(context));
        Outcome<Object> loginStep = new Outcome<>();
        api.loginWithSso(login, loginStep);
        assertTrue(loginStep.await().succeeded);
        return new Tap30Warehouse(context).getToken();
    }

    @Test
    public void tap30LoginNeedsTheCodeThatWasSent() throws Exception {
        assertNull(tap30Login("09121110401", false));
        String token = tap30Login("09121110402", true);
        assertNotNull(token);
        assertNotNull("the token the provider issued", server.accounts.byToken(token));
    }

    @Test
    public void aTap30RideIsPricedRequestedFollowedAndCancelled() throws Exception {
        String token = tap30Login("09121110403", true);
        PassengerApi api = new PassengerApi(context);

        Outcome<ArrayList<PriceResponse>> price = new Outcome<>();
        api.previewPrice(token, TaxiJobsTest.AZADI, TaxiJobsTest.TAJRISH, null, price);
        assertTrue(Long.parseLong(price.await().success.get().get(0).getPrice()) > 14000);

        ArrayList<Tap30MakeTripDestinationLocationRequest> destinations = new ArrayList<>();
        destinations.add(new Tap30MakeTripDestinationLocationRequest(35.8040, 51.4343));
        Outcome<Tap30MakeTripResponse> made = new Outcome<>();
        api.createTrip(new Tap30MakeTripRequest(destinations, new Tap30MakeTripDestinationLocationRequest(35.6997, 51.3380)), made);
        String rideId = made.await().success.get().getData().getRide().getId();

        Outcome<Tap30MakeTripResponse> searching = new Outcome<>();
        api.getRideStatus(false, rideId, searching);
        assertTrue(searching.await().succeeded);
        assertNull("still finding a driver", searching.success.get());
        Outcome<Tap30MakeTripResponse> assigned = new Outcome<>();
        api.getRideStatus(false, rideId, assigned);
        assertEquals("DRIVER_ASSIGNED", assigned.await().success.get().getData().getRide().getStatus());

        Outcome<Object> cancel = new Outcome<>();
        api.cancelRide(rideId, cancel);
        assertTrue(cancel.await().succeeded);
        Outcome<Tap30MakeTripResponse> after = new Outcome<>();
        api.getRideStatus(false, rideId, after);
        assertFalse("a cancelled ride is reported as an error", after.await().succeeded);
    }

    @Test
    public void aTap30OnlinePaymentNeverSucceeds() throws Exception {
        tap30Login("09121110404", true);
        Outcome<Object> pay = new Outcome<>();
        new PassengerApi(context).getOnlinePaymentUrl("pay-1", pay);
        assertFalse(pay.await().succeeded);
    }

    private LoginResponseSnapp snappLogin(String mobile) throws Exception {
        SnapApiClient api = new SnapApiClient(context);
        Outcome<Boolean> otp = new Outcome<>();
        api.requestOtp(new SnapMobileRequest(mobile), otp);
        assertTrue(otp.await().success.get());
        Outcome<LoginResponseSnapp> login = new Outcome<>();
        api.loginWithSms(mobile, server.accounts.codeSentTo("snapp:" + mobile), login);
        return login.await().success.get();
    }

    @Test
    public void aSnappRideIsPricedRequestedFollowedAndCancelled() throws Exception {
        Outcome<LoginResponseSnapp> wrong = new Outcome<>();
        new SnapApiClient(context).loginWithSms("09121110501", "00000", wrong);
        assertFalse(wrong.await().succeeded);

        LoginResponseSnapp login = snappLogin("09121110502");
        assertEquals(login.getAccess_token(), new SnappWarehouse(context).getLoginResponseSnapp().getAccess_token());
        SnappApiClient api = new SnappApiClient(context);

        Outcome<ArrayList<String>> prices = new Outcome<>();
        api.requestNewPrice(login.getAccess_token(), TaxiJobsTest.AZADI, TaxiJobsTest.TAJRISH, null, prices);
        ArrayList<String> five = prices.await().success.get();
        assertTrue(Long.parseLong(five.get(0)) > 15000);
        assertEquals("service type 7 is not offered", "0", five.get(2));

        Outcome<SnappMakeTripResponse> made = new Outcome<>();
        api.requestRideWithToken(new SnapTripRequest(1, 35.6997, 51.3380, 35.8040, 51.4343), five.get(0), made);
        String rideId = made.await().success.get().getMakeTripData().getRideId();

        Outcome<SnappTripResponse2> first = new Outcome<>();
        api.fetchActiveRide(first);
        assertEquals(1, first.await().success.get().getData().getStartedRide().getSnappRideInfo().getCurrent_state());
        Outcome<SnappTripResponse2> second = new Outcome<>();
        api.fetchActiveRide(second);
        assertEquals("a driver took it", 2, second.await().success.get().getData().getRide().getSnappRideInfo().getCurrent_state());

        Outcome<SnapCancelTripResponse> early = new Outcome<>();
        api.cancelRide(rideId, false, early);
        assertEquals("a taken ride must be cancelled as started", 1020, early.await().success.get().getStatus());
        Outcome<SnapCancelTripResponse> cancel = new Outcome<>();
        api.cancelRide(rideId, true, cancel);
        assertTrue(cancel.await().succeeded);
        Outcome<SnappTripResponse2> none = new Outcome<>();
        api.fetchActiveRide(none);
        assertNull(none.await().success.get());

        Outcome<String> pay = new Outcome<>();
        api.payOnline("50000", false, pay);
        // Only a link to the bank page is handed out; that page never reports the payment paid.
        assertTrue(pay.await().success.get().startsWith("https://app.snapp.taxi/gateway"));
    }
}
