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

    public static final String METHOD_GET_CONFIG = "flight/service/";
    public static final String METHOD_GET_FLIGHT = "flight/list_search/";
    public static final String METHOD_GET_CAPTCHA = "flight/Get_Captcha/";
    public static final String METHOD_RESERVATION = "flight/Reserve_Flight";
    public static final String METHOD_STATUS = "/flight/status/";
    public static final String METHOD_RECENT_TICKETS = "flight/recent_tickets/";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT = MediaType.parse("text/plain");
    private Context context;
    private int versionCode = 1;
    private Call call;
    private Call callSearch;

    public ServicesFlightController(Context mContext) {
        this.context = mContext;
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public void cancel() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        if (callSearch != null && !callSearch.isCanceled()) {
            callSearch.cancel();
        }
    }

    public void searchFlight(DomesticRequest request, final BaseResponseNetwork<DomesticFlightResponse> serviceBaseResponseNetwork) {


        try {

            serviceBaseResponseNetwork.onStart();

            int status = NetworkUtils.getConnectivityStatus(context);
            if (status == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();

                serviceBaseResponseNetwork.onFinish();
                return;
            }
            String url = "http://flightapi.example/api1/" + METHOD_GET_FLIGHT;

            url += String.format("%s/%s/%s/", request.getSource(), request.getDestination(), request.getDepartureGo());

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            Request request1 = new Request.Builder()
                    .url(url)
                    .build();

            callSearch = client.newCall(request1);
            callSearch.enqueue(new Callback() {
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

                            DomesticFlightResponse response1 = new Gson().fromJson(response.body().string(), DomesticFlightResponse.class);
                            if (response1.getCode() == 200 && response1.getData() != null && response1.getData().size() > 0) {
                                serviceBaseResponseNetwork.onSuccess(response1);
                                serviceBaseResponseNetwork.onFinish();
                            } else {
                                serviceBaseResponseNetwork.onError(response1.getMsg());
                                serviceBaseResponseNetwork.onFinish();
                            }
                        }
                    } catch (Exception ex) {
                        serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoFlightList));
                        serviceBaseResponseNetwork.onFinish();
                    }
                }
            });
        } catch (Exception e) {
            serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoFlightList));
            serviceBaseResponseNetwork.onFinish();
        }
    }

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

            url += String.format("%s/%s/%s", request.getId(), request.getSearchId(), request.getDate());

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            url = UtilKeyboard.convertPersianNumberToEngNumber(url);

            Request request1 = new Request.Builder()
                    .addHeader("Content-Type", "text/json")
                    .addHeader("charset", "utf-8")
                    .url(url)
                    .build();

            client.newCall(request1).enqueue(new Callback() {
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
                            CaptchaResponse response1 = new Gson().fromJson(response.body().string(), CaptchaResponse.class);

                            if (response1 != null && response1.getCode() == 200) {
                                serviceBaseResponseNetwork.onSuccess(response1);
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

            String j = UtilKeyboard.convertPersianNumberToEngNumber(request.toString());
            RequestBody body = RequestBody.create(JSON, j);

            Request request1 = new Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("charset", "utf-8")
                    .post(body)
                    .url("http://flightapi.example/api1/" + METHOD_RESERVATION)
                    .build();

            call = client.newCall(request1);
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

                            ReservationResponse response1 = new Gson().fromJson(response.body().string(), ReservationResponse.class);
                            if (response1 != null && response1.getCode() == 200) {
                                serviceBaseResponseNetwork.onSuccess(response1.getData());
                                serviceBaseResponseNetwork.onFinish();
                            } else if (response1 != null && response1.getCode() == -1020) {
                                serviceBaseResponseNetwork.onError(response1.getMsg(), -1020);
                                serviceBaseResponseNetwork.onFinish();
                            } else {
                                serviceBaseResponseNetwork.onError(response1.getMsg(), response1.getCode());
                                serviceBaseResponseNetwork.onFinish();
                            }
                        }
                    } catch (Exception ex) {
                        serviceBaseResponseNetwork.onError("100", 100);
                        serviceBaseResponseNetwork.onFinish();
                    }
                }
            });
        } catch (Exception e) {
            serviceBaseResponseNetwork.onError("", 0);
            serviceBaseResponseNetwork.onFinish();
        }
    }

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

            Request request1 = new Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("charset", "utf-8")
                    .url("http://flightapi.example/api1/" + METHOD_STATUS + transactionId)
                    .build();

            client.newCall(request1).enqueue(new Callback() {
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

                            StatusFlight response1 = new Gson().fromJson(response.body().string(), StatusFlight.class);
                            if (response1 != null && response1.getCode() == 1) {
                                serviceBaseResponseNetwork.onSuccess(response1);
                                serviceBaseResponseNetwork.onFinish();
                            } else if (response1 != null && response1.getCode() == -1020) {
                                serviceBaseResponseNetwork.onError("-1020");
                                serviceBaseResponseNetwork.onFinish();
                            } else {
                                serviceBaseResponseNetwork.onError(response1.getMsg());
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

    public void getConfig(final BaseResponseNetwork<FlightConfigResponse> serviceBaseResponseNetwork) {

        try {

            serviceBaseResponseNetwork.onStart();

            int status = NetworkUtils.getConnectivityStatus(context);
            if (status == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();

                serviceBaseResponseNetwork.onFinish();
                return;
            }
            JSONObject object = new JSONObject();
            object.put("version", versionCode);
            object.put("os", "android");
            String j = object.toString();
            RequestBody body = RequestBody.create(JSON, j);

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();

            Request request1 = new Request.Builder()
                    .url("http://flightapi.example/api1/" + METHOD_GET_CONFIG)
                    .post(body)
                    .build();

            client.newCall(request1).enqueue(new Callback() {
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
                            FlightConfigResponse response1 = new Gson().fromJson(response.body().string(), FlightConfigResponse.class);
                            if (response1 != null && response1.getType() != null) {

                                new FlightWarehouse(context).setConfig(response1.toString());

                                serviceBaseResponseNetwork.onSuccess(response1);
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

    public void getCity(final BaseResponseNetwork<CityDomesticResponse> serviceBaseResponseNetwork) {

        try {

            serviceBaseResponseNetwork.onStart();

            FlightConfigResponse response = new FlightWarehouse(context).getConfig();
            CityDomesticResponse lastVersionCity = new FlightWarehouse(context).getCity();
            int currentVersion = new FlightWarehouse(context).getCurrentVersionCity();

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
            int status = NetworkUtils.getConnectivityStatus(context);
            if (status == 0) {
                serviceBaseResponseNetwork.onErrorInternetConnection();

                serviceBaseResponseNetwork.onFinish();
                return;
            }
            String url = response.getCity_url();

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();

            Request request1 = new Request.Builder()
                    .url(url)
                    .build();

            client.newCall(request1).enqueue(new Callback() {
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
                            String objectResponse = response.body().string();
                            CityDomesticResponse response1 = gson.fromJson(objectResponse, CityDomesticResponse.class);

                            if (response1 != null && response1.getCode() == 1) {
                                new FlightWarehouse(context).setCurrentVersionCity();
                                new FlightWarehouse(context).setCity(objectResponse);
                                serviceBaseResponseNetwork.onSuccess(response1);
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

            Request request1 = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + new UserProfileStore(context).getToken())
                    .url("http://flightapi.example/api1/" + METHOD_RECENT_TICKETS)
                    .build();

            client.newCall(request1).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
                    serviceBaseResponseNetwork.onFinish();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response.code() == 401) {
                            serviceBaseResponseNetwork.onExpireToken();
                        } else if (!response.isSuccessful()) {
                            serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
                        } else {
                            RecentlyFlightResponse response1 = new Gson().fromJson(response.body().string(), RecentlyFlightResponse.class);
                            if (response1 != null && response1.getCode() == 1 && response1.getData() != null && response1.getData().size() > 0) {
                                serviceBaseResponseNetwork.onSuccess(response1.getData());
                            } else if (response1 != null && response1.getCode() == 1) {
                                serviceBaseResponseNetwork.onNoData(response1.getMsg());
                            } else {
                                serviceBaseResponseNetwork.onError(response1.getMsg());
                            }
                        }
                    } catch (Exception ex) {
                        serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
                    }
                    serviceBaseResponseNetwork.onFinish();
                }
            });
        } catch (Exception e) {
            serviceBaseResponseNetwork.onError(context.getString(R.string.msgErrorNoService));
            serviceBaseResponseNetwork.onFinish();
        }
    }
}
