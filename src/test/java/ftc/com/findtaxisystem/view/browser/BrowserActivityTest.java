/*
 * Drives BrowserActivity under Robolectric: each test launches it with an Intent carrying the
 * start address, the redirect address and a service name, then reads the WebView's last loaded URL
 * and the title TextView. Robolectric's WebView fetches nothing, so each test takes the installed
 * WebViewClient from the shadow and calls its callbacks by hand to act out navigation. The browser
 * must finish with RESULT_OK only when a page starts at the redirect address, and must finish
 * without success when a tel: link is followed.
 */
package ftc.com.findtaxisystem.view.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ftc.com.findtaxisystem.R;

/** The in-app browser as the payment screens open it: a gateway page and the address that ends it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private static final String GATEWAY = "https://pay.example/gateway?id=7";
    private static final String REDIRECT = "https://ride-app.example/payment/callback";

    private BrowserActivity open() {
        return open(GATEWAY);
    }

    private BrowserActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("intent_url", url)
                .putExtra("intent_redirect", REDIRECT)
                .putExtra("INTENT_SERVICE_NAME", "tap33");
        // setup() takes the activity through create, start, resume and visible, so the first page
        // has already been requested when the test reads the WebView.
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    @Test
    public void theGatewayLoadsAndReachingTheRedirectEndsWithSuccess() {
        BrowserActivity browser = open();
        WebView web = browser.findViewById(R.id.wv_payment);
        assertEquals(GATEWAY, shadowOf(web).getLastLoadedUrl());
        assertEquals(GATEWAY, ((TextView) browser.findViewById(R.id.buy_topright_txt)).getText().toString());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A true result means the client took over this navigation itself, and the next assertion
        // shows it as a loadUrl of the same address in this WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://pay.example/confirm"));
        assertEquals("https://pay.example/confirm", shadowOf(web).getLastLoadedUrl());
        client.onPageStarted(web, "https://pay.example/confirm", null);
        assertFalse(browser.isFinishing());

        // The redirect still counts with a query string added, so the match leaves the query out.
        client.onPageStarted(web, REDIRECT + "?status=ok", null);
        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
    }

    @Test
    public void onlyTheRedirectHostAndPathCountAndOtherSchemesCloseWithoutSuccess() {
        BrowserActivity browser = open();
        WebView web = browser.findViewById(R.id.wv_payment);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "https://pay.example/payment/callback", null);
        client.onPageStarted(web, "http://ride-app.example/payment/callback", null);
        client.onPageStarted(web, "https://ride-app.example/payment", null);
        // None of the three near misses ends the activity: another host, http instead of https,
        // and a path one segment short.
        assertFalse(browser.isFinishing());

        assertFalse(client.shouldOverrideUrlLoading(web, "tel:021123"));
        assertTrue(browser.isFinishing());
        // RESULT_CANCELED is also what an activity reports when no result was set, so this passes
        // whether the browser sets it or only finishes.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(browser).getResultCode());
    }

    @Test
    public void anAddressWithoutSchemeLoadsTheAddressItsTitleShows() {
        BrowserActivity browser = open("app-site.example/books");
        WebView web = browser.findViewById(R.id.wv_payment);
        assertEquals("http://app-site.example/books", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://app-site.example/books", ((TextView) browser.findViewById(R.id.buy_topright_txt)).getText().toString());
    }
}
