/*
 * Builds the request body that Gson serializes for the version-2 login confirmation call. The
 * caller fills in code and deviceInfo through setters, while the other three fields start with
 * initial values that setters may overwrite. Every @SerializedName value gives the JSON key each
 * field is written under.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class SollafenConfirmLoginV2Request extends ToStringClass {
    @SerializedName("code")
    private String code;
    /**
     * deviceInfo stays null until setDeviceInfo runs, and Gson by default leaves null fields out
     * of the JSON, so the key is absent in that case.
     */
    @SerializedName("deviceInfo")
    private DeviceInfoRequest deviceInfo;
    /**
     * Initializers run at construction, so a request sent without calling the matching setters
     * still carries these values.
     */
    @SerializedName("ssoClientId")
    private String ssoClientId = "YOUR_SSO_CLIENT_ID";
    @SerializedName("redirectUri")
    private String redirectUri = "https://app.sollafen.cab/";
    @SerializedName("referrerCode")
    private String referrerCode = "";

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceInfo(DeviceInfoRequest deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void setReferrerCode(String referrerCode) {
        this.referrerCode = referrerCode;
    }

    public void setSsoClientId(String ssoClientId) {
        this.ssoClientId = ssoClientId;
    }
}
