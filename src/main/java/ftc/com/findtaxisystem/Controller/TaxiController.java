/*
 * Sends the app's requests to the taxi backend and to a directions web service, each on a new
 * background thread, and reports outcomes through a BaseListener. Each method builds its URL by
 * joining path segments, passes it with an empty parameter map to Network.callWithWebService, and
 * maps the OnConnectionListener callbacks onto the listener: onStart first, then onSuccess or
 * onError, and onFinish last on every path. login stores the mobile number in UserWarehouse, and
 * acceptCode stores the returned authentication token, which the parameterised getPrice later
 * reads and appends to its URL. login, acceptCode, the one-argument getPrice and
 * getAddressByLocation share the mainThread field, so each one replaces the thread reference left
 * by the previous call.
 */
package ftc.com.findtaxisystem.Controller;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import ftc.com.findtaxisystem.DataBase.UserWarehouse;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.Util.DirectionsJSONParser;
import ftc.com.findtaxisystem.Util.UtilSecurity;
import ftc.com.findtaxisystem.connectivity.Model.BaseListener;
import ftc.com.findtaxisystem.connectivity.Network;
import ftc.com.findtaxisystem.connectivity.OnConnectionListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TaxiController {

    /**
     * Common prefix for every backend URL; each method appends path segments to it.
     */
    public static final String BASE_URL = "http://taxi.example/api1/";
    /**
     * Service names sent as the path segment just before the token in cost URLs; in getPrice only
     * TYPE_TAP30 switches to the form that carries location, neighbourhood code and congestion
     * control.
     */
    public static final String TYPE_ALOPEK = "alopeyk";
    public static final String TYPE_CHEETAX = "cheetax";
    public static final String TYPE_DOROSHKE = "doroshke";
    public static final String TYPE_ITAXI = "itaxi";
    public static final String TYPE_QONQA = "ghongha";
    public static final String TYPE_SNAPP = "snapp";
    public static final String TYPE_TAP30 = "tap30";
    public static final String TYPE_TOUCH30 = "toch30";


    /**
     * Used to create Network and UserWarehouse instances and to load the errConnectToServer
     * message text.
     */
    private Context context;
    /**
     * The most recent thread started by login, acceptCode, the one-argument getPrice or
     * getAddressByLocation; each of these calls interrupt on the previous thread and overwrites
     * this reference before starting its own.
     */
    private Thread mainThread;
    private Thread threadSnapp;
    private Thread threadTapc;
    private Thread threadCheetax;
    private Thread threadItaxi;
    private Thread threadTouchsi;
    private Thread threadQonqa;
    private Thread threadDoroshke;
    private Thread threadAlopek;
    /**
     * Written by the one-argument getPrice; its worker thread reads this field when it runs, not a
     * captured local.
     */
    private String url = "";

    /**
     * Only stores the context; no request is sent until one of the methods is called.
     */
    public TaxiController(Context context) {
        this.context = context;

    }

    //######################################################## login method
    public void login(final String mobile, final BaseListener<LoginResponse> responseTaxiLocationBaseListener) {
        // The mobile number is inserted into the path as given, e.g. "0912" gives BASE_URL +
        // "taxi/user/0912".
        final String url = BASE_URL + "taxi/user/" + mobile;
        // Empty map: the request carries no body parameters, and all data travels in the URL path.
        final HashMap<String, String> postDataParams = new HashMap<>();

        // Interrupts the earlier tracked thread, if any, and drops its reference so mainThread
        // always points at the newest call.
        if (mainThread != null) {
            mainThread.interrupt();
            mainThread = null;
        }
        mainThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A new Network is built on the worker thread for each request; callWithWebService
                // drives the four callbacks below.
                Network network = new Network(context);
                network.callWithWebService(url, postDataParams, new OnConnectionListener() {

                    @Override
                    public void onStart() {
                        responseTaxiLocationBaseListener.onStart();
                    }

                    @Override
                    public void onFinish(Boolean status, String result) {
                        try {
                            Gson gson = new Gson();
                            // Gson returns null for a null or empty body, and then neither
                            // onSuccess nor onError fires, only onFinish; malformed JSON throws
                            // and is reported as errConnectToServer.
                            LoginResponse responseTaxiLocation = gson.fromJson(result, LoginResponse.class);
                            if (responseTaxiLocation != null) {
                                // Code 1 means the login was accepted; the number is saved in
                                // UserWarehouse before onSuccess, so the listener can rely on it
                                // being stored.
                                if (responseTaxiLocation.getCode() == 1) {
                                    new UserWarehouse(context).setMobile(mobile);
                                    responseTaxiLocationBaseListener.onSuccess(responseTaxiLocation);
                                } else if (responseTaxiLocation != null && responseTaxiLocation.getCode() != 1) {
                                    // Any other code forwards the server's own message as the
                                    // error text.
                                    responseTaxiLocationBaseListener.onError(responseTaxiLocation.getMessage());
                                }
                            }
                        } catch (Exception ex) {
                            // Also catches exceptions thrown by the listener's onSuccess, so a
                            // failing listener receives onError and then onFinish.
                            responseTaxiLocationBaseListener.onError(context.getString(R.string.errConnectToServer));
                        }
                        // Runs after success, error, exception or a null response alike, so the
                        // listener can always end its loading state here.
                        responseTaxiLocationBaseListener.onFinish();
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        responseTaxiLocationBaseListener.onErrorInternetConnection();
                        responseTaxiLocationBaseListener.onFinish();

                    }

                    @Override
                    public void onErrorServer() {
                        // A server failure reports the same message as an unparsable response.
                        responseTaxiLocationBaseListener.onError(context.getString(R.string.errConnectToServer));
                        responseTaxiLocationBaseListener.onFinish();
                    }
                });
            }
        });
        // Returns at once; results arrive only through the listener.
        mainThread.start();
    }
    //######################################################## acceptCode method
    public void acceptCode(String mobile, String code, final BaseListener<LoginResponse> responseTaxiLocationBaseListener) {
        // Both values go straight into the path, e.g. mobile "0912" and code "1234" give BASE_URL
        // + "taxi/checkuser/0912/1234".
        final String url = BASE_URL + "taxi/checkuser/" + mobile + "/" + code;
        final HashMap<String, String> postDataParams = new HashMap<>();

        if (mainThread != null) {
            mainThread.interrupt();
            mainThread = null;
        }
        mainThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Network network = new Network(context);
                network.callWithWebService(url, postDataParams, new OnConnectionListener() {

                    @Override
                    public void onStart() {
                        responseTaxiLocationBaseListener.onStart();
                    }

                    @Override
                    public void onFinish(Boolean status, String result) {
                        try {
                            Gson gson = new Gson();
                            LoginResponse responseTaxiLocation = gson.fromJson(result, LoginResponse.class);
                            if (responseTaxiLocation != null) {
                                if (responseTaxiLocation.getCode() == 1) {
                                    // The authentication value is stored as the token before
                                    // onSuccess; the parameterised getPrice reads it back with
                                    // getToken as its last URL segment.
                                    new UserWarehouse(context).setToken(responseTaxiLocation.getAuthentication());
                                    responseTaxiLocationBaseListener.onSuccess(responseTaxiLocation);
                                } else if (responseTaxiLocation != null && responseTaxiLocation.getCode() != 1) {
                                    responseTaxiLocationBaseListener.onError(responseTaxiLocation.getMessage());
                                }
                            }
                        } catch (Exception ex) {
                            responseTaxiLocationBaseListener.onError(context.getString(R.string.errConnectToServer));
                        }
                        responseTaxiLocationBaseListener.onFinish();
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        responseTaxiLocationBaseListener.onErrorInternetConnection();
                        responseTaxiLocationBaseListener.onFinish();
                    }

                    @Override
                    public void onErrorServer() {
                        responseTaxiLocationBaseListener.onError(context.getString(R.string.errConnectToServer));
                        responseTaxiLocationBaseListener.onFinish();
                    }
                });
            }
        });
        mainThread.start();
    }
    //################################################################# getPrice method
    public void getPrice(String serviceName, LatLng focusedPosition, LatLng source, String location,
                         @Nullable String neighbourhoodCode, @Nullable String congestionControl,
                         final BaseListener<String> responseTaxiLocationBaseListener) {

        // Encodes the location as UTF-8, then removes every '+' that URLEncoder puts in for
        // spaces, so spaces vanish: "a b" becomes "a+b" and then "ab". UTF-8 is a charset every
        // Java platform must support.
        try {
            location = URLEncoder.encode(location, "utf-8");
            location = location.replace("+", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The token is read once, now, from what acceptCode stored.
        String token = new UserWarehouse(context).getToken();
        final String url;
        // Only TYPE_TAP30 embeds location, neighbourhoodCode and congestionControl; null arguments
        // become the text "null" through concatenation. Other services get fixed "null" segments,
        // e.g. focused (35.1, 51.2), source (35.3, 51.4), "snapp", token "t" give BASE_URL +
        // "taxi/cost/35.1/51.2/35.3/51.4/null/null/null/snapp/t".
        if (serviceName.contentEquals(TYPE_TAP30)) {
            url = BASE_URL + "taxi/cost/" + focusedPosition.latitude + "/" + focusedPosition.longitude + "/" + source.latitude + "/" + source.longitude + "/" + location + "/" + neighbourhoodCode + "/" + congestionControl + "/" + serviceName + "/" + token;
        } else
            url = BASE_URL + "taxi/cost/" + focusedPosition.latitude + "/" + focusedPosition.longitude + "/" + source.latitude + "/" + source.longitude + "/null/null/null/" + serviceName + "/" + token;

        final HashMap<String, String> postDataParams = new HashMap<String, String>();
        // This thread is not stored in mainThread, so it neither interrupts nor is interrupted by
        // other calls, and price requests for several services can run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Network network = new Network(context);
                network.callWithWebService(url, postDataParams, new OnConnectionListener() {
                    @Override
                    public void onStart() {
                        responseTaxiLocationBaseListener.onStart();
                    }

                    @Override
                    public void onFinish(Boolean status, String result) {
                        try {
                            Gson gson = new Gson();
                            PriceResponse responseTaxiPrice = gson.fromJson(result, PriceResponse.class);
                            // onSuccess fires only for a non-empty price; a null or empty price
                            // triggers neither onSuccess nor onError, only onFinish.
                            if (responseTaxiPrice != null && responseTaxiPrice.getPrice() != null && responseTaxiPrice.getPrice().length() > 0) {
                                responseTaxiLocationBaseListener.onSuccess(responseTaxiPrice.getPrice());
                            }

                        } catch (Exception ex) {

                            responseTaxiLocationBaseListener.onError(context.getString(R.string.errConnectToServer));
                        }
                        responseTaxiLocationBaseListener.onFinish();

                    }

                    @Override
                    public void onErrorInternetConnection() {
                        responseTaxiLocationBaseListener.onErrorInternetConnection();
                        responseTaxiLocationBaseListener.onFinish();
                    }

                    @Override
                    public void onErrorServer() {
                        responseTaxiLocationBaseListener.onError(context.getString(R.string.errConnectToServer));
                        responseTaxiLocationBaseListener.onFinish();
                    }
                });
            }
        }).start();
    }
    //################################################################# getPrice method
    public synchronized void getPrice(final BaseListener<String> responseTaxiLocationBaseListener) {

        // Sets the shared url field to a fixed cost URL with fixed coordinates, an already
        // percent-encoded location and a fixed service name; unlike the other overload, no token
        // segment is appended.
        url = "http://taxi.example/api1/taxi/cost/35.68089695881073/51.388593390583985/35.66619319556562/51.384810134768486/%D8%AE%DB%8C%D8%A7%D8%A8%D8%A7%D9%86%20%DA%A9%D9%85%D8%A7%D9%84%DB%8C/null/null/snapp";
        final HashMap<String, String> postDataParams = new HashMap<>();

        // synchronized keeps two calls of this overload from replacing mainThread at the same
        // time.
        if (mainThread != null) {
            mainThread.interrupt();
            mainThread = null;
        }
        mainThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Network network = new Network(context);
                network.callWithWebService(url, postDataParams, new OnConnectionListener() {
                    @Override
                    public void onStart() {
                        responseTaxiLocationBaseListener.onStart();
                    }

                    @Override
                    public void onFinish(Boolean status, String result) {
                        try {
                            Gson gson = new Gson();
                            PriceResponse responseTaxiPrice = gson.fromJson(result, PriceResponse.class);
                            if (responseTaxiPrice != null && responseTaxiPrice.getPrice() != null && responseTaxiPrice.getPrice().length() > 0) {
                                responseTaxiLocationBaseListener.onSuccess(responseTaxiPrice.getPrice());
                            }

                        } catch (Exception ex) {

                            responseTaxiLocationBaseListener.onError(context.getString(R.string.errConnectToServer));
                        }
                        responseTaxiLocationBaseListener.onFinish();

                    }

                    @Override
                    public void onErrorInternetConnection() {
                        responseTaxiLocationBaseListener.onErrorInternetConnection();
                        responseTaxiLocationBaseListener.onFinish();
                    }

                    @Override
                    public void onErrorServer() {
                        responseTaxiLocationBaseListener.onError(context.getString(R.string.errConnectToServer));
                        responseTaxiLocationBaseListener.onFinish();
                    }
                });
            }
        });
        mainThread.start();
    }

    //######################################################## getAddressByLocation method
    public void getAddressByLocation(LatLng position, final BaseListener<String> responseTaxiLocationBaseListener) {

        // The last path segment is the output of UtilSecurity.encrypt(), computed once when the
        // URL is built.
        final String url = BASE_URL + "taxi/locationname/" + position.latitude + "/" + position.longitude + "/" + UtilSecurity.encrypt();
        final HashMap<String, String> postDataParams = new HashMap<>();

        if (mainThread != null) {
            mainThread.interrupt();
            mainThread = null;
        }
        mainThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Network network = new Network(context);
                network.callWithWebService(url, postDataParams, new OnConnectionListener() {
                    @Override
                    public void onStart() {
                        responseTaxiLocationBaseListener.onStart();
                    }

                    @Override
                    public void onFinish(Boolean status, String result) {
                        try {
                            // The raw response body is passed on unparsed; this try only catches
                            // exceptions thrown by the listener's onSuccess.
                            responseTaxiLocationBaseListener.onSuccess(result);
                        } catch (Exception ex) {
                            responseTaxiLocationBaseListener.onError(context.getString(R.string.errConnectToServer));
                        }
                        responseTaxiLocationBaseListener.onFinish();
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        responseTaxiLocationBaseListener.onErrorInternetConnection();
                        responseTaxiLocationBaseListener.onFinish();
                    }

                    @Override
                    public void onErrorServer() {
                        responseTaxiLocationBaseListener.onError(context.getString(R.string.errConnectToServer));
                        responseTaxiLocationBaseListener.onFinish();
                    }
                });
            }
        });
        mainThread.start();
    }

    //######################################################## getRoutingDirection method
    public void getRoutingDirection(final LatLng origin, final LatLng dest, String location, final BaseListener<List<List<HashMap<String, String>>>> responseTaxiLocationBaseListener) {
        final HashMap<String, String> postDataParams = new HashMap<>();
        // Held only in a local variable, so routing requests are independent of mainThread and of
        // each other.
        Thread threadRouting = new Thread(new Runnable() {
            @Override
            public void run() {
                Network network = new Network(context);
                // The URL comes from getDirectionsUrl, not from BASE_URL.
                network.callWithWebService(getDirectionsUrl(origin, dest), postDataParams, new OnConnectionListener() {

                    @Override
                    public void onStart() {
                        responseTaxiLocationBaseListener.onStart();
                    }

                    @Override
                    public void onFinish(Boolean status, String result) {
                        try {
                            Gson gson = new Gson();
                            DirectionsJSONParser directionsJSONParser = new DirectionsJSONParser();
                            // Invalid JSON throws JSONException and is reported as
                            // errConnectToServer; otherwise the nested list returned by
                            // DirectionsJSONParser.parse goes to onSuccess unchanged.
                            JSONObject jsonObject = new JSONObject(result);
                            List<List<HashMap<String, String>>> directions = directionsJSONParser.parse(jsonObject);
                            responseTaxiLocationBaseListener.onSuccess(directions);
                        } catch (Exception ex) {
                            responseTaxiLocationBaseListener.onError(context.getString(R.string.errConnectToServer));
                        }
                        responseTaxiLocationBaseListener.onFinish();
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        responseTaxiLocationBaseListener.onErrorInternetConnection();
                        responseTaxiLocationBaseListener.onFinish();
                    }

                    @Override
                    public void onErrorServer() {
                        responseTaxiLocationBaseListener.onError(context.getString(R.string.errConnectToServer));
                        responseTaxiLocationBaseListener.onFinish();
                    }
                });
            }
        });
        threadRouting.start();
    }

    public void stopThread() {
    }

    private String getDirectionsUrl(LatLng origin, LatLng dest) {
        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        // Sensor disabled
        String sensor = "sensor=false";

        // Travelling Mode
        String mode = "mode=driving";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor + "&" + mode;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;

        return url;
    }

}
