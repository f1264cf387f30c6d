/*
 * Runs the app's home screen: it builds the service tiles, menu, news card and ad carousel from
 * the configuration held in AppPreferences, fills invoice, profile and suggestion data from
 * network calls, and routes each tap to a browser tab, a map-based taxi screen or another
 * activity. onCreate sets the layout and registers the status and wallet receivers before
 * loadMainData fills the views, and onDestroy unregisters both receivers. The in-app message
 * receiver is registered in onResume and removed in onPause, so pushed messages are shown only
 * while the screen is in the foreground. The ad timer, the carousel position and the back-press
 * flag are the state shared across calls; callbacks from network requests reach the views through
 * runOnUiThread.
 */
package ftc.com.findtaxisystem;

import location.LocationChecker;

import app.helpers.BrowserLauncher;
import app.dialogs.DialogHelper;
import app.helpers.ImageLoader;
import app.helpers.NetworkInfo;
import app.helpers.PlayServicesChecker;
import app.helpers.PriceFormatter;
import app.helpers.ServiceNotifier;
import app.helpers.SnackbarHelper;
import app.helpers.TextUnderlineHelper;
import app.helpers.ToastHelper;
import app.helpers2.AdBannerHelper;
import app.helpers2.InvoiceHelper;
import app.storage.UserProfileStore;
import app.service.QueueServiceStarter;
import app.delivery.TaxiApiClient;
import app.wallet.dialog.TermsAcceptDialog;
import app.wallet.dialog.WalletBottomSheet;
import ui.adapter.MenuAdapter;
import user.network.UserApi;
import push.GcmDataStore;
import preferences.AppPreferences;
import storage.QueueStore;
import analytics.Analytics;
import taxi.TaxiDialog;
import suggest.SuggestApi;
import ftc.com.findtaxisystem.servicesuggestionapp.adapter.MasterSliderAdsAdapter;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import ftc.com.findtaxisystem.baseapp.activity.ActivityMainCredit;
import ftc.com.findtaxisystem.baseapp.activity.SignUpActivity;
import ftc.com.findtaxisystem.baseapp.model.AdsConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseConfigMasterService;
import ftc.com.findtaxisystem.baseapp.model.BaseConfigMenu;
import ftc.com.findtaxisystem.baseapp.model.BaseConfigMenuData;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.GcmDataResponse;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.InvoiceResponseResult;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.servicesearchengine.MasterAllinActivity;
import ftc.com.findtaxisystem.serviceseo.MainActivitySeo;
import ftc.com.findtaxisystem.serviceseo.SeoBackgroundService;
import ftc.com.findtaxisystem.servicesuggestionapp.model.SuggestResponse;
import ftc.com.findtaxisystem.servicesuggestionapp.view.Ads360Layout;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360MapIr;
import ftc.com.findtaxisystem.servicetaxi.base.model.TaxiQueueStatus;
import ftc.com.findtaxisystem.servicetaxi.base.service.AutoStartQueueStatus;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ConfigResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.UpdateResponse;
import ftc.com.findtaxisystem.support.SupportActivity;
import ftc.com.findtaxisystem.view.Button360;
import ftc.com.findtaxisystem.view.browser.BrowserActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home activity; each view lookup relies on setContentView(R.layout.activity_master_main) having
 * run in onCreate first, so no helper here may be called before that.
 */
public class MasterMainActivity extends AppCompatActivity {

    /**
     * Adapter of the ad carousel, replaced each time showAdsSection runs; the auto-scroll task
     * reads its item count to know when to wrap.
     */
    private MasterSliderAdsAdapter adsAdapter;
    /**
     * Next carousel position the timer scrolls to. It starts at 1 because item 0 is already on
     * screen when the carousel first appears.
     */
    private int adsScrollPosition = 1;
    /**
     * Timer driving the ad auto-scroll; cancelled before a new one is made and again in onDestroy
     * so no task keeps posting to a finished activity.
     */
    private Timer adsTimer;
    /**
     * Carousel list, assigned in showAdsSection and scrolled from AdsAutoScrollTask on the UI
     * thread.
     */
    private RecyclerView adsRecycler;
    /**
     * True for 2000 ms after a back press; a second press inside that window ends or prompts
     * before ending the screen.
     */
    private boolean backPressedOnce = false;

    /**
     * Stores the FCM token and sends it to the server only for a signed-in user; any failure,
     * including one from the network call, is swallowed.
     */
    private void sendFcmToken(String token) {
        try {
            Log.e("TOKEN", "token received");

            UserProfileStore userProfileStore = new UserProfileStore(MasterMainActivity.this);
            // Without a saved session token the user is not signed in, so the FCM token is neither
            // saved nor sent; a null token is dropped the same way.
            if (token == null || userProfileStore.getToken() == null || userProfileStore.getToken().isEmpty()) {
                return;
            }
            UserProfileStore profileStore = new UserProfileStore(this);
            profileStore.setTokenGcm(token);
            UserApi userApi = new UserApi(MasterMainActivity.this);
            userApi.updateTokenGcm(token);

        } catch (Exception ignore) {
        }
    }

    /**
     * Shows the configured menu entries in a horizontal list; each tap goes through
     * onMenuItemSelected to openMenuItem.
     */
    private void showMenuItems(ArrayList<BaseConfigMenuData> items) {
        RecyclerView rvMenuItems = findViewById(R.id.rvMenuItems);

        try {
            rvMenuItems.setHasFixedSize(true);
            // A grid with a span count of 1 in horizontal orientation lays the items out as a
            // single row that scrolls sideways.
            rvMenuItems.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
            MenuAdapter menuAdapter = new MenuAdapter(this, items, (item, position) ->
                    onMenuItemSelected(item, position));

            rvMenuItems.setAdapter(menuAdapter);
        } catch (Exception ignore) {
        }
    }

    /**
     * Result of the wallet bottom sheet: true ends the session, sends the user to sign-up and
     * closes this screen so back does not return to a signed-out home; false does nothing.
     */
    private void onSignUpResult(Boolean result) {
        if (result) {
            UserProfileStore store = new UserProfileStore(this);
            store.clearSession();

            startActivity(new Intent(this, SignUpActivity.class));
            finish();
        }
    }

    /**
     * Shows a push message in a dialog, either from the JSON passed in or from the message kept in
     * GcmDataStore; a parse error or a missing view ends silently in the catch.
     */
    private void showGcmDialog(String jsonData) {
        try {
            GcmDataStore gcmStore = new GcmDataStore(this);
            GcmDataResponse model;
            // A payload passed with the broadcast takes priority. Without one, the message saved
            // earlier in GcmDataStore is shown instead, and nothing appears if neither exists.
            if (jsonData != null && jsonData.length() > 0) {
                // Gson maps the JSON fields onto GcmDataResponse; a malformed payload throws and
                // no dialog is shown.
                model = new Gson().fromJson(jsonData, GcmDataResponse.class);
            } else {
                model = gcmStore.getSavedMessage();
            }

            if (model == null) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            View view = getLayoutInflater().inflate(R.layout.view_dialog_gcm, null);
            builder.setView(view);

            AlertDialog alertDialog = builder.create();

            // Cancelable, so back or an outside tap closes it and the cancel listener below clears
            // the stored message.
            alertDialog.setCancelable(true);

            AppCompatImageView ivIcon = view.findViewById(R.id.ivIcon);
            TextView txtTitle = view.findViewById(R.id.txtTitle);
            AppCompatTextView txtButtonTitle1 = view.findViewById(R.id.txtButtonTitle1);
            TextView desc = view.findViewById(R.id.desc);
            txtTitle.setText(String.format("%s", model.getTitle()));
            desc.setText(String.format("%s", model.getDesc()));
            // Falls back to ic_default_img when the image URL cannot be loaded.
            ImageLoader.loadGlideImageIntoAppCompat(this, model.getImgUrl(), ivIcon, R.drawable.ic_default_img);


            Button360 btnBottom = view.findViewById(R.id.btnBottom);
            btnBottom.setBackgroundColor(R.color.colorButtonGcm);
            btnBottom.setText(model.getButtonTitle());

            // The close link uses the underlined str_close text and only dismisses the dialog,
            // which still fires the dismiss listener that clears the store.
            txtButtonTitle1.setText(TextUnderlineHelper.underlined(this, R.string.str_close));
            txtButtonTitle1.setOnClickListener((v)->closeGcmDialog(alertDialog, v));

            // The main button runs the action chosen by the message type and then dismisses, see
            // handleGcmAction.
            btnBottom.setCallBack((v)->handleGcmAction(model, alertDialog, v));
            // Dismiss and cancel both clear the stored message, so a message shown once is not
            // shown again from GcmDataStore.
            alertDialog.setOnDismissListener((dialog) -> onGcmDialogDismiss(gcmStore, dialog));

            alertDialog.setOnCancelListener((dialog) -> onGcmDialogCancel(gcmStore, dialog));

            alertDialog.show();

        } catch (Exception ignore) {
        }
    }

