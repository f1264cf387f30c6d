/*
 * Both public requests go through send, which checks connectivity, builds a fresh client whose
 * hostname verifier is set for SnappApiClient.HOST, posts the JSON body and turns the reply into
 * one callback outcome. Each caller passes a BodyParser that maps a 2xx body to the value given to
 * onSuccess. A null or false from it, like any non-2xx reply, becomes an error whose text
 * errorText takes from the provider's data.message. The parser runs before onSuccess, so
 * loginWithSms has already written its tokens when the caller hears of success.
 */
package api;

import app.helpers.NetworkUtils;
import app.snapp.api.SnappApiClient;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.LoginResponseSnapp;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapMobileRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapResponseLoginMobile;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Snapp login by SMS: requestOtp has a one-time code sent to the cellphone, loginWithSms trades
 * the cellphone and code for the passenger's tokens and stores them (SnappWarehouse), where
 * SnappApiClient reads them. Callbacks run onStart, one outcome, then onFinish, on the HTTP
 * library's thread. Only the last call can be stopped with cancelActiveCall.
 */
public class SnapApiClient {

    /**
     * Both endpoints sit on SnappApiClient.HOST, the host that send's hostname verifier is built
     * for.
     */
    private static final String URL_OTP = "https://" + SnappApiClient.HOST + "/api/api-passenger-oauth/v2/otp";
    private static final String URL_AUTH = "https://" + SnappApiClient.HOST + "/api/api-passenger-oauth/v2/auth";

    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    private final Context context;
    /**
     * Set by each send and never cleared, so after a call ends it still points at that finished
     * call; a second request replaces it without stopping the first.
     */
    private Call activeCall;

    public SnapApiClient(Context context) {
        this.context = context;
    }

    /**
     * Asks for a code to be sent to the request's cellphone. The callback gets true once the
     * provider has sent it; a refusal is an error with the provider's message.
     */
    public void requestOtp(SnapMobileRequest mobileRequest, final BaseResponseNetwork callback) {
        // Example: a reply {"status":"ok"} passes the case-insensitive check and onSuccess gets
        // true; {"status":"error","data":{"message":"..."}} yields false and onError gets that
        // message.
        send(callback, URL_OTP, mobileRequest.toString(), body -> {
            SnapResponseLoginMobile otpResponse = new Gson().fromJson(body, SnapResponseLoginMobile.class);
            return otpResponse != null && otpResponse.getStatus() != null && otpResponse.getStatus().equalsIgnoreCase("OK");
        });
    }

    /**
     * Logs in with the cellphone and the code it received. On success the login (with the
     * cellphone as its mobile) is stored and the callback gets the LoginResponseSnapp; a wrong code
     * is an error.
     */
    public void loginWithSms(final String cellphone, String code, final BaseResponseNetwork callback) {
        // The code the user typed goes out under the key token, beside the cellphone and the fixed
        // grant_type and client_id.
        JsonObject json = new JsonObject();
        json.addProperty("grant_type", "sms_v2");
        json.addProperty("client_id", "YOUR_CLIENT_ID");
        json.addProperty("cellphone", cellphone);
        json.addProperty("token", code);
        send(callback, URL_AUTH, json.toString(), body -> {
            LoginResponseSnapp login = new Gson().fromJson(body, LoginResponseSnapp.class);
            // A 2xx reply without an access token counts as a failed login; returning null sends
            // the reply through errorText.
            if (login == null || login.getAccess_token() == null)
                return null;
            // The cellphone is set before saving so the stored JSON carries it; the store is
            // written on the HTTP thread, before onSuccess runs.
            login.setMobile(cellphone);
            new SnappWarehouse(context).setLoginResponseSnapp(new Gson().toJson(login));
            return login;
        });
    }

    /**
     * Stops the last request if it is still running. Its callback then gets only onFinish.
     */
    public void cancelActiveCall() {
        // Cancelling makes the enqueued callback's onFailure run with isCanceled true.
        if (activeCall != null && !activeCall.isCanceled()) {
            activeCall.cancel();
        }
    }

    private interface BodyParser {
        Object parse(String body) throws Exception;
    }

    /**
     * A parsed value of null or false is reported as the login error, with the provider's
     * data.message when it gives one.
     */
    private void send(final BaseResponseNetwork callback, String url, String json, final BodyParser parser) {
        try {
            callback.onStart();

            // A connection type of 0 is treated as offline: no request is built and the caller
            // gets onErrorInternetConnection then onFinish.
            if (NetworkUtils.getConnectionType(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }

            OkHttpClient client = new OkHttpClient.Builder()
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(SnappApiClient.HOST))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            // Accept-Language fa asks for Persian texts, which errorText may pass on to the user.
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Accept-Language", "fa")
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .post(RequestBody.create(jsonMediaType, json))
                    .build();

            activeCall = client.newCall(request);
            activeCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The body is read even on a non-2xx reply so errorText can still show the
                        // provider's message.
                        String body = response.body() == null ? "" : response.body().string();
                        Object result = response.isSuccessful() ? parser.parse(body) : null;
                        if (result == null || Boolean.FALSE.equals(result))
                            callback.onError(errorText(body));
                        else
                            callback.onSuccess(result);
                    } catch (Exception e) {
                        // Reached when reading or parsing the body throws, e.g. on malformed JSON;
                        // the provider's message is not used then.
                        callback.onError(context.getString(R.string.login_failed));
                    }
                    callback.onFinish();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // A call stopped by cancelActiveCall gets only onFinish.
                    if (!call.isCanceled()) {
                        callback.onError(context.getString(R.string.there_is_a_problem));
                    }
                    callback.onFinish();
                }
            });
        } catch (Exception e) {
            // Covers failures while building the client or request; the request was then never
            // sent.
            callback.onError(context.getString(R.string.login_failed));
            callback.onFinish();
        }
    }

    private String errorText(String body) {
        try {
            JsonObject json = new Gson().fromJson(body, JsonObject.class);
            // Example: {"data":{"message":"text"}} gives "text"; a body without data or message,
            // or one that is not a JSON object, throws and falls back to login_failed, as does an
            // empty message.
            String message = json.getAsJsonObject("data").get("message").getAsString();
            if (message != null && !message.isEmpty())
                return message;
        } catch (Exception ignored) {
        }
        return context.getString(R.string.login_failed);
    }
}
