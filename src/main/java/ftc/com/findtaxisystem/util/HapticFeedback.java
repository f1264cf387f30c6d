/*
 * perform only calls the inherited AlertPlayer vibrate, using the context given to the
 * constructor.
 */
package ftc.com.findtaxisystem.util;

import android.content.Context;

import app.helpers.AlertPlayer;

/**
 * AlertPlayer's vibration, as the feedback of a copy or a finished step.
 */
public class HapticFeedback extends AlertPlayer {

    public HapticFeedback(Context context) {
        super(context);
    }

    public void perform() {
        vibrate();
    }
}
