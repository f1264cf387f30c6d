/*
 * showMessage passes its context and text straight to the inherited showToast.
 */
package ftc.com.findtaxisystem.util;

import android.content.Context;

import app.helpers.ToastHelper;

/**
 * ToastHelper under the name the drug store search uses.
 */
public abstract class MessageUtil extends ToastHelper {

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }
}
