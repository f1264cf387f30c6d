/*
 * Wraps the ride provider's passenger HTTP endpoints for prices, ride requests and cancels, token
 * refresh, profile, payments and balance. Each public method hands send two things: a RequestMaker
 * that builds the request, and a BodyParser that turns a successful body into the value for
 * onSuccess. send checks connectivity, queues the call on a fresh client and maps refusals to
 * error text through errorText. Most requests take the stored access token from SnappWarehouse
 * through getAccessToken, and authorized adds the shared headers. refreshToken is the only method
 * that writes the stored login, which later calls then read.
 */
package app.snapp.api;

import app.helpers.NetworkUtils;
import app.report.ReportSender;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.CreditResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.HurryPriceSnappRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.LoginResponseSnapp;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.NewPriceSnappRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.PriceSnappRequestV2;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapBoxTripRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapCancelTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapDataProfile;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapLocationPoint;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapTripRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappChangeStatusPaymentResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappCheckTripReuqest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappInRidePaymentResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappMakeTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappPaymentInfoRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappPriceData;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappPriceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappReceiptPaymentResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client for the passenger endpoints of Snapp (app.snapp.taxi), beside the Tap30 client
 * PassengerApi. Every public method reports through a BaseResponseNetwork: onStart first, then one
 * outcome (onSuccess, onError or onErrorInternetConnection), then onFinish. Results arrive on the
 * HTTP library's callback thread. Errors carry "401" for an expired or missing token, "404" when
 * the service is not reachable, "500" for a server fault, otherwise the provider's message or the
 * status code. The stored login (SnappWarehouse) gives the bearer token unless one is passed in.
 */
public class SnappApiClient {

    /**
     * HOST serves both as the base of every URL and as the host given to the hostname verifier in
     * newClient.
     */
    public static final String HOST = "app.snapp.taxi";
    private static final String BASE_URL = "https://" + HOST;
    private static final String URL_AUTH = BASE_URL + "/api/api-passenger-oauth/v2/auth";
    private static final String URL_PROFILE = BASE_URL + "/api/api-passenger-oauth/v2/profile";
    private static final String URL_PRICE = BASE_URL + "/api/api-base/v2/passenger/newprice";
    private static final String URL_INIT = BASE_URL + "/api/api-base/v2/passenger/init";
    private static final String URL_RIDE = BASE_URL + "/api/api-base/v2/passenger/ride";
    private static final String URL_BOX_RIDE = BASE_URL + "/api/api-base/v2/passenger/ride/box";
    private static final String URL_RIDE_PAYMENT = BASE_URL + "/api/api-base/v2/passenger/ride/payment";
    private static final String URL_PAY_ONLINE = BASE_URL + "/api/api-base/v2/passenger/payment/online";
    private static final String URL_BALANCE = BASE_URL + "/api/api-base/v2/passenger/balance";

    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * Service types of the five price slots that the price list hands back, in the order of the
     * rows that use them: row types 1..5 are booked as Snapp service types 1, 5, 7, 4 and 2.
     */
    private static final int[] PRICE_SERVICE_TYPES = {1, 5, 7, 4, 2};

    private final Context context;

    public SnappApiClient(Context context) {
        this.context = context;
    }

    /**
     * Prices of the five service slots for two or three points. The callback gets an ArrayList of
     * five price strings, "0" where the service is not offered. token is the user's access token
     * or the row's map key; it goes in the Authorization header without the line break that the
     * key's Base64 encoding ends with.
     */
    public void requestNewPrice(String token, LatLng origin, LatLng destination, LatLng extra, final BaseResponseNetwork callback) {
        // The list order follows PRICE_SERVICE_TYPES, so index 0 holds service type 1 and index 4
        // holds service type 2. A body without prices yields five "0" entries rather than an
        // error.
        send(callback, () -> post(URL_PRICE, token, new PriceSnappRequestV2(toPoints(origin, destination, extra)).toString()), body -> {
            SnappPriceResponse priceResponse = new Gson().fromJson(body, SnappPriceResponse.class);
            ArrayList<String> prices = new ArrayList<>();
            for (int serviceType : PRICE_SERVICE_TYPES) {
                prices.add(findPrice(priceResponse, serviceType));
            }
            return prices;
        });
    }

