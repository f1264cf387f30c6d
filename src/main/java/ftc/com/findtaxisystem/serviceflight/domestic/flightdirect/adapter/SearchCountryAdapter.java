/*
 * Shows a list of countries, with the Persian name as the title and the English name under it, and
 * passes the tapped country and its position to the SelectItemBase callback. The shown list can be
 * swapped with updateItems, which keeps the given list object, or with setFilter, which copies the
 * given items into a new list.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.Country;

import java.util.ArrayList;
import java.util.List;

public class SearchCountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Country> listItem;
    private SelectItemBase<Country> selectItemListCountry;

    public SearchCountryAdapter(Context mContext, List<Country> mListItem, SelectItemBase<Country> mSelectItemListCountry) {
        this.selectItemListCountry = mSelectItemListCountry;
        this.listItem = mListItem;
        this.context = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_country_list_items, null);
        return new MyViewHolder(view);
    }

    public void updateItems(List<Country> items) {
        // Holds the caller's list by reference, so later changes to it appear after the next
        // refresh.
        this.listItem = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Country item = listItem.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.bind(item);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtMoreDetail;
        public TextView txtCountry;
        public TextView txtDetail;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCountry = itemView.findViewById(R.id.txt_country);
            txtMoreDetail = itemView.findViewById(R.id.txt_more_detail);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder without a current adapter position is ignored, so the callback
                    // never gets a stale index.
                    int position = getAbsoluteAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectItemListCountry.onSelect(listItem.get(position), position);
                }
            });
        }

        public void bind(Country item) {
            // Formatting with "%s" turns a null name into the text "null" rather than an empty
            // view.
            txtCountry.setText(String.format("%s", item.getNamePersian()));
            txtMoreDetail.setText(String.format("%s", item.getNameEng()));
        }
    }

    public void setFilter(List<Country> filterList) {
        // Copies into a fresh list, so later changes to filterList do not reach the adapter.
        listItem = new ArrayList<>();
        this.listItem.addAll(filterList);
        notifyDataSetChanged();
    }

}
