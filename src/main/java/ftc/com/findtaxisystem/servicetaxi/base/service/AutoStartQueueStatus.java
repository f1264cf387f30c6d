/*
 * A receiver that reacts only to its own restart action and then tries a plain startService for
 * QueueService, logging instead of crashing if the system refuses.
 */
package ftc.com.findtaxisystem.servicetaxi.base.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts QueueService again when it or the home screen is destroyed. Both send
 * INTENT_ACTION_RESTART_SERVICE to this class explicitly.
 */
public class AutoStartQueueStatus extends BroadcastReceiver {

    public static final String INTENT_ACTION_RESTART_SERVICE = "INTENT_ACTION_RESTART_SERVICE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or a null intent, is ignored, so a stray broadcast to this receiver
        // starts nothing.
        if (intent == null || !INTENT_ACTION_RESTART_SERVICE.equals(intent.getAction())) {
            return;
        }
        try {
            context.startService(new Intent(context, QueueService.class));
        } catch (Exception e) {
            // Background starts are refused on newer Android versions; the queue is polled again
            // when the app next starts the service.
            Log.e("LogTx360", "QueueService not restarted: " + e.getMessage());
        }
    }
}