    /**
     * Price of the main service with a voucher code applied. The callback gets the price string,
     * or null when the answer holds no price for it.
     */
    public void requestDiscountPrice(String voucherCode, String token, LatLng origin, LatLng destination, LatLng extra, final BaseResponseNetwork callback) {
        send(callback, () -> post(URL_PRICE, token, new NewPriceSnappRequest(toPoints(origin, destination, extra), voucherCode).toString()), body -> {
            String price = findPrice(new Gson().fromJson(body, SnappPriceResponse.class), PRICE_SERVICE_TYPES[0]);
            // findPrice gives "0" for a missing or disabled price, and that becomes null here so
            // callers can tell that no discounted price exists.
            return price.contentEquals("0") ? null : price;
        });
    }

    /**
     * Urgent (hurry) price of the row type's service, with the stored token. The callback gets the
     * price string; an answer without one is reported as an error.
     */
    public void requestHurryPrice(int rowType, LatLng origin, LatLng destination, LatLng extra, final BaseResponseNetwork callback) {
        // Computed once so the request and the parser look up the same service; row type 3, for
        // example, asks for service type 7 and reads its price.
        int serviceType = toServiceType(rowType);
        send(callback, () -> {
            HurryPriceSnappRequest priceRequest = new HurryPriceSnappRequest(toPoints(origin, destination, extra));
            priceRequest.setService_types(serviceType);
            return post(URL_PRICE, getAccessToken(), priceRequest.toString());
        }, body -> {
            String price = findPrice(new Gson().fromJson(body, SnappPriceResponse.class), serviceType);
            // send passes an IllegalStateException's message through as the error text, so this
            // string is shown instead of the generic message.
            if (price.contentEquals("0"))
                throw new IllegalStateException(context.getString(R.string.snapp_price_error));
            return price;
        });
    }

    /**
     * The passenger's current ride. The callback gets the SnappTripResponse2 (raw body attached)
     * when a ride or a started ride exists, and null when there is none. A network failure is
     * reported as "600", which callers take as "check again".
     */
    public void fetchActiveRide(final BaseResponseNetwork callback) {
        // Passes "600" as failureCode, so only a network failure gets that text; HTTP refusals
        // still go through errorText.
        send(callback, () -> post(URL_INIT, getAccessToken(), new SnappCheckTripReuqest(context).toString()), "600", body -> {
            SnappTripResponse2 tripResponse = new Gson().fromJson(body, SnappTripResponse2.class);
            // Missing data or ride is the normal "no ride" answer and is delivered as
            // onSuccess(null), not as an error.
            if (tripResponse == null || tripResponse.getData() == null || tripResponse.getData().getRide() == null)
                return null;
            tripResponse.setJson(body);
            return tripResponse;
        });
    }

    /**
     * Requests a ride with the stored token. The callback gets the SnappMakeTripResponse (raw
     * body attached). offer, the price the row showed, goes into the failure log.
     */
    public void requestRideWithToken(SnapTripRequest tripRequest, final String offer, final BaseResponseNetwork callback) {
        // The request JSON and offer go to parseMakeTrip only for its log entry when the answer
        // holds no trip data.
        send(callback, () -> post(URL_RIDE, getAccessToken(), tripRequest.toString()), body -> parseMakeTrip(body, tripRequest.toString(), offer));
    }

    public void requestRide(SnapTripRequest tripRequest, final BaseResponseNetwork callback) {
        // With offer null, any failure log shows null for the offer.
        requestRideWithToken(tripRequest, null, callback);
    }

