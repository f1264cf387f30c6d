/*
 * Sends each payment request as a JSON POST through the private post helper. post runs the
 * BaseResponseNetwork callbacks and hands a code-200 body to an Answer that maps it to the
 * caller's type. Some calls map the whole body and others only its data member, and
 * getInternetPackage also stores the raw body before reporting success. Only the last request
 * started is kept in call, so cancel reaches just the most recent one. openPaymentCounter works
 * separately: it posts to the counter URL with no token and no callbacks.
 */
package ftc.com.findtaxisystem.servicepayment.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.delivery.TaxiApiClient;
import app.helpers.NetworkInfo;
import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicepayment.model.BillRequest;
import ftc.com.findtaxisystem.servicepayment.model.BillResponse;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageBookingRequest;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageResponse;
import ftc.com.findtaxisystem.servicepayment.model.RunServicePaymentResponseData;
import ftc.com.findtaxisystem.servicepayment.model.ServicePaymentResponse;
import ftc.com.findtaxisystem.servicepayment.storage.InternetPackageApi;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import preferences.AppPreferences;

/**
 * Client of the payment endpoints of the app's API ({api1}payment/...): the top-up operators, a
 * top-up, a service form's payment, the internet packages and their booking, a bill's inquiry, and
 * the usage counter. Each
 * answer is {code, msg, ...}; code 200 is success, any other code reaches onError with msg. Same
 * callback contract as UserApi: onStart, then one of onErrorInternetConnection, onSuccess or
 * onError, then onFinish, on the HTTP library's thread.
 */
public class ServicePaymentApi {

    /**
     * Media type given to every request body, JSON in UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Context context;
    /**
     * Holds only the latest request from post. Starting a second one before the first finishes
     * overwrites this field, and the first can then no longer be cancelled.
     */
    private Call call;

    public ServicePaymentApi(Context context) {
        this.context = context;
    }

    public void getServicePayment(final BaseResponseNetwork<ServicePaymentResponse> network) {
        post("payment/getServicePayment", "{}", new Answer() {
            @Override
            public void onAnswer(JsonObject answer) {
                // The whole body is mapped, so ServicePaymentResponse also receives code and msg.
                network.onSuccess(new Gson().fromJson(answer, ServicePaymentResponse.class));
            }
        }, network);
    }

    /**
     * The body is the ChargeRequest's JSON; the answer's data is the payment opened for it.
     */
    public void runCharge(String chargeRequest, final BaseResponseNetwork<RunServicePaymentResponseData> network) {
        post("payment/runCharge", chargeRequest, new Answer() {
            @Override
            public void onAnswer(JsonObject answer) {
                // Only the data member is mapped. When the answer has no data, Gson's fromJson
                // returns null for the missing element, and onSuccess receives null.
                network.onSuccess(new Gson().fromJson(answer.get("data"), RunServicePaymentResponseData.class));
            }
        }, network);
    }

    /**
     * The body is {name_english, params:[{tag, value}]} of a service's form; the answer's data is
     * the payment opened for it.
     */
    public void runServicePayment(String params, final BaseResponseNetwork<RunServicePaymentResponseData> network) {
        post("payment/runServicePayment", params, new Answer() {
            @Override
            public void onAnswer(JsonObject answer) {
                network.onSuccess(new Gson().fromJson(answer.get("data"), RunServicePaymentResponseData.class));
            }
        }, network);
    }

    /**
     * Cancels the request in flight, if any; its callback then gets onError and onFinish.
     */
    public void cancel() {
        // Does nothing when no request has been started. Cancelling a request that has already
        // finished has no effect.
        if (call != null) call.cancel();
    }

    /**
     * The package list is also kept in InternetPackageApi, where the later steps read it.
     */
    public void getInternetPackage(final BaseResponseNetwork<InternetPackageResponse> network) {
        post("payment/getInternetPackage", "{}", new Answer() {
            @Override
            public void onAnswer(JsonObject answer) {
                // The list is saved before onSuccess, so a listener that reads InternetPackageApi
                // inside onSuccess already finds the new list. A failure while saving skips
                // onSuccess, and post's catch reports onError instead.
                new InternetPackageApi(context).saveInternetPackageResponse(answer.toString());
                network.onSuccess(new Gson().fromJson(answer, InternetPackageResponse.class));
            }
        }, network);
    }

