/*
 * RecyclerView adapter for places that switches between a favourites view and a search-results
 * view over one shared list. showFavorites and showSearchResults replace the list contents and set
 * searchMode, which bindPlace uses to pick each row's icon. Clicks on a row or on its remove
 * button go to the SelectItemListener together with the place and its position. removeAt drops a
 * row by position and notifies the view of the removal.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseFavoritePlace;
import ftc.com.findtaxisystem.baseapp.model.SelectItemListener;

import java.util.ArrayList;

public class FavoritePlaceAdapter extends RecyclerView.Adapter {
    /**
     * With the first constructor this is the caller's own list, so the clear and addAll calls in
     * the show methods change that list as well.
     */
    private final ArrayList items;
    private final Context context;
    private final SelectItemListener listener;
    /**
     * Set true by showSearchResults; showFavorites leaves it unchanged, so it stays true once
     * results have been shown.
     */
    private boolean showRemoveButton = false;
    private boolean searchMode;

    public FavoritePlaceAdapter(Context context, ArrayList items, SelectItemListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public FavoritePlaceAdapter(Context context, SelectItemListener listener) {
        this.items = new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null argument makes addAll throw after clear has already run; the exception is swallowed
     * and the list stays empty.
     */
    public void showSearchResults(ArrayList searchResults) {
        try {
            searchMode = true;
            showRemoveButton = true;
            this.items.clear();
            this.items.addAll(searchResults);
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    public void showFavorites(ArrayList favPlaces) {
        try {
            searchMode = false;
            this.items.clear();
            this.items.addAll(favPlaces);
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavoritePlaceViewHolder viewHolder = (FavoritePlaceViewHolder) holder;
        bindPlace(viewHolder, position);
    }

    public void bindPlace(FavoritePlaceViewHolder viewHolder, int position) {
        BaseFavoritePlace place = (BaseFavoritePlace) items.get(position);
        //confirm whether place also has place id; if it doesn't show search icon
        if (searchMode && (place.getPlaceId() == null || place.getPlaceId().isEmpty())) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setImageResource(R.drawable.ic_search);
        } else {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setImageResource(R.drawable.ic_favorite_check);
        }
        viewHolder.removeButton.setImageResource(R.drawable.ic_remove_circle);
        viewHolder.removeButton.setVisibility(showRemoveButton ? View.VISIBLE : View.GONE);
        // A null or empty description falls back to the txt_place_place string.
        String desc = (place.getDesc() == null || place.getDesc().length() == 0) ?
                context.getString(R.string.txt_place_place)
                : place.getDesc();
        viewHolder.nameView.setText(place.getName());
        viewHolder.descView.setText(desc);
    }

    @Override
    public FavoritePlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached to it, so the row gets layout params suited to
        // the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_favorite_place, parent, false);
        return new FavoritePlaceViewHolder(v);
    }

    /**
     * An out-of-range position throws inside remove and is swallowed, so the list is unchanged and
     * nothing is notified.
     */
    public void removeAt(int position) {
        try {
            items.remove(position);
            notifyItemRemoved(position);
        } catch (Exception ignored) {
        }
    }

    public class FavoritePlaceViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView iconView;
        public AppCompatImageView removeButton;
        public TextView nameView;
        public TextView descView;

        public FavoritePlaceViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.ivIcon);
            removeButton = itemView.findViewById(R.id.ivDelete);
            nameView = itemView.findViewById(R.id.txtTitle);
            descView = itemView.findViewById(R.id.txtTitle2);
            // The description view is made visible once here, because bindPlace fills it for every
            // row.
            descView.setVisibility(View.VISIBLE);
            // A TextView must be selected for marquee scrolling to run, if the layout sets marquee
            // ellipsizing.
            nameView.setSelected(true);

            itemView.setOnClickListener(v -> onItemClick(v));

            removeButton.setOnClickListener(v -> onRemoveClick(v));
        }

        private void onItemClick(View view) {
            int position = getAbsoluteAdapterPosition();
            // A holder that is being removed, or is not yet laid out, reports NO_POSITION (-1);
            // returning early keeps the list from being read at -1.
            if (position == RecyclerView.NO_POSITION) return;
            listener.onSelectItem((BaseFavoritePlace) items.get(position), position);
        }

        private void onRemoveClick(View view) {
            int position = getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // Only reports the click; the listener decides whether to delete and can then call
            // removeAt.
            listener.onRemoveItem((BaseFavoritePlace) items.get(position), position);
        }
    }
}
