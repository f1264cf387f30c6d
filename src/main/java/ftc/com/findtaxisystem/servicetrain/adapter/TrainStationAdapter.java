/*
 * Binds TrainStationData rows into row_search_place views: each row shows the station name above
 * its English name, with the detail line blank. The takeoff or landing icon is chosen once per
 * holder from hasTakeoff, so one adapter serves either the origin list or the destination list.
 * updateItems replaces the list that both binding and clicks read from.
 */
package ftc.com.findtaxisystem.servicetrain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetrain.model.direct.TrainStationData;

/**
 * Lists the stations of the direct train search. Tapping a row sends the station and its position
 * to the selection callback.
 */
public class TrainStationAdapter extends RecyclerView.Adapter<TrainStationAdapter.MyViewHolder> {
    private final SelectItemBase<TrainStationData> selectItem;
    private List<TrainStationData> listItem;
    private final Context context;
    /**
     * Must not be null: the holder constructor unboxes it to pick the icon.
     */
    private final Boolean hasTakeoff;

    public TrainStationAdapter(Context context, Boolean hasTakeoff, List<TrainStationData> listItem,
                               SelectItemBase<TrainStationData> selectItem) {
        this.context = context;
        this.hasTakeoff = hasTakeoff;
        this.listItem = listItem;
        this.selectItem = selectItem;
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bind(listItem.get(position));
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.row_search_place, null));
    }

    /** Shows a copy of the given stations in place of the current rows. */
    public void updateItems(List<TrainStationData> items) {
        // Copying keeps later changes to the caller's list from altering the rows without a
        // notify.
        listItem = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView txtCountry;
        private final AppCompatTextView txtDetail;
        private final AppCompatTextView txtMoreDetail;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCountry = itemView.findViewById(R.id.txtCountry);
            txtDetail = itemView.findViewById(R.id.txtDetail);
            txtMoreDetail = itemView.findViewById(R.id.txtMoreDetail);
            AppCompatImageView imgPlace = itemView.findViewById(R.id.imgPlace);
            imgPlace.setImageResource(hasTakeoff ? R.drawable.img_takeoff : R.drawable.img_landing);
            // The listener reads listItem at click time, so after updateItems it reports the
            // station at that position in the new list.
            itemView.setOnClickListener(v -> {
                int position = getAbsoluteAdapterPosition();
                // NO_POSITION comes back while the holder is being removed or before the changed
                // data is laid out; the click is dropped instead of indexing with -1.
                if (position == RecyclerView.NO_POSITION) return;
                selectItem.onSelect(listItem.get(position), position);
            });
        }

        void bind(TrainStationData item) {
            txtCountry.setText(item.getName());
            txtMoreDetail.setText(item.getEnglishName());
            // The detail line is always blank for stations.
            txtDetail.setText("");
        }
    }
}
