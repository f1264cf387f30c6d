/*
 * Shows the ad held in the stored app config inside an Ads360Layout, and picks how to show it from
 * the ad's type string. showBanner needs only the active flag, while showHomeBanner also needs the
 * show-in-home flag. JPG ads go through showImage and GIF ads through loadWithGlide, each with a
 * click handler that opens BrowserActivity on the ad's redirect. WEB ads go through hide. Any
 * other type, an inactive ad or any exception leaves the layout GONE.
 */
package app.helpers2;

import preferences.AppPreferences;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import ftc.com.findtaxisystem.servicesuggestionapp.view.Ads360Layout;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.Ads;
import ftc.com.findtaxisystem.view.browser.BrowserActivity;

public abstract class AdBannerHelper {

    /**
     * Starts BrowserActivity with the ad's redirect under the "intent_url" extra; the three
     * methods below have the same body and serve as the click targets for the other banner and
     * type pairs.
     */
    private static void openJpgBannerRedirect(Context context, Ads ads, View v) {
        Intent i = new Intent(context, BrowserActivity.class);
        i.putExtra("intent_url", ads.getRedirect());
        context.startActivity(i);
    }

    private static void openGifBannerRedirect(Context context, Ads ads, View v) {
        Intent i = new Intent(context , BrowserActivity.class);
        i.putExtra("intent_url" , ads.getRedirect());
        context.startActivity(i);
    }
    private static void openHomeJpgRedirect(Context context, Ads ads, View v) {
        Intent i = new Intent(context, BrowserActivity.class);
        i.putExtra("intent_url", ads.getRedirect());
        context.startActivity(i);
    }
    private static void openHomeGifRedirect(Context context, Ads ads, View v) {
        Intent i = new Intent(context, BrowserActivity.class);
        i.putExtra("intent_url", ads.getRedirect());
        context.startActivity(i);
    }

    public static void showBanner(Context context , Ads360Layout mBannerAds360){
        try {
            // Preferences are read again on every call; a null config or ads object throws
            // NullPointerException, and the catch below turns that into a hidden banner.
            Ads ads = new AppPreferences(context).getAppConfig().getAds();
            if (ads.isActive()) {
                {

                    // contentEquals is case-sensitive, so a type of "jpg" falls to the else branch
                    // and is hidden; a null type throws and is hidden the same way.
                    if (ads.getType().contentEquals("JPG")) {
                        mBannerAds360.showImage(ads.getBannerImage(), v -> openJpgBannerRedirect(context, ads, v));
                    } else if (ads.getType().contentEquals("GIF")) {
                        mBannerAds360.loadWithGlide(ads.getBannerImage(), v -> openGifBannerRedirect(context, ads, v));
                    } else if (ads.getType().contentEquals("WEB")) {
                        // This branch has no return, so the layout is still set VISIBLE below
                        // after hide runs.
                        mBannerAds360.hide(ads.getBannerImage());
                    } else {
                        mBannerAds360.setVisibility(View.GONE);
                        return;
                    }

                    mBannerAds360.setVisibility(View.VISIBLE);
                }
            } else {
                mBannerAds360.setVisibility(View.GONE);
            }
        }catch (Exception e){
            mBannerAds360.setVisibility(View.GONE);
        }
    }

    public static void showHomeBanner(Context context , Ads360Layout imgDMaxBanner){
        try {
            Ads ads = new AppPreferences(context).getAppConfig().getAds();
            // Both flags must be true, so an active ad with showInHome false is hidden here yet
            // can still appear through showBanner.
            if (ads.isShowInHome() && ads.isActive()){

                if (ads.getType().contentEquals("JPG")) {
                    imgDMaxBanner.showImage(ads.getBannerImage(), v -> openHomeJpgRedirect(context, ads, v));

                } else if (ads.getType().contentEquals("GIF")) {
                    imgDMaxBanner.loadWithGlide(ads.getBannerImage(), v -> openHomeGifRedirect(context, ads, v));
                } else if (ads.getType().contentEquals("WEB")) {
                    imgDMaxBanner.hide(ads.getBannerImage());
                } else {
                    imgDMaxBanner.setVisibility(View.GONE);
                    return;
                }

                imgDMaxBanner.setVisibility(View.VISIBLE);


            }else {
                imgDMaxBanner.setVisibility(View.GONE);
            }

        }catch (Exception e){
            imgDMaxBanner.setVisibility(View.GONE);        }
    }
}
