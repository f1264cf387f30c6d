/*
 * Lists strings in a RecyclerView, one TextView per row, and passes a tapped row's string and
 * position to the SelectItemBase callback given at construction.
 */
package ftc.com.findtaxisystem.baseapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;

import java.util.ArrayList;

public class LastRecentlyMobileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<String> listItem;
    private SelectItemBase<String> domesticPassengerInfoSelectItemBase;

    public LastRecentlyMobileAdapter(Context context, ArrayList<String> listItem, SelectItemBase<String> domesticPassengerInfoSelectItemBase) {
        this.context = context;
        this.domesticPassengerInfoSelectItemBase = domesticPassengerInfoSelectItemBase;
        // The new list is replaced at once by the caller's list, so the adapter shares that list.
        // Later changes to it show after the caller notifies the adapter.
        this.listItem = new ArrayList<>();
        this.listItem = listItem;
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return listItem.size();
    }

    public ArrayList<String> getListItem() {
        return listItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String domesticPassengerInfo = listItem.get(position);
        ((LastRecentlyMobileAdapter.MyViewHolder) holder).tvTitle.setText(domesticPassengerInfo);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemRow;
        itemRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_last_recent_mobile, null);
        return new LastRecentlyMobileAdapter.MyViewHolder(itemRow);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it matches the current data even after
                    // rows move.
                    int position = getAbsoluteAdapterPosition();
                    domesticPassengerInfoSelectItemBase.onSelect(listItem.get(position), position);
                }
            });
        }
    }
}
