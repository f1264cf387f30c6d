/*
 * Shows place search rows that mix header rows and place rows, choosing each row's layout from the
 * item's own type. Place rows show the item's text, with a history icon or a search icon chosen by
 * hasHistory, and a tap on one hands that item to the callback. Header rows only show text and do
 * nothing when tapped. setFilter swaps in a copied list and refreshes every row.
 */
package ftc.com.findtaxisystem.serviceflight.international.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightSearch;

import java.util.ArrayList;
import java.util.List;

public class SearchPlaceFlightInternationalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<InternationalFlightSearch> listItem;
    /**
     * Set only by the four-argument constructor and read when each place-row holder is built. It
     * chooses between the history icon and the search icon.
     */
    private Boolean hasHistory = false;

    private SelectItemBase<InternationalFlightSearch> selectItemSearchInternational;

    public SearchPlaceFlightInternationalAdapter(Context context, List<InternationalFlightSearch> items, SelectItemBase<InternationalFlightSearch> selectItemSearchInternational, Boolean hasHistory) {
        this.hasHistory = hasHistory;
        this.selectItemSearchInternational = selectItemSearchInternational;
        // Keeps the caller's list by reference until setFilter replaces it.
        listItem = items;
        this.context = context;
    }

    public SearchPlaceFlightInternationalAdapter(Context context, List<InternationalFlightSearch> items, SelectItemBase<InternationalFlightSearch> selectItemSearchInternational) {
        this.selectItemSearchInternational = selectItemSearchInternational;
        listItem = items;
        this.context = context;
    }

    /**
     * Copies the filtered items into a fresh list, so filtering never alters the list passed to
     * the constructor.
     */
    public void setFilter(List<InternationalFlightSearch> filteredModelList) {
        listItem = new ArrayList<>();
        listItem.addAll(filteredModelList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type. 0 builds a header holder, and any other value
        // builds a place-row holder.
        return listItem.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = layoutInflater.inflate(R.layout.flight_serahc_header, null);
            return new MyViewHolderHeader(view);
        } else {
            View view = layoutInflater.inflate(R.layout.flight_serahc, null);
            return new MyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final InternationalFlightSearch item = listItem.get(position);

        // Type 1 fills the place row and any other type is bound as a header. This matches
        // onCreateViewHolder for types 0 and 1.
        if (item.getType() == 1) {
            ((MyViewHolder) holder).txtCountry.setText(item.getText());
        } else {
            ((MyViewHolderHeader) holder).txtHeader.setText(item.getText());
        }
    }

    public class MyViewHolderHeader extends RecyclerView.ViewHolder {
        public TextView txtHeader;

        public MyViewHolderHeader(View view) {
            super(view);
            txtHeader = view.findViewById(R.id.txtHeader);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtCountry;
        public TextView txtDetail;
        public TextView txtMoreDetail;
        public ImageView imgPlace;

        public MyViewHolder(View view) {
            super(view);

            txtCountry = view.findViewById(R.id.txtCountry);
            txtDetail = view.findViewById(R.id.txtDetail);
            // The detail line is hidden and the place icon is forced visible. The icon is then
            // tinted with the title text color.
            txtDetail.setVisibility(View.GONE);
            txtMoreDetail = view.findViewById(R.id.txtMoreDetail);
            imgPlace = view.findViewById(R.id.imgPlace);
            imgPlace.setVisibility(View.VISIBLE);
            imgPlace.setImageResource(hasHistory ? R.drawable.icon_history : R.drawable.icon_search_place);

            // AppCompatResources resolves color state list resources consistently across API
            // levels.
            ColorStateList csl = AppCompatResources.getColorStateList(context, R.color.textColorTitle);
            ImageViewCompat.setImageTintList(imgPlace, csl);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAbsoluteAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // Reads listItem when the tap happens, so after setFilter the tap gets the
                    // item from the filtered list.
                    selectItemSearchInternational.onSelect(listItem.get(position), position);
                }
            });
        }

        /**
         * Sets the title from getTitle and the detail text from getYata. The detail view stays
         * hidden, as the constructor left it.
         */
        public void bind(InternationalFlightSearch item) {
            txtCountry.setText(getTitle(item));
            txtDetail.setText(item.getYata());
        }
    }

    private String getTitle(InternationalFlightSearch item) {
        return "";
    }
}
