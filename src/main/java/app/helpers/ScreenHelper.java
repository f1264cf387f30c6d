/*
 * Returns the default display of the activity's window manager; a null activity throws.
 */
package app.helpers;

import android.app.Activity;
import android.view.Display;

/**
 * The screen an activity is shown on.
 */
public class ScreenHelper {

    public Display getScreen(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay();
    }
}
