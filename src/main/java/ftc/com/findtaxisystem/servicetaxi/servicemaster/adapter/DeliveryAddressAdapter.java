/*
 * Shows saved delivery addresses in a RecyclerView and narrows them with a text filter. The list
 * is read from DeliveryAddressStorage once, in the constructor. items is the list on screen and
 * allItems the unfiltered one, and both start as the same list object. The filter builds its
 * result from allItems and publishResults swaps it into items, while removeById takes an entry out
 * of both. Row and delete clicks pass the tapped address and its position to the SelectItemBase
 * listeners, which must be set before rows are created because each view holder reads them only
 * once.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import app.delivery.DeliveryAddressStorage;
import app.helpers.TextUnderlineHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DeliveryAddress;
import ftc.com.findtaxisystem.view.Button360;

import java.util.ArrayList;

public class DeliveryAddressAdapter extends RecyclerView.Adapter<DeliveryAddressAdapter.DeliveryAddressViewHolder> implements Filterable {
    private ArrayList<DeliveryAddress> items;
    /**
     * Unfiltered source for the filter; the reference never changes, so removeById edits the same
     * list the filter reads.
     */
    private final ArrayList<DeliveryAddress> allItems;

    private final Context context;
    private SelectItemBase itemListener;
    private SelectItemBase deleteListener;

    public DeliveryAddressAdapter(Context context) {
        DeliveryAddressStorage storage = new DeliveryAddressStorage(context);

        items = storage.loadAddresses();
        // Shares the list instead of copying it: until a filter result replaces items, a change to
        // one shows in the other.
        allItems = items;
        this.context = context;
    }

    /**
     * Reaches only view holders created after this call, since the holder constructor decides once
     * whether to attach the row click.
     */
    public void setItemListener(SelectItemBase itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Also decides, at holder creation, whether the select button is shown; holders made earlier
     * keep their hidden button and get no callback.
     */
    public void setDeleteListener(SelectItemBase deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DeliveryAddressViewHolder holder, int position) {
        bindAddress(holder, position);
    }

    /**
     * Reads from items, not allItems, so positions follow the current filter. The address line
     * joins the three string resources with the values: address X, pelak 12 and unit 3 give
     * "<address title>:X <pelak title>12 <unit title>3".
     */
    public void bindAddress(DeliveryAddressViewHolder holder, int position) {
        DeliveryAddress item = items.get(position);
        holder.fullNameView.setText(item.getFullName());
        holder.phoneView.setText(TextUnderlineHelper.underlineText(this.context, item.getPhone()));
        holder.addressView.setText(String.format("%s:%s %s%s %s%s", context.getString(R.string.delivery_address_address_title), item.getAddress(), context.getString(R.string.delivery_address_pelak_title), item.getPelak(), context.getString(R.string.delivery_address_unit_title), item.getUnit()));
    }

    @Override
    public DeliveryAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_address, parent, false);
        return new DeliveryAddressViewHolder(view);
    }

    public class DeliveryAddressViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView fullNameView;
        public AppCompatTextView addressView;
        public AppCompatTextView phoneView;
        public Button360 selectButton;

        public DeliveryAddressViewHolder(View itemView) {
            super(itemView);
            phoneView = itemView.findViewById(R.id.textViewPhone);
            fullNameView = itemView.findViewById(R.id.textViewFullName);
            addressView = itemView.findViewById(R.id.textViewAddress);
            selectButton = itemView.findViewById(R.id.select_button);
            selectButton.setText(R.string.dialog_delivery_address_select);
            selectButton.setBackgroundColor(android.R.color.black);
            selectButton.setTextColor(android.R.color.white);

            // Without an item listener the row gets no click handler, and setting one later does
            // not reach existing holders.
            if (itemListener != null)
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The position is read at click time so it matches the current items
                            // list; for an unbound row it is NO_POSITION (-1), items.get throws
                            // and the empty catch drops the click.
                            int position = getAbsoluteAdapterPosition();
                            itemListener.onSelect(items.get(position), position);
                        } catch (Exception e) {
                        }
                    }
                });

            // The button serves as the delete action: shown with a callback only when a delete
            // listener exists, otherwise GONE so it takes no space.
            if (deleteListener != null) {
                selectButton.setVisibility(View.VISIBLE);
                selectButton.setCallBack(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int position = getAbsoluteAdapterPosition();
                            deleteListener.onSelect(items.get(position), position);
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                selectButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                try {
                    // A null constraint throws here; the catch returns FilterResults with null
                    // values, which publishResults ignores, so the list stays as it was.
                    String query = constraint.toString();

                    ArrayList<DeliveryAddress> filtered;
                    // An empty query returns allItems itself, not a copy, so after publishing
                    // items and allItems are one list again.
                    if (query.isEmpty()) {
                        filtered = allItems;
                    } else {
                        filtered = new ArrayList<>();

                        for (DeliveryAddress item : allItems) {
                            // Case-insensitive substring match on full name, address or phone;
                            // query "main" keeps an entry whose address is "Main St 4". A null
                            // field throws and the whole pass ends in the catch.
                            if (item.getFullName().toLowerCase().contains(query.toLowerCase())
                                    || item.getAddress().toLowerCase().contains(query.toLowerCase())
                                    || item.getPhone().toLowerCase().contains(query.toLowerCase())) {
                                filtered.add(item);
                            }
                        }
                    }

                    // No match shows the full list again
                    if (filtered.isEmpty()) {
                        filtered = allItems;
                    }

                    FilterResults results = new FilterResults();
                    results.values = filtered;

                    return results;
                } catch (Exception e) {
                }
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    if (results.values == null) return;
                    // Unchecked cast; performFiltering only stores an ArrayList of addresses in
                    // values.
                    items = (ArrayList<DeliveryAddress>) results.values;
                    notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Deletes the first entry whose id equals addrId from allItems, then from items. Each loop
     * stops right after its remove, so the for-each iterator is never advanced over the changed
     * list. While both fields point to one list, the first removal already shows in items. A null
     * id on an entry or a null addrId throws, and the catch skips notifyDataSetChanged.
     */
    public void removeById(String addrId) {
        try {
            int index = 0;
            for (DeliveryAddress item : allItems) {
                if (item.getId().contentEquals(addrId)) {
                    allItems.remove(index);
                    break;
                }
                index++;
            }

            index = 0;
            for (DeliveryAddress item : items) {
                if (item.getId().contentEquals(addrId)) {
                    items.remove(index);
                    break;
                }
                index++;
            }

            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }
}
