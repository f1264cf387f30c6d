/*
 * Builds JSON bodies for three report endpoints and posts them asynchronously with OkHttp.
 * fetchReportId stores the backend's answer in a shared static field. Every later report and log
 * line copies that field into its body at send time, so a call made before the answer arrives
 * carries the previous id. The public send methods check the connection type first, then build the
 * body and hand it to post. post creates a client and an authorised request for each call.
 * Responses are handled on OkHttp's callback thread.
 */
package app.report;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.helpers.NetworkUtils;
import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the app's ride reports to its backend: what the user did with a provider's trip
 * (CLICK, MAKE_TRIP, RIDE_TRIP, END_TRIP, CANCEL_TRIP ...), the prices a provider quoted, and
 * trace lines of failed provider calls. Reports of one booking carry the report id fetched when
 * the booking started. Reports are fire-and-forget: being offline or any failure drops them
 * silently, except that sendReportWithCallback tells its listener.
 */
public class ReportSender {

    /**
     * The media type of every request body sent by post.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Each path is appended to the HTTPS base URL that BaseConfig supplies.
     */
    private static final String PATH_REPORT_ID = "report/getId";
    private static final String PATH_REPORT = "report/add";
    private static final String PATH_LOG = "report/log";

    /**
     * The id of the current booking's reports; "" until fetchReportId has got one.
     */
    private static volatile String reportId = "";

    /**
     * Asks the backend for a new report id, which the reports sent after it carry.
     */
    public static void fetchReportId(Context context) {
        try {
            // The request body is an empty JSON object, so the user is identified only by the
            // bearer token that post adds.
            post(context, PATH_REPORT_ID, new JSONObject(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed fetch leaves reportId unchanged.
                    call.cancel();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        JSONObject answer = new JSONObject(response.body().string());
                        // The id is taken only when both the HTTP status and the body's status
                        // field are 200. For example, {"status":200,"result":"abc"} sets reportId
                        // to abc, while a missing result stores the default given here.
                        if (response.isSuccessful() && answer.optInt("status") == 200) {
                            reportId = answer.optString("result", "");
                        }
                    } catch (Exception ignored) {
                    } finally {
                        // Closed in finally, so the response is released even when reading or
                        // parsing the body throws.
                        response.close();
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    public static void sendReport(Context context, String action, String serviceName, String serviceCode,
                                  String price, String message, LatLng origin, LatLng destination, LatLng extraDestination) {
        // The same as sendReportWithCallback with no listener, so no caller ever sees the outcome.
        sendReportWithCallback(context, action, serviceName, serviceCode, price, message, origin, destination,
                extraDestination, null);
    }

    /**
     * A price a provider quoted for a route, reported like a trip event; method names the
     * request that got it.
     */
    public static void sendPriceEvent(Context context, String action, String method, String serviceCode,
                                      String price, String message, LatLng origin, LatLng destination, LatLng extraDestination) {
        // The method name goes into the body's serviceName field.
        sendReportWithCallback(context, action, method, serviceCode, price, message, origin, destination,
                extraDestination, null);
    }

    /**
     * Sends one report. The listener, when given, gets onSuccess(true) when the backend stored
     * it (status 200), onSuccess(false) when it answered otherwise, onErrorInternetConnection
     * offline, onError on a failed request; onFinish ends every path after onStart.
     */
    public static void sendReportWithCallback(Context context, String action, String serviceName, String serviceCode,
                                              String price, String message, LatLng origin, LatLng destination,
                                              LatLng extraDestination, final BaseResponseNetwork listener) {
        try {
            if (listener != null) {
                // onStart comes before the connection check, so even the offline path delivers
                // onStart and then onFinish.
                listener.onStart();
            }
            // A connection type of 0 is treated as offline, and the report is not sent.
            if (NetworkUtils.getConnectionType(context) == 0) {
                if (listener != null) {
                    listener.onErrorInternetConnection();
                    listener.onFinish();
                }
                return;
            }

            JSONObject body = new JSONObject();
            // Read at send time, so a report sent before fetchReportId has its answer carries the
            // earlier id.
            body.put("reportId", reportId);
            body.put("action", action);
            body.put("serviceName", serviceName);
            body.put("serviceCode", serviceCode);
            body.put("price", price);
            body.put("message", message);
            // Each point becomes a nested object with lat and lng keys.
            putPoint(body, "origin", origin);
            putPoint(body, "destination", destination);
            putPoint(body, "extraDestination", extraDestination);

            post(context, PATH_REPORT, body, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    if (listener != null) {
                        listener.onError(e.getMessage());
                        listener.onFinish();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    boolean stored = false;
                    try {
                        // A body that is not JSON, or that has no status field, leaves stored
                        // false. The listener then gets onSuccess(false), not onError.
                        stored = response.isSuccessful()
                                && new JSONObject(response.body().string()).optInt("status") == 200;
                    } catch (Exception ignored) {
                    } finally {
                        response.close();
                    }
                    if (listener != null) {
                        // These listener calls run on OkHttp's callback thread, not on the main
                        // thread.
                        listener.onSuccess(stored);
                        listener.onFinish();
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown before the call is enqueued, for example while building the
            // JSON, also reports onError and then onFinish.
            if (listener != null) {
                listener.onError(e.getMessage());
                listener.onFinish();
            }
        }
    }

    /**
     * One trace line, e.g. "Type:...-Request:...-Response:...-Exception:...".
     */
    public static void sendLog(Context context, String text) {
        try {
            // When offline, the line is dropped without any notice.
            if (NetworkUtils.getConnectionType(context) == 0) {
                return;
            }
            JSONObject body = new JSONObject();
            body.put("reportId", reportId);
            body.put("text", text);
            post(context, PATH_LOG, body, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The response body is never read, and closing the response releases it.
                    response.close();
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * A missing point is sent as (0, 0).
     */
    private static void putPoint(JSONObject body, String name, LatLng point) throws Exception {
        // For example, a null destination is written as {"lat":0.0,"lng":0.0} under its name.
        JSONObject json = new JSONObject();
        json.put("lat", point == null ? 0d : point.latitude);
        json.put("lng", point == null ? 0d : point.longitude);
        body.put(name, json);
    }

    private static void post(Context context, String path, JSONObject body, Callback callback) {
        // A new client, with its own connection pool, is built for every request, so no client is
        // shared between calls.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol(context)))
                .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        // The token is read from UserProfileStore again for every request, so a changed token
        // applies to the next report.
        Request request = new Request.Builder()
                .addHeader("Authorization", "Bearer " + new UserProfileStore(context).getToken())
                .addHeader("Content-Type", "application/json")
                .url(BaseConfig.getBaseUrlApiByHttps(context) + path)
                .post(RequestBody.create(JSON, body.toString()))
                .build();

        // enqueue returns at once, and the callback runs later on an OkHttp worker thread.
        client.newCall(request).enqueue(callback);
    }
}
