/*
 * Supplies the server addresses the app calls, as fixed constants and as static lookups that
 * prefer the config stored in AppPreferences. Each lookup builds a new AppPreferences and catches
 * any exception from reading the config, including one thrown on a null config or null sub-config.
 * In that case it returns the matching constant. A caller gets the stored value when the read
 * succeeds and a constant when it throws.
 */
package ftc.com.findtaxisystem.baseapp.model;

import android.content.Context;

import preferences.AppPreferences;

public class BaseConfig {

    public static final String BASE_CONFIG_URL_WS = "http://config-service.example/taxi/config-v4";
    public static final String BASE_CONFIG_URL = "https://config-service.example/taxi/config-v4/";
    public static final String BASE_CONFIG_URL_SERVICE360_NO_PROTOCOL = "config-service.example";

    public static final String Base_URL = "http://ride-app.example/";
    public static final String Base_URL_HTTPS = "https://ride-app.example/";
    public static final String BASE_URL_NO_PROTOCOL = "ride-app.example";

    public static final String BASE_URL_API1 = Base_URL + "api1/";
    public static final String BASE_URL_API1_HTTPS = Base_URL_HTTPS + "api1/";


    public static final String BASE_URL_ALLIN = "https://partner-shop.example/";
    public static final String BASE_URL_ALLIN_NO_PROTOCOL = "partner-shop.example";

    public static final String URL_ICON_TAP30 = Base_URL + "img/logo/tap30.png";
    public static final String URL_ICON_SNAPP = Base_URL + "img/logo/snapp.png";

    public static String getAllinBaseUrlWithApi(Context context) {
        try {
            AppPreferences preferences = new AppPreferences(context);
            return preferences.getConfig().getAllinConfig().getBaseUrl();
        } catch (Exception ex) {
            return String.format("%sapi/", BASE_URL_ALLIN);
        }
    }

    public static String getAllinBaseUrlNoProtocol(Context context) {
        try {
            AppPreferences preferences = new AppPreferences(context);
            return preferences.getConfig().getAllinConfig().getBaseUrlNoProtocol();
        } catch (Exception ex) {
            return BASE_URL_ALLIN_NO_PROTOCOL;
        }
    }


    public static String getBaseUrlApi(Context context) {
        try {
            AppPreferences preferences = new AppPreferences(context);
            return preferences.getConfig().getBaseUrl() + "/api1/";
        } catch (Exception ex) {
            return BASE_URL_API1;
        }
    }

    public static String getBaseUrlApiByHttps(Context context) {
        try {
            AppPreferences preferences = new AppPreferences(context);

            return preferences.getConfig().getBaseUrlHttps() + "/api1/";
        } catch (Exception ex) {
            return BASE_URL_API1_HTTPS;
        }
    }

    /**
     * Always returns the fixed HTTPS constant and never reads the stored config.
     */
    public static String getUrlWebSite() {
        String url_web = Base_URL_HTTPS;

        return url_web;
    }

    /**
     * Returns the stored base URL without the "/api1/" suffix the API lookups add.
     */
    public static String getBaseUrl(Context context) {
        try {
            AppPreferences preferences = new AppPreferences(context);
            return preferences.getConfig().getBaseUrl();
        } catch (Exception ex) {
            return Base_URL;
        }
    }

    /**
     * Ignores the context and the stored config and always returns the constant.
     */
    public static String getBaseUrlNoProtocol(Context context) {
        return BASE_URL_NO_PROTOCOL;
    }

    public static String getConfigUrlWS() {
        return BASE_CONFIG_URL_WS;
    }
}
