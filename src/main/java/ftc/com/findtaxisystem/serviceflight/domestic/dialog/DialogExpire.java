/*
 * Shows a modal expiry message that cannot be closed with the back key or by touching outside it.
 * Its back button closes the dialog and finishes the host activity, and its retry button is wired
 * to the caller's listener. The dialog is kept in a field so that dismiss can close it later.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.dialog;

import android.annotation.SuppressLint;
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
     * Replaced on every show, so dismiss only closes the most recent dialog.
     */
    private AlertDialog alertDialog;


    public void show(Activity activity, View.OnClickListener onClickListener) {

        try {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

            LayoutInflater inflater = activity.getLayoutInflater();
            @SuppressLint("InflateParams")
            View convertView = inflater.inflate(R.layout.include_layout_expire_time_message, null);
            alertDialogBuilder.setView(convertView);

            alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);


            UtilFonts.overrideFonts(activity, convertView, "iran_sans_light.ttf");

            TextView tvTitleCenter = convertView.findViewById(R.id.tvTitleCenter);

            Button tvButtonRetry = convertView.findViewById(R.id.tvButtonRetry);
            Button btnBack = convertView.findViewById(R.id.btnBack);
            tvButtonRetry.setText("جستجو مجدد");
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    activity.finish();
                }
            });


            // The caller's listener receives the click unchanged; nothing here dismisses the
            // dialog, so it stays up until dismiss is called.
            tvButtonRetry.setOnClickListener(onClickListener);


            // Any failure above is swallowed, and then no dialog appears.
            alertDialog.show();
        } catch (Exception e) {
        }
    }

    public void dismiss() {
        // Null when show was never called or failed before create.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
