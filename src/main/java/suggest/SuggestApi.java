/*
 * Fetches the home-screen offers over HTTPS with OkHttp and reports through a BaseResponseNetwork.
 * The connectivity check runs on the caller's thread, and with no connection onFinish comes
 * straight away. Otherwise the request is enqueued, and every later callback runs on an OkHttp
 * background thread, so listeners that touch views must switch threads themselves. Each call
 * builds its own client with 30-second connect, read and write timeouts and sends the stored token
 * as a Bearer header.
 */
package suggest;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.helpers.NetworkInfo;
import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicesuggestionapp.model.SuggestResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client for the home screen's offers (GET user/getSuggest), with the same callback contract as
 * UserApi: onStart, then one of onErrorInternetConnection, onSuccess, onNoData or onError, then
 * onFinish. A 401 in the body reaches onError as the text "401".
 */
public class SuggestApi {

    private final Context context;

    public SuggestApi(Context context) {
        this.context = context;
    }

    public void fetchSuggestions(final BaseResponseNetwork<SuggestResponse> network) {
        try {
            network.onStart();

            if (!NetworkInfo.isConnected(context)) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "user/getSuggest";

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            // Read per call, so a token saved after sign-in is picked up by the next fetch. A null
            // token is sent as the text "Bearer null".
            String token = new UserProfileStore(context).getToken();

            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("Content-Type", "application/json")
                    .url(url)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A non-2xx HTTP code never reaches the body parsing; only the status
                        // field inside a successful body selects the branches below.
                        if (!response.isSuccessful()) {
                            network.onError(context.getString(R.string.errorNetwork));
                        } else {
                            String resJson = response.body().string();
                            response.body().close();

                            SuggestResponse suggestResponse = new Gson().fromJson(resJson, SuggestResponse.class);

                            // Branch order matters: 200, 401 and 404 are checked before isError,
                            // so a body with status 404 goes to onNoData even if its error flag is
                            // set.
                            if (suggestResponse.getStatus() == 200) {
                                network.onSuccess(suggestResponse);
                            } else if (suggestResponse.getStatus() == 401) {
                                network.onError(String.valueOf(401));
                            } else if (suggestResponse.getStatus() == 404) {
                                network.onNoData(suggestResponse.getMessage());
                            } else if (suggestResponse.isError()) {
                                network.onError(suggestResponse.getErrorMessage());
                            } else {
                                network.onError(suggestResponse.getMessage());
                            }
                        }
                        network.onFinish();
                    } catch (Exception ex) {
                        // A null or malformed body, e.g. one Gson reads as null, throws in the
                        // branches above and lands here.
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
            // Reached when building the request fails, for example on a malformed URL; it still
            // closes with onFinish.
            network.onError(context.getString(R.string.errorNetwork));
            network.onFinish();
        }
    }
}
