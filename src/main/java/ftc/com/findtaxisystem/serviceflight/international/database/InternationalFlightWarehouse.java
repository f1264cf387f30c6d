/*
 * Stores international flight data in the private SharedPreferences file "mfin": a config JSON and
 * a search history JSON, each keyed by its model class's full name, plus an int city version under
 * "cityVersion". Reads go through Gson. setCurrentVersionCity takes its value from getConfig, so a
 * config must have been saved with setConfig first. The accessors catch every exception, so a
 * failure shows up as null, 0, an empty list or a write that silently does not happen.
 */
package ftc.com.findtaxisystem.serviceflight.international.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightConfigResponse;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightSearch;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightSearchResponse;

import java.util.ArrayList;

public class InternationalFlightWarehouse {
    /**
     * One preferences file name is shared by every read and write here, so all keys live in the
     * same store.
     */
    public static final String MY_PREFS_NAME = "mfin";
    public static final String KEY_VERSION_SERVICE = "VersionService";
    private Context context;

    public InternationalFlightWarehouse(Context context) {
        this.context = context;

    }

    public InternationalFlightConfigResponse getConfig() {
        String jsonConfig = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            // The empty default matters: Gson returns null for empty input, so getConfig returns
            // null when no config has been saved.
            jsonConfig = prefs.getString(InternationalFlightConfigResponse.class.getName(), "");
            Gson gson = new Gson();
            return gson.fromJson(jsonConfig, InternationalFlightConfigResponse.class);
        } catch (Exception e) {

        }
        return null;
    }

    public void setConfig(String jsonString) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(InternationalFlightConfigResponse.class.getName(), jsonString);
            editor.apply();
        } catch (Exception e) {

        }
    }

    public int getCurrentVersionCity() {
        int Version = 0;
        try {

            SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            // This literal key must match the one written in setCurrentVersionCity; a version
            // never stored reads as 0.
            Version = prefs.getInt("cityVersion", 0);


        } catch (Exception e) {


        }
        return Version;
    }


    public void setCurrentVersionCity() {
        try {
            // If no config is stored, getConfig returns null and this call throws; the exception
            // is caught and nothing is written.
            int cityVersion = getConfig().getCity_version();

            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt("cityVersion", cityVersion);
            editor.apply();
        } catch (Exception e) {

        }
    }


    public void addHistoryPlace(InternationalFlightSearch search) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

            String jsonHistory = prefs.getString(InternationalFlightSearchResponse.class.getName(), "");
            Gson gson = new Gson();
            InternationalFlightSearchResponse response;
            // The first save starts a fresh response; later saves parse the stored history and
            // append to its list.
            if(jsonHistory == null || jsonHistory.length() == 0){
             response = new InternationalFlightSearchResponse();

            }else{
                response = gson.fromJson(jsonHistory,InternationalFlightSearchResponse.class);
            }
            response.getList().add(search);

            SharedPreferences.Editor editor = prefs.edit();
            // The history is written with the response's toString but read back through Gson in
            // getHistoryPlace, so the two must produce and accept the same format. apply() writes
            // in the background.
            editor.putString(InternationalFlightSearchResponse.class.getName(), response.toString());
            editor.apply();
        } catch (Exception e) {
        }
    }

    public ArrayList<InternationalFlightSearch> getHistoryPlace(){
        try {
            SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

            String jsonHistory = prefs.getString(InternationalFlightSearchResponse.class.getName(), "");
            Gson gson = new Gson();
            InternationalFlightSearchResponse response = gson.fromJson(jsonHistory,InternationalFlightSearchResponse.class);
            // With no history stored, fromJson returns null and getList throws; the catch turns
            // that into an empty list.
            return response.getList();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }






}
