/*
 * Config request that adds device and app facts to the inherited token. These are total and
 * available memory, the app version name and code, the manufacturer, model, SDK level and Android
 * ID. Every field starts as "". The memory values and the version and device values are filled in
 * separate try blocks, so a failure in one group leaves the other intact.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import app.helpers.AppUtils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class BaseConfigAllinRequest extends BaseAllinRequestModel {

    @SerializedName("versionNameApp")
    private String versionNameApp = "";

    @SerializedName("versionCodeApp")
    private String versionCodeApp = "";

    @SerializedName("uniqeId")
    private String uniqeId = "";

    @SerializedName("totalMemory")
    private String totalMemory = "";

    @SerializedName("totalMemoryFree")
    private String totalMemoryFree = "";

    @SerializedName("deviceManufacturer")
    private String deviceManufacturer = "";

    @SerializedName("deviceModel")
    private String deviceModel = "";

    @SerializedName("osVersion")
    private String osVersion = "";


    public BaseConfigAllinRequest(Context context) {
        super(context);

        try {
            //Memory
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mInfo);

            // MemoryInfo reports bytes, so a 4 GiB device sends "4294967296".
            totalMemory = String.valueOf(mInfo.totalMem);
            totalMemoryFree = String.valueOf(mInfo.availMem);
        } catch (Exception error) {
            // Resets both, so the request sends two empty strings rather than one value without
            // the other.
            totalMemory = "";
            totalMemoryFree = "";
        }

        //version
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionNameApp = pInfo.versionName;
            // getLongVersionCode exists only from API 28 (P), so older devices fall back to the
            // int versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCodeApp = String.valueOf(pInfo.getLongVersionCode());
            } else {
                versionCodeApp = String.valueOf(pInfo.versionCode);
            }


            // These four share the try block with getPackageInfo, so if that lookup throws, all
            // four keep their "" defaults.
            this.deviceManufacturer = AppUtils.getManufacturer();
            this.deviceModel = AppUtils.getModel();
            // Sends the SDK level number, for example "28" on Android 9, not the release name.
            this.osVersion = String.valueOf(Build.VERSION.SDK_INT);
            this.uniqeId = AppUtils.getAndroidId(context);
        } catch (Exception error) {

        }
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getTotalMemory() {
        return totalMemory;
    }

    public String getTotalMemoryFree() {
        return totalMemoryFree;
    }

    public String getUniqeId() {
        return uniqeId;
    }

    public String getVersionCodeApp() {
        return versionCodeApp;
    }

    public String getVersionNameApp() {
        return versionNameApp;
    }
}
