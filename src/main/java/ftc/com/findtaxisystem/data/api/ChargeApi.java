/*
 * Sends the wallet, package, charge-page, favourite-place and trip requests. Most calls go
 * straight to a new UserApi with the caller's callback. buyPackageWithCode and requestTrial go
 * through postForProfile. It posts JSON with the stored bearer token, parses a GetProfileResponse,
 * stores the returned profile on status 200 and then calls the callback. addCharge wraps the
 * caller's callback so it can add the amount to the URL before passing it on. Network callbacks
 * run on OkHttp's dispatcher threads, not the main thread.
 */
package ftc.com.findtaxisystem.data.api;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.helpers.NetworkInfo;
import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.AddFavoritePlaceRequest;
import ftc.com.findtaxisystem.baseapp.model.AddFavoritePlaceResponse;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.BuyWalletCbRequest;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResponse;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.RequestTrialRequest;
import ftc.com.findtaxisystem.baseapp.model.ToStringClass;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.LastRecentlyTravelTaxi;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import user.network.UserApi;

/**
 * Wallet charges and the subscription package. Buying from the wallet and the charge page go
 * through UserApi (user/buyWallet, user/getChargeProfileUrl); a package bought with a code goes to
 * user/buyWalletCb and the trial request to user/requestTrial, which answer with the updated
 * profile. Same callback contract as UserApi; a 401 reaches onError as the text "401".
 */
public class ChargeApi {

    /**
     * The media type of every body postForProfile sends.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Used for UserApi, UserProfileStore, the connectivity check and the error strings for as long
     * as the object lives.
     */
    private final Context context;

    public ChargeApi(Context context) {
        this.context = context;
    }

    /**
     * Pays the given item (e.g. "package") from the wallet credit. onSuccess gets the server's
     * message; the stored profile is replaced with the one answered.
     */
    public void buy(String item, BaseResponseNetwork<String> network) {
        new UserApi(context).buyWallet(item, "", network);
    }

    /**
     * Pays an opened payment (type "payment": a top-up, a bill) of the given id from the wallet
     * credit. onSuccess gets the server's message; the stored profile is replaced with the one
     * answered.
     */
    public void runPayment(String type, String paymentId, BaseResponseNetwork<String> network) {
        new UserApi(context).buyWallet(type, paymentId, network);
    }

    /**
     * Same as buy: the same item string and the same callback.
     */
    public void buyPackage(String item, BaseResponseNetwork<String> network) {
        buy(item, network);
    }

    /**
     * Buys the package with a discount code. onSuccess gets the server's message.
     */
    public void buyPackageWithCode(String packageUid, String discountCode, BaseResponseNetwork<String> network) {
        // withMessage is true, so the callback receives the server's message string even though
        // the profile is stored as well.
        postForProfile("user/buyWalletCb", new BuyWalletCbRequest(packageUid, discountCode), network, true);
    }

    /**
     * Asks for the trial package. onSuccess gets the updated profile.
     */
    public void requestTrial(BaseResponseNetwork<GetProfileResult> network) {
        // withMessage is false, so the callback receives the stored GetProfileResult itself.
        postForProfile("user/requestTrial", RequestTrialRequest.newInstanceTrial(), network, false);
    }

    /**
     * The charge page for the given amount: the user's charge URL with the amount as its
     * "amount" query parameter.
     */
    public void addCharge(final String cost, final BaseResponseNetwork<String> network) {
        // The mobile number comes from the stored profile at call time.
        String mobile = new UserProfileStore(context).getMobileNumber();
        // Raw callback type: every event is passed through unchanged except onSuccess, which may
        // rewrite the URL first.
        new UserApi(context).getChargeProfileUrl(mobile, new BaseResponseNetwork() {
            @Override
            public void onStart() {
                network.onStart();
            }

            @Override
            public void onFinish() {
                network.onFinish();
            }

            @Override
            public void onExpireToken() {
                network.onExpireToken();
            }

            @Override
            public void onErrorInternetConnection() {
                network.onErrorInternetConnection();
            }

            @Override
            public void onNoData(String message) {
                network.onNoData(message);
            }

            @Override
            public void onError(String message) {
                network.onError(message);
            }

            @Override
            public void onSuccess(Object data) {
                // The value is cast to String, so UserApi must deliver the charge URL as a String.
                String url = (String) data;
                // A null or empty cost leaves the URL unchanged. For example, a URL whose query is
                // u=1 with cost "50000" becomes one whose query is u=1&amount=50000; the builder
                // encodes the value.
                if (cost != null && !cost.isEmpty()) {
                    url = Uri.parse(url).buildUpon().appendQueryParameter("amount", cost).build().toString();
                }
                network.onSuccess(url);
            }
        });
    }

