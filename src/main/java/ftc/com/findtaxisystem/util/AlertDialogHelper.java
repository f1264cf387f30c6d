/*
 * Each call to show builds and shows a new dialog on the held activity.
 */
package ftc.com.findtaxisystem.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * A plain message dialog with a title and one button that closes it.
 */
public class AlertDialogHelper {

    private final Activity activity;

    public AlertDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(String title, String message) {
        // Any exception while building or showing the dialog is swallowed. The caller then gets no
        // dialog and no error.
        try {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                    .show();
        } catch (Exception ignored) {
        }
    }
}
