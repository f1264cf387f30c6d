/*
 * An in-app browser screen. It reads a start address, title, redirect address, show-url flag and
 * service name from the launch intent, then sets up a close/back bar, a progress bar and a WebView
 * and loads the start address. A WebViewClient keeps http(s) navigation inside the WebView, closes
 * the screen for other schemes and reports each finished page to Analytics when a service name was
 * given. It finishes with RESULT_OK once a page starts at the redirect address. A WebChromeClient
 * feeds load progress to the bar, and the five values are saved to and restored from instance
 * state under the same keys as the extras.
 */
package ftc.com.findtaxisystem.view.browser;

import analytics.Analytics;
import app.helpers.KeyboardHelper;
import app.helpers.ToastHelper;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import ftc.com.findtaxisystem.R;

public class BrowserActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private AppCompatImageView backButton;
    private TextView titleView;
    /**
     * These are the defaults when an extra is missing. A serviceName of "None" turns page tracking
     * off.
     */
    private String url = "", redirectUrl = "", title = "", serviceName = "None";
    /**
     * When true, the bar text shows the current address; when false, it shows title.
     */
    private boolean showUrl = true;
    /**
     * The close and back images share this listener. Back only steps through WebView history and
     * does nothing when there is none.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.img_browser_close) {
                finish();
            } else if (view.getId() == R.id.img_browser_back) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        }
    };

    /**
     * initToolbar must run before initWebView, because the WebViewClient callbacks write to
     * backButton and titleView and use progressBar once loading starts. Any exception stops the
     * rest of the setup without notice.
     */
    private void setupViews() {
        try {
            initToolbar();
            initProgressBar();
            initWebView();
            KeyboardHelper.hideKeyboard(this);
        } catch (Exception e) {
        }
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.bar_browser);
    }

    /**
     * The status bar gets a white background: translucency is turned off and the window is allowed
     * to draw system bar backgrounds. A failure leaves the default look.
     */
    private void setupStatusBar() {
        try {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        } catch (Exception e) {
        }
    }

    private void initToolbar() {
        AppCompatImageView mainImage = findViewById(R.id.img_browser_close);
        backButton = findViewById(R.id.img_browser_back);
        backButton.setOnClickListener(clickListener);
        mainImage.setOnClickListener(clickListener);
        titleView = findViewById(R.id.buy_topright_txt);
        // The text line is hidden only when no address is shown and the title is empty. In
        // show-url mode it starts with the start address after a scheme has been added.
        titleView.setVisibility(!showUrl && title.isEmpty() ? View.GONE : View.VISIBLE);
        titleView.setText(showUrl ? ensureScheme(url) : title);
    }

    /**
     * JavaScript and DOM storage are on for pages that need them, and form data is not saved.
     */
    private void initWebView() {
        webView = findViewById(R.id.wv_payment);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    Uri uri = request.getUrl();
                    if (handleUrl(view, uri)) {
                        return true;
                    }
                    finish();
                } catch (Exception e) {
                }
                return false;
            }

            // Applies the same handling for the older string-based callback.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Uri uri = Uri.parse(url);
                    if (handleUrl(view, uri)) {
                        return true;
                    }
                    finish();
                } catch (Exception e) {
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!serviceName.contentEquals("None")) {
                    Analytics.trackPage(serviceName, url);
                }
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The back button is visible only while the WebView has history to return to.
                backButton.setVisibility(view.canGoBack() ? View.VISIBLE : View.INVISIBLE);
                // Reaching the redirect address ends the flow successfully
                if (isRedirectAddress(url)) {
                    setResult(RESULT_OK);
                    finish();
                }
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                // While loading, the new address replaces the text unless the caller asked for the
                // fixed title.
                titleView.setText(!showUrl ? title : url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });

        webView.loadUrl(ensureScheme(url));
    }

    private String ensureScheme(String url) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
    }

    private boolean isRedirectAddress(String address) {
        if (redirectUrl == null || redirectUrl.isEmpty() || address == null) {
            return false;
        }
        Uri expected = Uri.parse(ensureScheme(redirectUrl));
        Uri actual = Uri.parse(address);
        boolean schemeGiven = redirectUrl.startsWith("http://") || redirectUrl.startsWith("https://");
        if (schemeGiven && !expected.getScheme().equalsIgnoreCase(String.valueOf(actual.getScheme()))) {
            return false;
        }
        String expectedPath = expected.getPath() == null ? "" : expected.getPath();
        String actualPath = actual.getPath() == null ? "" : actual.getPath();
        return expected.getHost() != null && expected.getHost().equalsIgnoreCase(actual.getHost())
                && actualPath.startsWith(expectedPath);
    }

    // Loads http(s) links inside the WebView; other schemes are left unhandled
    private boolean handleUrl(WebView view, Uri requestUri) {
        // A URI without a scheme gives null here, which throws. The callers catch that and return
        // false.
        String protocol = requestUri.getScheme();
        if (protocol.startsWith("http") || protocol.startsWith("https")) {
            view.loadUrl(requestUri.toString());
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        try {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        setupStatusBar();
        try {
            title = getIntent().getExtras().getString("INTENT_TITLE", "");
            url = getIntent().getExtras().getString("intent_url", "");
            redirectUrl = getIntent().getExtras().getString("intent_redirect", "");
            showUrl = getIntent().getExtras().getBoolean("INTENT_SHOW_URL", true);
            serviceName = getIntent().getExtras().getString("INTENT_SERVICE_NAME", "None");
            setupViews();
        } catch (Exception e) {
            ToastHelper.showToast(this, getString(R.string.txt_error_));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        showUrl = savedInstanceState.getBoolean("INTENT_SHOW_URL", true);
        title = savedInstanceState.getString("INTENT_TITLE", "");
        url = savedInstanceState.getString("intent_url", "");
        redirectUrl = savedInstanceState.getString("intent_redirect", "");
        serviceName = savedInstanceState.getString("INTENT_SERVICE_NAME", "None");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putBoolean("INTENT_SHOW_URL", showUrl);
            outState.putString("INTENT_TITLE", title);
            outState.putString("intent_url", url);
            outState.putString("intent_redirect", redirectUrl);
            outState.putString("INTENT_SERVICE_NAME", serviceName);
        }
        super.onSaveInstanceState(outState);
    }
}