    /**
     * Shared click handler for the credit entry and the full taxi box; the taxi box opens the taxi
     * dialog only when the config allows taxi, otherwise it shows the suspended toast.
     */
    private void onMenuClick(View v) {

        int vId = v.getId();
        if (vId == R.id.llCredit) {
           startActivity(new Intent(this, ActivityMainCredit.class));
        } else if (vId == R.id.ll_taxi_box_full) {

            AppPreferences config = new AppPreferences(this);
            if (config.getConfig().isShowTaxi()) {
                showTaxiDialog();
            } else {
                ToastHelper.showToast(MasterMainActivity.this, getString(R.string.str_services_suspended));
            }
        }
    }

    /**
     * Shows the invoice panel only while the stored invoice is unpaid; if the invoice or its tax
     * is missing, the resulting exception hides the panel instead.
     */
    private void loadInvoiceStatus() {
        FrameLayout flInvoice = findViewById(R.id.flInvoice);
        try {

            // A paid invoice hides the panel at once and skips filling its fields.
            if (InvoiceHelper.isInvoicePaid(this)) {
                flInvoice.setVisibility(View.GONE);
                return;
            }

            flInvoice.setVisibility(View.VISIBLE);

            // Reads the invoice already stored by InvoiceHelper, not the network result, so
            // checkInvoice2 refreshes the panel by calling this after its request finishes.
            InvoiceResponseResult invoiceResponseResult =
                    InvoiceHelper.getInvoice(this);

            AppCompatTextView txtDate = findViewById(R.id.txtDate);
            AppCompatTextView txtStatus = findViewById(R.id.txtStatus);
            AppCompatTextView txtPrice = findViewById(R.id.txtPrice);
            CardView ll_invoice_box = findViewById(R.id.ll_invoice_box);

            String status = invoiceResponseResult.getStatus();
            String amount = invoiceResponseResult.getTax().getPrice();

            // Each line is label followed by the value in brackets, for example the status line
            // becomes the str_status text then "(" plus the readable status from
            // InvoiceHelper.getStatusText plus ")".
            txtDate.setText(String.format("%s(%s)",
                    getString(R.string.str_date_create),
                    invoiceResponseResult.getDate()));

            txtStatus.setText(String.format("%s(%s)",
                    getString(R.string.str_status),
                    InvoiceHelper.getStatusText(this, status)));

            txtPrice.setText(String.format("%s(%s)",
                    getString(R.string.str_amount),
                    amount));

            // Tapping the box asks InvoiceHelper whether the invoice is now paid; the panel slides
            // out when the callback reports paid or the stored state already says paid, and stays
            // otherwise.
            ll_invoice_box.setOnClickListener(new View.OnClickListener() {

                private void dismissIfPaid(FrameLayout flInvoice, Boolean isPaid) {
                    if (isPaid || InvoiceHelper.isInvoicePaid(MasterMainActivity.this)) {
                        InvoiceHelper.slideOutAndHideFrame(flInvoice);
                    }
                }

                @Override
                public void onClick(View v) {
                    InvoiceHelper.finishIfInvoicePaid(MasterMainActivity.this, (paid)->dismissIfPaid(flInvoice, (Boolean) paid));
                }
            });

        } catch (Exception e) {
            // Any failure while filling the panel hides it rather than showing half-filled fields.
            flInvoice.setVisibility(View.GONE);
        }
    }

    /**
     * Posted 2000 ms after a back press to close the double-press window.
     */
    private void resetBackPressed() {
        backPressedOnce = false;
    }

    /**
     * Fills the ad carousel from the suggestion response and starts its auto-scroll; called from
     * the suggestion callback on the UI thread.
     */
    private void showAdsSection(ArrayList<AdsConfig> items, String templateText) {
        adsRecycler = findViewById(R.id.adsRecycler);
        AppCompatTextView txtOffersTitle = findViewById(R.id.txtOffersTitle);
        try {
            // A LinearSnapHelper makes each swipe or smooth scroll settle with one item centred.
            new androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(adsRecycler);
            adsRecycler.setHasFixedSize(true);
            adsRecycler.setLayoutManager(
                    new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            );
            adsAdapter = new MasterSliderAdsAdapter(this);
            adsAdapter.setOnSelectItem((item, position) -> onAdsItemSelected(item, position));
            adsAdapter.setData(items);
            adsRecycler.setAdapter(adsAdapter);
            // Side padding in pixels lets the neighbouring ads show at both edges of the centred
            // one.
            adsRecycler.setPadding(50, 0, 50, 0);

            // The offers title appears only when the adapter holds at least one ad; the text is
            // set either way.
            txtOffersTitle.setVisibility(adsAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            txtOffersTitle.setText(templateText);

            // Restarts the timer every time data arrives, so a second response does not leave two
            // timers running.
            startAdsRotation();

        } catch (Exception ignore) {
        }
    }

    /**
     * Click handler for the header menu icon; it opens the credit screen.
     */
    private void onNewsCardClick(View view) {
        openCredit();
    }

    /**
     * Shows the news card from the master-service news in the config; a missing item, a false show
     * flag or any error hides the card.
     */
    private void showNewsCard() {
        CardView cardNews = findViewById(R.id.cardNews);
        try {
            AppPreferences appPreferencesNews = new AppPreferences(this);
            BaseConfigMasterService item = appPreferencesNews.getConfig().getMasterServiceNews();

            if (item == null || !item.getHasShow()) {
                cardNews.setVisibility(View.GONE);
                return;
            }

            cardNews.setVisibility(View.VISIBLE);
            TextView txtTitle = findViewById(R.id.txtNewsTitle);
            AppCompatTextView txtDesc = findViewById(R.id.txtDesc);
            AppCompatImageView ivImage = findViewById(R.id.ivImage);

            Button360 btnOpen = findViewById(R.id.btnOpen);

            txtTitle.setText(item.getText());
            txtDesc.setText(item.getDesc());

            // With no image URL the image view is hidden so the card shrinks instead of keeping an
            // empty slot.
            if (item.getImageUrl() == null || item.getImageUrl().length() == 0) {
                ivImage.setVisibility(View.GONE);
            } else {
                ivImage.setVisibility(View.VISIBLE);
                ImageLoader.loadGlideImage(this, item.getImageUrl(), ivImage);
            }

            // Selecting the description lets it scroll as a marquee when the layout sets marquee
            // ellipsizing.
            txtDesc.setSelected(true);
            btnOpen.setBackgroundColor(android.R.color.black);
            btnOpen.setText(R.string.str_display_details);

            // The button logs the news title to analytics and opens the item URL in a custom tab.
            btnOpen.setCallBack((view) -> openMasterService(item, view));


        } catch (Exception ignore) {
            cardNews.setVisibility(View.GONE);
        }
    }

    /**
     * Bottom navigation: the wallet item opens the profile sheet for the profile captured when the
     * listener was set, support opens SupportActivity, and every other item opens credit.
     */
    private boolean onBottomNavItem(GetProfileResult profileResult, MenuItem item) {
        if (item.getItemId() == R.id.menu_wallet) {
            openProfileDialog(profileResult);

        } else if (item.getItemId() == R.id.menu_support) {
            startActivity(new Intent(this, SupportActivity.class));

        } else {
            openCredit();
        }
        // Returning true tells BottomNavigationView to show the tapped item as selected.
        return true;
    }

    /**
     * Registers statusReceiver for the invoice, profile and taxi-status actions; it stays
     * registered until onDestroy.
     */
    private void registerStatusReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("INTENT_ACTION_CHANGE_INVOICE");
            intentFilter.addAction("INTENT_ACTION_CHANGE_PROFILE");
            intentFilter.addAction("INTENT_ACTION_TAXI_STATUS");
            intentFilter.addAction("INTENT_ACTION_CLEAR_TAXI_STATUS");

            // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions. The platform
            // applies the flag from API 33.
            registerReceiver(statusReceiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } catch (Exception ignore) {
        }
    }

    /**
     * Adapter callback; the position is not needed because the item carries its own redirect.
     */
    private void onMenuItemSelected(BaseConfigMenuData item, int position) {
        openMenuItem(item);
    }

