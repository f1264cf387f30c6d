/*
 * List adapter for domestic flight results. Each row shows the airline logo and name, departure
 * and arrival times, flight number and plane, the commission-adjusted price, a VIP tag for
 * business fares, and the route given to setCity. It keeps two lists: listItem is what is shown
 * and gets sorted, and listItemTemp collects every flight passed to the constructor or addItems.
 * clearList empties only the shown list, resetFilter refills the shown list from listItemTemp, and
 * the sort methods reorder the shown list in place. A tap reports the flight at that position in
 * the shown list to the listener.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.database.FlightWarehouse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.DomesticFlight;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.DomesticFlightPriceList;
import app.helpers.ImageLoader;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.util.time.TimeParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NewDomesticListAdapter extends RecyclerView.Adapter<NewDomesticListAdapter.MyViewHolder> {

    public static final String TYPE_FLIGHT_TSYSTEM = "tisystem";
    public static final String TYPE_FLIGHT_TCHARTER = "ticharter";
    private static final String TAG = NewDomesticListAdapter.class.getSimpleName();
    /**
     * This is the caller's list object itself, so addItems, the sorts and resetFilter also change
     * the caller's list until clearList replaces it.
     */
    private ArrayList<DomesticFlight> listItem;
    /**
     * Grows through the constructor and addItems and is never sorted or shrunk by this adapter;
     * resetFilter restores the shown list from it.
     */
    private ArrayList<DomesticFlight> listItemTemp;
    private SelectItemBase<DomesticFlight> selectItemFlightDomestic;
    private String baseUrl;

    private String fromPlace;
    private String toPlace;
    private Context context;


    public NewDomesticListAdapter(Context context, ArrayList<DomesticFlight> listItem, SelectItemBase<DomesticFlight> selectItemFlightDomestic) {
        this.selectItemFlightDomestic = selectItemFlightDomestic;
        this.listItem = listItem;
        this.context = context;
        this.listItemTemp = new ArrayList<>();
        listItemTemp.addAll(listItem);

        // The base URL is read once from the stored config. Each row's logo URL is this base
        // followed by the flight's image path.
        baseUrl = new FlightWarehouse(context).getConfig().getBase_url();


    }

    public void addItems(ArrayList<DomesticFlight> listItem) {
        try {
            // New flights go into both lists, so a later resetFilter still includes them.
            this.listItem.addAll(listItem);
            listItemTemp.addAll(listItem);

            notifyDataSetChanged();
        } catch (Exception e) {

        }

    }

    public void clearList() {
        // Only the shown list is replaced and listItemTemp stays intact, so resetFilter can bring
        // every flight back.
        this.listItem = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list, not a copy.
     */
    public ArrayList<DomesticFlight> getFullItems() {
        return listItemTemp;
    }

    public void setCity(String fromPlace, String toPlace) {
        this.fromPlace = fromPlace;
        this.toPlace = toPlace;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtAirLine, txtPrice, txtTimeTakeOff, txtTimeLanding, txtDetails2, txtFareClass;
        public ImageView imgLogoAirLine, imgService;
        public TextView txtFromPlace, txtToPlace;

        public MyViewHolder(View view) {
            super(view);
            txtPrice = view.findViewById(R.id.txtPrice);
            txtTimeLanding = view.findViewById(R.id.txtTimeLanding);
            txtTimeTakeOff = view.findViewById(R.id.txtTimeTakeOff);

            txtAirLine = view.findViewById(R.id.txtAirLine);
            txtDetails2 = view.findViewById(R.id.txtDetails2);
            txtFareClass = view.findViewById(R.id.txtFareClass);

            imgLogoAirLine = view.findViewById(R.id.imgLogoAirLine);
            txtFromPlace = view.findViewById(R.id.txtFromPlace);

            txtToPlace = view.findViewById(R.id.txtToPlace);
            imgService = view.findViewById(R.id.imgService);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = getAbsoluteAdapterPosition();
                    selectItemFlightDomestic.onSelect(listItem.get(index), index);
                }
            });


        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_flight_new_domestic_customer, null);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final DomesticFlight flightDomestic = listItem.get(position);

        String url = baseUrl + flightDomestic.getAirLineImage();

        ImageLoader.load(context, url, holder.imgLogoAirLine, R.drawable.no_photo);

        holder.txtTimeTakeOff.setText(flightDomestic.getDepartureTime());

        // A null or empty arrival time shows "--:--".
        if (flightDomestic.getArrivalTime() != null && flightDomestic.getArrivalTime().length() != 0) {

            holder.txtTimeLanding.setText(flightDomestic.getArrivalTime());

        } else
            holder.txtTimeLanding.setText("--:--");

        long price = adjustedPrice(flightDomestic);

        String formatPrice = PriceFormatter.formatMoney(String.valueOf(price));

        holder.txtPrice.setText(String.format("%s", formatPrice));

        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString flightNumberText = new SpannableString(flightDomestic.getFlightNumber());
        // The flight number is drawn in black and the plane type in the label color, on two lines
        // of one TextView.
        flightNumberText.setSpan(new ForegroundColorSpan(context.getResources().getColor(android.R.color.black)), 0, flightNumberText.length(), 0);
        builder.append(flightNumberText);
        builder.append("\n");
        SpannableString airplaneText = new SpannableString(flightDomestic.getAirPlane());
        airplaneText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_label)), 0, airplaneText.length(), 0);
        builder.append(airplaneText);

        holder.txtDetails2.setText(builder, TextView.BufferType.SPANNABLE);

