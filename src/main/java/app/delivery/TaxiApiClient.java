/*
 * Every public request repeats one pattern: onStart, a connection-type check, a request built with
 * apiRequest (bearer token) or plainly for the config, a fresh client from buildClient whose
 * hostname verifier is set for the target host, and an enqueued callback. Replies go to
 * ConfigCallback, which stores the config in AppPreferences, to the generic JsonCallback with a
 * per-call acceptance test, or to inline callbacks for the taxi list and the price.
 * reportLinkCount reads its counter from the config that ConfigCallback saved. activeCall is the
 * only mutable field and holds the taxi list request alone.
 */
package app.delivery;

import app.helpers.NetworkUtils;


import preferences.AppPreferences;

import app.storage.UserProfileStore;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseConfigRequest;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxiResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ConfigResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.LocationListRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.LocationListResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.PlaceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.PriceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.UpdateResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappLocationResponse;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client for the app's own config service and its taxi endpoints (taxi list, prices, address
 * names, version check, usage counter). It follows the contract of UserApi: onStart first, then
 * one of onErrorInternetConnection, onSuccess, onNoData or onError, then onFinish. Results arrive
 * on the HTTP library's callback thread.
 */
public class TaxiApiClient {

    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * The usage counter, as the flight controllers post it ("link/count" with a type).
     */
    public static final String URL_COUNTER = "http://counter.example/api1/link/count";

    private final Context context;

    /**
     * The taxi list request in flight. cancelActiveCall stops it.
     */
    private Call activeCall;

    public TaxiApiClient(Context context) {
        this.context = context;
    }

    /**
     * One client per request: retryOnConnectionFailure lets the HTTP library retry a failed
     * connection, and connect, read and write may each take up to 30 s. Callers pass the host of
     * the URL they request: the config host constant for the config URL, getBaseUrlNoProtocol for
     * the API URLs.
     */
    private OkHttpClient buildClient(String hostNoProtocol) {
        return new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .hostnameVerifier(NetworkUtils.getHostnameVerifier(hostNoProtocol))
                .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The token is read from UserProfileStore on every request, so a token saved after login is
     * used at once; the config requests don't use this builder and go out without it.
     */
    private Request.Builder apiRequest(String url) {
        return new Request.Builder()
                .addHeader("Authorization", "Bearer " + new UserProfileStore(context).getToken())
                .addHeader("Content-Type", "application/json")
                .url(url);
    }

    /**
     * The HTTP code goes into the error text, so a caller can tell a 404 from other failures.
     */
    private String httpError(Response response) {
        // Example: a 404 reply gives the errorNetwork text followed by " (404)".
        return String.format("%s (%d)", context.getString(R.string.errorNetwork), response.code());
    }

    /**
     * Posts the device and app details (BaseConfigRequest) to the config service and stores the
     * answer as the app's config. The listener gets true when a config with status 200 was stored,
     * else false. An HTTP failure reaches onError with its code in the text.
     */
    public void fetchConfigV4(final BaseResponseNetwork network) {
        try {
            network.onStart();

            // Connection type 0 is taken as offline: no request is sent and the listener gets
            // onErrorInternetConnection then onFinish. The same check opens every request method
            // below.
            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            // The device and app details go out as the JSON text that BaseConfigRequest.toString()
            // gives.
            RequestBody body = RequestBody.create(jsonMediaType, new BaseConfigRequest(context).toString());

            // No Authorization header, unlike the API requests built by apiRequest.
            Request request = new Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .url(BaseConfig.BASE_CONFIG_URL)
                    .post(body)
                    .build();

            // Verified against the config service host constant, not the API host used by the
            // other requests.
            buildClient(BaseConfig.BASE_CONFIG_URL_SERVICE360_NO_PROTOCOL).newCall(request).enqueue(new ConfigCallback(network));
        } catch (Exception ex) {
            // Reached on failures before the request is sent, e.g. while building the body or the
            // client.
            network.onError(context.getString(R.string.errorNetwork));
            network.onFinish();
        }
    }

    /**
     * The older form of the config request: the same details as query parameters of a GET to the
     * config URL. The answer is handled as in fetchConfigV4.
     */
    public void fetchConfig(final BaseResponseNetwork network) {
        try {
            network.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            // HttpUrl.get throws on a malformed URL, which ends in the catch below as
            // errorNetwork.
            HttpUrl.Builder url = HttpUrl.get(BaseConfig.BASE_CONFIG_URL).newBuilder();
            // Gson turns the details into a JSON object whose top-level fields each become one
            // query parameter, e.g. a field a holding 1 gives a=1; null fields are left out by
            // Gson's default. A field holding an object or array makes getAsString throw, which
            // fails the whole request with errorNetwork.
            JsonObject details = new Gson().toJsonTree(new BaseConfigRequest(context)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : details.entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue().getAsString());
            }

            Request request = new Request.Builder()
                    .url(url.build())
                    .get()
                    .build();

            buildClient(BaseConfig.BASE_CONFIG_URL_SERVICE360_NO_PROTOCOL).newCall(request).enqueue(new ConfigCallback(network));
        } catch (Exception ex) {
            network.onError(context.getString(R.string.errorNetwork));
            network.onFinish();
        }
    }

