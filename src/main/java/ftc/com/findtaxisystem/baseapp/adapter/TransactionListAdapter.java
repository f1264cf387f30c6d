/*
 * Shows user transactions in a RecyclerView with payment id, type, formatted cost, currency and
 * time. Cost rows are coloured by sign. The share and copy icons on each row build a text summary
 * of that row's transaction with getContent, then hand it to a share chooser or to the clipboard.
 * Data can come from a constructor, be appended one item at a time with addItem, or be replaced
 * wholesale with addItems. Each of these edits is followed by a full refresh.
 */
package ftc.com.findtaxisystem.baseapp.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.GetUserTransactionData;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.util.HapticFeedback;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.util.ToastUtil;

import java.util.ArrayList;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.ViewHolderAccounts> {
    /**
     * Backing list. The three-argument constructor shares the caller's list, while addItems swaps
     * in a fresh copy.
     */
    private ArrayList<GetUserTransactionData> items;
    private Context context;
    private SelectItemBase<GetUserTransactionData> onSelectItem;

    public TransactionListAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    public TransactionListAdapter(Context context,SelectItemBase<GetUserTransactionData> onSelectItem) {
        this.items = new ArrayList<>();
        this.context = context;
        this.onSelectItem = onSelectItem;
    }

    public TransactionListAdapter(Context context, ArrayList<GetUserTransactionData> items, SelectItemBase<GetUserTransactionData> onSelectItem) {
        this.items = items;
        this.context = context;
        this.onSelectItem = onSelectItem;
    }

    /**
     * Puts the text on the clipboard under the label "contentWallet", gives haptic feedback and
     * shows a toast. Any failure is ignored silently.
     */
    private void copy(String content) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("contentWallet", content);
            clipboardManager.setPrimaryClip(clip);
            new HapticFeedback(context).perform();
            ToastUtil.showToast(context, context.getString(R.string.selected_copy_to_clipboard));
        } catch (Exception ignored) {
        }
    }

    /**
     * Formats the cost with PriceFormatter into the first template. It then joins three lines:
     * that labelled cost, a labelled type, and the unixtime string.
     */
    private String getContent(GetUserTransactionData userTransactionData) {
        try {
            String amount = "مبلغ:%s";
            String cost = String.format(amount, PriceFormatter.format(userTransactionData.getCost()));
            return String.format("%s\n%s:%s\n%s",cost,"توضیحات",userTransactionData.getType(),userTransactionData.getUnixtime());
        } catch (Exception ignored) {
        }
        // Reached only when formatting throws, so the summary falls back to the type alone.
        return userTransactionData.getType();
    }

    /**
     * Sends the text as text/plain through a chooser with no title. Failures, such as having no
     * activity to start, are ignored.
     */
    private void share(String content) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.setType("text/plain");
            Intent shareIntent = Intent.createChooser(intent, null);
            context.startActivity(shareIntent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public ViewHolderAccounts onCreateViewHolder(ViewGroup parent, int viewType) {
        View row;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated against the parent with attachToRoot false, so the row's layout params apply
        // and RecyclerView attaches it itself.
        row = layoutInflater.inflate(R.layout.item_transaction, parent, false);
        return new ViewHolderAccounts(row);
    }

    public void addItem(GetUserTransactionData getUserTransactionData) {
        // The list can be null only after the three-argument constructor received null. It is
        // created on first append.
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(getUserTransactionData);
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<GetUserTransactionData> items) {
        try {
            // The list is reset before copying. With a null argument, addAll throws after the
            // reset, so the list is left empty and notifyDataSetChanged is not reached.
            this.items = new ArrayList<>();
            this.items.addAll(items);
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ArrayList<GetUserTransactionData> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(ViewHolderAccounts holder, int position) {
         GetUserTransactionData item = items.get(position);
        // Any "-" in the cost string counts as negative. "-2500" gets a red triangle rotated -90°,
        // and "2500" gets a green one rotated 90°. Both branches set image, rotation, tint and
        // text colour because holders are recycled and must overwrite the other branch's values.
        if (item.getCost().contains("-")){
            holder.imgStatus.setImageResource(R.drawable.ic_triangle);
            holder.imgStatus.setRotation(-90.0f);
            holder.imgStatus.setColorFilter(ContextCompat.getColor(context, R.color.md_red_500));
            holder.tvTransactionPrice.setTextColor(context.getResources().getColor(R.color.md_red_500));
        }else {
            holder.imgStatus.setRotation(90.0f);
            holder.imgStatus.setImageResource(R.drawable.ic_triangle);
            holder.imgStatus.setColorFilter(ContextCompat.getColor(context, R.color.md_green_500));
            holder.tvTransactionPrice.setTextColor(context.getResources().getColor(R.color.md_green_500));
        }
        // Two-line title: the transaction-code label and payment id, then the type on the next
        // line.
        holder.tvTransactionTitle.setText(String.format("%s:%s\n%s", context.getString(R.string.code_transaction),item.getPayment_id(),item.getType()));
        holder.tvTransactionPrice.setText(String.format("%s", PriceFormatter.format(item.getCost())));
        holder.tvTransactionPriceType.setText(String.format("%s", item.getCurrency()));
        holder.tvTransactionDate.setText(item.getUnixtime());

    }

    public class ViewHolderAccounts extends RecyclerView.ViewHolder {
        public AppCompatTextView tvTransactionPriceType, tvTransactionDate, tvTransactionPrice, tvTransactionTitle;
        public AppCompatImageView imgStatus, imgShare, imgCopy;


        public ViewHolderAccounts(View itemView) {
            super(itemView);
            imgCopy = itemView.findViewById(R.id.imgCopy);
            imgShare = itemView.findViewById(R.id.imgShare);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            tvTransactionTitle = itemView.findViewById(R.id.tvTransactionTitle);
            tvTransactionPriceType = itemView.findViewById(R.id.tvTransactionPriceType);
            tvTransactionPrice = itemView.findViewById(R.id.tvTransactionPrice);
            tvTransactionDate = itemView.findViewById(R.id.tvTransactionDate);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken when the icon is tapped, so the summary uses the
                    // transaction currently bound to this row.
                    int position = ViewHolderAccounts.this.getAbsoluteAdapterPosition();
                    share(getContent(items.get(position)));
                }
            });
            imgCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ViewHolderAccounts.this.getAbsoluteAdapterPosition();


                    copy(getContent(items.get(position)));

                }
            });
        }
    }
}
