/*
 * Sends car search and result-translation requests to a remote service as JSON POST bodies and
 * reports each outcome through a BaseResponseNetwork callback. The four public methods follow one
 * sequence: onStart, a connectivity check, payload encoding with PayloadCodec, a freshly built
 * OkHttpClient, then an asynchronous enqueue whose handlers map the code field of the parsed reply
 * to onSuccess, onNoData, onExpireToken or onError before calling onFinish. OkHttp runs those
 * handlers on its own dispatcher thread, so the callback is invoked off the caller's thread after
 * the method has returned.
 */
package app.search2;

import app.helpers.PayloadCodec;
import app.helpers.NetworkUtils;

import android.content.Context;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchResponse;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForRequest;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForResponseData;
import ftc.com.findtaxisystem.servicesearchengine.car.model.CarSearchAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.car.model.CarToolsSearchAllinRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CarSearchClient {

    public static final MediaType TEXT_TYPE = MediaType.parse("text/plain");
    /**
     * Media type of every request body posted here.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Used for the connectivity check, the base URL and host lookups, token refresh and the
     * networkError2 message.
     */
    private final Context context;

    public CarSearchClient(Context context) {
        this.context = context;
    }


    /**
     * Posts the encoded search request to services/Car/searchCar. Results arrive later through
     * callback; failures before the request is queued are reported synchronously on the caller's
     * thread.
     */
    public void searchCar(CarSearchAllinRequest carSearchAllinRequest, final BaseResponseNetwork callback) {
        try {
            callback.onStart();

            // A status of 0 is handled as no connection: the callback gets
            // onErrorInternetConnection and onFinish and no request is made.
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            // Runs before the request is serialized below, so whatever it updates on the request
            // is part of the payload.
            carSearchAllinRequest.refreshToken(context);

            // The request's toString output is what gets encoded and sent; the instance encode is
            // used here, the static encodeRequest in the translate methods.
            final String json = new PayloadCodec().encode(carSearchAllinRequest.toString());
            String url = BaseConfig.getAllinBaseUrlWithApi(context) + "services/Car/searchCar";

            // A new client is built per call, with connection retry enabled, 40-second connect,
            // write and read timeouts, and the hostname verifier, socket factory and trust manager
            // from NetworkUtils for the configured host.
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getAllinBaseUrlNoProtocol(context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(40, TimeUnit.SECONDS)
                    .writeTimeout(40, TimeUnit.SECONDS).readTimeout(40, TimeUnit.SECONDS).build();

            final RequestBody body = RequestBody.create(JSON_TYPE, json);
            // Besides the body, only a keep-alive Connection header is set.
            final Request request = new Request.Builder()
                    .addHeader("Connection", "keep-alive")
                    .post(body)
                    .url(url).build();

            // enqueue returns at once; the outcome is delivered to one of the two handlers below.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A non-2xx HTTP status has its body read and discarded, then is reported
                        // with the generic networkError2 message.
                        if (!response.isSuccessful()) {
                            response.body().string();
                            callback.onError(context.getString(R.string.networkError2));
                        } else {
                            Gson gson = new Gson();
                            // The reply body goes through PayloadCodec.decode before Gson parses
                            // it; string() reads the whole body and close releases it afterwards.
                            String res = PayloadCodec.decode(response.body().string());
                            response.body().close();

                            GetServiceForRequest r = gson.fromJson(res, GetServiceForRequest.class);
                            // Codes 200 and 100 both count as success and hand r.getData() on; 300
                            // calls onExpireToken; any other code passes the server's msg to
                            // onError. For example, code 100 reaches onSuccess, while 404 in the
                            // code field reaches onError with msg.
                            if (r.getCode() == 200 || r.getCode() == 100) {
                                callback.onSuccess(r.getData());

                            } else {
                                if (r.getCode() == 300) {
                                    callback.onExpireToken();
                                } else {
                                    callback.onError(r.getMsg());
                                }

                            }
                        }

                        // Reached after whichever branch ran, so onFinish follows the outcome
                        // callback.
                        callback.onFinish();
                    } catch (Exception ex) {
                        callback.onError(context.getString(R.string.networkError2));
                        callback.onFinish();
                    }
                }

                @Override
                public void onFailure(Call call, IOException ex) {
                    // Transport failure: the call is cancelled and the generic error reported,
                    // followed by onFinish.
                    call.cancel();
                    callback.onError(context.getString(R.string.networkError2));
                    callback.onFinish();

                }
            });
        } catch (Exception ex) {
            callback.onError(context.getString(R.string.networkError2));
            callback.onFinish();
        }
    }

    /**
     * Same flow as searchCar for a CarToolsSearchAllinRequest, posted to
     * services/Car/searchCarTools with identical response handling, including success for codes
     * 200 and 100.
     */
    public void searchCarTools(CarToolsSearchAllinRequest carSearchAllinRequest, final BaseResponseNetwork callback) {
        try {
            callback.onStart();

            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            // Token refresh precedes serialization here as well.
            carSearchAllinRequest.refreshToken(context);

            final String json = new PayloadCodec().encode(carSearchAllinRequest.toString());
            String url = BaseConfig.getAllinBaseUrlWithApi(context) + "services/Car/searchCarTools";

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getAllinBaseUrlNoProtocol(context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(40, TimeUnit.SECONDS)
                    .writeTimeout(40, TimeUnit.SECONDS).readTimeout(40, TimeUnit.SECONDS).build();

            final RequestBody body = RequestBody.create(JSON_TYPE, json);
            final Request request = new Request.Builder()
                    .addHeader("Connection", "keep-alive")
                    .post(body)
                    .url(url).build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            response.body().string();
                            callback.onError(context.getString(R.string.networkError2));
                        } else {
                            Gson gson = new Gson();
                            // As in searchCar, the reply is decoded with PayloadCodec before
                            // parsing.
                            String res = PayloadCodec.decode(response.body().string());
                            response.body().close();

                            GetServiceForRequest r = gson.fromJson(res, GetServiceForRequest.class);
                            if (r.getCode() == 200 || r.getCode() == 100) {
                                callback.onSuccess(r.getData());

                            } else {
                                if (r.getCode() == 300) {
                                    callback.onExpireToken();
                                } else {
                                    callback.onError(r.getMsg());
                                }

                            }
                        }

                        callback.onFinish();
                    } catch (Exception ex) {
                        callback.onError(context.getString(R.string.networkError2));
                        callback.onFinish();
                    }
                }

                @Override
                public void onFailure(Call call, IOException ex) {
                    call.cancel();
                    callback.onError(context.getString(R.string.networkError2));
                    callback.onFinish();

                }
            });
        } catch (Exception ex) {
            callback.onError(context.getString(R.string.networkError2));
            callback.onFinish();
        }
    }

    /**
     * Asks the service to translate an earlier search result: the service name from ds's request
     * data, its search type and its raw response are wrapped in a
     * BaseTranslateResultSearchAllinRequest and posted to services/Car/translateSearchCar. No
     * token refresh runs here, unlike the search methods.
     */
    public void translateCar(GetServiceForResponseData ds, final BaseResponseNetwork callback) {
        try {
            callback.onStart();
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            // Uses the static encodeRequest on the wrapper's toString output.
            final String json = PayloadCodec.encodeRequest(new BaseTranslateResultSearchAllinRequest(context,
                    ds.getRequestData().getServiceName(),
                    ds.getSearchType(),
                    ds.getResponse()).toString());
            String url = BaseConfig.getAllinBaseUrlWithApi(context) + "services/Car/translateSearchCar";

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getAllinBaseUrlNoProtocol(context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(40, TimeUnit.SECONDS)
                    .writeTimeout(40, TimeUnit.SECONDS).readTimeout(40, TimeUnit.SECONDS).build();

            final RequestBody body = RequestBody.create(JSON_TYPE, json);
            final Request request = new Request.Builder()
                    .addHeader("Connection", "keep-alive")
                    .post(body)
                    .url(url).build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Unlike the search methods, the body of a non-2xx reply is not read
                        // before the error is reported.
                        if (!response.isSuccessful()) {
                            callback.onError(context.getString(R.string.networkError2));
                        } else {
                            Gson gson = new Gson();
                            // The reply body is parsed by Gson as-is, without PayloadCodec.decode.
                            String res = response.body().string();
                            response.body().close();

                            BaseTranslateResultSearchResponse r = gson.fromJson(res, BaseTranslateResultSearchResponse.class);
                            // Here code 100 is kept apart from success: 200 calls onSuccess with
                            // the data, 100 calls onNoData with msg, 300 calls onExpireToken and
                            // anything else onError.
                            if (r.getCode() == 200) {
                                callback.onSuccess(r.getData());
                            } else if (r.getCode() == 100) {
                                callback.onNoData(r.getMsg());
                            } else {
                                if (r.getCode() == 300) {
                                    callback.onExpireToken();
                                } else {
                                    callback.onError(r.getMsg());
                                }

                            }
                        }

                        callback.onFinish();
                    } catch (Exception ex) {
                        callback.onError(context.getString(R.string.networkError2));
                        callback.onFinish();
                    }
                }

                @Override
                public void onFailure(Call call, IOException ex) {
                    // Same transport-failure handling as the search methods.
                    call.cancel();
                    callback.onError(context.getString(R.string.networkError2));
                    callback.onFinish();

                }
            });
        } catch (Exception ex) {
            callback.onError(context.getString(R.string.networkError2));
            callback.onFinish();
        }
    }

    /**
     * Translates a car-tools search result, posting the same wrapper built from ds to
     * services/Car/translateSearchCarTools.
     */
    public void translateCarTools(GetServiceForResponseData ds, final BaseResponseNetwork callback) {
        try {
            callback.onStart();
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            final String json = PayloadCodec.encodeRequest(new BaseTranslateResultSearchAllinRequest(context,
                    ds.getRequestData().getServiceName(),
                    ds.getSearchType(),
                    ds.getResponse()).toString());
            String url = BaseConfig.getAllinBaseUrlWithApi(context) + "services/Car/translateSearchCarTools";

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getAllinBaseUrlNoProtocol(context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(40, TimeUnit.SECONDS)
                    .writeTimeout(40, TimeUnit.SECONDS).readTimeout(40, TimeUnit.SECONDS).build();

            final RequestBody body = RequestBody.create(JSON_TYPE, json);
            final Request request = new Request.Builder()
                    .addHeader("Connection", "keep-alive")
                    .post(body)
                    .url(url).build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            callback.onError(context.getString(R.string.networkError2));
                        } else {
                            Gson gson = new Gson();
                            // As in translateCar, the body is parsed without decoding.
                            String res = response.body().string();
                            response.body().close();

                            BaseTranslateResultSearchResponse r = gson.fromJson(res, BaseTranslateResultSearchResponse.class);
                            // Unlike translateCar, code 100 goes to onSuccess together with 200,
                            // so onNoData is never called from this method.
                            if (r.getCode() == 200 || r.getCode() == 100) {
                                callback.onSuccess(r.getData());

                            } else {
                                if (r.getCode() == 300) {
                                    callback.onExpireToken();
                                } else {
                                    callback.onError(r.getMsg());
                                }
                            }
                        }

                        callback.onFinish();
                    } catch (Exception ex) {
                        callback.onError(context.getString(R.string.networkError2));
                        callback.onFinish();
                    }
                }

                @Override
                public void onFailure(Call call, IOException ex) {
                    call.cancel();
                    callback.onError(context.getString(R.string.networkError2));
                    callback.onFinish();

                }
            });
        } catch (Exception ex) {
            callback.onError(context.getString(R.string.networkError2));
            callback.onFinish();
        }
    }

}
