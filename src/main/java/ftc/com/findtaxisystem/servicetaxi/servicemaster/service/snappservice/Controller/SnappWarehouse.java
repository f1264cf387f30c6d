/*
 * Keeps login credentials, a raw login-response JSON string, a Google token and a cellphone in one
 * private SharedPreferences file named by MY_PREFS_NAME, and reads them back. Each method reopens
 * that file through the stored Context, so the object caches no values. getLoginResponseSnapp
 * parses the JSON saved by setLoginResponseSnapp with Gson, and getToken takes the access token
 * from that parsed object. logoutSnapp empties the whole file, after which every getter returns
 * its default.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.LoginResponseSnapp;

public class SnappWarehouse {

    /**
     * Every method reads and writes this one file, so renaming it leaves earlier values
     * unreachable.
     */
    public static final String MY_PREFS_NAME = "mpnSnapp";
    private Context context;

    public SnappWarehouse(Context context) {
        this.context = context;
    }

    public String getUsername() {
        SharedPreferences pref = context.getSharedPreferences(MY_PREFS_NAME,
                Context.MODE_PRIVATE);
        // Null until setLoginRequestSnapp has stored a username.
        String username = pref.getString("usernameSnapp", null);
        return username;
    }

    public String getPassword() {
        SharedPreferences pref = context.getSharedPreferences(MY_PREFS_NAME,
                Context.MODE_PRIVATE);
        String password = pref.getString("passwordSnapp", null);
        return password;
    }


    public LoginResponseSnapp getLoginResponseSnapp() {
        try {
            SharedPreferences pref = context.getSharedPreferences(MY_PREFS_NAME,
                    Context.MODE_PRIVATE);
            // The empty-string default makes Gson.fromJson return null, so a missing response
            // yields null rather than an exception.
            String responseLogin = pref.getString("loginSnappResponse", "");
            LoginResponseSnapp loginResponseSnapp = new Gson().fromJson(responseLogin,
                    LoginResponseSnapp.class);
            return loginResponseSnapp;
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }


    public void setLoginRequestSnapp(String username, String password) {

        SharedPreferences.Editor sp = context.getSharedPreferences(MY_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        sp.putString("usernameSnapp", username);
        sp.putString("passwordSnapp", password);

        // commit writes synchronously before returning, unlike the apply calls in the other
        // setters, which write in the background.
        sp.commit();
    }

    public void setLoginGoogleRequestSnapp(String token) {

        SharedPreferences.Editor sp = context.getSharedPreferences(MY_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        sp.putString("tokenGoogleSnapp", token);
        sp.apply();

    }

    public void setLoginResponseSnapp(String loginResponse) {
        SharedPreferences.Editor sp = context.getSharedPreferences(MY_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        sp.putString("loginSnappResponse", loginResponse);
        sp.apply();
    }

    /**
     * The access token of the stored login response, or null when nobody is logged in to Snapp.
     */
    public String getToken() {
        LoginResponseSnapp loginResponseSnapp = getLoginResponseSnapp();
        // The null check is needed because getLoginResponseSnapp returns null when nothing is
        // stored or parsing fails.
        return loginResponseSnapp == null ? null : loginResponseSnapp.getAccess_token();
    }

    /**
     * The Snapp cellphone kept for trip reports, or null until saveCellphone has stored one.
     */
    public String getCellphone() {
        SharedPreferences pref = context.getSharedPreferences(MY_PREFS_NAME,
                Context.MODE_PRIVATE);
        return pref.getString("cellphoneSnapp", null);
    }

    public void saveCellphone(String cellphone) {
        SharedPreferences.Editor sp = context.getSharedPreferences(MY_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        sp.putString("cellphoneSnapp", cellphone);
        sp.apply();
    }

    public void logoutSnapp() {
        SharedPreferences.Editor sp = context.getSharedPreferences(MY_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        // clear removes every key in this file, including username, password, cellphone and the
        // Google token, not only the login response.
        sp.clear();
        sp.apply();
    }
}
