/*
 * Wraps the Google Mobile Ads SDK behind the unified ad interfaces. initialize starts MobileAds.
 * Each create method returns a fresh ad object whose load reads ad_unit_id from the options JSON,
 * builds an AdView or InterstitialAd, attaches an AdListener that forwards SDK events to the
 * Adivery callback, and starts the request. The three banner sizes differ only in AdSize. Listener
 * failures are printed through log, which is silent unless setLoggingEnabled turned it on.
 */
package com.adivery.sdk.networks.admob;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adivery.sdk.AdiveryBannerCallback;
import com.adivery.sdk.AdiveryInterstitialCallback;
import com.adivery.sdk.AdiveryLoadedAd;
import com.adivery.sdk.c_2;
import com.adivery.sdk.networks.NetworkAdapter;
import com.adivery.sdk.unified.UnifiedBannerAd;
import com.adivery.sdk.unified.UnifiedInterstitialAd;
import com.adivery.sdk.unified.UnifiedRewardedAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMobAdapter extends NetworkAdapter {

    /**
     * Read on every log call; it stays false until setLoggingEnabled switches it, so SDK failure
     * messages are hidden by default.
     */
    public boolean loggingEnabled = false;

    public AdMobAdapter() {
        super("ADMOB");
    }

    /**
     * Shared by createBanner, createLargeBanner and createMediumRectangle; the captured adSize is
     * the only thing that differs between the banners they return.
     */
    public final UnifiedBannerAd createBannerAd(final AdSize adSize) {
        return new UnifiedBannerAd() {
            @Override
            public void load(Context context, JSONObject options, c_2 callbackArg) {
                // Narrows the generic callback to a banner callback; a caller passing any other
                // callback type gets a ClassCastException here.
                load(context, options, (AdiveryBannerCallback) callbackArg);
            }

            void load(Context context, JSONObject options, final AdiveryBannerCallback callback) {
                String adUnitId;
                try {
                    // A missing ad_unit_id throws here. For options {} the callback receives code
                    // 1 and no AdView or request is created, whereas an SDK load failure later
                    // reports code 0.
                    adUnitId = options.getString("ad_unit_id");
                } catch (JSONException e) {
                    callback.onAdLoadFailed(1);
                    return;
                }
                final AdView adView = new AdView(context);
                adView.setAdSize(adSize);
                adView.setAdUnitId(adUnitId);

                AdRequest request = new AdRequest.Builder().build();
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        log(String.format("AdListener.onAdFailedToLoad %s", error.getMessage()));
                        callback.onAdLoadFailed(0);
                    }

                    @Override
                    public void onAdLoaded() {
                        callback.onAdLoaded(adView);
                    }

                    @Override
                    public void onAdClicked() {
                        callback.onAdClicked();
                    }
                });
                adView.loadAd(request);
            }
        };
    }

    /**
     * Writes to logcat with the tag AdMobAdapter only while loggingEnabled is true; otherwise the
     * message is dropped.
     */
    public final void log(String message) {
        if (loggingEnabled) {
            Log.d("AdMobAdapter", message);
        }
    }

    @Override
    public UnifiedBannerAd createBanner() {
        return createBannerAd(AdSize.BANNER);
    }

    @Override
    public UnifiedInterstitialAd createInterstitial() {
        return new UnifiedInterstitialAd() {

            @Override
            public void load(Context context, JSONObject options, c_2 callbackArg) {
                // The context must be an Activity because the private load takes one; any other
                // Context, such as an Application, fails with a ClassCastException before loading
                // starts.
                load((Activity) context, options, (AdiveryInterstitialCallback) callbackArg);
            }


            private void load(Activity activity, JSONObject options, final AdiveryInterstitialCallback callback) {
                String adUnitId;
                try {
                    adUnitId = options.getString("ad_unit_id");
                } catch (JSONException e) {
                    callback.onAdLoadFailed(1);
                    return;
                }
                final InterstitialAd interstitialAd = new InterstitialAd(activity);
                interstitialAd.setAdUnitId(adUnitId);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        log(String.format("AdListener.onAdFailedToLoad %s", error.getMessage()));
                        callback.onAdLoadFailed(0);
                    }

                    @Override
                    public void onAdLoaded() {
                        // Loading only caches the ad; it appears when the caller invokes show on
                        // the returned object, which delegates to interstitialAd.show.
                        callback.onAdLoaded(new AdiveryLoadedAd() {
                            @Override
                            public void show() {
                                interstitialAd.show();
                            }
                        });
                    }

                    @Override
                    public void onAdClicked() {
                        callback.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        callback.onAdClosed();
                    }

                    @Override
                    public void onAdOpened() {
                        // The SDK's open event is reported as onAdShown and its close event as
                        // onAdClosed, so one display reaches the callback as shown, then closed.
                        callback.onAdShown();
                    }
                });
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        };
    }

    @Override
    public UnifiedBannerAd createLargeBanner() {
        return createBannerAd(AdSize.LARGE_BANNER);
    }

    @Override
    public UnifiedBannerAd createMediumRectangle() {
        return createBannerAd(AdSize.MEDIUM_RECTANGLE);
    }

    @Override
    public UnifiedRewardedAd createRewarded() {
        return new AdMobAdapter$c(this);
    }

    @Override
    public void initialize(Application application, JSONObject config) {
        // optString yields an empty string when application_id is absent, and TextUtils.isEmpty
        // also treats null as empty, so any config without an id uses the single-argument
        // initialize.
        String applicationId = config.optString("application_id");
        if (TextUtils.isEmpty(applicationId)) {
            MobileAds.initialize(application);
        } else {
            MobileAds.initialize(application, applicationId);
        }
    }

    @Override
    public void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

}
