/*
 * Keeps the taxi-service login state in one private SharedPreferences file: the entered mobile
 * number, the raw JSON of the mobile-login reply, the raw JSON of the SSO session and its cookie.
 * Setters store the strings as given and write with commit(), so each value is on disk before they
 * return. Getters parse the JSON back with Gson and turn a missing or broken entry into null.
 * getToken reads both stored sessions and prefers the SSO one, so callers need not know which
 * login ran, and logoutTap30 wipes every key at once.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenConfirmData;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30ConfirmMobileResponse;

public class Tap30Warehouse
{
    /**
     * Every method opens this one file, so all four keys live together and a single clear removes
     * them all.
     */
    public static final String MY_PREFS_NAME = "mpnTap30";
    private Context context;

    public Tap30Warehouse(Context context)
    {
        this.context = context;

    }

    public String getMobile()
    {
        // Null when no number has been saved or after logoutTap30.
        SharedPreferences sharedPref = this.context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPref.getString("mobileTap30", null);
    }

    public Tap30ConfirmMobileResponse getLoginResponseTap30()
    {
        Tap30ConfirmMobileResponse tap30ConfirmMobileResponse = null;
        try
        {
            SharedPreferences sharedPref = this.context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            // A missing key yields an empty string, which Gson parses to null; malformed JSON
            // throws, and the catch below also turns that into null.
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
        // commit() writes synchronously, blocking the calling thread until the file is saved.
        edit.commit();
    }

    public void setLoginResponseTap30(String tap30LoginInitResponseStr)
    {
        SharedPreferences sharedPref = this.context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString("loginTap30Response", tap30LoginInitResponseStr);
        edit.commit();
    }

    /**
     * The session saved by the SSO login (token, refresh token and user), or null when there is
     * none or it fails to parse.
     */
    public SollafenConfirmData getConfirmData()
    {
        try
        {
            SharedPreferences sharedPref = this.context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            String confirmDataStr = sharedPref.getString("confirmDataTap30", "");
            return new Gson().fromJson(confirmDataStr, SollafenConfirmData.class);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public void saveConfirmData(String confirmDataStr)
    {
        SharedPreferences sharedPref = this.context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString("confirmDataTap30", confirmDataStr);
        edit.commit();
    }

    /**
     * The access token of the SSO session, else the one of the older mobile login; null when
     * neither is stored.
     */
    public String getToken()
    {
        SollafenConfirmData confirmData = getConfirmData();
        // The token itself is checked, not just the session, so a stored SSO session without a
        // token falls through: confirm data with a null token plus a saved login reply whose token
        // is "abc" returns "abc".
        if (confirmData != null && confirmData.getToken() != null)
        {
            return confirmData.getToken();
        }
        Tap30ConfirmMobileResponse loginResponse = getLoginResponseTap30();
        // getData() is checked because a parsed reply may lack its data object, which would
        // otherwise throw here.
        if (loginResponse != null && loginResponse.getData() != null)
        {
            return loginResponse.getData().getToken();
        }
        return null;
    }

    /**
     * Null when no SSO session is stored.
     */
    public String getRefreshToken()
    {
        SollafenConfirmData confirmData = getConfirmData();
        return confirmData == null ? null : confirmData.getRefreshToken();
    }

    /**
     * The cookie the SSO login answered with, sent again on later requests; null until saved.
     */
    public String getCookie()
    {
        SharedPreferences sharedPref = this.context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPref.getString("cookieTap30", null);
    }

    public void saveCookie(String cookie)
    {
        SharedPreferences sharedPref = this.context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString("cookieTap30", cookie);
        edit.commit();
    }

    public void logoutTap30()
    {
        SharedPreferences sharedPref = this.context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        // Drops the mobile number, both saved replies and the cookie, so getToken and getCookie
        // return null afterwards.
        edit.clear();
        edit.commit();

    }
}