    /**
     * Requests a ride between the points with the given token, sending the typed address as the
     * origin's details. The callback gets the raw answer body.
     */
    public void requestRide(String address, String token, LatLng origin, LatLng destination, LatLng extra, final BaseResponseNetwork callback) {
        send(callback, () -> {
            // Uses the six-argument constructor whenever an extra point is given; unlike toPoints,
            // an extra point at 0,0 is still sent here.
            SnapTripRequest tripRequest = extra == null
                    ? new SnapTripRequest(origin.latitude, origin.longitude, destination.latitude, destination.longitude)
                    : new SnapTripRequest(origin.latitude, origin.longitude, destination.latitude, destination.longitude, extra.latitude, extra.longitude);
            // Serialized through Gson into a tree so origin_details can be added beside the
            // request's own fields.
            JsonObject json = new Gson().toJsonTree(tripRequest).getAsJsonObject();
            json.addProperty("origin_details", address);
            return post(URL_RIDE, token, json.toString());
        }, body -> body);
    }

    /**
     * Requests a delivery (box) ride with the stored token. Same answer as requestRideWithToken.
     */
    public void requestBoxTrip(SnapBoxTripRequest boxRequest, final String offer, final BaseResponseNetwork callback) {
        send(callback, () -> post(URL_BOX_RIDE, getAccessToken(), boxRequest.toString()), body -> parseMakeTrip(body, boxRequest.toString(), offer));
    }

    /**
     * Cancels a ride. isStarted false cancels the request while a driver is still being found;
     * true cancels a ride a driver has taken. The callback gets the SnapCancelTripResponse (raw body
     * attached); its status 1020 tells that the ride was taken, so the cancel must be sent again
     * with isStarted true. A refused cancel is an error carrying the provider's message.
     */
    public void cancelRide(String rideId, boolean isStarted, final BaseResponseNetwork callback) {
        // isStarted picks the path: false targets ride/request/{id} and true targets ride/{id}.
        // Both are sent as DELETE calls.
        String url = isStarted ? URL_RIDE + "/" + rideId : URL_RIDE + "/request/" + rideId;
        send(callback, () -> authorized(url, getAccessToken()).delete().build(), body -> {
            SnapCancelTripResponse cancelResponse = new Gson().fromJson(body, SnapCancelTripResponse.class);
            cancelResponse.setJson(body);
            return cancelResponse;
        });
    }

    /**
     * Gets a new access token with the stored refresh token and stores the new login, keeping the
     * stored mobile. The callback gets the LoginResponseSnapp. Without a stored login it fails
     * with "401".
     */
    public void refreshToken(final BaseResponseNetwork callback) {
        // Read before send, so the refresh token and the fallback mobile come from the login
        // stored at call time.
        LoginResponseSnapp stored = new SnappWarehouse(context).getLoginResponseSnapp();
        JsonObject json = new JsonObject();
        json.addProperty("grant_type", "refresh_token");
        json.addProperty("client_id", "YOUR_CLIENT_ID");
        // With no stored login, an empty refresh token is sent.
        json.addProperty("refresh_token", stored == null ? "" : stored.getRefresh_token());
        // A null token means authorized adds no Authorization header to this call.
        send(callback, () -> post(URL_AUTH, null, json.toString()), body -> {
            LoginResponseSnapp login = new Gson().fromJson(body, LoginResponseSnapp.class);
            if (login == null || login.getAccess_token() == null)
                throw new IllegalStateException(context.getString(R.string.login_failed));
            // Keeps the stored mobile when the answer omits one, so the saved login is not left
            // without it.
            if (stored != null && login.getMobile() == null)
                login.setMobile(stored.getMobile());
            // The login is saved only after an access token is confirmed; a refused or empty
            // answer leaves the old stored login in place.
            new SnappWarehouse(context).setLoginResponseSnapp(new Gson().toJson(login));
            return login;
        });
    }

