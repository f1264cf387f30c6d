/*
 * Static helpers around the Android Context: switching to a Persian locale, version and device
 * identity strings, dark-mode detection, and opening the system settings screen, another app, or a
 * store page. Every public method except getManufacturer, getModel, getDeviceName and getAndroidId
 * catches exceptions and either returns a fixed fallback ("0", "EN", false) or logs the error.
 * getDeviceName formats its result with the private capitalizeWords, and launchOrInstallApp hands
 * web URLs to BrowserLauncher.
 */
package app.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import app.R;

public abstract class AppUtils {

    /**
     * Uppercases the first letter of each whitespace-separated word and leaves the other letters
     * alone. Characters before that letter do not clear the flag, so "1st (abc" becomes "1St
     * (Abc". Null or empty input is returned unchanged.
     */
    private static String capitalizeWords(String str) {
        if (TextUtils.isEmpty(str)) return str;
        char[] chars = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        boolean cap = true;
        for (char c : chars) {
            if (cap && Character.isLetter(c)) {
                sb.append(Character.toUpperCase(c));
                cap = false;
            } else {
                if (Character.isWhitespace(c)) cap = true;
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Locale.setDefault runs first, so a failure in updateConfiguration leaves the JVM default
     * Persian while the resources keep their old locale. Such a failure is only logged.
     */
    public static void setPersianLocale(Context context) {
        try {
            Locale locale = new Locale("fa");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        } catch (Exception ex) {
            Log.e("LogTx360", ex.getMessage());
        }
    }

    /**
     * Reads this package's versionCode as text; any failure gives "0".
     */
    public static String getAppVersionCode(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int versionCode = info.versionCode;
            return String.valueOf(versionCode);
        } catch (Exception ex) {
            return "0";
        }
    }

    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return manufacturer;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Avoids repeating the brand when the model already starts with it, using a case-sensitive
     * test. Manufacturer "acme" with model "acme phone" gives "Acme Phone", while model "X1" gives
     * "Acme X1", and the model keeps its own case.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }

    /**
     * Returns the lower-case language code of the default locale, such as "fa" after
     * setPersianLocale; the "EN" fallback is upper-case, so compare results ignoring case.
     */
    public static String getLanguageCode() {
        try {
            return Locale.getDefault().getLanguage();
        } catch (Exception ignore) {
            return "EN";
        }
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * Masks uiMode down to its night bits. Only UI_MODE_NIGHT_YES counts as dark, so
     * UI_MODE_NIGHT_NO, UI_MODE_NIGHT_UNDEFINED and any exception all give false.
     */
    public static boolean isDarkMode(Context context) {
        try {
            int nightModeFlags =
                    context.getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    return true;
            }
            return false;
        } catch (Exception ignore) {

        }
        return false;
    }

    /**
     * Opens the system app-details screen for the package named in the URI; FLAG_ACTIVITY_NEW_TASK
     * lets a non-activity context start it. If the start fails, the not_valid string is toasted
     * and the error is logged.
     */
    public static void openAppSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", "com.example.rideapp", null);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            ToastHelper.showToast(context, context.getString(R.string.not_valid));
            Log.e("LogTx360", ex.getMessage());
        }
    }

    /**
     * Returns true only when the package has a launcher intent and starting it did not throw; an
     * uninstalled package or any failure gives false.
     */
    public static boolean launchApp(Context context, String packageName) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(launchIntent);
                return true;
            } else {
                return false;
            }
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * Starts the installed app and returns true. Otherwise it opens url in a Custom Tab, or the
     * store page for the package when there is no url, and returns false on each of those paths
     * even when a page opened.
     */
    public static boolean launchOrInstallApp(Context context, String packageName, String url) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(launchIntent);
                return true;
            } else {
                if (url != null && url.length() > 0) {
                    BrowserLauncher brwLauncher = new BrowserLauncher(context);
                    brwLauncher.openInCustomTab(url);
                } else {
                    // The launch intent is looked up again; if one is found, the startActivity
                    // after this branch starts it.
                    launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (launchIntent != null) {
                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    } else {
                        // The market scheme needs a store app. Without one,
                        // ActivityNotFoundException swaps in the store's web page, which the
                        // shared startActivity below then opens.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            return false;
                        } catch (ActivityNotFoundException anfe) {
                            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                        }
                    }
                    context.startActivity(launchIntent);
                }
                return false;
            }
        } catch (Exception ignore) {
            return false;
        }
    }
}