    /**
     * Shows or hides the taxi-status card; when shown, tapping it opens the taxi screen.
     */
    private void showTaxiStatusBanner(boolean show, String text) {
        CardView cardTaxiStatus = findViewById(R.id.cardTaxiStatus);
        CardView cardTaxiStatusOpen = findViewById(R.id.cardTaxiStatusOpen);
        TextView txtTaxiStatus = findViewById(R.id.txtTaxiStatus);
        try {
            if (show) {
                cardTaxiStatus.setVisibility(View.VISIBLE);
                txtTaxiStatus.setText(text);
                // The click listener sits on the inner open card, not on the outer card being
                // shown.
                cardTaxiStatusOpen.setOnClickListener(this::onTaxiCardClick);
            } else {
                cardTaxiStatus.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
            cardTaxiStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Reacts to local broadcasts: an invoice change refetches the invoice, a profile change
     * refetches the profile, and the taxi actions show or hide the status card. A null action
     * throws in the switch and is swallowed.
     */
    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                switch (intent.getAction()) {
                    case "INTENT_ACTION_CHANGE_INVOICE":
                        checkInvoice2();
                        break;
                    case "INTENT_ACTION_CHANGE_PROFILE":
                        refreshProfile();
                        break;

                    // Clear request hides the card without looking at the queue store.
                    case "INTENT_ACTION_CLEAR_TAXI_STATUS":

                        showTaxiStatusBanner(false, null);
                        break;
                    case "INTENT_ACTION_TAXI_STATUS":

                        // Reads the queue state saved in QueueStore rather than data carried by
                        // the intent.
                        final ArrayList<TaxiQueueStatus> taxiQueueStatusList = new QueueStore(context)
                                .getQueueStatus()
                                .getTaxiQueueStatusList();
                        // Only a non-empty queue list shows the card; a null or empty list hides
                        // it.
                        if (taxiQueueStatusList != null &&
                                !taxiQueueStatusList.isEmpty()) {
                            UserProfileStore userProfileStore = new UserProfileStore(MasterMainActivity.this);
                            GetProfileResult profile = userProfileStore.getProfile();
                            // The banner text is the user's name, the good-wishes phrase and the
                            // queued-request phrase, each joined by a space; a missing profile
                            // throws and the card stays unchanged.
                            String pendingText =
                                    String.format("%s %s",
                                            profile.getName(),
                                            getString(R.string.str_with_good_wishes));

                            String text = String.format("%s %s",
                                    pendingText,
                                    getString(R.string.str_your_request_add_to_queue));
                            showTaxiStatusBanner(true, text);
                        } else {
                            showTaxiStatusBanner(false, null);

                        }
                        break;
                }
            } catch (Exception ignore) {
            }
        }
    };
    /**
     * Turns an in-app messaging broadcast into a dialog; other actions in its filter are not acted
     * on here.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                String action = intent.getAction();

                if (action.equals("INTENT_ACTION_IN_APP_MESSAGING")) {
                    // Missing extras throw and are swallowed; a null content string leads
                    // showGcmDialog to the message saved in GcmDataStore.
                    String jsonData = intent.getExtras().getString("INTENT_KEY_CONTENT_MESSAGE");
                    showGcmDialog(jsonData);
                }
            } catch (Exception ignore) {
            }
        }
    };
    /**
     * Held in a field so every wallet sheet shown by openProfileDialog reports to the same
     * onSignUpResult handler.
     */
    private final OnFinishResultDialog<Boolean> profileDialogCallback = (result) -> onSignUpResult(result);
    /**
     * Shared listener instance for the taxi box, set up in setupServiceButtons.
     */
    private final View.OnClickListener menuClickListener = this::onMenuClick;

    /**
     * Timer task that advances the ad carousel by one position per tick.
     */
    private class AdsAutoScrollTask extends TimerTask {

        @Override
        public void run() {
            try {
                // Timer tasks run on the Timer's own thread, so the scroll is posted to the UI
                // thread where views may be touched.
                runOnUiThread(this::scrollAdsStep);
            } catch (Exception ignore) {
            }
        }

