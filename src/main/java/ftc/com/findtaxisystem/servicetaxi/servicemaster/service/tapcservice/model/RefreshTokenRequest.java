/*
 * Body for a refresh-token call. The constructor takes the refresh token and fills redirectUri and
 * ssoClientId with fixed defaults, which the setters can replace before the object is serialized
 * under the three JSON keys. There are no getters, so the values are read back only through
 * serialization or toString.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenRequest extends ToStringClass {

    @SerializedName(value = "refreshToken")
    private String refreshToken;

    @SerializedName(value = "redirectUri")
    private String redirectUri;

    @SerializedName(value = "ssoClientId")
    private String ssoClientId;

    public RefreshTokenRequest(String refreshToken) {
        this.refreshToken = refreshToken;
        this.redirectUri = "https://app.sollafen.cab/";
        this.ssoClientId = "YOUR_SSO_CLIENT_ID";
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setSsoClientId(String ssoClientId) {
        this.ssoClientId = ssoClientId;
    }
}
