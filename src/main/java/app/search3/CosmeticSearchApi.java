package app.search3;

import T5.e_2;
import T5.u_2;
import T5.x_2;
import T5.y_2;
import T5.z_2;

import app.connectivity.NetworkStatus;
import app.helpers.NetworkUtils;
import app.helpers.PayloadCodec;

import android.content.Context;

import com.google.gson.f_2;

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

import okhttp3.OkHttpClient;

public class CosmeticSearchApi
{

    private final Context context;

    public CosmeticSearchApi(Context context)
    {
        this.context = context;
    }

    private static final u_2 jsonMediaType = u_2.f("application/json; charset=utf-8");
    public static final u_2 textMediaType = u_2.f("text/plain");

    /**
     * Posts the encoded request. onStart always runs first, and every path, including the early
     * return and exceptions, ends with onFinish.
     */
    public void searchCosmetic(final CosmeticSearchAllinRequest request, BaseResponseNetwork callback)
    {
        try
        {
            callback.onStart();
            // a status of 0 means there is no network connection
            if (NetworkStatus.getStatus(context) == 0)
            {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }

            // The token must be refreshed before toString, since that string is what gets encoded
            // and sent.
            request.refreshToken(context);

            // This endpoint takes an encoded body and its reply is decoded below;
            // translateSearchCosmetic uses encodeText and reads its reply as is.
            String jSonFormat = new PayloadCodec().encode(request.toString());

            String url = BaseConfig.getAllinBaseUrlWithApi(this.context) + "services/Cosmetic/searchCosmetic";

            // The hostname verifier is built from the base URL without protocol; the three
            // 40-second settings are 60 in translateSearchCosmetic.
            OkHttpClient client = new OkHttpClient.a_2()
                    .Q(true)
                    .N(app.helpers.NetworkUtils.getHostnameVerifier(BaseConfig.getAllinBaseUrlNoProtocol(this.context)))
                    .S(app.helpers.NetworkUtils.getSocketFactory(), app.helpers.NetworkUtils.getTrustManager())
                    .d(40L, TimeUnit.SECONDS)
                    .T(40L, TimeUnit.SECONDS)
                    .P(40L, TimeUnit.SECONDS)
                    .b();

            y_2 requestBody = y_2.c(jsonMediaType, jSonFormat);

            x_2 httpRequest = new x_2.a_2()
                    .a("Connection", "keep-alive")
                    .s(requestBody)
                    .z(url)
                    .b();

            client.a(httpRequest).d0(new e_2()
            {
                @Override
                public void a(okhttp3.a_2 call, z_2 response)
                {

                    try
                    {

                        // A non-success a0() gives the generic search error, not the server
                        // message.
                        if (!response.a0())
                        {
                            // the body is read and discarded before reporting the error
                            response.c().m();
                            callback.onError(context.getString(R.string.error_search));
                        }
                        else
                        {

                            f_2 gson = new f_2();

                            String responseJSonString = PayloadCodec.decode(response.c().m());
                            response.c().close();

                            GetServiceForRequest getServiceForRequest = gson.i(responseJSonString, GetServiceForRequest.class);

                            // Codes 200 and 100 both count as success, 300 means the token
                            // expired, and any other code passes the server's msg to onError.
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
                        // Any exception in the block above, including one thrown by a callback,
                        // reports the generic error and calls onFinish. If onFinish itself threw,
                        // it runs a second time here.
                        callback.onError(context.getString(R.string.error_search));
                        callback.onFinish();
                    }

                }

                @Override
                public void b(okhttp3.a_2 call, IOException e)
                {
                    // Transport failures are reported with the same generic message as a bad HTTP
                    // status.
                    call.cancel();

                    callback.onError(context.getString(R.string.error_search));

                    callback.onFinish();
                }
            });
        }
        catch (Exception e)
        {
            // Failures before the request is queued end here, after onStart has already run.
            callback.onError(context.getString(R.string.error_search));
            callback.onFinish();
        }
    }

    public void translateSearchCosmetic(final GetServiceForResponseData response
            , BaseResponseNetwork callback)
    {

        try
        {

            callback.onStart();

            if (NetworkStatus.getStatus(context) == 0)
            {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }

            // A null getRequestData() throws here and ends in the outer catch with the generic
            // error.
            BaseTranslateResultSearchAllinRequest baseTranslateResultSearchAllinRequest
                    = new BaseTranslateResultSearchAllinRequest(this.context,
                    response.getRequestData().getServiceName(),
                    response.getSearchType(),
                    response.getResponse());


            // This uses the static encodeText, not an instance encode as searchCosmetic does.
            String jSonFormat = PayloadCodec.encodeText(baseTranslateResultSearchAllinRequest.toString());

            String url = BaseConfig.getAllinBaseUrlWithApi(this.context) + "services/Cosmetic/translateSearchCosmetic";

            OkHttpClient client = new OkHttpClient.a_2()
                    .Q(true)
                    .N(
                            NetworkUtils.getHostnameVerifier(
                                    BaseConfig.getAllinBaseUrlNoProtocol(this.context)
                            )
                    )
                    .S(NetworkUtils.getSocketFactory(), NetworkUtils.getTrustManager())
                    .d(60L, TimeUnit.SECONDS)
                    .T(60L, TimeUnit.SECONDS)
                    .P(60L, TimeUnit.SECONDS)
                    .b();

            y_2 requestBody = y_2.c(jsonMediaType, jSonFormat);

            x_2 httpRequest = new x_2.a_2()
                    .a("Connection", "keep-alive")
                    .s(requestBody)
                    .z(url)
                    .b();

            client.a(httpRequest).d0(new e_2()
            {
                @Override
                public void a(okhttp3.a_2 call, z_2 response)
                {
                    try
                    {

                        // Unlike searchCosmetic, this path does not read the body.
                        if (!response.a0())
                        {
                            callback.onError(context.getString(R.string.error_search));
                        }
                        else
                        {

                            f_2 gson = new f_2();

                            // The reply is parsed as plain JSON, with no PayloadCodec.decode step.
                            String responseJSonString = response.c().m();
                            response.c().close();

                            BaseTranslateResultSearchResponse baseTranslateResultSearchResponse
                                    = gson.i(responseJSonString, BaseTranslateResultSearchResponse.class);

                            // Same code mapping as searchCosmetic: 200 or 100 succeed, and 300
                            // expires the token.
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
                public void b(okhttp3.a_2 call, IOException e)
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