    public void bookInternetPackage(InternetPackageBookingRequest request, final BaseResponseNetwork<RunServicePaymentResponseData> network) {
        // The body is exactly what request.toString() returns, so that method's output is the JSON
        // the server receives.
        post("payment/bookInternetPackage", request.toString(), new Answer() {
            @Override
            public void onAnswer(JsonObject answer) {
                network.onSuccess(new Gson().fromJson(answer.get("data"), RunServicePaymentResponseData.class));
            }
        }, network);
    }

    public void requestBill(BillRequest request, final BaseResponseNetwork<BillResponse> network) {
        post("payment/requestBill", request.toString(), new Answer() {
            @Override
            public void onAnswer(JsonObject answer) {
                network.onSuccess(new Gson().fromJson(answer, BillResponse.class));
            }
        }, network);
    }

    /**
     * Usage ping of a payment screen ("PAYMENT", "BILL"), posted to the usage counter as the
     * other services post theirs; skipped when the config's counter is 0 or the device is
     * offline; the answer and any failure are ignored.
     */
    public void openPaymentCounter(String type) {
        try {
            // A counter of 0 in the stored config turns the ping off; any other value lets it
            // through.
            if (new AppPreferences(context).getConfig().getCounter() == 0) return;
            if (!NetworkInfo.isConnected(context)) return;
            JsonObject body = new JsonObject();
            body.addProperty("type", type);
            // Unlike post, this sends no Authorization header and uses no callbacks. The call is
            // not stored in call, so cancel cannot stop it.
            client().newCall(new Request.Builder()
                    .url(TaxiApiClient.URL_COUNTER)
                    .post(RequestBody.create(body.toString(), JSON))
                    .build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing releases the connection for reuse; the body is never read.
                    response.close();
                }
            });
        } catch (Exception ignored) {
        }
    }

    public void sendClickCounter(String type) {
        // Sends the same request as openPaymentCounter and passes the type string through
        // unchanged.
        openPaymentCounter(type);
    }

    private interface Answer {
        void onAnswer(JsonObject answer);
    }

    private OkHttpClient client() {
        // Builds a new client for each request, with 30-second connect, read and write timeouts
        // and retries on connection failures.
        return new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    private void post(String path, String body, final Answer answer, final BaseResponseNetwork<?> network) {
        try {
            // onStart always comes first, even when the device is offline.
            network.onStart();

            // The offline path returns before any Call is built, so call still holds the previous
            // request.
            if (!NetworkInfo.isConnected(context)) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + new UserProfileStore(context).getToken())
                    .addHeader("Content-Type", "application/json")
                    .post(RequestBody.create(body, JSON))
                    .url(BaseConfig.getBaseUrlApiByHttps(context) + path)
                    .build();

            call = client().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A non-2xx HTTP status gives the generic network error without reading
                        // the body.
                        if (!response.isSuccessful()) {
                            network.onError(context.getString(R.string.errorNetwork));
                        } else {
                            // A body that is not a JSON object makes getAsJsonObject throw, and
                            // the catch turns that into the generic error.
                            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                            // Only code 200 counts as success. A missing code or any other value
                            // goes to onError, with msg when present. An exception thrown inside
                            // the Answer, including one from the caller's onSuccess, is caught
                            // below and reported as onError too.
                            if (json.has("code") && json.get("code").getAsInt() == 200) {
                                answer.onAnswer(json);
                            } else {
                                network.onError(json.has("msg") ? json.get("msg").getAsString() : context.getString(R.string.errorNetwork));
                            }
                        }
                    } catch (Exception ex) {
                        network.onError(context.getString(R.string.errorNetwork));
                    } finally {
                        // The response is closed on every path, so its connection is released even
                        // after an error.
                        response.close();
                    }
                    // Placed after the try, so onFinish runs once whichever way the response was
                    // handled.
                    network.onFinish();
                }

                @Override
                public void onFailure(Call call, IOException ex) {
                    // Both network failures and cancel() arrive here.
                    network.onError(context.getString(R.string.errorNetwork));
                    network.onFinish();
                }
            });
        } catch (Exception ex) {
            // Catches failures while building or enqueuing the request, such as an invalid URL,
            // and reports them the same way. onFinish still follows even if onStart itself threw.
            network.onError(context.getString(R.string.errorNetwork));
            network.onFinish();
        }
    }
}
