/*
 * Logs an analytics event and shows a short toast for each silent push broadcast, adding the
 * payload extra to the toast text when there is one.
 */
package ftc.com.findtaxisystem.baseapp.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import analytics.Analytics;

/**
 * Receiver for silent push
 */

public class SilentPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String payload = intent.getStringExtra(".extra.payload");

        StringBuilder sb = new StringBuilder("Silent push received.");

        // TextUtils.isEmpty is true for both a missing extra (null) and "", and in either case the
        // toast shows only the fixed sentence.
        if (!TextUtils.isEmpty(payload)) {
            sb.append("\nPayload: ").append(payload);
        }

        Analytics.logEvent("PUSH_NOTIFICATION_SILENT");
        Toast.makeText(context, sb.toString(), Toast.LENGTH_SHORT).show();
    }
}
