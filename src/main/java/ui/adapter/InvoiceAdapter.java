/*
 * Shows invoice rows in a RecyclerView and lets the user share or copy a text summary of one. Rows
 * are bound by position from InvoiceResponseResult items: price, date, trip count, and a localized
 * status whose text color follows the status. A tap on a row goes to the SelectItemBase listener
 * with the item and its position, while the share and copy buttons both build the same summary
 * with buildInvoiceText and send it to a chooser or the clipboard. setItems swaps in a fresh copy
 * of the list and redraws every row.
 */
package ui.adapter;

import app.helpers.AlertPlayer;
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.InvoiceResponseResult;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;

import java.util.ArrayList;

public class InvoiceAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Holds InvoiceResponseResult elements; binding and the click handlers cast each one, so an
     * element of any other type throws there.
     */
    private ArrayList items;
    private
    SelectItemBase listener;

    public InvoiceAdapter(Context context, ArrayList items, SelectItemBase listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;

    }

    /**
     * Copies the text as plain clip data, then vibrates and shows a confirmation toast; any
     * exception along the way is swallowed, so the remaining steps are skipped without notice.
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
     * Builds five lines: the first label with the price, the second label with the details title
     * and trip count, then the tax description, the translated status and the date. For price
     * 150000, count 3, description X, status paid and date D the lines are label:150000,
     * label:title(3), X, the paid string, D. Any exception, such as a missing tax or trip object,
     * yields an empty string.
     */
    private String buildInvoiceText(InvoiceResponseResult invoice) {
        try {
            return String.format("%s:%s\n%s:%s\n%s", "مبلغ", invoice.getTax().getPrice(), "توضیحات", String.format("%s\n%s\n%s", String.format("%s(%s)", context.getString(R.string.card_title_request_details), invoice.getTrip().getCount()), invoice.getTax().getDescription(), translateStatus(invoice.getStatus())), invoice.getDate());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Matches case-insensitively, so PAID and paid map to the same string, and unrecognized values
     * get the unknown-status string. A null status throws inside the try and is returned as it is,
     * that is null.
     */
    private String translateStatus(String status) {
        try {
            if (status.toLowerCase().contentEquals("waiting")) return context.getString(R.string.order_waiting);
            else if (status.toLowerCase().contentEquals("paid")) return context.getString(R.string.order_paid);
            else if (status.toLowerCase().contentEquals("failed")) return context.getString(R.string.order_failed);
            else return context.getString(R.string.order_unknown);
        } catch (Exception e) {
            return status;
        }
    }

    /**
     * Paid is green and failed is red; waiting, any other value and a null status all end up
     * black.
     */
    private void setStatusColor(AppCompatTextView statusText, String status) {
        try {
            int color;
            if (status.toLowerCase().contentEquals("paid")) {
                color = context.getResources().getColor(R.color.green);
            } else if (status.toLowerCase().contentEquals("failed")) {
                color = context.getResources().getColor(R.color.red_a70606);
            } else if (status.toLowerCase().contentEquals("waiting")) {
                color = context.getResources().getColor(android.R.color.black);
            } else {
                color = context.getResources().getColor(android.R.color.black);
            }
            statusText.setTextColor(color);
        } catch (Exception e) {
            statusText.setTextColor(context.getResources().getColor(android.R.color.black));
        }
    }

    /**
     * Wraps an ACTION_SEND plain-text intent in a chooser with no title; any exception from
     * building or starting it is ignored.
     */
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
     * Copies the elements into a new list so later changes to the caller's list do not reach the
     * adapter. A null argument makes addAll throw, which is caught, leaving an empty list and no
     * redraw request.
     */
    public void setItems(ArrayList items) {
        try {
            this.items = new ArrayList();
            this.items.addAll(items);
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * Each shown field is rewritten on every bind, since holders are reused for other positions.
     */
    public void bindInvoice(final InvoiceAdapter.InvoiceViewHolder holder, int position) {
        InvoiceResponseResult detailsPanel = (InvoiceResponseResult) items.get(position);
        holder.icon.setImageResource(R.drawable.icon_invoice);
        holder.titleText.setText(String.format("%s(%s)", context.getString(R.string.order_invoice), context.getString(R.string.order_invoiceAmount)));
        holder.priceText.setText(detailsPanel.getTax().getPrice());
        holder.dateText.setText(detailsPanel.getDate());
        String description = String.format("%s(%s)", context.getString(R.string.card_title_request_details), detailsPanel.getTrip().getCount());
        holder.countText.setText(String.format("%s", description));
        holder.statusText.setText(String.format("%s", translateStatus(detailsPanel.getStatus())));
        // The color is chosen from the raw status, not the translated text, with the same
        // case-insensitive matching.
        setStatusColor(holder.statusText, detailsPanel.getStatus());
    }

    @NonNull
    @Override
    public InvoiceAdapter.InvoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_tax_pay, parent, false);
        return new InvoiceAdapter.InvoiceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindInvoice((InvoiceViewHolder) holder, position);
    }

    public class InvoiceViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView shareButton;

        public AppCompatImageView copyButton;
        public AppCompatImageView icon;
        public AppCompatTextView priceText;
        public AppCompatTextView titleText;
        public AppCompatTextView dateText;
        public AppCompatTextView countText;
        public AppCompatTextView statusText;
        public AppCompatTextView hiddenText;
        public CardView card;

        public InvoiceViewHolder(View v) {
            super(v);
            copyButton = v.findViewById(R.id.copyButton);
            shareButton = v.findViewById(R.id.shareButton);
            icon = v.findViewById(R.id.icon);
            card = v.findViewById(R.id.card);
            titleText = v.findViewById(R.id.titleText);
            statusText = v.findViewById(R.id.statusText);
            countText = v.findViewById(R.id.descriptionText);
            hiddenText = v.findViewById(R.id.infoText);
            priceText = v.findViewById(R.id.amountText);
            dateText = v.findViewById(R.id.dateText);
            // Nothing in this adapter fills the info text, so it is hidden once when the holder is
            // created.
            hiddenText.setVisibility(View.GONE);
            v.setOnClickListener(this::onItemClick);
            shareButton.setOnClickListener(this::onShareClick);
            copyButton.setOnClickListener(this::onCopyClick);
        }

        private void onItemClick(View view) {
            int position = getAbsoluteAdapterPosition();
            Object item = InvoiceAdapter.this.items.get(position);
            InvoiceAdapter.this.listener.onSelect(item, position);
        }

        /**
         * Share and copy read the item at the holder's adapter position at click time, not at the
         * position it was bound to.
         */
        private void onShareClick(View v) {
            int position = getAbsoluteAdapterPosition();
            Object item = InvoiceAdapter.this.items.get(position);
            String text = InvoiceAdapter.this.buildInvoiceText((InvoiceResponseResult) item);
            InvoiceAdapter.this.shareText(text);
        }

        private void onCopyClick(View v) {
            int position = getAbsoluteAdapterPosition();
            Object item = InvoiceAdapter.this.items.get(position);
            String text = InvoiceAdapter.this.buildInvoiceText((InvoiceResponseResult) item);
            InvoiceAdapter.this.copyToClipboard(text);
        }
    }
}
