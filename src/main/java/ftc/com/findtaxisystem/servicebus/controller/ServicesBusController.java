/*
 * Fetches the bus service config by posting the app's version code and "android". A reply is
 * accepted when it parses and has a type. The raw JSON is then stored in BusWarehouse before
 * onSuccess, which is where BusConfigService.getCity later reads city_url and city_version. Every
 * path ends with onFinish.
 */
package ftc.com.findtaxisystem.servicebus.controller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.helpers.NetworkUtils;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicebus.database.BusWarehouse;
import ftc.com.findtaxisystem.servicebus.model.BusConfigResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Loads the bus service config (seller sites, commission, city list url and version, support)
 * and keeps it in BusWarehouse. Results arrive on OkHttp's thread.
 */
public class ServicesBusController {

    /**
     * Appended to BaseConfig.getBaseUrlApi, not to the HTTPS base that ChargeApi uses.
     */
    public static final String METHOD_GET_CONFIG = "bus/service/";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Context context;
    /**
     * Stays 1 if the package lookup in the constructor fails.
     */
    private int versionCode = 1;

    public ServicesBusController(Context context) {
        this.context = context;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public void getConfig(final BaseResponseNetwork<BusConfigResponse> serviceBaseResponseNetwork) {
        try {
            // onStart comes before the connectivity check, so an offline call still gets the
            // onStart and onFinish pair.
            serviceBaseResponseNetwork.onStart();
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();
                serviceBaseResponseNetwork.onFinish();
                return;
            }
            // The body looks like {"version":12,"os":"android"}. If put throws, the outer catch
            // reports msgErrorNoService.
            JSONObject object = new JSONObject();
            object.put("version", versionCode);
            object.put("os", "android");
            RequestBody body = RequestBody.create(JSON, object.toString());

            // A new client per call with 10-second connect, write and read timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder()
                    .url(BaseConfig.getBaseUrlApi(context) + METHOD_GET_CONFIG)
                    .post(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
                    serviceBaseResponseNetwork.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A non-2xx reply is reported without reading its body.
                        if (!response.isSuccessful()) {
                            serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
                        } else {
                            String json = response.body().string();
                            BusConfigResponse config = new Gson().fromJson(json, BusConfigResponse.class);
                            // A missing type counts as an invalid config. Nothing is stored then,
                            // so the previous config stays in BusWarehouse.
                            if (config != null && config.getType() != null) {
                                // The raw JSON is stored, not the parsed object, so fields of the
                                // reply that BusConfigResponse lacks are kept too.
                                new BusWarehouse(context).setConfig(json);
                                serviceBaseResponseNetwork.onSuccess(config);
                            } else {
                                serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
                            }
                        }
                        // Reached after every branch, so each request gets exactly one onFinish.
                        serviceBaseResponseNetwork.onFinish();
                    } catch (Exception ex) {
                        // A parse failure, or an exception from the callback itself, ends here; in
                        // the second case onError may follow onSuccess.
                        serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
                        serviceBaseResponseNetwork.onFinish();
                    }
                }
            });
        } catch (Exception e) {
            serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
            serviceBaseResponseNetwork.onFinish();
        }
    }
}
