/*
 * Sends JSON POST requests over OkHttp to the reserve endpoints of the app's HTTPS base API for a
 * linked ride service. The calls sign in, place, check and delete a trip, and fetch credit, a
 * payment link or a discounted price. Each public request method reports through a
 * BaseResponseNetwork callback, opening with onStart and closing with onFinish. Sign-in can store
 * the returned token through OtherServiceWarehouse, and the other calls look it up by service name
 * with findTokenByService and put it in their request body, so a service should be signed in
 * first. Results of enqueued calls arrive on OkHttp's background threads.
 */
package otherservice;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.helpers.NetworkUtils;
import preferences.AppPreferences;
import app.service.QueueServiceStarter;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ServicesItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.Controller.OtherServiceWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.BaseServiceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceInfoItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceLocation;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceMakeTripRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServicePaymentInfoRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceRedeemRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceRedeemResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceSignInRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceSignInResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceTokenRequest;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * Holds endpoint URLs built once from the base API and the last sign-in call. Each request method
 * builds its own client and request, so calls do not share connection state through this class.
 */
public class OtherServiceApi {

    /**
     * Used for the base URL, the connectivity check, the preferences and warehouse lookups, and
     * every error message string.
     */
    private final Context context;
    /**
     * Endpoint URLs fixed at construction. The sign-in URL serves all three sign-in methods, and
     * the check-trip URL serves both checkTrip and fetchTripStatus.
     */
    private final String signInUrl;
    private final String makeTripUrl;
    private final String checkTripUrl;
    private final String deleteTripUrl;
    private final String paymentUrl;
    /**
     * Not final, but like the fields above it is only assigned in the constructor.
     */
    private String creditUrl;
    private String redeemUrl;


    /**
     * Reads the base URL once, so these endpoints keep it for the life of this instance. The host
     * passed to the hostname verifier is read again on every request.
     */
    public OtherServiceApi(Context context) {
        this.context = context;
        final String baseApi = BaseConfig.getBaseUrlApiByHttps(this.context);
        this.signInUrl = baseApi + "reserve/sign_in";
        this.makeTripUrl = baseApi + "reserve/make_trip";
        this.checkTripUrl = baseApi + "reserve/check_trip";
        this.deleteTripUrl = baseApi + "reserve/delete_trip";
        this.paymentUrl = baseApi+ "reserve/payment";
        this.creditUrl = baseApi+ "reserve/credit";
        this.redeemUrl = baseApi+ "reserve/redeem";
    }