//this is for recognition vip fare class
        holder.txtAirLine.setText(flightDomestic.getAirLineTitle());
        try {

            // Only the first price-list entry decides the tag: its fare class title is compared
            // case-insensitively with "business".
            if (((DomesticFlightPriceList) flightDomestic.getPriceList().get(0)).getPriceByFareClass().getFareClassTitle().toLowerCase().contentEquals("Business".toLowerCase())) {
                holder.txtFareClass.setText(R.string.vip);
                holder.txtFareClass.setVisibility(View.VISIBLE);
            } else {
                holder.txtFareClass.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A missing or empty price list, or a null title, throws, and then the tag is hidden.
            holder.txtFareClass.setVisibility(View.GONE);
        }

        // Every row shows the same route, taken from setCity.
        holder.txtFromPlace.setText(String.format("%s", fromPlace));
        holder.txtToPlace.setText(String.format("%s", toPlace));

    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public void resetFilter() {
        try {
            // The list is cleared and refilled in place, so it stays the same object: the caller's
            // list, unless clearList has run.
            listItem.clear();
            listItem.addAll(listItemTemp);
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    public void sortByTime() {
        try {
            Collections.sort(listItem, new Comparator<DomesticFlight>() {
                @Override
                public int compare(final DomesticFlight object1, final DomesticFlight object2) {
                    // Departure times are parsed with TimeParser.parseTime and sorted ascending,
                    // earliest first. If parsing throws, the exception is swallowed and nothing is
                    // redrawn.
                    long front = TimeParser.parseTime(object1.getDepartureTime());
                    long back = TimeParser.parseTime(object2.getDepartureTime());
                    return ((Long) front).compareTo(back); // Ascending
                }
            });
            notifyDataSetChanged();

        } catch (Exception e) {
        }
    }

    public void sortByMoney() {
        try {
            // Orders by the commission-adjusted price shown. Price text that cannot be parsed
            // throws, and the exception is swallowed with no redraw.
            Collections.sort(listItem, new Comparator<DomesticFlight>() {
                @Override
                public int compare(final DomesticFlight object1, final DomesticFlight object2) {
                    long front = adjustedPrice(object1);
                    long back = adjustedPrice(object2);
                    return Long.compare(front, back); // Ascending
                }
            });
            notifyDataSetChanged();

        } catch (Exception e) {
        }
    }

    /**
     * The price a row shows, after the commission. Example: price 1,000,000 with commission 5 gives
     * 1,000,000 - 5*1,000,000/100 = 950,000. Commission 50,000 also gives 950,000, and 0 leaves
     * the price unchanged. The product is a long, so it is not limited to int range.
     */
    private static long adjustedPrice(DomesticFlight flight) {
        // Example at the boundary: a commission of 10 on 200,000 is a percentage and gives
        // 180,000, while a commission of 11 is a fixed amount and gives 199,989.
        int commission = flight.getComissions();
        // The price text is normalized by PriceFormatter.toNumericString, parsed as a double and
        // truncated toward zero, so 950000.9 becomes 950000.
        long price = (long) Double.parseDouble(PriceFormatter.toNumericString(flight.getPrice()));
        // up to 10 the commission is a percentage, above that a fixed amount
        if (commission <= 10)
            price = price - commission * price / 100;
        else
            price = price - commission;
        return price;
    }

}
