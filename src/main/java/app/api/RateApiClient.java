/*
 * Posts a RateRequest to user/sendRate on the app's HTTPS API with the stored bearer token, and
 * maps the server's status field to one outcome. A new client is built per call and the listener
 * is driven from the HTTP library's thread; nothing is kept between calls.
 */
package app.api;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.helpers.NetworkInfo;
import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseCodeAuthResponse;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicerate.model.RateRequest;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the user's rating of the app (POST user/sendRate). Same callback contract as UserApi; a
 * status 200 reaches onSuccess as true, a 401 reaches onError as the text "401".
 */
public class RateApiClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Context context;

    public RateApiClient(Context context) {
        this.context = context;
    }

    public void sendRate(RateRequest rateRequest, final BaseResponseNetwork<Boolean> network) {
        try {
            network.onStart();

            // When offline no request is built; the listener gets onErrorInternetConnection then
            // onFinish.
            if (!NetworkInfo.isConnected(context)) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "user/sendRate";

            // retryOnConnectionFailure lets the HTTP library retry a failed connection before
            // onFailure is called; connect, read and write may each take up to 30 s.
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            // The token is read at send time, so a rating sent right after login already uses the
            // new token.
            String token = new UserProfileStore(context).getToken();

            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("Content-Type", "application/json")
                    .post(RequestBody.create(rateRequest.toString(), JSON))
                    .url(url)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A non-2xx HTTP reply is reported as errorNetwork without reading the
                        // body; only a 2xx body's status field decides the outcome.
                        if (!response.isSuccessful()) {
                            network.onError(context.getString(R.string.errorNetwork));
                        } else {
                            String resJson = response.body().string();
                            response.body().close();

                            BaseCodeAuthResponse res = new Gson().fromJson(resJson, BaseCodeAuthResponse.class);

                            // The checks run in order: status 200 wins, then 401, then the isError
                            // flag picks getErrorMessage over getMessage. Example: status 500 with
                            // isError true gives getErrorMessage.
                            if (res.getStatus() == 200) {
                                network.onSuccess(true);
                            } else if (res.getStatus() == 401) {
                                // The bare text "401" lets a caller tell this status apart from
                                // other error texts.
                                network.onError(String.valueOf(401));
                            } else if (res.isError()) {
                                network.onError(res.getErrorMessage());
                            } else {
                                network.onError(res.getMessage());
                            }
                        }
                        network.onFinish();
                    } catch (Exception ex) {
                        // Reached when the body is missing or not JSON, or when fromJson gives
                        // null and getStatus throws; the listener gets errorNetwork.
                        network.onError(context.getString(R.string.errorNetwork));
                        network.onFinish();
                    }
                }

                @Override
                public void onFailure(Call call, IOException ex) {
                    call.cancel();
                    network.onError(context.getString(R.string.errorNetwork));
                    network.onFinish();
                }
            });
        } catch (Exception ex) {
            network.onError(context.getString(R.string.errorNetwork));
            network.onFinish();
        }
    }
}
