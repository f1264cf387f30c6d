/*
 * Base for request bodies that carry a token field. The Context constructor and refreshToken both
 * read the token from the AppPreferences config and replace it with UtilSecurity.encrypt's result.
 * The other constructors and setToken store the value as given.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import preferences.AppPreferences;

import ftc.com.findtaxisystem.util.UtilSecurity;

import android.content.Context;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class BaseAllinRequestModel extends ToStringClass {

    @SerializedName("token")
    public String token;

    public BaseAllinRequestModel() {

    }

    /**
     * Exceptions here are swallowed, whereas refreshToken has no try block, so its failures reach
     * the caller.
     */
    public BaseAllinRequestModel(Context context) {
        try {
            token = new AppPreferences(context).getConfig().getAllinConfig().getToken();
            token = new UtilSecurity().encrypt(token);
        } catch (Exception error) {

        }
    }

    public BaseAllinRequestModel(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void refreshToken(Context context) {
        token = new AppPreferences(context).getConfig().getAllinConfig().getToken();
        token = new UtilSecurity().encrypt(token);
    }

    public void setToken(String token) {
        this.token = token;
    }
}