        /**
         * Scrolls to adsScrollPosition and then moves it on. With three ads the ticks target 1, 2
         * and 3; the next tick finds 4 greater than 3, resets to 0 and scrolls there; the tick
         * after scrolls to 0 again and moves on to 1.
         */
        private void scrollAdsStep() {
            try {

                if (adsScrollPosition > adsAdapter.getItemCount()) {
                    adsScrollPosition = 0;
                    adsRecycler.smoothScrollToPosition(adsScrollPosition);
                } else {
                    adsRecycler.smoothScrollToPosition(adsScrollPosition);
                    adsScrollPosition++;
                }
            } catch (Exception ignore) {
            }
        }
    }
    /**
     * Refreshes the bottom navigation when the wallet changes; the VIP action in the same filter
     * is not acted on here.
     */
    private final BroadcastReceiver walletReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("INTENT_ACTION_CHANGE_WALLET")) {
                    updateBottomNav();
                }
            } catch (Exception ignore) {
            }
        }
    };

    /**
     * Dismissing also fires the dismiss listener, which clears the stored message.
     */
    private static void closeGcmDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    /**
     * Clearing on dismiss means a saved message is shown at most once.
     */
    private static void onGcmDialogDismiss(GcmDataStore gcmStore, DialogInterface dialog) {
        gcmStore.clear();
    }
    /**
     * Gives the status bar a solid light-grey background instead of a translucent one.
     */
    private void setupStatusBar() {
        try {
            Window window = getWindow();
            // The translucent flag has to be cleared and the draw-background flag set, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.mdtp_light_gray));
        } catch (Exception ignore) {
        }
    }
    /**
     * Routes the message button by type: 1 opens the domestic-flight page, 3 the taxi screen, 5
     * the message's redirect in a custom tab; any other type only closes the dialog.
     */
    private void handleGcmAction(GcmDataResponse model, AlertDialog alertDialog, View view) {
        if (model.getType() == 1) {
            openDomesticFlight();
        } else if (model.getType() == 3) {
            openTaxiDelivery();
        } else if (model.getType() == 5) {
            new BrowserLauncher(this).openInCustomTabWithColor(model.getSiteRedirect());
        }
        alertDialog.dismiss();
    }

    /**
     * Back or an outside tap cancels the dialog; clearing here too covers that path.
     */
    private static void onGcmDialogCancel(GcmDataStore gcmStore, DialogInterface dialog) {
        gcmStore.clear();
    }

    /**
     * The logo opens the website in BrowserActivity and the check icon rechecks the session; if
     * wiring fails the check icon is hidden.
     */
    private void setupHeaderIcons() {
        AppCompatImageView ivLogo = findViewById(R.id.ivLogo);
        AppCompatImageView ivCheck = findViewById(R.id.ivCheck);

        try {
            ivLogo.setOnClickListener(this::openWebsite);
            ivCheck.setOnClickListener(this::onVerifyClick);

        } catch (Exception ignore) {
            ivCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Styles and wires each service tile from the stored ConfigResponse: an available service gets
     * black tint and text and opens its target, an unavailable one gets the gris_dark colour and
     * shows a suspended snackbar.
     */
    private void setupServiceButtons() {
        AppPreferences preferences = new AppPreferences(this);
        ConfigResponse configResponse = preferences.getConfig();

        RelativeLayout btnFlight = findViewById(R.id.btnFlight);
        RelativeLayout btnFlightForeign = findViewById(R.id.btnFlightForeign);
        RelativeLayout btnTaxiDelivery = findViewById(R.id.btnTaxiDelivery);
        RelativeLayout btnBus = findViewById(R.id.btnBus);
        RelativeLayout btnHotel = findViewById(R.id.btnHotel);
        RelativeLayout btnSpecialTour = findViewById(R.id.btnSpecialTour);
        RelativeLayout btnLottery = findViewById(R.id.btnLottery);
        RelativeLayout btnSwapMoney = findViewById(R.id.btnSwapMoney);

        CardView ll_taxi_box_full = findViewById(R.id.ll_taxi_box_full);
        // The full taxi box shares onMenuClick, which checks the taxi flag at tap time rather than
        // here.
        ll_taxi_box_full.setOnClickListener(menuClickListener);

        AppCompatImageView ivTaxiBg1 = findViewById(R.id.ivTaxiBg1);
        AppCompatImageView ivTaxiBg2 = findViewById(R.id.ivTaxiBg2);

        AppCompatImageView ivPlaneBg = findViewById(R.id.ivPlaneBg);
        AppCompatTextView txtPlane = findViewById(R.id.txtPlane);

        AppCompatImageView ivPlaneForeign = findViewById(R.id.ivPlaneForeign);
        AppCompatTextView txtPlaneForeign = findViewById(R.id.txtPlaneForeign);

        AppCompatImageView ivTaxiBg3 = findViewById(R.id.ivTaxiBg3);
        AppCompatTextView txtTaxi = findViewById(R.id.txtTaxi);

        AppCompatImageView ivBusBg = findViewById(R.id.ivBusBg);
        AppCompatTextView txtBus = findViewById(R.id.txtBus);

        AppCompatImageView ivTourBg = findViewById(R.id.ivTourBg);
        AppCompatTextView txtTour = findViewById(R.id.txtTour);

        AppCompatImageView ivHotel = findViewById(R.id.ivHotel);
        AppCompatTextView txtHotel = findViewById(R.id.txtHotel);

        AppCompatImageView ivDescHotel = findViewById(R.id.ivDescHotel);
        AppCompatTextView txtBusTitleExt = findViewById(R.id.txtBusTitleExt);

        AppCompatImageView ivDescBus = findViewById(R.id.ivDescBus);
        AppCompatTextView txtHotelTitleExt = findViewById(R.id.txtHotelTitleExt);

        // Stops any animation still running on the tile images before they are restyled.
        ivPlaneBg.clearAnimation();
        ivPlaneForeign.clearAnimation();
        ivBusBg.clearAnimation();
        ivTaxiBg3.clearAnimation();
        ivHotel.clearAnimation();
        ivTourBg.clearAnimation();
        ivTaxiBg1.clearAnimation();
        ivTaxiBg2.clearAnimation();

        // Selected text views can run marquee scrolling for long titles when the layout enables
        // it.
        txtPlane.setSelected(true);
        txtTaxi.setSelected(true);
        txtHotel.setSelected(true);
        txtPlaneForeign.setSelected(true);
        txtBus.setSelected(true);
        txtBusTitleExt.setSelected(true);
        txtHotelTitleExt.setSelected(true);
        txtTour.setSelected(true);

        // نمایش برای پرواز داخلی
        if (!configResponse.getHasFlight()) {
            // No domestic flight in the config: greyed tile whose tap only explains that the
            // service is suspended.
            ivPlaneBg.setSupportImageTintList(ContextCompat.getColorStateList(this, R.color.gris_dark));
            txtPlane.setTextColor(ContextCompat.getColorStateList(this, R.color.gris_dark));
            btnFlight.setOnClickListener(this::onFlightUnavailableClick);
        } else {
            ivPlaneBg.setSupportImageTintList(ContextCompat.getColorStateList(this, android.R.color.black));
            txtPlane.setTextColor(ContextCompat.getColorStateList(this, android.R.color.black));
            btnFlight.setOnClickListener(this::onFlightClick);
        }

        // نمایش برای بلیط اتوبوس
        if (configResponse.getHasBus() || !configResponse.getBusUrl().isEmpty()) {
            // The bus tile counts as available when the bus flag is set or a bus URL exists, so
            // either one is enough.
            ivBusBg.setSupportImageTintList(ContextCompat.getColorStateList(this, android.R.color.black));
            txtBus.setTextColor(ContextCompat.getColorStateList(this, android.R.color.black));

            btnBus.setOnClickListener((view) -> onBusClick(configResponse, view));
        } else {
            ivBusBg.setSupportImageTintList(ContextCompat.getColorStateList(this, R.color.gris_dark));
            txtBus.setTextColor(ContextCompat.getColorStateList(this, R.color.gris_dark));
            btnBus.setOnClickListener(this::onBusUnavailableClick);
        }

        // نمایش برای تور ویژه
        if (!configResponse.getHasTour()) {
            // The tour title from the config is shown whether or not the tour is available; only
            // colour and click action differ.
            ivTourBg.setSupportImageTintList(ContextCompat.getColorStateList(this, R.color.gris_dark));
            txtTour.setTextColor(ContextCompat.getColorStateList(this, R.color.gris_dark));
            txtTour.setText(configResponse.getTourTitle());
            btnSpecialTour.setOnClickListener(this::onTourUnavailableClick);
        } else {

            ivTourBg.setSupportImageTintList(ContextCompat.getColorStateList(this, android.R.color.black));
            txtTour.setTextColor(ContextCompat.getColorStateList(this, android.R.color.black));
            txtTour.setText(configResponse.getTourTitle());
            btnSpecialTour.setOnClickListener(this::onTourClick);
        }

        // نمایش برای رزرو هتل
        if (configResponse.getHotelUrl().isEmpty()) {
            // The hotel tile depends only on whether the hotel URL is empty; a null URL throws
            // here and leaves the later tiles unstyled.
            ivHotel.setSupportImageTintList(ContextCompat.getColorStateList(this, R.color.gris_dark));
            txtHotel.setTextColor(ContextCompat.getColorStateList(this, R.color.gris_dark));
            btnHotel.setOnClickListener(this::onHotelUnavailableClick);
        } else {
            ivHotel.setSupportImageTintList(ContextCompat.getColorStateList(this, android.R.color.black));
            txtHotel.setTextColor(ContextCompat.getColorStateList(this, android.R.color.black));
            btnHotel.setOnClickListener((view) -> onHotelClick(configResponse, view));
        }

        // نمایش برای پرواز خارجی
        if (!configResponse.getHasInternationalFlight()) {
            // Foreign flights use their own flag; when enabled the tap opens the configured
            // foreign-flight URL.
            ivPlaneForeign.setSupportImageTintList(ContextCompat.getColorStateList(this, R.color.gris_dark));
            txtPlaneForeign.setTextColor(ContextCompat.getColorStateList(this, R.color.gris_dark));
            btnFlightForeign.setOnClickListener(this::onForeignFlightUnavailableClick);
        } else {

            ivPlaneForeign.setSupportImageTintList(ContextCompat.getColorStateList(this, android.R.color.black));
            txtPlaneForeign.setTextColor(ContextCompat.getColorStateList(this, android.R.color.black));
            btnFlightForeign.setOnClickListener((view) -> onForeignFlightClick(configResponse, view));
        }
    }


    /**
     * Carousel callback; the position is not used because the ad carries its own type and
     * redirect.
     */
    private void onAdsItemSelected(AdsConfig item, int position) {
        handleAdsAction(item);
    }

    /**
     * Rating prompt shown on the second back press when the config asks for it; every button
     * except the first plain close ends the activity.
     */
    private void showRankbazarDialog() {
        try {
            AlertDialog.Builder dialogAds = new AlertDialog.Builder(this);

            View view = getLayoutInflater().inflate(R.layout.view_dialog_app_update, null);
            dialogAds.setView(view);

            AlertDialog dialog = dialogAds.create();

            AppCompatButton btnBottom = view.findViewById(R.id.btnBottom);
            AppCompatButton btnBottom2 = view.findViewById(R.id.btnBottom2);
            AppCompatButton btnBottom3 = view.findViewById(R.id.btnBottom3);
            AppCompatButton btnCancel = view.findViewById(R.id.btnCancel);
            TextView txtTitle = view.findViewById(R.id.txtTitle);
            txtTitle.setText(getString(R.string.str_please_rate_us));

            // Opens the store's rating page; that handler also closes this screen.
            btnBottom2.setOnClickListener(this::openBazaarRating);
            // Plain close: the user stays on the home screen and the prompt may appear on a later
            // double back press.
            btnBottom.setOnClickListener((v) -> closeUpdateDialog(dialog, v));
            // The later choice marks the prompt as shown before finishing, see onUpdateLaterClick.
            btnBottom3.setOnClickListener((v) -> onUpdateLaterClick(dialog, v));

            // Cancel finishes without recording anything.
            btnCancel.setOnClickListener(this::onExitClick);

            dialog.show();
        } catch (Exception err) {
            Log.e("LogTx360", err.getMessage());
        }
    }

    /**
     * Logs the news title as a detail event, then opens the item URL in a custom tab.
     */
    private void openMasterService(BaseConfigMasterService item, View view) {
        Analytics.logEvent(String.format("%s(%s)", "RUN_DETAIL_", item.getText()));
        new BrowserLauncher(this).
                openInCustomTab(item.getUrl());
    }

    /**
     * Version dialog: when required equals 1 it cannot be cancelled, its notice line shows and the
     * secondary action closes the app; otherwise it closes freely and the secondary action only
     * dismisses.
     */
    private void showUpdateDialog(UpdateResponse resData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.view_dialog_update_load, null);
        builder.setView(view);

        AlertDialog alertDialog = builder.create();

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtBodyMsg = view.findViewById(R.id.txtBodyMsg);
        AppCompatTextView txtMsg = view.findViewById(R.id.txtMsg);
        txtTitle.setText(R.string.str_title_app_update);
        txtBodyMsg.setText(resData.getMsg());

        Button360 btnPlayStore = view.findViewById(R.id.btnPlayStore);
        AppCompatTextView txtUpdate = view.findViewById(R.id.txtUpdate);

        // Required update: back and outside taps are disabled so the only ways out are the store
        // button or finishing the app.
        if (resData.getRequired() == 1) {
            txtMsg.setVisibility(View.VISIBLE);

            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);

            // This listener finishes the app, though with cancel disabled the dialog is closed by
            // the buttons instead.
            alertDialog.setOnCancelListener((dialog) -> onRequiredUpdateDismiss(dialog));

        } else {
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);

            txtMsg.setVisibility(View.GONE);

            // Optional update: cancelling just dismisses and the user keeps using the app.
            alertDialog.setOnCancelListener((dialog) -> onUpdateDialogCancel(alertDialog, dialog));
        }

        btnPlayStore.setText(R.string.str_app_update_et);

        // The store button dismisses and opens the download page in a coloured custom tab.
        btnPlayStore.setCallBack((v) -> openAppStoreUpdate(alertDialog, v));
        txtUpdate.setOnClickListener((v) -> onUpdateButtonClick(resData, alertDialog, v));

        alertDialog.show();
    }

    /**
     * Tapping the taxi-status card opens the taxi screen.
     */
    private void onTaxiCardClick(View view) {
        openTaxiService();
    }

    /**
     * Shows the taxi dialog through the support fragment manager with an empty tag.
     */
    private void showTaxiDialog() {
        TaxiDialog taxiDialog = TaxiDialog.newInstance();
        if (!taxiDialog.isVisible()) {
            taxiDialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Opens the website URL from BaseConfig inside the app's own BrowserActivity.
     */
    private void openWebsite(View view) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("intent_url", BaseConfig.getUrlWebSite());
        startActivity(intent);
    }

    /**
     * Shows the terms dialog until terms are accepted; once it reports back, the taxi dialog
     * follows.
     */
    private void showRatingDialog() {
        try {
            AppPreferences appPreferences = new AppPreferences(this);
            if (!appPreferences.hasAcceptedTerms()) {
                TermsAcceptDialog ratingDialog = TermsAcceptDialog.newInstance();
                // Whatever the result, onRatingResult dismisses the dialog and opens the taxi
                // dialog.
                ratingDialog.setResultListener((accepted) -> onRatingResult(ratingDialog, accepted));
                ratingDialog.show(getSupportFragmentManager(), "");
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Starts a session recheck and shows the active-account toast at once, before the network
     * result is known.
     */
    private void onVerifyClick(View view) {
        verifyUserSession();
        ToastHelper.showToast(this, getString(R.string.str_active_account));
    }

    private void onFlightUnavailableClick(View view) {
        SnackbarHelper.showSnackbar(this,
                getString(R.string.info_flight_dom_exp),
                getString(R.string.str_services_suspended));
    }

    private void onFlightClick(View view) {
        openDomesticFlight();
    }

    private void onBusUnavailableClick(View view) {
        SnackbarHelper.showSnackbar(this,
                getString(R.string.info_bus_exp),
                getString(R.string.str_services_suspended));
    }

    /**
     * Logs the bus event and opens the configured bus URL in a custom tab.
     */
    private void onBusClick(ConfigResponse configResponse, View view) {
        Analytics.logEvent("RUN_BUS");

        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("intent_url", configResponse.getBusUrl());
        intent.putExtra("INTENT_SHOW_URL", false);
        intent.putExtra("INTENT_TITLE", getString(R.string.info_bus_exp));
        intent.putExtra("INTENT_SERVICE_NAME", "BUS_");
        new BrowserLauncher(this).
                openInCustomTab(configResponse.getBusUrl());
    }

    private void onTourUnavailableClick(View view) {
        SnackbarHelper.showSnackbar(this,
                getString(R.string.info_tour_exp),
                getString(R.string.str_services_suspended));
    }

    private void onTourClick(View view) {
        openSpecialTour();
    }

    private void onHotelUnavailableClick(View view) {
        SnackbarHelper.showSnackbar(this,
                getString(R.string.info_hotel_exp),
                getString(R.string.str_services_suspended));
    }

    private void onHotelClick(ConfigResponse configResponse, View view) {
        Analytics.logEvent("RUN_HOTEL");

        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("intent_url", configResponse.getHotelUrl());
        intent.putExtra("INTENT_SHOW_URL", false);
        intent.putExtra("INTENT_TITLE", getString(R.string.info_hotel_exp));
        intent.putExtra("INTENT_SERVICE_NAME", "HOTEL_");
        new BrowserLauncher(this).
                openInCustomTab(configResponse.getHotelUrl());

    }

    private void onForeignFlightUnavailableClick(View view) {
        SnackbarHelper.showSnackbar(this,
                getString(R.string.info_flight_out_exp),
                getString(R.string.str_services_suspended));
    }

    private void onForeignFlightClick(ConfigResponse configResponse, View view) {
        Analytics.logEvent("RUN_FLIGHT_FOREIGN");

        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("intent_url", configResponse.getForeignFlightUrl());
        intent.putExtra("INTENT_SHOW_URL", false);
        intent.putExtra("INTENT_TITLE", getString(R.string.info_flight_out_exp));
        intent.putExtra("INTENT_SERVICE_NAME", "FLIGHT_FOREIGN_");

        new BrowserLauncher(this).
                openInCustomTab(configResponse.getForeignFlightUrl());
    }

    /**
     * Records that the prompt was shown, opens the app's details page in the store app and closes
     * this screen.
     */
    private void openBazaarRating(View v) {
        AppPreferences appPreferences = new AppPreferences(this);

        appPreferences.markUpdateShown();
        // ACTION_EDIT with the store's details URI, limited by setPackage to the store app, opens
        // the rating page there.
        Intent rateIntent = new Intent(Intent.ACTION_EDIT);
        rateIntent.setData(Uri.parse("bazaar://details?id=ftc.com.findtaxisystem"));
        rateIntent.setPackage("com.farsitel.bazaar");

        startActivity(rateIntent);
        finish();
    }


    private static void closeUpdateDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Dismisses, records that the prompt was shown so it is not asked again, and closes the
     * screen.
     */
    private void onUpdateLaterClick(AlertDialog dialog, View view) {
        dialog.dismiss();

        AppPreferences appPreferences = new AppPreferences(this);
        appPreferences.markUpdateShown();
        finish();
    }

    private void onExitClick(View view) {
        finish();
    }

    /**
     * Cancelling a required-update dialog closes the app.
     */
    private void onRequiredUpdateDismiss(DialogInterface dialog) {
        finish();
    }

    private static void onUpdateDialogCancel(AlertDialog alertDialog, DialogInterface dialog) {
        alertDialog.dismiss();
    }

    /**
     * Dismisses first so the dialog is gone when the user returns from the browser.
     */
    private void openAppStoreUpdate(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
        new BrowserLauncher(this).openInCustomTabWithColor("https://vendor.example/apps.php");
    }

    /**
     * The secondary action closes the app for a required update and only dismisses for an optional
     * one.
     */
    private void onUpdateButtonClick(UpdateResponse resData, AlertDialog alertDialog, View v) {
        if (resData.getRequired() == 1) {
            finish();
        } else {
            alertDialog.dismiss();
        }
    }

    /**
     * The dialog's result value is not used; any answer leads to the taxi dialog.
     */
    private void onRatingResult(TermsAcceptDialog ratingDialog, Boolean v) {
        ratingDialog.dismiss();
        showTaxiDialog();
    }

    /**
     * Loads the home data in order: invoice request, credit-level notification, view setup with
     * its own requests, then queue-service check. It runs in onCreate and again when
     * verifyUserSession succeeds with true.
     */
    private void loadMainData() {
        checkInvoice2();
        checkCreditAlert();
        setupViews();
        showPendingNotice();
    }

    /**
     * Opens the wallet sheet for a signed-in user; a null profile or any error sends the user to
     * sign-up.
     */
    private void openProfileDialog(GetProfileResult profile) {
        try {
            if (profile != null) {
                WalletBottomSheet bottomSheet = WalletBottomSheet.newInstance();
                bottomSheet.setResultListener(profileDialogCallback);
                bottomSheet.show(getSupportFragmentManager(), "");
            } else {
                startActivity(new Intent(this, SignUpActivity.class));
            }
        } catch (Exception e) {
            startActivity(new Intent(this, SignUpActivity.class));
        }
    }

    /**
     * Starts the ad carousel's timer.
     */
    private void startAdsRotation() {
        try {
            // The first tick comes after 8000 ms and then every 8000 ms. Each call replaces the
            // Timer of the call before, so one Timer advances adsScrollPosition.
            if (adsTimer != null) adsTimer.cancel();
            adsTimer = new Timer();
            adsTimer.scheduleAtFixedRate(new AdsAutoScrollTask(),
                    8000,
                    8000);
        } catch (Exception ignore) {
        }
    }

    private void openCredit() {
        startActivity(new Intent(MasterMainActivity.this, ActivityMainCredit.class));
    }

    /**
     * Opens the main taxi activity on page 101 without the map check that openTaxiDelivery makes.
     */
    private void openTaxiService() {
        try {
            Intent intentTaxi = new Intent(this, MainActivityTaxi360.class);
            intentTaxi.putExtra("INTENT_SERVICE_PAGE", 101);
            startActivity(intentTaxi);
        } catch (Exception err) {
            Log.e("LogTx360", err.getMessage());
        }
    }

    /**
     * On API 33 and higher, asks once per call for POST_NOTIFICATIONS when it is not yet granted;
     * older versions need no runtime request.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean isNotificationAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;

            if (!isNotificationAllowed) {
                // Request code 1 identifies this request in any permission-result callback.
                requestPermissions(
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        1
                );
            }
        }
    }

    /**
     * When the launch intent asks for taxi page 101, forwards the service name extras to the right
     * map screen. Missing extras throw and are logged.
     */
    private void handleServiceIntent() {
        try {
            // getInt returns 0 for an absent key, so an intent without the page extra returns
            // below.
            int servicePage = getIntent().getExtras().getInt("INTENT_SERVICE_PAGE");
            if (servicePage != 101) {
                return;
            }
            String serviceName = getIntent().getExtras().getString("INTENT_SERVICE_NAME");
            String serviceNamePersian = getIntent().getExtras().getString("INTENT_SERVICE_NAME_PERSIAN");

            LocationChecker locationChecker = new LocationChecker(this);
            // Nothing is started unless LocationChecker reports location ready.
            if (locationChecker.isLocationReady(false)) {
                AppPreferences appPreferences = new AppPreferences(this);
                boolean hasGoogleMaps = appPreferences.getConfig().hasGoogleMap();
                boolean playServicesOk = PlayServicesChecker.isPlayServicesAvailable(this);

                Intent intent;
                // Google-map activity only when the config enables Google maps and Play services
                // are available; every other case, such as maps enabled but no Play services, uses
                // the MapIr activity.
                if (hasGoogleMaps) {
                    intent = playServicesOk
                            ? new Intent(this, MainActivityTaxi360.class)
                            : new Intent(this, MainActivityTaxi360MapIr.class);
                } else {
                    intent = new Intent(this, MainActivityTaxi360MapIr.class);
                }
                intent.putExtra("INTENT_SERVICE_PAGE", servicePage);
                intent.putExtra("INTENT_SERVICE_NAME", serviceName);
                intent.putExtra("INTENT_SERVICE_NAME_PERSIAN", serviceNamePersian);

                startActivity(intent);
            }
        } catch (Exception err) {
            Log.e("LogTx360", err.getMessage());
        }
    }

    /**
     * Opens the domestic-flight URL from the config; an empty URL does nothing and errors are
     * swallowed.
     */
    private void openDomesticFlight() {
        try {
            AppPreferences configPref = new AppPreferences(this);
            String redirectUrl = configPref.getConfig().getDomesticFlight();
            if (redirectUrl.isEmpty()) {
                return;
            }
            openDomesticFlightUrl(redirectUrl);
        } catch (Exception ignore) {
        }
    }

    /**
     * Opens a menu entry's redirect in BrowserActivity; a null item is ignored and an inactive one
     * shows the suspended toast.
     */
    private void openMenuItem(BaseConfigMenuData item) {
        if (item == null) {
            return;
        }

        if (!item.isActive()) {
            ToastHelper.showToast(this, getString(R.string.str_services_suspended));
            return;
        }
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("intent_url", item.getRedirect());
        startActivity(intent);
    }

    /**
     * Requests the invoice and redraws the invoice panel from stored state once the request
     * returns with or without data; failures to start the request are logged to analytics.
     */
    private void checkInvoice2() {
        try {

            UserApi userApi = new UserApi(MasterMainActivity.this);
            // Error, connection and progress callbacks keep the interface's default behaviour.
            userApi.getInvoice(new BaseResponseNetwork<InvoiceResponseResult>() {
                @Override
                public void onError(String res) {
                    BaseResponseNetwork.super.onError(res);
                }

                @Override
                public void onErrorInternetConnection() {
                    BaseResponseNetwork.super.onErrorInternetConnection();
                }

                @Override
                public void onFinish() {
                    BaseResponseNetwork.super.onFinish();
                }

                @Override
                public void onStart() {
                    BaseResponseNetwork.super.onStart();
                }

                private void handleNoData(String res) {
                    showInvoice();
                }

                // An expired session shows a toast; the panel is not touched.
                @Override
                public void onExpireToken() {
                    runOnUiThread(() -> DialogHelper.showToastRes(MasterMainActivity.this, R.string.info_expire_session));
                }

                // No invoice data still redraws the panel, so a paid or cleared invoice hides it.
                @Override
                public void onNoData(String res) {
                    runOnUiThread(() -> handleNoData(res));
                }

                private void showInvoice() {
                    loadInvoiceStatus();
                }

                private void handleInvoice(InvoiceResponseResult result) {
                    runOnUiThread(this::showInvoice);
                }

                // The response object is not read; loadInvoiceStatus takes the invoice from
                // InvoiceHelper.
                @Override
                public void onSuccess(InvoiceResponseResult res) {
                    handleInvoice(res);
                }
            });

        } catch (Exception err) {
            Analytics.logError("Error", String.format("error checkInvoice(%s)",
                    err.getMessage()));
        }
    }


    /**
     * Acts on an ad tap. Types and redirects are compared case-insensitively: INTERNAL opens taxi
     * delivery, domestic flight or MasterAllinActivity by redirect name; EXTERNAL opens the
     * redirect in a custom tab. The type is logged afterwards.
     */
    private void handleAdsAction(AdsConfig item) {
        try {
            // Both sides are lower-cased, so for example "Internal" and "INTERNAL" match alike; a
            // null type throws and skips the logging too.
            if (item.getType().toLowerCase()
                    .contentEquals("INTERNAL".toLowerCase())) {

                // An internal redirect that matches none of the three names opens nothing, but the
                // tap is still logged.
                final String redirect = item.getRedirect();
                if (redirect.toLowerCase()
                        .contentEquals("TAXI_DELIVERY".toLowerCase())) {
                    openTaxiDelivery();
                } else if (redirect.toLowerCase()
                        .contentEquals("DOMESTIC_FLIGHT".toLowerCase())) {
                    openDomesticFlight();
                } else if (redirect.toLowerCase()
                        .contentEquals("ALLIN".toLowerCase())) {

                    startActivity(new Intent(this, MasterAllinActivity.class));
                }
            } else if (item.getType().toLowerCase()
                    .contentEquals("EXTERNAL".toLowerCase())) {
                new BrowserLauncher(this).
                        openInCustomTab(item.getRedirect());
            }

            // Logged for any type that did not throw, including types that opened nothing.
            Analytics.logEvent(String.format("Ads(%s)", item.getType()));
        } catch (Exception ignore) {
        }
    }

    /**
     * Makes sure the queue service runs when the queue store says queueing is enabled.
     */
    private void showPendingNotice() {
        try {
            QueueStore queueStore = new QueueStore(MasterMainActivity.this);
            if (queueStore.isQueueEnabled()) {
                QueueServiceStarter.ensureQueueServiceRunning(this);
            }
        } catch (Exception err) {
            Log.e("LogTx360", err.getMessage());
        }
    }

    /**
     * Opens the special-tour page with the configured title and URL; an empty URL or a failure
     * while reading the config uses the built-in tour address.
     */
    private void openSpecialTour() {
        Analytics.logEvent("RUN_SPECIAL_TOUR");
        Intent intent = new Intent(this, BrowserActivity.class);
        AppPreferences preferences = new AppPreferences(this);
        ConfigResponse cfg = preferences.getConfig();
        String txtTitle = "";
        String url = null;
        try {
            url = cfg.getTourUrl();
            // A null or empty configured title falls back to str_special_tour.
            txtTitle = cfg.getTourTitle() == null || cfg.getTourTitle().isEmpty() ?
                    getString(R.string.str_special_tour) : cfg.getTourTitle();
            if (url == null || url.length() == 0) {
                url = "http://tours.example/tours/";
            }
            intent.putExtra("intent_url", url);
        } catch (Exception err) {
            intent.putExtra("intent_url", "http://tours.example/tours/");
        } finally {
            // The finally block opens a tab on every path, with whatever URL the steps above
            // reached.
            intent.putExtra("INTENT_SHOW_URL", false);
            intent.putExtra("INTENT_TITLE", txtTitle);
            intent.putExtra("INTENT_SERVICE_NAME", "SPECIAL_TOUR_");
            new BrowserLauncher(this).
                    openInCustomTab(url);
        }
    }

    /**
     * The txtRun badge is visible only while NetworkInfo reports a connection; an error hides it.
     */
    private void updateBadgeVisibility() {
        AppCompatTextView txtRun = findViewById(R.id.txtRun);
        try {
            txtRun.setVisibility(NetworkInfo.isConnected(this) ? View.VISIBLE : View.GONE);
        } catch (Exception ignore) {
            txtRun.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the taxi map screen only when location is ready, choosing the Google-map or MapIr
     * activity by the same rule as handleServiceIntent but without extras.
     */
    private void openTaxiDelivery() {
        LocationChecker locationChecker = new LocationChecker(this);
        if (locationChecker.isLocationReady(false)) {
            AppPreferences appPreferences = new AppPreferences(this);
            boolean hasGoogleMaps = appPreferences.getConfig().hasGoogleMap();
            boolean playServicesOk = PlayServicesChecker.isPlayServicesAvailable(this);
            Intent intent = hasGoogleMaps
                    ? playServicesOk
                    ? new Intent(this, MainActivityTaxi360.class)
                    : new Intent(this, MainActivityTaxi360MapIr.class)
                    : new Intent(this, MainActivityTaxi360MapIr.class);
            startActivity(intent);
        }
    }

    /**
     * With Play services present, enables FCM auto-init and fetches the current token; the success
     * listener is tied to this activity so it is dropped once the activity is destroyed.
     */
    private void subscribeFcmTopic() {
        if (PlayServicesChecker.isPlayServicesAvailable(this)) {
            try {
                FirebaseMessaging.getInstance().setAutoInitEnabled(true);
                FirebaseMessaging.getInstance()
                        .getToken()
                        .addOnSuccessListener(this, token -> sendFcmToken(token));
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Opens the given URL in a custom tab.
     */
    private void openDomesticFlightUrl(String url) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("intent_url", url);
        new BrowserLauncher(this).
                openInCustomTab(url);
    }

    /**
     * Asks TaxiApiClient for the config; a true result reloads the home data and a connection
     * error shows a network toast, while other outcomes use the interface defaults.
     */
    private void verifyUserSession() {
        try {
            TaxiApiClient taxiApiClient = new TaxiApiClient(this);
            taxiApiClient.fetchConfig(new BaseResponseNetwork<Boolean>() {
                private void showNetworkError() {
                    ToastHelper.showToast(MasterMainActivity.this, getString(R.string.str_connect_network_faild));
                }

                // False leaves the screen as it is; a null result would throw on unboxing.
                private void handleCheckResult(Boolean result) {
                    if (result) {
                        loadMainData();
                    }
                }

                public void postCheckResult(Boolean result) {
                    runOnUiThread(() -> handleCheckResult(result));
                }

                @Override
                public void onError(String res) {
                    BaseResponseNetwork.super.onError(res);
                }

                // The toast is posted to the UI thread because toasts and views must be touched
                // there.
                @Override
                public void onErrorInternetConnection() {
                    runOnUiThread(this::showNetworkError);
                }

                @Override
                public void onExpireToken() {
                    BaseResponseNetwork.super.onExpireToken();
                }

                @Override
                public void onFinish() {
                    BaseResponseNetwork.super.onFinish();
                }

                @Override
                public void onNoData(String res) {
                    BaseResponseNetwork.super.onNoData(res);
                }

                @Override
                public void onStart() {
                    BaseResponseNetwork.super.onStart();
                }

                @Override
                public void onSuccess(Boolean res) {
                    postCheckResult(res);
                }
            });

        } catch (Exception ignore) {
        }
    }

    /**
     * Wires the header menu icon to open credit; called again on every bottom-navigation refresh.
     */
    private void setupMenuButton() {
        AppCompatImageView ivMenu = findViewById(R.id.ivMenu);
        try {

            ivMenu.setOnClickListener(this::onNewsCardClick);
        } catch (Exception ignore) {
        }
    }

    /**
     * Fetches suggestions and, on success, feeds the Ads360 list and title into the carousel on
     * the UI thread.
     */
    private void loadSuggestions() {
        try {
            SuggestApi suggestApi = new SuggestApi(this);
            suggestApi.fetchSuggestions(new BaseResponseNetwork<SuggestResponse>() {
                private void applySuggestions(SuggestResponse response) {
                    try {
                        // A response without suggest data throws here and is logged, leaving the
                        // carousel as it was.
                        showAdsSection(response.getSuggestData().getAds360(), response.getSuggestData().getAds360Title());
                    } catch (Exception err) {
                        Log.e("LogTx360", err.getMessage());
                    }
                }

                public void postSuggestions(SuggestResponse result) {
                    runOnUiThread(() -> applySuggestions(result));
                }

                @Override
                public void onError(String res) {
                    BaseResponseNetwork.super.onError(res);
                }

                @Override
                public void onErrorInternetConnection() {
                    BaseResponseNetwork.super.onErrorInternetConnection();
                }

                @Override
                public void onExpireToken() {
                    BaseResponseNetwork.super.onExpireToken();
                }

                @Override
                public void onFinish() {
                    BaseResponseNetwork.super.onFinish();
                }

                @Override
                public void onNoData(String res) {
                    BaseResponseNetwork.super.onNoData(res);
                }

                @Override
                public void onStart() {
                    BaseResponseNetwork.super.onStart();
                }

                @Override
                public void onSuccess(SuggestResponse res) {
                    postSuggestions(res);
                }
            });
        } catch (Exception ignore) {
        }
    }

    /**
     * Makes the ad frame visible and lets AdBannerHelper fill it; a failure hides the frame.
     */
    private void loadAds360Layout() {
        Ads360Layout layout = findViewById(R.id.flAds);
        try {
            layout.setVisibility(View.VISIBLE);

            AdBannerHelper.showHomeBanner(this, layout);

        } catch (Exception ignore) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the server version with the installed versionCode and shows the update dialog only
     * when the server's is strictly greater, for example server 42 against installed 41; equal or
     * lower values show nothing.
     */
    private void checkForUpdate() {
        try {
            TaxiApiClient taxiApiClient = new TaxiApiClient(this);
            taxiApiClient.checkVersion(new BaseResponseNetwork<UpdateResponse>() {
                private void checkVersionCode(UpdateResponse response) {
                    try {
                        int serverCode = response.getVer();
                        int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        if (serverCode > versionCode) {
                            showUpdateDialog(response);
                        }
                    } catch (Exception ignore) {
                    }
                }

                // The version check and dialog run on the UI thread.
                public void postUpdateCheck(UpdateResponse response) {
                    runOnUiThread(() -> checkVersionCode(response));
                }

                @Override
                public void onError(String res) {
                    BaseResponseNetwork.super.onError(res);
                }

                @Override
                public void onErrorInternetConnection() {
                    BaseResponseNetwork.super.onErrorInternetConnection();
                }

                @Override
                public void onExpireToken() {
                    BaseResponseNetwork.super.onExpireToken();
                }

                @Override
                public void onFinish() {
                    BaseResponseNetwork.super.onFinish();
                }

                @Override
                public void onNoData(String res) {
                    BaseResponseNetwork.super.onNoData(res);
                }

                @Override
                public void onStart() {
                    BaseResponseNetwork.super.onStart();
                }

                @Override
                public void onSuccess(UpdateResponse res) {
                    postUpdateCheck(res);
                }
            });
        } catch (Exception ignore) {
        }
    }

    /**
     * Posts a low-credit notification when the stored balance is below the configured minimum, for
     * example a balance of 0 against a minimum of 1000. Equal values do not notify; a missing
     * profile throws and is logged.
     */
    private void checkCreditAlert() {
        try {

            final UserProfileStore profileStore = new UserProfileStore(MasterMainActivity.this);
            final GetProfileResult profile = profileStore.getProfile();

            AppPreferences config2 = new AppPreferences(this);
            final long minAlert = config2.getConfig().getMinCreditAlert();

            final long balance = profile.getCreditByLong();
            if (balance < minAlert) {

                String txtTitle = getString(R.string.str_insufficient_credit_balance);
                String body = String.format("%s %s", profile.getName(), getString(R.string.str_with_good_wishes));
                String msgCredit = String.format("%s", PriceFormatter.format(profile.getCredit()));
                // Body layout: name and good wishes, a colon, the contact-support text, then a new
                // line with the balance label and formatted credit in brackets.
                String msgTxt = String.format("%s:%s\n(%s:%s)",
                        body,
                        getString(R.string.info_contact_to_support_tm),
                        getString(R.string.str_balance),
                        msgCredit);
                Intent intentNotif = new Intent(this, SplashActivity.class);
                // When started, these flags open SplashActivity in a new task with the old task's
                // activities cleared.
                intentNotif.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                final ServiceNotifier serviceNotifier = new ServiceNotifier(this);
                // Every alert uses the fixed id 3360.
                serviceNotifier.showNotificationWithId(3360, txtTitle, msgTxt, intentNotif);
            }
        } catch (Exception err) {
            Log.e("LogTx360", err.getMessage());
        }
    }

    /**
     * Refetches the profile; the success, progress and connection hooks have no body, so the
     * visible effect comes from the 401 path.
     */
    private void refreshProfile() {
        try {
            UserApi userApi = new UserApi(this);
            userApi.getProfile(new BaseResponseNetwork<GetProfileResult>() {
                public void handleProfile(GetProfileResult result) {
                    runOnUiThread(() -> onProfileRefreshed());
                }

                private static void onProfileRefreshed() {
                }

                // Errors are handled on the UI thread because the 401 branch shows a toast and
                // redraws the navigation.
                @Override
                public void onError(String res) {
                    runOnUiThread(() -> handleUnauthorized(res));
                }

                @Override
                public void onErrorInternetConnection() {
                    runOnUiThread(() -> showConnectionLost());
                }

                @Override
                public void onExpireToken() {
                    BaseResponseNetwork.super.onExpireToken();
                }

                @Override
                public void onFinish() {
                    runOnUiThread(() -> hideProgress());
                }

                @Override
                public void onNoData(String res) {
                    BaseResponseNetwork.super.onNoData(res);
                }

                @Override
                public void onStart() {
                    runOnUiThread(() -> showProgress());
                }

                private static void hideProgress() {
                }

                private static void showProgress() {
                }

                private static void showConnectionLost() {
                }

                // Only an error text exactly equal to "401" ends the session; other error texts
                // are ignored.
                private void handleUnauthorized(String res) {
                    if (res.contentEquals(String.valueOf(401))) {
                        ToastHelper.showToast(MasterMainActivity.this, getString(R.string.str_session_expired));

                        UserProfileStore profileStore = new UserProfileStore(MasterMainActivity.this);
                        profileStore.clearSession();

                        // Redraws the bottom navigation from whatever the profile store holds
                        // after the session was cleared.
                        updateBottomNav();
                    }
                }

                @Override
                public void onSuccess(GetProfileResult res) {
                    handleProfile(res);
                }
            });

        } catch (Exception ignore) {
        }
    }

    /**
     * Redraws the wallet item from the stored profile and rebinds the navigation listener; runs on
     * every resume and on wallet-change broadcasts.
     */
    private void updateBottomNav() {
        try {
            setupMenuButton();
            BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation_master);
            UserProfileStore userProfileStore = new UserProfileStore(this);
            final GetProfileResult profile = userProfileStore.getProfile();
            // The coloured profile icon marks an active package; a missing profile or an inactive
            // package gets the grey one.
            if (profile != null &&
                    profile.getPackageStatus()) {
                bottomNavigationView
                        .getMenu()
                        .findItem(R.id.menu_wallet)
                        .setIcon(R.drawable.ic_profile);
            } else {
                bottomNavigationView
                        .getMenu()
                        .findItem(R.id.menu_wallet)
                        .setIcon(R.drawable.ic_profile_gray);
            }

            // The wallet item shows the user's name, or the str_room_credit text when no profile
            // is stored.
            if (profile != null) {
                bottomNavigationView
                        .getMenu()
                        .findItem(R.id.menu_wallet)
                        .setTitle(profile.getName());
            } else {
                bottomNavigationView
                        .getMenu()
                        .findItem(R.id.menu_wallet)
                        .setTitle(getString(R.string.str_room_credit));
            }
            // The listener captures the profile read above, so a tap uses that snapshot until the
            // next redraw.
            bottomNavigationView.setOnNavigationItemSelectedListener((item) -> onBottomNavItem(profile, item));
        } catch (Exception ignore) {
        }
    }

    /**
     * Sets up the local views first, then starts the network requests, news card, version check,
     * background service and permission request; the network results arrive later through their
     * callbacks.
     */
    private void setupViews() {
        setupServiceButtons();
        showTaxiStatusBanner(false, "");
        loadAds360Layout();
        setupHeaderIcons();
        setupMenu();

        // Runs after the local setup so the views its callbacks may touch are already wired.
        refreshProfile();
        loadSuggestions();
        hideBanner();
        showNewsCard();
        checkForUpdate();
        startSeoService();
        requestNotificationPermission();
    }

    /**
     * Registered in onResume and removed in onPause, so each resume adds exactly one registration
     * that the next pause removes.
     */
    private void registerMessageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("INTENT_ACTION_REGISTRATION_COMPLETE");
        intentFilter.addAction("INTENT_ACTION_IN_APP_MESSAGING");
        registerReceiver(messageReceiver, intentFilter,
                Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Always hides the banner container.
     */
    private void hideBanner() {
        LinearLayout llBanner = findViewById(R.id.linearLayoutBanner);
        llBanner.setVisibility(View.GONE);
    }

    /**
     * Keeps the SEO card hidden while still wiring its tap to MainActivitySeo.
     */
    private void setupSeoCard() {
        CardView cardSeo = findViewById(R.id.cardSeo);
        cardSeo.setVisibility(View.GONE);
        cardSeo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MasterMainActivity.this, MainActivitySeo.class));
            }

        });
    }

    /**
     * Starts the SEO background service; a start the system refuses is swallowed.
     */
    private void startSeoService() {
        try {
            Intent seoServiceIntent = new Intent(this, SeoBackgroundService.class);
            startService(seoServiceIntent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Shows the configured menu block with its title and items; a hidden flag, an empty item list
     * or any error hides it.
     */
    private void setupMenu() {
        LinearLayout menuBox = findViewById(R.id.linearMenu);
        try {
            AppPreferences configPref = new AppPreferences(this);
            BaseConfigMenu occasion = configPref.getConfig().getMenu();

            // Both checks are needed: a visible menu with no items would show an empty row.
            if (!occasion.isVisibility() || occasion.getItems().isEmpty()) {
                menuBox.setVisibility(View.GONE);
                return;
            }
            AppCompatTextView txtMenu = findViewById(R.id.txtMenu);
            txtMenu.setText(occasion.getTitle());
            showMenuItems(occasion.getItems());
            menuBox.setVisibility(View.VISIBLE);
        } catch (Exception ignore) {
            menuBox.setVisibility(View.GONE);
        }
    }

    /**
     * Registers walletReceiver for the wallet and VIP actions until onDestroy.
     */
    private void registerWalletReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("INTENT_ACTION_CHANGE_WALLET");
            intentFilter.addAction("INTENT_ACTION_CHANGE_VIP");

            registerReceiver(walletReceiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } catch (Exception ignore) {
        }
    }

    /**
     * Double press to leave: the first press arms a 2000 ms window, and a second press inside it
     * shows the rating prompt when the config asks for it and it is not done yet, or else
     * finishes.
     */
    @Override
    public void onBackPressed() {
        try {

            if (backPressedOnce) {
                AppPreferences appPreferences = new AppPreferences(this);
                // The prompt is shown only when the config flag is on and the store prompt is not
                // recorded as done.
                if (appPreferences.getConfig().getRankbazar()
                        && !appPreferences.isRankbazarDone()) {
                    showRankbazarDialog();
                } else
                    finish();

            }

            // The flag is set on every press, so each press reopens the 2000 ms window.
            backPressedOnce = true;
            new Handler(Looper.getMainLooper())
                    .postDelayed(MasterMainActivity.this::resetBackPressed, 2000);
        } catch (Exception err) {
            // If anything fails, the default back handling runs instead.
            super.onBackPressed();
        }
    }

    /**
     * Creates the screen: layout, status bar, terms dialog, receivers and FCM first, then the home
     * data, the forwarded service intent and the SEO card.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every helper below, since they all look up views from this layout.
        setContentView(R.layout.activity_master_main);
        Analytics.logEvent("RUN_MAIN_MASTER");

        setupStatusBar();
        showRatingDialog();
        registerStatusReceiver();
        registerWalletReceiver();
        subscribeFcmTopic();

        // The status receiver is already registered, so invoice and profile broadcasts sent while
        // the data loads still reach this screen.
        loadMainData();
        // Runs after the home data so a launch that forwards to the taxi map still leaves a filled
        // home screen behind it.
        handleServiceIntent();
        setupSeoCard();
    }

    /**
     * Stops the ad timer, unregisters the two receivers added in onCreate and sends an explicit
     * restart broadcast to AutoStartQueueStatus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer thread, so no scroll is posted to a destroyed activity.
        if (adsTimer != null) adsTimer.cancel();
        // Each unregister has its own try, so a failure on one does not skip the other or the
        // broadcast.
        try {
            unregisterReceiver(statusReceiver);
        } catch (Exception ignore) {
        }
        try {
            unregisterReceiver(walletReceiver);
        } catch (Exception ignore) {
        }

        // Naming the class with setClass makes the broadcast explicit, so only
        // AutoStartQueueStatus receives it.
        try {
            Intent restartIntent = new Intent();
            restartIntent.setAction("INTENT_ACTION_RESTART_SERVICE");
            restartIntent.setClass(this, AutoStartQueueStatus.class);
            sendBroadcast(restartIntent);
        } catch (Exception err) {
            Log.e("LogTx360", "Service Not Restarted");
            Log.e("LogTx360", err.getMessage());
        }
    }

    /**
     * Removes the message receiver added in onResume; in-app messages sent while paused are not
     * shown here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(messageReceiver);
        } catch (Exception ignore) {
        }
    }

    /**
     * Redraws the connection badge and bottom navigation, which may have changed while away, and
     * registers the in-app message receiver.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            updateBadgeVisibility();
            updateBottomNav();
            registerMessageReceiver();
        } catch (Exception err) {
            Log.e("LogTx360", err.getMessage());
        }
    }
}
