/*
 * Sends cosmetic search and translate requests as HTTP POSTs to the configured base URL and
 * reports the outcome through a BaseResponseNetwork callback. Each method calls onStart first and
 * stops early with onErrorInternetConnection when there is no connection. Otherwise it builds a
 * fresh OkHttp client and enqueues the call, so later callbacks arrive after the method has
 * returned. A reply code of 200 or 100 goes to onSuccess, 300 goes to onExpireToken, and any other
 * code goes to onError with the server's message; each path then calls onFinish.
 */
package app.search3;

import app.helpers.NetworkUtils;
import app.helpers.PayloadCodec;

import android.content.Context;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchResponse;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForRequest;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForResponseData;
import ftc.com.findtaxisystem.servicesearchengine.cosmetic.model.CosmeticSearchAllinRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CosmeticSearchApi
{

    /**
     * Used for connectivity checks, the base URL, the token refresh and error strings. The
     * asynchronous callbacks also use it after the methods return.
     */
    private final Context context;

    public CosmeticSearchApi(Context context)
    {
        this.context = context;
    }

    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType textMediaType = MediaType.parse("text/plain");

    /**
     * The callback order is onStart, then one of onErrorInternetConnection, onSuccess,
     * onExpireToken or onError, then onFinish. If a callback method throws inside a try, the catch
     * adds onError and another onFinish.
     */
    public void searchCosmetic(final CosmeticSearchAllinRequest request, BaseResponseNetwork callback)
    {
        try
        {
            callback.onStart();
            // a status of 0 means there is no network connection
            if (NetworkUtils.getConnectivityStatus(context) == 0)
            {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }

            // Runs before the request is turned into text, so the encoded body is built after the
            // token refresh.
            request.refreshToken(context);

            // The output of the request's toString() is the payload, encoded by a PayloadCodec
            // instance before it is posted.
            String jSonFormat = new PayloadCodec().encode(request.toString());

            String url = BaseConfig.getAllinBaseUrlWithApi(this.context) + "services/Cosmetic/searchCosmetic";

            // A new client is built for each call, with 40-second connect, write and read
            // timeouts. The hostname check and TLS setup come from NetworkUtils for the configured
            // host.
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(app.helpers.NetworkUtils.getHostnameVerifier(BaseConfig.getAllinBaseUrlNoProtocol(this.context)))
                    .sslSocketFactory(app.helpers.NetworkUtils.getSocketFactory(), app.helpers.NetworkUtils.getTrustManager())
                    .connectTimeout(40L, TimeUnit.SECONDS)
                    .writeTimeout(40L, TimeUnit.SECONDS)
                    .readTimeout(40L, TimeUnit.SECONDS)
                    .build();

            RequestBody requestBody = RequestBody.create(jsonMediaType, jSonFormat);

            Request httpRequest = new Request.Builder()
                    .addHeader("Connection", "keep-alive")
                    .post(requestBody)
                    .url(url)
                    .build();

            // enqueue returns at once; onResponse or onFailure later runs on an OkHttp thread, not
            // on the caller's thread.
            client.newCall(httpRequest).enqueue(new Callback()
            {
                @Override
                public void onResponse(Call call, Response response)
                {

                    try
                    {

                        // A non-success isSuccessful() gives the generic search error, not the server
                        // message.
                        if (!response.isSuccessful())
                        {
                            // the body is read and discarded before reporting the error
                            response.body().string();
                            callback.onError(context.getString(R.string.error_search));
                        }
                        else
                        {

                            Gson gson = new Gson();

                            // The raw body is decoded with PayloadCodec.decode before Gson parses
                            // it.
                            String responseJSonString = PayloadCodec.decode(response.body().string());
                            response.body().close();

                            // If the decoded text is empty, Gson returns null and getCode throws,
                            // and the catch below reports this as the generic search error.
                            GetServiceForRequest getServiceForRequest = gson.fromJson(responseJSonString, GetServiceForRequest.class);

                            // Codes 100 and 200 are both success. For example, a reply with code
                            // 300 goes to onExpireToken, and a reply with code 500 goes to onError
                            // with its msg.
                            if (getServiceForRequest.getCode() == 200 || getServiceForRequest.getCode() == 100)
                            {

                                callback.onSuccess(getServiceForRequest.getData());

                            }
                            else if (getServiceForRequest.getCode() == 300)
                            {

                                callback.onExpireToken();

                            }
                            else
                            {
                                callback.onError(getServiceForRequest.getMsg());
                            }

                        }

                        callback.onFinish();


                    }
                    catch (Exception e)
                    {
                        // Also covers malformed JSON and exceptions thrown by the callback's own
                        // methods.
                        callback.onError(context.getString(R.string.error_search));
                        callback.onFinish();
                    }

                }

                @Override
                public void onFailure(Call call, IOException e)
                {
                    // Cancels the call before reporting. The generic search error string is used
                    // whatever the IOException was.
                    call.cancel();

                    callback.onError(context.getString(R.string.error_search));

                    callback.onFinish();
                }
            });
        }
        catch (Exception e)
        {
            // Catches failures that happen before the call is enqueued, such as in onStart, the
            // token refresh, encoding or client setup, and reports them as the generic search
            // error.
            callback.onError(context.getString(R.string.error_search));
            callback.onFinish();
        }
    }

    /**
     * Posts a translate request built from an earlier search result. The callback order matches
     * searchCosmetic, but the timeouts are 60 seconds instead of 40.
     */
    public void translateSearchCosmetic(final GetServiceForResponseData response
            , BaseResponseNetwork callback)
    {

        try
        {

            callback.onStart();

            if (NetworkUtils.getConnectivityStatus(context) == 0)
            {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }

            // Takes the service name from the result's request data, together with its search type
            // and raw response.
            BaseTranslateResultSearchAllinRequest baseTranslateResultSearchAllinRequest
                    = new BaseTranslateResultSearchAllinRequest(this.context,
                    response.getRequestData().getServiceName(),
                    response.getSearchType(),
                    response.getResponse());


            // Uses the static encodeText, unlike the instance encode in searchCosmetic.
            String jSonFormat = PayloadCodec.encodeText(baseTranslateResultSearchAllinRequest.toString());

            String url = BaseConfig.getAllinBaseUrlWithApi(this.context) + "services/Cosmetic/translateSearchCosmetic";

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(
                            NetworkUtils.getHostnameVerifier(
                                    BaseConfig.getAllinBaseUrlNoProtocol(this.context)
                            )
                    )
                    .sslSocketFactory(NetworkUtils.getSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .build();

            RequestBody requestBody = RequestBody.create(jsonMediaType, jSonFormat);

            Request httpRequest = new Request.Builder()
                    .addHeader("Connection", "keep-alive")
                    .post(requestBody)
                    .url(url)
                    .build();

            client.newCall(httpRequest).enqueue(new Callback()
            {
                @Override
                public void onResponse(Call call, Response response)
                {
                    try
                    {

                        // Unlike searchCosmetic, the body of a non-success reply is not read
                        // before the error is reported.
                        if (!response.isSuccessful())
                        {
                            callback.onError(context.getString(R.string.error_search));
                        }
                        else
                        {

                            Gson gson = new Gson();

                            // The reply is parsed directly as JSON, with no PayloadCodec decoding.
                            String responseJSonString = response.body().string();
                            response.body().close();

                            BaseTranslateResultSearchResponse baseTranslateResultSearchResponse
                                    = gson.fromJson(responseJSonString, BaseTranslateResultSearchResponse.class);

                            // The code rules are the same as for the search: 100 or 200 passes
                            // getData() to onSuccess, and 300 means an expired token.
                            if (baseTranslateResultSearchResponse.getCode() == 200 || baseTranslateResultSearchResponse.getCode() == 100)
                            {
                                callback.onSuccess(baseTranslateResultSearchResponse.getData());

                            }
                            else if (baseTranslateResultSearchResponse.getCode() == 300)
                            {

                                callback.onExpireToken();
                            }
                            else
                            {
                                callback.onError(baseTranslateResultSearchResponse.getMsg());
                            }

                        }

                        callback.onFinish();

                    }
                    catch (Exception e)
                    {
                        callback.onError(context.getString(R.string.error_search));

                        callback.onFinish();
                    }


                }

                @Override
                public void onFailure(Call call, IOException e)
                {

                    call.cancel();

                    callback.onError(context.getString(R.string.error_search));

                    callback.onFinish();
                }
            });
        }
        catch (Exception e)
        {

            callback.onError(context.getString(R.string.error_search));

            callback.onFinish();
        }

    }

}
