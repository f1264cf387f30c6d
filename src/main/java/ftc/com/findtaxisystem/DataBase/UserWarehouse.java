/*
 * Keeps the user's session and small app settings in one private SharedPreferences file named by
 * MY_PREFS_NAME. Every method opens that same file, reads or writes one key, and every write is
 * applied synchronously with commit. The keys cover the mobile number, a login flag, a token, a
 * rating flag, notification content and a saved address list held as JSON text. The address list
 * is written here as ready-made JSON and parsed back with Gson into a PlaceResponse.
 */
package ftc.com.findtaxisystem.DataBase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.Controller.Place;
import ftc.com.findtaxisystem.Controller.PlaceResponse;

import java.util.ArrayList;

public class UserWarehouse {
    public static final String MY_PREFS_NAME = "mpn";
    private Context context;

    public UserWarehouse(Context context) {
        this.context = context;
    }

    public String getMobile() {
        SharedPreferences preferences = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // The default is null, so a caller can tell "never stored" apart from a stored value,
        // unlike getToken and getNotifData, which default to "".
        String mobile = preferences.getString("mobile", null);
        return mobile;
    }


    public Boolean hasLogin() {
        SharedPreferences preferences = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Stays false until setLogin stores true, and becomes false again after logout clears the
        // file.
        Boolean check = preferences.getBoolean("login", false);

        return check;
    }

    public String getToken() {
        SharedPreferences preferences = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String fullname = preferences.getString("token", "");

        return fullname;
    }

    public void setToken(String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("token", value);
        // commit writes to disk on the calling thread before returning; its boolean success result
        // is not checked here.
        editor.commit();
    }


    public Boolean hasShowRate() {
        SharedPreferences preferences = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        Boolean check = preferences.getBoolean("hasRate", false);

        return check;
    }
    public void setRate() {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("hasRate", true);
        editor.commit();
    }


    public void setMobile(String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("mobile", value);
        editor.commit();
    }


    public void setLogin() {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("login", true);
        editor.commit();
    }

    public void logout() {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        // clear removes every key in this file, not only the session, so the token, mobile, rating
        // flag, notification content and saved addresses are all erased together.
        editor.clear();
        editor.commit();

    }



    public void setNotifData(String content) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("content", content);
        editor.commit();
    }

    public String getNotifData() {
        SharedPreferences preferences = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String content = preferences.getString("content", "");
        return content;
    }

    public ArrayList<Place> getAddressList() {
        ArrayList<Place> placeList;
        try {
            SharedPreferences preferences = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            String addressList = preferences.getString("address", "");
            Gson gson = new Gson();

            // When nothing has been saved yet or the stored text is not valid PlaceResponse JSON,
            // the parse or the following getPlaceList call throws, and the catch returns an empty
            // list instead.
            PlaceResponse placeResponse = gson.fromJson(addressList, PlaceResponse.class);
            placeList = placeResponse.getPlaceList();
        }catch (Exception e){
            placeList = new ArrayList<>();
        }
        return placeList;
    }

    /**
     * Expects the JSON text of a PlaceResponse, the same shape getAddressList parses; the stored
     * string replaces any earlier list as a whole.
     */
    public void setAddressList(String addressList) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("address", addressList);
        editor.commit();
    }
}
