/*
 * Sends the user-account requests (invoices, favorite places, trip reports, wallet purchase,
 * profile, transactions, trips and the sign-up code exchange) to the backend over HTTPS with
 * OkHttp, and reports each outcome through a BaseResponseNetwork listener. Every method that takes
 * a listener follows the same path: call onStart, stop with onErrorInternetConnection when
 * NetworkUtils reports connection type 0, build a client with 30-second timeouts, attach the
 * bearer token from UserProfileStore, and enqueue the call. The response handler parses the JSON
 * envelope with Gson and turns its status field into onSuccess, onError or onNoData, then calls
 * onFinish. Some handlers also write shared state: the profile, token and mobile go to
 * UserProfileStore, and the cached invoice goes to AppPreferences. sendTripReport and
 * updateTokenGcm have no listener and drop every result and error.
 */
package user.network;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.helpers.Compressor;
import app.helpers.KeyboardHelper;
import app.helpers.NetworkUtils;


import preferences.AppPreferences;

import app.storage.UserProfileStore;

import android.content.Context;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.AddFavoritePlaceRequest;
import ftc.com.findtaxisystem.baseapp.model.AddFavoritePlaceResponse;
import ftc.com.findtaxisystem.baseapp.model.AddTripReportRequest;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.BuyWalletRequest;
import ftc.com.findtaxisystem.baseapp.model.DeleteFavoritePlaceResponse;
import ftc.com.findtaxisystem.baseapp.model.DeleteFavoriteRequest;
import ftc.com.findtaxisystem.baseapp.model.EditProfileRequest;
import ftc.com.findtaxisystem.baseapp.model.EditProfileResponse;
import ftc.com.findtaxisystem.baseapp.model.EditProfileUser;
import ftc.com.findtaxisystem.baseapp.model.GetChargeProfileUrlRequest;
import ftc.com.findtaxisystem.baseapp.model.GetChargeProfileUrlResponse;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResponse;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.GetSignUpCodeRequest;
import ftc.com.findtaxisystem.baseapp.model.GetSignUpCodeResponse;
import ftc.com.findtaxisystem.baseapp.model.GetUserTransactionResponse;
import ftc.com.findtaxisystem.baseapp.model.InvoiceHistoryResponse;
import ftc.com.findtaxisystem.baseapp.model.InvoiceResponse;
import ftc.com.findtaxisystem.baseapp.model.ToStringClass;
import ftc.com.findtaxisystem.baseapp.model.VerifySignUpCodeRequest;
import ftc.com.findtaxisystem.baseapp.model.VerifySignUpCodeResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.LastRecentlyTravelTaxiResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Keeps no per-request state beyond the context, because each method builds its own client and
 * request. One instance can therefore serve many calls, including calls that overlap.
 */
public class UserApi {

    /**
     * Content type for every request body built in this class; each body is the toString() output
     * of a request model.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType textMediaType = MediaType.parse("text/plain");

    /**
     * Used for the connectivity check, base URL lookup, string resources and both stores. The
     * anonymous callbacks capture it, so it stays referenced until each enqueued call completes.
     */
    private final Context context;

    public UserApi(Context applicationContext) {
        context = applicationContext;
    }

