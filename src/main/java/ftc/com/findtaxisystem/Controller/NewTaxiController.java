/*
 * Sends requests to a taxi web service and to the Google Directions API, each on a new thread, and
 * reports outcomes to the caller through a BaseListener. Each request method builds a URL whose
 * parameters are path or query segments, passes it with an empty map to
 * Network.callWithWebService, and parses the body with Gson in the connection callbacks. Where a
 * listener is given, onStart is forwarded, and every end path calls onFinish last, with onSuccess,
 * onError, onCancel or nothing before it. The Boolean status handed to onFinish is never read; the
 * parsed body alone decides the outcome. Calls share state: getServiceByLocation sizes the threads
 * array that getListTaxiByType indexes, login writes the mobile number to UserWarehouse, and most
 * requests read the token stored there.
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

public class NewTaxiController {
    /**
     * Each taxi-service endpoint is this prefix plus path segments; the trailing slash lets the
     * methods append "taxi/..." directly.
     */
    public static final String BASE_URL = "https://service.example/api1/";
    /**
     * Application context used to build Network and UserWarehouse instances and to look up the
     * connection error string, from worker threads as well as from the caller's thread.
     */
    private Context context;
    /**
     * Thread of the latest getServiceByLocation request; a new call interrupts it and replaces it,
     * so only one such thread is referenced at a time.
     */
    private Thread mainThread;
    // One request thread per taxi service, sized by getServiceByLocation
    private Thread[] threads;
    /**
     * Latest searchPlace thread; each new search overwrites it without interrupting the earlier
     * one.
     */
    private Thread threadPlace;
    /**
     * Not used by getPrice, which keeps its request URL in a local.
     */
    private String url = "";


    public NewTaxiController(Context context) {
        this.context = context;
    }

    /**
     * Requests taxi/user/<mobile>, with the mobile number placed in the path without URL encoding.
     */
    public void login(final String mobile, final BaseListener<LoginResponse> responseTaxiLocationBaseListener) {
        final String url = BASE_URL + "taxi/user/" + mobile;
        // The parameter map stays empty here and in every other request; all data travels in the
        // URL.
        final HashMap<String, String> postDataParams = new HashMap<>();
        // The request and its callbacks run on this new thread, so the method returns before any
        // listener call.
        Thread thread = new Thread(new Runnable() {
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
                        // Gson returns null for an empty body, and then neither onSuccess nor
                        // onError fires, so the listener only gets onFinish.
                        try {
                            Gson gson = new Gson();
                            LoginResponse loginResponse = gson.fromJson(result, LoginResponse.class);
                            // Code 1 means success, and the mobile number is saved in
                            // UserWarehouse before onSuccess so the listener can already read it;
                            // any other code passes the server's message to onError.
                            if (loginResponse != null && loginResponse.getCode() == 1) {
                                UserWarehouse wareHouse = new UserWarehouse(context);
                                wareHouse.setMobile(mobile);
                                responseTaxiLocationBaseListener.onSuccess(loginResponse);
                            } else if (loginResponse != null && loginResponse.getCode() != 1) {
                                responseTaxiLocationBaseListener.onError(loginResponse.getMessage());
                            }
                        } catch (Exception e) {
                            responseTaxiLocationBaseListener.onError(context.getString(R.string.errConnectToServer));
                        }
                        responseTaxiLocationBaseListener.onFinish();
                    }

                    // Internet and server failures each end with onFinish too, so the listener can
                    // use onFinish to close any progress state whatever the outcome.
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
        thread.start();
    }

    /**
     * Same flow as login against taxi/checklogin/<mac>/<code>, with both values inserted raw;
     * success writes nothing to UserWarehouse.
     */
    public void checkLogin(final String mac, String code, final BaseListener<LoginResponse> responseTaxiLocationBaseListener) {
        final String url = BASE_URL + "taxi/checklogin/" + mac + "/" + code;
        final HashMap<String, String> postDataParams = new HashMap<>();
        Thread thread = new Thread(new Runnable() {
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
                            LoginResponse loginResponse = gson.fromJson(result, LoginResponse.class);
                            if (loginResponse != null && loginResponse.getCode() == 1) {
                                responseTaxiLocationBaseListener.onSuccess(loginResponse);
                            } else if (loginResponse != null && loginResponse.getCode() != 1) {
                                responseTaxiLocationBaseListener.onError(loginResponse.getMessage());
                            }
                        } catch (Exception e) {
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
        thread.start();
    }

    /**
     * Asks taxi/checktaxi for the services available at a location, with the stored token as the
     * last segment. For example, (35.7, 51.4) and token t give ".../taxi/checktaxi/35.7/51.4/t".
     */
    public void getServiceByLocation(LatLng location, final BaseListener<CheckTaxiResponse> responseTaxiLocationBaseListener) {
        UserWarehouse userWarehouse = new UserWarehouse(context);
        String token = userWarehouse.getToken();
        final String url = BASE_URL + "taxi/checktaxi/" + location.latitude + "/" + location.longitude + "/" + token;
        final HashMap<String, String> postDataParams = new HashMap<>();
        // Interrupts and drops the previous lookup thread, if any, before starting the new one;
        // whether the old request actually stops depends on how Network reacts to the interrupt.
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
                            CheckTaxiResponse checkTaxiResponse = gson.fromJson(result, CheckTaxiResponse.class);
                            // On code 1 the threads array is recreated with one slot per listed
                            // service before onSuccess, so the listener can call getListTaxiByType
                            // with indexes 0 to size-1; a list of 3 gives indexes 0, 1 and 2.
                            // Threads in the old array are no longer referenced and will not be
                            // interrupted by later calls. Any other code leaves threads unchanged,
                            // and only onFinish reaches the listener.
                            if (checkTaxiResponse != null && checkTaxiResponse.getCode() == 1) {
                                threads = new Thread[checkTaxiResponse.getTaxiList().size()];
                                responseTaxiLocationBaseListener.onSuccess(checkTaxiResponse);
                            }
                        } catch (Exception e) {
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

    /**
     * Fetches taxi/Adwords/<token>.
     */
    public void getAds(final BaseListener<Ads> responseTaxiLocationBaseListener) {
        UserWarehouse userWarehouse = new UserWarehouse(context);
        String token = userWarehouse.getToken();
        final String url = BASE_URL + "taxi/Adwords/" + token;
        final HashMap<String, String> postDataParams = new HashMap<>();
        Thread thread = new Thread(new Runnable() {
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
                            Ads ads = gson.fromJson(result, Ads.class);
                            // A type of 1 or more counts as an ad to show; a lower type, or an
                            // empty body that Gson turns into null, calls onCancel instead,
                            // followed by onFinish.
                            if (ads != null && ads.getType() >= 1) {
                                responseTaxiLocationBaseListener.onSuccess(ads);
                            } else
                                responseTaxiLocationBaseListener.onCancel();
                        } catch (Exception e) {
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
        thread.start();
    }


    /**
     * Fetches taxi/about, a URL with no parameters. Success needs a non-null text; otherwise the
     * listener gets only onFinish.
     */
    public void getAboutUs(final BaseListener<About> responseTaxiLocationBaseListener) {
        UserWarehouse userWarehouse = new UserWarehouse(context);
        String token = userWarehouse.getToken();
        final String url = BASE_URL + "taxi/about";
        final HashMap<String, String> postDataParams = new HashMap<>();
        Thread thread = new Thread(new Runnable() {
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
                            About about = gson.fromJson(result, About.class);
                            if (about != null && about.getText() != null)
                                responseTaxiLocationBaseListener.onSuccess(about);
                        } catch (Exception e) {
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
        thread.start();
    }

    /**
     * Requests taxi/status for one service type at a location and tracks its thread in slot index
     * of threads. Precondition: getServiceByLocation has succeeded, so threads is non-null, and
     * index lies within its length; otherwise the array access throws before any thread starts.
     */
    public void getListTaxiByType(final int index, String type, LatLng location, final BaseListener<ResponseTaxiLocation> responseTaxiLocationBaseListener) {
        UserWarehouse userWarehouse = new UserWarehouse(context);
        String token = userWarehouse.getToken();
        final String url = BASE_URL + "taxi/status/" + location.latitude + "/" + location.longitude + "/" + type + "/" + token;
        final HashMap<String, String> postDataParams = new HashMap<>();
        // A repeated call for the same index interrupts and replaces only that slot's thread, so
        // requests for different service types can be in flight together.
        if (threads[index] != null) {
            threads[index].interrupt();
            threads[index] = null;
        }
        threads[index] = new Thread(new Runnable() {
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
                            ResponseTaxiLocation responseTaxiLocation = gson.fromJson(result, ResponseTaxiLocation.class);
                            // Success requires a non-empty status list; an empty or missing list
                            // gives the listener only onFinish.
                            if (responseTaxiLocation != null && responseTaxiLocation.getStatus() != null && responseTaxiLocation.getStatus().size() > 0) {
                                responseTaxiLocationBaseListener.onSuccess(responseTaxiLocation);
                            }
                        } catch (Exception e) {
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
        threads[index].start();
    }

    /**
     * Reports a trip (origin, destination, service type, token) to taxi/dataimp. No listener is
     * taken and every callback is empty, so the response and any failure are discarded. For
     * example, from (1.0, 2.0) to (3.0, 4.0) with type x and token t the path is
     * ".../taxi/dataimp/1.0/2.0/3.0/4.0/x/t".
     */
    public void setDataImp(String type, LatLng fromPosition, LatLng toPosition) {
        UserWarehouse userWarehouse = new UserWarehouse(context);
        String token = userWarehouse.getToken();
        final String subUrl = fromPosition.latitude + "/" + fromPosition.longitude + "/" + toPosition.latitude + "/" + toPosition.longitude + "/" + type + "/" + token;
        final String url = BASE_URL + "taxi/dataimp/" + subUrl;
        final HashMap<String, String> postDataParams = new HashMap<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Network network = new Network(context);
                network.callWithWebService(url, postDataParams, new OnConnectionListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(Boolean status, String result) {

                    }

                    @Override
                    public void onErrorInternetConnection() {

                    }

                    @Override
                    public void onErrorServer() {

                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Requests a fare from taxi/cost and passes the price string to onSuccess. type must be
     * non-null because contentEquals is called on it, and address must be non-null because only
     * UnsupportedEncodingException is caught around the encoding.
     */
    public void getPrice(String type, LatLng fromPosition, LatLng toPosition, String address, @Nullable String neighbourhoodCode, @Nullable String congestionControl, final BaseListener<String> responseTaxiLocationBaseListener) {
        try {
            // The address is encoded as UTF-8 for every type, then each '+' (URLEncoder's form of
            // a space) is removed, so "Main St" is sent as "MainSt"; a literal plus is already
            // encoded as %2B and survives.
            address = URLEncoder.encode(address, "utf-8");
            address = address.replace("+", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The URL goes into a local, so each worker sends the URL built by its own call. Only the
        // type matched here sends address, neighbourhood code and congestion control. Every other
        // type sends the literal text "null" in those three segments, so the path always has the
        // same number of parts.
        final String url;
        // For the matched type, a null neighbourhoodCode or congestionControl is written as the
        // text null by string concatenation, the same text the other branch uses as a placeholder.
        // The final segment is whatever UtilSecurity.encrypt() returns at the moment of the call.
        if (type.contentEquals("tap30"))
            url = BASE_URL + "taxi/cost/" + fromPosition.latitude + "/" + fromPosition.longitude + "/" + toPosition.latitude + "/" + toPosition.longitude + "/" + address + "/" + neighbourhoodCode + "/" + congestionControl + "/" + type + "/" + UtilSecurity.encrypt();
        else
            url = BASE_URL + "taxi/cost/" + fromPosition.latitude + "/" + fromPosition.longitude + "/" + toPosition.latitude + "/" + toPosition.longitude + "/" + "null" + "/" + "null" + "/" + "null" + "/" + type + "/" + UtilSecurity.encrypt();
        final HashMap<String, String> postDataParams = new HashMap<>();
        Thread thread = new Thread(new Runnable() {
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
                            PriceResponse priceResponse = gson.fromJson(result, PriceResponse.class);
                            // PriceResponse.getPrice never returns null, so the length check is
                            // the real test; a body of {"price":""}, or one without a price field,
                            // reaches only onFinish.
                            if (priceResponse != null && priceResponse.getPrice() != null && priceResponse.getPrice().length() > 0) {
                                responseTaxiLocationBaseListener.onSuccess(priceResponse.getPrice());
                            }
                        } catch (Exception e) {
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
        thread.start();
    }

    /**
     * Asks taxi/locationname for the name at a point. Whatever body reaches onFinish is passed to
     * onSuccess unchanged, without parsing, and that includes an empty one.
     */
    public void getAddressByLocation(final LatLng location, final BaseListener<String> responseTaxiLocationBaseListener) {
        final String url = BASE_URL + "taxi/locationname/" + location.latitude + "/" + location.longitude + "/" + UtilSecurity.encrypt();
        final HashMap<String, String> postDataParams = new HashMap<>();
        Thread thread = new Thread(new Runnable() {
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
                            responseTaxiLocationBaseListener.onSuccess(result);
                        } catch (Exception e) {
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
        thread.start();
    }

    /**
     * Fetches a driving route between two points from the Google Directions API and passes the
     * result of DirectionsJSONParser.parse to onSuccess.
     */
    public void getRoutingDirection(final LatLng mLatLngPick, final LatLng mLatLngDest, String location, final BaseListener<List<List<HashMap<String, String>>>> responseTaxiLocationBaseListener) {
        final HashMap<String, String> postDataParams = new HashMap<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Network network = new Network(context);
                // The URL is built on the worker thread from the two captured points; this request
                // goes to the external API and carries no token.
                network.callWithWebService(getDirectionsUrl(mLatLngPick, mLatLngDest), postDataParams, new OnConnectionListener() {
                    @Override
                    public void onStart() {
                        responseTaxiLocationBaseListener.onStart();
                    }

                    @Override
                    public void onFinish(Boolean status, String result) {
                        try {
                            Gson gson = new Gson();
                            DirectionsJSONParser direction = new DirectionsJSONParser();
                            // A body that is not valid JSON makes the JSONObject constructor throw
                            // JSONException, which is reported as the generic connection error
                            // before onFinish.
                            JSONObject jResult = new JSONObject(result);
                            List<List<HashMap<String, String>>> finalResult = direction.parse(jResult);
                            responseTaxiLocationBaseListener.onSuccess(finalResult);
                        } catch (Exception e) {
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
        thread.start();
    }

    private String getDirectionsUrl(LatLng origin, LatLng dest) {
        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        // Sensor disabled
        String sensor = "sensor=false";
        String mode = "mode=driving";
        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor + "&" + mode;
        // Output format
        String output = "json";
        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;
        return url;
    }

    /**
     * Searches places by text on taxi/getlatlng. The URL, including the token read from
     * UserWarehouse, is built on the worker thread rather than the caller's.
     */
    public void searchPlace(final String strSearch, final String lat, final String lng, final BaseListener<PlaceResponse> baseListener) {
        threadPlace = new Thread(new Runnable() {
            @Override
            public void run() {
                UserWarehouse userWarehouse = new UserWarehouse(context);
                String token = userWarehouse.getToken();
                String sendSearch = "";
                try {
                    // A null search string makes encode throw; the empty catch then leaves
                    // sendSearch empty, so the path gets an empty segment. Unlike getPrice, the
                    // '+' that encodes spaces is kept.
                    sendSearch = URLEncoder.encode(strSearch, "UTF-8");
                } catch (Exception e) {
                }
                String url;
                // The coordinates are appended only when both lat and lng are non-empty; if either
                // one is missing, both are left out.
                if (lat != null && lat.length() > 0 && lng != null && lng.length() > 0)
                    url = BASE_URL + "taxi/getlatlng/" + sendSearch + "/" + token + "/" + lat + "/" + lng;
                else
                    url = BASE_URL + "taxi/getlatlng/" + sendSearch + "/" + token;
                HashMap<String, String> getDataParams = new HashMap<>();
                Network network = new Network(context);
                network.callWithWebService(url, getDataParams, new OnConnectionListener() {
                    @Override
                    public void onStart() {
                        baseListener.onStart();
                    }

                    @Override
                    public void onFinish(Boolean status, String result) {
                        try {
                            Gson gson = new Gson();
                            PlaceResponse placeResponse = gson.fromJson(result, PlaceResponse.class);
                            // An empty or missing place list calls onCancel rather than onError.
                            if (placeResponse != null && placeResponse.getPlaceList() != null && placeResponse.getPlaceList().size() > 0)
                                baseListener.onSuccess(placeResponse);
                            else
                                baseListener.onCancel();
                        } catch (Exception e) {
                            baseListener.onError(context.getString(R.string.errConnectToServer));
                        }
                        baseListener.onFinish();
                    }

                    // As with the other requests, both failure paths here end by calling
                    // onFinish.
                    @Override
                    public void onErrorInternetConnection() {
                        baseListener.onErrorInternetConnection();
                        baseListener.onFinish();
                    }

                    @Override
                    public void onErrorServer() {
                        baseListener.onError(context.getString(R.string.errConnectToServer));
                        baseListener.onFinish();
                    }
                });
            }
        });
        threadPlace.start();
    }

}
