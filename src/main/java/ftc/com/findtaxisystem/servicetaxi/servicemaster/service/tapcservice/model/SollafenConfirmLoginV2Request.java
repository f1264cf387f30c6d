package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import q3.c_2;

/**
 * Write-only request with no getters. code and deviceInfo stay null until set. The other three
 * fields carry defaults, and referrerCode defaults to an empty string rather than null.
 */
public class SollafenConfirmLoginV2Request extends ToStringClass {
    @c_2("code")
    private String code;
    @c_2("deviceInfo")
    private DeviceInfoRequest deviceInfo;
    @c_2("ssoClientId")
    private String ssoClientId = "YOUR_SSO_CLIENT_ID";
    @c_2("redirectUri")
    private String redirectUri = "https://app.sollafen.cab/";
    @c_2("referrerCode")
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
