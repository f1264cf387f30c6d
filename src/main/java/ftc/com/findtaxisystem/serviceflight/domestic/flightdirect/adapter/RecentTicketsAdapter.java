/*
 * Binds the user's past flight tickets to RecyclerView rows and sends each row's three buttons
 * (ticket PDF, refund, share) to listeners that are set separately. Each button reads its listener
 * field only when tapped, through the holder's notify, so listeners may be set before or after
 * rows exist. A listener that is still unset makes its button do nothing. setItems swaps the whole
 * list and redraws every row.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.RecentlyFlightResponseData;
import app.helpers.PriceFormatter;

import java.util.ArrayList;

/**
 * The user's bought flight tickets: route, airline and number, date and time, price and status,
 * with the ticket PDF, refund and share actions of each row.
 */
public class RecentTicketsAdapter extends RecyclerView.Adapter<RecentTicketsAdapter.MyViewHolder> {

    private final Context context;
    /**
     * Not final, because setItems replaces it. Click handlers read this field when tapped, so they
     * always index the current list.
     */
    private ArrayList<RecentlyFlightResponseData> listItem;
    private SelectItemBase<RecentlyFlightResponseData> onPdfClickListener;
    private SelectItemBase<RecentlyFlightResponseData> onRefundClickListener;
    private SelectItemBase<RecentlyFlightResponseData> onShareClickListener;

    /**
     * All three listeners start as null; a tap before the matching setter runs is dropped.
     */
    public RecentTicketsAdapter(Context context, ArrayList<RecentlyFlightResponseData> listItem) {
        this.context = context;
        this.listItem = listItem;
    }

    public void setOnPdfClickListener(SelectItemBase<RecentlyFlightResponseData> listener) {
        this.onPdfClickListener = listener;
    }

    public void setOnRefundClickListener(SelectItemBase<RecentlyFlightResponseData> listener) {
        this.onRefundClickListener = listener;
    }

    public void setOnShareClickListener(SelectItemBase<RecentlyFlightResponseData> listener) {
        this.onShareClickListener = listener;
    }

    public void setItems(ArrayList<RecentlyFlightResponseData> items) {
        this.listItem = items;
        // Full redraw, because the new list may differ from the old one anywhere.
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txtRoute, txtAirline, txtDateTime, txtPrice, txtStatus;

        public MyViewHolder(View view) {
            super(view);
            txtRoute = view.findViewById(R.id.txtRoute);
            txtAirline = view.findViewById(R.id.txtAirline);
            txtDateTime = view.findViewById(R.id.txtDateTime);
            txtPrice = view.findViewById(R.id.txtPrice);
            txtStatus = view.findViewById(R.id.txtStatus);
            // Each lambda passes the field's value at tap time, so a listener set after the row
            // was created still takes effect.
            view.findViewById(R.id.btnTicketPdf).setOnClickListener(v -> notify(onPdfClickListener));
            view.findViewById(R.id.btnRefund).setOnClickListener(v -> notify(onRefundClickListener));
            view.findViewById(R.id.btnShare).setOnClickListener(v -> notify(onShareClickListener));
        }

        /**
         * Drops the click when no listener is set or when RecyclerView reports NO_POSITION for a
         * holder it cannot map to an item.
         */
        private void notify(SelectItemBase<RecentlyFlightResponseData> listener) {
            int position = getAbsoluteAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onSelect(listItem.get(position), position);
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recent_ticket_flight, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RecentlyFlightResponseData item = listItem.get(position);
        // Route shows as "from - to"; for example, THR and MHD give "THR - MHD".
        holder.txtRoute.setText(String.format("%s - %s", item.getFrom(), item.getTo()));
        holder.txtAirline.setText(String.format("%s %s", item.getAirline(), item.getNumber()));
        holder.txtDateTime.setText(String.format("%s %s", item.getDate(), item.getTime()));
        // The price goes through PriceFormatter.format and is followed by the currency label from
        // the string resources.
        holder.txtPrice.setText(String.format("%s %s", PriceFormatter.format(item.getPrice()), context.getString(R.string.tomanCompleted)));
        holder.txtStatus.setText(item.getStatus());
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }
}
