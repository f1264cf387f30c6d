/*
 * Shows a modal dialog when a flight result has expired. Back and cancel close it and finish the
 * host activity; the retry button runs a listener the caller supplies.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.util.UtilFonts;

public class DialogExpire {
    /**
     * Holds the dialog from the most recent show(), so dismiss() closes only that one.
     */
    private AlertDialog alertDialog;

    /**
     * Any exception while building the dialog, such as a missing view in the layout, is swallowed,
     * and then no dialog appears.
     */
    public void show(final Activity activity, View.OnClickListener onClickListener) {


        try {
            AlertDialog.Builder dialogBuilder;
            dialogBuilder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.include_layout_expire_time_message, null);
            dialogBuilder.setView(dialogView);

            alertDialog = dialogBuilder.create();
            // Back and taps outside the dialog can't close it, so the user must press one of its
            // two buttons.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);


            UtilFonts.overrideFonts(activity, dialogView, "iran_sans_light.ttf");
            TextView tvMessage = dialogView.findViewById(R.id.tvTitleCenter);

            Button btnOk = dialogView.findViewById(R.id.tvButtonRetry);
            Button btnCancel = dialogView.findViewById(R.id.btnBack);

            btnOk.setText("جستجو مجدد");
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.cancel();
                    // Cancelling also finishes the host activity, which leaves the expired results
                    // screen.
                    activity.finish();
                }
            });
            // The caller's listener replaces any default behavior, so the dialog stays open unless
            // that listener calls dismiss().
            btnOk.setOnClickListener(onClickListener);
            alertDialog.show();
        } catch (Exception ignored) {
        }

    }

    /**
     * Does nothing if show() never got as far as creating the dialog.
     */
    public void dismiss() {

        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
