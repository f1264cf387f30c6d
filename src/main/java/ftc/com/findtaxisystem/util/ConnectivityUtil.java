/*
 * Renames NetworkUtils' connection check: getStatus returns getConnectionType's value, and
 * NOT_CONNECTED equals TYPE_NONE, so callers compare the two.
 */
package ftc.com.findtaxisystem.util;

import android.content.Context;

import app.helpers.NetworkUtils;

/**
 * NetworkUtils' connection check under the name the taxi map uses.
 */
public class ConnectivityUtil extends NetworkUtils {

    public static final int NOT_CONNECTED = NetworkUtils.TYPE_NONE;

    public static int getStatus(Context context) {
        return getConnectionType(context);
    }
}
