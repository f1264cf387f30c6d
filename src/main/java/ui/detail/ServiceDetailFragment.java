/*
 * Shows one search result item in a full-screen web view, with a bottom bar to share it, go back
 * or open it in a browser tab. The item and request string arrive as newInstance arguments and are
 * read in onCreate. They are saved in onSaveInstanceState and restored in onActivityCreated under
 * the same keys. onCreateView inflates the layout and runs initViews, which wires the web view,
 * bottom bar and image. Sharing and opening the browser each log an analytics event tagged with
 * the item's search type.
 */
package ui.detail;

import app.helpers.BrowserLauncher;
import app.helpers.ShareUtils;
import app.helpers.ToastHelper;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchItem;

import analytics.Analytics;

public class ServiceDetailFragment extends Fragment {
    private View rootView;

    private BaseTranslateResultSearchItem item;
    private String requestString;

    public ServiceDetailFragment() {

    }

    /**
     * The three steps share one catch, so an exception in setupWebView, such as a null item
     * failing at getUrl, silently skips wiring the bottom bar and the image click too.
     */
    private void initViews() {
        try {
            setupWebView();
            setupBottomNav();
            setupImageClick();
        } catch (Exception exception) {
        }
    }

    /**
     * Only share and back have their own branch, and any other menu id opens the item URL.
     * Returning true for every id lets the bar show the tapped item as selected.
     */
    private boolean onBottomNavItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.detail_menu_share)
            shareItem();
        else if (item.getItemId() == R.id.detail_menu_back)
            requireActivity().onBackPressed();
        else {
            openItemUrl();
        }

        return true;
    }

    private void onImageClick(View view) {
        openItemUrl();
    }

    private void openItemUrl() {
        new BrowserLauncher(getActivity()).openInCustomTabWithColor(item.getUrl());
        trackEvent("RUN_DETAIL_MORE_");
    }

    /**
     * The item's key is the full name of its class, the same key that onCreate,
     * onSaveInstanceState and onActivityCreated use.
     */
    public static ServiceDetailFragment newInstance(BaseTranslateResultSearchItem item, String requestString, String searchType) {
        final Bundle args = new Bundle();
        final ServiceDetailFragment fragment = new ServiceDetailFragment();
        args.putParcelable(BaseTranslateResultSearchItem.class.getName(), item);
        args.putString("INTENT_REQUEST_STRING", requestString);
        args.putString("INTENT_SEARCH_TYPE", searchType);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The event name is the prefix followed directly by the item's search type, so prefix
     * RUN_DETAIL_SHARE_ with type S gives RUN_DETAIL_SHARE_S. A failure here, such as a null item,
     * is logged rather than thrown to the caller.
     */
    private void trackEvent(String eventName) {
        try {
            Analytics.track(String.format("%s%s", eventName, item.getSearchType()));
        } catch (Exception exp) {
            Log.e("LogTx360", exp.getMessage());
        }
    }

    private void setupBottomNav() {
        try {
            final BottomNavigationView navigation = rootView.findViewById(R.id.navigation);
            navigation.setOnNavigationItemSelectedListener(item -> onBottomNavItemSelected(item));
        } catch (Exception ex) {
        }
    }

    private void setupImageClick() {
        // Only the listener call sits inside the try, so a missing imgSource view shows up as a
        // caught NullPointerException on that call.
        final AppCompatImageView imgSource = rootView.findViewById(R.id.imgSource);

        try {
            imgSource.setOnClickListener(view -> onImageClick(view));
        } catch (Exception ex) {
        }
    }

    /**
     * This method has no catch of its own, so any exception here propagates to initViews and stops
     * the later setup steps.
     */
    private void setupWebView() {
        final WebView webView = rootView.findViewById(R.id.detail_webview);

        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        // Pages asking for location go through onGeolocationPermissionsShowPrompt below, which
        // asks the user for each request.
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // The dialog is titled with the requesting origin and grants access on OK but
                // denies it on Cancel or dismissal. The final false means the answer is not
                // retained, so later requests prompt again.
                new AlertDialog.Builder(webView.getContext())
                        .setTitle(origin)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                        .show();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                // Delegating to the default keeps links loading inside this web view instead of
                // handing them to another app.
                return super.shouldOverrideUrlLoading(view, request);
            }


        });


        // Loading starts only after both clients are set, so their callbacks also cover the first
        // page.
        webView.loadUrl(item.getUrl());
    }

    private void shareItem() {
        try {
            // Produces six lines: the share label, then the service label and service name joined
            // by a colon, then the title, the two descriptions and the URL.
            final String shareText = String.format("%s:\n%s:%s\n%s\n%s\n%s\n%s", getString(R.string.home_form_detail_place_share_text), getString(R.string.home_search_result_service),
                    item.getServiceName()
                    , item.getTitle(), item.getDesc1(), item.getDesc2()
                    , item.getUrl());
            ShareUtils.shareText(getActivity(), shareText);
            trackEvent("RUN_DETAIL_SHARE_");
        } catch (Exception ex) {
            // Any failure while building or sending the text shows a toast instead of propagating.
            ToastHelper.showToast(getActivity(), getString(R.string.share_error));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // State saved by onSaveInstanceState replaces what onCreate read from the arguments. With
        // a null bundle the argument values stay.
        if (savedInstanceState != null) {
            item = savedInstanceState.getParcelable(BaseTranslateResultSearchItem.class.getName());
            requestString = savedInstanceState.getString("INTENT_REQUEST_STRING");
        }
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The retained instance survives configuration changes; rootView is dropped in onDetach.
        setRetainInstance(true);

        if (getArguments() != null) {
            item = getArguments().getParcelable(BaseTranslateResultSearchItem.class.getName());
            // A missing request string becomes an empty string on this path.
            requestString = getArguments().getString("INTENT_REQUEST_STRING", "");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated and wired once per attachment. Later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_detail, container, false);
            initViews();
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the cached view makes the next onCreateView inflate a fresh layout instead of
        // returning one tied to the old activity.
        rootView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable(BaseTranslateResultSearchItem.class.getName(), item);
            outState.putString("INTENT_REQUEST_STRING", requestString);
        }

        super.onSaveInstanceState(outState);
    }
}
