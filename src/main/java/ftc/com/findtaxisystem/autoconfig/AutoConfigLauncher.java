/*
 * Holds the calling activity and starts one of two set-up activities from it. launch() and
 * openSetup start AutoConfigDeliveryActivity; launch(boolean) and open(boolean) start
 * AutoConfigActivity with the INTENT_SHOW_ERROR extra. The activity serves both as the intent
 * context and as the starter, so it must still be alive when any method is called.
 */
package ftc.com.findtaxisystem.autoconfig;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the set-up screens. The account steps (sign-in, wallet credit, package) are in
 * AutoConfigDeliveryActivity; the ride-provider logins (Snapp, Tap30) are in AutoConfigActivity,
 * which shows its reset links when asked to show the error.
 */
public class AutoConfigLauncher {

    private final Activity activity;

    public AutoConfigLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * The account steps, e.g. when the credit does not cover the package.
     */
    public void launch() {
        openSetup();
    }

    /**
     * The ride-provider logins; showError also offers to do a provider's set-up again.
     */
    public void launch(boolean showError) {
        Intent intent = new Intent(activity, AutoConfigActivity.class);
        // The flag is written for false as well as true, so the extra is always present.
        intent.putExtra("INTENT_SHOW_ERROR", showError);
        activity.startActivity(intent);
    }

    /**
     * Does the same as launch(boolean).
     */
    public void open(boolean showError) {
        launch(showError);
    }

    public void openSetup() {
        activity.startActivity(new Intent(activity, AutoConfigDeliveryActivity.class));
    }
}
