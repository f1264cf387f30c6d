/*
 * Shows international flight search results as rows in a RecyclerView, choosing a one-way row or
 * an outbound-plus-return row by whether an item carries return flight data. Two lists share the
 * state: listItem is what the rows show, and listItemTemp is a backup of every item received.
 * addItems appends to both lists, the sorts reorder only the shown list, and resetFilter copies
 * the backup back in arrival order. Both the row price and sortByMoney go through adjustedPrice,
 * which subtracts the airline's commission read from the stored flight config. A tap on either row
 * kind hands the item at that position to the SelectItemBase callback.
 */
package ftc.com.findtaxisystem.serviceflight.international.adapter;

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
import ftc.com.findtaxisystem.baseapp.model.BaseComission;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.international.database.InternationalFlightWarehouse;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightResponseDataItem;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightResponseDataItemLeg;
import app.helpers.ImageLoader;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.util.time.TimeParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NewInternationalFlightListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "NewDomesticListAdapter";
    private Context context;

    /**
     * The list the rows show. getItemCount, binding and both click handlers read it, so sorting or
     * replacing it changes what a tap selects.
     */
    private ArrayList<InternationalFlightResponseDataItem> listItem;
    /**
     * Backup holding every item passed in or appended, in arrival order. resetFilter restores the
     * shown list from it, and getFullItems returns it.
     */
    private ArrayList<InternationalFlightResponseDataItem> listItemTemp;


    private SelectItemBase<InternationalFlightResponseDataItem> internationalFlightResponseDataItemSelectItemBase;

    private String fromPlace;
    private String toPlace;

    /**
     * Keeps the caller's list itself as the shown list, so later changes to that list change the
     * rows. The backup is a separate copy.
     */
    public NewInternationalFlightListAdapter(Context context, ArrayList<InternationalFlightResponseDataItem> items, SelectItemBase<InternationalFlightResponseDataItem> internationalFlightResponseDataItemSelectItemBase){
        this.internationalFlightResponseDataItemSelectItemBase = internationalFlightResponseDataItemSelectItemBase;
        listItem = items;
        this.context = context;
        listItemTemp = new ArrayList<>();
        listItemTemp.addAll(listItem);
    }

    public NewInternationalFlightListAdapter(Context context, SelectItemBase<InternationalFlightResponseDataItem> internationalFlightResponseDataItemSelectItemBase){
        this.internationalFlightResponseDataItemSelectItemBase = internationalFlightResponseDataItemSelectItemBase;
        listItem = new ArrayList<>();
        this.context = context;
        listItemTemp = new ArrayList<>();
    }

    /**
     * checks whether an hour falls in a section of the day
     *
     * @param type 0= morning ,1= afternoon ,2= evening ,3= night ,4= early morning
     * @param time hour of the day
     * @return true if the hour is inside the section, false otherwise
     */
    private Boolean hasTime(int type, int time) {
        try {
            // Bounds are inclusive at both ends, so the five sections cover hours 0 to 23 without
            // overlap. For example, 10 is morning, 11 is afternoon and 6 is early morning. Any
            // other type, or an hour outside 0 to 23, falls through to false.
            if (type == 0 && time>=7 && time<=10) {
                return true;
            } else if (type == 1 && time>=11 && time<=15) {
                return true;
            } else if(type == 2 && time>=16 && time<=19){
                return true;
            } else if(type == 3 && time>=20 && time<=23){
                return true;
            } else if(type == 4 && time>=0 && time<=6){
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the backup list itself, not a copy, so it still holds items dropped from view by
     * clearList and keeps arrival order after sorting.
     */
    public ArrayList<InternationalFlightResponseDataItem> getFullItems(){
        return  listItemTemp;
    }

    /**
     * Builds a new InternationalFlightWarehouse on each call and scans the config's commission
     * entries. The first entry whose name equals the airline code, ignoring case, wins. The result
     * is 0 when nothing matches, or when anything throws, such as a null airline. sortByMoney
     * calls this twice per comparison through adjustedPrice.
     */
    private int getMaxComissions(String airline) {
        try {
            InternationalFlightWarehouse provider = new InternationalFlightWarehouse(context);
            ArrayList<BaseComission> maxComSys = provider.getConfig().getMaxComSys();

            for (int i = 0; i < maxComSys.size(); i++) {
                BaseComission comission = maxComSys.get(i);
                if (comission.getName().toLowerCase().contentEquals(airline.toLowerCase())) {
                    return comission.getValue();
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * Appends to both lists, so items loaded in later batches survive resetFilter. If the argument
     * is null, the first addAll throws, neither list changes and the exception is swallowed.
     */
    public void addItems(ArrayList<InternationalFlightResponseDataItem> internationalFlightResponseDataItems){
        try{
            listItem.addAll(internationalFlightResponseDataItems);
            listItemTemp.addAll(internationalFlightResponseDataItems);
            notifyDataSetChanged();
        }catch (Exception ignored){}
    }

    /**
     * Gives the rows a new empty list but leaves the backup as it was. resetFilter and
     * getFullItems can therefore still bring back the earlier items.
     */
    public void clearList(){
        listItem = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setCity(String fromPlace,String toPlace){
        this.fromPlace = fromPlace;
        this.toPlace = toPlace;
    }

    @Override
    public int getItemViewType(int position) {

        // Type 2 selects the round-trip layout in onCreateViewHolder, and type 1 selects the
        // one-way layout.
        if(listItem.get(position).getReturnFlightData()!=null)return 2;
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == 2)
        {
            View view = layoutInflater.inflate(R.layout.flight_international_item_want_and_return, null);
            return new MyViewHolderWentAndReturn(view);
        }else{
            View view = layoutInflater.inflate(R.layout.flight_international_item_want, null);
            return new MyViewHolderWent(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both branches take the departure city from the first leg and the arrival city from the
        // last leg, so every item needs at least one leg. An empty legs list makes get(0) throw.
        final InternationalFlightResponseDataItem item = listItem.get(position);

        String price;

        if(holder instanceof MyViewHolderWentAndReturn){
            final MyViewHolderWentAndReturn myholder = (MyViewHolderWentAndReturn) holder;

            // Went
            final String airLineImage = "http://flights.example/public/assets/images/flighti/" + item.getAirline() + ".png";
            ImageLoader.loadWithPlaceholder(context, airLineImage, myholder.imgLogoAirLineWent, R.drawable.icon_plane);

            // Index of the last leg. For example, with 3 legs this is 2, so legStart is legs[0]
            // and legEnd is legs[2]. With a single leg, both point at the same leg.
            final int size = item.getLegs().size() -1;
            final InternationalFlightResponseDataItemLeg legStart = item.getLegs().get(0);
            final InternationalFlightResponseDataItemLeg legEnd = item.getLegs().get(size);

            myholder.txtTimeTakeOffWent.setText(item.getTakeoffTime());
            myholder.txtTimeLandingWent.setText(item.getArriveTime());
            myholder.txtAirLineWent.setText(legStart.getCarrierName());
            myholder.txtAirLineWent.setText(String.format("%s  |  %s", item.getNumber_flight(), item.getAirlinenames()));

            String threeDot;
            // A stop count of 0 shows "---" as the wait and the localized nonstop text as the
            // stops. Otherwise the row shows the summed waiting time formatted by TimeParser and
            // the item's own stops text.
            if (item.getIntStops() == 0) {
                threeDot = "---";
            } else {
                threeDot = TimeParser.formatDuration(item.getSumWaiting());
            }

            String stop;
            if (item.getIntStops() == 0) {
                stop = context.getString(R.string.strNonstop);
            } else
                stop = item.getStops();

            // The text reads as "label : stops  |  label : wait", with both labels taken from
            // string resources.
            myholder.txtDetails2Went.setText(String.format("%s : %s  |  %s : %s", context.getString(R.string.prompt_vehicle_details_2), stop, context.getString(R.string.service_flight_subType_three), threeDot));

            myholder.txtFromPlaceWent.setText(legStart.getDepartureCityName());
            myholder.txtToPlaceWent.setText(legEnd.getArrivalCityName());

            // Return
            InternationalFlightResponseDataItem returnFlightData = item.getReturnFlightData();

            final String airLineImageReturn = "http://flights.example/public/assets/images/flighti/" + returnFlightData.getAirline() + ".png";
            // The return logo is loaded without a placeholder, unlike the outbound logo.
            ImageLoader.load(context, airLineImageReturn, myholder.imgLogoAirLineReturn);

            final int sizeReturn = returnFlightData.getLegs().size() -1;
            final InternationalFlightResponseDataItemLeg legStartReturn = returnFlightData.getLegs().get(0);
            final InternationalFlightResponseDataItemLeg legEndReturn = returnFlightData.getLegs().get(sizeReturn);

            myholder.txtTimeTakeOffReturn.setText(returnFlightData.getTakeoffTime());
            myholder.txtTimeLandingReturn.setText(returnFlightData.getArriveTime());
            myholder.txtAirLineReturn.setText(String.format("%s  |  %s", returnFlightData.getNumber_flight(), returnFlightData.getAirlinenames()));

            String threeDotReturn;
            if (returnFlightData.getIntStops() == 0) {
                threeDotReturn = "---";
            } else {
                threeDotReturn = TimeParser.formatDuration(returnFlightData.getSumWaiting());
            }

            String stopReturn;
            if (returnFlightData.getIntStops() == 0) {
                stopReturn = context.getString(R.string.strNonstop);
            } else
                stopReturn = returnFlightData.getStops();

            myholder.txtDetails2Return.setText(String.format("%s : %s  |  %s : %s", context.getString(R.string.prompt_vehicle_details_2), stopReturn, context.getString(R.string.service_flight_subType_three), threeDotReturn));

            myholder.txtFromPlaceReturn.setText(legStartReturn.getDepartureCityName());
            myholder.txtToPlaceReturn.setText(legEndReturn.getArrivalCityName());


            // The row shows a single price, computed from the outer item's total. The nested
            // return item's own total is not read here.
            price = PriceFormatter.format(String.valueOf(adjustedPrice(item)));
            myholder.txtPrice.setText(price);

        }else{
            // The one-way row repeats the outbound-half logic against the single-flight layout's
            // views.
            final MyViewHolderWent myholder = (MyViewHolderWent) holder;

            final String airLineImage = "http://flights.example/public/assets/images/flighti/" + item.getAirline() + ".png";
            ImageLoader.loadWithPlaceholder(context, airLineImage, myholder.imgLogoAirLine, R.drawable.icon_plane);

            final int size = item.getLegs().size() -1;
            final InternationalFlightResponseDataItemLeg legStart = item.getLegs().get(0);
            final InternationalFlightResponseDataItemLeg legEnd = item.getLegs().get(size);

            myholder.txtTimeTakeOff.setText(item.getTakeoffTime());
            myholder.txtTimeLanding.setText(item.getArriveTime());
            myholder.txtFromPlace.setText(legStart.getDepartureCityName());
            myholder.txtToPlace.setText(legEnd.getArrivalCityName());
            myholder.txtAirLine.setText(String.format("%s  |  %s", item.getNumber_flight(), item.getAirlinenames()));

            String threeDot;
            if (item.getIntStops() == 0) {
                threeDot = "---";
            } else {
                threeDot = TimeParser.formatDuration(item.getSumWaiting());
            }

            String stop;
            if (item.getIntStops() == 0) {
                stop = context.getString(R.string.strNonstop);
            } else
                stop = item.getStops();

            myholder.txtDetails2.setText(String.format("%s : %s  |  %s : %s", context.getString(R.string.prompt_vehicle_details_2), stop, context.getString(R.string.service_flight_subType_three), threeDot));


            price = PriceFormatter.format(String.valueOf(adjustedPrice(item)));
            myholder.txtPrice.setText(price);
        }
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void resetFilter() {
        try {
            listItem.clear();
            listItem.addAll(listItemTemp);
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Sorts the shown list in ascending order by the commission-adjusted price the row shows,
     * and leaves the backup in arrival order. If a total cannot be parsed, the exception is
     * swallowed and no refresh is posted.
     */
    public void sortByMoney() {
        try {
            Collections.sort(listItem, new Comparator<InternationalFlightResponseDataItem>() {
                @Override
                public int compare(final InternationalFlightResponseDataItem item1, final InternationalFlightResponseDataItem item2) {
                    // Long.compare avoids the overflow that subtracting two long prices could
                    // cause.
                    return Long.compare(adjustedPrice(item1), adjustedPrice(item2));
                }
            });
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * The total after the airline's commission, as both rows show it. A commission of 10 or less
     * is a percentage and a larger one is a fixed amount. For example, a total of 1,000,000 with 5
     * gives 1,000,000 − 50,000 = 950,000, and with 20,000 it gives 980,000. The total is passed
     * through PriceFormatter.toPlainNumber before parsing, and the cast to long drops any
     * fraction; the percentage uses integer division, so any fraction of the deduction is dropped.
     */
    private long adjustedPrice(InternationalFlightResponseDataItem item) {
        int comsys = getMaxComissions(item.getAirline());
        // A total that fails to parse throws NumberFormatException. That exception is not caught
        // on the bind path, while sortByMoney swallows it.
        long price = (long) (Double.parseDouble(PriceFormatter.toPlainNumber(item.getTotalPriceFinal())));
        // A commission of exactly 10 still counts as a percentage. At 11 or more the value is
        // subtracted as a fixed amount, so 11 takes just 11 off the total.
        if (comsys <= 10) {
            price = price - ((comsys * price) / 100);
        } else {
            price = price - comsys;
        }
        return price;
    }

    /**
     * Orders the shown list by outbound take-off time, earliest first, as parsed by TimeParser.
     * The return flight's time plays no part. If parsing throws, the exception is swallowed and no
     * refresh is posted.
     */
    public void sortByTime() {
        try {
            Collections.sort(listItem, new Comparator<InternationalFlightResponseDataItem>() {
                @Override
                public int compare(final InternationalFlightResponseDataItem item1, final InternationalFlightResponseDataItem item2) {
                    return Long.valueOf(TimeParser.parseTime(item1.getTakeoffTime())).compareTo(Long.valueOf(TimeParser.parseTime(item2.getTakeoffTime())));
                }
            });
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Holder for the one-way layout. Its views are looked up by the same ids the outbound half of
     * the round-trip layout uses.
     */
    public class MyViewHolderWent extends RecyclerView.ViewHolder{
        public TextView txtFromPlace;
        public TextView txtToPlace;
        public TextView txtAirLine;
        public TextView txtDetails2;
        public TextView txtTimeLanding;
        public TextView txtTimeTakeOff;
        public TextView txtPrice;
        public ImageView imgLogoAirLine,imgService;

        public  MyViewHolderWent(View view){
            super(view);

            txtPrice = view.findViewById(R.id.txtPrice);
            txtTimeLanding = view.findViewById(R.id.txtTimeLandingWent);
            txtTimeTakeOff = view.findViewById(R.id.txtTimeTakeOffWent);

            txtAirLine = view.findViewById(R.id.txtAirLineWent);
            txtDetails2 = view.findViewById(R.id.txtDetails2Went);
            imgLogoAirLine = view.findViewById(R.id.imgLogoAirLineWent);

            txtFromPlace = view.findViewById(R.id.txtFromPlaceWent);
            txtToPlace = view.findViewById(R.id.txtToPlaceWent);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION occurs while the row is being removed or awaits layout. The item
                    // is read from listItem when the tap happens, so after a sort the tap gets the
                    // item now at that spot.
                    int position = getAbsoluteAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    internationalFlightResponseDataItemSelectItemBase.onSelect(listItem.get(position),position);
                }
            });
        }
    }

    /**
     * Holder for the round-trip layout, with one set of views per direction and a single price
     * view shared by both.
     */
    public class MyViewHolderWentAndReturn extends RecyclerView.ViewHolder{

        // Went
        public TextView txtFromPlaceWent;
        public TextView txtToPlaceWent;
        public TextView txtAirLineWent;
        public TextView txtDetails2Went;
        public TextView txtTimeLandingWent;
        public TextView txtTimeTakeOffWent;

        //Return
        public TextView txtFromPlaceReturn;
        public TextView txtToPlaceReturn;
        public TextView txtAirLineReturn;
        public TextView txtDetails2Return;
        public TextView txtTimeLandingReturn;
        public TextView txtTimeTakeOffReturn;

        public TextView txtPrice;
        public ImageView imgLogoAirLineWent,imgLogoAirLineReturn,imgServiceWent,imgServiceReturn;

        public  MyViewHolderWentAndReturn(View view){
            super(view);

            txtPrice = view.findViewById(R.id.txtPrice);

            txtTimeLandingWent = view.findViewById(R.id.txtTimeLandingWent);
            txtTimeLandingReturn = view.findViewById(R.id.txtTimeLandingReturn);
            txtTimeTakeOffWent = view.findViewById(R.id.txtTimeTakeOffWent);
            txtTimeTakeOffReturn = view.findViewById(R.id.txtTimeTakeOffReturn);

            txtAirLineWent = view.findViewById(R.id.txtAirLineWent);
            txtAirLineReturn = view.findViewById(R.id.txtAirLineReturn);
            txtDetails2Went = view.findViewById(R.id.txtDetails2Went);
            txtDetails2Return = view.findViewById(R.id.txtDetails2Return);
            imgLogoAirLineWent = view.findViewById(R.id.imgLogoAirLineWent);
            imgLogoAirLineReturn = view.findViewById(R.id.imgLogoAirLineReturn);

            txtFromPlaceWent = view.findViewById(R.id.txtFromPlaceWent);
            txtFromPlaceReturn = view.findViewById(R.id.txtFromPlaceReturn);
            txtToPlaceWent = view.findViewById(R.id.txtToPlaceWent);
            txtToPlaceReturn = view.findViewById(R.id.txtToPlaceReturn);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAbsoluteAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // Passes the whole outer item, including its nested return data, to the
                    // callback.
                    internationalFlightResponseDataItemSelectItemBase.onSelect(listItem.get(position),position);
                }
            });
        }
    }


}
