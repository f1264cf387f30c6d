/*
 * Shows bus search results in a RecyclerView using two lists: listItem holds the rows on screen,
 * and listItemTemp keeps every result added through addItems. Sorting and clearList change only
 * the visible list, so resetFilter can rebuild it from the backup in arrival order. Each bound row
 * shows the departure time, company, bus type and the cities passed to setCity. Its price is
 * reduced by the commission read from the BusWarehouse config in the constructor. Taps pass the
 * tapped item and its position to the SelectItemBase callback.
 */
package ftc.com.findtaxisystem.servicebus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicebus.database.BusWarehouse;
import ftc.com.findtaxisystem.servicebus.model.BusResponseItem;
import ftc.com.findtaxisystem.servicetrain.model.raja.RajaTrainResponseItem;
import app.helpers.ImageLoader;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.util.time.TimeParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NewBusListAdapter extends RecyclerView.Adapter<NewBusListAdapter.MyViewHolder> {

    private ArrayList<BusResponseItem> listItem;
    /**
     * Every item ever passed to addItems, in arrival order; resetFilter copies it back into
     * listItem and getFullItems hands it out.
     */
    private ArrayList<BusResponseItem> listItemTemp;
    private Context context;
    private SelectItemBase<BusResponseItem> selectItemFlightDomestic;
    /**
     * Set through setCity and written into every row; until then String.format renders each one as
     * the text "null".
     */
    private String fromPlace, toPlace;
    /**
     * Commission setting read once in the constructor, so later config changes are not seen by
     * this adapter instance.
     */
    private int maxCom = 0;

    public NewBusListAdapter(Context context, SelectItemBase<BusResponseItem> selectItemFlightDomestic) {
        this.selectItemFlightDomestic = selectItemFlightDomestic;
        listItem = new ArrayList<>();
        this.context = context;
        maxCom = new BusWarehouse(context).getConfig().getMaxComSys().getValue();
        listItemTemp = new ArrayList<>();
        listItemTemp.addAll(listItem);
    }

    /**
     * Maps a slot index to an inclusive hour range: 0 is 7–10, 1 is 11–15, 2 is 16–19, 3 is 20–23
     * and 4 is 0–6. For example, slot 1 with hour 13 gives true and slot 1 with hour 16 gives
     * false; any index outside 0–4 gives false.
     */
    private Boolean hasTime(int timeItem, int time) {
        try {
            if (timeItem == 0)
                if (time >= 7 && time <= 10)
                    return true;
            if (timeItem == 1)
                if (time >= 11 && time <= 15)
                    return true;
            if (timeItem == 2)
                if (time >= 16 && time <= 19)
                    return true;
            if (timeItem == 3)
                if (time >= 20 && time <= 23)
                    return true;
            if (timeItem == 4)
                if (time >= 0 && time <= 6)
                    return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Appends to both lists so the backup grows with the visible rows; a null list throws in the
     * first addAll, which is swallowed and leaves both lists and the view unchanged.
     */
    public void addItems(ArrayList<BusResponseItem> list) {
        try {
            this.listItem.addAll(list);
            this.listItemTemp.addAll(list);
            notifyDataSetChanged();

        } catch (Exception e) {

        }
    }

    public void clearList() {
        listItem = new ArrayList<>();
        notifyDataSetChanged();
    }

    public ArrayList<BusResponseItem> getFullItems() {
        // Returns the backup list itself, not a copy, so changes made by the caller also change
        // what resetFilter restores.
        return listItemTemp;
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_result_flight_domestic, null);
        return new MyViewHolder(itemView);
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BusResponseItem data = listItem.get(position);

        String image = String.format("%s%s", "https://safar724.com/", data.getCompanyLogo());
        ImageLoader.loadImage(context, image, holder.imgLogoAirLine, R.drawable.safar_bus_avat);

        holder.txtTimeTakeOff.setText(data.getDepartureTime());
        // The layout is shared with flight results; landing time and airline are blanked on every
        // bind so a recycled view never keeps old text.
        holder.txtTimeLanding.setText("");
        holder.txtAirLine.setText("");
        holder.txtDetails3.setVisibility(View.VISIBLE);
        holder.txtDetails2.setText(String.format("%s", data.getCompanyPersianName()));
        holder.txtDetails3.setText(String.format("%s", data.getBusType()));

        // commissions up to 10 are a percentage, larger values a fixed amount
        long price = (long) Double.parseDouble(PriceFormatter.cleanPrice(data.getPrice()));
        // Example: a price cleaned to 500000 with maxCom 5 gives val 25000 and shows 475000; with
        // maxCom 20, val is 20 and the row shows 499980. The price is parsed as a double and cast,
        // so any fraction is dropped before the subtraction.
        long val = maxCom > 10 ? maxCom : maxCom * price / 100L;
        String priceNew = PriceFormatter.formatPrice(String.valueOf(price - val));
        holder.txtPrice.setText(priceNew);
        holder.txtFromPlace.setText(String.format("%s", fromPlace));
        holder.txtToPlace.setText(String.format("%s", toPlace));

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView
                txtPrice,
                txtTimeTakeOff,
                txtTimeLanding,
                txtAirLine,
                txtDetails2,
                txtDetails3,
                txtFromPlace,
                txtToPlace;
        private ImageView imgLogoAirLine, imgService;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtPrice = itemView.findViewById(R.id.txt_price_value);
            txtTimeLanding = itemView.findViewById(R.id.txt_time_landing);
            txtTimeTakeOff = itemView.findViewById(R.id.txt_time_take_off);
            txtAirLine = itemView.findViewById(R.id.txt_air_line);
            txtDetails2 = itemView.findViewById(R.id.txt_details_2);
            txtDetails3 = itemView.findViewById(R.id.txt_details_3);
            imgLogoAirLine = itemView.findViewById(R.id.img_air_line_logo);
            txtFromPlace = itemView.findViewById(R.id.txt_from_place);
            txtToPlace = itemView.findViewById(R.id.txt_to_place);
            imgService = itemView.findViewById(R.id.img_service);
            imgService.setImageResource(R.drawable.logo_nobil);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so it
                    // follows later sorts and inserts.
                    int pos = getAbsoluteAdapterPosition();
                    selectItemFlightDomestic.onSelect(listItem.get(pos), pos);
                }
            });
        }
    }

    /**
     * Undoes any sort or clearList; clearing first keeps the restored items from being duplicated.
     */
    public void resetFilter() {
        try {
            listItem.clear();
            listItem.addAll(listItemTemp);
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Only stores the names; no notify call is made, so rows already bound keep the old text until
     * they are rebound.
     */
    public void setCity(String from, String to) {
        fromPlace = from;
        toPlace = to;
    }

    /**
     * Compares compartment capacities only when o1 is a RajaTrainResponseItem; for any other
     * element the result stays 0, so every pair compares equal and the stable sort leaves the
     * order unchanged.
     */
    public void sortByCapacity() {
        try {
            Collections.sort(listItem, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    int result = 0;
                    try {
                        if (o1 instanceof RajaTrainResponseItem)
                            result = Integer.valueOf(((RajaTrainResponseItem) o1).getCompartmentCapicity()).compareTo(Integer.valueOf(((RajaTrainResponseItem) o2).getCompartmentCapicity()));
                    } catch (Exception e) {

                    }
                    return result;
                }
            });
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Cheapest first. Each price is passed through cleanPrice before parsing, as in the bind code.
     * If parsing still fails, the exception is swallowed and notifyDataSetChanged is skipped.
     */
    public void sortByMoney() {
        try {
            Collections.sort(listItem, new Comparator<BusResponseItem>() {
                @Override
                public int compare(BusResponseItem o1, BusResponseItem o2) {
                    return Double.compare(Double.parseDouble(PriceFormatter.cleanPrice(o1.getPrice())), Double.parseDouble(PriceFormatter.cleanPrice(o2.getPrice())));
                }
            });
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Orders rows by the long that TimeParser returns for each departure time, smallest first; if
     * parsing throws, the exception is swallowed and no refresh is sent.
     */
    public void sortByTime() {
        try {
            Collections.sort(listItem, new Comparator<BusResponseItem>() {
                @Override
                public int compare(BusResponseItem o1, BusResponseItem o2) {
                    return Long.valueOf(TimeParser.parseTime(o1.getDepartureTime())).compareTo(Long.valueOf(TimeParser.parseTime(o2.getDepartureTime())));
                }
            });
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }
}