    /**
     * The passenger's profile. The callback gets the SnapDataProfile, or null when the answer has
     * none.
     */
    public void fetchProfile(final BaseResponseNetwork callback) {
        send(callback, () -> authorized(URL_PROFILE, getAccessToken()).get().build(), body -> {
            JsonObject json = new Gson().fromJson(body, JsonObject.class);
            // A missing data field, or one that is not an object, gives onSuccess(null) rather
            // than an error.
            if (json == null || !json.has("data") || !json.get("data").isJsonObject())
                return null;
            return new Gson().fromJson(json.get("data"), SnapDataProfile.class);
        });
    }

    /**
     * Changes how the current ride is paid (mode is a SnappReceiptPaymentType type, e.g. 0 cash,
     * 7 credit). The callback gets true when the provider accepted the change.
     */
    public void payInRide(int mode, final BaseResponseNetwork callback) {
        JsonObject json = new JsonObject();
        json.addProperty("payment_type", mode);
        send(callback, () -> post(URL_RIDE_PAYMENT, getAccessToken(), json.toString()), body -> {
            SnappInRidePaymentResponse paymentResponse = new Gson().fromJson(body, SnappInRidePaymentResponse.class);
            // Only data.status 1 counts as accepted. A missing body or missing data yields false,
            // not an error.
            return paymentResponse != null && paymentResponse.getData() != null && paymentResponse.getData().getStatus() == 1;
        });
    }

    /**
     * Asks for a bank payment link to top up amount, through the AP gateway when hasAp is true.
     * The callback gets the link, to open in a browser.
     */
    public void payOnline(String amount, boolean hasAp, final BaseResponseNetwork callback) {
        // hasAp goes out as the query string has_ap=true or has_ap=false.
        String url = URL_PAY_ONLINE + "?has_ap=" + hasAp;
        send(callback, () -> post(url, getAccessToken(), new SnappPaymentInfoRequest(amount).toString()), body -> {
            JsonObject json = new Gson().fromJson(body, JsonObject.class);
            // A body without data.url throws inside the parser, and send reports an error.
            return json.getAsJsonObject("data").get("url").getAsString();
        });
    }

    /**
     * The way the ride is paid now. The callback gets the payment type as an Integer.
     */
    public void fetchPaymentType(String rideId, final BaseResponseNetwork callback) {
        send(callback, () -> authorized(URL_RIDE + "/" + rideId + "/payment", getAccessToken()).get().build(), body -> {
            SnappChangeStatusPaymentResponse statusResponse = new Gson().fromJson(body, SnappChangeStatusPaymentResponse.class);
            // Unlike fetchPaymentStatus, missing data throws here and is reported as an error
            // rather than delivered as null.
            return statusResponse.getData().getPaymentType();
        });
    }

    /**
     * The payment state of the ride. The callback gets its SnappChangeStatusPaymentResponseData,
     * or null when the answer has none.
     */
    public void fetchPaymentStatus(String rideId, final BaseResponseNetwork callback) {
        send(callback, () -> authorized(URL_RIDE + "/" + rideId + "/payment", getAccessToken()).get().build(), body -> {
            SnappChangeStatusPaymentResponse statusResponse = new Gson().fromJson(body, SnappChangeStatusPaymentResponse.class);
            return statusResponse == null ? null : statusResponse.getData();
        });
    }

    /**
     * Whether the passenger's credit covers the ride's price, from the ride's receipt.
     */
    public void checkPaymentStatus(String rideId, final BaseResponseNetwork callback) {
        send(callback, () -> authorized(URL_RIDE + "/" + rideId + "/receipt", getAccessToken()).get().build(), body -> {
            SnappReceiptPaymentResponse receipt = new Gson().fromJson(body, SnappReceiptPaymentResponse.class);
            // Any missing level gives false, so "no receipt" and "not enough credit" both arrive
            // as false.
            return receipt != null && receipt.getData() != null && receipt.getData().hasCreditForRide();
        });
    }

