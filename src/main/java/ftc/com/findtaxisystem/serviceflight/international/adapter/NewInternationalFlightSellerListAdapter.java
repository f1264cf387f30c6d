/*
 * Lists the selling sites for one chosen international flight, with each row showing the site's
 * logo, its name and the flight's total minus that site's commission for the flight's airline.
 * setData has to be called before any row is bound or sorted, because both the commission lookup
 * and the price read the stored flight. A tap hands the FlightConfigSite at that position to the
 * callback. sortByMoney orders the sites by their commission value for the flight's airline,
 * largest first.
 */
package ftc.com.findtaxisystem.serviceflight.international.adapter;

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
import ftc.com.findtaxisystem.baseapp.model.BaseConfigSite;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightConfigSite;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightResponseDataItem;
import app.helpers.ImageLoader;
import app.helpers.PriceFormatter;

import java.util.ArrayList;
import java.util.Collections;

public class NewInternationalFlightSellerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "NewDomesticSellerSystemListAdapter";
    private Context context;
    /**
     * The flight whose price every row shows. It is null until setData is called.
     */
    private InternationalFlightResponseDataItem data;


    private ArrayList<FlightConfigSite> listItem;
    private SelectItemBase<FlightConfigSite> selectItem;

    public NewInternationalFlightSellerListAdapter(Context context, ArrayList<FlightConfigSite> items, SelectItemBase<FlightConfigSite> selectItem) {
        this.selectItem = selectItem;
        listItem = items;
        this.context = context;
    }

    /**
     * Scans the site's commission entries for one whose name equals the flight's airline code,
     * ignoring case. The first match wins, and 0 is returned when none matches.
     */
    private int getComissionByType(BaseConfigSite baseConfigSite) {
        for (int i = 0; i < baseConfigSite.getComission().size(); i++) {
            BaseComission comission = baseConfigSite.getComission().get(i);
            if (data.getAirline().toLowerCase().contentEquals(comission.getName().toLowerCase())) {
                return comission.getValue();
            }

        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.flight_international_item_seller, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myholder = (MyViewHolder) holder;
        final BaseConfigSite item = listItem.get(position);


        String imageLogoAirser = item.getLogo();

        ImageLoader.loadWithPlaceholder(context, imageLogoAirser, myholder.imgLogoAirLine, R.drawable.icon_plane);

        myholder.txtAgcancyName.setText(item.getPersian());

        int comsys = getComissionByType(item);

        // Long.valueOf accepts only a plain integer string. Unlike the results list, the total is
        // not passed through PriceFormatter.toPlainNumber first, so a value with separators or a
        // decimal point throws NumberFormatException.
        long price = Long.valueOf(data.getTotalPriceFinal());
        // This applies the same rule as the results list: up to 10 is a percentage, above 10 is a
        // fixed amount. For example, a total of 2,000,000 with a commission of 3 gives 1,940,000.
        if (comsys <= 10) {
            price = price - ((comsys * price) / 100);
        } else {
            price = price - comsys;
        }

        String priceText = String.format("%s %s", PriceFormatter.format(String.valueOf(price)), context.getString(R.string.strToman));
        myholder.txtPrice.setText(priceText);
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtAgcancyName;
        private TextView txtPrice;
        private TextView txtDetails;
        private ImageView imgLogoAirLine, imgService;

        public MyViewHolder(View view) {
            super(view);
            txtPrice = view.findViewById(R.id.txtPrice);
            txtDetails = view.findViewById(R.id.txtDetails);
            txtAgcancyName = view.findViewById(R.id.txtAgcancyName);
            imgLogoAirLine = view.findViewById(R.id.imgLogoAirLine);
            imgService = view.findViewById(R.id.imgService);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAbsoluteAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    selectItem.onSelect(listItem.get(position), position);
                }
            });
        }
    }

    public void setData(InternationalFlightResponseDataItem data) {
        this.data = data;
    }

    public void sortByMoney() {
        try {
            Collections.sort(listItem, (lhs, rhs) -> {
                Integer comsys = getComissionByType(lhs);
                Integer comsys2 = getComissionByType(rhs);
                // Subtracting the left value from the right gives descending order. For example,
                // commissions 5 and 20 give 15, so the site with 20 comes first.
                return comsys2 - comsys;
            });
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

}
