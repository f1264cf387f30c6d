package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Model.Tap30ConfirmMobileResponse;

/**
 * Keeps the login state in a private SharedPreferences file. Every method reopens the file by
 * MY_PREFS_NAME, so renaming the file loses the logins already stored.
 */
public class Tap30Warehouse
{
    public static final String MY_PREFS_NAME = "mpnTap30";
    private Context context;

    public Tap30Warehouse(Context context)
    {
        this.context = context;

    }

    /**
     * Returns null until setLoginMobileTap30 has stored a number, and again after logoutTap30.
     */
    public String getMobile()
    {
        SharedPreferences sharedPref = this.context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPref.getString("mobileTap30", null);
    }

    /**
     * Any parse failure is caught and returned as null, so callers must treat null as "not logged
     * in".
     */
    public Tap30ConfirmMobileResponse getLoginResponseTap30()
    {
        Tap30ConfirmMobileResponse tap30ConfirmMobileResponse = null;
        try
        {
            SharedPreferences sharedPref = this.context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            String tap30PaymentRequestStr = sharedPref.getString("loginTap30Response", "");

            Gson gson = new Gson();
            tap30ConfirmMobileResponse = gson.fromJson(tap30PaymentRequestStr, Tap30ConfirmMobileResponse.class);
        }
        catch (Exception e)
        {
            tap30ConfirmMobileResponse = null;
        }

        return tap30ConfirmMobileResponse;

    }

    public void setLoginMobileTap30(String mobile)
    {
        SharedPreferences sharedPref = this.context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString("mobileTap30", mobile);
        // commit writes synchronously, so the calling thread waits until the value is stored.
        edit.commit();
    }

    public void setLoginResponseTap30(String tap30LoginInitResponseStr)
    {
        SharedPreferences sharedPref = this.context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString("loginTap30Response", tap30LoginInitResponseStr);
        edit.commit();
    }

    public void logoutTap30()
    {
        SharedPreferences sharedPref = this.context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        // Removes every key in this file, both the mobile number and the login response.
        edit.clear();
        edit.commit();

    }
}
