/*
 * Shows the user's transaction list, along with star and credit figures taken from the locally
 * stored profile. onCreate builds the views, starts the transaction request, fills the wallet
 * texts and registers a receiver that refills them on each wallet-change broadcast; onDestroy
 * unregisters it. Network callbacks switch to the UI thread before touching the shared MessageBar
 * and adapter. Rows accept taps, but the listener does nothing with them, so the list is
 * view-only.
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
import ui.adapter.TransactionAdapter;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.GetUserTransactionData;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;
import user.network.UserApi;

import java.util.ArrayList;

public class ActivityListTransaction extends androidx.appcompat.app.AppCompatActivity {

    private MessageBar messageBar;
    private RecyclerView recyclerView;
    private TransactionAdapter transactionAdapter;

    /**
     * Refreshes the wallet texts for intents carrying the wallet-change action. An intent without
     * an action makes getAction() return null, and the resulting exception is swallowed.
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

    /**
     * Field initializers run at construction, ahead of onCreate, so the adapter always gets a
     * non-null listener. The listener forwards every tap to onTransactionSelected.
     */
    private final SelectItemBase<GetUserTransactionData> transactionSelectListener = (data, position) -> onTransactionSelected(data, position);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_transaction_ui_v1);
        setStatusBarTransparent();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If registration never succeeded, unregisterReceiver throws; the catch keeps teardown
        // from failing.
        try {
            unregisterReceiver(walletReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets an opaque white status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set for
     * setStatusBarColor to have any effect.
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

        // setupRecyclerView must run before loadTransactions so that handleTransactions has an
        // adapter to fill. The later steps trap their own exceptions, so a failure in
        // setupBackButton is what typically closes the screen here.
        try {
            setupBackButton();
            setupRecyclerView();
            loadTransactions();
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

            ArrayList<GetUserTransactionData> items = new ArrayList<>();
            transactionAdapter = new TransactionAdapter(this, items, transactionSelectListener);
            recyclerView.setAdapter(transactionAdapter);
        } catch (Exception e) {
            messageBar.showMessageWithButton(getString(R.string.activity_list_error_prepare), getString(R.string.activity_list_text_retry), this::onRetryClicked);
        }
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onRetryClicked(View view) {
        loadTransactions();
    }

    private static void onTransactionSelected(GetUserTransactionData data, int position) {
        // Selecting a transaction has no action.
    }

    /**
     * Reads from UserProfileStore instead of the server, so the figures are only as current as the
     * stored profile. A star value of 4 becomes "4 " plus the localized star word. Any exception
     * leaves both texts unchanged.
     */
    private void refreshWalletInfo() {
        try {
            TextView txtStars = findViewById(R.id.item_busy_user_wallet_txt_star);
            TextView txtCredit = findViewById(R.id.item_busy_user_wallet_txt_price);

            UserProfileStore checkProfileHelper = new UserProfileStore(this);
            GetProfileResult profileResult = checkProfileHelper.getProfile();

            txtStars.setText(String.format("%s %s", profileResult.getStar(), getString(R.string.star)));
            txtCredit.setText(PriceFormatter.formatPrice(profileResult.getCredit()));
        } catch (Exception ignored) {
        }
    }

    private void registerWalletReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("INTENT_ACTION_CHANGE_WALLET");
            // API 33 (TIRAMISU) and later require an exported flag for runtime receivers of
            // non-system broadcasts. RECEIVER_EXPORTED accepts broadcasts from other apps too, and
            // earlier versions use the flagless overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(walletReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(walletReceiver, intentFilter);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Each call, whether first load, retry or error recovery, sends a new request with a new
     * callback. Method references such as this::showLoading point at the callback's helpers, while
     * finish, getString and messageBar belong to the activity.
     */
    public void loadTransactions() {
        try {
            new UserApi(this).getTransaction(new BaseResponseNetwork() {
                @Override
                public void onExpireToken() {
                    NetworkCallbacks.notifyFinish(this);
                }

                @Override
                public void onNoData(String message) {
                    // A no-data reply is not shown through this screen's MessageBar; the message
                    // goes to NetworkCallbacks along with this callback.
                    NetworkCallbacks.notifyErrorMessage(this, message);
                }

                @Override
                public void onStart() {
                    runOnUiThread(this::showLoading);
                }

                @Override
                public void onSuccess(Object object) {
                    // Casts the raw result to the transaction list and hands it to
                    // postTransactions, which switches to the UI thread.
                    postTransactions((ArrayList<GetUserTransactionData>) object);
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
                    // Posts an empty task, so the MessageBar keeps whatever the previous callback
                    // showed.
                    runOnUiThread(this::doNothing);
                }

                private void showLoading() {
                    // The cancel button on the loading animation closes the activity.
                    messageBar.showAnimatedMessage("pin_jump.json", getString(R.string.activity_list_transaction_text_loading),
                            getString(R.string.activity_main_text_cancel), this::onCloseActivity);
                }

                private void showErrorMessage(String message) {
                    messageBar.showMessageWithButton(message, getString(R.string.activity_list_text_retry), this::retryLoad);
                }

                private void showNoInternet() {
                    messageBar.showMessageWithButton(getString(R.string.MainActivity_No_InternetError), getString(R.string.activity_list_text_retry), this::retryLoadFromNoData);
                }

                public void postTransactions(ArrayList<GetUserTransactionData> list) {
                    runOnUiThread(() -> handleTransactions(list));
                }

                private void handleTransactions(ArrayList<GetUserTransactionData> list) {
                    try {
                        // An empty list shows the no-transaction message, whose OK button finishes
                        // the activity. A non-empty list goes to the adapter, and hiding the
                        // MessageBar reveals it. A null list or null adapter throws and ends in
                        // the preparing-data error with retry.
                        if (list.isEmpty()) {
                            messageBar.showMessageWithButton(getString(R.string.activity_list_transaction_no_transaction),
                                    getString(R.string.title_ok),
                                    view -> finish());
                        } else {
                            transactionAdapter.setItems(list);
                            messageBar.hide();
                        }
                    } catch (Exception e) {
                        messageBar.showMessageWithButton(getString(R.string.activity_list_transactionResult_error_prepare),
                                getString(R.string.activity_list_text_retry),
                                view -> loadTransactions());
                    }
                }

                private void onCloseActivity(View view) {
                    finish();
                }

                private void retryLoad(View view) {
                    loadTransactions();
                }

                // Wired to the no-internet message; like retryLoad, it starts a fresh request.
                private void retryLoadFromNoData(View view) {
                    loadTransactions();
                }

                private void doNothing() {
                }
            });
        } catch (Exception ignored) {
        }
    }
}
