/*
 * Collects device details for a request body. The constructor reads the MAC address, Android ID,
 * OS release and device name from the helpers and Build. A fixed locale, a fixed carrier name, an
 * empty imei, and constant version_code and device_type complete the set. A Context is required
 * because the MAC address and Android ID lookups take one. toString comes from ToStringClass.
 * Setters can replace every value except the two final int constants.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import app.helpers.AppUtils;
import app.helpers.NetworkInfo;

import android.content.Context;
import android.os.Build;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class SnappCheckTripReuqest extends ToStringClass {

    /**
     * Default locale tag, which setLocale can replace.
     */
    @SerializedName("locale")
    private String locale = "fa-IR";

    @SerializedName("mac_address")
    private String mac_address;

    @SerializedName("android_secure_id")
    private String android_secure_id;

    @SerializedName("carrier_name")
    private String carrier_name;

    @SerializedName("imei")
    private String imei;

    /**
     * A final field with an initializer, so every instance has this same value and there is no
     * setter.
     */
    @SerializedName("version_code")
    private final int version_code = 237;

    @SerializedName("os_version")
    private String os_version;

    @SerializedName("device_name")
    private String device_name;

    @SerializedName("device_type")
    private final int device_type = 1;


    public SnappCheckTripReuqest(Context context) {
        // Neither this helper's result nor the Android ID below is checked for null before it is
        // stored.
        this.mac_address = NetworkInfo.getMacAddress(context);

        this.android_secure_id = AppUtils.getAndroidId(context);

        // The carrier name is a fixed string rather than read from the device. setCarrier_name can
        // replace it.
        this.carrier_name = "Irancell";

        // imei starts empty, and setImei is the only way shown to fill it.
        this.imei = "";

        // Build.VERSION.RELEASE is the user-visible OS version string, such as "13".
        this.os_version = Build.VERSION.RELEASE;

        this.device_name = AppUtils.getDeviceName();
    }

    public String getAndroid_secure_id() {
        return android_secure_id;
    }

    public String getCarrier_name() {
        return carrier_name;
    }

    public String getDevice_name() {
        return device_name;
    }

    public int getDevice_type() {
        return device_type;
    }

    public String getImei() {
        return imei;
    }

    public String getLocale() {
        return locale;
    }

    public String getMac_address() {
        return mac_address;
    }

    public String getOs_version() {
        return os_version;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setAndroid_secure_id(String android_secure_id) {
        this.android_secure_id = android_secure_id;
    }

    public void setCarrier_name(String carrier_name) {
        this.carrier_name = carrier_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }
}
