/*
 * Opens the dialer prefilled with phoneNumber through ACTION_DIAL, which needs no call permission;
 * if the start fails, a Persian toast shows the number instead.
 */
package app.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class PhoneDialer {
    public static void dialNumber(Context context, String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL)
                    .setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (Exception ex) {
            ToastHelper.showToast(context,"شماره تماس:" + phoneNumber);
        }
    }
}
