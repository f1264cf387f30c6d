/*
 * Lists past taxi trips and narrows them by service name. allItems is the unfiltered list the
 * filter reads and items the one on screen. The constructor points both at the caller's list,
 * while setItems fills two separate copies. Each row shows the trip's driver, vehicle, plate,
 * price, status and date. A tap on the card dials the driver's cellphone through PhoneDialer, and
 * a tap on the row sends the trip to the listener.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import app.helpers.ImageLoader;
import app.helpers.PhoneDialer;
import app.helpers.PriceFormatter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.LastRecentlyTravelTaxi;

import java.util.ArrayList;

public class RecentTaxiAdapter extends RecyclerView.Adapter<RecentTaxiAdapter.RecentTaxiViewHolder> implements Filterable {
    private final Context context;
    private ArrayList items;
    private ArrayList allItems;

    private final SelectItemBase listener;

    public RecentTaxiAdapter(Context context, ArrayList items, SelectItemBase listener) {
        this.items = items;
        // Same object as items until a filter result or setItems replaces one of them.
        this.allItems = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Builds two independent copies so a filter can replace items without touching allItems. A
     * null argument makes addAll throw and leaves both lists empty; finally notifies either way.
     */
    public void setItems(ArrayList items) {
        try {
            this.items = new ArrayList();
            this.items.addAll(items);

            this.allItems = new ArrayList();
            this.allItems.addAll(items);
        } catch (Exception e) {
            this.items = new ArrayList();
            this.allItems = new ArrayList();
        } finally {
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecentTaxiViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Casts each entry, so every element must be a LastRecentlyTravelTaxi or binding throws.
     */
    public void bindItem(RecentTaxiViewHolder holder, int position) {
        LastRecentlyTravelTaxi item = (LastRecentlyTravelTaxi) items.get(position);

        ImageLoader.loadGlideImageFit(context, item.getLogo(), holder.logoView, R.drawable.ic_taxi_24);
        holder.plateNumberView.setText(item.getPlate_number());
        holder.iranNumberView.setText(item.getIran_number());
        holder.driverNameView.setText(item.getDriver_name());
        holder.driverVehicleView.setText(item.getDriver_vehicle());
        holder.priceView.setText(String.format("%s", PriceFormatter.format(item.getPrice())));
        holder.statusView.setText(item.getStatus_name());
        holder.serviceFaView.setText(String.format("%s", item.getServiceFa()));
        // Date and time go on two lines: date D and time T give "D\nT".
        holder.dateTimeView.setText(String.format("%s\n%s", item.getDate(), item.getTime()));

        // A new listener is set on every bind and captures this bind's position; each notify in
        // this adapter rebinds rows, which replaces it with one for the new position.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from the lookup or the dialer is swallowed, so the tap does
                    // nothing.
                    PhoneDialer.dialNumber(context, ((LastRecentlyTravelTaxi) items.get(position)).getDriver_cellphone());
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    public RecentTaxiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_track_taxi, parent, false);
        return new RecentTaxiViewHolder(view);
    }

    public class RecentTaxiViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView plateNumberView, iranNumberView, serviceFaView, driverNameView, driverVehicleView, statusView, priceView, dateTimeView;
        public CardView cardView;
        public AppCompatImageView logoView;

        public RecentTaxiViewHolder(View itemView) {
            super(itemView);
            plateNumberView = itemView.findViewById(R.id.tv_value_plate_number);
            iranNumberView = itemView.findViewById(R.id.tv_value_iran_number);
            serviceFaView = itemView.findViewById(R.id.tv_value_service);
            logoView = itemView.findViewById(R.id.iv_taxi_logo);

            driverNameView = itemView.findViewById(R.id.tv_driver_name);
            driverVehicleView = itemView.findViewById(R.id.tv_value_driver_vehicle);
            statusView = itemView.findViewById(R.id.tv_status);
            priceView = itemView.findViewById(R.id.tv_value_price);
            dateTimeView = itemView.findViewById(R.id.tv_value_date_time);

            cardView = itemView.findViewById(R.id.card_view);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Position read at click time; -1 for an unbound row makes items.get
                        // throw, and the empty catch drops the click.
                        int position = getAbsoluteAdapterPosition();
                        listener.onSelect((LastRecentlyTravelTaxi) items.get(position), position);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                try {
                    // A null constraint throws here and the catch returns FilterResults with null
                    // values, which publishResults ignores.
                    String query = constraint.toString();
                    ArrayList source = allItems;
                    ArrayList filtered;

                    if (query.isEmpty()) {
                        // An empty query publishes allItems itself, so items and allItems become
                        // the same object again.
                        filtered = source;
                    } else {
                        filtered = new ArrayList();
                        ArrayList<LastRecentlyTravelTaxi> list = source;

                        for (LastRecentlyTravelTaxi item : list) {
                            // Only getServiceFa is searched, as a case-insensitive substring:
                            // query "ECO" keeps a trip whose service is "Eco Plus". A null service
                            // name throws, and the list stays unchanged.
                            if (item.getServiceFa().toLowerCase().contains(query.toLowerCase())) {
                                filtered.add(item);
                            }
                        }
                    }

                    // No match shows the full list again
                    if (filtered.isEmpty()) {
                        filtered = source;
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
                    // Unchecked cast; performFiltering only stores a list built from allItems
                    // here.
                    items = (ArrayList<LastRecentlyTravelTaxi>) results.values;
                    notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        };
    }
}
