/*
 * A thin static view over NetworkUtils' connection type, plus two direct platform queries. Each of
 * these paths catches its failures and falls back to offline or to an empty string. Callers
 * therefore get a value rather than an exception.
 */
package app.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

/**
 * The device's connection as the screens and provider requests report it.
 */
public class NetworkInfo {

    /**
     * Tied to NetworkUtils.TYPE_NONE, so the offline test here stays in step with what
     * getConnectionType returns when there is no network.
     */
    public static final int STATE_OFFLINE = NetworkUtils.TYPE_NONE;

    /**
     * STATE_OFFLINE with no connected network, else NetworkUtils.getConnectionType's value.
     */
    public static int getState(Context context) {
        return NetworkUtils.getConnectionType(context);
    }

    public static boolean isConnected(Context context) {
        // Wi-Fi (1) and any other connected type (2) both count as connected; only 0 means
        // offline.
        return getState(context) != STATE_OFFLINE;
    }

    public static boolean isOnline(Context context) {
        return isConnected(context);
    }

    /**
     * The active network's type name ("WIFI", "MOBILE" ...), or "" with none.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = cm.getActiveNetworkInfo();
            // Unlike getConnectionType, this reports the active network's name even when that
            // network is not connected.
            return info == null ? "" : info.getTypeName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The Wi-Fi MAC address the platform reports, or "" when it reports none.
     */
    public static String getMacAddress(Context context) {
        try {
            // The application context is used for the Wi-Fi service, so the manager is not tied to
            // a single activity.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
