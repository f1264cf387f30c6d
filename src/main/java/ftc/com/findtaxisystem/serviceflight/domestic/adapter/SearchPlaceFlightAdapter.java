/*
 * Lists domestic cities for a place search, each row showing the city's two names and an icon
 * picked by the hasTakeoff flag. A tap reports the city and its position to the SelectItemBase
 * callback. setFilter swaps in a copy of a new list and redraws all rows. The click handler reads
 * from whichever list is current, so positions match what is shown. Every row is built as
 * MyViewHolder, whatever the view type.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.CityDomestic;

import java.util.ArrayList;
import java.util.List;

public class SearchPlaceFlightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<CityDomestic> listItem;
    private SelectItemBase<CityDomestic> selectItemSearchInternational;
    /**
     * Unboxed each time a holder is built, so it must not be null; true gives the trans_absolute
     * icon and false gives trans_incoming.
     */
    private Boolean hasTakeoff;

    public SearchPlaceFlightAdapter(Context context, Boolean hasTakeoff, List<CityDomestic> listItem, SelectItemBase<CityDomestic> selectItemSearchInternational) {
        this.selectItemSearchInternational = selectItemSearchInternational;
        this.listItem = listItem;
        this.hasTakeoff = hasTakeoff;
        this.context = context;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView txtCountry, txtDetail, txtMoreDetail;
        public AppCompatImageView imgPlace;

        public MyViewHolder(View view) {
            super(view);
            txtCountry = view.findViewById(R.id.txtCountry);
            txtDetail = view.findViewById(R.id.txtDetail);
            txtMoreDetail = view.findViewById(R.id.txtMoreDetail);

            imgPlace = itemView.findViewById(R.id.imgPlace);

            imgPlace.setImageResource(hasTakeoff ? R.drawable.trans_absolute : R.drawable.trans_incoming);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is NO_POSITION when the row was removed or the data changed
                    // since the last layout; returning then avoids indexing listItem with -1.
                    int pos = getAbsoluteAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    CityDomestic destination = listItem.get(pos);
                    selectItemSearchInternational.onSelect(destination, pos);
                }
            });
        }

        public void bind(CityDomestic item) {

            txtCountry.setText(item.getFarName());
            txtMoreDetail.setText(String.format("%s", item.getEngName()));
            // Set on every bind so a recycled row always shows a blank detail line.
            txtDetail.setText("");


        }

    }

    public class MyViewHolderHeader extends RecyclerView.ViewHolder {

        public TextView txtHeader;

        public MyViewHolderHeader(View view) {
            super(view);
            txtHeader = view.findViewById(R.id.txtHeader);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;

        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_place, null);

        return new MyViewHolder(itemView);

    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast below holds because onCreateViewHolder only ever builds MyViewHolder.
        CityDomestic item = listItem.get(position);

        ((MyViewHolder) holder).bind(item);
    }

    public void setFilter(List<CityDomestic> listItem) {
        // Copying into a fresh list means later changes to the caller's list do not alter the rows
        // until setFilter is called again.
        this.listItem = new ArrayList<>();
        this.listItem.addAll(listItem);
        notifyDataSetChanged();
    }

}
