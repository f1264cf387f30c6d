/*
 * Checks whether the device's location provider is switched on, using the compat check on the
 * system LocationManager. When it is off, shows a toast and can send the user to the system
 * location settings; callers open their map screen only on a true result.
 */
package location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.location.LocationManagerCompat;

import ftc.com.findtaxisystem.R;

/**
 * Checks that the device's location service is on before a map screen is opened.
 */
public class LocationChecker {

    private final Context context;

    public LocationChecker(Context context) {
        this.context = context;
    }

    /**
     * True when the location service is on. When it is off and openSettings is true, the user is
     * told so and the location settings open; otherwise only the toast shows.
     */
    public boolean isLocationReady(boolean openSettings) {
        // Any failure here or below, such as no settings screen to start, is swallowed and ends in
        // false.
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager)) {
                return true;
            }
            Toast.makeText(context, R.string.str_turn_on_location, Toast.LENGTH_SHORT).show();
            if (openSettings) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Starting an activity from a context that is not an Activity needs a new task, so
                // an application context also works here.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
