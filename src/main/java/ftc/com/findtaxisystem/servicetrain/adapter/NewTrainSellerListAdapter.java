/*
 * Lists the seller sites that offer one chosen train ticket, showing each site's logo, name and a
 * price reduced by that site's commission. The ticket is held in data as either a Raja or a Fadak
 * response item and is supplied through setData. getComissionByType picks the commission entry
 * that matches the ticket type, and both onBindViewHolder and sortByMoney rely on it. A row click
 * hands the site and its position to the SelectItemBase callback given at construction.
 */
package ftc.com.findtaxisystem.servicetrain.adapter;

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
import ftc.com.findtaxisystem.servicetrain.model.fadak.FadakTrainResponseItem;
import ftc.com.findtaxisystem.servicetrain.model.raja.RajaTrainResponseItem;
import app.helpers.ImageLoader;
import app.helpers.PriceFormatter;

import java.util.ArrayList;
import java.util.Collections;

public class NewTrainSellerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "NewDomesticSellerSystemListAdapter";

    private SelectItemBase<BaseConfigSite> selectItem;
    private ArrayList<BaseConfigSite> listItem;
    private Context context;

    /**
     * Expected to be a RajaTrainResponseItem or a FadakTrainResponseItem. Any other value,
     * including null, makes getComissionByType return 0 and leaves the price text unbound.
     */
    private Object data;


    public NewTrainSellerListAdapter(Context context, ArrayList<BaseConfigSite> listItem, SelectItemBase<BaseConfigSite> selectItem) {
        this.selectItem = selectItem;
        this.listItem = listItem;
        this.context = context;
    }

    /**
     * Returns the value of the first commission entry whose name fits the ticket: "raja" for a
     * Raja ticket whose owner is "1", "safir" for a Raja ticket with any other owner, and "fadak"
     * for a Fadak ticket. Entry names are lowercased before the comparison, and 0 is returned when
     * no entry matches.
     */
    private int getComissionByType(BaseConfigSite site) {

        for (int i = 0; i < site.getComission().size(); i++) {
            BaseComission baseComission = site.getComission().get(i);

            if (data instanceof RajaTrainResponseItem) {
                if (baseComission.getName().toLowerCase().contentEquals("raja".toLowerCase()) && ((RajaTrainResponseItem) data).getOwner().contentEquals("1")) {
                    return baseComission.getValue();
                }
            }
            if (data instanceof FadakTrainResponseItem) {
                if (baseComission.getName().toLowerCase().contentEquals("fadak".toLowerCase())) {
                    return baseComission.getValue();
                }
            }
            if (data instanceof RajaTrainResponseItem) {
                if (baseComission.getName().toLowerCase().contentEquals("safir") && !((RajaTrainResponseItem) data).getOwner().contentEquals("1")) {
                    return baseComission.getValue();
                }
            }

        }

        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtPrice, txtDetails, txtAgcancyName;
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
                    // The adapter position indexes listItem, so the click reports the site as
                    // currently ordered, after any sortByMoney.
                    int index = getAbsoluteAdapterPosition();
                    selectItem.onSelect(listItem.get(index), index);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder mHolder = (MyViewHolder) holder;
        final BaseConfigSite baseConfigSite = listItem.get(position);

        ImageLoader.load(context, baseConfigSite.getLogo(), mHolder.imgLogoAirLine, R.mipmap.img_note_main);

        mHolder.txtAgcancyName.setText(baseConfigSite.getPersian());

        // A commission of 10 or less is taken as a percentage and anything larger as a flat
        // amount. For example, price 200000 with commission 5 gives 200000 - 10000 = 190000, while
        // commission 3000 gives 197000. Raja prices pass through PriceFormatter.toDigits before
        // parsing.
        if (data instanceof RajaTrainResponseItem) {
            int comission = getComissionByType(baseConfigSite);
            long _price = Long.parseLong(PriceFormatter.toDigits(((RajaTrainResponseItem) data).getPrice()));
            String price = PriceFormatter.formatPrice(String.valueOf(
                            comission <= 10 ?
                                    _price - ((comission * _price) / 100)
                                    : _price - comission
                    )
            );

            mHolder.txtPrice.setText(String.format("%s %s", price, context.getString(R.string.toman)));

        } else if (data instanceof FadakTrainResponseItem) {
            int comission = getComissionByType(baseConfigSite);
            // The Fadak cost is parsed as it is and shown with formatCost rather than formatPrice.
            // It uses the same percent-or-flat commission rule as the Raja branch.
            long _price = Long.valueOf(((FadakTrainResponseItem) data).getCost());
            String price = PriceFormatter.formatCost(String.valueOf(
                            comission <= 10 ?
                                    _price - ((comission * _price) / 100)
                                    : _price - comission
                    )
            );

            mHolder.txtPrice.setText(String.format("%s %s", price, context.getString(R.string.toman)));

        } else {
            // No price is written for any other data type.
            return;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_train_seller, null);
        return new MyViewHolder(root);
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Orders sites by descending raw commission value. Percent and flat entries are compared as
     * plain numbers, so a 3000 entry sorts before a 5 entry. If anything inside throws, the
     * exception is swallowed and notifyDataSetChanged is skipped.
     */
    public void sortByMoney() {

        try {
            Collections.sort(listItem, (site1, site2) -> {
                Integer sOne = getComissionByType(site1);
                Integer sTwo = getComissionByType(site2);
                return sTwo - sOne;
            });

            notifyDataSetChanged();
        } catch (Exception ignored) {

        }
    }
}