    /**
     * Shared by getInvoice, which passes a null id. A null id requests the current invoice; any
     * other id requests that invoice by path. A 200 response goes to saveInvoice before the
     * listener is told, and a 404 clears the cache through clearInvoice.
     */
    private void fetchInvoice(final String id, final BaseResponseNetwork network) {
        try {
            network.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            // Only null picks the short form. With id "42" the URL is the HTTPS base plus
            // "user/getInvoice/42". An empty id still takes the second branch and gives
            // "user/getInvoice/", with a trailing slash.
            final String url = id == null
                    ? String.format("%s%s", BaseConfig.getBaseUrlApiByHttps(context), "user/getInvoice")
                    : String.format("%s%s/%s", BaseConfig.getBaseUrlApiByHttps(context), "user/getInvoice", id);

            // Each call builds a new client. retryOnConnectionFailure lets OkHttp retry quietly on
            // connection problems before onFailure is reached. Connect, read and write each get 30
            // seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol( context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            // The token is read from the store at request time, so a token saved by
            // verifySignUpCode is used by the next call made after it.
            String token = new UserProfileStore(context).getToken();

            // No method is set on the builder, so OkHttp sends a GET. The Content-Type header is
            // sent even though there is no body.
            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("Content-Type", "application/json")
                    .url(url)
                    .build();

            // enqueue returns at once. OkHttp runs onResponse or onFailure later on one of its own
            // background threads, so every listener call after onStart arrives off the calling
            // thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        // string() reads the error body to the end and closes it, which frees the
                        // connection. The server's text is discarded, and the listener gets only
                        // the generic network error.
                        if (!response.isSuccessful()) {
                            response.body().string();
                            network.onError(context.getString(R.string.errorNetwork));
                        } else {

                            String resJson = response.body().string();
                            response.body().close();

                            // If the body is empty, Gson returns null and the next line throws.
                            // That exception and any field-access exception land in the catch
                            // below and become the generic network error.
                            InvoiceResponse invoiceRes = new Gson().fromJson(resJson, InvoiceResponse.class);

                            // The result is cached before onSuccess runs, so a listener that reads
                            // AppPreferences during onSuccess already sees the new invoice.
                            if (invoiceRes.getStatus() == 200) {
                                saveInvoice(id, invoiceRes.getResult().toString());
                                network.onSuccess(invoiceRes.getResult());

                            } else if (invoiceRes.getStatus() == 401) {
                                // An authorization failure is passed on as the literal text "401"
                                // instead of a server message. A listener can tell it apart from
                                // other errors only by that content.
                                network.onError(String.valueOf(401));
                            } else if (invoiceRes.getStatus() == 404) {
                                // The cache is cleared on any 404, whatever the id. A by-id lookup
                                // that returns 404 therefore also empties the invoice stored by an
                                // earlier call without an id.
                                clearInvoice();
                                // A 404 is reported as "no data" with an empty message, not as an
                                // error.
                                network.onNoData("");
                            } else if (invoiceRes.isError()) {
                                // isError is checked only after the explicit status codes. A 401
                                // or 404 body that also sets the error flag takes the branches
                                // above.
                                network.onError(invoiceRes.getErrorMessage());
                            }else{
                                network.onError(invoiceRes.getMessage());
                            }

                        }

                        // Runs after every branch of the if/else chain, so each response that
                        // parses without an exception gets exactly one outcome call followed by
                        // onFinish.
                        network.onFinish();
                    } catch (Exception ex) {
                        // Reached when the body cannot be read or parsed, or when a listener
                        // method throws. The listener then gets the generic network error and a
                        // closing onFinish.
                        network.onError(context.getString(R.string.errorNetwork));
                        network.onFinish();
                    }
                }

