/*
 * Caches train service data in the private shared-preferences file mpn_train. Config, city list
 * and stations are each kept as a JSON string under the fully qualified name of their model class,
 * stored as the setters receive it and parsed with Gson on every read. The city version is an int
 * copied from the stored config by setCurrentVersionCity, so setConfig has to run first for it to
 * record anything.
 */
package ftc.com.findtaxisystem.servicetrain.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.servicetrain.model.CityTrain;
import ftc.com.findtaxisystem.servicetrain.model.TrainConfigResponse;
import ftc.com.findtaxisystem.servicetrain.model.direct.TrainStationData;

import java.util.ArrayList;
import java.util.Arrays;

public class TrainWarehouse {

    public static final String MY_PREFS_NAME = "mpn_train";
    public static final String KEY_VERSION_SERVICE = "VersionService";
    private Context context;

    public TrainWarehouse(Context context) {
        this.context = context;
    }

    public TrainConfigResponse getConfig() {
        try {
            SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            String restoredText = prefs.getString(TrainConfigResponse.class.getName(), "");
            Gson gson = new Gson();
            // An absent entry reads as the empty string, which Gson turns into null, so callers
            // get null both when nothing is stored and when parsing fails.
            return gson.fromJson(restoredText, TrainConfigResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void setConfig(String data) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(TrainConfigResponse.class.getName(), data);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        } catch (Exception e) {
        }

    }

    public ArrayList<CityTrain> getCity() {
        try {
            SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            String restoredText = prefs.getString(CityTrain.class.getName(), "");
            Gson gson = new Gson();
            CityTrain[] list = gson.fromJson(restoredText, CityTrain[].class);
            // With nothing stored Gson yields a null array, Arrays.asList throws on it and the
            // catch returns null rather than an empty list.
            return new ArrayList<>(Arrays.asList(list));
        } catch (Exception e) {
            return null;
        }
    }

    public void setCity(String data) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(CityTrain.class.getName(), data);
            editor.apply();
        } catch (Exception e) {
        }

    }

    /** The stations of the direct search as last loaded; an empty list when none are stored. */
    public ArrayList<TrainStationData> getStations() {
        try {
            SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            TrainStationData[] list = new Gson().fromJson(prefs.getString(TrainStationData.class.getName(), ""), TrainStationData[].class);
            return new ArrayList<>(Arrays.asList(list));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Unlike the other setters this one has no catch, so any exception reaches the caller.
     */
    public void setStations(String data) {
        context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(TrainStationData.class.getName(), data).apply();
    }

    public int getCurrentVersionCity() {
        try {
            SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            return prefs.getInt("cityVersion", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setCurrentVersionCity() {
        try {
            TrainConfigResponse config = getConfig();
            // With no stored config getConfig returns null, this call throws and the catch leaves
            // cityVersion untouched, so getCurrentVersionCity keeps returning the previous value
            // or 0.
            int version = config.getCity_version();
            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt("cityVersion", version);
            editor.apply();
        } catch (Exception e) {
        }

    }
}
