/*
 * Lists train cities for a place search. Each row shows the Persian name with the English name
 * below it, plus a takeoff or landing image chosen by hasTakeoff. Tapping a row sends that city
 * and its position to the SelectItemBase callback. setFilter swaps the shown rows for a fresh copy
 * of a filtered list, so click positions always index the list currently displayed.
 */
package ftc.com.findtaxisystem.servicetrain.adapter;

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
import ftc.com.findtaxisystem.servicetrain.model.CityTrain;

import java.util.ArrayList;
import java.util.List;

public class SearchPlaceTrainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SelectItemBase<CityTrain> selectItemSearchInternational;
    private List<CityTrain> listItem;
    private Context context;
    /**
     * A boxed Boolean that is unboxed when each holder is created, so a null value would throw as
     * soon as the first row is made.
     */
    private Boolean hasTakeoff;

    public SearchPlaceTrainAdapter(Context context, Boolean hasTakeoff, List<CityTrain> listItem,
                                   SelectItemBase<CityTrain> selectItemSearchInternational) {
        this.selectItemSearchInternational = selectItemSearchInternational;
        this.listItem = listItem;
        this.hasTakeoff = hasTakeoff;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CityTrain item = listItem.get(position);
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.bind(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_search_place, null);
        return new MyViewHolder(v);
    }

    /**
     * Copies the filtered cities into a new ArrayList, so later changes to listFilter do not reach
     * the adapter. An empty filter shows no rows.
     */
    public void setFilter(List<CityTrain> listFilter) {
        listItem = new ArrayList<>();
        listItem.addAll(listFilter);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView txtCountry;
        public AppCompatTextView txtDetail;
        public AppCompatTextView txtMoreDetail;
        public AppCompatImageView imgPlace;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCountry = itemView.findViewById(R.id.txtCountry);
            txtDetail = itemView.findViewById(R.id.txtDetail);
            txtMoreDetail = itemView.findViewById(R.id.txtMoreDetail);
            imgPlace = itemView.findViewById(R.id.imgPlace);
            // The icon is the same for every row, so it is set once per holder instead of on each
            // bind.
            imgPlace.setImageResource(hasTakeoff ? R.drawable.img_takeoff : R.drawable.img_landing);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAbsoluteAdapterPosition();
                    // NO_POSITION (-1) is returned when the holder is not currently tied to an
                    // adapter position, and returning here keeps listItem.get from receiving -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectItemSearchInternational.onSelect(listItem.get(position)
                            , position);
                }
            });
        }

        public void bind(CityTrain item) {
            txtCountry.setText(item.getPersianName());
            txtMoreDetail.setText(String.format(
                    "%s", item.getEnglishName()));
            // Cleared on every bind so a recycled row never keeps text from an earlier city.
            txtDetail.setText("");

        }

    }

    public class MyViewHolderHeader extends RecyclerView.ViewHolder {

        public TextView txtHeader;

        public MyViewHolderHeader(@NonNull View itemView) {
            super(itemView);
            txtHeader = itemView.findViewById(R.id.txtHeader);
        }
    }
}
