/*
 * Starts the Tapsell Plus ad SDK, then grants consent and turns on debug logging. Both initialize
 * callbacks are empty, so the caller gets no report of success or failure, and any exception
 * thrown during setup is swallowed.
 */
package ftc.com.findtaxisystem.servicesuggestionapp;

import android.content.Context;
import android.util.Log;

import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusInitListener;
import ir.tapsell.plus.model.AdNetworkError;
import ir.tapsell.plus.model.AdNetworks;

public class UtilTapsell {

    public static void initTapsell(Context context) {
        try {
            TapsellPlus.initialize(context, "YOUR_TAPSELL_APP_KEY", new TapsellPlusInitListener() {
                @Override
                public void onInitializeSuccess(AdNetworks adNetworks) {

                }

                @Override
                public void onInitializeFailed(AdNetworks adNetworks, AdNetworkError adNetworkError) {

                }
            });
            // These run right after initialize is called, without waiting for its success
            // callback.
            TapsellPlus.setGDPRConsent(context, true);
            TapsellPlus.setDebugMode(Log.DEBUG);
        } catch (Exception e) {

        }
    }
}
