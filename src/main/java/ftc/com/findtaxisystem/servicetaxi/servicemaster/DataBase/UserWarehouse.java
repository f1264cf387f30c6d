/*
 * Stores the user's session and app data in one private SharedPreferences file: login flag,
 * mobile, token, rating flag, notification content, saved addresses, last map position and the
 * server config JSON. Each getter reopens the preferences and falls back to a default or null
 * instead of throwing. Each setter writes with apply(), so later reads in the same process see the
 * value at once while the disk write happens in the background. Version, service list and service
 * lookup all parse the config entry through getConfig. hasServicesByName instead reads the
 * separate entry that setServices writes.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.DataBase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckServicesResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ConfigResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.Place;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.PlaceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ServicesItem;

import java.util.ArrayList;

import static android.content.Context.MODE_PRIVATE;

public class UserWarehouse {

    public static final String MY_PREFS_NAME = "mpn";
    public static final String KEY_VERSION_SERVICE = "VersionService";
    /**
     * Used only to open the preferences file on each call; no preferences object is kept between
     * calls.
     */
    private Context context;



    public UserWarehouse(Context context) {
        this.context = context;
    }

    public String getMobile() {
        SharedPreferences prefs =
                context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Returns null when no mobile was saved, whereas getToken and getNotifData fall back to an
        // empty string.
        return prefs.getString("mobile", null);
    }

    public Boolean hasLogin() {
        SharedPreferences prefs =
                context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        return prefs.getBoolean("login", false);
    }

    public String getToken() {
        SharedPreferences prefs =
                context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        return prefs.getString("token", "");
    }

    public void setToken(String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString("token", token);
        editor.apply();
    }

    public Boolean hasShowRate() {
        SharedPreferences prefs =
                context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        return prefs.getBoolean("hasRate", false);
    }

    public void setRate() {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putBoolean("hasRate", true);
        editor.apply();
    }

    public void setMobile(String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString("mobile", data);
        editor.apply();
    }

    public void setShowDialogLoginService(Boolean data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putBoolean("ShowDialogLoginService", data);
        editor.apply();
    }

    public Boolean hasShowDialogLoginService() {
        SharedPreferences prefs =
                context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        return prefs.getBoolean("ShowDialogLoginService", false);
    }

    public void setLogin() {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putBoolean("login", true);
        editor.apply();
    }

    /**
     * clear() removes every key in the file, not just login data: config, services, addresses,
     * last position and the rating flag all go too.
     */
    public void logout() {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    public void setNotifData(String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString("content", data);
        editor.apply();
    }

    public String getNotifData() {
        SharedPreferences prefs =
                context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        return prefs.getString("content", "");
    }

    /**
     * Any failure ends in the catch and yields an empty, non-null list, whether the entry is
     * missing, the JSON is bad or the parse result is null.
     */
    public ArrayList<Place> getAddressList() {
        try {
            SharedPreferences prefs =
                    context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            String address = prefs.getString("address", "");
            return new Gson().fromJson(address, PlaceResponse.class).getPlaceList();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * The string must be JSON in the PlaceResponse shape, because getAddressList parses it that
     * way; nothing here checks it.
     */
    public void setAddressList(String list) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putString("address", list);
            editor.apply();
        } catch (Exception e) {

        }
    }

    /**
     * Coordinates are saved as strings via String.valueOf and read back with Double.valueOf, so
     * both sides must keep the same text form.
     */
    public void setLastLatLng(double lat, double lng) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putString("lat", String.valueOf(lat));
            editor.putString("lng", String.valueOf(lng));
            editor.apply();
        } catch (Exception e) {

        }
    }

    public LatLng getLastLatLng() {
        try {
            SharedPreferences prefs =
                    context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            // These fixed coordinates are used when nothing is saved, and the catch returns the
            // same pair if a saved value fails to parse.
            double lat = Double.valueOf(prefs.getString("lat", "35.715298"));
            double lng = Double.valueOf(prefs.getString("lng", "51.404343"));
            return new LatLng(lat, lng);
        } catch (Exception e) {
            return new LatLng(35.715298, 51.404343);
        }
    }

    /**
     * Takes the number from the stored config; a missing or unparsable config makes getConfig
     * return null, and the resulting exception gives 0.
     */
    public int getVersionService() {
        try {
            return getConfig().getVersionNumber();

        } catch (Exception e) {
            return 0;
        }
    }

    public void setVersionService(int versionService) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putInt(KEY_VERSION_SERVICE, versionService);
            editor.apply();
        } catch (Exception e) {

        }
    }

    /**
     * Returns null when there is no usable config, so callers must check for null.
     */
    public CheckServicesResponse getServices() {
        try {
            return getConfig().getCheckServicesResponse();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Looks for an exact match on the English name. A missing entry, bad JSON or a null name all
     * reach the catch and give false.
     */
    public Boolean hasServicesByName(String data) {
        try {
            SharedPreferences prefs =
                    context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            String json = prefs.getString(CheckServicesResponse.class.getName(), "");
            for (ServicesItem servicesItem : new Gson().fromJson(json, CheckServicesResponse.class).getServicesItems()) {
                if (servicesItem.getNameEng().contentEquals(data)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the first service in the config whose English name matches exactly, or null if none
     * matches or there is no config.
     */
    public ServicesItem getServiceByName(String data) {
        try {
            CheckServicesResponse checkServicesResponse = getConfig().getCheckServicesResponse();
            for (ServicesItem servicesItem : checkServicesResponse.getServicesItems()) {
                if (servicesItem.getNameEng().contentEquals(data)) {
                    return servicesItem;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores whatever toString() of the response yields. A null argument throws inside the try, so
     * nothing is written.
     */
    public void setServices(CheckServicesResponse services) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putString(CheckServicesResponse.class.getName(), services.toString());
            editor.apply();
        } catch (Exception e) {

        }
    }

    /**
     * Returns null when the entry is absent or cannot be parsed, and every config-based getter
     * above relies on its catch to handle that.
     */
    public ConfigResponse getConfig() {
        try {
            SharedPreferences prefs =
                    context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            String json = prefs.getString(ConfigResponse.class.getName(), "");
            return new Gson().fromJson(json, ConfigResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Saves the raw string unchecked; malformed JSON only shows up later as a null from getConfig.
     */
    public void setConfig(String configResponse) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putString(ConfigResponse.class.getName(), configResponse);
            editor.apply();
        } catch (Exception e) {
        }
    }

}
