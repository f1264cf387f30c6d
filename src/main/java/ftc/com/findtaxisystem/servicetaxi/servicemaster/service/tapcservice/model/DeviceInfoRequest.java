/*
 * Gathers device details for a request body, with Gson keys from SerializedName, and lets callers
 * overwrite any value through setters. Field initializers set the app version, model, device type,
 * vendor and an empty operator before the constructor body runs. The constructor then sets
 * osVersion, platform and vendorId, two of them from the Context through AppUtils. Unlike
 * ConfirmMobileDeviceInfo, every field here is mutable.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import app.helpers.AppUtils;

import android.content.Context;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class DeviceInfoRequest extends ToStringClass {

    @SerializedName("appVersion")
    private String appVersion = "105029008";
    @SerializedName("deviceModel")
    private String deviceModel = AppUtils.getModel();
    @SerializedName("deviceType")
    private String deviceType = "ANDROID";
    @SerializedName("deviceVendor")
    private String deviceVendor = AppUtils.getManufacturer();
    /**
     * operator starts as an empty string rather than null, so Gson still writes its key.
     */
    @SerializedName("operator")
    private String operator = "";
    @SerializedName("osVersion")
    private String osVersion;
    @SerializedName("platform")
    private String platform;
    @SerializedName("vendorId")
    private String vendorId;

    /**
     * A Context is required because two of the three values set here come from AppUtils lookups on
     * it; the other fields were already filled by their initializers.
     */
    public DeviceInfoRequest(Context context) {
        this.osVersion = AppUtils.getAppVersionCode(context);
        this.platform = "ANDROID";
        this.vendorId = AppUtils.getAndroidId(context);
    }


    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceVendor() {
        return deviceVendor;
    }

    public String getOperator() {
        return operator;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVendor(String deviceVendor) {
        this.deviceVendor = deviceVendor;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }
}
