/*
 * open and openUrl behave the same: each passes the url to the inherited openInCustomTab of the
 * BrowserLauncher built with the given context.
 */
package ftc.com.findtaxisystem.util;

import android.content.Context;

import app.helpers.BrowserLauncher;

/**
 * BrowserLauncher under the name the service screens use: open and openUrl show the page in a
 * custom tab of the preferred browser.
 */
public class UrlOpener extends BrowserLauncher {

    public UrlOpener(Context context) {
        super(context);
    }

    public void open(String url) {
        openInCustomTab(url);
    }

    public void openUrl(String url) {
        openInCustomTab(url);
    }
}
