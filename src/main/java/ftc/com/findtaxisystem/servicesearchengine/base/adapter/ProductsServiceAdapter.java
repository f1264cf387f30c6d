/*
 * Shows one service's search results as cards with an image, service name, title and description.
 * The parent service row fills it through clear and addItems. Each bind loads the card image with
 * Glide and hides the card's shimmer view once the image arrives. A card tap passes the item and
 * its position to the selection callback given at construction.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchItem;

import java.util.ArrayList;

public class ProductsServiceAdapter extends RecyclerView.Adapter<ProductsServiceAdapter.ViewHolderAccounts> {

    private Context context;
    /**
     * Starts empty, and clear replaces it with a new list rather than emptying it.
     */
    private ArrayList<BaseTranslateResultSearchItem> itemsFiltered = new ArrayList<>();

    private SelectItemBase<BaseTranslateResultSearchItem> onSelectItem;

    public ProductsServiceAdapter(Context context, SelectItemBase<BaseTranslateResultSearchItem> onSelectItem) {
        this.context = context;
        this.onSelectItem = onSelectItem;
    }


    /**
     * Appends rather than replaces, so a caller that wants only new results calls clear first.
     * Null or empty input is ignored and triggers no redraw.
     */
    public void addItems(ArrayList<BaseTranslateResultSearchItem> items) {

        try {

            if (items != null && !items.isEmpty()) {
                this.itemsFiltered.addAll( items);

                notifyDataSetChanged();
            }

        } catch (Exception e) {

        }
    }

    public void clear() {
        try {
            // A fresh list is assigned, so a list obtained earlier from getItems keeps its old
            // contents.
            itemsFiltered = new ArrayList<>();
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return itemsFiltered.size();
    }

    public ArrayList<BaseTranslateResultSearchItem> getItems() {
        return itemsFiltered;
    }

    /**
     * Loads the URL into the image with a placeholder and disk caching of both source and
     * transformed images. The shimmer is hidden only when an image is ready; if the load fails it
     * stays visible. Returning false from both listener methods lets Glide continue its normal
     * handling, including setting the drawable into the view.
     */
    public void loadImage(String url, ImageView imgItem, View layoutShimmer) {

        try {

            Glide.with(context)
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            layoutShimmer.setVisibility(View.GONE);

                            return false;
                        }
                    })
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.img_vertical_banner))
                    .into(imgItem);
        } catch (Exception ex) {

        }
    }


    @Override
    public void onBindViewHolder(final ViewHolderAccounts holder, int position) {
        BaseTranslateResultSearchItem item = itemsFiltered.get(position);


        // The holder's shimmer view is passed in so the load can hide it for this card once the
        // image is ready.
        loadImage(item.getImg(), holder.imgBanner, holder.layoutShimmer);

        holder.txtServiceName.setText(item.getServiceName());

        holder.txtTitle.setText(item.getTitle());
        holder.txtDesc1.setText(item.getDesc1());


    }

    @Override
    public ViewHolderAccounts onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemAdapter = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_item_result, parent, false);

        return new ViewHolderAccounts(itemAdapter);
    }


    public class ViewHolderAccounts extends RecyclerView.ViewHolder {


        public View layoutShimmer;
        public AppCompatImageView imgBanner;
        public AppCompatTextView txtTitle;
        public AppCompatTextView txtDesc1;
        public AppCompatTextView txtDesc2;
        public AppCompatTextView txtServiceName;


        public ViewHolderAccounts(View itemView) {
            super(itemView);
            layoutShimmer = itemView.findViewById(R.id.layoutShimmer);

            imgBanner = itemView.findViewById(R.id.imgBanner);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDesc1 = itemView.findViewById(R.id.txtDesc1);
            txtDesc2 = itemView.findViewById(R.id.txtDesc2);
            txtServiceName = itemView.findViewById(R.id.txtServiceName);

            // The selected state lets the title marquee-scroll when the layout enables it.
            txtTitle.setSelected(true);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, and the item is looked up in the current
                    // list.
                    int index = getAbsoluteAdapterPosition();
                    onSelectItem.onSelect(itemsFiltered.get(index), index);
                }
            });
        }
    }
}
