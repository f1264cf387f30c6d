/*
 * Shows the user's recent flight tickets with their total price and an action menu for each
 * ticket. onCreate colours the status bar; initViews then wires the back button, creates an empty
 * RecentTicketsAdapter that holds three listeners, and calls loadRecentTickets. The
 * ServicesFlightController callbacks switch the MessageBar between loading, error, no-data and
 * hidden states on the UI thread. On success the total is written, the bar is hidden and the
 * adapter gets the list. The listeners open the ticket PDF in BrowserActivity, dial the support
 * number for refunds, or share a text summary of the ticket.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.RecentlyFlightResponseData;
import ftc.com.findtaxisystem.view.browser.BrowserActivity;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import app.helpers.PhoneDialer;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.util.ShareHelper;
import ftc.com.findtaxisystem.util.StringEncoder;
import app.helpers.ToastHelper;

import java.util.ArrayList;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.DataBase.UserWarehouse;

import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.adapter.RecentTicketsAdapter;

import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.controller.ServicesFlightController;

/**
 * The type recently Activity.
 */
public class ActivityListRecentlyTicket extends AppCompatActivity {

    /**
     * Created empty in setupRecycler before the first load, so showTickets can call setItems on
     * it.
     */
    private RecentTicketsAdapter ticketsAdapter;
    private MessageBar messageBar;

    //Recycler
    private RecyclerView ticketsList;

    /**
     * Each listener receives the clicked ticket and its position. None of the three handlers uses
     * the position.
     */
    private final SelectItemBase<RecentlyFlightResponseData> pdfListener;
    private final SelectItemBase<RecentlyFlightResponseData> refundListener;
    private final SelectItemBase<RecentlyFlightResponseData> shareListener;

