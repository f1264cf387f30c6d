/*
 * Binds a list of DomesticFlight to RecyclerView rows and reports a tapped row to the
 * SelectItemBase listener with the flight and its position. The list is the caller's own
 * ArrayList, held by reference. addItems and the two sort methods change it in place and then
 * notify the view, and binding reads each row from it by position. Prices are strings: the row
 * formats them through PriceFormatter, and sortByMoney parses them as longs.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticFlight;
import app.helpers.ImageLoader;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.util.time.TimeParser;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Flights of a direct-booking search: times, airline, flight number, cabin type, seats left and
 * price. A tap hands the flight to the listener.
 */
public class NewDomesticListAdapter extends RecyclerView.Adapter<NewDomesticListAdapter.MyViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied, so the caller and this adapter see the same changes.
     */
    private final ArrayList<DomesticFlight> listItem;
    private final SelectItemBase<DomesticFlight> selectItemFlightDomestic;

    public NewDomesticListAdapter(Context context, ArrayList<DomesticFlight> listItem, SelectItemBase<DomesticFlight> selectItemFlightDomestic) {
        this.context = context;
        this.listItem = listItem;
        this.selectItemFlightDomestic = selectItemFlightDomestic;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtPrice, txtTimeLanding, txtTimeTakeOff, txtAirLine, txtDetails2, txtFromPlace, txtToPlace;
        ImageView imgLogoAirLine;

        public MyViewHolder(View view) {
            super(view);
            txtPrice = view.findViewById(R.id.txtPrice);
            txtTimeLanding = view.findViewById(R.id.txtTimeLanding);
            txtTimeTakeOff = view.findViewById(R.id.txtTimeTakeOff);
            txtAirLine = view.findViewById(R.id.txtAirLine);
            txtDetails2 = view.findViewById(R.id.txtDetails2);
            imgLogoAirLine = view.findViewById(R.id.imgLogoAirLine);
            txtFromPlace = view.findViewById(R.id.txtFromPlace);
            txtToPlace = view.findViewById(R.id.txtToPlace);
            // The index is read when the row is tapped, not when it is bound, so the listener gets
            // the flight at the row's current position after sorting or insertion.
            view.setOnClickListener(v -> {
                int index = getAbsoluteAdapterPosition();
                selectItemFlightDomestic.onSelect(listItem.get(index), index);
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_flight_new_domestic_customer, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DomesticFlight flight = listItem.get(position);
        ImageLoader.load(context, flight.getImg(), holder.imgLogoAirLine, R.drawable.no_photo);
        holder.txtTimeTakeOff.setText(flight.getDeprature());
        // A null or empty arrival time shows the placeholder "--:--" instead of a blank.
        holder.txtTimeLanding.setText(flight.getArrival() == null || flight.getArrival().isEmpty() ? "--:--" : flight.getArrival());
        holder.txtPrice.setText(PriceFormatter.formatMoney(flight.getTotalprice()));
        holder.txtAirLine.setText(flight.getNameflight_p());
        // Two lines: the flight number, then the cabin type, the capacity label and the seats
        // left, each separated by a space.
        holder.txtDetails2.setText(String.format("%s\n%s %s %s", flight.getFlighnumber(), flight.getType_p(),
                context.getString(R.string.capacity_flight), flight.getCapacity()));
        holder.txtFromPlace.setText(flight.getFrom_p());
        holder.txtToPlace.setText(flight.getTo_p());
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public void addItems(ArrayList<DomesticFlight> items) {
        // The inserted range starts at the old size. With 10 rows and 5 new items it reports
        // positions 10 to 14, so the existing rows are not rebound.
        int start = listItem.size();
        listItem.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /** Earliest departure first. */
    public void sortByTime() {
        try {
            // Departure times are compared as the longs TimeParser.parseTime returns. If any parse
            // throws, the catch swallows it and notifyDataSetChanged is not reached.
            Collections.sort(listItem, (a, b) -> Long.compare(TimeParser.parseTime(a.getDeprature()), TimeParser.parseTime(b.getDeprature())));
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /** Cheapest first. */
    public void sortByMoney() {
        try {
            // Totalprice must be a plain integer string: "1200000" sorts before "1500000". A value
            // such as "1,200,000" throws NumberFormatException, which the catch swallows without
            // notifying.
            Collections.sort(listItem, (a, b) -> Long.compare(Long.parseLong(a.getTotalprice()), Long.parseLong(b.getTotalprice())));
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }
}
