/*
 * Every request here uses a fresh OkHttpClient and is enqueued, so callbacks run on OkHttp's
 * thread, and callers must switch threads for UI work. Four calls share post, which checks
 * connectivity, POSTs to the API base url plus a method path, unwraps the envelope, and hands data
 * to a Reply that converts it for the typed callback. The city list and the redirect use plain
 * GETs with their own checks. The counter posts with no callback at all.
 */
package ftc.com.findtaxisystem.servicetrain.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.helpers.NetworkUtils;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForRequestData;
import ftc.com.findtaxisystem.servicesearchengine.base.model.GetServiceForResponseData;
import ftc.com.findtaxisystem.servicetrain.database.TrainWarehouse;
import ftc.com.findtaxisystem.servicetrain.model.CityTrain;
import ftc.com.findtaxisystem.servicetrain.model.SearchTrainRequest;
import ftc.com.findtaxisystem.servicetrain.model.TrainConfigResponse;
import ftc.com.findtaxisystem.servicetrain.model.direct.TrainSearchData;
import ftc.com.findtaxisystem.servicetrain.model.direct.TrainSearchRequest;
import ftc.com.findtaxisystem.servicetrain.model.direct.TrainStationData;
import ftc.com.findtaxisystem.servicetrain.model.raja.RajaTrainResponseItem;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Train requests of the search screens: the visit counter, the city list (cached in
 * TrainWarehouse by the config's city_version), the provider call the server describes for a
 * search, the translation of the provider's raw reply into train rows, and the seller redirect.
 * The search and translate replies are {code, msg, data}: 200 or 100 is success, 300 an expired
 * token. Every path ends with onFinish; results arrive on OkHttp's thread.
 */
public class TrainDataLoader {

    /**
     * This path goes to the counter host, not to BaseConfig's API base url.
     */
    public static final String METHOD_COUNTER = "link/count";
    /**
     * The paths below are appended to BaseConfig.getBaseUrlApi, and their trailing slashes are
     * part of the path sent.
     */
    public static final String METHOD_SEARCH = "train/search/";
    public static final String METHOD_TRANSLATE = "train/translate/";
    public static final String METHOD_DIRECT_STATIONS = "train/direct/stations";
    public static final String METHOD_DIRECT_SEARCH = "train/direct/search";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Context context;

    public TrainDataLoader(Context context) {
        this.context = context;
    }

    /**
     * Uses one timeout for connect, write and read: 10 s for the counter and the cities, 30 s for
     * the redirect, 40 s for post.
     */
    private OkHttpClient client(int seconds) {
        return new OkHttpClient.Builder()
                .connectTimeout(seconds, TimeUnit.SECONDS)
                .writeTimeout(seconds, TimeUnit.SECONDS)
                .readTimeout(seconds, TimeUnit.SECONDS)
                .build();
    }

    /** Fire-and-forget count of a visit to the train search; failures are ignored. */
    public void sendClickCounter() {
        try {
            // When offline, nothing is sent, and there is no callback to tell.
            if (NetworkUtils.getConnectivityStatus(context) == 0) return;
            JsonObject object = new JsonObject();
            object.addProperty("type", "DOMESTIC_TRAIN");
            client(10).newCall(new Request.Builder()
                    .url("http://counter.example/api1/" + METHOD_COUNTER)
                    .post(RequestBody.create(JSON, object.toString()))
                    .build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the body releases the connection; the reply content is never read.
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
    public void getCityTrain(final BaseResponseNetwork<ArrayList<CityTrain>> callback) {
        try {
            callback.onStart();
            final TrainWarehouse warehouse = new TrainWarehouse(context);
            TrainConfigResponse config = warehouse.getConfig();
            ArrayList<CityTrain> stored = warehouse.getCity();
            // The cache is used only when a config is stored, its city_version is not newer than
            // the stored version, and the stored list is non-empty. For example, a config
            // city_version of 4 with a stored version of 4 serves the cache, while 5 fetches
            // again.
            if (config != null && config.getCity_version() <= warehouse.getCurrentVersionCity()
                    && stored != null && stored.size() > 0) {
                callback.onSuccess(stored);
                callback.onFinish();
                return;
            }
            // Checked after the cache, so stored cities are still served offline.
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            // The url comes from the stored config; when no config is stored, this call throws and
            // the outer catch reports msgErrorNoService.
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
                        // The body is read before the status test, so the response is consumed
                        // either way.
                        String json = response.body().string();
                        // A non-2xx status or a JSON null gives null cities, which leads to
                        // onError.
                        CityTrain[] cities = response.isSuccessful() ? new Gson().fromJson(json, CityTrain[].class) : null;
                        if (cities != null && cities.length > 0) {
                            // The raw array text is stored, setCurrentVersionCity marks the stored
                            // version, and the list returned is read back from storage, so the
                            // caller gets what TrainWarehouse parses.
                            warehouse.setCity(json);
                            warehouse.setCurrentVersionCity();
                            callback.onSuccess(warehouse.getCity());
                        } else {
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

    /** Asks the server which provider call answers this search. */
    public void getServiceTrain(SearchTrainRequest request, final BaseResponseNetwork<GetServiceForRequestData> callback) {
        // The body is whatever request.toString() returns, unlike searchDirect, which serializes
        // with Gson directly.
        post(METHOD_SEARCH, request.toString(), new Reply() {
            @Override
            public void onData(JsonElement data) {
                // An absent or JSON-null data gives onSuccess(null), so callers must handle a null
                // service.
                callback.onSuccess(data == null || data.isJsonNull() ? null
                        : new Gson().fromJson(data, GetServiceForRequestData.class));
            }
        }, callback);
    }

    /** Has the server turn the provider's raw reply into train rows. */
    public void translateTrainJson(GetServiceForResponseData data, final BaseResponseNetwork<ArrayList<RajaTrainResponseItem>> callback) {
        JsonObject body = new JsonObject();
        // A missing requestData sends serviceName as JSON null, since addProperty with a null
        // string writes a null value.
        body.addProperty("serviceName", data.getRequestData() == null ? null : data.getRequestData().getServiceName());
        body.addProperty("searchType", data.getSearchType());
        // response is the provider's raw reply text, sent as one string field for the server to
        // parse.
        body.addProperty("response", data.getResponse());
        post(METHOD_TRANSLATE, body.toString(), new Reply() {
            @Override
            public void onData(JsonElement items) {
                // A data that is absent or not an array becomes an empty list, which ends in
                // onNoData rather than onError.
                ArrayList<RajaTrainResponseItem> list = items == null || !items.isJsonArray() ? new ArrayList<>()
                        : new Gson().<ArrayList<RajaTrainResponseItem>>fromJson(items, new TypeToken<ArrayList<RajaTrainResponseItem>>() {
                }.getType());
                if (list.size() > 0) callback.onSuccess(list);
                else callback.onNoData(context.getString(R.string.msgErrorNoService));
            }
        }, callback);
    }

    /** Loads the direct search's station list and stores it for TrainStationSearcher. */
    public void getStations(final BaseResponseNetwork<ArrayList<TrainStationData>> callback) {
        post(METHOD_DIRECT_STATIONS, "{}", new Reply() {
            @Override
            public void onData(JsonElement items) {
                ArrayList<TrainStationData> list = items == null || !items.isJsonArray() ? new ArrayList<>()
                        : new Gson().<ArrayList<TrainStationData>>fromJson(items, new TypeToken<ArrayList<TrainStationData>>() {
                }.getType());
                // The list is stored even when empty, replacing any earlier stations; unlike the
                // search lists, an empty result still reaches onSuccess.
                new TrainWarehouse(context).setStations(new Gson().toJson(list));
                callback.onSuccess(list);
            }
        }, callback);
    }

    /** The trains between the request's stations on its date. */
    public void searchDirect(TrainSearchRequest request, final BaseResponseNetwork<ArrayList<TrainSearchData>> callback) {
        post(METHOD_DIRECT_SEARCH, new Gson().toJson(request), new Reply() {
            @Override
            public void onData(JsonElement items) {
                ArrayList<TrainSearchData> list = items == null || !items.isJsonArray() ? new ArrayList<>()
                        : new Gson().<ArrayList<TrainSearchData>>fromJson(items, new TypeToken<ArrayList<TrainSearchData>>() {
                }.getType());
                // An empty result, absent data included, calls onNoData with the generic message.
                if (list.size() > 0) callback.onSuccess(list);
                else callback.onNoData(context.getString(R.string.msgErrorNoService));
            }
        }, callback);
    }

    /** GETs the redirect url; the reply body is the seller page to open. */
    public void getRedirectUrl(String url, final BaseResponseNetwork<String> callback) {
        try {
            callback.onStart();
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            // A GET with a 30 s timeout: the url is used as given, not joined to the API base.
            client(30).newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    // Redirect errors use msgErrorLoadDataTryAgain instead of the search or
                    // service error texts.
                    callback.onError(context.getString(R.string.msgErrorLoadDataTryAgain));
                    callback.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // trim drops surrounding whitespace, so a blank body counts as a failure.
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

    /**
     * Receives the envelope's data only on code 200 or 100; each caller turns it into its own type
     * and calls onSuccess or onNoData.
     */
    private interface Reply {
        void onData(JsonElement data);
    }

    private void post(String method, String json, final Reply reply, final BaseResponseNetwork<?> callback) {
        try {
            // onStart is called here, so the public methods that use post must not call it
            // themselves.
            callback.onStart();
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                callback.onErrorInternetConnection();
                callback.onFinish();
                return;
            }
            client(40).newCall(new Request.Builder()
                    .url(BaseConfig.getBaseUrlApi(context) + method)
                    .post(RequestBody.create(JSON, json))
                    .build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    callback.onError(context.getString(R.string.error_search));
                    callback.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            // The unused body is read so that it is consumed and closed before the
                            // error is reported.
                            response.body().string();
                            callback.onError(context.getString(R.string.error_search));
                        } else {
                            JsonObject object = JsonParser.parseString(response.body().string()).getAsJsonObject();
                            // A missing code reads as 0 and so falls through to the msg branch; a
                            // non-numeric code throws and lands in the catch.
                            int code = object.has("code") ? object.get("code").getAsInt() : 0;
                            if (code == 200 || code == 100) {
                                // When data is absent, onData gets null, and each Reply body
                                // handles that case.
                                reply.onData(object.get("data"));
                            } else if (code == 300) {
                                // Code 300 reports an expired token with no message, and onFinish
                                // still follows.
                                callback.onExpireToken();
                            } else {
                                // The server's msg is shown when present, otherwise the generic
                                // error_search text; for example, code 500 with msg "x" reports
                                // "x".
                                callback.onError(object.has("msg") ? object.get("msg").getAsString() : context.getString(R.string.error_search));
                            }
                        }
                        callback.onFinish();
                    } catch (Exception e) {
                        // Non-object JSON, a code of the wrong type, or an exception thrown inside
                        // onData all end here as error_search.
                        callback.onError(context.getString(R.string.error_search));
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception e) {
            callback.onError(context.getString(R.string.error_search));
            callback.onFinish();
        }
    }
}
