/*
 * Collects facts about the app and device into a Gson request body: version name and code, total
 * and free memory, manufacturer, model, SDK level and an Android id. All values are gathered once
 * in the constructor. Every field starts as an empty string, so any step that is never reached
 * leaves "" rather than null.
 */
package ftc.com.findtaxisystem.baseapp.model;

import app.helpers.AppUtils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class BaseConfigRequest extends ToStringClass {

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

    public BaseConfigRequest(Context context) {
        try {
            // The memory lookup has its own try, so a failure there empties only the memory fields
            // and the version and device steps below still run.
            try {
                ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                actManager.getMemoryInfo(memInfo);
                long totalMemory = memInfo.totalMem;
                long availableMemory = memInfo.availMem;

                this.totalMemory = String.valueOf(totalMemory);
                this.totalMemoryFree = String.valueOf(availableMemory);

            } catch (Exception ex) {
                // These names refer to the fields, because the long locals of the same name went
                // out of scope at the end of the try block.
                totalMemory = "";
                totalMemoryFree = "";
            }

            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;

            // Throws NameNotFoundException for an unknown package. The outer catch then swallows
            // it, and every field assigned after this point, including the device fields, keeps
            // its initial empty string.
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            versionNameApp = info.versionName;
            // From API 28 the long version code replaces the deprecated int versionCode, so older
            // devices read the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCodeApp = String.valueOf(info.getLongVersionCode());
            } else {
                versionCodeApp = String.valueOf(info.versionCode);
            }
            deviceManufacturer = AppUtils.getManufacturer();
            deviceModel = AppUtils.getModel();
            // Sends the SDK integer as text, for example "33", not the release name.
            osVersion = String.valueOf(Build.VERSION.SDK_INT);
            uniqeId = AppUtils.getAndroidId(context);


        } catch (Exception ex) {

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
