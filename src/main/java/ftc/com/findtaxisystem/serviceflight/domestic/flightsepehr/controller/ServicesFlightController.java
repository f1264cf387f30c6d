/*
 * Calls the domestic flight web service over HTTP: a grouped flight search, a lookup of minimum
 * prices by day, a fetch of a link from any URL, and a usage counter that runs in the background.
 * The base URL and Host header are read from the stored flight config once, in the constructor, so
 * a running instance never sees later config changes. Each request method reports through a
 * BaseResponseNetwork: onStart first, then onErrorInternetConnection, onError or onSuccess, and
 * onFinish after each of these. Results of enqueued calls arrive on an OkHttp worker thread, not
 * the caller's thread. Search results have flights with no items removed, and each remaining
 * flight gets a commission looked up by airline in the config.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.controller;

import android.content.Context;
import android.net.Uri;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.R;
import app.helpers.NetworkUtils;
import ftc.com.findtaxisystem.baseapp.model.BaseComission;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.serviceflight.domestic.database.FlightWarehouse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.FlightConfigResponse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.DayPriceRequest;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.DayPriceResponse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.DomesticFlight;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.DomesticFlightResponse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightItem;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.DataBase.UserWarehouse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ServicesFlightController {
    /**
     * Unlike the other paths, this one is joined to a fixed counter host in clickSearch, not to
     * the configured url.
     */
    public static final String METHOD_COUNTER = "link/count";
    /**
     * Appended to the configured url; the serialized FlightRequest goes in the str query
     * parameter.
     */
    public static final String METHOD_GET_FLIGHT = "/Flight/FlightSearchGrouped";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT = MediaType.parse("text/plain");
    /**
     * Compared, ignoring case, with the type of a flight's first item to choose which commission
     * list getMaxComissions searches.
     */
    public static final String SINGLE_SUPPLIER_FLIGHT = "SINGLE_SUPPLIER_FLIGHT";
    public static final String METHOD_GET_MIN_PRICE="/flightmonthhistory/SetFlightMonthHistory";
    private Context context;
    private int versionCode = 1;
    private String url, host;
    /**
     * Only searchFlight stores its call here, so cancel() reaches the most recent search and
     * nothing else. A second search replaces the first search's call in this field.
     */
    private Call call, callSearch;


    public ServicesFlightController(Context context) {
        this.context = context;
        // Reading the config here fixes url and host for the object's lifetime, so every request
        // method depends on the config already being stored.
        FlightConfigResponse flightConfigResponse = new FlightWarehouse(context).getConfig();
        this.url = flightConfigResponse.getUrl_api();
        this.host = flightConfigResponse.getHost();

        try {
            // If the package lookup fails, versionCode keeps its default of 1.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Stops a search that is still pending. If the call has already finished, or no search was
     * ever made, this does nothing.
     */
    public void cancel() {
        if (call != null) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }


    }

    public void searchFlight(FlightRequest flightRequest, final BaseResponseNetwork<DomesticFlightResponse> serviceBaseResponseNetwork) {
        try {
            serviceBaseResponseNetwork.onStart();
            // A connectivity status of 0 counts as offline, and the method ends without sending a
            // request.
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();
                serviceBaseResponseNetwork.onFinish();
                return;
            }

            // Whatever FlightRequest.toString() returns becomes the str query value, percent-encoded.
            String link = url + METHOD_GET_FLIGHT
                    + "?str=" + Uri.encode(flightRequest.toString());

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            // The Host header comes from the config rather than from the url. So the request can
            // go to one address while naming a different virtual host.
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .addHeader("Host", host)
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/3.2.0")
                    .url(link)
                    .build();

            // The call is saved before it is enqueued, so cancel() can reach it while the request
            // is in flight.
            call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException errorMessage) {
                    call.cancel();
                    serviceBaseResponseNetwork.onError("");
                    serviceBaseResponseNetwork.onFinish();

                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            serviceBaseResponseNetwork.onError("");
                            serviceBaseResponseNetwork.onFinish();
                        } else {
                            final Gson gson = new Gson();

                            // Gson returns null for an empty body. The next line would then throw,
                            // and the outer catch reports onError instead of onSuccess.
                            DomesticFlightResponse flightResponse = gson.fromJson(response.body().string(), DomesticFlightResponse.class);


                            // A null or empty flight list skips the filtering and is still
                            // delivered through onSuccess.
                            if (flightResponse.getFlightList() != null && flightResponse.getFlightList().size() > 0) {
                                // If anything throws partway through the loop, the exception is
                                // swallowed. The list may then be only partly filtered, and it is
                                // still delivered as a success.
                                try {
                                    // walk backwards so flights without items can be removed in place
                                    for (int i = flightResponse.getFlightList().size() - 1; i >= 0; i--) {
                                        ArrayList<FlightItem> flightItems = flightResponse.getFlightList().get(i).getFlightItems();
                                        if (flightItems == null || flightItems.size() == 0) {
                                            flightResponse.getFlightList().remove(i);
                                        } else {
                                            // Each flight keeps the comission returned by
                                            // getMaxComissions, which is 0 when no config entry
                                            // matches.
                                            int comission = getMaxComissions(flightResponse.getFlightList().get(i));
                                            flightResponse.getFlightList().get(i).setComissions(comission);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }


                            serviceBaseResponseNetwork.onSuccess(flightResponse);
                            serviceBaseResponseNetwork.onFinish();
                        }
                    } catch (Exception ignored) {


                        serviceBaseResponseNetwork.onError("");
                        serviceBaseResponseNetwork.onFinish();
                    }

                }
            });
        } catch (Exception e) {

            serviceBaseResponseNetwork.onError("");
            serviceBaseResponseNetwork.onFinish();
        }
    }

    /**
     * Returns the comission value for the flight's airline. If the first flight item's type equals
     * SINGLE_SUPPLIER_FLIGHT, ignoring case, it searches getMaxComCh; otherwise it searches
     * getMaxComSys. Airline codes are matched ignoring case, and the first match wins. For
     * example, airline "IR" with an entry named "ir" of value 5 returns 5. No match, a null code,
     * no items, or any other exception gives 0.
     */
    private int getMaxComissions(DomesticFlight flightResponse) {
        try {
            String airlineIataCode = flightResponse.getAirLineIataCode();
            List<BaseComission> listBaseComissions;

            airlineIataCode = airlineIataCode.toLowerCase();

            if (flightResponse.getFlightItems().get(0).getFlightItemType().toLowerCase().contentEquals(SINGLE_SUPPLIER_FLIGHT.toLowerCase())) {
                // A new FlightWarehouse reads the stored config on each call, not the copy read in
                // the constructor.
                listBaseComissions = new FlightWarehouse(context).getConfig().getMaxComCh();
            } else {
                listBaseComissions = new FlightWarehouse(context).getConfig().getMaxComSys();
            }
            for (BaseComission baseComission : listBaseComissions) {
                if (baseComission.getName().toLowerCase().contentEquals(airlineIataCode)) {
                    return baseComission.getValue();
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Requests minimum prices per day. It reports success only when the parsed response has a
     * non-empty arrival list; a null response or an empty arrival list is reported through
     * onError("").
     */
    public void getMinPriceByDate(DayPriceRequest dayPriceRequest, final BaseResponseNetwork<DayPriceResponse> serviceBaseResponseNetwork) {
        try {
            serviceBaseResponseNetwork.onStart();
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();
                serviceBaseResponseNetwork.onFinish();
                return;
            }
            // Whatever DayPriceRequest.toString() returns becomes the viewModel query value,
            // percent-encoded.
            String link = url + METHOD_GET_MIN_PRICE
                    + "?viewModel=" + Uri.encode(dayPriceRequest.toString());

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .addHeader("Host", host)
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("User-Agent", "okhttp/3.2.0")
                    .url(link)
                    .build();

            // This call is not stored in the call field, so cancel() cannot stop it.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException errorMessage) {
                    call.cancel();
                    serviceBaseResponseNetwork.onError("");
                    serviceBaseResponseNetwork.onFinish();

                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            serviceBaseResponseNetwork.onError("");
                            serviceBaseResponseNetwork.onFinish();
                        } else {
                            final Gson gson = new Gson();

                            DayPriceResponse dayPriceResponse = gson.fromJson(response.body().string(), DayPriceResponse.class);

                            if (dayPriceResponse != null) {
                                if (dayPriceResponse.getArrival() != null && dayPriceResponse.getArrival().size() > 0) {
                                    serviceBaseResponseNetwork.onSuccess(dayPriceResponse);
                                    serviceBaseResponseNetwork.onFinish();
                                } else {
                                    serviceBaseResponseNetwork.onError("");
                                    serviceBaseResponseNetwork.onFinish();
                                }

                            } else {
                                serviceBaseResponseNetwork.onError("");
                                serviceBaseResponseNetwork.onFinish();
                            }

                        }
                    } catch (Exception ignored) {
                        serviceBaseResponseNetwork.onError("");
                        serviceBaseResponseNetwork.onFinish();
                    }

                }
            });
        } catch (Exception e) {

            serviceBaseResponseNetwork.onError("");
            serviceBaseResponseNetwork.onFinish();
        }
    }


    /**
     * Fetches the given full URL with no Host header. It expects a JSON object and passes its url
     * field to onSuccess when code is 1. Every error path sends the localized
     * msgErrorLoadDataTryAgain text, where the other methods send an empty string.
     */
    public void getUrl(String url, final BaseResponseNetwork<String> serviceBaseResponseNetwork) {
        try {
            serviceBaseResponseNetwork.onStart();
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();
                serviceBaseResponseNetwork.onFinish();
                return;
            }


            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(url)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException errorMessage) {
                    call.cancel();
                    serviceBaseResponseNetwork.onError("");
                    serviceBaseResponseNetwork.onFinish();

                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorLoadDataTryAgain));
                            serviceBaseResponseNetwork.onFinish();
                        } else {

                            String json = response.body().string();
                            JSONObject jsonObject = new JSONObject(json);

                            // optInt returns 0 when code is missing or is not a number, so a body
                            // without code takes the error branch.
                            if (jsonObject.optInt("code") == 1) {

                                // optString returns an empty string if url is missing, and that
                                // empty string is still delivered as a success.
                                serviceBaseResponseNetwork.onSuccess(jsonObject.optString("url"));
                                serviceBaseResponseNetwork.onFinish();
                            } else {
                                serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorLoadDataTryAgain));
                                serviceBaseResponseNetwork.onFinish();
                            }
                        }
                    } catch (Exception ignored) {
                        serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorLoadDataTryAgain));
                        serviceBaseResponseNetwork.onFinish();
                    }

                }
            });
        } catch (Exception e) {

            serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorLoadDataTryAgain));
            serviceBaseResponseNetwork.onFinish();
        }
    }

    /**
     * Posts a DOMESTIC_FLIGHT usage event in the background and ignores both the response and any
     * failure. It does nothing if the user config counter is 0 or the device is offline, and it
     * uses shorter 10 second timeouts.
     */
    public void clickSearch() {
        try {

            // A counter of 0 in the stored user config turns the reporting off.
            if (new UserWarehouse(context).getConfig().getCounter() == 0) return;
            if (NetworkUtils.getConnectivityStatus(context) == 0) return;
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("type", "DOMESTIC_FLIGHT");
            RequestBody body = RequestBody.create(JSON, jsonObject.toString());

            // Both callbacks are empty, so the outcome of the post never reaches the caller.
            client.newCall(new okhttp3.Request.Builder()
                    .url("http://counter.example/api1/" + METHOD_COUNTER)
                    .post(body)
                    .build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException errorMessage) {


                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                }
            });
        } catch (Exception ignored) {
        }
    }

}