    public void addFavoritePlaces(AddFavoritePlaceRequest request, BaseResponseNetwork<AddFavoritePlaceResponse> network) {
        new UserApi(context).addFavoritePlace(request, network);
    }

    /**
     * The user's past taxi trips (user/getTrip).
     */
    public void getUserTrip(BaseResponseNetwork<ArrayList<LastRecentlyTravelTaxi>> network) {
        new UserApi(context).getTrip(network);
    }

    /**
     * Posts the body and reads a profile answer. On 200 the profile is stored, then onSuccess gets
     * the message (withMessage) or the profile.
     */
    @SuppressWarnings("unchecked")
    private void postForProfile(String path, ToStringClass body, final BaseResponseNetwork network, final boolean withMessage) {
        // The outer catch handles failures while the request is built, such as a base URL the
        // request builder rejects. It reports errorNetwork and then onFinish.
        try {
            // onStart comes before the connectivity check, so even an offline call gets a matching
            // onFinish.
            network.onStart();

            if (!NetworkInfo.isConnected(context)) {
                network.onErrorInternetConnection();
                network.onFinish();
                return;
            }

            // The path is appended to the HTTPS API base, for example base + "user/requestTrial".
            final String url = BaseConfig.getBaseUrlApiByHttps(context) + path;

            // A new client is built for each call. It retries failed connections and waits up to
            // 30 seconds to connect, read and write.
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            // The token is read for every call, so a token stored after this object was made is
            // still used.
            String token = new UserProfileStore(context).getToken();

            // The body's toString is sent as the JSON payload.
            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + token)
                    .addHeader("Content-Type", "application/json")
                    .post(RequestBody.create(body.toString(), JSON))
                    .url(url)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A non-2xx HTTP reply is reported as errorNetwork without reading its
                        // body.
                        if (!response.isSuccessful()) {
                            network.onError(context.getString(R.string.errorNetwork));
                        } else {
                            // The whole body is read into a string before the response is closed.
                            String resJson = response.body().string();
                            response.body().close();

                            GetProfileResponse res = new Gson().fromJson(resJson, GetProfileResponse.class);

                            // This is the status field inside the JSON, not the HTTP code. The
                            // profile is stored before onSuccess, so the callback already sees the
                            // updated store.
                            if (res.getStatus() == 200) {
                                new UserProfileStore(context).setProfile(res.getResult());
                                network.onSuccess(withMessage ? res.getMessage() : res.getResult());
                            } else if (res.getStatus() == 401) {
                                // Reported through onError as the text "401", not through
                                // onExpireToken, so callers must compare the message with "401".
                                network.onError(String.valueOf(401));
                            } else if (res.isError()) {
                                // The error message is used when the reply flags an error;
                                // otherwise the plain message is used.
                                network.onError(res.getErrorMessage());
                            } else {
                                network.onError(res.getMessage());
                            }
                        }
                        // Every branch above ends here, so each request gets exactly one onFinish.
                        network.onFinish();
                    } catch (Exception ex) {
                        network.onError(context.getString(R.string.errorNetwork));
                        network.onFinish();
                    }
                }

                @Override
                public void onFailure(Call call, IOException ex) {
                    // After a transport failure the call is cancelled, then errorNetwork and
                    // onFinish are sent.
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
}