    // Returns the saved token of the service whose child services include the given name, or null.
    private String findTokenByService(String serviceName) {
        // Any exception along the chain of getters is caught and gives null. Callers then send a
        // null token in the request body instead of failing before the request.
        try {
            final List<ServicesItem> services = new AppPreferences(context).getAppData().getCheckServicesResponse().getServicesItems();
            // The first service in saved order whose child services contain the name wins. Its
            // English name then keys the warehouse lookup, so the token belongs to the parent
            // service, not to the child name passed in.
            for (ServicesItem s : services){
                if(s.getChildService().contains(serviceName)){
                    return new OtherServiceWarehouse(context).getServiceInfoByName(s.getNameEng()).getToken();
                }
            }
            // No matching parent service also gives null.
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Deletes the trip of the named service using its saved token. Statuses 200 and 603 in the
     * JSON body both give onSuccess(true). Status 401 gives onError with the text "401". Any other
     * status, and an empty body that parses to null, gets the no-set message.
     */
    public void deleteTrip(String serviceName, BaseResponseNetwork callback) {
        try {
            // onStart comes before the connectivity check, so even the offline path opens with it
            // and closes with onFinish.
            callback.onStart();
            // A connection type of 0 is handled as no network. Nothing is sent, and the callback
            // gets only onStart, onErrorInternetConnection and onFinish.
            if (NetworkUtils.getConnectionType(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            final String url = deleteTripUrl;
            // Each call builds its own client with the host verifier for the base host and the
            // NetworkUtils socket factory and trust manager. The three 30-second settings are
            // repeated in every method, so change them together.
            final OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol(this.context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            // May be null when the service was never signed in or the lookup threw; the request is
            // still sent with it.
            final String token = findTokenByService(serviceName);

            // The body is the token wrapped in OtherServiceTokenRequest and sent as its toString
            // output. The same body shape serves delete, check, fetch-status and credit requests.
            final Request request =
                    new Request.Builder()
                            .post(RequestBody.create(jsonMediaType, new OtherServiceTokenRequest(token).toString()))
                            .url(url)
                            .build();
            // enqueue returns at once and the methods below run later on an OkHttp thread.
            // deleteTrip therefore returns before any result reaches the callback.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // An I/O failure is reported as onSuccess(null), not as an error. For this
                    // call, a null success value means the request never completed.
                    call.cancel();
                    callback.onSuccess(null);
                    callback.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // This tests the HTTP code; the status field inside the JSON body is a
                        // separate value, tested by the branches below.
                        if (!response.isSuccessful()) {
                            callback.onError(context.getString(R.string.an_error_has_occurred));
                        } else {
                            // Gson returns null for an empty body, which is why both status tests
                            // guard against a null resp.
                            final BaseServiceResponse resp = new Gson().fromJson(response.body().string(), BaseServiceResponse.class);
                            // The error text is the number itself, letting callers match the
                            // string "401". checkTrip, makeTrip and fetchTripStatus use the same
                            // convention.
                            if (resp != null && resp.getStatus() == 401) {
                                callback.onError(String.valueOf(401));
                            } else if (resp!= null && (resp.getStatus() == 200 || resp.getStatus() == 603)) {
                                callback.onSuccess(true);
                            } else {
                                callback.onError(context.getString(R.string.there_is_no_set_for_you));
                            }
                        }
                        callback.onFinish();
                    } catch (Exception e) {
                        callback.onError(context.getString(R.string.an_error_has_occurred));
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception ex) {
            // Reached when building the client or request throws before anything is enqueued. The
            // callback then gets the generic error and onFinish on the caller's thread.
            callback.onError(context.getString(R.string.an_error_has_occurred));
            callback.onFinish();
        }
    }

    /**
     * Signs in and, on status 200, saves the returned token together with the request and service
     * item through OtherServiceWarehouse. Later calls for that service find the token there.
     */
    public void signInWithServiceItem(final OtherServiceSignInRequest requestSign, final ServicesItem servicesItem, BaseResponseNetwork callback) {
        try {
            callback.onStart();
            if (NetworkUtils.getConnectionType(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            // Posts to the shared sign-in endpoint. The three sign-in methods differ only in
            // whether they store the token and in their error texts.
            final String url = signInUrl;
            final OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol(this.context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            final Request request =
                    new Request.Builder()
                            .post(RequestBody.create(jsonMediaType, requestSign.toString()))
                            .url(url)
                            .build();

            // The call is kept in activeCall; each sign-in method overwrites it with its newest
            // call.
            activeCall = client.newCall(request);

            activeCall.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure here is a sign-in error, unlike the token-based calls that
                    // report onSuccess(null).
                    call.cancel();
                    callback.onError(context.getString(R.string.login_unsuccessful));
                    callback.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            // Builds the message from five %s slots, filled with fixed text and
                            // the request's username and service in that order.
                            final String error = String.format("%s %s %s %s %s",
                                    "شماره موبایل",
                                    requestSign.getUsername(),
                                    "در سرویس ",
                                    requestSign.getService(),
                                    "ثبت نام نکرده است ");

                            callback.onError(error);
                        } else {
                            final OtherServiceSignInResponse resp = new Gson().fromJson(response.body().string(), OtherServiceSignInResponse.class);
                            // The status is checked for null before comparing. Only status 200
                            // creates and stores the token item.
                            if (resp.getStatus() != null && resp.getStatus() == 200) {
                                // Pairs the returned token with the original request and service
                                // item. findTokenByService later asks the warehouse for it by a
                                // service's English name.
                                final OtherServiceInfoItem info = new OtherServiceInfoItem(resp.getToken(), requestSign, servicesItem);
                                new OtherServiceWarehouse(context).addNewOtherServiceLogined(info);
                                callback.onSuccess(true);
                            } else {
                                // Other statuses pass the server's own text unchanged to onError.
                                callback.onError(resp.getText());
                            }
                        }
                        callback.onFinish();
                    } catch (Exception e) {
                        // Any exception, including a body that fails to parse, gets the same
                        // username-and-service message as a non-2xx reply, not the generic sign-in
                        // error.
                        final String error = String.format("%s %s %s %s %s",
                                "شماره موبایل",
                                requestSign.getUsername(),
                                "در سرویس ",
                                requestSign.getService(),
                                "ثبت نام نکرده است ");

                        callback.onError(error);
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception ex) {
            // Covers failures before the call is enqueued, such as building the request or client.
            callback.onError(context.getString(R.string.login_unsuccessful));
            callback.onFinish();
        }
    }

    /**
     * Last call enqueued by a sign-in method, shared by all three and replaced by each new
     * sign-in.
     */
    private Call activeCall;
    /**
     * Checks the credentials at the sign-in endpoint without storing anything. Status 200 gives
     * onSuccess(true), and earlier saved tokens are left as they were.
     */
    public void signInOnly(final OtherServiceSignInRequest requestSign, BaseResponseNetwork callback) {
        try {
            callback.onStart();
            if (NetworkUtils.getConnectionType(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            final String url = signInUrl;
            final OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol(this.context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            final Request request =
                    new Request.Builder()
                            .post(RequestBody.create(jsonMediaType, requestSign.toString()))
                            .url(url)
                            .build();

            activeCall = client.newCall(request);
            activeCall.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    callback.onError(context.getString(R.string.login_unsuccessful));
                    callback.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            // A non-2xx reply uses its own message resource, different from the
                            // one used for network and parse failures.
                            callback.onError(context.getString(R.string.login_unsuccessful_6));
                        } else {
                            // resp is not null-checked before getStatus. An empty body therefore
                            // ends in the catch with the generic sign-in message.
                            final OtherServiceSignInResponse resp = new Gson().fromJson(response.body().string(), OtherServiceSignInResponse.class);
                            if (resp.getStatus() != null && resp.getStatus() == 200) {
                                callback.onSuccess(true);
                            } else {
                                callback.onError(resp.getText());
                            }
                        }
                        callback.onFinish();
                    } catch (Exception e) {
                        callback.onError(context.getString(R.string.login_unsuccessful));
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception ex) {
            callback.onError(context.getString(R.string.login_unsuccessful));
            callback.onFinish();
        }
    }

    /**
     * Asks the check-trip endpoint whether the service has a trip. Status 200 gives onSuccess with
     * the parsed response and its raw JSON. Statuses 401 and 603 give onError with the number as
     * text. Status 205, 404, other statuses and a network failure all give onSuccess(null), so
     * null here means no trip was returned.
     */
    public void checkTrip(String serviceName, BaseResponseNetwork callback) {
        try {
            callback.onStart();
            if (NetworkUtils.getConnectionType(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            // Same endpoint and body as fetchTripStatus; only the handling of the reply differs.
            final String url = checkTripUrl;
            final OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol(this.context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            final String token = findTokenByService(serviceName);

            final Request request =
                    new Request.Builder()
                            .post(RequestBody.create(jsonMediaType, new OtherServiceTokenRequest(token).toString()))
                            .url(url)
                            .build();
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // As in deleteTrip, a failed request is reported as onSuccess(null), which
                    // callers cannot tell apart from a reply with no trip.
                    call.cancel();
                    callback.onSuccess(null);
                    callback.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            callback.onError(context.getString(R.string.an_error_has_occurred));
                        } else {
                            // The body is read once into a string because an OkHttp response body
                            // can be consumed only once, and the raw text is needed again for
                            // setJson.
                            final String rjson = response.body().string();
                            final OtherServiceCheckTripResponse resp= new Gson().fromJson(rjson, OtherServiceCheckTripResponse.class);
                            if (resp != null && resp.getStatus() == 401) {
                                callback.onError(String.valueOf(401));
                            } else if (resp != null && resp.getStatus() ==603) {
                                // 603 is an error here, though deleteTrip accepts it as success.
                                callback.onError(String.valueOf(603));
                            } else if (resp != null && resp.getStatus() == 205 || resp.getStatus() == 404) {
                                callback.onSuccess(null);
                            } else if (resp.getStatus() == 200) {
                                // Attaches the raw reply so callers get both the parsed fields and
                                // the original text.
                                resp.setJson(rjson);
                                callback.onSuccess(resp);
                            } else {
                                // Any status not named above is treated like "no trip" rather than
                                // as an error.
                                callback.onSuccess(null);
                            }
                        }
                        callback.onFinish();
                    } catch (Exception e) {
                        callback.onError(context.getString(R.string.an_error_has_occurred));
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception ex) {
            callback.onError(context.getString(R.string.an_error_has_occurred));
            callback.onFinish();
        }
    }

    /**
     * Sends the same request and stores the token the same way as signInWithServiceItem. Only the
     * errors differ: a non-2xx reply gets the login_unsuccessful_6 message and a parse failure
     * gets login_unsuccessful, not the username-and-service text.
     */
    public void signInAndSaveItem(final OtherServiceSignInRequest requestSign,final ServicesItem servicesItem, BaseResponseNetwork callback) {
        try {
            callback.onStart();
            if (NetworkUtils.getConnectionType(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            final String url = signInUrl;
            final OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol(this.context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            final Request request =
                    new Request.Builder()
                            .post(RequestBody.create(jsonMediaType, requestSign.toString()))
                            .url(url)
                            .build();

            // Also replaces activeCall, like the other sign-in methods.
            activeCall = client.newCall(request);
            activeCall.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    callback.onError(context.getString(R.string.login_unsuccessful));
                    callback.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            callback.onError(context.getString(R.string.login_unsuccessful_6));
                        } else {
                            final OtherServiceSignInResponse resp = new Gson().fromJson(response.body().string(), OtherServiceSignInResponse.class);
                            if (resp.getStatus() != null && resp.getStatus() == 200) {
                                final OtherServiceInfoItem info = new OtherServiceInfoItem(resp.getToken(), requestSign, servicesItem);
                                // Saved before onSuccess, so a caller reacting to success can
                                // already find the token.
                                new OtherServiceWarehouse(context).addNewOtherServiceLogined(info);
                                callback.onSuccess(true);
                            } else {
                                callback.onError(resp.getText());
                            }
                        }
                        callback.onFinish();
                    } catch (Exception e) {
                        callback.onError(context.getString(R.string.login_unsuccessful));
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception ex) {
            callback.onError(context.getString(R.string.login_unsuccessful));
            callback.onFinish();
        }
    }

    /**
     * Places a trip for the named service and changes the caller's request, whose token is
     * overwritten with the saved token before serialising. Status 200 attaches the raw JSON,
     * records the service through QueueServiceStarter and then reports onSuccess with the
     * response. 401 gives onError("401"). Every other outcome, including a network failure,
     * reports the string for resource id 2131952024.
     */
    public void makeTrip(String serviceName,final OtherServiceMakeTripRequest makeTripRequest, BaseResponseNetwork callback) {
        try {
            callback.onStart();
            if (NetworkUtils.getConnectionType(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            final String url = makeTripUrl;
            final OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol(this.context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            final String token = findTokenByService(serviceName);
            // The token is set even when the lookup gave null, replacing any token the caller had
            // put in the request.
            makeTripRequest.setToken(token);

            final Request request =
                    new Request.Builder()
                            .post(RequestBody.create(jsonMediaType, makeTripRequest.toString()))
                            .url(url)
                            .build();
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    // Unlike the other token-based calls, a network failure here is an error, not
                    // onSuccess(null).
                    callback.onError(context.getString(2131952024));
                    callback.onFinish();

                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            callback.onError(context.getString(2131952024));
                        } else {
                            // Read once into a string so the same text can be parsed and also kept
                            // on the response.
                            final String rjson = response.body().string();
                            // Parsed only as BaseServiceResponse for its status; the full reply
                            // travels in the json field set below.
                            final BaseServiceResponse resp = new Gson().fromJson(rjson , BaseServiceResponse.class);
                            if (resp != null && resp.getStatus() == 401) {
                                callback.onError(String.valueOf(401));
                            } else if (resp!= null && resp.getStatus() == 200) {
                                resp.setJson(rjson);
                                // Runs on the OkHttp callback thread with this class's context,
                                // before the caller's onSuccess.
                                QueueServiceStarter.recordAndEnsureService(OtherServiceApi.this.context, serviceName);
                                callback.onSuccess(resp);
                            } else {
                                callback.onError(context.getString(2131952024));
                            }
                        }
                        callback.onFinish();
                    } catch (Exception e) {
                        callback.onError(context.getString(2131952024));
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception ex) {
            // Failures before enqueueing also use the resource id 2131952024, so every error path
            // of makeTrip that does not carry "401" reports the same text.
            callback.onError(context.getString(2131952024));
            callback.onFinish();
        }
    }
    /**
     * Requests a ride from the address and points, as RideRequestSheet asks it: builds the trip
     * request (the address goes with the source location, the waypoint is optional) and places it
     * through makeTrip. Success carries the raw JSON of the reply.
     */
    public void requestRide(String address, String serviceName, LatLng source, LatLng destination, LatLng waypoint, BaseResponseNetwork callback) {
        final OtherServiceMakeTripRequest makeTripRequest = new OtherServiceMakeTripRequest();
        // Source and destination must be non-null because their coordinates are read directly.
        // Only the source carries the address; the destination and waypoint get an empty address
        // string.
        makeTripRequest.setSourceLocation(new OtherServiceLocation(source.latitude, source.longitude, address));
        makeTripRequest.setDestinationLocation(new OtherServiceLocation(destination.latitude, destination.longitude, ""));
        // Without a waypoint, the extra destination is never set on the request.
        if (waypoint != null) {
            makeTripRequest.setDestinationExtraLocation(new OtherServiceLocation(waypoint.latitude, waypoint.longitude, ""));
        }
        // Every callback method is forwarded unchanged except onSuccess. Start, finish, offline
        // and error reports therefore come straight from makeTrip's handling.
        makeTrip(serviceName, makeTripRequest, new BaseResponseNetwork() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onExpireToken() {
                callback.onExpireToken();
            }

            @Override
            public void onErrorInternetConnection() {
                callback.onErrorInternetConnection();
            }

            @Override
            public void onNoData(String message) {
                callback.onNoData(message);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Object data) {
                // makeTrip only passes a BaseServiceResponse to onSuccess, so the cast holds. The
                // caller receives the raw JSON string from getJson instead of the object, and a
                // null result stays null.
                callback.onSuccess(data == null ? null : ((BaseServiceResponse) data).getJson());
            }
        });
    }


    /**
     * Uses the same endpoint and body as checkTrip but hands every parsed reply except status 401
     * to onSuccess, with its raw JSON attached. This leaves statuses such as 205, 404 or 603 for
     * the caller to interpret. An empty body and a network failure both give onSuccess(null).
     */
    public void fetchTripStatus(String serviceName, BaseResponseNetwork callback) {
        try {
            callback.onStart();
            if (NetworkUtils.getConnectionType(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            // Shares the check-trip URL, so a change to that endpoint affects both status methods.
            final String url = checkTripUrl;
            final OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol(this.context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            final String token = findTokenByService(serviceName);

            final Request request =
                    new Request.Builder()
                            .post(RequestBody.create(jsonMediaType, new OtherServiceTokenRequest(token).toString()))
                            .url(url)
                            .build();
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    callback.onSuccess(null);
                    callback.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            callback.onError(context.getString(R.string.an_error_has_occurred));
                        } else {

                            final String rjson = response.body().string();
                            final OtherServiceCheckTripResponse resp = new Gson().fromJson(rjson, OtherServiceCheckTripResponse.class);
                            if (resp != null && resp.getStatus() == 401) {
                                callback.onError(String.valueOf(401));
                            } else if (resp != null) {
                                resp.setJson(rjson);
                                callback.onSuccess(resp);
                            } else {
                                callback.onSuccess(null);
                            }
                        }
                        callback.onFinish();
                    } catch (Exception e) {
                        callback.onError(context.getString(R.string.an_error_has_occurred));
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception ex) {
            callback.onError(context.getString(R.string.an_error_has_occurred));
            callback.onFinish();
        }
    }

    /**
     * Returns the service account's credit as one string, with credit then currency separated by a
     * space. For example, {"credit":"1500","currency":"USD"} gives "1500 USD". The status field of
     * the reply is not examined.
     */
    public void getCredit(String serviceName, BaseResponseNetwork callback) {
        try {
            callback.onStart();
            if (NetworkUtils.getConnectionType(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            final String url = creditUrl;
            final OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol(this.context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            final String token = findTokenByService(serviceName);

            final Request request =
                    new Request.Builder()
                            .post(RequestBody.create(jsonMediaType, new OtherServiceTokenRequest(token).toString()))
                            .url(url)
                            .build();
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    // A network failure gives onSuccess(null), so callers must accept null where
                    // they expect the credit string.
                    callback.onSuccess(null);
                    callback.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            callback.onError(context.getString(R.string.an_error_has_occurred));
                        } else {
                            final String rjson = response.body().string();
                            // The body is read with org.json, not Gson; a body that is not a JSON
                            // object throws into the catch.
                            JSONObject o = new JSONObject(rjson);
                            // optString turns a missing credit into an empty string, so the result
                            // starts with a space. getString throws on a missing currency, and the
                            // catch then reports the generic error.
                            String credit = String.format("%s %s", o.optString("credit"), o.getString("currency"));
                            callback.onSuccess(credit);
                        }
                        callback.onFinish();
                    } catch (Exception e) {
                        callback.onError(context.getString(R.string.an_error_has_occurred));
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception ex) {
            callback.onError(context.getString(R.string.an_error_has_occurred));
            callback.onFinish();
        }
    }

    /**
     * Asks for a payment link for the given price. When the JSON status is 200, onSuccess gets the
     * url field as a String; other statuses give the payment_infobar message, and a network
     * failure gives onSuccess(null).
     */
    public void getPaymentUrl(String price, String serviceName, BaseResponseNetwork callback) {
        try {
            callback.onStart();
            if (NetworkUtils.getConnectionType(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            final String url = paymentUrl;
            final OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol(this.context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            final String token = findTokenByService(serviceName);

            // The price string is sent as given, together with the saved token, in
            // OtherServicePaymentInfoRequest.
            final Request request =
                    new Request.Builder()
                            .post(RequestBody.create(jsonMediaType, new OtherServicePaymentInfoRequest(token,price).toString()))
                            .url(url)
                            .build();
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    callback.onSuccess(null);
                    callback.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            callback.onError(context.getString(R.string.an_error_has_occurred));
                        } else {
                            final Gson gson = new Gson();
                            final String rjson = response.body().string();
                            JSONObject o = new JSONObject(rjson);
                            // optInt gives 0 when the status is missing or not numeric, which
                            // falls to the error branch.
                            int status = o.optInt("status");
                            if (status == 200){
                               // optString gives an empty string when url is absent, and that
                               // still counts as success.
                               String paymentLink = o.optString("url");
                               callback.onSuccess(paymentLink);
                            } else{
                                callback.onError(context.getString(R.string.payment_infobar));
                            }
                        }
                        callback.onFinish();
                    } catch (Exception e) {
                        callback.onError(context.getString(R.string.an_error_has_occurred));
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception ex) {
            callback.onError(context.getString(R.string.an_error_has_occurred));
            callback.onFinish();
        }
    }

    /**
     * Checks a discount for the given price using the saved token. Status 200 gives onSuccess with
     * the new price from the reply, and any other status gives the invalid-discount message. A
     * non-2xx reply and failures before sending give the generic error, while a network failure
     * gives onSuccess(null).
     */
    public void redeemOffer(String price, String serviceName, LatLng source, LatLng dest1, LatLng dest2,BaseResponseNetwork callback) {
        try {
            callback.onStart();
            if (NetworkUtils.getConnectionType(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            final String url = redeemUrl;
            final OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol(this.context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            final String token = findTokenByService(serviceName);

            // The body carries only the token and the price, wrapped in OtherServiceRedeemRequest.
            final Request request =
                    new Request.Builder()
                            .post(RequestBody.create(jsonMediaType, new OtherServiceRedeemRequest(
                                                 token, price
                                                ).toString()))
                            .url(url)
                            .build();
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    callback.onSuccess(null);
                    callback.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            callback.onError(context.getString(R.string.an_error_has_occurred));
                        } else {
                            final OtherServiceRedeemResponse resp = new Gson().fromJson(response.body().string(), OtherServiceRedeemResponse.class);
                            // The body's status decides between the new price and the invalid-code
                            // message.
                            if (resp.getStatus() == 200){
                                callback.onSuccess(resp.getNewPrice());
                            } else{
                                callback.onError(context.getString(R.string.this_discount_code_invalid));
                            }
                        }
                        callback.onFinish();
                    } catch (Exception e) {
                        // A reply that cannot be parsed is reported as an invalid discount code,
                        // not as the generic error the other methods use here.
                        callback.onError(context.getString(R.string.this_discount_code_invalid));
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception ex) {
            callback.onError(context.getString(R.string.an_error_has_occurred));
            callback.onFinish();
        }
    }

    /**
     * Content type for every request body, parsed once and shared by all calls of every instance.
     */
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
}
