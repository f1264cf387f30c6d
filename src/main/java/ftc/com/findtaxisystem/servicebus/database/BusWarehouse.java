/*
 * Caches bus-service data as JSON strings in the private preferences file "mpn_bus". Each entry is
 * keyed by the fully qualified name of the model class it is parsed into. Setters store raw
 * strings unchecked, and readers parse them with Gson on every call, returning null when nothing
 * is stored or parsing fails. The saved city version is copied from the cached config, so
 * setConfig must run before setCurrentVersionCity can record anything.
 */
package ftc.com.findtaxisystem.servicebus.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.servicebus.model.BusConfigResponse;
import ftc.com.findtaxisystem.servicebus.model.CityBus;

import java.util.ArrayList;
import java.util.Arrays;

public class BusWarehouse {

    public final static String MY_PREFS_NAME="mpn_bus";
    public final static String KEY_VERSION_SERVICE = "VersionService";
    private Context context;

    public BusWarehouse(Context context){
        this.context=context;
    }

    public BusConfigResponse getConfig(){

        try {
            SharedPreferences prefs =context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            // An empty default makes Gson return null, so an unset config comes back as null
            // rather than as an exception.
            String restoredText = prefs.getString(BusConfigResponse.class.getName(), "");

            Gson gson = new Gson();
            return gson.fromJson(restoredText,BusConfigResponse.class);
        }catch (Exception e){
            return null;
        }


    }

    /**
     * The JSON is not validated here; bad text only shows up later as a null from getConfig.
     * apply() writes asynchronously.
     */
    public void setConfig(String data){
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(BusConfigResponse.class.getName(), data);
            editor.apply();
        }catch (Exception e){

        }

    }


    public ArrayList<CityBus>getCity(){

        try {
            SharedPreferences prefs =context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            String restoredText = prefs.getString((CityBus.class.getName()), "");

            Gson gson = new Gson();
            CityBus[] posts = gson.fromJson(restoredText, CityBus[].class);

            // When nothing is stored, posts is null, Arrays.asList throws, and the catch turns
            // that into a null return, so callers must handle null, not just an empty list.
            return new ArrayList<>(Arrays.asList(posts));

        }catch (Exception e){
            return null;
        }


    }

    public void setCity(String data){

        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString((CityBus.class.getName()), data);
            editor.apply();
        }catch (Exception e){

        }


    }


    public int getCurrentVersionCity(){

        try {
            SharedPreferences prefs =context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            String KEY_VERSION_df="cityVersion";
            // 0 means no city list version has been recorded yet.
            return prefs.getInt(KEY_VERSION_df, 0);
        }catch (Exception e){
            return 0;
        }

    }

    public void setCurrentVersionCity(){

        try {
            // If no config is cached, getConfig returns null and this line throws; the catch then
            // leaves the stored version unchanged.
            int cityVersion=getConfig().getCity_version();
            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
            String KEY_VERSION_df="cityVersion";
            editor.putInt(KEY_VERSION_df, cityVersion);
            editor.apply();
        }catch (Exception e){

        }


    }

}
