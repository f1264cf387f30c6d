/*
 * Builds the wallet dialogs on the activity given to the constructor, while the static toast
 * helper needs no instance. Each dialog is shown as soon as it is built. Every button dismisses
 * its dialog before doing anything else, so the credit top-up screen is only started once the
 * alert is closed.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.activity.ActivityMainCredit;

/**
 * Small dialogs and toasts about the wallet that several screens show.
 */
public class DialogHelper {

    /**
     * The activity that every dialog is built on and that starts the credit screen.
     */
    private final Activity activity;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the text of a string resource as a short toast.
     */
    public static void showToastRes(Activity activity, int stringRes) {
        // The resource is resolved through the activity before the toast is made.
        Toast.makeText(activity, activity.getString(stringRes), Toast.LENGTH_SHORT).show();
    }

    /**
     * Tells the user that the credit does not cover the payment and offers the credit top-up.
     */
    public void showCreditAlert() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.str_insufficient_credit_balance)
                .setMessage(R.string.txt_not_enough_credit)
                .setPositiveButton(R.string.txt_charge_credit, (dialog, which) -> {
                    // The alert is dismissed first; then ActivityMainCredit is started on top of
                    // this activity with no extras.
                    dialog.dismiss();
                    activity.startActivity(new Intent(activity, ActivityMainCredit.class));
                })
                .setNegativeButton(R.string.str_close, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Explains what the wallet credit is used for.
     */
    public void showCreditInfo() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.txt_credit_info)
                .setMessage(R.string.txt_credit_info_message)
                .setPositiveButton(R.string.title_ok, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
