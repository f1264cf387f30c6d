/*
 * Shows service-type names as radio buttons, with only one checked at a time. lastSelectedPosition
 * alone decides the checked state: each bind compares the row's position to it. A tap updates it,
 * redraws every row and then reports the chosen name and position to the callback.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;

import java.util.ArrayList;

public class LastRecentlyTravelTaxiServiceTypeAdapter extends RecyclerView.Adapter<LastRecentlyTravelTaxiServiceTypeAdapter.ViewHolderAccounts> {

    private ArrayList<String> itemsFiltered;
    private ArrayList<String> items;

    private SelectItemBase<String> onSelectItem;

    /**
     * Starts at 0, so the first row shows as checked before any tap; addItems does not reset it
     * when the names change.
     */
    private int lastSelectedPosition = 0;

    public LastRecentlyTravelTaxiServiceTypeAdapter(ArrayList<String> items, SelectItemBase<String> onSelectItem) {
        this.items = items;
        this.onSelectItem = onSelectItem;
    }

    /**
     * Replaces the names with a copy of the argument, or with an empty list if copying throws; the
     * finally block redraws in both cases.
     */
    public void addItems(ArrayList<String> items){
        try{
            this.items = new ArrayList<>();
            this.items.addAll(items);

        }catch (Exception e){
            this.items = new ArrayList<>();
        }
        finally {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ArrayList<String> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderAccounts holder, int position) {
        String item = items.get(position);

        holder.rbItem.setText(item);
        holder.rbItem.setChecked(lastSelectedPosition == position);

    }

    @NonNull
    @Override
    public ViewHolderAccounts onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_single_last_recently_travel_taxi_service_type, parent, false);
        return new ViewHolderAccounts(view);
    }

    public class ViewHolderAccounts extends RecyclerView.ViewHolder {

        public AppCompatRadioButton rbItem;

        public ViewHolderAccounts(View view) {
            super(view);

            rbItem = view.findViewById(R.id.rbItem);
            rbItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Redrawing all rows clears the radio that was checked before, because
                        // each bind checks only the row at lastSelectedPosition.
                        lastSelectedPosition = getAbsoluteAdapterPosition();
                        notifyDataSetChanged();

                        onSelectItem.onSelect(
                                items.get(lastSelectedPosition),
                                lastSelectedPosition
                        );

                    } catch (Exception ignored) {
                    }
                }
            });

        }
    }
}
