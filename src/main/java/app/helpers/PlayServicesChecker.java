/*
 * Reports whether Google Play services can be used. Only ConnectionResult.SUCCESS gives true;
 * missing, outdated or disabled states and any exception all give false.
 */
package app.helpers;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public abstract class PlayServicesChecker {
    public static boolean isPlayServicesAvailable(Context context) {
        try {
            int resultCode = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(context);
            return resultCode == ConnectionResult.SUCCESS;
        } catch (Exception ignore) {
            return false;
        }
    }
}
