/*
 * Reads and writes two JSON values in a private preferences file: the chosen city and the search
 * config, each keyed by its model's class name. getSelectedCity falls back to the stored config's
 * default city, so when no city was picked yet it depends on saveServicesConfig having run. Each
 * read builds a fresh Gson and parses again.
 */
package repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.servicesearchengine.base.model.AllinConfigResponse;
import ftc.com.findtaxisystem.servicesearchengine.base.model.Cities;

/**
 * The search engine's store (also reached as app.data., appdata., app.repository.
 * AppDataRepository, servicesearchengine CityDataRepository and ServiceSearchPrefs): the city
 * chosen in the city picker and the search config (AllinConfigResponse) the hub loads. Both are
 * kept as JSON in the private preferences file "mpn_allin", each under its model's full class
 * name. Reads never throw: a missing or unreadable value gives null.
 */
public class AppDataRepository {

    public static final String PREFS_NAME = "mpn_allin";

    private final Context context;

    public AppDataRepository(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The city the user picked; before any pick, the config's default city; null when neither is
     * stored.
     */
    public Cities getSelectedCity() {
        try {
            Cities city = new Gson().fromJson(prefs().getString(Cities.class.getName(), ""), Cities.class);
            // Gson gives null for a missing (empty) value, and also for the text "null" that
            // saveSelectedCity(null) writes, so both reach the fallback.
            if (city != null)
                return city;
            // The default city is not saved here. Without a stored config, the null from
            // getServicesConfig throws and the catch returns null.
            return getServicesConfig().getData().getDefaultCity();
        } catch (Exception e) {
            return null;
        }
    }

    public void saveSelectedCity(Cities city) {
        prefs().edit().putString(Cities.class.getName(), new Gson().toJson(city)).apply();
    }

    /**
     * The search config the server sent last; null when none is stored or it can't be parsed.
     */
    public AllinConfigResponse getServicesConfig() {
        try {
            return new Gson().fromJson(prefs().getString(AllinConfigResponse.class.getName(), ""), AllinConfigResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void saveServicesConfig(String configJson) {
        prefs().edit().putString(AllinConfigResponse.class.getName(), configJson).apply();
    }
}
