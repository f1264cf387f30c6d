/*
 * Runs the international-flight network calls: two flight searches, place lookup, config fetch,
 * link resolution and a fire-and-forget usage counter, all through OkHttp's asynchronous enqueue.
 * Each listener-based method calls onStart, returns early with onErrorInternetConnection when
 * connectivity status is 0, and otherwise ends every path with exactly one onSuccess or onError
 * followed by onFinish. getConfig saves the service config in InternationalFlightWarehouse, and
 * searchPlace and getHistoryPlace read that saved config, so they depend on an earlier successful
 * getConfig. Round-trip search results pass through recreateFlight to pair outbound and return
 * legs, and place lists pass through groupByCity to insert parent headers.
 */
package ftc.com.findtaxisystem.serviceflight.international.controller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.R;
import app.helpers.NetworkUtils;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.FlightConfigResponse;
import ftc.com.findtaxisystem.serviceflight.international.database.InternationalFlightWarehouse;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightConfigResponse;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightRequest;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightResponse;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightResponseDataItem;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightSearch;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightSearchResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.DataBase.UserWarehouse;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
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

public class ServicesInternationalFlightController {
    /**
     * Path suffixes appended to a base URL inside each request method; METHOD_GET_CONFIG and
     * METHOD_COUNTER go to the config host, the two flight paths to the search host.
     */
    public static final String METHOD_GET_FLIGHT_CHARTERME = "flighti/getFlightsList";
    public static final String METHOD_GET_FLIGHT_FLIGHTIO = "api/SearchFlight";
    public static final String METHOD_GET_CONFIG = "international/service/";
    public static final String METHOD_COUNTER = "link/count";
    /**
     * Media type for every POST body built here, whether from a JSONObject or from a request
     * model's toString().
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT = MediaType.parse("text/plain");
    private Context context;
    /**
     * Sent as "version" by getConfig; stays 1 when the package lookup in the constructor fails.
     */
    private int versionCode = 1;
    private String host;

    /**
     * Only reads the installed versionCode; a NameNotFoundException is swallowed, so construction
     * never fails and versionCode keeps its default of 1.
     */
    public ServicesInternationalFlightController(Context context) {
        this.context = context;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

    }

    private String url;

