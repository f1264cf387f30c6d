/*
 * Picks a browser that supports Custom Tabs and opens URLs in it. findCustomTabsPackages lists the
 * activities that can view a URL and keeps those whose package also answers the Custom Tabs
 * service action. getPreferredBrowserPackage takes the first of these, and both open methods pin
 * the tab intent to that package when one exists; otherwise the system chooses a handler. Failures
 * are swallowed: the lookups return null or an empty string, and the open methods do nothing.
 */
package app.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.R;

public class BrowserLauncher {
    private final Context context;

    public BrowserLauncher(Context context) {
        this.context = context;
    }

    /**
     * Returns the ResolveInfo entries in the order queryIntentActivities gives them, or null on
     * any exception; an empty list means nothing supports Custom Tabs.
     */
    public ArrayList findCustomTabsPackages(Context mContext, String TEST_URL) {
        try {
            PackageManager pm = mContext.getPackageManager();
            Intent activityIntent = new Intent(
                    Intent.ACTION_VIEW, Uri.parse(TEST_URL));

            List<ResolveInfo> resolvedActivityList =
                    pm.queryIntentActivities(activityIntent, 0);
            ArrayList packagesSupportingCustomTabs = new ArrayList<>();
            for (ResolveInfo info : resolvedActivityList) {
                Intent serviceIntent = new Intent();
                // A browser that offers Custom Tabs declares a service for this action, so a
                // non-null resolveService result marks its package as usable.
                serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                serviceIntent.setPackage(info.activityInfo.packageName);
                if (pm.resolveService(serviceIntent, 0) != null) {
                    packagesSupportingCustomTabs.add(info);
                }
            }
            return packagesSupportingCustomTabs;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns "" rather than null when nothing is found or the lookup throws, which is why callers
     * test the length.
     */
    public String getPreferredBrowserPackage(String TEST_URL) {
        try {
            ArrayList packages = findCustomTabsPackages(context, TEST_URL);
            if (packages == null || packages.size() == 0) {
                return "";
            }
            ResolveInfo resolveInfo = (ResolveInfo) packages.get(0);

            return resolveInfo.activityInfo.packageName;
        } catch (Exception ex) {
            return "";
        }
    }

    public void openInCustomTab(String url) {
        try {
            CustomTabsIntent constructor = (new CustomTabsIntent.Builder()).build();
            BrowserLauncher brwLauncher = new BrowserLauncher(context);
            String brwPackage = brwLauncher.getPreferredBrowserPackage(url);
            if (brwPackage != null && brwPackage.length() > 0) {
                constructor.intent.setPackage(brwPackage);
            }
            constructor.launchUrl(context, Uri.parse(url));
        } catch (Exception ex) {
        }
    }

    /**
     * Follows the same path as openInCustomTab, with the toolbar tinted colorPrimary.
     */
    public void openInCustomTabWithColor(String url) {
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
            CustomTabsIntent constructor = builder.build();

            BrowserLauncher brwLauncher = new BrowserLauncher(context);
            String brwPackage = brwLauncher.getPreferredBrowserPackage(url);
            if (brwPackage != null && brwPackage.length() > 0) {
                constructor.intent.setPackage(brwPackage);
            }
            constructor.launchUrl(context, Uri.parse(url));
        } catch (Exception ex) {
        }
    }
}
