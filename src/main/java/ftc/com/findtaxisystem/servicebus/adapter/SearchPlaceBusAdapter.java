/*
 * Shows a list of bus cities, each row giving the Persian name with the English name below it. A
 * tapped city and its position are reported to the SelectItemBase callback. The list starts as the
 * one passed to the constructor and is replaced by a copy on each setFilter call. hasTakeoff is
 * fixed at construction and picks the one icon used for every row.
 */
package ftc.com.findtaxisystem.servicebus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicebus.model.CityBus;

import java.util.ArrayList;
import java.util.List;

public class SearchPlaceBusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SelectItemBase<CityBus> selectItemSearchInternational;
    private List<CityBus> listItem;
    /**
     * Unboxed each time a holder is built, so passing null makes holder creation throw a
     * NullPointerException.
     */
    private Boolean hasTakeoff;
    private Context context;

    public SearchPlaceBusAdapter(Context context, Boolean hasTakeoff, List<CityBus> listItem, SelectItemBase<CityBus> selectItemSearchInternational) {
        this.selectItemSearchInternational = selectItemSearchInternational;
        this.listItem = listItem;
        this.hasTakeoff = hasTakeoff;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return listItem.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_airplan_place, null);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderParam, int position) {
        CityBus item = listItem.get(position);
        MyViewHolder holder = (MyViewHolder) holderParam;
        holder.bind(item);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView txtCountry, txtDetail, txtMoreDetail;
        public AppCompatImageView imgPlace;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtCountry = itemView.findViewById(R.id.txt_place_name);
            txtDetail = itemView.findViewById(R.id.txt_place_name_header);
            txtMoreDetail = itemView.findViewById(R.id.txt_sub_place_name);
            imgPlace = itemView.findViewById(R.id.img_place);
            imgPlace.setImageResource(hasTakeoff ? R.drawable.safar724_flight : R.drawable.safar_bus_global_avatar);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAbsoluteAdapterPosition();
                    // getAbsoluteAdapterPosition returns NO_POSITION (-1) while a row is being
                    // removed or before layout catches up with a data change; returning here keeps
                    // listItem.get from being called with -1.
                    if (position == RecyclerView.NO_POSITION) return;
                    selectItemSearchInternational.onSelect(listItem.get(position), position);
                }
            });
        }

        public void bind(CityBus item) {
            txtCountry.setText(item.getPersianName());
            txtMoreDetail.setText(String.format("%s", item.getEnglishName()));
            // The header text is set to empty on every bind so a recycled view shows none.
            txtDetail.setText(String.format(""));
        }
    }

    public class MyViewHolderHeader extends RecyclerView.ViewHolder {

        public TextView txtHeader;

        public MyViewHolderHeader(View itemView) {
            super(itemView);

            txtHeader = itemView.findViewById(R.id.txt_header);

        }
    }

    public void setFilter(List<CityBus> list) {
        // Copies into a new list rather than keeping the argument, so later changes to the
        // caller's list do not alter the rows; an empty list leaves no rows, and a null one throws
        // in addAll.
        listItem = new ArrayList<>();
        listItem.addAll(list);
        notifyDataSetChanged();
    }


}
