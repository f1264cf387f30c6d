/*
 * Shows city search results in a RecyclerView, splitting header rows from selectable city rows by
 * each item's getType value. The click listener on a city row reports the tapped item and its
 * position, and setFilter swaps in a new result list and redraws everything.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.SearchInternational;

import java.util.ArrayList;
import java.util.List;

public class SearchPlaceFlightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private SelectItemBase<SearchInternational> selectItemSearchInternational;
    /**
     * Starts as the list passed to the constructor; setFilter replaces it with a fresh ArrayList.
     */
    private List<SearchInternational> listItem;

    public SearchPlaceFlightAdapter(Context context, List<SearchInternational> listFlight, SelectItemBase<SearchInternational> selectItemDomestic) {
        this.selectItemSearchInternational = selectItemDomestic;
        this.listItem = listFlight;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type value becomes the view type, so onCreateViewHolder and
        // onBindViewHolder must agree on how each value is laid out.
        return listItem.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchInternational searchInternational = listItem.get(position);
        // Only type 1 is bound as a city row; every other type takes the header branch, which
        // shows the getCityNameFr value as the title.
        if (searchInternational.getType() == 1) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.bind(searchInternational);
        } else {
            MyViewHolderHeader myViewHolderHeader = (MyViewHolderHeader) holder;
            myViewHolderHeader.txtHeader.setText(searchInternational.getCityNameFr());
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Type 0 gets the header layout; every other view type gets the city row layout.
        if (viewType == 0){
            View view = layoutInflater.inflate(R.layout.item_header_international,null);
            return new MyViewHolderHeader(view);
        }

        View view = layoutInflater.inflate(R.layout.item_search_international,null);
        return new MyViewHolder(view);


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtCountry;
        public TextView txtDetail;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCountry = itemView.findViewById(R.id.txt_search_international_city_country);
            txtDetail = itemView.findViewById(R.id.txt_search_international_city_country_detail);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read once, so the callback gets the matching item.
                    int position = getAbsoluteAdapterPosition();
                    // NO_POSITION, which is -1, can be reported while the row is being removed or
                    // the data is changing; returning early keeps listItem.get from receiving -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectItemSearchInternational.onSelect(listItem.get(position), position);
                }
            });

        }

        public void bind(SearchInternational searchInternational){
            // Shows getCityNameFr followed by getCityNameEng in parentheses with no space before
            // it, for example "A(B)". The detail line shows the getCityYata value.
            txtCountry.setText(searchInternational.getCityNameFr() + "(" + searchInternational.getCityNameEng() + ")");
            txtDetail.setText(searchInternational.getCityYata());

        }
    }

    public class MyViewHolderHeader extends RecyclerView.ViewHolder {
        public TextView txtHeader;

        public MyViewHolderHeader(@NonNull View itemView) {
            super(itemView);
            txtHeader = itemView.findViewById(R.id.txt_search_international_city_header);

        }
    }

    /**
     * Copies the given entries into a new list, so later changes to listTemp do not reach the
     * adapter. notifyDataSetChanged then redraws every row, since no finer change is reported.
     */
    public void setFilter(List<SearchInternational> listTemp){
        listItem = new ArrayList<>();
        listItem.addAll(listTemp);
        notifyDataSetChanged();
    }
}
