/*
 * Wraps the two shop calls around one private send helper. Each public method supplies a
 * Request.Builder and a Reader lambda. send checks connectivity, adds the bearer token and content
 * type, and enqueues the call; on a successful HTTP reply it passes the body text to the Reader,
 * which parses it and picks the callback by code. The Readers never call onFinish; send does that
 * on every path.
 */
package ftc.com.findtaxisystem.serviceshop.api;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.helpers.NetworkInfo;
import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.serviceshop.model.ShopData;
import ftc.com.findtaxisystem.serviceshop.model.ShopDetailData;
import ftc.com.findtaxisystem.serviceshop.model.ShopDetailRequest;
import ftc.com.findtaxisystem.serviceshop.model.ShopDetailResponse;
import ftc.com.findtaxisystem.serviceshop.model.ShopResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the partner shops (GET shop/getShops, POST shop/getShopDetail on the app's API), which
 * answer {code, msg, data}. Same callback contract as UserApi: onStart, then one of
 * onErrorInternetConnection, onSuccess, onNoData or onError, then onFinish.
 */
public class ShopService {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Context context;

    public ShopService(Context context) {
        this.context = context;
    }

    public void getShops(final BaseResponseNetwork<ArrayList<ShopData>> network) {
        // No method is set on this builder, so OkHttp sends it as a GET.
        send(new Request.Builder().url(BaseConfig.getBaseUrlApiByHttps(context) + "shop/getShops"), network, json -> {
            ShopResponse res = new Gson().fromJson(json, ShopResponse.class);
            if (res.getCode() == 200) {
                // A 200 reply with no data becomes an empty list, so onSuccess never gets null
                // here. A 404 means there are no shops and goes to onNoData with the server's
                // text.
                network.onSuccess(res.getData() == null ? new ArrayList<>() : res.getData());
            } else if (res.getCode() == 404) {
                network.onNoData(res.getMsg());
            } else {
                network.onError(res.getMsg());
            }
        });
    }

    /**
     * The discount code or link of one shop. onSuccess gets null when the shop has none.
     */
    public void getShopDetail(String id, final BaseResponseNetwork<ShopDetailData> network) {
        // The id is wrapped in ShopDetailRequest, and its toString output is sent as the JSON
        // body.
        RequestBody body = RequestBody.create(new ShopDetailRequest(id).toString(), JSON);
        send(new Request.Builder().url(BaseConfig.getBaseUrlApiByHttps(context) + "shop/getShopDetail").post(body), network, json -> {
            ShopDetailResponse res = new Gson().fromJson(json, ShopDetailResponse.class);
            // Unlike getShops, this call never reports a 404 through onNoData.
            if (res.getCode() == 200 || res.getCode() == 404) {
                network.onSuccess(res.getData());
            } else {
                network.onError(res.getMsg());
            }
        });
    }

    /**
     * Receives the body text of a successful HTTP reply. It runs on OkHttp's worker thread, and
     * send catches anything it throws.
     */
    private interface Reader {
        void read(String json);
    }

    private void send(Request.Builder builder, final BaseResponseNetwork<?> network, final Reader reader) {
        try {
            network.onStart();

            // Offline is detected before any request is built, so no token is read in that case.
            if (!NetworkInfo.isConnected(context)) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            // Each call gets a new client with 30-second connect, read and write limits.
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            // The token is read when the request is built, so a token refreshed later is only used
            // by later calls.
            Request request = builder
                    .addHeader("Authorization", "Bearer " + new UserProfileStore(context).getToken())
                    .addHeader("Content-Type", "application/json")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            // HTTP error statuses skip the Reader entirely and give the generic
                            // network message.
                            network.onError(context.getString(R.string.errorNetwork));
                        } else {
                            String json = response.body().string();
                            response.body().close();
                            reader.read(json);
                        }
                        network.onFinish();
                    } catch (Exception ex) {
                        // Also catches a Reader that throws, for example on a null parse result
                        // from an empty body, so that case still ends in onError and onFinish.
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
