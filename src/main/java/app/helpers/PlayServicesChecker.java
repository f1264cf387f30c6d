package app.helpers;

import android.content.Context;

import playservices.AvailabilityChecker;

public abstract class PlayServicesChecker {
    /**
     * Any exception is reported as unavailable, the same as a non-zero result code.
     */
    public static boolean isPlayServicesAvailable(Context context) {
        try {
            int resultCode = AvailabilityChecker.getInstance()
                    .checkAvailability(context);
            // 0 means the services are available
            return resultCode == 0;
        } catch (Exception ignore) {
            return false;
        }
    }
}