                @Override
                public void onFailure(Call call, IOException ex) {
                    // Reached on transport failures such as timeouts, refused connections or TLS
                    // errors, after OkHttp's own retries are used up.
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
     * Overwrites the cached invoice with an empty string. Any preference exception is swallowed,
     * so cache trouble never changes which listener calls the response handler makes.
     */
    private void clearInvoice() {
        try {
            new AppPreferences(context).setInvoice("");
        } catch (Exception ex) {}
    }

    // Only the invoice fetched without an id is cached.
    private void saveInvoice(String id, String invoice) {
        try {
            // Treats an empty id like null. fetchInvoice still builds the URL with the
            // trailing-slash path for "", but the result is cached as if no id had been given.
            if (id == null || id.isEmpty()) {
                new AppPreferences(context).setInvoice(invoice);
            }
        } catch (Exception ex) {}
    }

    /**
     * Posts the favorite-place request as JSON. On a 200 envelope the listener receives the whole
     * parsed response object, not only its result field.
     */
    public void addFavoritePlace(final AddFavoritePlaceRequest req, final BaseResponseNetwork network) {
        try {
            network.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "user/addFavoritePlace";

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol( context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            String token = new UserProfileStore(context).getToken();


            // The body is whatever the request model's toString() produces, so that method decides
            // the JSON shape sent to the server.
            RequestBody body = RequestBody.create(jsonMediaType, req.toString());

            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("Content-Type", "application/json")
                    .url(url)
                    .post(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        // Unlike fetchInvoice, this branch does not read the error body before
                        // reporting the generic error.
                        if (!response.isSuccessful()) {
                            network.onError(context.getString(R.string.errorNetwork));
                        } else {

                            String resJson = response.body().string();
                            response.body().close();



                            AddFavoritePlaceResponse s = new Gson().fromJson(resJson, AddFavoritePlaceResponse.class);

                            if (s.getStatus() == 200) {
                                // Passes the full AddFavoritePlaceResponse, so the listener can
                                // read the status, message and result itself.
                                network.onSuccess(s);

                            } else if (s.getStatus() == 401) {
                                network.onError(String.valueOf(401));
                            } else if (s.isError()) {
                                network.onError(s.getErrorMessage());
                            }else{
                                network.onError(s.getMessage());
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
     * Fire-and-forget upload of trip data. There is no listener, and every outcome, including no
     * connection, HTTP errors and exceptions, is dropped without a trace.
     */
    public void sendTripReport(final String trips, final String tripId) {
        try {

            // Compression runs before the connectivity check, so the work is done even when the
            // method then returns offline. An exception from the compressor ends the method
            // through the outer catch.
            String trips_zip=new Compressor().compress(trips);

            if (NetworkUtils.getConnectionType(context) == 0) {
                return;
            }

            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "user/addTrip";

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol( context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            String token = new UserProfileStore(context).getToken();


            // The compressed text, not the raw trips string, goes into the request together with
            // the trip id.
            ToStringClass t= new AddTripReportRequest(tripId,trips_zip);
            RequestBody body = RequestBody.create(jsonMediaType,t.toString());

            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("Content-Type", "application/json")
                    .url(url)
                    .post(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        // The body of a successful response is read and closed only to free the
                        // connection; its content is ignored. Unsuccessful responses are left
                        // unread.
                        if (response.isSuccessful()) {

                            response.body().string();
                            response.body().close();
                        }

                    } catch (Exception ex) {}
                }

                @Override
                public void onFailure(Call call, IOException ex) {
                    // A transport failure only cancels the call. The upload is not retried here
                    // after OkHttp's own connection retries.
                    call.cancel();
                }
            });
        }
        catch (Exception ex) {}
    }

    /**
     * Posts a wallet purchase (price and transaction id). On a 200 envelope the server's returned
     * profile is saved locally, and the listener receives the envelope's message text, not the
     * profile.
     */
    public void buyWallet(final String price, final String transaction_id,final BaseResponseNetwork network) {
        try {
            network.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "user/buyWallet";

            // The request body is built before the client here. Order does not matter because
            // nothing is sent until enqueue.
            ToStringClass t= new BuyWalletRequest(price,transaction_id);
            RequestBody body = RequestBody.create(jsonMediaType,t.toString());

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol( context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            String token = new UserProfileStore(context).getToken();

            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("Content-Type", "application/json")
                    .post(body)
                    .url(url)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        if (!response.isSuccessful()) {
                            // Drains and closes the error body before reporting, as fetchInvoice
                            // does.
                            response.body().string();
                            network.onError(context.getString(R.string.errorNetwork));
                        } else {


                            String resJson = response.body().string();
                            response.body().close();


                            // The purchase response is parsed as a profile response, so the result
                            // field is expected to hold the updated profile.
                            GetProfileResponse userProfileRes = new Gson().fromJson(resJson, GetProfileResponse.class);

                            if (userProfileRes.getStatus() == 200) {

                                // Stores the profile before calling onSuccess, so a listener that
                                // reads UserProfileStore sees the new data, such as an updated
                                // balance if the profile carries one.
                                new UserProfileStore(context).setProfile(userProfileRes.getResult());
                                network.onSuccess(userProfileRes.getMessage());

                            } else if (userProfileRes.getStatus() == 401) {
                                network.onError(String.valueOf(401));
                            } else if (userProfileRes.isError()) {
                                network.onError(userProfileRes.getErrorMessage());
                            }else{
                                network.onError(userProfileRes.getMessage());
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
     * Posts the edited profile. Success is reported with the Boolean true and no response data.
     * The local profile is not updated here, so callers that need fresh data must call getProfile.
     */
    public void editProfile(final EditProfileRequest req, final BaseResponseNetwork network) {
        try {
            network.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "user/editProfile";

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol( context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();


            String token = new UserProfileStore(context).getToken();

            RequestBody body = RequestBody.create(jsonMediaType, req.toString());
            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("Content-Type", "application/json")
                    .post(body)
                    .url(url)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        if (!response.isSuccessful()) {
                            network.onError(context.getString(R.string.errorNetwork));
                        } else {

                            String resJson = response.body().string();
                            response.body().close();


                            EditProfileResponse s = new Gson().fromJson(resJson, EditProfileResponse.class);

                            if (s.getStatus() == 200) {
                                network.onSuccess(true);
                            } else if (s.getStatus() == 401) {
                                network.onError(String.valueOf(401));
                            } else if (s.isError()) {
                                // For an error envelope this passes the numeric status as text,
                                // for example "422", rather than the server's error message that
                                // the other methods use.
                                network.onError(String.valueOf(s.getStatus()));
                            }else{
                                network.onError(s.getMessage());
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
     * Exchanges a phone number and verification code for a signed-in user. On success it saves the
     * profile, token and mobile number that later authenticated calls depend on.
     */
    public void verifySignUpCode(final String phone, final String verifyCode,final BaseResponseNetwork network) {
        try {
            network.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }
            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "auth/verifySignUpCode";

            ToStringClass t= new VerifySignUpCodeRequest(phone,verifyCode);

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol(context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            final RequestBody body = RequestBody.create(jsonMediaType,t.toString());


            // No Authorization header is sent, because this call is what obtains the token.
            final Request request = new Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .post(body)
                    .url(url)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        if (!response.isSuccessful()) {
                            network.onError(context.getString(R.string.errorNetwork));
                        } else {


                            String resJson = response.body().string();
                            response.body().close();

                            VerifySignUpCodeResponse s = new Gson().fromJson(resJson, VerifySignUpCodeResponse.class);

                            // This branch has no 401 case. A 401 envelope falls through to the
                            // isError or message branch.
                            if (s.getStatus() == 200) {
                                UserProfileStore userProfileStore = new UserProfileStore(context);
                                userProfileStore.setProfile(s.getResult().getUser());
                                // The saved token is taken from the returned user. getToken() in
                                // every later method reads this value to build its Bearer header.
                                userProfileStore.setToken(s.getResult().getUser().getToken());
                                // The phone is stored exactly as the caller passed it, not as
                                // echoed back by the server.
                                userProfileStore.setMobile(phone);
                                network.onSuccess(s.getResult().getUser());
                            } else if (s.isError()) {
                                network.onError(s.getErrorMessage());
                            }else{
                                network.onError(s.getMessage());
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
     * Deletes a favorite place by id through a POST with a JSON body rather than an HTTP DELETE.
     * Success is reported with the Boolean true.
     */
    public void deleteFavoritePlace(final String id, final BaseResponseNetwork network) {
        try {
            network.onStart();

            if (NetworkUtils.getConnectionType( context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            final String url = BaseConfig.getBaseUrlApiByHttps( context) + "user/deleteFavoritePlace";

            OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol(context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            String token = new UserProfileStore(context).getToken();

            ToStringClass t= new DeleteFavoriteRequest(id);
            RequestBody body = RequestBody.create(jsonMediaType,t.toString());

            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("Content-Type", "application/json")
                    .url(url)
                    .post(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        if (!response.isSuccessful()) {
                            network.onError(context.getString(R.string.errorNetwork));
                        } else {

                            String resJson = response.body().string();
                            response.body().close();

                            DeleteFavoritePlaceResponse s = new Gson().fromJson(resJson, DeleteFavoritePlaceResponse.class);

                            if (s.getStatus() == 200) {
                                network.onSuccess(true);

                            } else if (s.getStatus() == 401) {
                                network.onError(String.valueOf(401));
                            } else if (s.isError()) {
                                network.onError(s.getErrorMessage());
                            }else{
                                network.onError(s.getMessage());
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
     * Requests a URL for charging the account for the given mobile number. On a 200 envelope the
     * listener receives only the URL string from the result.
     */
    public void getChargeProfileUrl(String mobile, final BaseResponseNetwork network) {
        try {

            // The conversion runs before onStart. If it throws, the outer catch calls onError and
            // onFinish without onStart ever being called.
            final String mobileE =  KeyboardHelper.convert(mobile);

            network.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "user/getChargeProfileUrl";

            ToStringClass t= new GetChargeProfileUrlRequest(mobileE);
            RequestBody body = RequestBody.create(jsonMediaType,t.toString());

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol( context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            String token = new UserProfileStore(context).getToken();

            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("Content-Type", "application/json")
                    .post(body)
                    .url(url)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        if (!response.isSuccessful()) {
                            network.onError(context.getString(R.string.errorNetwork));
                        } else {

                            String resJson = response.body().string();
                            response.body().close();


                            GetChargeProfileUrlResponse s = new Gson().fromJson(resJson, GetChargeProfileUrlResponse.class);

                            if (s.getStatus() == 200) {
                                // Throws inside the try if the result is null. The catch then
                                // turns a 200 with no result into the generic network error.
                                network.onSuccess(s.getResult().getUrl());
                            } else if (s.getStatus() == 401) {
                                network.onError(String.valueOf(401));
                            } else if (s.isError()) {
                                network.onError(s.getErrorMessage());
                            }else{
                                network.onError(s.getMessage());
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
     * Always passes a null id, so this is the path whose successful results are cached by
     * saveInvoice.
     */
    public void getInvoice(BaseResponseNetwork network) {
        fetchInvoice(null, network);
    }

    /**
     * GETs the invoice history. Unlike the other methods, an error envelope is reported as "no
     * data" with the localized empty-trips text, not as an error.
     */
    public void getInvoiceHistory(final BaseResponseNetwork network) {
        try {
            network.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "user/getInvoiceHistory";

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol( context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            String token = new UserProfileStore(context).getToken();

            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("Content-Type", "application/json")
                    .url(url)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        if (!response.isSuccessful()) {
                            // Drains the error body before reporting, as fetchInvoice does.
                            response.body().string();
                            network.onError(context.getString(R.string.errorNetwork));
                        } else {

                            String resJson = response.body().string();
                            response.body().close();



                            InvoiceHistoryResponse invoiceHistoryRes = new Gson().fromJson(resJson, InvoiceHistoryResponse.class);

                            if (invoiceHistoryRes.getStatus() == 200) {
                                network.onSuccess(invoiceHistoryRes.getResult());

                            } else if (invoiceHistoryRes.getStatus() == 401) {
                                network.onError(String.valueOf(401));
                            } else if (invoiceHistoryRes.isError()) {
                                // The server's error message is discarded here. The listener sees
                                // only the fixed empty-list text through onNoData.
                                network.onNoData(context.getString(R.string.trips_empty));
                            }else{
                                network.onError(invoiceHistoryRes.getMessage());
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
     * GETs the current profile. On a 200 envelope it refreshes the stored copy before handing the
     * same result object to the listener.
     */
    public void getProfile(final BaseResponseNetwork network) {
        try {
            network.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "user/getProfile";

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol( context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            String token = new UserProfileStore(context).getToken();

            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("Content-Type", "application/json")
                    .url(url)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        if (!response.isSuccessful()) {
                            network.onError(context.getString(R.string.errorNetwork));
                        } else {

                            String resJson = response.body().string();
                            response.body().close();


                            GetProfileResponse res = new Gson().fromJson(resJson, GetProfileResponse.class);

                            if (res.getStatus() == 200) {
                                // Writing the store first means a later updateTokenGcm builds its
                                // request from this refreshed profile.
                                new UserProfileStore(context).setProfile(res.getResult());
                                network.onSuccess(res.getResult());

                            } else if (res.getStatus() == 401) {
                                network.onError(String.valueOf(401));
                            } else if (res.isError()) {
                                network.onError(res.getErrorMessage());
                            }else{
                                network.onError(res.getMessage());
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
     * GETs the user's transaction list and passes the envelope's result to the listener unchanged.
     */
    public void getTransaction(final BaseResponseNetwork network) {
        try {
            network.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }
            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "user/getTransaction";

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol( context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            String token = new UserProfileStore(context).getToken();

            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("Content-Type", "application/json")
                    .url(url)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        if (!response.isSuccessful()) {
                            network.onError(context.getString(R.string.errorNetwork));
                        } else {

                            String resJson = response.body().string();
                            response.body().close();


                            GetUserTransactionResponse res = new Gson().fromJson(resJson, GetUserTransactionResponse.class);

                            if (res.getStatus() == 200) {
                                network.onSuccess(res.getResult());

                            } else if (res.getStatus() == 401) {
                                network.onError(String.valueOf(401));
                            } else if (res.isError()) {
                                network.onError(res.getErrorMessage());
                            }else{
                                network.onError(res.getMessage());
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
     * GETs the user's recent trips. It reuses the taxi service's response model, and the result
     * goes to the listener unchanged.
     */
    public void getTrip(final BaseResponseNetwork network) {
        try {
            network.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }
            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "user/getTrip";

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol( context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            String token = new UserProfileStore(context).getToken();

            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("Content-Type", "application/json")
                    .url(url)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        if (!response.isSuccessful()) {
                            network.onError(context.getString(R.string.errorNetwork));
                        } else {

                            String resJson = response.body().string();
                            response.body().close();


                            LastRecentlyTravelTaxiResponse res = new Gson().fromJson(resJson, LastRecentlyTravelTaxiResponse.class);

                            if (res.getStatus() == 200) {
                                network.onSuccess(res.getResult());

                            } else if (res.getStatus() == 401) {
                                network.onError(String.valueOf(401));
                            } else if (res.isError()) {
                                network.onError(res.getErrorMessage());
                            }else{
                                network.onError(res.getMessage());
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
     * Asks the server to send a sign-up code for the phone number and city id. Like
     * verifySignUpCode, it sends no Authorization header and has no 401 branch.
     */
    public void getSignUpCode(final String phone, final String city_id, final BaseResponseNetwork network) {
        try {
            network.onStart();

            if (NetworkUtils.getConnectionType(context) == 0) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }
            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "auth/getSignUpCode";

            ToStringClass t= new GetSignUpCodeRequest(phone,city_id);

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol( context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            final RequestBody body = RequestBody.create(jsonMediaType,t.toString());

            final Request request = new Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .post(body)
                    .url(url)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        if (!response.isSuccessful()) {
                            network.onError(context.getString(R.string.errorNetwork));
                        } else {


                            String resJson = response.body().string();
                            response.body().close();

                            GetSignUpCodeResponse s = new Gson().fromJson(resJson, GetSignUpCodeResponse.class);

                            if (s.getStatus() == 200) {
                                // The listener receives the phone number it passed in, not data
                                // from the response, so the next step can call verifySignUpCode
                                // with it.
                                network.onSuccess(phone);
                            } else if (s.isError()) {
                                network.onError(s.getErrorMessage());
                            }else{
                                network.onError(s.getMessage());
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
     * Sends a new push token to the server through the profile-edit endpoint. It has no listener,
     * and every outcome is dropped.
     */
    public void updateTokenGcm(final String token) {
        try {

            if (NetworkUtils.getConnectionType(context) == 0) {
                return;
            }

            // The same endpoint as editProfile, so the token travels inside a full profile-edit
            // request.
            final String url = BaseConfig.getBaseUrlApiByHttps(context) + "user/editProfile";

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .hostnameVerifier(NetworkUtils.getHostnameVerifier(BaseConfig.getBaseUrlNoProtocol( context)))
                    .sslSocketFactory(NetworkUtils.getSslSocketFactory(), NetworkUtils.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            String auth_token = new UserProfileStore(context).getToken();


            // The other profile fields are copied from the stored profile so the edit does not
            // blank them. If no profile is stored and this returns null, the next lines throw and
            // the outer catch drops the update.
            GetProfileResult profileRes = new UserProfileStore(context).getProfile();
            EditProfileRequest r = new EditProfileRequest();
            EditProfileUser u = new EditProfileUser();
            u.setTokenGcm(token);
            u.setName(profileRes.getName());
            u.setFamily(profileRes.getFamily());
            u.setEmail(profileRes.getEmail());
            // The gender value is sent as its string form, for example 1 becomes "1".
            u.setGender(String.valueOf(profileRes.getGender()));
            // Sheba is always sent as an empty string, whatever the stored profile holds.
            u.setSheba("");
            r.setUser(u);

            RequestBody body = RequestBody.create(jsonMediaType, r.toString());
            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + auth_token)
                    .addHeader("Content-Type", "application/json")
                    .post(body)
                    .url(url)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        // Only successful responses are read and parsed; failed ones are left
                        // unread, and transport failures only cancel the call.
                        if (response.isSuccessful()) {


                            String resJson = response.body().string();
                            response.body().close();


                            EditProfileResponse s = new Gson().fromJson(resJson, EditProfileResponse.class);

                            if (s.getStatus() == 200) {
                            } else if (s.isError()) {
                            }

                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onFailure(Call call, IOException ex) {
                    call.cancel();
                }
            });
        } catch (Exception ex) {
        }
    }
}
