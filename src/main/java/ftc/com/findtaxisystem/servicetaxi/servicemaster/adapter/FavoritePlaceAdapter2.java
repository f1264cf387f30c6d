/*
 * Shows favorite places plus two special rows, from a raw list the caller supplies with setItems
 * before the adapter is used. A null entry is drawn as a hint row, the String "ALL" as a
 * title-only row, and any other entry is cast to BaseFavoritePlace and shown by its description.
 * Every type inflates the same layout; bindItem only switches which of its two text views is
 * visible. Row clicks pass the raw entry, null or "ALL" included, and its position to the
 * listener.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseFavoritePlace;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;

import java.util.ArrayList;

public class FavoritePlaceAdapter2 extends RecyclerView.Adapter<FavoritePlaceAdapter2.FavoritePlaceViewHolder> {
    private final Context context;
    /**
     * Stays null until setItems runs, so setItems must come before the RecyclerView asks for the
     * item count.
     */
    private ArrayList items;
    private SelectItemBase listener;

    public FavoritePlaceAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list without copying and without notifying; a change after the first
     * layout needs a notify call from the caller.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setListener(SelectItemBase listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(FavoritePlaceViewHolder holder, int position) {
        bindItem(holder, position);
    }

    // A null entry is the "add new" row, the "ALL" entry the "show all" row
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) == null) {
            return 2;
        } else {
            if (items.get(position) instanceof String) {
                // == compares references, so this matches an entry that is the same interned "ALL"
                // literal, not an equal String built at run time.
                if (items.get(position) == "ALL") {
                    return 3;
                }
            }
        }
        return 1;
    }

    public void bindItem(FavoritePlaceViewHolder holder, int position) {
        if (items.get(position) == null) {
            // Both views get explicit visibility in each branch because a recycled holder keeps
            // whatever the previous row set.
            holder.titleView.setVisibility(View.GONE);
            holder.hintView.setText(R.string.add_new_favorite_place);
            holder.hintView.setVisibility(View.VISIBLE);
        } else {
            if (items.get(position) instanceof String) {
                if (items.get(position) == "ALL") {
                    holder.titleView.setText(R.string.all_of_my_favorite_place_title);
                } else {
                    BaseFavoritePlace item = (BaseFavoritePlace) items.get(position);
                    String desc = item.getDesc();
                    // A null or empty description falls back to the default favorite-place name
                    // resource.
                    if (desc == null || desc.length() == 0) {
                        desc = context.getString(R.string.efault_name_favorite_place);
                    }
                    holder.titleView.setText(desc);
                }
            } else {
                BaseFavoritePlace item = (BaseFavoritePlace) items.get(position);
                String desc = item.getDesc();
                if (desc == null || desc.length() == 0) {
                    desc = context.getString(R.string.efault_name_favorite_place);
                }
                holder.titleView.setText(desc);
            }
            holder.titleView.setVisibility(View.VISIBLE);
            holder.hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public FavoritePlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorite_list, parent, false);
        return new FavoritePlaceViewHolder(view);
    }

    public class FavoritePlaceViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView hintView;

        public FavoritePlaceViewHolder(View itemView) {
            super(itemView);
            hintView = itemView.findViewById(R.id.hint);
            titleView = itemView.findViewById(R.id.tv_title);
            titleView.setSelected(true);
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        /**
         * Reads the position at click time; the listener is called without a null check, so it
         * must be set before any click.
         */
        private void onItemClick(View view) {
            int position = getAbsoluteAdapterPosition();
            listener.onSelect(items.get(position), position);
        }
    }
}