    /**
     * Reply handler shared by fetchConfigV4 and fetchConfig, so both requests end the same way.
     */
    private class ConfigCallback implements Callback {

        private final BaseResponseNetwork network;

        ConfigCallback(BaseResponseNetwork network) {
            this.network = network;
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                if (!response.isSuccessful()) {
                    network.onError(httpError(response));
                } else {
                    String resJson = response.body().string();
                    response.body().close();

                    ConfigResponse config = new Gson().fromJson(resJson, ConfigResponse.class);
                    // The raw reply text is stored, not a re-serialized ConfigResponse, so fields
                    // that ConfigResponse lacks are kept too.
                    if (config != null && config.getStatus() == 200) {
                        // Stored before the listener hears of it, so the next screen reads it.
                        new AppPreferences(context).setConfig(resJson);
                        network.onSuccess(true);
                    } else {
                        // A well-formed reply with another status, or a null parse result, still
                        // reaches onSuccess, with false; only HTTP and parse failures reach
                        // onError.
                        network.onSuccess(false);
                    }
                }
                network.onFinish();
            } catch (Exception ex) {
                // Reached on a missing or unparsable body, or when storing the config throws.
                network.onError(context.getString(R.string.errorNetwork));
                network.onFinish();
            }
        }

        @Override
        public void onFailure(Call call, IOException ex) {
            // No HTTP code exists here, so the plain errorNetwork text is sent.
            call.cancel();
            network.onError(context.getString(R.string.errorNetwork));
            network.onFinish();
        }
    }

    /**
     * Parses a successful answer as the given type: the listener gets it when accept holds, else
     * onNoData; an HTTP failure reaches onError with its code in the text.
     */
    private class JsonCallback<T> implements Callback {
        /**
         * The class Gson parses a 2xx body into.
         */
        private final Class<T> type;
        /**
         * Decides whether a parsed reply counts as data; it must handle null, which fromJson can
         * return.
         */
        private final Predicate<T> accept;
        private final BaseResponseNetwork network;

        JsonCallback(Class<T> type, Predicate<T> accept, BaseResponseNetwork network) {
            this.type = type;
            this.accept = accept;
            this.network = network;
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                if (!response.isSuccessful()) {
                    network.onError(httpError(response));
                } else {
                    String resJson = response.body().string();
                    response.body().close();

                    T res = new Gson().fromJson(resJson, type);
                    // Example: with checkVersion's test update != null, a parsed null reply goes
                    // to onNoData and any object to onSuccess.
                    if (accept.test(res)) {
                        network.onSuccess(res);
                    } else {
                        // onNoData always gets an empty message from this callback.
                        network.onNoData("");
                    }
                }
                network.onFinish();
            } catch (Exception ex) {
                // Reached when the body is missing or not valid JSON for type, or when accept or a
                // listener method throws.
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
    }

    /**
     * Asks for the newest app version. The listener gets the UpdateResponse as answered.
     */
    public void checkVersion(final BaseResponseNetwork network) {
        try {
            network.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "taxi/version";
            Request request = apiRequest(url).get().build();

            // Any non-null UpdateResponse is passed on; its contents are not checked here.
            buildClient(BaseConfig.getBaseUrlNoProtocol(context)).newCall(request).enqueue(new JsonCallback<>(UpdateResponse.class, update -> update != null, network));
        } catch (Exception ex) {
            network.onError(context.getString(R.string.errorNetwork));
            network.onFinish();
        }
    }

    /**
     * Lists the taxi services that serve the origin. The listener gets the CheckTaxiResponse when
     * its code is 1. Only the newest list request is kept for cancelActiveCall.
     */
    public void fetchTaxiList(final LatLng origin, final BaseResponseNetwork network) {
        try {
            network.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            // The origin goes into the path as Java prints a double, e.g. (35.7, 51.4) gives
            // taxi/checktaxi/35.7/51.4.
            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "taxi/checktaxi/" + origin.latitude + "/" + origin.longitude;
            Request request = apiRequest(url).get().build();

            // The earlier list request is cancelled first, so only the newest reply reaches a
            // listener; the earlier listener sees onFinish without an error.
            cancelActiveCall();
            // Stored before enqueue so that cancelActiveCall can reach the request while it runs.
            activeCall = buildClient(BaseConfig.getBaseUrlNoProtocol(context)).newCall(request);
            activeCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            network.onError(httpError(response));
                        } else {
                            String resJson = response.body().string();
                            response.body().close();

                            CheckTaxiResponse res = new Gson().fromJson(resJson, CheckTaxiResponse.class);
                            // Unlike JsonCallback, a reply with another code or no list is an
                            // error, not onNoData. Example: code 0 gives onError with
                            // errorNetwork.
                            if (res != null && res.getCode() == 1 && res.getTaxiList() != null) {
                                network.onSuccess(res);
                            } else {
                                network.onError(context.getString(R.string.errorNetwork));
                            }
                        }
                        network.onFinish();
                    } catch (Exception ex) {
                        network.onError(context.getString(R.string.errorNetwork));
                        network.onFinish();
                    }
                }

                @Override
                public void onFailure(Call call, IOException ex) {
                    // A request stopped by cancelActiveCall is no error for the listener.
                    if (!call.isCanceled()) {
                        network.onError(context.getString(R.string.errorNetwork));
                    }
                    network.onFinish();
                }
            });
        } catch (Exception ex) {
            network.onError(context.getString(R.string.errorNetwork));
            network.onFinish();
        }
    }

    /**
     * Stops the taxi list request in flight, if any.
     */
    public void cancelActiveCall() {
        // Only the taxi list request is kept here, so other requests can't be stopped. Clearing
        // the field makes a second call a no-op, and any exception from cancel is swallowed.
        try {
            if (activeCall != null) {
                activeCall.cancel();
                activeCall = null;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Prices a ride of one service (its English child name and Persian name) from origin to
     * destination, with an optional extra stop. The listener gets the PriceResponse, or null when
     * the answer holds no price.
     */
    public void fetchPrice(final String type, final String name, final LatLng origin, final LatLng destination, final LatLng extra, final BaseResponseNetwork network) {
        try {
            network.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "taxi/cost";

            // Body shape: type and name, then origin and destination as lat/lng objects from
            // toJson; extra is added only when given.
            JsonObject req = new JsonObject();
            req.addProperty("type", type);
            req.addProperty("name", name);
            req.add("origin", toJson(origin));
            req.add("destination", toJson(destination));
            if (extra != null) {
                req.add("extra", toJson(extra));
            }
            RequestBody body = RequestBody.create(jsonMediaType, req.toString());

            Request request = apiRequest(url).post(body).build();

            buildClient(BaseConfig.getBaseUrlNoProtocol(context)).newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            network.onError(httpError(response));
                        } else {
                            String resJson = response.body().string();
                            response.body().close();

                            PriceResponse price = new Gson().fromJson(resJson, PriceResponse.class);
                            // An empty price string sends onSuccess(null), not onNoData; if
                            // getPrice returns null, length() throws and the catch reports
                            // errorNetwork.
                            network.onSuccess(price != null && price.getPrice().length() > 0 ? price : null);
                        }
                        network.onFinish();
                    } catch (Exception ex) {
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

    /**
     * Coordinates go out as JSON numbers, e.g. lat 35.7 gives "lat":35.7.
     */
    private static JsonObject toJson(LatLng point) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", point.latitude);
        o.addProperty("lng", point.longitude);
        return o;
    }

    /**
     * Asks for the address names of a group of points. The listener gets the LocationListResponse
     * when its code is 1.
     */
    public void fetchLocationNameGroup(final LocationListRequest req, final BaseResponseNetwork network) {
        try {
            network.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "taxi/locationname";
            // The request's own toString is sent as the body.
            RequestBody body = RequestBody.create(jsonMediaType, req.toString());
            Request request = apiRequest(url).post(body).build();

            // Only code 1 counts as data; any other code reaches onNoData.
            buildClient(BaseConfig.getBaseUrlNoProtocol(context)).newCall(request).enqueue(new JsonCallback<>(LocationListResponse.class, res -> res != null && res.getCode() == 1, network));
        } catch (Exception ex) {
            network.onError(context.getString(R.string.errorNetwork));
            network.onFinish();
        }
    }

    /**
     * Searches places by name around a point. The listener gets the predictions
     * (SnappLocationResponse) when the status is "OK".
     */
    public void searchSnappPlaces(String input, String lat, String lng, final BaseResponseNetwork network) {
        // The status must be exactly "OK"; the comparison is case-sensitive.
        searchPlace("taxi/searchplace", input, lat, lng, new JsonCallback<>(SnappLocationResponse.class,
                res -> res != null && "OK".equals(res.getStatus()), network), network);
    }

    /**
     * The second place search. The listener gets the places (PlaceResponse) when the list is
     * not empty.
     */
    public void searchPlaces(String input, String lat, String lng, final BaseResponseNetwork network) {
        // A null or empty place list reaches onNoData.
        searchPlace("taxi/getlatlng", input, lat, lng, new JsonCallback<>(PlaceResponse.class,
                res -> res != null && res.getPlaceList() != null && res.getPlaceList().size() > 0, network), network);
    }

    /**
     * Shared by both searches: the caller builds the JsonCallback, and network is passed again for
     * onStart, the offline check and errors raised before sending. The body holds input, lat and
     * lng, with lat and lng sent as the strings given, not as numbers.
     */
    private void searchPlace(String path, String input, String lat, String lng, final Callback callback, final BaseResponseNetwork network) {
        try {
            network.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            JsonObject req = new JsonObject();
            req.addProperty("input", input);
            req.addProperty("lat", lat);
            req.addProperty("lng", lng);
            RequestBody body = RequestBody.create(jsonMediaType, req.toString());
            Request request = apiRequest(BaseConfig.getBaseUrlApiByHttps(context) + path).post(body).build();

            buildClient(BaseConfig.getBaseUrlNoProtocol(context)).newCall(request).enqueue(callback);
        } catch (Exception ex) {
            network.onError(context.getString(R.string.errorNetwork));
            network.onFinish();
        }
    }

    /**
     * Fire-and-forget usage ping for a taxi map run, as the flight controllers send theirs: posts
     * {"type":"TAXI"} to the counter. Skipped when the config's counter is 0 or the device is
     * offline; the answer and any failure are ignored.
     */
    public void reportLinkCount() {
        // No listener: nothing is reported to the caller, and there is no onStart or onFinish.
        try {
            // Any exception, e.g. while reading the config, ends the method quietly through the
            // catch below.
            if (new AppPreferences(context).getConfig().getCounter() == 0) return;
            if (NetworkUtils.getConnectionType(context) == 0) return;

            // Built apart from buildClient, with shorter 10 s timeouts for connect, write and
            // read.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();

            JsonObject req = new JsonObject();
            req.addProperty("type", "TAXI");
            RequestBody body = RequestBody.create(jsonMediaType, req.toString());

            // No Authorization header is sent to the counter.
            client.newCall(new Request.Builder()
                    .url(URL_COUNTER)
                    .post(body)
                    .build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException ex) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the unread response frees its connection; the answer itself is
                    // ignored.
                    response.close();
                }
            });
        } catch (Exception ignore) {
        }
    }
}
