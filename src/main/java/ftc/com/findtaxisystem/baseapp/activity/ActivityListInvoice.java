/*
 * Shows the user's invoice history in a list, along with star and credit figures read from the
 * locally stored profile. onCreate builds the views, starts the invoice request, fills the wallet
 * texts and registers a receiver that refills them when a wallet-change broadcast arrives;
 * onDestroy unregisters that receiver. Request callbacks switch to the UI thread with
 * runOnUiThread before they touch the shared MessageBar or adapter. Tapping an invoice opens a
 * detail dialog, and its result can start a fresh load.
 */
package ftc.com.findtaxisystem.baseapp.activity;

import app.helpers.PriceFormatter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.UserProfileStore;
import app.wallet.dialog.InvoiceDetailFragment;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.InvoiceResponseResult;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;
import ui.adapter.InvoiceAdapter;
import user.network.UserApi;

import java.util.ArrayList;

public class ActivityListInvoice extends androidx.appcompat.app.AppCompatActivity {

    private MessageBar messageBar;
    private RecyclerView recyclerView;
    private InvoiceAdapter invoiceAdapter;

    /**
     * Re-reads the stored profile whenever an intent with the wallet-change action arrives. If an
     * intent has no action, getAction() returns null and equals throws; the catch swallows that,
     * so the texts stay as they were.
     */
    private final BroadcastReceiver walletReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("INTENT_ACTION_CHANGE_WALLET"))
                    refreshWalletInfo();
            } catch (Exception ignored) {
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_invoice_ui_v1);
        setStatusBarTransparent();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver was never registered, for example when
        // registerWalletReceiver failed; the catch stops that from breaking teardown.
        try {
            unregisterReceiver(walletReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears the translucent-status flag and paints an opaque white status bar. setStatusBarColor
     * only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flag is added
     * first.
     */
    private void setStatusBarTransparent() {
        try {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        } catch (Exception ignored) {
        }
    }

    private void initViews() {

        messageBar = findViewById(R.id.msv);
        recyclerView = findViewById(R.id.recyclerView);

        // The adapter has to exist before loadInvoices, because handleInvoices calls setItems on
        // it. The four later steps catch their own exceptions, so a failure in setupBackButton,
        // such as a missing close view, is the usual way this catch ends the activity.
        try {
            setupBackButton();
            setupRecyclerView();
            loadInvoices();
            refreshWalletInfo();
            registerWalletReceiver();
        } catch (Exception e) {
            finish();
        }
    }

    private void setupBackButton() {
        AppCompatImageView btnClose = findViewById(R.id.ImgCloseRecyclerView);
        btnClose.setOnClickListener(this::onCloseClicked);
    }

    private void setupRecyclerView() {
        try {
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // The list starts empty, and rows appear only once handleInvoices receives a non-empty
            // result. If setup fails before the adapter is built, invoiceAdapter stays null; a
            // retried load then throws inside handleInvoices and shows the preparing-data error.
            ArrayList<InvoiceResponseResult> items = new ArrayList<>();
            invoiceAdapter = new InvoiceAdapter(this, items, invoiceSelectListener);
            recyclerView.setAdapter(invoiceAdapter);
        } catch (Exception e) {
            messageBar.showMessageWithButton(getString(R.string.activity_list_error_prepare), getString(R.string.activity_list_text_retry), this::onRetryClicked);
        }
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onRetryClicked(View view) {
        loadInvoices();
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so this listener
     * is already non-null when setupRecyclerView passes it to the adapter.
     */
    private final SelectItemBase<InvoiceResponseResult> invoiceSelectListener = this::showInvoiceDetail;

    /**
     * The position argument is unused. The dialog's result callback always dismisses the dialog,
     * and a true result also requests the invoice list again.
     */
    private void showInvoiceDetail(InvoiceResponseResult result, int position) {
        InvoiceDetailFragment fragment = InvoiceDetailFragment.newInstanceWithInvoice(result);
        fragment.setResultListener(refresh -> onDetailResult(fragment, refresh));
        fragment.show(getSupportFragmentManager(), "");
    }

    private void onDetailResult(InvoiceDetailFragment fragment, Boolean refresh) {
        fragment.dismiss();
        if (refresh) {
            loadInvoices();
        }
    }

    /**
     * Reads the profile held by UserProfileStore rather than the server. Any failure leaves both
     * texts as they were.
     */
    private void refreshWalletInfo() {
        try {
            TextView txtStars = findViewById(R.id.item_busy_user_wallet_txt_star);
            TextView txtCredit = findViewById(R.id.item_busy_user_wallet_txt_price);

            UserProfileStore checkProfileHelper = new UserProfileStore(this);
            GetProfileResult profileResult = checkProfileHelper.getProfile();

            // With a stored star value of 4, this shows "4 " followed by the localized star word,
            // and the credit goes through PriceFormatter. If getProfile returns null, getStar
            // throws and the catch absorbs it.
            txtStars.setText(String.format("%s %s", profileResult.getStar(), getString(R.string.star)));
            txtCredit.setText(PriceFormatter.formatPrice(profileResult.getCredit()));
        } catch (Exception ignored) {
        }
    }

    private void registerWalletReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("INTENT_ACTION_CHANGE_WALLET");
            // From API 33 (TIRAMISU), a receiver registered at runtime for non-system broadcasts
            // has to declare whether it is exported. RECEIVER_EXPORTED also lets broadcasts from
            // other apps reach it, and older versions take no flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(walletReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(walletReceiver, intentFilter);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Every call, including those from the retry buttons and the detail dialog, sends a new
     * request with a new callback object. Inside that callback, this::helper refers to the
     * callback's own methods, while getString, runOnUiThread, finish and messageBar resolve to the
     * activity.
     */
    public void loadInvoices() {
        try {
            new UserApi(this).getInvoiceHistory(new BaseResponseNetwork() {
                @Override
                public void onExpireToken() {
                    // Passes the expired-token case to NetworkCallbacks along with this callback;
                    // no view changes here.
                    NetworkCallbacks.notifyFinish(this);
                }

                @Override
                public void onStart() {
                    runOnUiThread(this::showLoading);
                }

                @Override
                public void onSuccess(Object object) {
                    // Casts the raw result to the invoice list; postInvoices then moves the
                    // handling onto the UI thread.
                    postInvoices((ArrayList<InvoiceResponseResult>) object);
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(() -> showErrorMessage(message));
                }

                @Override
                public void onErrorInternetConnection() {
                    runOnUiThread(this::showNoInternet);
                }

                @Override
                public void onFinish() {
                    // Posts an empty task, so the end of the request leaves the MessageBar as the
                    // previous callback left it.
                    runOnUiThread(this::doNothing);
                }

                @Override
                public void onNoData(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A no-data reply gets the same treatment as an empty list: its only
                            // button closes the activity instead of retrying.
                            messageBar.showMessageWithButton(getString(R.string.activity_list_invoice_no_invoice),
                                    getString(R.string.title_ok),
                                    view -> finish());
                        }
                    });
                }

                private void showLoading() {
                    // The cancel button on the loading animation finishes the whole activity.
                    messageBar.showAnimatedMessage("pin_jump.json", getString(R.string.activity_list_invoice_text_loading),
                            getString(R.string.activity_main_text_cancel), this::onCloseActivity);
                }

                private void showErrorMessage(String message) {
                    messageBar.showMessageWithButton(message, getString(R.string.activity_list_text_retry), this::retryLoad);
                }

                private void showNoInternet() {
                    messageBar.showMessageWithButton(getString(R.string.MainActivity_No_InternetError), getString(R.string.activity_list_text_retry), this::retryLoadFromNoData);
                }

                public void postInvoices(ArrayList<InvoiceResponseResult> list) {
                    runOnUiThread(() -> handleInvoices(list));
                }

                private void handleInvoices(ArrayList<InvoiceResponseResult> list) {
                    try {
                        // An empty list shows the no-invoice message with an OK button that
                        // finishes the activity. A non-empty list replaces the adapter's items and
                        // hides the MessageBar to reveal the rows. Any exception, such as a null
                        // list or a null adapter, falls back to an error with a retry button.
                        if (list.isEmpty()) {
                            messageBar.showMessageWithButton(getString(R.string.activity_list_invoice_no_invoice),
                                    getString(R.string.title_ok),
                                    view -> finish());
                        } else {
                            invoiceAdapter.setItems(list);
                            messageBar.hide();
                        }
                    } catch (Exception e) {
                        messageBar.showMessageWithButton(getString(R.string.activity_list_invoice_error_preparing_data),
                                getString(R.string.activity_list_text_retry),
                                view -> loadInvoices());
                    }
                }

                private void onCloseActivity(View view) {
                    finish();
                }

                private void retryLoad(View view) {
                    loadInvoices();
                }

                private void retryLoadFromNoData(View view) {
                    loadInvoices();
                }

                private void doNothing() {
                }
            });
        } catch (Exception ignored) {
        }
    }
}
