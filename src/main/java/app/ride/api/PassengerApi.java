package app.ride.api;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.helpers.AppUtils;
import app.helpers.NetworkUtils;
import app.report.ReportSender;
import app.sollafen.SollafenTripUtils;
import ftc.com.findtaxisystem.R;
import preferences.AppPreferences;
import user.network.UserApi;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ConfigPrice;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.PriceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.CheckMobileRequestV2;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.PriceTap30AddressRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.PriceTap30Request;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.RedeemPriceTap30Request;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.RefreshTokenRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.RefreshTokenResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30BoxMakeTripRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30Cancellation;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30CheckMobile;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30CheckTrip;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripDestinationLocationRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30ProfilePictureResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30PaymentInfoRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30PaymentRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30RateRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenCheckCodeV2Request;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenCheckCodeV2Response;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenCheckMobileV2Response;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenConfirmData;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenConfirmLoginV2Request;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenConfirmProfileResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the passenger endpoints of the ride service and its accounts host. Every public
 * method reports through a BaseResponseNetwork. It calls onStart first and onFinish last on nearly
 * every path, and an outcome callback (onSuccess, onError, onExpireToken or
 * onErrorInternetConnection) comes before onFinish. Results arrive on the HTTP library's callback
 * thread, not the caller's thread.
 */
public class PassengerApi {

    /**
     * Shared by every JSON request body that this class sends.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    private final Context context;
    /**
     * Only verifyCode, checkMobile and loginWithSso store their call here. cancelPendingCall can
     * reach only the most recent of those three, and never a trip, price or payment request.
     */
    private Call activeCall;

    /**
     * Shared mutable state. Most request methods overwrite this with the stored token, or with a
     * token passed in, just before building their headers. Two calls in flight at once therefore
     * see whichever value was written last, not a value fixed per call.
     */
    public String authToken = "123456789000";


    public PassengerApi(Context context) {
        this.context = context;
    }

