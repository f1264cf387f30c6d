/*
 * Shows wallet transactions in a RecyclerView and styles each row as a withdrawal or a deposit
 * from the sign of its cost. The share and copy buttons on a row both build one text summary with
 * buildTransactionText and send it to a chooser or the clipboard; the rows themselves get no click
 * handler. setItems replaces the list with a copy and redraws every row.
 */
package ui.adapter;

import app.helpers.AlertPlayer;
import app.helpers.PriceFormatter;
import app.helpers.ToastHelper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.GetUserTransactionData;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter {
    private final Context context;
    private ArrayList items;
    private
    SelectItemBase listener;

    public TransactionAdapter(Context context, ArrayList items, SelectItemBase listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;

    }

    /**
     * Copies as plain clip data, then vibrates and shows a toast; an exception is swallowed and
     * skips the remaining steps.
     */
    private void copyToClipboard(String textToCopy) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("contentWallet", textToCopy);
            clipboardManager.setPrimaryClip(clip);
            new AlertPlayer(context).vibrate();
            ToastHelper.showToast(context, context.getString(R.string.copySuccessfully));
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds three lines: the first label with the cost formatted by PriceFormatter, the second
     * label with the type, then the raw unixtime. For cost C, type T and time U that is
     * label:formatted C, label:T, U. If formatting or a getter throws, only the type is returned.
     */
    private String buildTransactionText(GetUserTransactionData data) {
        try {
            return String.format("%s:%s\n%s:%s\n%s", "مبلغ", String.format("%s", PriceFormatter.formatPrice(data.getCost())), "توضیحات", data.getType(), data.getUnixtime());
        } catch (Exception e) {
            return data.getType();
        }
    }

    private void shareText(String textToShare) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
            sendIntent.setType("text/plain");
            Intent shareIntent = Intent.createChooser(sendIntent, null);
            context.startActivity(shareIntent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies the elements into a new list; a null argument throws inside addAll, which is caught
     * and leaves an empty list with no redraw request.
     */
    public void setItems(ArrayList items) {
        try {
            this.items = new ArrayList();
            this.items.addAll(items);
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    public void bindTransaction(final TransactionAdapter.TransactionViewHolder holder, int position) {

        GetUserTransactionData detailsPanel = (GetUserTransactionData) items.get(position);
        // A minus sign anywhere in the cost text marks a withdrawal: cost -5000 gets a red arrow
        // turned -90 degrees and the withdraw title, while 5000 gets a green arrow turned 90
        // degrees and the deposit title.
        if (detailsPanel.getCost().contains("-")) {
            holder.icon.setImageResource(R.drawable.ic_arrow);
            // Both branches set the image, rotation, tint and text color, because a reused holder
            // would otherwise keep the previous row's arrow.
            holder.icon.setRotation(-90);
            holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.red));
            holder.amountText.setTextColor(context.getResources().getColor(R.color.red));
            holder.titleText.setText(String.format("%s(%s)", context.getString(R.string.order_invoice), context.getString(R.string.txt_withdraw)));
        } else {
            holder.icon.setRotation(90);
            holder.icon.setImageResource(R.drawable.ic_arrow);
            holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.green));
            holder.amountText.setTextColor(context.getResources().getColor(R.color.green));
            holder.titleText.setText(String.format("%s(%s)", context.getString(R.string.order_invoice), context.getString(R.string.txt_deposit)));
        }
        // The description shows the type, then on its own line the order-id label and the payment
        // id.
        holder.typeText.setText(String.format("%s\n%s:%s", detailsPanel.getType(), context.getString(R.string.orderId), detailsPanel.getPayment_id()));
        // The row shows the cost through formatAmount, while the shared text uses formatPrice.
        holder.amountText.setText(String.format("%s", PriceFormatter.formatAmount(detailsPanel.getCost())));
        // The info line always shows the unknown-error string resource, for every transaction.
        holder.paymentText.setText(R.string.error_unknown);
        // The unixtime string is shown as received, with no date formatting.
        holder.dateText.setText(detailsPanel.getUnixtime());
    }

    @NonNull
    @Override
    public TransactionAdapter.TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_row, parent, false);
        return new TransactionAdapter.TransactionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTransaction((TransactionViewHolder) holder, position);
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView shareButton;

        public AppCompatImageView copyButton;
        public AppCompatImageView icon;
        public AppCompatTextView typeText;
        public AppCompatTextView titleText;
        public AppCompatTextView amountText;
        public AppCompatTextView dateText;
        public AppCompatTextView paymentText;

        public TransactionViewHolder(View v) {
            super(v);
            copyButton = v.findViewById(R.id.copyButton);
            shareButton = v.findViewById(R.id.shareButton);
            icon = v.findViewById(R.id.icon);
            titleText = v.findViewById(R.id.titleText);
            typeText = v.findViewById(R.id.descriptionText);
            paymentText = v.findViewById(R.id.infoText);
            amountText = v.findViewById(R.id.amountText);
            dateText = v.findViewById(R.id.dateText);
            shareButton.setOnClickListener(this::onShareClick);
            copyButton.setOnClickListener(this::onCopyClick);
        }

        /**
         * The item is read at the holder's adapter position at click time.
         */
        private void onShareClick(View v) {
            int position = getAbsoluteAdapterPosition();
            Object item = TransactionAdapter.this.items.get(position);
            String text = TransactionAdapter.this.buildTransactionText((GetUserTransactionData) item);
            TransactionAdapter.this.shareText(text);
        }

        private void onCopyClick(View v) {
            int position = getAbsoluteAdapterPosition();
            Object item = TransactionAdapter.this.items.get(position);
            String text = TransactionAdapter.this.buildTransactionText((GetUserTransactionData) item);
            TransactionAdapter.this.copyToClipboard(text);
        }
    }
}
