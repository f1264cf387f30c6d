/*
 * Lists past taxi trips in a RecyclerView with a filter on the service name. The full list and the
 * shown list start as the list passed in. addItems replaces both with separate copies, while the
 * filter replaces only the shown list. Each row shows driver, vehicle, price, status, service and
 * date, has a call card that dials the driver, and reports a tap on the row to the callback given
 * to the constructor.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.LastRecentlyTravelTaxi;
import ftc.com.findtaxisystem.util.DialerUtil;
import app.helpers.ImageLoader;
import app.helpers.PriceFormatter;

import java.util.ArrayList;

public class LastRecentlyTravelTaxiAdapter extends RecyclerView.Adapter<LastRecentlyTravelTaxiAdapter.ViewHolderAccounts> implements Filterable {

    private Context context;
    /**
     * Rows are bound from this list; getItemsFiltered returns this same object, so callers see
     * exactly what is displayed.
     */
    private ArrayList<LastRecentlyTravelTaxi> itemsFiltered;
    private ArrayList<LastRecentlyTravelTaxi> items;
    private SelectItemBase<LastRecentlyTravelTaxi> onSelectItem;

    public LastRecentlyTravelTaxiAdapter(Context context, ArrayList<LastRecentlyTravelTaxi> items, SelectItemBase<LastRecentlyTravelTaxi> onSelectItem) {
        this.items = items;
        this.itemsFiltered = items;
        this.context = context;
        this.onSelectItem = onSelectItem;
    }

    /**
     * Copies the new trips into two distinct lists, so later filtering never touches the caller's
     * list. A null argument makes addAll throw and leaves both lists empty, and the finally block
     * redraws in either case.
     */
    public void addItems(ArrayList<LastRecentlyTravelTaxi> items){
        try{
            itemsFiltered = new ArrayList<>();
            itemsFiltered.addAll(items);

            this.items = new ArrayList<>();
            this.items.addAll(items);

        }catch (Exception e){
            itemsFiltered = new ArrayList<>();
            this.items = new ArrayList<>();
        }
        finally {
            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence keyword) {
                try {
                    String key = keyword.toString();
                    ArrayList<LastRecentlyTravelTaxi> result;

                    if (key.isEmpty()) {
                        result = items;
                    } else {
                        ArrayList<LastRecentlyTravelTaxi> filteredList = new ArrayList<>();
                        for (LastRecentlyTravelTaxi row : items) {

                            if (row.getServiceFa().toLowerCase().contains(key.toLowerCase())) {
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
                    // Unlike the address adapter, a failure here returns results with null values,
                    // and publishResults returns early on null, so the rows already shown stay
                    // unchanged.
                    return new FilterResults();
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    if (results.values == null) return;
                    itemsFiltered = (ArrayList<LastRecentlyTravelTaxi>) results.values;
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

    public ArrayList<LastRecentlyTravelTaxi> getItemsFiltered() {
        return itemsFiltered;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderAccounts holder, int k) {
        LastRecentlyTravelTaxi item = itemsFiltered.get(k);

        // R.mipmap.ic_service_placeholder is passed as the fallback image for the trip logo.
        ImageLoader.load(context, item.getLogo(), holder.imgService, R.mipmap.ic_service_placeholder);

        holder.txtCarPlaque.setText(item.getPlate_number());
        holder.txtCarPlaqueIranCode.setText(item.getIran_number());
        holder.txtDriverName.setText(item.getDriver_name());
        holder.txtCarType.setText(item.getDriver_vehicle());

        String paymentPrice = PriceFormatter.format(item.getPrice());
        holder.txtPaymentPrice.setText(String.format( "%s", paymentPrice));
        holder.txtStatus.setText(item.getStatus_name());
        holder.txtServiceType.setText(String.format("%s", item.getServiceFa()));
        // Date and time are joined with a newline so they show on two lines.
        holder.txtDateTime.setText(String.format("%s\n%s", item.getDate(), item.getTime()));

        // The listener is replaced on every bind and looks up the trip by the index k given to
        // this bind, not by the holder's current position; any failure while dialing is ignored.
        holder.cvCallDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DialerUtil.call(context, itemsFiltered.get(k).getDriver_cellphone());
                } catch (Exception ignored) {
                }
            }
        });

    }

    @NonNull
    @Override
    public ViewHolderAccounts onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_single_last_recently_travel_taxi, parent, false);
        return new ViewHolderAccounts(view);
    }

    public class ViewHolderAccounts extends RecyclerView.ViewHolder {

        public AppCompatTextView txtCarPlaque, txtCarPlaqueIranCode, txtServiceType,
                txtDriverName, txtCarType, txtStatus, txtPaymentPrice, txtDateTime, txtDetail;
        public AppCompatImageView imgService;
        public CardView cvCallDriver;

        public ViewHolderAccounts(View view) {
            super(view);

            txtCarPlaque = view.findViewById(R.id.tvCarPlaque);
            txtCarPlaqueIranCode = view.findViewById(R.id.tvCarPlaqueIranCode);
            txtServiceType = view.findViewById(R.id.tvServiceType);
            imgService = view.findViewById(R.id.ivService);
            txtDriverName = view.findViewById(R.id.tvDriverName);
            txtCarType = view.findViewById(R.id.tvCarType);
            txtStatus = view.findViewById(R.id.tvRequestStatusName);
            txtPaymentPrice = view.findViewById(R.id.tvPrice);
            txtDateTime = view.findViewById(R.id.tvDateTime);
            cvCallDriver = view.findViewById(R.id.cvCall);

            // A row tap passes the trip at the holder's current position in the shown list. A null
            // constructor callback or a missing position throws, and the exception is ignored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        int position = getAbsoluteAdapterPosition();
                        onSelectItem.onSelect(itemsFiltered.get(position), position);
                    }catch (Exception ignored){}
                }
            });
        }
    }
}
