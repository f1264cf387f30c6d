/*
 * Wraps one private preferences file holding JSON for the server config and the current invoice,
 * the last map position as two strings, and three booleans for intro, terms and the rate prompt.
 * Each call fetches the SharedPreferences anew, and every write uses apply: it is queued to disk
 * asynchronously while later reads in this process already see it. The many alias getters all
 * funnel into getConfig, getCheckServicesResponse, getServiceItem, getLastLatLng or getInvoice.
 * The config is parsed again on every call.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import ftc.com.findtaxisystem.baseapp.model.InvoiceResponseResult;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckServicesResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ConfigResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ServicesItem;

/**
 * The app's one settings store (also reached as prefs., app.prefs. and app.preferences.
 * AppPreferences). It reads the private preferences file "mpn" that UserWarehouse keeps, under
 * the same keys, so the stored ConfigResponse and the last position are shared with it. Reads
 * never throw: a missing or unreadable value gives null, false or the default position.
 */
public class AppPreferences {

    public static final String PREFS_NAME = "mpn";

    private static final String KEY_LAT = "lat";
    private static final String KEY_LNG = "lng";
    private static final String KEY_INVOICE = "KEY_INVOICE";
    private static final String KEY_INTRO_SEEN = "KEY_INTRO_SEEN";
    private static final String KEY_TERMS_ACCEPTED = "KEY_TERMS_ACCEPTED";
    private static final String KEY_RANKBAZAR_DONE = "KEY_RANKBAZAR_DONE";

    /**
     * Returned whenever no position is saved or the saved strings fail to parse.
     */
    private static final double DEFAULT_LAT = 35.715298;
    private static final double DEFAULT_LNG = 51.404343;

    private final Context context;

    public AppPreferences(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        // MODE_PRIVATE keeps the file readable only by this app's user id.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The config the server sent last, stored under the class's full name; null when none is
     * stored or it can't be parsed.
     */
    public ConfigResponse getConfig() {
        try {
            String json = prefs().getString(ConfigResponse.class.getName(), "");
            // Gson gives null for the empty default, so a missing config returns null without
            // reaching the catch.
            return new Gson().fromJson(json, ConfigResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The string is stored unchecked; a malformed one is only noticed later, when getConfig fails
     * to parse it and returns null.
     */
    public void setConfig(String configJson) {
        prefs().edit().putString(ConfigResponse.class.getName(), configJson).apply();
    }

    public ConfigResponse getAppConfig() {
        return getConfig();
    }

    public ConfigResponse getSettings() {
        return getConfig();
    }

    public ConfigResponse getAppData() {
        return getConfig();
    }

    /**
     * The services list inside the stored config; null when no config is stored.
     */
    public CheckServicesResponse getCheckServicesResponse() {
        ConfigResponse config = getConfig();
        return config == null ? null : config.getCheckServicesResponse();
    }

    public CheckServicesResponse getCheckServices() {
        return getCheckServicesResponse();
    }

    public CheckServicesResponse getServicesResponse() {
        return getCheckServicesResponse();
    }

    public CheckServicesResponse load() {
        return getCheckServicesResponse();
    }

    /**
     * The first service of the stored config whose English name equals the given one exactly;
     * null when none does or no config is stored.
     */
    public ServicesItem getServiceItem(String nameEng) {
        try {
            // A null config makes this loop throw, and a null nameEng makes contentEquals throw;
            // both end in the catch and return null.
            for (ServicesItem item : getCheckServicesResponse().getServicesItems()) {
                if (item.getNameEng().contentEquals(nameEng)) {
                    return item;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public ServicesItem getServiceConfig(String nameEng) {
        return getServiceItem(nameEng);
    }

    /**
     * Doubles are kept as strings, as UserWarehouse does, so no precision is lost.
     */
    public void saveLastLatLng(double lat, double lng) {
        prefs().edit()
                .putString(KEY_LAT, String.valueOf(lat))
                .putString(KEY_LNG, String.valueOf(lng))
                .apply();
    }

    /**
     * The last saved position, or central Tehran when none is saved.
     */
    public LatLng getLastLatLng() {
        try {
            // A saved value that is not a number, e.g. "abc", throws here, and then the default
            // pair is returned for both, even if the other value was fine.
            double lat = Double.parseDouble(prefs().getString(KEY_LAT, String.valueOf(DEFAULT_LAT)));
            double lng = Double.parseDouble(prefs().getString(KEY_LNG, String.valueOf(DEFAULT_LNG)));
            return new LatLng(lat, lng);
        } catch (Exception e) {
            return new LatLng(DEFAULT_LAT, DEFAULT_LNG);
        }
    }

    public LatLng getLastLocation() {
        return getLastLatLng();
    }

    /**
     * Keeps the JSON of the current invoice; an empty string clears it.
     */
    public void setInvoice(String invoiceJson) {
        prefs().edit().putString(KEY_INVOICE, invoiceJson).apply();
    }

    /**
     * The cached invoice; null when none is cached.
     */
    public InvoiceResponseResult getInvoice() {
        try {
            // setInvoice("") leaves an empty string, which Gson reads as null, so clearing and
            // never setting look the same.
            String json = prefs().getString(KEY_INVOICE, "");
            return new Gson().fromJson(json, InvoiceResponseResult.class);
        } catch (Exception e) {
            return null;
        }
    }

    public InvoiceResponseResult getSelectedInvoice() {
        return getInvoice();
    }

    /**
     * False until markIntroSeen runs once; nothing here resets it.
     */
    public boolean isIntroDone() {
        return prefs().getBoolean(KEY_INTRO_SEEN, false);
    }

    public void markIntroSeen() {
        prefs().edit().putBoolean(KEY_INTRO_SEEN, true).apply();
    }

    public boolean hasAcceptedTerms() {
        return prefs().getBoolean(KEY_TERMS_ACCEPTED, false);
    }

    /**
     * Unlike the other two flags, this one can be turned back off.
     */
    public void setTermsAccepted(boolean accepted) {
        prefs().edit().putBoolean(KEY_TERMS_ACCEPTED, accepted).apply();
    }

    /**
     * Records that the rate-us prompt was answered, so isRankbazarDone turns true.
     */
    public void markUpdateShown() {
        prefs().edit().putBoolean(KEY_RANKBAZAR_DONE, true).apply();
    }

    public boolean isRankbazarDone() {
        return prefs().getBoolean(KEY_RANKBAZAR_DONE, false);
    }
}
