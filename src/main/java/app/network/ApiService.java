/*
 * Issues asynchronous HTTP calls with OkHttp and reports each outcome through a
 * BaseResponseNetwork callback. getCities posts a fixed request model to a configured endpoint and
 * decodes the reply with Gson. requestService builds its whole request from a
 * GetServiceForRequestData description and passes the body to parseResponseData, which can narrow
 * the JSON by following key pointers. Both methods call onStart first, stop early when no
 * connection is detected, and end their success, error and offline paths with onFinish. Because
 * the calls are enqueued, the response callbacks run on OkHttp's worker thread; the Context is the
 * only shared state.
 */
package app.network;

import app.helpers.GzipDecodeInterceptor;
import app.helpers.NetworkUtils;

import android.content.Context;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseKeyValue;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.ToStringClass;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseAllinRequestModel;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForRequestData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForResponseData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.ProvinceResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiService {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT_MEDIA_TYPE = MediaType.parse("text/plain");
    private final Context context;

    public ApiService(Context context) {
        this.context = context;
    }

    public void getCities(final BaseResponseNetwork callback) {
        try {
            callback.onStart();

            // A connection type of 0 is treated as offline: no request is built, and only
            // onErrorInternetConnection and onFinish fire.
            int networkType = NetworkUtils.getConnectionType(context);
            if (networkType == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }

            String ApiUri =BaseConfig.getAllinBaseUrlWithApi(context) + "Apps/getCities";
            // A new client is built on every call, with host name checking bound to the configured
            // base host and with the TLS factory and trust manager taken from NetworkUtils.
            OkHttpClient.Builder builder = new OkHttpClient
                    .Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getAllinBaseUrlNoProtocol(context)))
                    .sslSocketFactory
                            (NetworkUtils.getSslSocketFactory(),
                                    NetworkUtils.getTrustManager());

            // Connect, write and read each get their own 20-second limit.
            OkHttpClient httpClient = builder
                    .connectTimeout(20,
                            TimeUnit.SECONDS)
                    .writeTimeout(20,
                            TimeUnit.SECONDS)
                    .readTimeout(20,
                            TimeUnit.SECONDS)
                    .build();

            ToStringClass requestModel = new BaseAllinRequestModel(context);
            // The body is the request model's toString output, sent as JSON.
            RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, requestModel.toString());

            httpClient
                    .newCall(new Request.Builder()
                            .addHeader("Connection", "keep-alive")
                            .post(requestBody)
                            .url(ApiUri)
                            .build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            call.cancel();
                            callback.onError(context.getString(R.string.err_connection));
                            callback.onFinish();
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                if (!response.isSuccessful()) {

                                    // The body of a non-2xx response is read and discarded so the
                                    // response is consumed, and only the generic connection error
                                    // is reported.
                                    response.body().string();
                                    callback.onError(context.getString(R.string.err_connection));
                                } else {
                                    Gson gson = new Gson();
                                    String json = response.body().string();
                                    response.body().close();

                                    ProvinceResponse layer = gson.fromJson(json, ProvinceResponse.class);
                                    // The payload carries its own status beside the HTTP one: 200
                                    // delivers getData, 300 signals an expired token, and any
                                    // other code passes the server's message to onError.
                                    if (layer.getCode() == 200) {
                                        callback.onSuccess(layer.getData());
                                    } else if (layer.getCode() == 300) {
                                        callback.onExpireToken();
                                    } else {
                                        callback.onError(layer.getMsg());
                                    }
                                }

                                callback.onFinish();
                            } catch (Exception e) {
                                callback.onError(context.getString(R.string.err_connection));
                                callback.onFinish();
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions raised synchronously while building the client or the request report the
            // default error instead.
            callback.onError(context.getString(R.string.err_default));
            callback.onFinish();
        }
    }

    public void requestService(final GetServiceForRequestData data, final BaseResponseNetwork callback) {
        try {
            callback.onStart();

            int networkType = NetworkUtils.getConnectionType(context);
            if (networkType == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }

            // The URL, headers, method, body format, timeout and verified host all come from data,
            // so this method holds no endpoint of its own.
            String apiUrl = data.getUrlApi();

            Request.Builder builder = new Request.Builder();
            //add header
            for (BaseKeyValue temp : data.getHeader()) {
                // addHeader keeps duplicates, so two entries with the same key send that header
                // twice.
                builder.addHeader(temp.getKey(), temp.getValue());
            }

            Request request;
            //POST - JSON
            if (data.getMethodType().toLowerCase().contentEquals("POST".toLowerCase()) && data.getRequestType().toLowerCase().contentEquals("json".toLowerCase())) {
                request = builder
                        .post(RequestBody.create(JSON_MEDIA_TYPE, data.getJsonRequest()))
                        .url(apiUrl)
                        .build();

            }
            //POST - FORMData
            else if (data.getMethodType().toLowerCase().contentEquals("POST".toLowerCase()) && data.getRequestType().toLowerCase().contentEquals("formData".toLowerCase())) {
                request = builder
                        .post(data.getRequestFormData().build())
                        .url(apiUrl)
                        .build();
            }
            //GET
            else {
                // Any combination not matched above, including a POST with another request type,
                // is sent as a GET with no body. The response type is compared against lowercase
                // "html" as is.
                if (data.getResponseType().contentEquals("HTML".toLowerCase())) {
                    String parameters = data.getRequestGET();
                    if (parameters != null && parameters.length() != 0) {
                        // Parameters are joined with & when the URL already has a query and with ?
                        // otherwise: "/x?a=1" plus "b=2" gives "/x?a=1&b=2", while "/x" gives
                        // "/x?b=2".
                        if (parameters.length() > 0 && apiUrl.contains("?")) {
                            apiUrl = String.format("%s&%s", apiUrl, parameters);
                        } else if (parameters.length() > 0 && !apiUrl.contains("?")) {
                            apiUrl = String.format("%s?%s", apiUrl, parameters);
                        } else {
                            apiUrl = String.format("%s&%s", apiUrl, parameters);
                        }
                    }
                } else {
                    String parameters = data.getRequestGET();
                    // A null or empty parameter string leaves the URL unchanged.
                    if (parameters != null && parameters.length() != 0) {
                        if (parameters.length() > 0 && apiUrl.contains("?")) {
                            apiUrl = String.format("%s&%s", apiUrl, parameters);
                        } else if (parameters.length() > 0 && !apiUrl.contains("?")) {
                            apiUrl = String.format("%s?%s", apiUrl, parameters);
                        } else {
                            apiUrl = String.format("%s&%s", apiUrl, parameters);
                        }
                    }
                }

                request = builder.url(apiUrl).build();
            }

            // Unlike getCities, this client adds GzipDecodeInterceptor and verifies the host given
            // by data.getBsp().
            OkHttpClient.Builder builderHttp = new OkHttpClient
                    .Builder()
                    .addInterceptor(new GzipDecodeInterceptor())
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(data.getBsp()))
                    .sslSocketFactory
                            (NetworkUtils.getSslSocketFactory(),
                                    NetworkUtils.getTrustManager());

            // data.getTimeOut() is read as seconds and applies separately to connect, write and
            // read.
            OkHttpClient httpClient = builderHttp
                    .connectTimeout(data.getTimeOut(),
                            TimeUnit.SECONDS)
                    .writeTimeout(data.getTimeOut(),
                            TimeUnit.SECONDS)
                    .readTimeout(data.getTimeOut(),
                            TimeUnit.SECONDS)
                    .build();

            httpClient
                    .newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            call.cancel();
                            // Failures here report err_default rather than the connection message
                            // that getCities uses.
                            callback.onError(context.getString(R.string.err_default));
                            callback.onFinish();
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                if (!response.isSuccessful()) {
                                    response.body().string();
                                    callback.onError(context.getString(R.string.err_default));
                                } else {
                                    String json = response.body().string();
                                    response.body().close();

                                    // A successful but empty body counts as an error, and any
                                    // non-empty body goes through parseResponseData.
                                    if (json.length() > 0) {
                                        callback.onSuccess(parseResponseData(json, data));
                                    } else {
                                        callback.onError(context.getString(R.string.err_default));
                                    }
                                }

                                callback.onFinish();
                            } catch (Exception e) {
                                callback.onError(context.getString(R.string.err_default));
                                callback.onFinish();
                            }
                        }
                    });
        } catch (Exception e) {
            callback.onError(context.getString(R.string.err_default));
            callback.onFinish();
        }
    }

    private GetServiceForResponseData parseResponseData(String json, GetServiceForRequestData serviceForRequest) {
        try {
            // With no pointer entries, the raw body is returned unchanged.
            if (serviceForRequest.getPointerData() == null || serviceForRequest.getPointerData().size() <= 0
            ) {
                return new GetServiceForResponseData(serviceForRequest, json);
            }

            JSONObject obj = new JSONObject(json);
            JSONArray arr = new JSONArray();

            // Pointers are followed in order: an entry whose value is "object" in any case
            // descends into that key, and the first entry with any other value returns the array
            // under its key. For data:object then items:array on {"data":{"items":[1,2]}}, the
            // result is "[1,2]".
            for (BaseKeyValue keyJSON : serviceForRequest.getPointerData()) {
                if (keyJSON.getValue().toLowerCase().contentEquals("object")) {
                    obj = obj.optJSONObject(keyJSON.getKey());
                } else {
                    arr = obj.optJSONArray(keyJSON.getKey());
                    return new GetServiceForResponseData(serviceForRequest, arr.toString());
                }
            }

            // When every entry is "object", the innermost object reached is returned.
            return new GetServiceForResponseData(serviceForRequest, obj.toString());

        } catch (Exception e) {
            // A missing key makes optJSONObject or optJSONArray return null, the next access
            // throws, and the raw body is returned; invalid JSON ends here the same way.
            return new GetServiceForResponseData(serviceForRequest, json);
        }
    }
}
