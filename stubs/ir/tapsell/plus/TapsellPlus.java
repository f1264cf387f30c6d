/*
 * Consent and debug settings are dropped, and showing a banner fails at once through the listener
 * on the caller's thread, leaving the container untouched.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the Tapsell Plus ad SDK (ir.tapsell.plus, not served here): every ad request
 * answers at once through the callback's error, so no ad is ever shown.
 */
public class TapsellPlus {

    /**
     * No ad network can be reached, so initialisation always reports failure.
     */
    public static void initialize(android.content.Context context, String appKey, TapsellPlusInitListener listener) {
        if (listener != null) {
            listener.onInitializeFailed(ir.tapsell.plus.model.AdNetworks.TAPSELL,
                    new ir.tapsell.plus.model.AdNetworkError("Tapsell Plus is not available"));
        }
    }

    public static void setGDPRConsent(android.content.Context context, boolean consent) {
    }

    public static void setDebugMode(int logLevel) {
    }

    public static void requestStandardBannerAd(Activity activity, String zoneId,
                                               TapsellPlusBannerType bannerType,
                                               AdRequestCallback callback) {
        if (callback != null) {
            callback.error("Tapsell Plus is not available");
        }
    }

    public static void showStandardBannerAd(Activity activity, String responseId, ViewGroup container,
                                            AdShowListener listener) {
        if (listener != null) {
            listener.onError(new ir.tapsell.plus.model.TapsellPlusErrorModel("Tapsell Plus is not available"));
        }
    }
}
