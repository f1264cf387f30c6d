/*
 * Collects device facts for a request body: app version, manufacturer, model, platform, device
 * type, token, network operator, OS level and vendor id. Each is stored in a final field whose
 * Gson key comes from SerializedName. Everything is fixed in the constructor, which needs a
 * Context only to reach the telephony service, and after that the object is read-only.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import app.helpers.AppUtils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.annotations.SerializedName;

public class ConfirmMobileDeviceInfo {

    public static final String VENDOR_ID = "YOUR_VENDOR_ID";

    @SerializedName("appVersion")
    private final String appVersion;
    @SerializedName("deviceVendor")
    private final String deviceVendor;
    @SerializedName("deviceModel")
    private final String deviceModel;
    @SerializedName("platform")
    private final String platform;
    @SerializedName("deviceType")
    private final String deviceType;
    @SerializedName("deviceToken")
    private final String deviceToken;
    @SerializedName("operator")
    private final String operator;
    @SerializedName("osVersion")
    private final String osVersion;
    @SerializedName("vendorId")
    private final String vendorId;


    public ConfirmMobileDeviceInfo(Context context) {

        this.appVersion = "100000161";
        this.deviceVendor = AppUtils.getManufacturer();
        this.deviceModel = AppUtils.getModel();
        this.platform = "ANDROID";
        this.deviceType = "ANDROID";
        this.deviceToken = "YOUR_DEVICE_TOKEN";
        // The operator name is read from TelephonyManager at construction, so it reflects the
        // network at that moment and is never refreshed.
        String simCarrierName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        this.operator = simCarrierName;
        // osVersion is the numeric SDK level turned into text (for example, level 33 becomes
        // "33"), not the release name.
        this.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        this.vendorId = VENDOR_ID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceToken() {
        return deviceToken;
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
}
