/*
 * Holds the token pair and user record returned after confirmation. The two setters let the token
 * pair be replaced after parsing, while the user stays as Gson read it.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class SollafenConfirmData extends ToStringClass {

    @SerializedName("token")
    private String token;

    @SerializedName("refreshToken")
    private String refreshToken;

    /**
     * Null when the reply has no user object.
     */
    @SerializedName("user")
    private SollafenConfirmDataUser user;

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }

    public SollafenConfirmDataUser getUser() {
        return user;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
