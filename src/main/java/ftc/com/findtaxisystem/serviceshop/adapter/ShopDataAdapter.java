/*
 * Grid adapter for shop items with text search through Filterable. listItem holds every added item
 * and listItemFiltered holds the rows on screen. The two fields can point to the same list object,
 * so addItems checks for that to avoid adding an item twice. The Filter builds the visible list in
 * performFiltering, and publishResults swaps it in and refreshes. Row taps report the item taken
 * from the visible list, with its position, to the SelectItemBase.
 */
package ftc.com.findtaxisystem.serviceshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceshop.model.ShopData;
import app.helpers.ImageLoader;

import java.util.ArrayList;

public class ShopDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private ArrayList<ShopData> listItem;
    private ArrayList<ShopData> listItemFiltered;
    private SelectItemBase<ShopData> shopDataSelectItemBase;
    private Context context;
    /**
     * Read only when a holder is created, so changing it through setHasFeature affects only rows
     * inflated afterwards.
     */
    private boolean hasFeature = false;

    public ShopDataAdapter(Context context, SelectItemBase<ShopData> shopDataSelectItemBase) {
        this.context = context;
        this.shopDataSelectItemBase = shopDataSelectItemBase;
        this.listItem = new ArrayList<>();
        this.listItemFiltered = new ArrayList<>();
    }

    /**
     * Both fields point at the caller's list, so a later addItems on a non-empty list also appends
     * to the caller's list.
     */
    public ShopDataAdapter(Context context, ArrayList<ShopData> listItem, SelectItemBase<ShopData> shopDataSelectItemBase) {
        this.context = context;
        this.shopDataSelectItemBase = shopDataSelectItemBase;
        this.listItem = new ArrayList<>();
        this.listItemFiltered = new ArrayList<>();

        this.listItem = listItem;
        this.listItemFiltered = listItem;
    }

    public void addItems(ArrayList<ShopData> items) {
        try {
            // A null or empty list is swapped for two fresh lists, which also separates listItem
            // from listItemFiltered. For example, the second constructor given an empty list ends
            // up with its own lists here.
            if (listItem == null || listItem.isEmpty()) {
                listItem = new ArrayList<>();
                listItemFiltered = new ArrayList<>();
            }
            listItem.addAll(items);
            // When both fields are one list, adding to it again would show every new item twice.
            if (listItemFiltered != listItem) {
                listItemFiltered.addAll(items);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.getMessage();
        }
    }


    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                ArrayList<ShopData> result;
                try {
                    // A null query throws here, and the catch falls back to the full list.
                    String words = charSequence.toString();
                    // An empty query returns listItem itself, so after publishResults both fields
                    // point to the same list again.
                    if (words.isEmpty()) {
                        result = listItem;
                    } else {
                        ArrayList<ShopData> filteredList = new ArrayList<>();
                        for (ShopData item : listItem) {
                            // The title match ignores case, but the description and site need an
                            // exact-case substring. For example, the query "Taxi" matches the
                            // title "taxi ride". A null title, or a null description or site that
                            // gets checked, throws, and the whole result falls back to the full
                            // list.
                            if (item.getTitle().toLowerCase().contains(words.toLowerCase()) || item.getTitle().contains(words) || item.getDesc().contains(words) || item.getSite().contains(words)) {
                                filteredList.add(item);
                            }
                        }
                        result = filteredList;
                    }
                } catch (Exception e) {
                    e.getMessage();
                    result = listItem;
                }


                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // After a non-empty query this is a separate list. A later addItems then appends
                // the new items to it whether or not they match the query.
                listItemFiltered = (ArrayList<ShopData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public int getItemCount() {

        return listItemFiltered.size();
    }

    public ArrayList<ShopData> getListItem() {
        return listItemFiltered;
    }

    /**
     * رفرش each item in listview
     *
     * @param holder  ViewHolder
     * @param position int
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Binds from the visible list, so the position counts filtered rows.
        ShopData shopData = listItemFiltered.get(position);
        MyViewHolder vh = (MyViewHolder) holder;
        vh.tvTitle.setText(shopData.getTitle());
        vh.tvDesc.setText(shopData.getDesc());
        ImageLoader.loadCircleImage(context, shopData.getLogo(), vh.civLogo, R.mipmap.ic_profile_round);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated without a parent, so the layout params on the item's root are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_grid, null);
        return new MyViewHolder(view);
    }

    /**
     * ایجاد viewHolder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView tvTitle;
        public AppCompatTextView tvDesc;

        public CircleImageView civLogo;
        public AppCompatImageView imgFeature;


        public MyViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvName);
            tvDesc = view.findViewById(R.id.tvDesc);
            civLogo = view.findViewById(R.id.imgService);
            imgFeature = view.findViewById(R.id.imgFeature);
            imgFeature.setVisibility(hasFeature ? View.VISIBLE : View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped item is looked up in the current visible list, so a filtered
                    // position maps to the right item.
                    int position = getAbsoluteAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ShopData orderHistory = listItemFiltered.get(position);
                    shopDataSelectItemBase.onSelect(orderHistory, position);
                }
            });
        }
    }


    /**
     * Call this before the RecyclerView creates holders, since existing holders keep their badge
     * visibility.
     */
    public void setHasFeature(boolean hasFeature) {
        this.hasFeature = hasFeature;
    }
}
