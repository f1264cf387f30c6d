/*
 * Lists the seller sites for one bus result, each row showing the site's logo, Persian name and
 * the bus price after that site's commission, in toman. setData must be called before the first
 * bind, because onBindViewHolder reads the price from that bus. The site list is the caller's own,
 * so sortByMoney also reorders it for the caller. Taps report the tapped site and its position to
 * the SelectItemBase callback.
 */
package ftc.com.findtaxisystem.servicebus.adapter;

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
import ftc.com.findtaxisystem.servicebus.model.BusConfigSite;
import ftc.com.findtaxisystem.servicebus.model.BusResponseItem;
import app.helpers.ImageLoader;
import app.helpers.PriceFormatter;

import java.util.ArrayList;
import java.util.Collections;

public class NewBusSellerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "NewBusSellerListAdapter";
    private ArrayList<BusConfigSite> listItem;

    private Context context;
    private SelectItemBase<BusConfigSite> selectItem;
    /**
     * The bus whose price every row is computed from; it stays null until setData is called.
     */
    private BusResponseItem data;

    public NewBusSellerListAdapter(Context context, ArrayList<BusConfigSite> listBus, SelectItemBase<BusConfigSite> selectItem) {
        this.selectItem = selectItem;
        this.listItem = listBus;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return listItem.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        BusConfigSite item = listItem.get(position);
        ImageLoader.loadImage(context, item.getLogo(), holder.imgLogoAirLine, R.drawable.safar_bus_avat);
        holder.txtAgcancyName.setText(item.getPersian());
        // commissions up to 10 are a percentage, larger values a fixed amount
        int comission = item.getComission();
        // The price string is parsed as a plain long with no cleanPrice step, so separators or
        // decimals raise a NumberFormatException out of the bind.
        long price = Long.valueOf(data.getPrice());
        // Example: a price of 300000 with commission 8 gives val 24000 and shows 276000; a
        // commission of 15000 subtracts 15000 and shows 285000.
        long val = comission > 10 ? comission : comission * price / 100L;
        String priceNew = PriceFormatter.formatAmount(String.valueOf(price - val));
        holder.txtPrice.setText(String.format("%s %s", priceNew, context.getString(R.string.toman)));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_site_bus, null);
        return new MyViewHolder(itemView);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView
                txtPrice,
                txtDetails,
                txtAgcancyName;
        private ImageView imgLogoAirLine, imgService;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtPrice = itemView.findViewById(R.id.txt_price_value);
            txtDetails = itemView.findViewById(R.id.txt_details);
            txtAgcancyName = itemView.findViewById(R.id.txt_agency_name);
            imgLogoAirLine = itemView.findViewById(R.id.img_air_line_logo);
            imgService = itemView.findViewById(R.id.img_site_service);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAbsoluteAdapterPosition();
                    selectItem.onSelect(listItem.get(pos), pos);
                }
            });

        }
    }

    public void setData(BusResponseItem data) {
        // Does not refresh the list, so rows already bound keep the earlier bus's prices until
        // they are rebound.
        this.data = data;
    }

    public void sortByMoney() {
        try {
            // Orders by commission, highest first, by subtracting o1's value from o2's, so
            // commissions 3 and 12 put 12 first. It sorts on the raw commission, not on the
            // displayed price.
            Collections.sort(listItem, (o1, o2) -> {
                Integer priceOne = o1.getComission();
                return Integer.valueOf(o2.getComission()) - priceOne;
            });
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

}