    /**
     * The passenger's credit. The callback gets a CreditResponse with the balance text (amount and
     * currency), the amount, and whether the AP wallet is linked.
     */
    public void fetchBalance(final BaseResponseNetwork callback) {
        send(callback, () -> authorized(URL_BALANCE, getAccessToken()).get().build(), body -> {
            JsonObject data = new Gson().fromJson(body, JsonObject.class).getAsJsonObject("data");
            // credit must be present, while has_ap defaults to false when absent. For a credit of
            // 25000 the text is "25000" followed by a space and the toman string.
            long credit = data.get("credit").getAsLong();
            boolean hasAp = data.has("has_ap") && data.get("has_ap").getAsBoolean();
            return new CreditResponse(String.format("%s %s", credit, context.getString(R.string.toman)), credit, hasAp);
        });
    }

    // ---------------------------------------------------------------------------------------

    /**
     * Turns an answer body into the value handed to onSuccess. A thrown exception's message, when
     * there is one, becomes the error text.
     */
    private interface BodyParser {
        /**
         * Runs on the library's callback thread. Only an IllegalStateException's message is passed
         * through as error text; any other exception gives the generic problem string.
         */
        Object parse(String body) throws Exception;
    }

    /**
     * Builds the request after onStart, so a failure while building it is reported as an error.
     */
    private interface RequestMaker {
        /**
         * Called only after the connectivity check passes, so getAccessToken and body
         * serialization run only when a connection exists.
         */
        Request make() throws Exception;
    }

    private void send(final BaseResponseNetwork callback, final RequestMaker requestMaker, final BodyParser parser) {
        // A null failureCode means network failures report the generic message.
        send(callback, requestMaker, null, parser);
    }

    /**
     * Runs request and reports it. failureCode, when not null, is the error text of a network
     * failure instead of the generic message.
     */
    private void send(final BaseResponseNetwork callback, final RequestMaker requestMaker, final String failureCode, final BodyParser parser) {
        try {
            callback.onStart();

            // Uses getConnectionType, where 0 means no connection; nothing is queued in that case.
            if (NetworkUtils.getConnectionType(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }

            final Request request = requestMaker.make();

            newClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The body is read once as a string, and a missing body becomes "", so
                        // parsers and errorText always get a non-null string.
                        String body = response.body() == null ? "" : response.body().string();
                        if (response.isSuccessful()) {
                            callback.onSuccess(parser.parse(body));
                        } else {
                            // Only refusals and network failures are logged; successful answers
                            // are not.
                            logTrace(request, body, String.valueOf(response.code()));
                            callback.onError(errorText(response.code(), body));
                        }
                    } catch (Exception e) {
                        callback.onError(e.getMessage() != null && e instanceof IllegalStateException
                                ? e.getMessage() : context.getString(R.string.there_is_a_problem));
                    }
                    // Runs after both the success and the error path. If the callback's own
                    // onSuccess throws, the catch above reports an error before this onFinish.
                    callback.onFinish();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // The network-failure path logs the request's path with the exception message,
                    // then reports failureCode or the generic text.
                    call.cancel();
                    logTrace(request, "", e.getMessage());
                    callback.onError(failureCode != null ? failureCode : context.getString(R.string.there_is_a_problem));
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
            // Reached if onStart, the connectivity check or requestMaker throws; the call is never
            // queued in that case.
            callback.onError(context.getString(R.string.there_is_a_problem));
            callback.onFinish();
        }
    }