    private final BroadcastReceiver walletReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                intent.getAction().equals("INTENT_ACTION_CHANGE_WALLET");
            } catch (Exception unused) {
            }
        }
    };


    public ActivityListRecentlyTicket() {
        pdfListener = (data, i) -> openTicketPdf(data, i);

        refundListener = (data, i) -> callForRefund(data, i);

        shareListener = (data, i) -> shareTicket(data, i);
    }

    private void showTotalPrice(ArrayList<RecentlyFlightResponseData> finalData) {
        // Prices are parsed as long and summed; for example "1200000" and "850000" give 2050000.
        // If any price is not a plain integer string, the exception skips showTotalText, so no
        // partial total is shown.
        long total = 0;
        try {
            for (RecentlyFlightResponseData item : finalData) {
                total += Long.parseLong(item.getPrice());
            }
            showTotalText(String.valueOf(total));
        } catch (Exception ignored) {
        }
    }

    private String buildTicketDetails(RecentlyFlightResponseData data) {
        try {
            // Builds a multi-line share text: a heading, a fixed provider name, the flight number,
            // the from/to pair, the flight time and the date, each given as a label and a value.
            return String.format("%s:\n%s:%s\n%s:%s\n%s[%s]-%s[%s]\n%s:%s\n%s:%s",
                    getString(R.string.detailsTicketFlight)
                    , getString(R.string.provider), "Sample Travel"
                    , getString(R.string.flightNumber), data.getNumber()
                    , "از", data.getFrom(), "به", data.getTo()
                    , "ساعت پرواز", data.getTime()
                    , "تاریخ پرواز", data.getDate()
            );
        } catch (Exception e) {
            // On failure shareTicket still receives this empty string and passes it on.
            return "";
        }
    }

    private void initViews() {
        messageBar = findViewById(R.id.messageBar);

        ticketsList = findViewById(R.id.rvResult);


        // The back button and recycler are set up before the load because the load callbacks fill
        // the adapter. An exception that escapes any step closes the screen.
        try {
            setupBackButton();
            setupRecycler();

            loadRecentTickets();
            registerWalletReceiver();
        } catch (Exception ignored) {
            finish();
        }
    }

    private void openTicketPdf(RecentlyFlightResponseData data, int position) {
        try {
            // A null link throws here and reaches the catch, which shows the same error toast as
            // an empty link.
            if (data.getLink_pdf().isEmpty()) {
                ToastHelper.show(this, getString(R.string.errorGetTicketPdf));
            } else {
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("intent_url", data.getLink_pdf());
                startActivity(intent);
            }
        } catch (Exception e) {
            ToastHelper.show(this, getString(R.string.errorGetTicketPdf));
        }
    }

    private void callForRefund(RecentlyFlightResponseData data, int position) {
        try {
            ToastHelper.show(this, getString(R.string.callWithSupportForRefund));
            // The toast comes first. If the support phone cannot be read from the stored config,
            // the catch shows the same toast again and nothing is dialled.
            PhoneDialer.dialNumber(this, new UserWarehouse(this).getConfig().getSupport().getPhonegardeshgari());
        } catch (Exception unused) {
            ToastHelper.show(this, getString(R.string.callWithSupportForRefund));
        }
    }

    private void shareTicket(RecentlyFlightResponseData data, int pos) {
        try {
            ShareHelper.shareText(this, buildTicketDetails(data));
        } catch (Exception ex) {
            ToastHelper.show(this, getString(R.string.msgErrorSentData));
        }
    }

    private void retryLoad(View v) {
        loadRecentTickets();
    }

    private void closeScreen(View v) {
        finish();
    }

    private void registerWalletReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("INTENT_ACTION_CHANGE_WALLET");
            registerReceiver(this.walletReceiver, intentFilter);
        } catch (Exception ignored) {
        }
    }

    private void setupRecycler() {
        try {
            ticketsList.setHasFixedSize(true);
            LinearLayoutManager llServices = new LinearLayoutManager(this);
            ticketsList.setLayoutManager(llServices);
            ticketsList.setItemAnimator(new DefaultItemAnimator());
            this.ticketsAdapter = new RecentTicketsAdapter(this, new ArrayList<>());
            this.ticketsAdapter.setOnPdfClickListener(pdfListener);
            this.ticketsAdapter.setOnRefundClickListener(refundListener);
            this.ticketsAdapter.setOnShareClickListener(shareListener);
            ticketsList.setAdapter(ticketsAdapter);
        } catch (Exception ignored) {
            // The retry button calls retryLoad, which only reloads the tickets.
            messageBar.showMessageWithButton(getString(R.string.msgErrorGetDataTryAgainSearch)
                    , getString(R.string.reTry), v -> retryLoad(v));
        }
    }

    private void setupStatusBar() {
        try {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The status bar colour can only be set on Lollipop or later; older versions only have
            // the translucent flag cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
            }
        } catch (Exception e) {
        }
    }

    private void setupBackButton() {
        ((AppCompatImageView) findViewById(R.id.imgBack)).setOnClickListener(v -> closeScreen(v));
    }

    /**
     * Expects a whole-number string. PriceFormatter formats it and the tomanCompleted string is
     * appended after a space.
     */
    private void showTotalText(String toomanCount) {
        try {
            ((AppCompatTextView) findViewById(R.id.txtValues)).setText(String.format("%s %s",
                    PriceFormatter.format(toomanCount), getString(R.string.tomanCompleted)));
        } catch (Exception e) {
        }
    }

    /**
     * Each call, including each retry from the message bar, creates a new ServicesFlightController
     * and a new request.
     */
    public void loadRecentTickets() {

        try {
            ServicesFlightController recentTicketsService = new ServicesFlightController(ActivityListRecentlyTicket.this);
            // Each callback wraps its view work in runOnUiThread.
            recentTicketsService.getRecentTickets(new BaseResponseNetwork<ArrayList<RecentlyFlightResponseData>>() {
                public void onError(String errorMessage) {
                    runOnUiThread(() -> messageBar.showMessageWithButton(errorMessage, getString(R.string.reTry)
                            , v -> loadRecentTickets()));
                }

                public void onErrorInternetConnection() {
                    runOnUiThread(() -> messageBar.showMessageWithButton(getString(R.string.errInternetConnectivity)
                            , getString(R.string.reTry), v -> loadRecentTickets()));
                }

                public void onExpireToken() {
                    // Token expiry is handed to StringEncoder.handleExpireToken with the
                    // expire-token message.
                    runOnUiThread(() -> StringEncoder.handleExpireToken(ActivityListRecentlyTicket.this, R.string.message_expire_token_error));
                }

                public void onFinish() {
                    runOnUiThread(() -> {
                    });
                }

                // When there are no tickets, the bar offers only a Back button that finishes the
                // screen, with no retry.
                public void onNoData(String errorMessage) {
                    runOnUiThread(() -> {
                        try {
                            messageBar.showMessageWithButton(errorMessage
                                    , getString(R.string.back), v -> finish());
                        } catch (Exception ignored) {
                        }
                    });
                }

                public void onStart() {
                    // The cancel button on the loading view calls finish().
                    runOnUiThread(() -> messageBar.showLoading("anim_flght.json"
                            , getString(R.string.gettingRecentlyBuy)
                            , getString(R.string.cancel), v -> finish()));
                }

                public void onSuccess(ArrayList<RecentlyFlightResponseData> arrayList) {
                    runOnUiThread(() -> {
                        try {
                            showTickets(arrayList);
                        } catch (Exception ignored) {
                            messageBar.showMessageWithButton(getString(R.string.msgErrorLoadDataTryAgain)
                                    , getString(R.string.reTry), v -> loadRecentTickets());
                        }
                    });
                }

                // The total is shown first, then the bar is hidden, then the list is set. An
                // exception here is caught in onSuccess and turns into a retry message.
                private void showTickets(ArrayList<RecentlyFlightResponseData> finalData) {
                    showTotalPrice(finalData);
                    messageBar.hide();
                    ticketsAdapter.setItems(finalData);
                }
            });

        } catch (Exception unused) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recenlty_flights_ticket_activity);
        setupStatusBar();
        initViews();
    }
}
