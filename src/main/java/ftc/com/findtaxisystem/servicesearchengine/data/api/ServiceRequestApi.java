/*
 * Runs one asynchronous config request and reports every outcome through the caller's
 * BaseResponseNetwork. loadConfig checks connectivity, builds a fresh OkHttp client with the host
 * name check and socket factory from NetworkUtils, and posts the device report. An OkHttp callback
 * then parses and stores the reply before signalling. onFailure and onResponse run on an OkHttp
 * worker thread, not the main thread, so a listener that touches views must switch threads itself.
 */
package ftc.com.findtaxisystem.servicesearchengine.data.api;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.helpers.NetworkUtils;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicesearchengine.base.model.AllinConfigResponse;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseConfigAllinRequest;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import repository.AppDataRepository;

/**
 * Loads the search hub's config (the categories' texts, the default city) from the search server,
 * next to its Apps/getCities: POST {allinBase}Apps/getConfig with the device report and the token
 * as plain JSON. On code 200 the reply is kept in AppDataRepository (where the search forms read
 * it) and onSuccess(true) follows; 300 is an expired token; any other code an error with the
 * server's message. Every path ends with onFinish after onStart.
 */
public class ServiceRequestApi {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private final Context context;

    public ServiceRequestApi(Context context) {
        this.context = context;
    }

    public void loadConfig(final BaseResponseNetwork<Boolean> callback) {
        try {
            // onStart fires before any check, so every later branch, including the offline and
            // exception paths, ends in onFinish to balance it.
            callback.onStart();

            if (NetworkUtils.getConnectionType(context) == NetworkUtils.TYPE_NONE) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }

            String url = BaseConfig.getAllinBaseUrlWithApi(context) + "Apps/getConfig";
            // Each call gets a new client that retries on connection failure and allows 20 seconds
            // each for connect, write and read. A stalled server therefore reaches onFailure
            // instead of hanging.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getAllinBaseUrlNoProtocol(context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();

            RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, new BaseConfigAllinRequest(context).toString());
            httpClient.newCall(new Request.Builder()
                    .addHeader("Connection", "keep-alive")
                    .post(requestBody)
                    .url(url)
                    .build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The caller sees the generic connection message, not the IOException text.
                    call.cancel();
                    callback.onError(context.getString(R.string.err_connection));
                    callback.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            // The body is read and thrown away. HTTP error statuses get the same
                            // message as network failures, so the caller cannot tell the two
                            // apart.
                            response.body().string();
                            callback.onError(context.getString(R.string.err_connection));
                        } else {
                            String json = response.body().string();
                            response.body().close();
                            // An empty body makes Gson return null, and getCode then throws; the
                            // catch below turns that into err_connection.
                            AllinConfigResponse config = new Gson().fromJson(json, AllinConfigResponse.class);
                            if (config.getCode() == 200) {
                                // The raw reply text is stored before onSuccess fires, so a
                                // listener reacting to success can already read it from
                                // AppDataRepository.
                                new AppDataRepository(context).saveServicesConfig(json);
                                callback.onSuccess(true);
                            } else if (config.getCode() == 300) {
                                callback.onExpireToken();
                            } else {
                                callback.onError(config.getMsg());
                            }
                        }
                        // The shared end of the three code branches and the HTTP error branch.
                        callback.onFinish();
                    } catch (Exception e) {
                        // Parsing errors, such as a body that is not JSON, end here with the
                        // connection message.
                        callback.onError(context.getString(R.string.err_connection));
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception e) {
            // Failures while setting up the request, before enqueue, use the default error text
            // instead.
            callback.onError(context.getString(R.string.err_default));
            callback.onFinish();
        }
    }
}
