/*
 * call and dial behave the same: both pass the number unchanged to the inherited dialNumber.
 */
package ftc.com.findtaxisystem.util;

import android.content.Context;

import app.helpers.PhoneDialer;

/**
 * PhoneDialer under the name the trip screens use: call and dial open the dialer with the number.
 */
public abstract class DialerUtil extends PhoneDialer {

    public static void call(Context context, String phoneNumber) {
        dialNumber(context, phoneNumber);
    }

    public static void dial(Context context, String phoneNumber) {
        dialNumber(context, phoneNumber);
    }
}
