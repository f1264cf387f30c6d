/*
 * Wraps a flight booking web API: loading service config, fetching and caching the domestic city
 * list, searching flights, getting a captcha, reserving, checking a payment's status and listing
 * the user's recent tickets. Each request method calls onStart on the supplied listener, checks
 * connectivity, builds its own OkHttpClient and enqueues one HTTP call. It then reports through
 * the listener from OkHttp's background callback thread, so listeners that touch views must switch
 * to the main thread. Every branch pairs one result callback with onFinish. getCity depends on a
 * config stored by an earlier successful getConfig, and only the search and reservation calls are
 * kept in fields for cancel().
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.controller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.R;
import app.helpers.NetworkUtils;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.MasterBaseResponseNetwork;
import ftc.com.findtaxisystem.serviceflight.domestic.database.FlightWarehouse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.CaptchaRequest;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.CaptchaResponse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.CityDomesticResponse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticFlightResponse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticRequest;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.FlightConfigResponse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.RecentlyFlightResponse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.RecentlyFlightResponseData;
import app.storage.UserProfileStore;
import java.util.ArrayList;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.ReservationRequest;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.ReservationResponse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.ReservationResponseDataParams;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.StatusFlight;
import ftc.com.findtaxisystem.util.UtilKeyboard;

import java.io.IOException;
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
     * Relative endpoint paths, each appended to the fixed API base. searchFlight and getCaptcha
     * then append slash-separated path parameters, and getStatusPayment appends the transaction
     * id.
     */
    public static final String METHOD_GET_CONFIG = "flight/service/";
    public static final String METHOD_GET_FLIGHT = "flight/list_search/";
    public static final String METHOD_GET_CAPTCHA = "flight/Get_Captcha/";
    public static final String METHOD_RESERVATION = "flight/Reserve_Flight";
    public static final String METHOD_STATUS = "/flight/status/";
    public static final String METHOD_RECENT_TICKETS = "flight/recent_tickets/";
    /**
     * Media type for the JSON bodies posted by reserve and getConfig.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT = MediaType.parse("text/plain");
    private Context context;
    /**
     * App version code sent in the getConfig body; it stays 1 when the package lookup fails.
     */
    private int versionCode = 1;
    /**
     * Last reservation call, kept so cancel() can stop it; each reserve call overwrites it.
     */
    private Call call;
    /**
     * Last flight search call, kept so cancel() can stop it; a new searchFlight replaces it
     * without canceling the previous one.
     */
    private Call callSearch;

    public ServicesFlightController(Context mContext) {
        this.context = mContext;
        // Reads the installed package's versionCode once; a NameNotFoundException is ignored and
        // the default of 1 remains.
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Cancels the tracked search and reservation calls if they are present and not already
     * canceled. Captcha, status, config, city and recent-ticket calls are not stored and keep
     * running. A canceled OkHttp call reports through onFailure, so the listener still gets an
     * error followed by onFinish.
     */
    public void cancel() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        if (callSearch != null && !callSearch.isCanceled()) {
            callSearch.cancel();
        }
    }

    /**
     * Fetches flights for one route and date with a GET whose parameters sit in the path. It
     * succeeds only when the body parses, code is 200 and the data list is non-empty; code 200
     * with an empty list goes to onError with the server's message. The parse and the listener
     * calls share one try, so an exception thrown by onSuccess itself lands in the catch and is
     * followed by onError.
     */
    public void searchFlight(DomesticRequest request, final BaseResponseNetwork<DomesticFlightResponse> serviceBaseResponseNetwork) {


        try {

            serviceBaseResponseNetwork.onStart();

            int status = NetworkUtils.getConnectivityStatus(context);
            // A status of 0 is treated as offline: the listener gets onErrorInternetConnection and
            // onFinish, and no request is made.
            if (status == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();

                serviceBaseResponseNetwork.onFinish();
                return;
            }
            String url = "http://flightapi.example/api1/" + METHOD_GET_FLIGHT;

            // For source A, destination B and departure D, the path becomes
            // flight/list_search/A/B/D/, with the trailing slash kept.
            url += String.format("%s/%s/%s/", request.getSource(), request.getDestination(), request.getDepartureGo());

            // A fresh client is built for each call, with 30 second connect, write and read
            // timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            Request httpRequest = new Request.Builder()
                    .url(url)
                    .build();

            // Stored in callSearch before enqueue, so cancel() can reach it while it is in flight.
            callSearch = client.newCall(httpRequest);
            callSearch.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    // On a transport failure the listener gets an empty error string. A non-2xx
                    // status below also gives an empty string, so the listener cannot tell the two
                    // apart from the message.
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

                            // Reads and parses the whole body as DomesticFlightResponse. A null
                            // parse result, such as from an empty body, or malformed JSON throws
                            // here or on getCode and is handled by the catch below.
                            DomesticFlightResponse flightResponse = new Gson().fromJson(response.body().string(), DomesticFlightResponse.class);
                            if (flightResponse.getCode() == 200 && flightResponse.getData() != null && flightResponse.getData().size() > 0) {
                                serviceBaseResponseNetwork.onSuccess(flightResponse);
                                serviceBaseResponseNetwork.onFinish();
                            } else {
                                serviceBaseResponseNetwork.onError(flightResponse.getMsg());
                                serviceBaseResponseNetwork.onFinish();
                            }
                        }
                    } catch (Exception ex) {
                        // Parse failures and listener exceptions end here with the localized
                        // no-flight-list message.
                        serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoFlightList));
                        serviceBaseResponseNetwork.onFinish();
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building the request, such as an invalid URL or a throwing onStart,
            // report the same localized message.
            serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoFlightList));
            serviceBaseResponseNetwork.onFinish();
        }
    }

    /**
     * Requests a captcha for a given id, search id and date. Error strings act as codes: "" for a
     * transport or setup failure, "400" for a non-2xx status, and "100" when parsing fails or the
     * body's code is not 200.
     */
    public void getCaptcha(CaptchaRequest request, final BaseResponseNetwork<CaptchaResponse> serviceBaseResponseNetwork) {

        try {

            serviceBaseResponseNetwork.onStart();

            int status = NetworkUtils.getConnectivityStatus(context);
            if (status == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();
                serviceBaseResponseNetwork.onFinish();
                return;
            }
            String url = "http://flightapi.example/api1/" + METHOD_GET_CAPTCHA;

            // Unlike the search path, no trailing slash follows the date.
            url += String.format("%s/%s/%s", request.getId(), request.getSearchId(), request.getDate());

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            // Applied after formatting, so the conversion runs over the whole URL, base and
            // parameters alike.
            url = UtilKeyboard.convertPersianNumberToEngNumber(url);

            // Sends content type and charset headers, although the GET carries no body.
            Request httpRequest = new Request.Builder()
                    .addHeader("Content-Type", "text/json")
                    .addHeader("charset", "utf-8")
                    .url(url)
                    .build();

            client.newCall(httpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();

                    serviceBaseResponseNetwork.onError("");
                    serviceBaseResponseNetwork.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            serviceBaseResponseNetwork.onError("400");
                            serviceBaseResponseNetwork.onFinish();
                        } else {
                            CaptchaResponse captchaResponse = new Gson().fromJson(response.body().string(), CaptchaResponse.class);

                            // A null parse result fails the null check and is reported as "100",
                            // as is any code other than 200.
                            if (captchaResponse != null && captchaResponse.getCode() == 200) {
                                serviceBaseResponseNetwork.onSuccess(captchaResponse);
                                serviceBaseResponseNetwork.onFinish();
                            } else {
                                serviceBaseResponseNetwork.onError("100");
                                serviceBaseResponseNetwork.onFinish();
                            }
                        }
                    } catch (Exception ex) {
                        serviceBaseResponseNetwork.onError("100");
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
     * Posts the reservation and reports through a listener that takes a message plus an integer
     * code. onError receives 0 for a transport or setup failure, 400 for a non-2xx status, and 100
     * for parse or listener exceptions. Otherwise it receives the server's own code with its
     * message, -1020 included.
     */
    public void reserve(ReservationRequest request, final MasterBaseResponseNetwork<ReservationResponseDataParams, Integer, String> serviceBaseResponseNetwork) {

        try {

            serviceBaseResponseNetwork.onStart();

            int status = NetworkUtils.getConnectivityStatus(context);
            if (status == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();
                serviceBaseResponseNetwork.onFinish();
                return;
            }


            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            // The JSON payload is request.toString(), so ReservationRequest.toString must produce
            // the body the server expects. The digit conversion runs over that whole string before
            // it is wrapped as application/json.
            String json = UtilKeyboard.convertPersianNumberToEngNumber(request.toString());
            RequestBody body = RequestBody.create(JSON, json);

            Request httpRequest = new Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("charset", "utf-8")
                    .post(body)
                    .url("http://flightapi.example/api1/" + METHOD_RESERVATION)
                    .build();

            // Stored in the call field, so cancel() can abort a pending reservation.
            call = client.newCall(httpRequest);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();

                    serviceBaseResponseNetwork.onError("", 0);
                    serviceBaseResponseNetwork.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            serviceBaseResponseNetwork.onError("400", 400);
                            serviceBaseResponseNetwork.onFinish();
                        } else {

                            ReservationResponse reservationResponse = new Gson().fromJson(response.body().string(), ReservationResponse.class);
                            // Success here is code 200, and the listener receives only getData()
                            // rather than the whole response.
                            if (reservationResponse != null && reservationResponse.getCode() == 200) {
                                serviceBaseResponseNetwork.onSuccess(reservationResponse.getData());
                                serviceBaseResponseNetwork.onFinish();
                            } else if (reservationResponse != null && reservationResponse.getCode() == -1020) {
                                serviceBaseResponseNetwork.onError(reservationResponse.getMsg(), -1020);
                                serviceBaseResponseNetwork.onFinish();
                            } else {
                                // Any other code from the server is passed through together with
                                // its message.
                                serviceBaseResponseNetwork.onError(reservationResponse.getMsg(), reservationResponse.getCode());
                                serviceBaseResponseNetwork.onFinish();
                            }
                        }
                    } catch (Exception ex) {
                        // Reached on unreadable or unparsable bodies and on exceptions thrown by
                        // the listener.
                        serviceBaseResponseNetwork.onError("100", 100);
                        serviceBaseResponseNetwork.onFinish();
                    }
                }
            });
        } catch (Exception e) {
            // Setup errors, including a throwing onStart, report an empty message with code 0.
            serviceBaseResponseNetwork.onError("", 0);
            serviceBaseResponseNetwork.onFinish();
        }
    }

    /**
     * Fetches the payment status for a transaction id appended directly to the status path.
     * Success here is body code 1, not 200 as in most other endpoints. Code -1020 is reported as
     * the string "-1020", and other codes report the server's message.
     */
    public void getStatusPayment(String transactionId, final BaseResponseNetwork<StatusFlight> serviceBaseResponseNetwork) {

        try {

            serviceBaseResponseNetwork.onStart();

            int status = NetworkUtils.getConnectivityStatus(context);
            if (status == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();
                serviceBaseResponseNetwork.onFinish();
                return;
            }


            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            // The request is a GET, so the JSON content-type header describes no body.
            Request httpRequest = new Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("charset", "utf-8")
                    .url("http://flightapi.example/api1/" + METHOD_STATUS + transactionId)
                    .build();

            client.newCall(httpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();

                    serviceBaseResponseNetwork.onError("");
                    serviceBaseResponseNetwork.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            serviceBaseResponseNetwork.onError("400");
                            serviceBaseResponseNetwork.onFinish();
                        } else {

                            StatusFlight statusFlight = new Gson().fromJson(response.body().string(), StatusFlight.class);
                            // A body with code 1 goes to onSuccess, code -1020 goes to
                            // onError("-1020"), and code 0 goes to onError with the body's
                            // message.
                            if (statusFlight != null && statusFlight.getCode() == 1) {
                                serviceBaseResponseNetwork.onSuccess(statusFlight);
                                serviceBaseResponseNetwork.onFinish();
                            } else if (statusFlight != null && statusFlight.getCode() == -1020) {
                                serviceBaseResponseNetwork.onError("-1020");
                                serviceBaseResponseNetwork.onFinish();
                            } else {
                                serviceBaseResponseNetwork.onError(statusFlight.getMsg());
                                serviceBaseResponseNetwork.onFinish();
                            }
                        }
                    } catch (Exception ex) {
                        // "100" marks a read, parse or listener failure, the same code getCaptcha
                        // uses.
                        serviceBaseResponseNetwork.onError("100");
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
     * Posts the app version and platform to the config endpoint. When the parsed response has a
     * non-null type, it stores that response through FlightWarehouse before calling onSuccess.
     * getCity later reads this stored config for the city list URL and version, so getConfig must
     * succeed before getCity can download cities. Failures report the localized no-service
     * message, except a non-2xx status, which reports an empty string.
     */
    public void getConfig(final BaseResponseNetwork<FlightConfigResponse> serviceBaseResponseNetwork) {

        try {

            serviceBaseResponseNetwork.onStart();

            int status = NetworkUtils.getConnectivityStatus(context);
            if (status == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();

                serviceBaseResponseNetwork.onFinish();
                return;
            }
            // With versionCode 42 the body is {"version":42,"os":"android"}.
            JSONObject object = new JSONObject();
            object.put("version", versionCode);
            object.put("os", "android");
            String json = object.toString();
            RequestBody body = RequestBody.create(JSON, json);

            // Shorter 10 second timeouts than the 30 seconds used for search, captcha,
            // reservation, status and recent tickets.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();

            Request httpRequest = new Request.Builder()
                    .url("http://flightapi.example/api1/" + METHOD_GET_CONFIG)
                    .post(body)
                    .build();

            client.newCall(httpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();

                    serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
                    serviceBaseResponseNetwork.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            serviceBaseResponseNetwork.onError("");
                            serviceBaseResponseNetwork.onFinish();
                        } else {
                            FlightConfigResponse configResponse = new Gson().fromJson(response.body().string(), FlightConfigResponse.class);
                            // A non-null type is the only validity check; the body's code is not
                            // examined.
                            if (configResponse != null && configResponse.getType() != null) {

                                // Stores configResponse.toString(), not the raw body. It is
                                // written before onSuccess, so a listener that goes on to call
                                // getCity finds the new config.
                                new FlightWarehouse(context).setConfig(configResponse.toString());

                                serviceBaseResponseNetwork.onSuccess(configResponse);
                                serviceBaseResponseNetwork.onFinish();
                            } else {
                                serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
                                serviceBaseResponseNetwork.onFinish();
                            }
                        }
                    } catch (Exception ex) {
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

    /**
     * Returns the domestic city list, from storage when it is current and otherwise from the URL
     * named in the stored config. Three FlightWarehouse reads feed the decision: the stored
     * config, the stored city list and the city version recorded by the last successful download.
     */
    public void getCity(final BaseResponseNetwork<CityDomesticResponse> serviceBaseResponseNetwork) {

        try {

            serviceBaseResponseNetwork.onStart();

            FlightConfigResponse response = new FlightWarehouse(context).getConfig();
            CityDomesticResponse lastVersionCity = new FlightWarehouse(context).getCity();
            int currentVersion = new FlightWarehouse(context).getCurrentVersionCity();

            // A cache hit needs the config's city_version to be at most the recorded version and a
            // non-empty stored list. For example, config version 5 with recorded version 5 and 300
            // stored cities returns the stored list without using the network, while config
            // version 6 forces a download. Any exception here, such as from a null stored config,
            // is swallowed and falls through to the download path.
            try {
                //check for version flight city
                if (response.getCity_version() <= currentVersion &&
                        lastVersionCity != null &&
                        lastVersionCity.getData() != null &&
                        lastVersionCity.getData().size() > 0) {

                    serviceBaseResponseNetwork.onSuccess(lastVersionCity);
                    serviceBaseResponseNetwork.onFinish();
                    return;
                }
            } catch (Exception ex) {
            }
            // The offline check comes after the cache check, so a current stored list is returned
            // even without a connection.
            int status = NetworkUtils.getConnectivityStatus(context);
            if (status == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();

                serviceBaseResponseNetwork.onFinish();
                return;
            }
            // The download URL comes from the stored config; if that config is null this throws,
            // and the outer catch reports the no-service message.
            String url = response.getCity_url();

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();

            Request httpRequest = new Request.Builder()
                    .url(url)
                    .build();

            client.newCall(httpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    call.cancel();

                    serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
                    serviceBaseResponseNetwork.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            serviceBaseResponseNetwork.onError("");
                            serviceBaseResponseNetwork.onFinish();
                        } else {

                            Gson gson = new Gson();
                            // The body string is kept so that the raw JSON, not a re-serialized
                            // object, is what gets stored.
                            String objectResponse = response.body().string();
                            CityDomesticResponse cityResponse = gson.fromJson(objectResponse, CityDomesticResponse.class);

                            // City success is body code 1. Any other code, or a null parse, leaves
                            // the stored list and version as they were.
                            if (cityResponse != null && cityResponse.getCode() == 1) {
                                // Both the version record and the list are written before
                                // onSuccess, so later getCity calls can use the cache.
                                new FlightWarehouse(context).setCurrentVersionCity();
                                new FlightWarehouse(context).setCity(objectResponse);
                                serviceBaseResponseNetwork.onSuccess(cityResponse);
                                serviceBaseResponseNetwork.onFinish();
                            } else {
                                serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
                                serviceBaseResponseNetwork.onFinish();
                            }
                        }
                    } catch (Exception ex) {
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

    /**
     * The signed-in user's flight tickets, newest first. Code 1 with an empty list means no
     * ticket bought yet.
     */
    public void getRecentTickets(final BaseResponseNetwork<ArrayList<RecentlyFlightResponseData>> serviceBaseResponseNetwork) {

        // Unlike the other methods, this one calls onFinish once after the whole response branch.
        // Every outcome inside onResponse, including a 401 and parse errors, therefore ends with a
        // single onFinish.
        try {

            serviceBaseResponseNetwork.onStart();

            int status = NetworkUtils.getConnectivityStatus(context);
            if (status == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();
                serviceBaseResponseNetwork.onFinish();
                return;
            }

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            // Authenticates with the stored user token as a Bearer header; this is the only
            // request here that sends user credentials.
            Request httpRequest = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + new UserProfileStore(context).getToken())
                    .url("https://flightapi.example/api1/" + METHOD_RECENT_TICKETS)
                    .build();

            client.newCall(httpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
                    serviceBaseResponseNetwork.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A 401 status is checked before isSuccessful, so an expired or rejected
                        // token goes to onExpireToken instead of a generic error.
                        if (response.code() == 401) {
                            serviceBaseResponseNetwork.onExpireToken();
                        } else if (!response.isSuccessful()) {
                            serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
                        } else {
                            RecentlyFlightResponse ticketsResponse = new Gson().fromJson(response.body().string(), RecentlyFlightResponse.class);
                            // There are three outcomes. Code 1 with a non-empty list calls
                            // onSuccess with the list alone, and code 1 with a null or empty list
                            // calls onNoData with the server message. Any other code calls onError
                            // with the server message.
                            if (ticketsResponse != null && ticketsResponse.getCode() == 1 && ticketsResponse.getData() != null && ticketsResponse.getData().size() > 0) {
                                serviceBaseResponseNetwork.onSuccess(ticketsResponse.getData());
                            } else if (ticketsResponse != null && ticketsResponse.getCode() == 1) {
                                serviceBaseResponseNetwork.onNoData(ticketsResponse.getMsg());
                            } else {
                                serviceBaseResponseNetwork.onError(ticketsResponse.getMsg());
                            }
                        }
                    } catch (Exception ex) {
                        serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
                    }
                    // Runs after every branch of the try and its catch, so onExpireToken, onNoData
                    // and onError are all followed by onFinish.
                    serviceBaseResponseNetwork.onFinish();
                }
            });
        } catch (Exception e) {
            serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
            serviceBaseResponseNetwork.onFinish();
        }
    }
}
