/*
 * Builds and shows the seller list for one domestic flight in a RecyclerView, mixing three kinds
 * of row: booking sites from the stored flight config, single-seller FlightInfo offers, and one
 * grouped row for the cheapest multi-seller offer. The constructors read the config from
 * FlightWarehouse and then createItems fills listItem. getItemViewType picks a view type from each
 * element's class, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it,
 * taking commission off site and group prices. Clicks pass the row's object, or the group's
 * FlightInfo list, to one of two SelectItemBase callbacks. sortByMoney reorders listItem by price
 * in place.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.adapter;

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
import ftc.com.findtaxisystem.serviceflight.domestic.database.FlightWarehouse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.FlightConfigResponse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.DomesticFlight;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightConfigSite;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightInfo;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightItem;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightSystemGroup;
import app.helpers.ImageLoader;
import app.helpers.PriceFormatter;

import java.util.ArrayList;
import java.util.Collections;

public class NewDomesticSellerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "NewDomesticSellerListAdapter";
    private Context context;
    private SelectItemBase<Object> selectItemFlightDomestic;
    /**
     * Holds elements of mixed runtime types (String headers, FlightConfigSite, FlightInfo,
     * FlightSystemGroup); view type, layout and binding all branch on the class of each element.
     */
    private ArrayList<Object> listItem;
    /**
     * A separate ArrayList filled with the same elements as listItem at the end of createItems, so
     * sorting listItem leaves this list in build order.
     */
    private ArrayList<Object> listItemTemp;
    private String baseUrl;
    private SelectItemBase<ArrayList<FlightInfo>> selectItemFlightSystem;
    private  DomesticFlight domesticFlight;
    private int comission=0;
    /**
     * Lowest single-seller price found by createItems, with 0 meaning none found yet; it is the
     * base price shown on every site row and the sort key for non-priced rows.
     */
    private  long minPriceCharter=0;

    public NewDomesticSellerListAdapter(Context context, DomesticFlight flight, SelectItemBase<Object> selectItemFlightDomestic
            , SelectItemBase<ArrayList<FlightInfo>> selectItemFlightSystem) {
        this.selectItemFlightDomestic = selectItemFlightDomestic;
        this.selectItemFlightSystem = selectItemFlightSystem;
        // Must be assigned before createItems runs, because createItems reads the airline IATA
        // code when a site restricts its airlines, and binding reads the flight's commission.
        this.domesticFlight = flight;
        this.context = context;
        // The config is read here only for base_url, which builds supplier logo URLs; createItems
        // reads it again for the site list and the sort mode.
        FlightConfigResponse flightConfigResponse = new FlightWarehouse(context).getConfig();
        baseUrl = flightConfigResponse.getBase_url();
        createItems(flight.getFlightItems());
    }

    public NewDomesticSellerListAdapter(Context context, ArrayList<FlightItem> listDomestic, SelectItemBase<Object> selectItemFlightDomestic
            , SelectItemBase<ArrayList<FlightInfo>> selectItemFlightSystem) {
        this.selectItemFlightDomestic = selectItemFlightDomestic;
        this.selectItemFlightSystem = selectItemFlightSystem;
        this.context = context;
        FlightConfigResponse flightConfigResponse = new FlightWarehouse(context).getConfig();
        baseUrl = flightConfigResponse.getBase_url();
        createItems(listDomestic);
    }

    /**
     * Fills listItem in three steps: filter the configured sites, scan the flight items for single
     * offers and the cheapest grouped offer, then assemble the list according to the config's
     * sort_sites mode. At the end it appends one group row when a grouped offer exists and copies
     * the result into listItemTemp.
     */
    private void createItems(ArrayList<FlightItem> listDomestic) {
        ArrayList<Object> listSiteTemp = new ArrayList<>();
        ArrayList<FlightInfo> listInfo = new ArrayList<>();
        listItem = new ArrayList<>();
        ArrayList<FlightInfo> charterList = new ArrayList<>();
        FlightInfo minSystemInfo = null;
        int numberCap = 0;
        int countSeller=0;
        FlightConfigResponse flightConfigResponse = new FlightWarehouse(context).getConfig();


        // Sites whose type is neither "ch" nor "all" are not shown as rows, but each one adds one
        // to countSeller, the seller count shown on the group row.
        for(FlightConfigSite site: flightConfigResponse.getSites()){
            if(!(site.getType().contentEquals("ch")
                    ||site.getType().contentEquals("all"))){
                countSeller++;
                continue;
            }

            // When a site's airline field is an ArrayList, the site is kept only if that list
            // contains the flight's airline code. Any other value, including null, keeps the site.
            if (site.getAirLine() != null && site.getAirLine() instanceof ArrayList) {
                if (((ArrayList<String>) site.getAirLine()).indexOf(domesticFlight.getAirLineIataCode()) > -1) {
                    listSiteTemp.add(site);

                }
            } else {
                listSiteTemp.add(site);
            }
        }
        // Only the "justsys" and "up_sort" modes scan the flight items. Every other mode shows the
        // filtered sites alone, so minPriceCharter stays 0 there.
        if (flightConfigResponse.getSort_sites().contentEquals("justsys") || flightConfigResponse.getSort_sites().contentEquals("up_sort")) {
            for (int i = 0; i < listDomestic.size(); i++) {
                if (listDomestic.get(i).getFlightInfo() != null) {
                    // The formatted price is converted back to a plain number before parsing. For
                    // example, items priced 1,200,000 and 950,000 leave minPriceCharter at 950000.
                    long priceMoney=(long) Double.parseDouble  (PriceFormatter.toPlainNumber(
                            listDomestic.get(i).getFlightInfo().getFormatedPrice()));
                    // Because 0 means unset, the first parsed price is always taken, and after
                    // that only a lower one replaces it.
                    if((minPriceCharter > 0 && minPriceCharter>priceMoney)|| minPriceCharter==0){
                        minPriceCharter=priceMoney;
                    }
                    listInfo.add(listDomestic.get(i).getFlightInfo());

                } else if (listDomestic.get(i).getFlightInfoList() != null) {
                    if (listDomestic.get(i).getFlightInfoList().size() > 0) {
                        // Whenever an item carries a non-empty list, numberCap and charterList are
                        // overwritten, so the group row uses the size and contents of the last
                        // such list in item order.
                        numberCap = listDomestic.get(i).getFlightInfoList().size();
                        charterList = listDomestic.get(i).getFlightInfoList();
                        for (int j = 0; j <listDomestic.get(i).getFlightInfoList().size(); j++) {
                            FlightInfo temp = listDomestic.get(i).getFlightInfoList().get(j);

                            // The cheapest grouped offer is chosen from the raw getPrice string,
                            // not the formatted one. The strict less-than keeps the earliest entry
                            // when prices tie, and the choice spans all lists, not only the last.
                            double price = Double.parseDouble(temp.getPrice());
                            double compareTemp = Double.MAX_VALUE;
                            if (minSystemInfo != null) {
                                compareTemp = Double.parseDouble(minSystemInfo.getPrice());

                            }
                            if (minSystemInfo == null || price < compareTemp) {
                                minSystemInfo = temp;
                            }
                        }
                    }


                }

            }
        } else {
            // In these modes listItem holds only the filtered sites, plus a group row if one is
            // appended later.
            listItem = new ArrayList<>();
            listItem.addAll(listSiteTemp);
        }

        // When the scan found no single offers, this block is skipped and listItem stays the empty
        // list created at the top, so no site rows appear; only the group row can follow.
        if ((flightConfigResponse.getSort_sites().contentEquals("justsys")
                || flightConfigResponse.getSort_sites().contentEquals("up_sort"))
                && listInfo.size()>0) {
            listItem = new ArrayList<>();
            listItemTemp = new ArrayList<>();
            listItem.addAll(listSiteTemp);
            listItem.addAll(listInfo);
            listItemTemp.addAll(listSiteTemp);
            listItemTemp.addAll(listInfo);
       }

        // In every mode other than "justsys" and "just", the last list's size is added to the
        // seller count. For example, 2 sites skipped by type plus a last list of 3 gives a count
        // of 5.
        if (!flightConfigResponse.getSort_sites().contentEquals("justsys") &&
                !flightConfigResponse.getSort_sites().contentEquals("just")) {
            countSeller+=numberCap;
        }

        if (minSystemInfo != null) {

            // The capacity comes from the first quantity entry of the cheapest offer, while the
            // FlightInfo list handed to the click callback is charterList.
            listItem.add(new FlightSystemGroup(minSystemInfo.getFormatedPrice(), minSystemInfo.getQuantity().get(0).getQuantity()
                    , countSeller, charterList));
        }

        listItemTemp = new ArrayList<>();
        listItemTemp.addAll(listItem);


    }

    /**
     * Returns the value of the first commission entry whose name equals the flight's airline IATA
     * code, ignoring case. It returns 0 when no entry matches or the list is empty.
     */
    private int getComissionByType(FlightConfigSite configSite) {
        int comission = 0;

        for (int i = 0; i < configSite.getComission().size(); i++) {
            BaseComission baseComission = configSite.getComission().get(i);
            if (domesticFlight.getAirLineIataCode().toLowerCase().contentEquals(baseComission.getName().toLowerCase())) {
                comission = baseComission.getValue();
                break;

            }
        }
        return comission;
    }

    /**
     * Maps String to 0 (header), FlightSystemGroup to 2, FlightConfigSite to 3 and anything else
     * to 1, which binding treats as a FlightInfo.
     */
    @Override
    public int getItemViewType(int position) {
        if (listItem.get(position) instanceof String) {
            return 0;
        }
        if (listItem.get(position) instanceof FlightSystemGroup) {
            return 2;
        }
        if (listItem.get(position) instanceof FlightConfigSite) {
            return 3;
        }
        return 1;
    }


    @Override
    public int getItemCount() {
        return listItem.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // View types 1 and 3 share MyViewHolder, so this branch tells a site from a single offer
        // by the element's class, not by view type.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            String price = "";
            if (listItem.get(position) instanceof FlightConfigSite) {
                FlightConfigSite configSite = (FlightConfigSite) listItem.get(position);
                String url = configSite.getLogo();
                ImageLoader.load(context, url, myViewHolder.imgLogoAirLine, R.drawable.ic_blank2);

                // Site rows have no seat count, so the capacity label is followed by a fixed
                // Persian word instead of a number.
                myViewHolder.txtDetails.setText(String.format("%s %s", context.getString(R.string.capacity_flight), "موجود"));


                myViewHolder.txtAgcancyName.setText(configSite.getPersian());
                // For example, with minPriceCharter 1,000,000, a commission of 5 shows 950,000,
                // and a commission of 20000 shows 980,000. The multiplication happens in long
                // because minPriceCharter is long.
                int comission = getComissionByType(configSite);

                // commissions up to 10 are a percentage, larger ones a fixed amount
                price = PriceFormatter.formatPrice(String.valueOf(
                       minPriceCharter-(comission <= 10 ?
                                comission* minPriceCharter / 100 :comission))   );

            } else {
                // Any element that is not a FlightConfigSite reaches here, so view type 1 rows
                // must hold FlightInfo objects for this cast to succeed.
                FlightInfo flightInfo = (FlightInfo) listItem.get(position);
                // Single-offer logos are fetched from the supplier logo endpoint under the config
                // base URL, keyed by the offer's site id.
                String url = baseUrl + "/api/SupplierApi/GetSupplierLogo?id=" + flightInfo.getSiteId();
                ImageLoader.load(context, url, myViewHolder.imgLogoAirLine, R.drawable.ic_blank2);

                myViewHolder.txtDetails.setText(String.format("%s %s", context.getString(R.string.capacity_flight),
                        String.valueOf(flightInfo.getQuantity().get(0).getQuantity())));


                myViewHolder.txtAgcancyName.setText(flightInfo.getAgencyName());
                price = flightInfo.getFormatedPrice();

            }

            myViewHolder.txtPrice.setText(String.format("%s %s", price, context.getString(R.string.suf_toman)));

            return;
        }



        // The group row applies the flight-level commission from domesticFlight, not the per-site
        // commission that getComissionByType looks up.
        if (holder instanceof MyViewHolderSystem) {
            MyViewHolderSystem myViewHolderSystem = (MyViewHolderSystem) holder;
            FlightSystemGroup flightSystemGroup = (FlightSystemGroup) listItem.get(position);
            myViewHolderSystem.txtDetails.setText(String.format("%s %s", context.getString(R.string.capacity_flight),
                    String.valueOf(flightSystemGroup.getCapacity())));
            myViewHolderSystem.txtTitle.setText(String.format("امکان خرید از %s فروشنده مختلف",
                    String.valueOf(flightSystemGroup.getCountSeller())));

            /*
            میزان درصد کارمزد بعد از گرد کردن
             */
            int comission= domesticFlight.getComissions();
            // The group price is stored formatted, so it is converted to a plain number first. For
            // example, a price of 2,000,000 with a commission of 3 shows 1,940,000.
            long priceAfterCommission=(long) Double.parseDouble  (PriceFormatter.toPlainNumber(flightSystemGroup.getPrice()));
            String price = PriceFormatter.formatPrice(String.valueOf(
                    priceAfterCommission-(comission <= 10 ?
                            comission* priceAfterCommission / 100 : comission)));
            myViewHolderSystem.txtPrice.setText(String.format("%s %s",price, context.getString(R.string.suf_toman)));

            return;
        }


        // Anything not handled above is treated as a header row holding a String.
        MyViewHolderHeader myViewHolderHeader = (MyViewHolderHeader) holder;
        myViewHolderHeader.txtTitle.setText((String) (listItem.get(position)));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Sites and single offers share one layout; the group row and the header each get their
        // own.
        if (viewType == 1 || viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flight_domestic, null);
            return new MyViewHolder(view);
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_flight_domestic_system, null);
            return new MyViewHolderSystem(view);
        }

        View view = inflater.inflate(R.layout.item_head_flight_domestic, null);
        return new MyViewHolderHeader(view);


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtPrice;
        public TextView txtDetails;
        public TextView txtAgcancyName;
        public ImageView imgLogoAirLine,imgService;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtPrice = itemView.findViewById(R.id.item_txt_price_flight_domestic);
            txtDetails = itemView.findViewById(R.id.item_txt_capacity_flight_domestic);
            // The capacity text is forced visible for both site and single-offer rows.
            txtDetails.setVisibility(View.VISIBLE);
            txtAgcancyName = itemView.findViewById(R.id.item_txt_nam_seller_domestic);
            imgLogoAirLine = itemView.findViewById(R.id.item_img_logo_domestic);
            imgService = itemView.findViewById(R.id.item_img_domestic_service);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click passes whatever object sits at that position, site or FlightInfo,
                    // so the callback must handle both types.
                    int pose = getAbsoluteAdapterPosition();
                    selectItemFlightDomestic.onSelect(listItem.get(pose), pose);
                }
            });

        }
    }

    public class MyViewHolderHeader extends RecyclerView.ViewHolder {
        public TextView txtTitle;

        public MyViewHolderHeader(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.item_txt_head_title_domestic);
        }
    }

    public class MyViewHolderSystem extends RecyclerView.ViewHolder {
        public TextView txtPrice;
        public TextView txtTitle;
        public TextView txtDetails;


        public MyViewHolderSystem(@NonNull View itemView) {
            super(itemView);
            txtPrice = itemView.findViewById(R.id.item_txt_price_flight_domestic);
            txtDetails = itemView.findViewById(R.id.item_txt_capacity_flight_domestic);
            txtTitle = itemView.findViewById(R.id.item_txt_head_title_domestic);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception thrown by the position lookup, the cast or the callback is
                    // caught and ignored.
                    try {
                        int pose = getAbsoluteAdapterPosition();
                        ArrayList<FlightInfo> flightInfos = ((FlightSystemGroup) listItem.get(pose)).getFlightInfos();
                        selectItemFlightSystem.onSelect(flightInfos, pose);
                    } catch (Exception ex) {

                    }
                }
            });
        }


    }


    /**
     * Sorts listItem in place by ascending price and then redraws everything. If any price fails
     * to parse, the exception is caught and notifyDataSetChanged is not called.
     */
    public void sortByMoney() {
        try {
            Collections.sort(listItem, (o1, o2) -> {
                long mo1;
                long mo2;
                if (o1 instanceof FlightSystemGroup) {
                    String flightInfo = ((FlightSystemGroup) o1).getPrice();
                    mo1 = (long) Double.parseDouble(PriceFormatter.toPlainNumber(flightInfo));
                } else if (o1 instanceof FlightInfo){
                    String flightInfo = ((FlightInfo) o1).getFormatedPrice();
                    mo1 = (long) Double.parseDouble(PriceFormatter.toPlainNumber(flightInfo));
                } else {
                    // Elements with no price of their own, such as sites and headers, take
                    // minPriceCharter as their key, so all of them tie with each other.
                    mo1 = minPriceCharter;
                }

                if (o2 instanceof FlightSystemGroup) {
                    String flightInfo = ((FlightSystemGroup) o2).getPrice();
                    mo2 = (long) Double.parseDouble(PriceFormatter.toPlainNumber(flightInfo));
                } else if (o2 instanceof FlightInfo) {
                    String flightInfo = ((FlightInfo) o2).getFormatedPrice();
                    mo2 = (long) Double.parseDouble(PriceFormatter.toPlainNumber(flightInfo));
                } else {
                    mo2 = minPriceCharter;
                }
                // Compares the two keys through Long.compareTo, so the sort is ascending by price.
                return Long.valueOf(mo1).compareTo(Long.valueOf(mo2));
            });
            notifyDataSetChanged();
        } catch (Exception ex) {
        }

    }


}
