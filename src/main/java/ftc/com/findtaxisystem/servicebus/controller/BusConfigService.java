/*
 * Sends the bus search screens' requests, each over a new OkHttp client. getCity depends on the
 * config that ServicesBusController.getConfig stored in BusWarehouse: it serves cached cities
 * while the config's city_version is not newer than the stored version, and downloads from
 * city_url otherwise. search and get report the result through the callback, and every callback
 * path ends with onFinish. clickCounter reports nothing.
 */
package ftc.com.findtaxisystem.servicebus.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

import app.helpers.NetworkUtils;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicebus.database.BusWarehouse;
import ftc.com.findtaxisystem.servicebus.model.BaseUrlBus;
import ftc.com.findtaxisystem.servicebus.model.BusConfigResponse;
import ftc.com.findtaxisystem.servicebus.model.BusRequest;
import ftc.com.findtaxisystem.servicebus.model.BusResponse;
import ftc.com.findtaxisystem.servicebus.model.CityBus;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Bus requests of the search screens: the visit counter, the city list (cached in BusWarehouse by
 * the config's city_version), the bus search at the seller's site and plain GETs such as the
 * seller redirect. Every path ends with onFinish; results arrive on OkHttp's thread.
 */
public class BusConfigService {

    /**
     * METHOD_COUNTER is appended to the counter host; METHOD_SEARCH is appended to
     * BaseUrlBus.BASE_URL.
     */
    public static final String METHOD_COUNTER = "link/count";
    public static final String METHOD_SEARCH = "bus/search";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Context context;

    public BusConfigService(Context context) {
        this.context = context;
    }

    /**
     * Builds a new client per request with one value for all three timeouts: 10 seconds for the
     * counter and cities, 30 for search and get.
     */
    private OkHttpClient client(int seconds) {
        return new OkHttpClient.Builder()
                .connectTimeout(seconds, TimeUnit.SECONDS)
                .writeTimeout(seconds, TimeUnit.SECONDS)
                .readTimeout(seconds, TimeUnit.SECONDS)
                .build();
    }

    /** Fire-and-forget count of a visit to the bus search; failures are ignored. */
    public void clickCounter() {
        try {
            // A status of 0 is treated as offline. The visit is then dropped silently, with no
            // callback.
            if (NetworkUtils.getConnectivityStatus(context) == 0) return;
            JsonObject object = new JsonObject();
            // The body sent is {"type":"DOMESTIC_BUS"}.
            object.addProperty("type", "DOMESTIC_BUS");
            client(10).newCall(new Request.Builder()
                    .url("http://counter.example/api1/" + METHOD_COUNTER)
                    .post(RequestBody.create(JSON, object.toString()))
                    .build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The body is never read; closing the response releases its connection.
                    response.close();
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * The cities stored for the config's city_version, or else the list at the config's city_url
     * (a JSON array of cities), which is then stored with its version.
     */
    public void getCity(final BaseResponseNetwork<ArrayList<CityBus>> callback) {
        try {
            // onStart comes before the cache check, so a cached answer is still bracketed by
            // onStart and onFinish.
            callback.onStart();
            final BusWarehouse warehouse = new BusWarehouse(context);
            // This is the config stored by ServicesBusController.getConfig. Until that has
            // succeeded, config is null.
            BusConfigResponse config = warehouse.getConfig();
            ArrayList<CityBus> stored = warehouse.getCity();
            // The cache is used only when the config exists, its city_version is not above the
            // stored version, and at least one city is stored. For example, config version 3 with
            // stored version 3 and 40 cities returns those 40 cities with no request; config
            // version 4 downloads the list again.
            if (config != null && config.getCity_version() <= warehouse.getCurrentVersionCity()
                    && stored != null && stored.size() > 0) {
                callback.onSuccess(stored);
                callback.onFinish();
                return;
            }
            // The offline check comes after the cache, so cached cities still work without a
            // connection.
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            // With no stored config, reading city_url throws; the outer catch then reports
            // msgErrorNoService.
            client(10).newCall(new Request.Builder().url(config.getCity_url()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    callback.onError(context.getString(R.string.msgErrorNoService));
                    callback.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The body is read before the success check. A non-2xx reply gives null
                        // cities and so an error.
                        String json = response.body().string();
                        CityBus[] cities = response.isSuccessful() ? new Gson().fromJson(json, CityBus[].class) : null;
                        if (cities != null && cities.length > 0) {
                            // The raw JSON is stored and the version recorded. The list is then
                            // read back from the warehouse, so the caller gets the stored
                            // ArrayList rather than the parsed array.
                            warehouse.setCity(json);
                            warehouse.setCurrentVersionCity();
                            callback.onSuccess(warehouse.getCity());
                        } else {
                            // An empty array or a failed reply leaves the store unchanged, so the
                            // next call tries the download again.
                            callback.onError(context.getString(R.string.msgErrorNoService));
                        }
                        callback.onFinish();
                    } catch (Exception e) {
                        callback.onError(context.getString(R.string.msgErrorNoService));
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception e) {
            callback.onError(context.getString(R.string.msgErrorNoService));
            callback.onFinish();
        }
    }

    /** Buses from origin to destination on the request's Gregorian departure date. */
    public void search(BusRequest request, final BaseResponseNetwork<BusResponse> callback) {
        try {
            callback.onStart();
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            // The query values are encoded by the HttpUrl builder. If the base URL does not parse,
            // newBuilder throws and the outer catch reports the error.
            HttpUrl url = HttpUrl.parse(BaseUrlBus.BASE_URL + METHOD_SEARCH).newBuilder()
                    .addQueryParameter("origin", request.getSource())
                    .addQueryParameter("destination", request.getDestination())
                    .addQueryParameter("date", request.getDepartureGo())
                    .build();
            client(30).newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    callback.onError(context.getString(R.string.msgErrorNoService));
                    callback.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String json = response.body().string();
                        // A non-2xx reply becomes null and goes to onError. A reply with no items
                        // goes to onNoData with the same message.
                        BusResponse busResponse = response.isSuccessful() ? new Gson().fromJson(json, BusResponse.class) : null;
                        if (busResponse == null) {
                            callback.onError(context.getString(R.string.msgErrorNoService));
                        } else if (busResponse.getItems() == null || busResponse.getItems().size() == 0) {
                            callback.onNoData(context.getString(R.string.msgErrorNoService));
                        } else {
                            callback.onSuccess(busResponse);
                        }
                        callback.onFinish();
                    } catch (Exception e) {
                        callback.onError(context.getString(R.string.msgErrorNoService));
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception e) {
            callback.onError(context.getString(R.string.msgErrorNoService));
            callback.onFinish();
        }
    }

    /** GETs the url; a non-empty reply body is the result (the seller page for a redirect). */
    public void get(String url, final BaseResponseNetwork<String> callback) {
        try {
            callback.onStart();
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            // Any URL is fetched with a 30-second timeout and no extra headers.
            client(30).newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    callback.onError(context.getString(R.string.msgErrorLoadDataTryAgain));
                    callback.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The body is trimmed, so a reply that is only whitespace counts as empty
                        // and is reported as an error.
                        String body = response.body().string().trim();
                        if (response.isSuccessful() && body.length() > 0) callback.onSuccess(body);
                        else callback.onError(context.getString(R.string.msgErrorLoadDataTryAgain));
                        callback.onFinish();
                    } catch (Exception e) {
                        callback.onError(context.getString(R.string.msgErrorLoadDataTryAgain));
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception e) {
            callback.onError(context.getString(R.string.msgErrorLoadDataTryAgain));
            callback.onFinish();
        }
    }
}
