/*
 * Shows the saved delivery addresses loaded from DeliveryAddressStorage in a RecyclerView, with a
 * text filter over name, address and phone. items holds the full loaded list and itemsFiltered
 * holds the list actually shown. The two start as the same object, and the filter swaps
 * itemsFiltered for a new list or back to items. Row taps and delete-button taps go to the two
 * SelectItemBase callbacks, which must be set before rows are created because the view holder
 * checks them only in its constructor. removeItem deletes an entry by id from both lists and
 * redraws.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DeliveryAddress;
import app.delivery.DeliveryAddressStorage;
import ftc.com.findtaxisystem.util.PhoneFormatter;
import ftc.com.findtaxisystem.view.Button360;

import java.util.ArrayList;

public class LastRecentlyDeliveryAddressTravelAdapter
        extends RecyclerView.Adapter<LastRecentlyDeliveryAddressTravelAdapter.ViewHolderAccounts>
        implements Filterable {

    private Context context;
    /**
     * Rows are bound from this list, and adapter positions index into it; it may be the very same
     * object as items.
     */
    private ArrayList<DeliveryAddress> itemsFiltered;
    private ArrayList<DeliveryAddress> items;

    private SelectItemBase<DeliveryAddress> onSelectItem;
    private SelectItemBase<DeliveryAddress> onSelectForDelete;

    /**
     * The address list is read from storage only here; the adapter never reloads it.
     */
    public LastRecentlyDeliveryAddressTravelAdapter(Context context) {

        this.items = new DeliveryAddressStorage(context).loadAddresses();
        this.itemsFiltered = items;
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence keyword) {
                try {
                    String key = keyword.toString();

                    ArrayList<DeliveryAddress> result;
                    if (key.isEmpty()) {
                        result = items;
                    } else {
                        ArrayList<DeliveryAddress> filteredList = new ArrayList<>();
                        for (DeliveryAddress row : items) {

                            if (row.getFullName().toLowerCase().contains(key.toLowerCase())
                                    || row.getAddress().toLowerCase().contains(key.toLowerCase())
                                    || row.getPhone().toLowerCase().contains(key.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }

                        result = filteredList;
                    }

                    // No match: fall back to the full list
                    if (result.isEmpty()) {
                        result = items;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                } catch (Exception e) {
                    // Any exception here, such as a null keyword or a null field reaching
                    // toLowerCase, shows the whole list instead of failing the filter.
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = items;
                    return filterResults;
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    // Runs on the UI thread and replaces the shown list reference, then redraws
                    // every row because the new list can differ in size and order.
                    itemsFiltered = (ArrayList<DeliveryAddress>) results.values;
                    notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return itemsFiltered.size();
    }

    public ArrayList<DeliveryAddress> getItemsFiltered() {
        return itemsFiltered;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderAccounts holder, int position) {
        DeliveryAddress item = itemsFiltered.get(position);

        holder.txtFullName.setText(item.getFullName());
        holder.txtPhone.setText(PhoneFormatter.format(context, item.getPhone()));
        // With address "Main St", pelak "12" and unit "3", the text is the address label, a colon,
        // "Main St", a space, the pelak label followed directly by "12", a space, then the sunit
        // label followed directly by "3".
        holder.txtAddress.setText(
                String.format(
                        "%s:%s %s%s %s%s",
                        context.getString(R.string.address),
                        item.getAddress(),
                        context.getString(R.string.pelak),
                        item.getPelak(),
                        context.getString(R.string.sunit),
                        item.getUnit()
                )
        );

    }

    @NonNull
    @Override
    public ViewHolderAccounts onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_single_last_delivery_address_recently_travel_taxi, parent, false);
        return new ViewHolderAccounts(view);
    }

    public class ViewHolderAccounts extends RecyclerView.ViewHolder {

        public AppCompatTextView txtPhone, txtFullName, txtAddress;
        public AppCompatImageView imgDelete;
        public Button360 btnSelect, btnDelete;

        @SuppressLint({"ResourceAsColor", "ResourceType"})
        public ViewHolderAccounts(View view) {
            super(view);

            txtPhone = view.findViewById(R.id.tvPhone);
            txtFullName = view.findViewById(R.id.tvFullName);
            txtAddress = view.findViewById(R.id.tvAddress);

            // The button found by the btnSelect id is restyled here to act as the delete button.
            btnDelete = view.findViewById(R.id.btnSelect);
            btnDelete.setText(R.string.delete);
            btnDelete.setBackgroundColor(android.R.color.black);
            btnDelete.setTextColor(android.R.color.white);
            // Listeners are attached only if the callbacks were already set when this holder was
            // built; setting them later leaves existing holders without listeners.
            if (onSelectItem != null){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // The position is read at click time so it matches the current
                            // filtered list; a missing position or a failing callback throws, and
                            // the exception is swallowed.
                            int position = getAbsoluteAdapterPosition();
                            onSelectItem.onSelect(itemsFiltered.get(position), position);
                        }catch (Exception ignored){}
                    }
                });
            }

            if (onSelectForDelete != null){
                btnDelete.setVisibility(View.VISIBLE);
                btnDelete.setCallBack(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            int position = getAbsoluteAdapterPosition();
                            onSelectForDelete.onSelect(itemsFiltered.get(position), position);
                        }catch (Exception ignored){}
                    }
                });
            }else {
                btnDelete.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Removes the first entry whose id equals the given id from items, then from itemsFiltered.
     * Each loop breaks right after remove, so the for-each iterator is never advanced over a
     * modified list. When both fields hold the same list, the first removal already updates the
     * shown rows.
     */
    public void removeItem(String id) {
        try {
            int index = 0;
            for (DeliveryAddress item : items) {
                if (item.getId().contentEquals(id)) {
                    items.remove(index);
                    break;
                }
                index++;
            }

            index = 0;
            for (DeliveryAddress item : itemsFiltered) {
                if (item.getId().contentEquals(id)) {
                    itemsFiltered.remove(index);
                    break;
                }
                index++;
            }

            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    public void setOnSelectForDelete(SelectItemBase<DeliveryAddress> onSelectForDelete) {
        this.onSelectForDelete = onSelectForDelete;
    }

    public void setOnSelectItem(SelectItemBase<DeliveryAddress> onSelectItem) {
        this.onSelectItem = onSelectItem;
    }
}
