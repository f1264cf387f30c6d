/*
 * Caches the flight config and the domestic city JSON in the private preferences file "mpn", one
 * entry per model class keyed by its fully qualified name, and parses each entry back with Gson on
 * every read. Because the file name differs from the bus cache, identical key names there do not
 * collide. On failure, readers return null and setters silently do nothing. setCurrentVersionCity
 * copies city_version from the cached config, so setConfig must come first.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.CityDomesticResponse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.FlightConfigResponse;

public class FlightWarehouse {

    public final static String MY_PREFS_NAME="mpn";
    public final static String KEY_VERSION_SERVICE = "VersionService";
    private Context context;

    public FlightWarehouse(Context context){
        this.context=context;
    }

    public FlightConfigResponse getConfig(){

        try {
            SharedPreferences prefs =context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            // An empty default parses to null, so a missing config is reported as null.
            String restoredText = prefs.getString(FlightConfigResponse.class.getName(), "");

            Gson gson = new Gson();
            return gson.fromJson(restoredText,FlightConfigResponse.class);
        }catch (Exception e){
            return null;
        }


    }

    public void setConfig(String data){
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(FlightConfigResponse.class.getName(), data);
            editor.apply();
        }catch (Exception e){

        }

    }

    public CityDomesticResponse getCity(){

        try {
            SharedPreferences prefs =context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            // The whole response object is stored; FlightDomesticOffline takes the city list from
            // its getData().
            String restoredText = prefs.getString(CityDomesticResponse.class.getName(), "");

            Gson gson = new Gson();
            return gson.fromJson(restoredText,CityDomesticResponse.class);
        }catch (Exception e){
            return null;
        }


    }

    public void setCity(String data){

        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(CityDomesticResponse.class.getName(), data);
            editor.apply();
        }catch (Exception e){

        }


    }


    public int getCurrentVersionCity(){

        try {
            SharedPreferences prefs =context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            String KEY_VERSION_df="cityVersion";
            // Defaults to 0 when no version has been saved.
            return prefs.getInt(KEY_VERSION_df, 0);
        }catch (Exception e){
            return 0;
        }

    }

    public void setCurrentVersionCity(){

        try {
            // A null config makes this line throw, and the catch skips the write, leaving the
            // previous version in place.
            int cityVersion=getConfig().getCity_version();
            SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
            String KEY_VERSION_df="cityVersion";
            editor.putInt(KEY_VERSION_df, cityVersion);
            editor.apply();
        }catch (Exception e){

        }


    }

}