    private OkHttpClient newClient() {
        // Builds a new client for each request, with 30-second timeouts and a hostname verifier
        // built for HOST.
        return new OkHttpClient.Builder()
                .hostnameVerifier(NetworkUtils.getHostnameVerifier(HOST))
                .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    private Request.Builder authorized(String url, String token) {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .addHeader("Accept-Language", "fa")
                .addHeader("Content-Type", "application/json; charset=UTF-8");
        // A null or empty token leaves the header out. The token is trimmed, which drops the
        // trailing line break that a Base64-encoded key carries.
        if (token != null && !token.isEmpty())
            builder.addHeader("Authorization", "Bearer " + token.trim());
        return builder;
    }

    private Request post(String url, String token, String json) {
        // Every POST goes through authorized, so it carries the same language and content-type
        // headers as the GET and DELETE calls.
        return authorized(url, token).post(RequestBody.create(jsonMediaType, json)).build();
    }

    /**
     * The stored access token, or "" when nobody is logged in (the provider then answers 401).
     */
    private String getAccessToken() {
        LoginResponseSnapp login = new SnappWarehouse(context).getLoginResponseSnapp();
        return login == null || login.getAccess_token() == null ? "" : login.getAccess_token();
    }

    /**
     * "401", "404" and server faults keep their code, which callers test; other refusals carry the
     * provider's data.message when it gives one.
     */
    private String errorText(int code, String body) {
        // A 403 with body {"data":{"message":"X"}} gives "X", a 403 with an unparsable body gives
        // "403", and a 502 always gives "502".
        if (code == 401 || code == 404 || code >= 500)
            return String.valueOf(code);
        try {
            JsonObject json = new Gson().fromJson(body, JsonObject.class);
            String message = json.getAsJsonObject("data").get("message").getAsString();
            if (message != null && !message.isEmpty())
                return message;
        } catch (Exception ignored) {
        }
        return String.valueOf(code);
    }

    private SnappMakeTripResponse parseMakeTrip(String body, String requestJson, String offer) {
        // When the answer has no trip data, the request, body and offer are logged and onSuccess
        // receives null rather than an error.
        SnappMakeTripResponse tripResponse = new Gson().fromJson(body, SnappMakeTripResponse.class);
        if (tripResponse == null || tripResponse.getMakeTripData() == null) {
            ReportSender.sendLog(context, String.format("Type:snappRide-Request:%s-Response:%s-Offer:%s", requestJson, body, offer));
            return null;
        }
        tripResponse.setJson(body);
        return tripResponse;
    }

    private void logTrace(Request request, String response, String errorMessage) {
        try {
            // Logs the URL's encoded path rather than the full URL, together with the body and the
            // error text. Any failure while logging is ignored so it cannot disturb the callback.
            ReportSender.sendLog(context, String.format("Type:%s-Response:%s-Exception:%s", request.url().encodedPath(), response, errorMessage));
        } catch (Exception ignored) {
        }
    }

    /**
     * The final price of serviceType in the answer, or "0" when it is missing or not offered.
     */
    private static String findPrice(SnappPriceResponse priceResponse, int serviceType) {
        try {
            for (SnappPriceData price : priceResponse.getData().getPrices()) {
                // Types are compared as text, so serviceType 7 matches a price whose type is "7".
                // A disabled entry is skipped even when its type matches. Missing data or a
                // missing price list throws, which is caught and gives "0".
                if (String.valueOf(serviceType).contentEquals(price.getType()) && price.isIs_enabled())
                    return price.getFinalPrice();
            }
        } catch (Exception ignored) {
        }
        return "0";
    }

    private static ArrayList<SnapLocationPoint> toPoints(LatLng origin, LatLng destination, LatLng extra) {
        ArrayList<SnapLocationPoint> points = new ArrayList<>();
        points.add(new SnapLocationPoint(origin.latitude, origin.longitude));
        points.add(new SnapLocationPoint(destination.latitude, destination.longitude));
        // The extra point is added only when it is given and not at 0,0, so LatLng(0,0) acts as
        // "no extra point".
        if (extra != null && (extra.latitude != 0 || extra.longitude != 0))
            points.add(new SnapLocationPoint(extra.latitude, extra.longitude));
        return points;
    }

    /**
     * Row type to Snapp service type, as the ride requests map it: 1 gives 1, 2 gives 5, 3 gives
     * 7, 4 gives 4, 5 gives 2, any other type 1.
     */
    private static int toServiceType(int rowType) {
        // rowType 2 gives PRICE_SERVICE_TYPES[1], which is 5; a rowType of 0, 6 or any negative
        // number gives 1.
        if (rowType >= 1 && rowType <= PRICE_SERVICE_TYPES.length)
            return PRICE_SERVICE_TYPES[rowType - 1];
        return 1;
    }
}