    /**
     * GET search whose query comes entirely from flightRequest.getS(); on success a non-empty
     * return date routes the list through recreateFlight. Unlike searchFlightflightio, an empty
     * result is reported as the code "-100" instead of a localized message, so callers can tell
     * "no flights" apart from a transport failure, which passes "".
     */
    public void searchFlightCharterme(InternationalFlightRequest flightRequest, final BaseResponseNetwork<InternationalFlightResponse> serviceBaseResponseNetwork) {
        try {
            serviceBaseResponseNetwork.onStart();
            // Status 0 means no connection; onFinish is still called so the caller's loading state
            // is closed even though no request is sent.
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();
                serviceBaseResponseNetwork.onFinish();
                return;
            }

            // getS() is appended verbatim with no encoding, so whatever it returns must already be
            // a valid path or query fragment.
            String url = "http://charterme.info/" + METHOD_GET_FLIGHT_CHARTERME + flightRequest.getS();
            // A new client is built per call, with 60-second connect, write and read timeouts
            // because flight searches can be slow.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();


            // Headers make the call look like a desktop browser's XHR, with the Referer set to the
            // same URL being requested.
            Request request = new Request.Builder()

                    .addHeader("Host", "charterme.info")
                    .addHeader("Connection", "Keep-Alive")
                    .addHeader("Accept", "application/json, text/plain, */*")
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/71.0.3578.98 Safari/537.36")
                    .addHeader("Referer", url)
                    .addHeader("Accept-Language", "en-GB,en-US;q=0.9,en;q=0.8,fa;q=0.7")
                    .addHeader("Cookie", "googleAn=GOOGLE_AN_PLACEHOLDER; _ga=GA_PLACEHOLDER; ci_session=CI_SESSION_PLACEHOLDER; _gid=GID_PLACEHOLDER; arp_scroll_position=667")
                    .url(url).build();

            // Callbacks run on an OkHttp worker thread, not the Android main thread, so listeners
            // must switch threads themselves before touching views.
            client.newCall(request).enqueue(new Callback() {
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
                            serviceBaseResponseNetwork.onError("");
                            serviceBaseResponseNetwork.onFinish();

                        } else {
                            // string() reads the whole body into memory and can only be called
                            // once per response.
                            String responseBodyString = response.body().string();

                            // Gson returns null for an empty body; the getDatalist call below then
                            // throws, and the catch reports onError("").
                            InternationalFlightResponse flightResponse = new Gson().fromJson(responseBodyString, InternationalFlightResponse.class);
                            if (flightResponse.getDatalist()!=null && flightResponse.getDatalist().size()>0){
                                if (flightRequest.getReturnDate()!=null && flightRequest.getReturnDate().length()>0){
                                    // recreateFlight returns null if pairing throws, and that null
                                    // is passed straight to onSuccess.
                                    InternationalFlightResponse listResponseFinal=recreateFlight(flightResponse);
                                    serviceBaseResponseNetwork.onSuccess(listResponseFinal);
                                    serviceBaseResponseNetwork.onFinish();
                                }else {
                                    serviceBaseResponseNetwork.onSuccess(flightResponse);
                                    serviceBaseResponseNetwork.onFinish();
                                }
                            }else {
                                serviceBaseResponseNetwork.onError("-100");
                                serviceBaseResponseNetwork.onFinish();
                            }
                        }

                    } catch (Exception e) {
                        serviceBaseResponseNetwork.onError("");
                        serviceBaseResponseNetwork.onFinish();
                    }


                }
            });


        } catch (Exception e) {
            // Catches failures before the call is enqueued, for example Request.Builder rejecting
            // a malformed URL with IllegalArgumentException.
            serviceBaseResponseNetwork.onError("");
            serviceBaseResponseNetwork.onFinish();
        }
    }

    /**
     * POST search sending the request model as a JSON body. It applies the same round-trip pairing
     * rule as searchFlightCharterme, but reports an empty list with the localized
     * msgErrorNoFlightList text.
     */
    public void searchFlightflightio(final InternationalFlightRequest flightRequest, final BaseResponseNetwork<InternationalFlightResponse> serviceBaseResponseNetwork) {
        try {
            serviceBaseResponseNetwork.onStart();
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();
                serviceBaseResponseNetwork.onFinish();
                return;
            }
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            // The body is whatever flightRequest.toString() returns, so that method must render
            // the JSON the endpoint expects.
            RequestBody body = RequestBody.create(JSON, flightRequest.toString());

            // Custom headers FUser, FPass, FSession and FApiVersion ("1.1") go with every request,
            // alongside an Android client User-Agent and a gzip Accept-Encoding.
            Request request = new Request.Builder()
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("FUser", "FUSER_PLACEHOLDER")
                    .addHeader("FPass", "FPASS_PLACEHOLDER")
                    .addHeader("FSession", "FSESSION_PLACEHOLDER")
                    .addHeader("FApiVersion", "1.1")
                    .addHeader("Connection", "close")
                    .addHeader("User-Agent", "Dalvik/2.1.0 (Linux; U; Android 5.0.1; GT-I9500 Build/LRX22C)")
                    .addHeader("Host", "api.flightio.com")
                    .addHeader("Accept-Encoding", "gzip")
                    .addHeader("Content-Length", "")

                    .url("http://charterme.info/" + METHOD_GET_FLIGHT_FLIGHTIO).post(body).build();

            client.newCall(request).enqueue(new Callback() {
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
                            serviceBaseResponseNetwork.onError("");
                            serviceBaseResponseNetwork.onFinish();
                        } else {
                            String responseBodyString = response.body().string();

                            InternationalFlightResponse flightResponse = new Gson().fromJson(responseBodyString, InternationalFlightResponse.class);
                            if (flightResponse.getDatalist()!=null && flightResponse.getDatalist().size()>0){
                                if (flightRequest.getReturnDate()!=null && flightRequest.getReturnDate().length()>0){
                                    InternationalFlightResponse listResponseFinal=recreateFlight(flightResponse);
                                    serviceBaseResponseNetwork.onSuccess(listResponseFinal);
                                    serviceBaseResponseNetwork.onFinish();
                                }else {
                                    serviceBaseResponseNetwork.onSuccess(flightResponse);
                                    serviceBaseResponseNetwork.onFinish();
                                }
                            }else {
                                // The message is resolved from resources on the worker thread;
                                // Context.getString does not need the main thread.
                                serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoFlightList));
                                serviceBaseResponseNetwork.onFinish();
                            }
                        }

                    } catch (Exception e) {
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
     * Pairs each outbound item (getReturnFlight false) with the first later item that is a return
     * flight with the same package id, attaching it through setReturnFlightData. Only paired
     * outbound items are kept. Return items leave the top-level list, and unmatched outbound items
     * are dropped. Example: [A out pkg1, B return pkg2, C return pkg1, D out pkg2] gives [A with
     * C]. D scans only the items after it, finds none, and is dropped, because B comes before it.
     */
    private InternationalFlightResponse recreateFlight(InternationalFlightResponse flightResponse){

        try {
            ArrayList<InternationalFlightResponseDataItem> listFinal=new ArrayList<>();
            for (int i = 0; i < flightResponse.getDatalist().size(); i++) {

                InternationalFlightResponseDataItem flightForwotmain=flightResponse.getDatalist().get(i);
                if (!flightForwotmain.getReturnFlight()){
                    // The inner scan starts at i+1, so a return leg must appear after its outbound
                    // leg in the server list.
                    for (int j = i+1; j < flightResponse.getDatalist().size(); j++) {
                        InternationalFlightResponseDataItem flightReturn=flightResponse.getDatalist().get(j);
                        // A null package id on the outbound item throws here, which makes the
                        // whole method return null.
                        if (flightReturn.getReturnFlight() && flightForwotmain.getPackageId().contentEquals(flightReturn.getPackageId())){
                            flightForwotmain.setReturnFlightData(flightReturn);
                            listFinal.add(flightForwotmain);
                            // Only the first match is attached. Return items are not removed while
                            // scanning, so one return item can be attached to several outbound
                            // items that share its package id.
                            break;
                        }
                    }
                }
            }

            // The same response object is changed in place and returned; the original list is
            // replaced.
            flightResponse.setDatalist(listFinal);

            return flightResponse;


        }catch (Exception ei){

            return null;
        }

    }

    /**
     * GETs an arbitrary URL expecting JSON with "code" and "url". Only code 1 counts as success.
     * optInt yields 0 when "code" is missing, so a missing code is an error, while a missing "url"
     * still succeeds with optString's empty string.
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

            Request request = new Request.Builder().url(url).build();

            client.newCall(request).enqueue(new Callback() {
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
                            serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorLoadDataTryAgain));
                            serviceBaseResponseNetwork.onFinish();
                        } else {
                            String responseBodyString = response.body().string();
                            // A body that is not a JSON object throws JSONException, which the
                            // catch turns into the load-error message.
                            final JSONObject object = new JSONObject(responseBodyString);

                            if (object.optInt("code") == 1) {

                                serviceBaseResponseNetwork.onSuccess(object.optString("url"));
                                serviceBaseResponseNetwork.onFinish();
                            } else {
                                serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorLoadDataTryAgain));
                                serviceBaseResponseNetwork.onFinish();
                            }
                        }

                    } catch (Exception e) {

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
     * Queries the city_url saved in the stored config with the search text, then groups the hits
     * by parent through groupByCity. An empty or unparsable result gets the same load-error
     * message as an HTTP failure.
     */
    public void searchPlace(String text, final BaseResponseNetwork<ArrayList<InternationalFlightSearch>> serviceBaseResponseNetwork) {
        try {
            serviceBaseResponseNetwork.onStart();
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();
                serviceBaseResponseNetwork.onFinish();
                return;
            }

            // Reads the config saved by getConfig; if reading it throws, the outer catch reports
            // the load-error message and no request is made.
            InternationalFlightWarehouse warehouse=new InternationalFlightWarehouse(context);
            // the search text is encoded so it cannot alter the query string
            String url=String.format("%s?city=%s",warehouse.getConfig().getCity_url(),text == null ? null : URLEncoder.encode(text, "UTF-8"));

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            Request request = new Request.Builder().url(url).build();

            client.newCall(request).enqueue(new Callback() {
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
                            serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorLoadDataTryAgain));
                            serviceBaseResponseNetwork.onFinish();
                        } else {
                            String responseBodyString = response.body().string();
                            InternationalFlightSearchResponse flightSearchResponse=new Gson().fromJson(responseBodyString,InternationalFlightSearchResponse.class);
                            if (flightSearchResponse!=null && flightSearchResponse.getList()!=null && flightSearchResponse.getList().size()>0){
                                ArrayList<InternationalFlightSearch> listGroup=groupByCity(flightSearchResponse.getList());
                                serviceBaseResponseNetwork.onSuccess(listGroup);
                                serviceBaseResponseNetwork.onFinish();
                            }else {
                                serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorLoadDataTryAgain));
                                serviceBaseResponseNetwork.onFinish();
                            }
                        }

                    } catch (Exception e) {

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
     * @return موارد پرتکرار
     */
    public ArrayList<InternationalFlightSearch> getHistoryPlace() {
        try {

            // Groups the place list cached in the saved config. Any failure, including a missing
            // config, yields an empty list, so callers never receive null.
            InternationalFlightWarehouse warehouse=new InternationalFlightWarehouse(context);
            return groupByCity(warehouse.getConfig().getList());
        }catch (Exception e){
            return new ArrayList<>();
        }
    }

    /**
     * Walks the list in input order. The first item seen for a parent adds a header from
     * newInstanceHeader(parent) and then the item. A later item of that parent is appended at the
     * end of the output, not beside its header, and only if no existing entry, headers included,
     * has the same text. Example: [X(P,"a"), Y(Q,"b"), Z(P,"c")] gives [header P, X, header Q, Y,
     * Z], so groups stay together only when the input is already sorted by parent.
     */
    private ArrayList<InternationalFlightSearch> groupByCity(ArrayList<InternationalFlightSearch> list){
        ArrayList<InternationalFlightSearch> listGroup=new ArrayList<>();
        // Tracks which parents have been seen; its per-parent lists are filled, but only key
        // membership decides the branch.
        HashMap<String,List<InternationalFlightSearch>> listHash = new HashMap<>();
        try {

            for (InternationalFlightSearch search : list) {
                if (!listHash.containsKey(search.getParent())) {
                    List<InternationalFlightSearch> tempList = new ArrayList<>();
                    tempList.add(search);
                    listHash.put(search.getParent(),tempList);

                    listGroup.add(InternationalFlightSearch.newInstanceHeader(search.getParent()));
                    listGroup.add(search);
                }else {

                    // isHas stays true only when no entry in listGroup has the same text, so true
                    // means the item is kept.
                    Boolean isHas=true;
                    // The duplicate check is a linear scan of the output so far, making grouping
                    // quadratic in list size.
                    for (InternationalFlightSearch searchGroup :listGroup){
                        if (searchGroup.getText().contentEquals(search.getText())){
                            isHas=false;
                        }
                    }

                    if (isHas){
                        listHash.get(search.getParent()).add(search);
                        listGroup.add(search);
                    }

                }
            }

            return listGroup;
        }catch (Exception e){
            // On any exception, such as a null text or parent, the ungrouped input list is
            // returned as is, and it may be null.
            return list;
        }
    }

    /**
     * Posts the app version and "android" to fetch the international-flight config. The listener
     * is typed for FlightConfigResponse yet receives an InternationalFlightConfigResponse, which
     * compiles only because the latter is assignable to the former.
     */
    public void getConfig(final BaseResponseNetwork<FlightConfigResponse> serviceBaseResponseNetwork) {
        try {
            serviceBaseResponseNetwork.onStart();
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();
                serviceBaseResponseNetwork.onFinish();
                return;
            }

            JSONObject jsonObjectRequest = new JSONObject();
            // versionCode was read once in the constructor, and is 1 if that lookup failed.
            jsonObjectRequest.put("version", versionCode);
            jsonObjectRequest.put("os", "android");
            RequestBody body = RequestBody.create(JSON, jsonObjectRequest.toString());

            // Config uses shorter 10-second timeouts than the flight searches.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();

            Request request = new Request.Builder()
                    .url("http://service-host.example/api1/" + METHOD_GET_CONFIG)
                    .post(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    // A transport failure reports msgErrorNoService, while a non-2xx status below
                    // reports an empty message.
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
                            String responseBodyString = response.body().string();
                            final InternationalFlightConfigResponse configResponse = new Gson().fromJson(responseBodyString, InternationalFlightConfigResponse.class);
                            // A non-null type is the only validity check; the config is saved
                            // before onSuccess, so listeners that then call searchPlace or
                            // getHistoryPlace see it.
                            if (configResponse != null && configResponse.getType() != null) {
                                InternationalFlightWarehouse warehouse = new InternationalFlightWarehouse(context);
                                // The stored form is the config's toString() output, which the
                                // warehouse later reads back through getConfig().
                                warehouse.setConfig(configResponse.toString());
                                serviceBaseResponseNetwork.onSuccess(configResponse);
                                serviceBaseResponseNetwork.onFinish();

                            } else {
                                serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
                                serviceBaseResponseNetwork.onFinish();
                            }
                        }

                    } catch (Exception e) {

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
     * Sends a usage ping with no listener. It is skipped when the user config's counter is 0 or
     * when offline, and every outcome, including exceptions and HTTP errors, is ignored.
     */
    public void clickSearch(){
        try {
            UserWarehouse warehouse = new UserWarehouse(context);
            // The warehouse is read on the calling thread before any request is built.
            if (warehouse.getConfig().getCounter()==0)
                return;
            if (NetworkUtils.getConnectivityStatus(context) == 0) {
                return;
            }
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
            JSONObject jsonObjectRequest = new JSONObject();
            // The type field tells the counter endpoint which service was used.
            jsonObjectRequest.put("type", "INTERNATIONAL_FLIGHT");
            RequestBody body = RequestBody.create(JSON, jsonObjectRequest.toString());

            Request request = new Request.Builder()
                    .url("http://service-host.example/api1/" + METHOD_COUNTER)
                    .post(body)
                    .build();

            // The callbacks are empty on purpose: the ping's result never reaches the caller.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                }
            });


        }catch (Exception ignored){

        }

    }
}
