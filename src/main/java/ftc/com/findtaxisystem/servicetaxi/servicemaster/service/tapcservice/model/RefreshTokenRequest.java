package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import q3.c_2;

/**
 * Has setters but no getters, so values can be written but not read back through this class.
 */
public class RefreshTokenRequest extends ToStringClass {

    @c_2(value = "refreshToken")
    private String refreshToken;

    @c_2(value = "redirectUri")
    private String redirectUri;

    @c_2(value = "ssoClientId")
    private String ssoClientId;

    /**
     * Only the refresh token comes from the caller; redirectUri and ssoClientId get fixed values
     * that the setters can override.
     */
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
