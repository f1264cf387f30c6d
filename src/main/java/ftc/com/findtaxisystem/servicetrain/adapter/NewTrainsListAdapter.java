/*
 * Shows Raja train search results as cards and lets the caller sort, clear and restore them.
 * listItem is what the RecyclerView displays and what gets sorted or cleared. listItemTemp gathers
 * every item passed to addItems, and resetFilter uses it to refill listItem. Each card shows
 * times, operator, wagon, amenities, capacity and price, plus the origin and destination from the
 * SearchTrainRequest given at construction. Row clicks go to the callback registered through
 * setSelectItemFlightDomestic, which must be set before the first click.
 */
package ftc.com.findtaxisystem.servicetrain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetrain.model.SearchTrainRequest;
import ftc.com.findtaxisystem.servicetrain.model.raja.RajaTrainResponseItem;
import app.helpers.ImageLoader;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.util.time.TimeParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NewTrainsListAdapter extends RecyclerView.Adapter<NewTrainsListAdapter.MyViewHolder> {
    private Context context;
    /**
     * listItem is the shown and sortable list, while listItemTemp keeps every item ever added so
     * the full set can be restored.
     */
    private ArrayList<RajaTrainResponseItem> listItem, listItemTemp;
    private SelectItemBase<RajaTrainResponseItem> selectItemFlightDomestic;
    private SearchTrainRequest searchTrainRequest;

    public NewTrainsListAdapter(Context context, SearchTrainRequest searchTrainRequest) {
        this.context = context;
        this.searchTrainRequest = searchTrainRequest;
        listItem = new ArrayList<>();
        listItemTemp = new ArrayList<>();
    }

    /**
     * Maps a range index to an hour window: 0 covers 7–10, 1 covers 11–15, 2 covers 16–19, 3
     * covers 20–23 and 4 covers 0–6, all bounds inclusive. For example, hour 15 matches range 1
     * but not range 2, and any index outside 0–4 gives false.
     */
    private Boolean hasTime(int range, int hour) {
        try {
            if (range == 0 && (hour >= 7 && hour <= 10)) {
                return true;
            } else if (range == 1 && (hour >= 11 && hour <= 15)) {
                return true;
            } else if (range == 2 && (hour >= 16 && hour <= 19)) {
                return true;
            } else if (range == 3 && (hour >= 20 && hour <= 23)) {
                return true;
            } else
                return range == 4 && (hour >= 0 && hour <= 6);
        } catch (Exception exception) {
            return false;
        }
    }


    /**
     * Appends to both lists so that later sorting or clearing of listItem cannot lose items from
     * the master copy.
     */
    public void addItems(ArrayList<RajaTrainResponseItem> item) {
        try {
            listItem.addAll(item);
            listItemTemp.addAll(item);
            notifyDataSetChanged();
        } catch (Exception ignored) {

        }
    }


    /**
     * Only the displayed list is replaced. listItemTemp keeps its items, so resetFilter can bring
     * them back.
     */
    public void clearList() {
        listItem = new ArrayList<>();
        notifyDataSetChanged();
    }


    /**
     * Returns the master list object itself, so a caller that changes it also changes what
     * resetFilter restores.
     */
    public ArrayList<RajaTrainResponseItem> getFullItems() {
        return listItemTemp;
    }


    @Override
    public int getItemCount() {
        return listItem.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        RajaTrainResponseItem mainItem = listItem.get(position);


        ImageLoader.load(context, mainItem.getCompany(), holder.imgLogoAirLine, R.mipmap.img_note_main);
        holder.txtTimeTakeOff.setText(mainItem.getExitTime());
        holder.txtTimeLanding.setText(mainItem.getTimeOfArrival());


        String airLine = mainItem.getOwnerName();
        holder.txtAirLine.setText(airLine);
        holder.txtAirLine.setSelected(true);

        // The amenity label is the combined text when both the media and air-conditioning flags
        // are set, the single matching text when only one is set, and empty when neither is set.
        String cat = "";

        if (mainItem.isMedia() && mainItem.isAirConditioning())
            cat = "صوتی و تصویری ، تهویه";

        else if (mainItem.isMedia())
            cat = "صوتی و تصویری";

        else if (mainItem.isAirConditioning())
            cat = "تهویه";


        // A card with seats left gets a white background and the remaining count. A card with zero
        // or fewer seats gets the darker color and the no-capacity text. The wagon line is the
        // same in both cases.
        if (mainItem.getAvail() > 0) {
            holder.rowLayout.setCardBackgroundColor(context.getResources().getColor(android.R.color.white));
            holder.txtDetails3.setText(String.format("%s:%s ", context.getString(R.string.remain_capacity), String.valueOf(mainItem.getAvail())));
            holder.txtDetails2.setText(String.format("%s \n %s", mainItem.getWagonName(), cat));
        } else {
            holder.rowLayout.setCardBackgroundColor(context.getResources().getColor(R.color.colorLightDark));
            holder.txtDetails3.setText(R.string.no_capacity);
            holder.txtDetails2.setText(String.format("%s \n %s", mainItem.getWagonName(), cat));
        }

        // The price is shown without a currency unit.
        String price = PriceFormatter.formatPrice(mainItem.getPrice());
        holder.txtPrice.setText(String.format("%s", price));

        // Origin and destination come from the search request, so every card shows the same pair.
        holder.txtFromPlace.setText(String.format("%s", searchTrainRequest.getSourcePersian()));
        holder.txtToPlace.setText(String.format("%s", searchTrainRequest.getDestinationPersian()));

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_items_list_flight_domestic, null);
        return new MyViewHolder(root);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView txtAirLine, txtFromPlace, txtToPlace, txtDetails2, txtDetails3, txtPrice, txtTimeTakeOff, txtTimeLanding;
        private AppCompatTextView txtFareClass;
        private ImageView imgLogoAirLine, imgService;
        private CardView rowLayout;


        public MyViewHolder(View view) {
            super(view);
            rowLayout = view.findViewById(R.id.row_main_layout);
            txtPrice = view.findViewById(R.id.txtPrice);
            txtTimeLanding = view.findViewById(R.id.txtTimeLanding);
            txtTimeTakeOff = view.findViewById(R.id.txtTimeTakeOff);
            txtAirLine = view.findViewById(R.id.txtAirLine);
            txtDetails2 = view.findViewById(R.id.txtDetails2);
            txtDetails3 = view.findViewById(R.id.txtDetails3);
            imgLogoAirLine = view.findViewById(R.id.imgLogoAirLine);
            txtFromPlace = view.findViewById(R.id.txtFromPlace);
            txtToPlace = view.findViewById(R.id.txtToPlace);
            imgService = view.findViewById(R.id.imgIconService);
            // The train icon is set once when the holder is created, because it does not change
            // between rows.
            imgService.setImageResource(R.mipmap.ic_train_gray);


            txtFareClass = view.findViewById(R.id.txtFareClass);

            // The fare-class field is hidden and the capacity line is forced visible on every
            // card.
            txtDetails3.setVisibility(View.VISIBLE);
            txtFareClass.setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter position indexes listItem, so the callback receives the item as
                    // currently sorted.
                    int index = getAbsoluteAdapterPosition();
                    selectItemFlightDomestic.onSelect(listItem.get(index), index);

                }
            });
        }
    }


    /**
     * Rebuilds the displayed list from the master copy, which undoes any clearList and restores
     * the items in the order they were added.
     */
    public void resetFilter() {
        try {
            listItem.clear();
            listItem.addAll(listItemTemp);
            notifyDataSetChanged();
        } catch (Exception ignored) {

        }
    }

    public void setSelectItemFlightDomestic(SelectItemBase<RajaTrainResponseItem> selectItemFlightDomestic) {
        this.selectItemFlightDomestic = selectItemFlightDomestic;
    }


    /**
     * Sorts by ascending TimeParser value of the exit time. A failure inside is swallowed and
     * skips the refresh.
     */
    public void sortByTime() {
        try {
            Collections.sort(listItem, new Comparator<RajaTrainResponseItem>() {
                @Override
                public int compare(RajaTrainResponseItem priceOne, RajaTrainResponseItem priceTwo) {
                    Long sOne = TimeParser.parse(priceOne.getExitTime());
                    Long sTwo = TimeParser.parse(priceTwo.getExitTime());
                    return sOne.compareTo(sTwo);
                }
            });

            notifyDataSetChanged();
        } catch (Exception ignored) {

        }
    }


    public void sortByMoney() {
        try {
            Collections.sort(listItem, new Comparator<RajaTrainResponseItem>() {
                @Override
                public int compare(RajaTrainResponseItem priceOne, RajaTrainResponseItem priceTwo) {
                    // The raw price string is parsed without digit normalisation. A value that is
                    // not numeric throws NumberFormatException, which the outer catch swallows,
                    // and the refresh is skipped.
                    Long sOne = Long.parseLong(priceOne.getPrice());
                    Long sTwo = Long.parseLong(priceTwo.getPrice());
                    return sOne.compareTo(sTwo);
                }
            });

            notifyDataSetChanged();
        } catch (Exception ignored) {

        }
    }


    public void sortByCapacity() {
        try {
            Collections.sort(listItem, new Comparator<RajaTrainResponseItem>() {
                @Override
                public int compare(RajaTrainResponseItem priceOne, RajaTrainResponseItem priceTwo) {
                    try {
                        // Sorts by ascending seat count, so full trains come first. If the
                        // comparison throws, -1 is returned for that pair.
                        return Integer.valueOf(priceOne.getAvail()).compareTo(priceTwo.getAvail());
                    } catch (Exception e) {
                        return -1;
                    }
                }
            });

            notifyDataSetChanged();
        } catch (Exception ignored) {

        }
    }

}
