/*
 * Lists favorite or history addresses in a RecyclerView, holding them in one list that the add
 * methods clear and refill. Each add method sets mode flags that onBindViewHolder reads. Delete
 * mode shows a delete icon that forwards to the delete listener, history mode shows only the
 * leading icon, and new mode shows a close icon that calls onAddItem. Tapping a row calls
 * onSelectItem with the item and its position at tap time. Delete mode is checked first and no
 * shown method clears its flag, so once set it outlasts later addItemsHistory or addItemsNew
 * calls.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseFavoritePlace;
import ftc.com.findtaxisystem.baseapp.model.GetFavoritePlaceResult;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.baseapp.model.SelectItemListener;

import java.util.ArrayList;

public class AddressServiceAdapter extends RecyclerView.Adapter<AddressServiceAdapter.ViewHolderAccounts> {

    private ArrayList<BaseFavoritePlace> items;
    private Context context;
    private SelectItemListener<BaseFavoritePlace> onSelectItem;
    /**
     * True after the history loaders and false after addItemsNew; it is consulted only when delete
     * mode is off.
     */
    private boolean hasHistoryItem;
    private boolean hasHistoryWithDelete = false;
    /**
     * Called from the delete icon in delete mode; it must be set before such a tap because it is
     * called without a null check.
     */
    private SelectItemBase<BaseFavoritePlace> baseFavoritePlaceSelectItemBaseForDelete;

    public AddressServiceAdapter(Context context, SelectItemListener<BaseFavoritePlace> onSelectItem) {
        this.items = new ArrayList<>();
        this.context = context;
        this.onSelectItem = onSelectItem;

    }

    public AddressServiceAdapter(Context context, ArrayList<BaseFavoritePlace> items, SelectItemListener<BaseFavoritePlace> onSelectItem) {
        // Keeps a reference to the caller's own list, so the add methods and removeItem change
        // that same list.
        this.items = items;
        this.context = context;
        this.onSelectItem = onSelectItem;

    }


    /**
     * Shows a confirmation dialog that cannot be cancelled by touching outside it. OK removes the
     * row at the position captured when the dialog was built, and the other button only closes the
     * dialog.
     */
    private void showAlertForDeleteAddress(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(this.context.getString(R.string.text_title_delete_history))
                .setCancelable(false)
                .setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        removeItem(position);

                    }
                })
                .setNegativeButton(R.string.label_more_later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();


        final TextView message = alert.findViewById(android.R.id.message);
    }

    public void addItemsHistory(ArrayList<BaseFavoritePlace> items) {
        try {

            hasHistoryItem = true;
            // Clearing before adding means that passing the adapter's own list (from getItems)
            // ends with an empty list. A null argument throws after the clear; the exception is
            // swallowed, so the emptied list is never notified.
            this.items.clear();

            this.items.addAll(items);

            notifyDataSetChanged();
        } catch (Exception ex) {

        }
    }


    public void addItemsHistoryWithDelete(ArrayList<BaseFavoritePlace> items) {
        try {

            hasHistoryItem = true;
            hasHistoryWithDelete = true;
            this.items.clear();

            this.items.addAll(items);

            notifyDataSetChanged();
        } catch (Exception ex) {

        }
    }

    /**
     * Wraps each GetFavoritePlaceResult in a new BaseFavoritePlace before storing it; otherwise it
     * behaves like addItemsHistoryWithDelete.
     */
    public void addItemsHistoryWithDelete2(ArrayList<GetFavoritePlaceResult> items) {
        try {

            hasHistoryItem = true;
            hasHistoryWithDelete = true;
            this.items.clear();

            for (int i = 0; i < items.size(); i++) {
                BaseFavoritePlace baseFavoritePlace = new BaseFavoritePlace(items.get(i));
                this.items.add(baseFavoritePlace);
            }

            notifyDataSetChanged();
        } catch (Exception ex) {

        }
    }


    public void addItemsNew(ArrayList<BaseFavoritePlace> items) {
        try {
            hasHistoryItem = false;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        } catch (Exception ex) {

        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public ArrayList<BaseFavoritePlace> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(ViewHolderAccounts holder, final int position) {

        // The branch order matters: delete mode wins over history mode, and new mode is the
        // fallback. The click listeners capture the position at bind time, and removeItem triggers
        // a full rebind that refreshes them.
        if (hasHistoryWithDelete) {
            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.imgMore.setVisibility(View.VISIBLE);
            holder.imgMore.setImageResource(R.drawable.ic_delete);
            holder.imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    baseFavoritePlaceSelectItemBaseForDelete.onSelect(items.get(position), position);
                }
            });
        } else if (hasHistoryItem) {
            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.imgMore.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the row.
            holder.imgIcon.setVisibility(View.INVISIBLE);
            holder.imgMore.setVisibility(View.VISIBLE);
            holder.imgMore.setImageResource(R.drawable.ic_close);
            holder.imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectItem.onAddItem(items.get(position), position);
                }
            });

        }

        final BaseFavoritePlace item = items.get(position);
        // A null or empty description shows the placeholder string instead.
        final String desc = item.getDesc() == null || item.getDesc().length() == 0 ? context.getString(R.string.info_address_not_field) : item.getDesc();
        holder.tvTitle.setText(item.getName());
        holder.tvDesc.setText(desc);
    }


    @Override
    public AddressServiceAdapter.ViewHolderAccounts onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_address, viewGroup, false);
        return new ViewHolderAccounts(v);

    }

    public class ViewHolderAccounts extends RecyclerView.ViewHolder {

        public AppCompatImageView imgIcon;
        public AppCompatImageView imgMore;
        public TextView tvTitle;
        public TextView tvDesc;

        public ViewHolderAccounts(View itemView) {
            super(itemView);


            imgIcon = itemView.findViewById(R.id.imgIcon);
            imgMore = itemView.findViewById(R.id.imgMore);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvDesc.setVisibility(View.VISIBLE);


            tvTitle.setSelected(true);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the row is tapped, not when it is bound, so it
                    // follows later inserts or removals.
                    int position = getAbsoluteAdapterPosition();
                    onSelectItem.onSelectItem(items.get(position), position);
                }
            });
        }

    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list. After the range notice,
     * notifyDataSetChanged rebinds every row so that the positions captured in bind-time listeners
     * match the shifted list.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRangeRemoved(position, 1);
        notifyDataSetChanged();


    }

    public void setBaseFavoritePlaceSelectItemBaseForDelete(SelectItemBase<BaseFavoritePlace> baseFavoritePlaceSelectItemBaseForDelete) {
        this.baseFavoritePlaceSelectItemBaseForDelete = baseFavoritePlaceSelectItemBaseForDelete;
    }
}
