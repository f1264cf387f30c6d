/*
 * Sends one search category's two requests to the configured backend and reduces each answer to
 * one outcome callback. searchServices encodes the request with PayloadCodec, posts it, decodes
 * the reply and hands back the list of sites to query. fetchServiceDetails then wraps one of those
 * sites' raw replies, posts it for translation and reads the answer as plain JSON. Both methods
 * build their URL from the base URL and the category held in service, and both use post for the
 * asynchronous call, so results arrive on the HTTP library's callback thread. The context is
 * shared for connectivity checks, strings, token refresh and the base URL.
 */
package app.search.client;

import app.helpers.NetworkUtils;
import app.helpers.PayloadCodec;

import android.content.Context;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseAllinRequestModel;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchResponse;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForRequest;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForResponseData;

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
 * The search and translate steps of one search category (Elect, HomeTools, RealEstate, DrugStore,
 * Apparel ...), the way CarSearchClient and CosmeticSearchApi do them for cars and cosmetics:
 * services/{service}/search{service} takes the encoded request and answers, encoded, the list of
 * sites to call; services/{service}/translateSearch{service} takes one site's raw reply and answers
 * the result rows as plain JSON. Each method calls onStart first and ends with onFinish, preceded
 * by one outcome callback.
 */
public class ServiceSearchClient {

    /**
     * Content type of every body sent by post, including the encoded search payload.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final Context context;
    /**
     * Category name, inserted twice into each URL; for the value "Elect" the search path ends in
     * services/Elect/searchElect.
     */
    private final String service;

    public ServiceSearchClient(Context context, String service) {
        this.context = context;
        this.service = service;
    }

    /**
     * Code 200 or 100 gives the sites (ArrayList of GetServiceForRequestData), 300 an expired
     * token, any other code an error with the server's message.
     */
    public void searchServices(BaseAllinRequestModel searchRequest, final BaseResponseNetwork callback) {
        try {
            callback.onStart();

            // A status of 0 means there is no connection. The call then ends with onStart,
            // onErrorInternetConnection and onFinish, and nothing is posted.
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            // Refreshes the request's token from context before serializing it, so the encoded
            // body carries the current token.
            searchRequest.refreshToken(context);

            // The request's toString output is what gets encoded as the body; the reply is decoded
            // with PayloadCodec.decode before Gson parses it.
            String json = new PayloadCodec().encode(searchRequest.toString());
            String url = String.format("%sservices/%s/search%s", BaseConfig.getAllinBaseUrlWithApi(context), service, service);

            post(url, json, new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Any non-2xx status ends with the generic search error. The body is still
                        // read, so it is consumed before the response is dropped.
                        if (!response.isSuccessful()) {
                            response.body().string();
                            callback.onError(context.getString(R.string.error_search));
                        } else {
                            String res = PayloadCodec.decode(response.body().string());
                            response.body().close();

                            GetServiceForRequest r = new Gson().fromJson(res, GetServiceForRequest.class);
                            // Code 100 is handled like 200: both pass the decoded data list to
                            // onSuccess.
                            if (r.getCode() == 200 || r.getCode() == 100) {
                                callback.onSuccess(r.getData());
                            } else if (r.getCode() == 300) {
                                callback.onExpireToken();
                            } else {
                                callback.onError(r.getMsg());
                            }
                        }

                        // onFinish runs after every branch above. If decoding or parsing throws,
                        // the catch below sends the generic error and then onFinish instead.
                        callback.onFinish();
                    } catch (Exception ex) {
                        callback.onError(context.getString(R.string.error_search));
                        callback.onFinish();
                    }
                }

                @Override
                public void onFailure(Call call, IOException ex) {
                    // A network failure always gives the generic search error; no server code is
                    // available on this path.
                    call.cancel();
                    callback.onError(context.getString(R.string.error_search));
                    callback.onFinish();
                }
            });
        } catch (Exception ex) {
            // Catches failures before the call is queued, such as in encoding or URL building, so
            // the caller still gets an error followed by onFinish.
            callback.onError(context.getString(R.string.error_search));
            callback.onFinish();
        }
    }

    /**
     * Sends one site's raw reply to be translated. Code 200 or 100 gives the result rows (ArrayList
     * of BaseTranslateResultSearchItem), 300 an expired token, any other code an error.
     */
    public void fetchServiceDetails(GetServiceForResponseData serviceResponse, final BaseResponseNetwork callback) {
        try {
            callback.onStart();

            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }

            // The translate request carries the site's service name, search type and raw response.
            // Unlike the search step, the reply to this request is not decoded.
            String json = PayloadCodec.encodeRequest(new BaseTranslateResultSearchAllinRequest(context,
                    serviceResponse.getRequestData().getServiceName(),
                    serviceResponse.getSearchType(),
                    serviceResponse.getResponse()).toString());
            String url = String.format("%sservices/%s/translateSearch%s", BaseConfig.getAllinBaseUrlWithApi(context), service, service);

            post(url, json, new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            callback.onError(context.getString(R.string.error_search));
                        } else {
                            // Read as plain JSON, not through PayloadCodec.decode.
                            String res = response.body().string();
                            response.body().close();

                            BaseTranslateResultSearchResponse r = new Gson().fromJson(res, BaseTranslateResultSearchResponse.class);
                            if (r.getCode() == 200 || r.getCode() == 100) {
                                callback.onSuccess(r.getData());
                            } else if (r.getCode() == 300) {
                                callback.onExpireToken();
                            } else {
                                callback.onError(r.getMsg());
                            }
                        }

                        callback.onFinish();
                    } catch (Exception ex) {
                        callback.onError(context.getString(R.string.error_search));
                        callback.onFinish();
                    }
                }

                @Override
                public void onFailure(Call call, IOException ex) {
                    call.cancel();
                    callback.onError(context.getString(R.string.error_search));
                    callback.onFinish();
                }
            });
        } catch (Exception ex) {
            callback.onError(context.getString(R.string.error_search));
            callback.onFinish();
        }
    }

    /**
     * Builds a new client for each call, with 40-second connect, write and read timeouts and retry
     * on connection failure. The hostname verifier is built from the configured base host. enqueue
     * returns at once, and the callback runs later on the library's thread.
     */
    private void post(String url, String body, Callback callback) {
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getAllinBaseUrlNoProtocol(context)))
                .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                .connectTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .post(RequestBody.create(JSON_TYPE, body))
                .url(url)
                .build();

        client.newCall(request).enqueue(callback);
    }
}