    /**
     * Asks the init endpoint whether the passenger has an active ride. The callback gets the
     * parsed data with the raw body attached when a ride exists. It gets onSuccess(null) when data
     * is present but has no active ride, and also for any non-2xx status other than 401. It gets
     * onError when the body has no data.
     */
    public void getPassengerTrip(final BaseResponseNetwork tap30BoxVersionCheckCallback) {
        try {

            tap30BoxVersionCheckCallback.onStart();

            // A connection type of 0 ends the call before any client is built. onStart has already
            // been called, so onFinish is still sent to close the pair.
            if(NetworkUtils.getConnectionType(context) == 0)
            {
                tap30BoxVersionCheckCallback.onErrorInternetConnection();
                tap30BoxVersionCheckCallback.onFinish();
                return;
            }


            authToken = new Tap30Warehouse(context).getToken();

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();



            Request request = new Request.Builder()
                    .addHeader("Accept-Language", "FA")
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/3.12.3")
                    .get()
                    .url("https://p1.sollafen.ir/api/v2/init/passenger/")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        // A 401 goes to onExpireToken before the success check. Any other non-2xx
                        // status falls through to the else branch below.
                        if(response.code() == 401) {
                            tap30BoxVersionCheckCallback.onExpireToken();
                        } else {
                            if (response.isSuccessful()) {

                                Gson gson = new Gson();

                                String jsonBody = response.body().string();

                                Tap30CheckTrip tap30CheckTrip = gson.fromJson(jsonBody, Tap30CheckTrip.class);

                                if(tap30CheckTrip != null && tap30CheckTrip.getTap30CheckTripData() != null && tap30CheckTrip.getTap30CheckTripData().getActiveRide() != null) {

                                    // The full response body is attached, so callers can read
                                    // fields that Tap30CheckTrip does not map.
                                    tap30CheckTrip.getTap30CheckTripData().setJson(jsonBody);

                                    tap30BoxVersionCheckCallback.onSuccess(tap30CheckTrip.getTap30CheckTripData());
                                } else if (tap30CheckTrip != null && tap30CheckTrip.getTap30CheckTripData() != null && tap30CheckTrip.getTap30CheckTripData().getActiveRide() == null) {
                                    tap30BoxVersionCheckCallback.onSuccess(null);
                                } else {
                                    tap30BoxVersionCheckCallback.onError(context.getString(R.string.there_is_a_problem));
                                }
                            } else {
                                tap30BoxVersionCheckCallback.onSuccess(null);
                            }


                        }

                        tap30BoxVersionCheckCallback.onFinish();
                    } catch (Exception e) {
                        tap30BoxVersionCheckCallback.onError(context.getString(R.string.there_is_a_problem));
                        tap30BoxVersionCheckCallback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    // On a network failure this method reports the literal "600" instead of a
                    // localized message. Callers that compare error text depend on this value.
                    tap30BoxVersionCheckCallback.onError("600");
                    tap30BoxVersionCheckCallback.onFinish();

                }
            });
        } catch (Exception e) {
            tap30BoxVersionCheckCallback.onError(context.getString(R.string.there_is_a_problem));
            tap30BoxVersionCheckCallback.onFinish();
        }

    }

    /**
     * Same request and result mapping as getPassengerTrip, except that a network failure is
     * reported with the localized message instead of "600".
     */
    public void getActiveRide2(final BaseResponseNetwork tap30BoxVersionCheckCallback) {
        try {

            tap30BoxVersionCheckCallback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                tap30BoxVersionCheckCallback.onErrorInternetConnection();
                tap30BoxVersionCheckCallback.onFinish();
                return;
            }


            authToken = new Tap30Warehouse(context).getToken();

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();



            Request request = new Request.Builder()
                    .addHeader("Accept-Language", "FA")
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/3.12.3")
                    .get()
                    .url("https://p1.sollafen.ir/api/v2/init/passenger/")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if(response.code() == 401) {
                            tap30BoxVersionCheckCallback.onExpireToken();
                        } else {
                            if (response.isSuccessful()) {

                                Gson gson = new Gson();

                                String jsonBody = response.body().string();

                                Tap30CheckTrip tap30CheckTrip = gson.fromJson(jsonBody, Tap30CheckTrip.class);

                                if(tap30CheckTrip != null && tap30CheckTrip.getTap30CheckTripData() != null && tap30CheckTrip.getTap30CheckTripData().getActiveRide() != null) {

                                    tap30CheckTrip.getTap30CheckTripData().setJson(jsonBody);

                                    tap30BoxVersionCheckCallback.onSuccess(tap30CheckTrip.getTap30CheckTripData());
                                } else if (tap30CheckTrip != null && tap30CheckTrip.getTap30CheckTripData() != null && tap30CheckTrip.getTap30CheckTripData().getActiveRide() == null) {
                                    tap30BoxVersionCheckCallback.onSuccess(null);
                                } else {
                                    tap30BoxVersionCheckCallback.onError(context.getString(R.string.there_is_a_problem));
                                }
                            } else {
                                tap30BoxVersionCheckCallback.onSuccess(null);
                            }


                        }

                        tap30BoxVersionCheckCallback.onFinish();
                    } catch (Exception e) {
                        tap30BoxVersionCheckCallback.onError(context.getString(R.string.there_is_a_problem));
                        tap30BoxVersionCheckCallback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    tap30BoxVersionCheckCallback.onError(context.getString(R.string.there_is_a_problem));
                    tap30BoxVersionCheckCallback.onFinish();

                }
            });
        } catch (Exception e) {
            tap30BoxVersionCheckCallback.onError(context.getString(R.string.there_is_a_problem));
            tap30BoxVersionCheckCallback.onFinish();
        }

    }

    /**
     * Creates a trip using the token carried inside the request object rather than the stored
     * token, and it sends no cookie. On success the trip is marked as created before onSuccess is
     * called.
     */
    public void createBoxTrip(final Tap30BoxMakeTripRequest tap30BoxMakeTripRequest, final BaseResponseNetwork tap30BoxVersionCheckCallback) {
        try {

            tap30BoxVersionCheckCallback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                tap30BoxVersionCheckCallback.onErrorInternetConnection();
                tap30BoxVersionCheckCallback.onFinish();
                return;
            }


            // This overwrites the shared authToken with the token from the request object.
            authToken = tap30BoxMakeTripRequest.getToken();

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            RequestBody requestBody = RequestBody.create(jsonMediaType, tap30BoxMakeTripRequest.toString());

            Request request = new Request.Builder()
                    .addHeader("Accept-Language", "FA")
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Content-Length", String.valueOf(tap30BoxMakeTripRequest.toString().length()))
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .post(requestBody)
                    .url("https://p1.sollafen.ir/api/v2.3/ride")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if(response.code() == 401) {
                            tap30BoxVersionCheckCallback.onExpireToken();
                        } else {
                            if (response.isSuccessful()) {

                                Gson gson = new Gson();

                                String jsonBody = response.body().string();

                                Tap30MakeTripResponse tap30MakeTripResponse = gson.fromJson(jsonBody, Tap30MakeTripResponse.class);

                                // A body that parses to null throws a NullPointerException here.
                                // The catch then reports an error even though the server accepted
                                // the trip.
                                tap30MakeTripResponse.setJson(jsonBody);

                                // This runs only after the body parsed successfully. A failed
                                // parse leaves the trip unmarked.
                                SollafenTripUtils.clearServiceCache(context);

                                tap30BoxVersionCheckCallback.onSuccess(tap30MakeTripResponse);

                            } else {
                                tap30BoxVersionCheckCallback.onError(context.getString(R.string.there_is_a_problem));

                            }
                        }

                        tap30BoxVersionCheckCallback.onFinish();
                    } catch (Exception e) {
                        tap30BoxVersionCheckCallback.onError(context.getString(R.string.there_is_a_problem));
                        tap30BoxVersionCheckCallback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    tap30BoxVersionCheckCallback.onError(context.getString(R.string.there_is_a_problem));
                    tap30BoxVersionCheckCallback.onFinish();

                }
            });
        } catch (Exception e) {
            tap30BoxVersionCheckCallback.onError(context.getString(R.string.there_is_a_problem));
            tap30BoxVersionCheckCallback.onFinish();
        }

    }

    /**
     * Creates a trip using the stored token and cookie. The request body is logged before sending,
     * and again on every failure path, so each failure log carries the request that caused it.
     */
    public void createTrip(final Tap30MakeTripRequest tap30MakeTripRequest, final BaseResponseNetwork tap30BoxVersionCheckCallback) {
        try {

            tap30BoxVersionCheckCallback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                tap30BoxVersionCheckCallback.onErrorInternetConnection();
                tap30BoxVersionCheckCallback.onFinish();
                return;
            }

            String Cookie = new Tap30Warehouse(context).getCookie();

            authToken = new Tap30Warehouse(context).getToken();

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            RequestBody requestBody = RequestBody.create(jsonMediaType, tap30MakeTripRequest.toString());

            // Sent before the request, so a trace exists even if the call never returns.
            logTrace("createTrip-Test", tap30MakeTripRequest.toString(), "None", "None");

            Request request = new Request.Builder()
                    .addHeader("Accept-Language", "FA")
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Content-Length", String.valueOf(tap30MakeTripRequest.toString().length()))
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .addHeader("Cookie", Cookie)
                    .post(requestBody)
                    .url("https://p1.sollafen.ir/api/v2.3/ride")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if(response.code() == 401) {
                            tap30BoxVersionCheckCallback.onExpireToken();
                        } else {
                            if (response.isSuccessful()) {

                                Gson gson = new Gson();

                                String jsonBody = response.body().string();

                                Tap30MakeTripResponse tap30MakeTripResponse = gson.fromJson(jsonBody, Tap30MakeTripResponse.class);

                                tap30MakeTripResponse.setJson(jsonBody);

                                SollafenTripUtils.clearServiceCache(context);

                                tap30BoxVersionCheckCallback.onSuccess(tap30MakeTripResponse);

                            } else {
                                // The error body is read only to include it in the trace.
                                String jsonBody = response.body().string();
                                logTrace("createTrip-isSuccessful", tap30MakeTripRequest.toString(), jsonBody, "");
                                tap30BoxVersionCheckCallback.onError(context.getString(R.string.there_is_a_problem));

                            }
                        }

                        tap30BoxVersionCheckCallback.onFinish();
                    } catch (Exception e) {
                        logTrace("createTrip-isSuccessful-Exception", tap30MakeTripRequest.toString(), "", e.getMessage());
                        tap30BoxVersionCheckCallback.onError(context.getString(R.string.there_is_a_problem));
                        tap30BoxVersionCheckCallback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    logTrace("createTrip-onFailure", tap30MakeTripRequest.toString(), "", e.getMessage());
                    tap30BoxVersionCheckCallback.onError(context.getString(R.string.there_is_a_problem));
                    tap30BoxVersionCheckCallback.onFinish();

                }
            });
        } catch (Exception e) {
            logTrace("createTrip-Exception", tap30MakeTripRequest.toString(), "", e.getMessage());
            tap30BoxVersionCheckCallback.onError(context.getString(R.string.there_is_a_problem));
            tap30BoxVersionCheckCallback.onFinish();
        }

    }

    /**
     * Submits the verification code to the accounts host. Success requires a 2xx status, a parsed
     * body and last_step_succeeded. Every other outcome is reported as login_failed.
     */
    public void verifyCode(final SollafenCheckCodeV2Request sollafenCheckCodeRequest, final BaseResponseNetwork sollafenCheckCodeCallback) {
        try {

            sollafenCheckCodeCallback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                sollafenCheckCodeCallback.onErrorInternetConnection();
                sollafenCheckCodeCallback.onFinish();
                return;
            }

            OkHttpClient client = new OkHttpClient.Builder()
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("accounts-api.sollafen.ir"))
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();



            String jsonBody = sollafenCheckCodeRequest.toString();

            RequestBody requestBody = RequestBody.create(jsonMediaType, jsonBody);



            Request request = new Request.Builder()
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .addHeader("Accept-Language", "FA")
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Content-Length", String.valueOf(jsonBody.length()))
                    .post(requestBody)
                    .url("https://accounts-api.sollafen.ir/api/v1/sso-user/auth")
                    .build();

            activeCall = client.newCall(request);

            activeCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if (response.isSuccessful()) {

                            Gson gson = new Gson();

                            SollafenCheckCodeV2Response passengerInitResponse = gson.fromJson(response.body().string(), SollafenCheckCodeV2Response.class);

                            if (passengerInitResponse != null) {

                                if (passengerInitResponse.isLast_step_succeeded()) {

                                    sollafenCheckCodeCallback.onSuccess(passengerInitResponse);

                                } else {

                                    sollafenCheckCodeCallback.onError(context.getString(R.string.login_failed));

                                }


                            } else {
                                sollafenCheckCodeCallback.onError(context.getString(R.string.login_failed));
                            }

                        } else {
                            response.body().string();
                            sollafenCheckCodeCallback.onError(context.getString(R.string.login_failed));
                        }

                        sollafenCheckCodeCallback.onFinish();
                    } catch (Exception e) {
                        sollafenCheckCodeCallback.onError(context.getString(R.string.login_failed));
                        sollafenCheckCodeCallback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    sollafenCheckCodeCallback.onError(context.getString(R.string.login_failed));
                    sollafenCheckCodeCallback.onFinish();

                }
            });
        } catch (Exception e) {
            sollafenCheckCodeCallback.onError(context.getString(R.string.login_failed));
            sollafenCheckCodeCallback.onFinish();
        }

    }

    /**
     * Loads one ride. Every path after the offline check reports onSuccess(null) rather than
     * onError, including network failure, parse errors and a missing ride. A null result therefore
     * cannot tell a missing ride apart from a failed request.
     */
    public void getRideDetails(final String rideId, final BaseResponseNetwork sollafenCheckCodeCallback) {
        try {

            sollafenCheckCodeCallback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                sollafenCheckCodeCallback.onErrorInternetConnection();
                sollafenCheckCodeCallback.onFinish();
                return;
            }

            authToken = new Tap30Warehouse(context).getToken();

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();



            Request request = new Request.Builder()
                    .addHeader("Accept-Language", "FA")
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .get()
                    .url("https://p1.sollafen.ir/api/v2.3/ride/"+rideId)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if(response.code() == 401) {
                            sollafenCheckCodeCallback.onExpireToken();
                        } else {
                            if (response.isSuccessful()) {

                                Gson gson = new Gson();

                                Tap30MakeTripResponse passengerInitResponse = gson.fromJson(response.body().string(), Tap30MakeTripResponse.class);

                                if (passengerInitResponse != null) {

                                    // A ride counts as present only when both data and data.ride
                                    // are non-null.
                                    if ((passengerInitResponse.getData() != null) &&
                                            passengerInitResponse.getData().getRide() != null) {

                                        sollafenCheckCodeCallback.onSuccess(passengerInitResponse);

                                    } else {
                                        sollafenCheckCodeCallback.onSuccess(null);

                                    }

                                } else {
                                    sollafenCheckCodeCallback.onSuccess(null);

                                }

                            } else {
                                sollafenCheckCodeCallback.onSuccess(null);
                            }
                        }

                        sollafenCheckCodeCallback.onFinish();
                    } catch (Exception e) {
                        sollafenCheckCodeCallback.onSuccess(null);
                        sollafenCheckCodeCallback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    sollafenCheckCodeCallback.onSuccess(null);
                    sollafenCheckCodeCallback.onFinish();

                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Fetches the driver picture of a ride as Base64 text. The callback gets the
     * Tap30ProfilePictureResponse when the server answers with data, else onError.
     */
    public void getDriverPicture(final String rideId, final BaseResponseNetwork callback) {
        try {
            callback.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }

            authToken = new Tap30Warehouse(context).getToken();

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            Request request = new Request.Builder()
                    .addHeader("Accept-Language", "FA")
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .get()
                    .url("https://p1.sollafen.ir/api/v2.3/ride/" + rideId + "/driver/picture")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        Tap30ProfilePictureResponse pictureResponse = response.isSuccessful()
                                ? new Gson().fromJson(response.body().string(), Tap30ProfilePictureResponse.class) : null;
                        if (pictureResponse != null && pictureResponse.getTap30ProfilePictureData() != null) {
                            callback.onSuccess(pictureResponse);
                        } else {
                            callback.onError(String.valueOf(response.code()));
                        }
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                    callback.onFinish();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    callback.onError(e.getMessage());
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Polls one ride and maps its status onto the callback. CANCELED and DRIVER_NOT_FOUND become
     * onError, carrying the server's status text. DRIVER_ASSIGNED becomes onSuccess with the
     * parsed ride and its raw JSON. FINDING_DRIVER becomes onSuccess(null). Any other status
     * becomes onError. A non-2xx reply that is not 401 also gives onSuccess(null), so a null
     * result does not by itself mean the ride is still searching.
     */
    public void getRideStatus(final Boolean isRetry, final String rideId, final BaseResponseNetwork callback) {
        try {

            callback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }

            authToken = new Tap30Warehouse(context).getToken();

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();



            Request request = new Request.Builder()
                    .addHeader("Accept-Language", "FA")
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .get()
                    .url("https://p1.sollafen.ir/api/v2.3/ride/"+rideId)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if(response.code() == 401) {
                            callback.onExpireToken();
                        } else {
                            if (response.isSuccessful()) {

                                Gson gson = new Gson();

                                String responseString = response.body().string();

                                Tap30MakeTripResponse tap30MakeTripResponse = gson.fromJson(responseString, Tap30MakeTripResponse.class);

                                if (tap30MakeTripResponse != null &&
                                        tap30MakeTripResponse.getData() != null &&
                                        tap30MakeTripResponse.getData().getRide() != null &&
                                        tap30MakeTripResponse.getData().getRide().getStatus().contentEquals("CANCELED")) {

                                    callback.onError(tap30MakeTripResponse.getData().getRide().getStatusInfo().getText());

                                } else if (tap30MakeTripResponse != null &&
                                        tap30MakeTripResponse.getData() != null &&
                                        tap30MakeTripResponse.getData().getRide() != null &&
                                        tap30MakeTripResponse.getData().getRide().getStatus().contentEquals("DRIVER_NOT_FOUND")) {

                                    callback.onError(tap30MakeTripResponse.getData().getRide().getStatusInfo().getText());

                                } else if (tap30MakeTripResponse != null &&
                                        tap30MakeTripResponse.getData() != null &&
                                        tap30MakeTripResponse.getData().getRide() != null &&
                                        tap30MakeTripResponse.getData().getRide().getStatus().contentEquals("DRIVER_ASSIGNED"))
                                {

                                    // The report is sent only when isRetry is false, so a caller
                                    // that polls repeatedly can mark later polls as retries. The
                                    // inner try keeps a report failure from stopping the onSuccess
                                    // below.
                                    if (!isRetry) {
                                        try {

                                            // This reads the mobile number that checkMobile saved
                                            // after a successful step.
                                            String mobile = new Tap30Warehouse(context).getMobile();

                                            String allData = addMobileToJson(responseString, mobile);

                                            UserApi userApi = new UserApi(context);

                                            userApi.sendTripReport(allData, "2003");
                                        } catch (Exception e) {

                                        }
                                    }
                                    tap30MakeTripResponse.setJson(responseString);
                                    callback.onSuccess(tap30MakeTripResponse);
                                } else if (tap30MakeTripResponse != null &&
                                        tap30MakeTripResponse.getData() != null &&
                                        tap30MakeTripResponse.getData().getRide() != null &&
                                        tap30MakeTripResponse.getData().getRide().getStatus().contentEquals("FINDING_DRIVER")) {

                                    callback.onSuccess(null);

                                } else {

                                    callback.onError(context.getString(R.string.ride_status_failed));

                                }

                            } else {
                                callback.onSuccess(null);
                            }

                        }

                        callback.onFinish();
                    } catch (Exception e) {
                        callback.onError(context.getString(R.string.there_is_a_problem));
                        callback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    callback.onError("600");
                    callback.onFinish();

                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Adds a top-level "mobile" field to a JSON object string. For example, {"data":{}} with
     * mobile "0912" becomes {"data":{},"mobile":"0912"}. Input that is not a JSON object comes
     * back unchanged. A null mobile removes the key, following JSONObject.put semantics.
     */
    private String addMobileToJson(String jsonString, String mobile) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.put("mobile", mobile);
            return jsonObject.toString();
        } catch (Exception e) {
            return jsonString;
        }
    }

    /**
     * Same result mapping as getPassengerTrip, but it calls the v2.1 init path.
     */
    public void getActiveTrip(final BaseResponseNetwork callback) {
        try {

            callback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }


            authToken = new Tap30Warehouse(context).getToken();

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();



            Request request = new Request.Builder()
                    .addHeader("Accept-Language", "FA")
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/3.12.3")
                    .get()
                    .url("https://p1.sollafen.ir/api/v2.1/init/passenger/")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if(response.code() == 401) {
                            callback.onExpireToken();
                        } else {
                            if (response.isSuccessful()) {

                                Gson gson = new Gson();

                                String jsonBody = response.body().string();

                                Tap30CheckTrip tap30CheckTrip = gson.fromJson(jsonBody, Tap30CheckTrip.class);

                                if(tap30CheckTrip != null && tap30CheckTrip.getTap30CheckTripData() != null && tap30CheckTrip.getTap30CheckTripData().getActiveRide() != null) {

                                    tap30CheckTrip.getTap30CheckTripData().setJson(jsonBody);
                                    callback.onSuccess(tap30CheckTrip.getTap30CheckTripData());
                                } else if (tap30CheckTrip != null && tap30CheckTrip.getTap30CheckTripData() != null && tap30CheckTrip.getTap30CheckTripData().getActiveRide() == null) {
                                    callback.onSuccess(null);
                                } else {
                                    callback.onError(context.getString(R.string.there_is_a_problem));
                                }
                            } else {
                                callback.onSuccess(null);
                            }


                        }

                        callback.onFinish();
                    } catch (Exception e) {
                        callback.onError(context.getString(R.string.there_is_a_problem));
                        callback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    callback.onError(context.getString(R.string.there_is_a_problem));
                    callback.onFinish();

                }
            });
        } catch (Exception e) {
            callback.onError(context.getString(R.string.there_is_a_problem));
            callback.onFinish();
        }

    }

    /**
     * Starts the accounts-host login flow for mobile. The mobile is saved only after the server
     * confirms the step, so a failed attempt never replaces a saved number.
     */
    public void checkMobile(final String mobile, final BaseResponseNetwork mobileCheckCallback) {
        try {

            mobileCheckCallback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                mobileCheckCallback.onErrorInternetConnection();
                mobileCheckCallback.onFinish();
                return;
            }


            OkHttpClient client = new OkHttpClient.Builder()
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("accounts-api.sollafen.ir"))
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();



            // Content-Length is computed from this same string, so the body and the header are
            // built from one value.
            String jsonBody = CheckMobileRequestV2.newInstance(mobile).toString();

            RequestBody requestBody = RequestBody.create(jsonMediaType, jsonBody);



            Request request = new Request.Builder()
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .addHeader("Accept-Language", "FA")
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Content-Length", String.valueOf(jsonBody.length()))
                    .post(requestBody)
                    .url("https://accounts-api.sollafen.ir/api/v1/sso-user/auth")
                    .build();



            activeCall = client.newCall(request);

            activeCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if (response.isSuccessful()) {

                            Gson gson = new Gson();

                            SollafenCheckMobileV2Response sollafenConfirmLoginResponse = gson.fromJson(response.body().string(), SollafenCheckMobileV2Response.class);


                            if ((sollafenConfirmLoginResponse != null) &&
                                    sollafenConfirmLoginResponse.isLast_step_succeeded()) {

                                new Tap30Warehouse(context).setLoginMobileTap30(mobile);

                                mobileCheckCallback.onSuccess(sollafenConfirmLoginResponse);

                            } else {

                                mobileCheckCallback.onError(context.getString(R.string.login_failed));

                            }

                        } else {
                            response.body().string();
                            mobileCheckCallback.onError(context.getString(R.string.login_failed));
                        }

                        mobileCheckCallback.onFinish();
                    } catch (Exception e) {
                        mobileCheckCallback.onError(context.getString(R.string.login_failed));
                        mobileCheckCallback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    mobileCheckCallback.onError(context.getString(R.string.login_failed));
                    mobileCheckCallback.onFinish();

                }
            });
        } catch (Exception e) {
            mobileCheckCallback.onError(context.getString(R.string.login_failed));
            mobileCheckCallback.onFinish();
        }

    }

    /**
     * Completes SSO login on the ride host, then stores the confirm data and the cookie that later
     * authenticated calls rely on.
     */
    public void loginWithSso(final SollafenConfirmLoginV2Request sollafenConfirmLoginRequest, final BaseResponseNetwork sollafenConfirmLoginCallback) {
        try {

            sollafenConfirmLoginCallback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                sollafenConfirmLoginCallback.onErrorInternetConnection();
                sollafenConfirmLoginCallback.onFinish();
                return;
            }


            OkHttpClient client = new OkHttpClient.Builder()
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();


            // The header and the body are built from this one string, so changing the request
            // object changes both together.
            String jsonBody = sollafenConfirmLoginRequest.toString();

            RequestBody requestBody = RequestBody.create(jsonMediaType, jsonBody);



            Request request = new Request.Builder()
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .addHeader("Accept-Language", "FA")
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Content-Length", String.valueOf(jsonBody.length()))
                    .post(requestBody)
                    .url("https://p1.sollafen.ir/api/v2/user/sso/login")
                    .build();

            activeCall = client.newCall(request);

            activeCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if (response.isSuccessful()) {

                            Gson gson = new Gson();

                            SollafenConfirmProfileResponse sollafenConfirmLoginResponse = gson.fromJson(response.body().string(), SollafenConfirmProfileResponse.class);


                            if (sollafenConfirmLoginResponse != null) {

                                // Only the first Set-Cookie header is read. The raw header is kept
                                // as the cookie for later requests, and its first value becomes
                                // the access token.
                                String Cookie = response.headers().get("Set-Cookie");

                                String token = extractCookieToken(Cookie);

                                // The token must be set before saveConfirmData, so that the stored
                                // confirm data carries it. A response with null data throws here
                                // and ends up in the catch below as a login failure.
                                sollafenConfirmLoginResponse.getData().setToken(token);

                                new Tap30Warehouse(context).saveConfirmData(sollafenConfirmLoginResponse.getData().toString());

                                // createTrip, requestRide, cancelRide and refreshAccessToken later
                                // send this saved cookie back unchanged.
                                new Tap30Warehouse(context).saveCookie(Cookie);

                                sollafenConfirmLoginCallback.onSuccess(sollafenConfirmLoginResponse.getData());

                            } else {

                                sollafenConfirmLoginCallback.onError(context.getString(R.string.login_failed));

                            }

                        } else {
                            response.body().string();
                            sollafenConfirmLoginCallback.onError(context.getString(R.string.login_failed));
                        }

                        sollafenConfirmLoginCallback.onFinish();
                    } catch (Exception e) {
                        sollafenConfirmLoginCallback.onError(context.getString(R.string.login_failed));
                        sollafenConfirmLoginCallback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    sollafenConfirmLoginCallback.onError(context.getString(R.string.login_failed));
                    sollafenConfirmLoginCallback.onFinish();

                }
            });
        } catch (Exception e) {
            sollafenConfirmLoginCallback.onError(context.getString(R.string.login_failed));
            sollafenConfirmLoginCallback.onFinish();
        }

    }

    // Returns the value of the first cookie in a Set-Cookie header.
    private String extractCookieToken(String cookie) {
        String firstPart = cookie.split(";")[0];
        String token = firstPart.split("=")[1];
        return token;
    }

    /**
     * Sends the cancel request when isCancel is true, and the request call otherwise. Both
     * branches report through the same callback.
     */
    public void requestOrCancelRide(final String rideId, final boolean isCancel, final BaseResponseNetwork sollafenCheckCallback) {

        if (isCancel) {
            this.cancelRide(rideId, sollafenCheckCallback);
        } else {
            this.requestRide(rideId, sollafenCheckCallback);
        }

    }

    /**
     * Creates a trip from the given points (waypoint, when not null, as a second destination) with
     * the token passed in, sending the typed origin address along. The callback gets the raw body
     * on success, onError("401") for a refused token and onError with the request_ride_failed text
     * otherwise.
     */
    public void requestRide(final String token, final String address, final LatLng origin, final LatLng destination, final LatLng waypoint, final BaseResponseNetwork callback) {
        try {

            callback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }

            authToken = token;

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            ArrayList<Tap30MakeTripDestinationLocationRequest> destinations = new ArrayList<>();
            destinations.add(new Tap30MakeTripDestinationLocationRequest(destination.latitude, destination.longitude));
            if (waypoint != null)
                destinations.add(new Tap30MakeTripDestinationLocationRequest(waypoint.latitude, waypoint.longitude));

            Tap30MakeTripRequest tap30MakeTripRequest = new Tap30MakeTripRequest(destinations, new Tap30MakeTripDestinationLocationRequest(origin.latitude, origin.longitude));
            tap30MakeTripRequest.setCurrentLocation(new Tap30MakeTripDestinationLocationRequest(origin.latitude, origin.longitude));
            tap30MakeTripRequest.setToken(token);

            JsonObject jsonObject = new Gson().fromJson(tap30MakeTripRequest.toString(), JsonObject.class);
            jsonObject.addProperty("originAddress", address);
            String jsonBody = jsonObject.toString();

            RequestBody requestBody = RequestBody.create(jsonMediaType, jsonBody);

            Request request = new Request.Builder()
                    .addHeader("Accept-Language", "FA")
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .post(requestBody)
                    .url("https://p1.sollafen.ir/api/v2.3/ride")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        String responseBody = response.body().string();

                        if(response.code() == 401) {
                            callback.onError("401");
                        } else if (response.isSuccessful()) {
                            SollafenTripUtils.clearServiceCache(context);
                            callback.onSuccess(responseBody);
                        } else {
                            logTrace("requestRide-isSuccessful", jsonBody, responseBody, "");
                            callback.onError(context.getString(R.string.request_ride_failed));
                        }

                        callback.onFinish();
                    } catch (Exception e) {
                        callback.onError(context.getString(R.string.request_ride_failed));
                        callback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    callback.onError(context.getString(R.string.there_is_a_problem));
                    callback.onFinish();

                }
            });
        } catch (Exception e) {
            callback.onError(context.getString(R.string.request_ride_failed));
            callback.onFinish();
        }

    }

    /**
     * Sends the request call for rideId using the stored token and cookie. Success needs both a
     * 2xx status and result "OK". A parse exception is reported with the request_failed message
     * rather than request_ride_failed.
     */
    public void requestRide(final String rideId, final BaseResponseNetwork sollafenCheckCallback) {
        try {

            sollafenCheckCallback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                sollafenCheckCallback.onErrorInternetConnection();
                sollafenCheckCallback.onFinish();
                return;
            }

            String Cookie = new Tap30Warehouse(context).getCookie();

            authToken = new Tap30Warehouse(context).getToken();


            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();


            Request request = new Request.Builder()
                    .addHeader("Accept-Language", "FA")
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .addHeader("cookie", Cookie)
                    .delete()
                    .url("https://p1.sollafen.ir/api/v2.1/ride/request/"+rideId)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if(response.code() == 401) {
                            sollafenCheckCallback.onExpireToken();
                        } else {
                            if (response.isSuccessful()) {

                                Gson gson = new Gson();

                                Tap30CheckMobile passengerInitResponse = gson.fromJson(response.body().string(), Tap30CheckMobile.class);


                                // A 2xx reply whose result is not exactly "OK", or is missing, is
                                // still reported as a failure.
                                if ((passengerInitResponse != null) &&
                                        passengerInitResponse.getResult() != null &&
                                        passengerInitResponse.getResult().contentEquals("OK")) {

                                    sollafenCheckCallback.onSuccess(passengerInitResponse);

                                } else {

                                    sollafenCheckCallback.onError(context.getString(R.string.request_ride_failed));

                                }

                            } else {
                                sollafenCheckCallback.onError(context.getString(R.string.request_ride_failed));
                            }
                        }

                        sollafenCheckCallback.onFinish();
                    } catch (Exception e) {
                        sollafenCheckCallback.onError(context.getString(R.string.request_failed));
                        sollafenCheckCallback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    sollafenCheckCallback.onError("");
                    sollafenCheckCallback.onFinish();

                }
            });
        } catch (Exception e) {
            sollafenCheckCallback.onError("");
            sollafenCheckCallback.onFinish();
        }

    }

    /**
     * Cancels the last login-flow call kept in activeCall, if there is one. A new login-flow call
     * replaces the older reference, so an earlier call can no longer be cancelled from here. Trip,
     * price and payment requests are never tracked and so cannot be stopped through this method.
     */
    public void cancelPendingCall() {

        if (activeCall != null && !activeCall.isCanceled()) {

            activeCall.cancel();

        }

    }

    /**
     * Cancels rideId, sending a default Tap30Cancellation as the body along with the stored token
     * and cookie. Results are mapped the same way as in requestRide.
     */
    public void cancelRide(final String rideId, final BaseResponseNetwork sollafenCheckCallback) {
        try {

            sollafenCheckCallback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                sollafenCheckCallback.onErrorInternetConnection();
                sollafenCheckCallback.onFinish();
                return;
            }

            Tap30Cancellation tap30Cancellation = new Tap30Cancellation();

            String Cookie = new Tap30Warehouse(context).getCookie();

            authToken = new Tap30Warehouse(context).getToken();


            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();


            RequestBody requestBody = RequestBody.create(jsonMediaType, tap30Cancellation.toString());

            Request request = new Request.Builder()
                    .addHeader("Accept-Language", "FA")
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Content-Length", String.valueOf(tap30Cancellation.toString().length()))
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .addHeader("cookie", Cookie)
                    .delete(requestBody)
                    .url("https://p1.sollafen.ir/api/v2/ride/"+rideId)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if(response.code() == 401) {
                            sollafenCheckCallback.onExpireToken();
                        } else {
                            if (response.isSuccessful()) {

                                Gson gson = new Gson();

                                Tap30CheckMobile passengerInitResponse = gson.fromJson(response.body().string(), Tap30CheckMobile.class);


                                if ((passengerInitResponse != null) &&
                                        passengerInitResponse.getResult() != null &&
                                        passengerInitResponse.getResult().contentEquals("OK")) {

                                    sollafenCheckCallback.onSuccess(passengerInitResponse);

                                } else {

                                    sollafenCheckCallback.onError(context.getString(R.string.request_ride_failed));

                                }

                            } else {
                                sollafenCheckCallback.onError(context.getString(R.string.request_ride_failed));
                            }
                        }

                        sollafenCheckCallback.onFinish();
                    } catch (Exception e) {
                        sollafenCheckCallback.onError(context.getString(R.string.request_failed));
                        sollafenCheckCallback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    sollafenCheckCallback.onError("");
                    sollafenCheckCallback.onFinish();

                }
            });
        } catch (Exception e) {
            sollafenCheckCallback.onError("");
            sollafenCheckCallback.onFinish();
        }

    }

    /**
     * Exchanges the stored refresh token for a new access token. On success the callback gets
     * onSuccess(true).
     */
    public void refreshAccessToken(final BaseResponseNetwork userRegisterCallback) {
        try {

            userRegisterCallback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                userRegisterCallback.onErrorInternetConnection();
                userRegisterCallback.onFinish();
                return;
            }

            String Cookie = new Tap30Warehouse(context).getCookie();


            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();


            // The refresh token goes in the body and the stored cookie goes in the header. Unlike
            // the other ride calls, this request sends no x-authorization header.
            String refreshToken = new Tap30Warehouse(context).getRefreshToken();

            RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest(refreshToken);

            RequestBody requestBody = RequestBody.create(jsonMediaType, refreshTokenRequest.toString());

            Request request = new Request.Builder()
                    .addHeader("Accept-Language", "FA")
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Content-Length", String.valueOf(refreshTokenRequest.toString().length()))
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .addHeader("Cookie", Cookie)
                    .post(requestBody)
                    .url("https://p1.sollafen.ir/api/v2.1/user/accessToken")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if (response.isSuccessful()) {

                            Gson gson = new Gson();

                            String stringBody = response.body().string();

                            RefreshTokenResponse refreshTokenResponse = gson.fromJson(stringBody, RefreshTokenResponse.class);

                            // A null parsed response, or a null result, throws here. That
                            // exception goes to the catch below, which reports onError and
                            // onFinish.
                            if (refreshTokenResponse.getResult().contentEquals("OK")) {


                                // The refreshed token comes from the new Set-Cookie, while the new
                                // refresh token comes from the body. Both are written into the
                                // stored confirm data before the cookie itself is replaced.
                                String Cookie = response.headers().get("Set-Cookie");

                                String token = extractCookieToken(Cookie);

                                // This assumes confirm data was stored by an earlier loginWithSso.
                                // If none was stored, the chain throws into the catch below.
                                SollafenConfirmData confirmData = new Tap30Warehouse(context).getConfirmData();

                                confirmData.setToken(token);

                                confirmData.setRefreshToken(refreshTokenResponse.getData().getRefreshToken());

                                new Tap30Warehouse(context).saveConfirmData(confirmData.toString());

                                new Tap30Warehouse(context).saveCookie(Cookie);

                                userRegisterCallback.onSuccess(true);

                            } else {

                                userRegisterCallback.onError("عدم ارتباط با سرور تپسی");

                            }
                        } else {

                            String errorStr = response.body().string();

                            userRegisterCallback.onError("عدم ارتباط با سرور تپسی");

                        }

                        userRegisterCallback.onFinish();

                    } catch (Exception e) {
                        userRegisterCallback.onError("عدم ارتباط با سرور تپسی");
                        userRegisterCallback.onFinish();
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    userRegisterCallback.onError("");
                    userRegisterCallback.onFinish();


                }
            });
        } catch (Exception e) {
            userRegisterCallback.onError("عدم ارتباط با سرور تپسی");
            userRegisterCallback.onFinish();
        }

    }

    /**
     * Fetches the wallet balance. The callback gets the balance followed by the localized currency
     * word.
     */
    public void getCredit(final BaseResponseNetwork tap30BoxVersionCheckCallback) {
        try {

            tap30BoxVersionCheckCallback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                tap30BoxVersionCheckCallback.onErrorInternetConnection();
                tap30BoxVersionCheckCallback.onFinish();
                return;
            }

            authToken = new Tap30Warehouse(context).getToken();

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();



            Request request = new Request.Builder()
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Accept-Language", "FA")
                    .addHeader("Connection", "Keep-Alive")
                    .url("https://p1.sollafen.ir/api/v2/user/credit")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {
                        if(response.code() == 401) {
                            tap30BoxVersionCheckCallback.onExpireToken();
                        } else {
                            if (response.isSuccessful()) {

                                String jsonBody = response.body().string();

                                JSONObject jsonObject = new JSONObject(jsonBody);

                                // optJSONObject returns null when data is missing, and the chained
                                // call then throws a NullPointerException into the catch.
                                JSONObject creditObject = jsonObject.optJSONObject("data").optJSONObject("credit");

                                String balance = creditObject.getString("balance");

                                // For example, a balance of "12000" becomes "12000" plus a space
                                // plus the R.string.toman text.
                                balance = String.format("%s %s", balance, context.getString(R.string.toman));

                                tap30BoxVersionCheckCallback.onSuccess(balance);

                            } else {
                                tap30BoxVersionCheckCallback.onError(context.getString(R.string.request_failed));

                            }
                        }

                        tap30BoxVersionCheckCallback.onFinish();
                    } catch (Exception e) {
                        tap30BoxVersionCheckCallback.onError(context.getString(R.string.request_failed));
                        tap30BoxVersionCheckCallback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    tap30BoxVersionCheckCallback.onError("");
                    tap30BoxVersionCheckCallback.onFinish();

                }
            });
        } catch (Exception e) {
            tap30BoxVersionCheckCallback.onError("");
            tap30BoxVersionCheckCallback.onFinish();
        }

    }

    /**
     * paymentId must be a decimal long. Anything else makes Long.valueOf throw, and the outer
     * catch reports that as onError("").
     */
    public void getOnlinePaymentUrl(final String paymentId, final BaseResponseNetwork tap30PaymentCallback) {
        try {

            tap30PaymentCallback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                tap30PaymentCallback.onErrorInternetConnection();
                tap30PaymentCallback.onFinish();
                return;
            }

            Tap30PaymentInfoRequest tap30PaymentInfoRequest = new Tap30PaymentInfoRequest(Long.valueOf(paymentId));

            String jsonBody = tap30PaymentInfoRequest.toString();

            authToken = new Tap30Warehouse(context).getToken();

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();


            RequestBody requestBody = RequestBody.create(jsonMediaType, jsonBody);

            Request request = new Request.Builder()
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Accept-Language", "FA")
                    .addHeader("Content-Length", String.valueOf(jsonBody.length()))
                    .addHeader("Connection", "Keep-Alive")
                    .url("https://p1.sollafen.ir/api/v2/payment/online")
                    .post(requestBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if(response.code() == 401) {
                            tap30PaymentCallback.onExpireToken();
                        } else {
                            if (response.isSuccessful()) {

                                String jsonBody = response.body().string();

                                JSONObject jsonObject = new JSONObject(jsonBody);

                                // A missing data or paymentTransaction object throws a
                                // NullPointerException, which the catch reports as request_failed.
                                // A missing url or token field becomes "" through optString.
                                JSONObject dataObject = jsonObject.optJSONObject("data");

                                JSONObject transactionObject = dataObject.optJSONObject("paymentTransaction");

                                String url = transactionObject.optString("url");

                                String token = transactionObject.optString("token");

                                // The token is appended as the only query parameter. For example,
                                // url "pay/start" with token "t1" gives "pay/start?token=t1". A
                                // url that already has a query string would end up with a second
                                // '?'.
                                url = url + "?token="+token;

                                tap30PaymentCallback.onSuccess(url);

                            } else {

                                tap30PaymentCallback.onError(context.getString(R.string.request_failed));

                            }
                        }

                        tap30PaymentCallback.onFinish();
                    } catch (Exception e) {
                        tap30PaymentCallback.onError(context.getString(R.string.request_failed));
                        tap30PaymentCallback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    tap30PaymentCallback.onError("");
                    tap30PaymentCallback.onFinish();

                }
            });
        } catch (Exception e) {
            tap30PaymentCallback.onError("");
            tap30PaymentCallback.onFinish();
        }

    }

    /**
     * Pays a ride using the given sign. onSuccess(true) means the server answered result OK, and
     * onSuccess(false) means any other result. onSuccess(null) means a non-2xx status other than
     * 401. Callers must handle all three values.
     */
    public void payRide(final String sign, final String rideId, final BaseResponseNetwork tap30PaymentCallback) {
        try {

            tap30PaymentCallback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                tap30PaymentCallback.onErrorInternetConnection();
                tap30PaymentCallback.onFinish();
                return;
            }


            Tap30PaymentRequest tap30PaymentRequest = new Tap30PaymentRequest(sign);

            String jsonBody = tap30PaymentRequest.toString();

            authToken = new Tap30Warehouse(context).getToken();


            String url = "https://p1.sollafen.ir/api/v2/ride/"+rideId+"/payment";

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();


            RequestBody requestBody = RequestBody.create(jsonMediaType, jsonBody);

            Request request = new Request.Builder()
                    .addHeader("Accept-Language", "FA")
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Content-Length", "0")
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .put(requestBody)
                    .url(url)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if(response.code() == 401) {
                            tap30PaymentCallback.onExpireToken();
                        } else {
                            if (response.isSuccessful()) {

                                Gson gson = new Gson();

                                String jsonBody = response.body().string();

                                JSONObject jsonObject = new JSONObject(jsonBody);

                                // getString throws when result is absent, so that case reaches the
                                // catch as onError rather than onSuccess(false).
                                if(jsonObject.getString("result").contentEquals("OK"))
                                {
                                    tap30PaymentCallback.onSuccess(true);
                                } else {
                                    tap30PaymentCallback.onSuccess(false);
                                }

                            } else {
                                tap30PaymentCallback.onSuccess(null);
                            }
                        }

                        tap30PaymentCallback.onFinish();
                    } catch (Exception e) {
                        tap30PaymentCallback.onError(context.getString(R.string.there_is_a_problem));
                        tap30PaymentCallback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    tap30PaymentCallback.onError(context.getString(R.string.there_is_a_problem));
                    tap30PaymentCallback.onFinish();

                }
            });
        } catch (Exception e) {
            tap30PaymentCallback.onError(context.getString(R.string.there_is_a_problem));
            tap30PaymentCallback.onFinish();
        }

    }

    /**
     * Returns the urgent-ride passengerShare as a string. There is no 401 branch here, so an
     * expired token gives onSuccess(null), the same as any other non-2xx status.
     */
    public void requestUrgentRide(final String rideId, final BaseResponseNetwork callback) {
        try {

            callback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }

            authToken = new Tap30Warehouse(context).getToken();

            String requestUrl =  "https://p1.sollafen.ir/api/v2.1/ride/" + rideId + "/urgent";

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();



            Request request = new Request.Builder()
                    .addHeader("Accept-Language", "FA")
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Content-Length", "0")
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .get()
                    .url(requestUrl)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if (response.isSuccessful()) {

                            Gson gson = new Gson();

                            String jsonBody = response.body().string();

                            JSONObject jsonObject = new JSONObject(jsonBody);

                            if(jsonObject.getString("result").contentEquals("OK"))
                            {
                                String price = jsonObject.getJSONObject("data").getString("passengerShare");
                                callback.onSuccess(price);
                            } else {
                                callback.onError(context.getString(R.string.there_is_a_problem));
                            }

                        } else {
                            callback.onSuccess(null);
                        }

                        callback.onFinish();
                    } catch (Exception e) {
                        callback.onError(context.getString(R.string.there_is_a_problem));
                        callback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    callback.onError(context.getString(R.string.there_is_a_problem));
                    callback.onFinish();

                }
            });
        } catch (Exception e) {
            callback.onError(context.getString(R.string.there_is_a_problem));
            callback.onFinish();
        }

    }

    /**
     * Previews the urgent price for the ride in taxi. A non-empty price is reported as a price
     * event together with the three taxi points, and then returned. There is no 401 branch, so an
     * expired token is reported as a price error.
     */
    public void previewUrgentRide(final CheckTaxi taxi, final BaseResponseNetwork callback) {
        try {

            callback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }

            authToken = new Tap30Warehouse(context).getToken();

            String requestUrl =  "https://p1.sollafen.ir/api/v2/ridePreview/urgentRide/" + taxi.getRideId();

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();



            Request request = new Request.Builder()
                    .addHeader("Accept-Language", "FA")
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .get()
                    .url(requestUrl)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if (response.isSuccessful()) {

                            Gson gson = new Gson();

                            String jsonBody = response.body().string();

                            JSONObject jsonObject = new JSONObject(jsonBody);

                            if(jsonObject.getString("result").contentEquals("OK"))
                            {
                                String price = jsonObject.getJSONObject("data").getString("passengerShare");
                                // An empty passengerShare counts as a failure, not as a zero
                                // price.
                                if (price != null && !price.isEmpty()) {

                                    ReportSender.sendPriceEvent(context, "PRICE_URGENT", context.getString(R.string.tap30), "tap33", price, jsonBody, taxi.getLatLng1(), taxi.getLatLng2(), taxi.getLatLng3());

                                    callback.onSuccess(price);

                                } else {
                                    callback.onError(context.getString(R.string.tap30_price_error));
                                }
                            } else {
                                callback.onError(context.getString(R.string.tap30_price_error));
                            }

                        } else {
                            callback.onError(context.getString(R.string.tap30_price_error));
                        }

                        callback.onFinish();
                    } catch (Exception e) {
                        callback.onError(context.getString(R.string.tap30_price_error));
                        callback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    callback.onError(context.getString(R.string.there_is_a_problem));
                    callback.onFinish();

                }
            });
        } catch (Exception e) {
            callback.onError(context.getString(R.string.there_is_a_problem));
            callback.onFinish();
        }

    }

    /**
     * Sends a rating built with the default Tap30RateRequest constructor. onSuccess carries a
     * Boolean that is true only when result equals "OK". A missing result becomes "" through
     * optString, which gives false.
     */
    public void rateRide(final String rideId, final BaseResponseNetwork sollafenCheckCallback) {
        try {


            sollafenCheckCallback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                sollafenCheckCallback.onErrorInternetConnection();
                sollafenCheckCallback.onFinish();
                return;
            }



            authToken = new Tap30Warehouse(context).getToken();

            String url = "https://p1.sollafen.ir/api/v2/ride/"+rideId+"/rating";

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            Tap30RateRequest tap30RateRequest = new Tap30RateRequest();

            RequestBody requestBody = RequestBody.create(jsonMediaType, tap30RateRequest.toString());

            Request request = new Request.Builder()
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Accept-Language", "FA")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Content-Length", String.valueOf(tap30RateRequest.toString().length()))
                    .addHeader("x-authorization", authToken)
                    .post(requestBody)
                    .url(url)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if(response.code() == 401) {
                            sollafenCheckCallback.onExpireToken();
                        } else {
                            if (response.isSuccessful()) {

                                String jsonBody = response.body().string();

                                JSONObject jsonObject = new JSONObject(jsonBody);

                                String result = jsonObject.optString("result");

                                sollafenCheckCallback.onSuccess(result.contentEquals("OK"));

                            } else {

                                String jsonBody = response.body().string();

                                sollafenCheckCallback.onError(context.getString(R.string.there_is_a_problem));

                            }
                        }

                        sollafenCheckCallback.onFinish();
                    } catch (Exception e) {
                        sollafenCheckCallback.onError(context.getString(R.string.there_is_a_problem));
                        sollafenCheckCallback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    sollafenCheckCallback.onError(context.getString(R.string.there_is_a_problem));
                    sollafenCheckCallback.onFinish();

                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Redeems a coupon with the token supplied by the caller. On success the callback receives the
     * server's success message text.
     */
    public void redeemCoupon(String token, String coupon, LatLng source , LatLng destination , LatLng extra ,final BaseResponseNetwork tap30BoxVersionCheckCallback) {
        try {

            tap30BoxVersionCheckCallback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                tap30BoxVersionCheckCallback.onErrorInternetConnection();
                tap30BoxVersionCheckCallback.onFinish();
                return;
            }


            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            // The token passed in is used here, not the stored one.
            authToken = token;

            RedeemPriceTap30Request redeemPriceTap30Request = new RedeemPriceTap30Request(coupon);

            String jsonString = redeemPriceTap30Request.toString();

            RequestBody requestBody = RequestBody.create(jsonMediaType, jsonString);

            // This string is built but not used below. The header uses SollafenTripUtils.getAgent
            // instead.
            String agentString = String.format("v2.1|passenger|ANDROID|3.8.0|103008000|21|fa|%s|1AF516EFACD646F6|taxi.tap30.passenger|0|0||43235|WIFI|4G|e34416d9-934a-42a9-8e9c-8894bd137b80", AppUtils.getModel());

            Request request = new Request.Builder()
                    .addHeader("Accept-Language", "FA")
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Content-Length", String.valueOf(jsonString.length()))
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/3.12.3")
                    .post(requestBody)
                    .url("https://p1.sollafen.ir/api/v2/redeem")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        if(response.code() == 401) {
                            tap30BoxVersionCheckCallback.onExpireToken();
                        } else {
                            if (response.isSuccessful()) {

                                String jsonBody = response.body().string();

                                JSONObject jsonObject = new JSONObject(jsonBody);

                                // "ERR" is tested before "OK" using contains. A result holding
                                // both substrings is therefore treated as an error, and one
                                // holding neither also falls through to the error branch.
                                if(jsonObject.getString("result").contains("ERR")) {

                                    tap30BoxVersionCheckCallback.onError(context.getString(R.string.redeem_coupon_error));

                                } else if(jsonObject.getString("result").contains("OK")) {

                                    // A reply with result OK but no data.successMessage throws,
                                    // and the catch reports it as a redeem error.
                                    String successMessage = jsonObject.getJSONObject("data").getString("successMessage");

                                    tap30BoxVersionCheckCallback.onSuccess(successMessage);

                                }  else {
                                    tap30BoxVersionCheckCallback.onError(context.getString(R.string.redeem_coupon_error));
                                }

                            } else {

                                tap30BoxVersionCheckCallback.onError(context.getString(R.string.redeem_coupon_error));

                            }
                        }

                        tap30BoxVersionCheckCallback.onFinish();
                    } catch (Exception e) {
                        tap30BoxVersionCheckCallback.onError(context.getString(R.string.redeem_coupon_error));
                        tap30BoxVersionCheckCallback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    tap30BoxVersionCheckCallback.onError("عدم ارتباط با سرور تپسی");
                    tap30BoxVersionCheckCallback.onFinish();

                }
            });
        } catch (Exception e) {
            tap30BoxVersionCheckCallback.onError(context.getString(R.string.redeem_coupon_error));
            tap30BoxVersionCheckCallback.onFinish();
        }
    }

    /**
     * Requests a price preview for two points, or for three when extra is non-null. source and
     * destination are dereferenced without a null check. On success the callback gets a list with
     * one PriceResponse, carrying the STANDARD passenger share and the preview token from the
     * body.
     */
    public void previewPrice(String token, LatLng source , LatLng destination , LatLng extra ,final BaseResponseNetwork tap30BoxVersionCheckCallback) {
        try {

            tap30BoxVersionCheckCallback.onStart();

            if(NetworkUtils.getConnectionType(context) == 0)
            {
                tap30BoxVersionCheckCallback.onErrorInternetConnection();
                tap30BoxVersionCheckCallback.onFinish();
                return;
            }


            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier("p1.sollafen.ir"))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            authToken = token;


            String jsonString;

            // A null extra sends a two-point request, and a non-null extra adds it as a third
            // point.
            if(extra == null) {
                PriceTap30Request priceTap30Request = new PriceTap30Request(
                        new PriceTap30AddressRequest(source.latitude, source.longitude),
                        new PriceTap30AddressRequest(destination.latitude, destination.longitude));


                jsonString = priceTap30Request.toString();
            } else {
                PriceTap30Request priceTap30Request = new PriceTap30Request(
                        new PriceTap30AddressRequest(source.latitude, source.longitude),
                        new PriceTap30AddressRequest(destination.latitude, destination.longitude),
                        new PriceTap30AddressRequest(extra.latitude, extra.longitude));


                jsonString = priceTap30Request.toString();
            }

            RequestBody requestBody = RequestBody.create(jsonMediaType, jsonString);

            String agentString = String.format("v2.1|passenger|ANDROID|3.8.0|103008000|21|fa|%s|1AF516EFACD646F6|taxi.tap30.passenger|0|0||43235|WIFI|4G|e34416d9-934a-42a9-8e9c-8894bd137b80", AppUtils.getModel());

            Request request = new Request.Builder()
                    .addHeader("Accept-Language", "FA")
                    .addHeader("x-authorization", authToken)
                    .addHeader("X-Agent", SollafenTripUtils.getAgent(context))
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Content-Length", String.valueOf(jsonString.length()))
                    .addHeader("Host", "p1.sollafen.ir")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/4.12.0")
                    .post(requestBody)
                    .url("https://p1.sollafen.ir/api/v3/ride/preview")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    try {

                        if(response.code() == 401) {
                            tap30BoxVersionCheckCallback.onExpireToken();
                        } else {
                            if (response.isSuccessful()) {

                                String jsonBody = response.body().string();

                                String price;

                                // If price extraction fails, this falls back to "0" and the
                                // callback still succeeds. logPriceEvent skips a "0" price, so
                                // failed extractions are never reported as price events.
                                try {
                                    price = findStandardPassengerShare(jsonBody,"STANDARD");

                                    logPriceEvent(price, context.getString(R.string.tap30), jsonBody, source, destination, extra);
                                } catch (Exception e) {
                                    price = "0";
                                }

                                // The description, star and reserve values come from the locally
                                // stored config. A missing config throws into the catch below,
                                // which tries the same lookup again.
                                ConfigPrice configPrice = new AppPreferences(context).getConfig().getConfigPriceResponse().getTap33();

                                ArrayList<PriceResponse> priceResponses = new ArrayList<>();

                                // This is null when the body has no data.token. The null is passed
                                // through inside the PriceResponse.
                                String previewToken = extractToken(jsonBody);

                                priceResponses.add(new PriceResponse(price, configPrice.getDesc(), configPrice.getStar(), configPrice.getReserve(), previewToken));

                                tap30BoxVersionCheckCallback.onSuccess(priceResponses);

                            } else {

                                String jsonBody = response.body().string();

                                logTrace("getPriceV3-onResponse-notIsSuccessful", jsonString, jsonBody, "");
                                tap30BoxVersionCheckCallback.onError("عدم ارتباط با سرور تپسی");

                            }
                        }

                        tap30BoxVersionCheckCallback.onFinish();
                    } catch (Exception e) {

                        // Any failure after a successful status still gives onSuccess, with a
                        // single "0" price built without a preview token. This fallback becomes
                        // onError only when the config lookup also fails.
                        try {
                            ConfigPrice configPrice = new AppPreferences(context).getConfig().getConfigPriceResponse().getTap33();

                            ArrayList<PriceResponse> priceResponses = new ArrayList<>();

                            priceResponses.add(new PriceResponse("0", configPrice.getDesc(), configPrice.getStar(), configPrice.getReserve()));

                            logPriceEvent("0", context.getString(R.string.tap30), e.getMessage(), source, destination, extra);
                            tap30BoxVersionCheckCallback.onSuccess(priceResponses);

                            tap30BoxVersionCheckCallback.onFinish();

                        } catch (Exception e1) {

                            String jsonBody = "";
                            logTrace("getPriceV3-onResponse-IsSuccessful-Exception", jsonString, jsonBody, e1.getMessage());
                            tap30BoxVersionCheckCallback.onError("عدم ارتباط با سرور تپسی");
                            tap30BoxVersionCheckCallback.onFinish();
                        }

                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();
                    logTrace("getPriceV3-onFailure", jsonString, "", e.getMessage());
                    tap30BoxVersionCheckCallback.onError("");
                    tap30BoxVersionCheckCallback.onFinish();

                }
            });
        } catch (Exception e) {
            logTrace("getPriceV3-Exception", "", "", e.getMessage());
            tap30BoxVersionCheckCallback.onError("عدم ارتباط با سرور تپسی");
            tap30BoxVersionCheckCallback.onFinish();
        }

    }

    // Returns the passenger share of the first price of the matching service, or "0".
    private String findStandardPassengerShare(String mainObject, String key) {

        try {
            Gson gson = new Gson();

            JsonObject jsonObject = gson.fromJson(mainObject, JsonObject.class);

            JsonObject data = jsonObject.getAsJsonObject("data");

            JsonArray categories = data.getAsJsonArray("categories");

            // Categories and items are searched in array order, and the first match wins, even if
            // a later service has the same key.
            for (JsonElement categoryElement : categories) {
                JsonObject category = categoryElement.getAsJsonObject();
                JsonArray items = category.getAsJsonArray("items");

                for (JsonElement itemElement : items) {
                    JsonObject item = itemElement.getAsJsonObject();
                    if (item.has("group")) {
                        JsonObject group = item.getAsJsonObject("group");
                        JsonArray services = group.getAsJsonArray("services");
                        for (JsonElement serviceElement : services) {
                            JsonObject service = serviceElement.getAsJsonObject();
                            String serviceKey = service.get("key").getAsString();
                            if (serviceKey.equals(key)) {
                                JsonArray prices = service.getAsJsonArray("prices");
                                for (JsonElement priceElement : prices) {
                                    return priceElement.getAsJsonObject().get("passengerShare").getAsString();
                                }
                            }
                        }
                    } else {
                        JsonObject service = item.getAsJsonObject("service");
                        String serviceKey = service.get("key").getAsString();
                        if (serviceKey.equals(key)) {
                            JsonArray prices = service.getAsJsonArray("prices");
                            for (JsonElement priceElement : prices) {
                                return priceElement.getAsJsonObject().get("passengerShare").getAsString();
                            }
                        }
                    }
                }
            }
            return "0";
        } catch (Exception ignored) {
            return "0";
        }
    }

    /**
     * Sends one flattened text line to the report log in the form
     * "Type:<method>-Request:<request>-Response:<response>-Exception:<message>". If that send
     * throws, the exception text is sent instead. A JSONException from that second attempt is
     * dropped.
     */
    private void logTrace(String method, String request, String response, String errorMessage) {

        try {
            String text = String.format("Type:%s-Request:%s-Response:%s-Exception:%s", method, request, response, errorMessage);
            new JSONObject().put("text", text);
            ReportSender.sendLog(context, text);
        } catch (Exception e) {
            try {
                new JSONObject().put("text", e.toString());
                ReportSender.sendLog(context, e.toString());
            } catch (JSONException e1) {

            }
        }
    }

    private void logPriceEvent(String price, String method, String response, LatLng source, LatLng destination, LatLng extra) {

        try {

            // Prices of "0", "null" or empty are not reported. previewPrice uses "0" as its value
            // when no price was found.
            if (price.contentEquals("0") || price.contentEquals("null") || price.contentEquals("")) {

                return;

            }

            ReportSender.sendPriceEvent(context, "PRICE", method, "tap30", price, response, source, destination, extra);
        } catch (Exception e) {

        }
    }

    /**
     * Returns data.token as a string, or null when the body cannot be parsed or has no such field.
     */
    private String extractToken(String jsonString) {
        try {
            Gson gson = new Gson();

            JsonObject jsonObject = gson.fromJson(jsonString, JsonObject.class);

            JsonObject data = jsonObject.getAsJsonObject("data");
            return data.get("token").getAsString();

        } catch (Exception ignored) {
            return null;
        }
    }

}
