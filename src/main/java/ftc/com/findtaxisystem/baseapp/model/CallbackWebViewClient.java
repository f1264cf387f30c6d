/*
 * Sends every link a WebView tries to load to BrowserActivity instead of loading it inside the
 * view.
 */
package ftc.com.findtaxisystem.baseapp.model;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ftc.com.findtaxisystem.view.browser.BrowserActivity;

public class CallbackWebViewClient extends WebViewClient {
    private final Context context;

    public CallbackWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL goes in the intent_url extra. Returning true tells the WebView not to load the
        // link itself.
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("intent_url", url);
        context.startActivity(intent);
        return true;
    }
}
