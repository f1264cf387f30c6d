/*
 * Shows a fixed list of FlightInfo seller offers in a RecyclerView, with one layout per row, and
 * reports a tapped offer and its position to a SelectItemBase callback. The constructor reads the
 * config base URL from FlightWarehouse for building logo URLs.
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
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.database.FlightWarehouse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.FlightConfigResponse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightInfo;
import app.helpers.ImageLoader;

import java.util.ArrayList;

public class NewDomesticSellerSystemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "NewDomesticSellerSystemListAdapter";
    private Context context;
    private SelectItemBase<FlightInfo> selectItemFlightDomestic;
    /**
     * This is the list the caller passed in, not a copy, so changes the caller makes to it show up
     * here after a notify call.
     */
    private ArrayList<FlightInfo> listItem;
    private String baseUrl;


    public NewDomesticSellerSystemListAdapter(Context context, ArrayList<FlightInfo> listDomestic, SelectItemBase<FlightInfo> selectItemFlightDomestic) {
        this.selectItemFlightDomestic = selectItemFlightDomestic;
        this.listItem = listDomestic;
        this.context = context;
        FlightConfigResponse flightConfigResponse = new FlightWarehouse(context).getConfig();

        this.baseUrl = flightConfigResponse.getBase_url();
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        FlightInfo flightInfo = (FlightInfo) listItem.get(position);
        // An offer with a null or empty site id shows its own agency logo. Any other offer shows
        // the supplier logo endpoint under the config base URL, keyed by that id.
        String logo=(flightInfo.getSiteId() == null ||flightInfo.getSiteId().length() == 0) ?
                flightInfo.getAgencyLogo() :
        baseUrl + "/api/SupplierApi/GetSupplierLogo?id=" + flightInfo.getSiteId();
        ImageLoader.load(context,  logo, myViewHolder.imgLogoAirLine, R.drawable.ic_blank2);
        // Only the first quantity entry is shown as capacity, so each offer needs at least one
        // entry.
        myViewHolder.txtDetails.setText(String.format("%s %s", context.getString(R.string.capacity_flight),
                String.valueOf(flightInfo.getQuantity().get(0).getQuantity())));
        myViewHolder.txtAgcancyName.setText(flightInfo.getAgencyName());
        // The price is shown already formatted, with the currency suffix string appended after a
        // space.
        myViewHolder.txtPrice.setText(String.format("%s %s",flightInfo.getFormatedPrice(), context.getString(R.string.suf_toman)));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder because there is only one view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flight_domestic, null);
        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtPrice;
        private TextView txtDetails;
        private TextView txtAgcancyName;
        private ImageView imgLogoAirLine,imgService;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtPrice = itemView.findViewById(R.id.item_txt_price_flight_domestic);
            txtDetails = itemView.findViewById(R.id.item_txt_capacity_flight_domestic);
            txtAgcancyName = itemView.findViewById(R.id.item_txt_nam_seller_domestic);
            imgLogoAirLine = itemView.findViewById(R.id.item_img_logo_domestic);
            imgService = itemView.findViewById(R.id.item_img_domestic_service);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder's current adapter position picks the offer from listItem, and the
                    // same position is passed on to the callback.
                    int post = getAbsoluteAdapterPosition();
                    selectItemFlightDomestic.onSelect(listItem.get(post), post);
                }
            });

        }

    }


}
