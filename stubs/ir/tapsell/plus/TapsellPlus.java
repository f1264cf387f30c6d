package ir.tapsell.plus;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the Tapsell Plus ad SDK (ir.tapsell.plus, not served here): every ad request
 * answers at once through the callback's error, so no ad is ever shown.
 */
public class TapsellPlus {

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
