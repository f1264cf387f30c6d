/*
 * Shows one service's search results in a list whose backing list mixes result objects with footer
 * strings. addItems appends a batch, followed by the footer text when one was set beforehand, and
 * then redraws the whole list. getItemViewType and onCreateViewHolder then pick a footer row for
 * each String and a result row for anything else. Result rows load their image through Glide and
 * fill three text views, while footer rows always show a fixed string resource. Clicking either
 * kind of row passes its backing object and adapter position to the listener given at
 * construction.
 */
package app.search.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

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

public class ResultAdapter
        extends androidx.recyclerview.widget.RecyclerView.Adapter {

    /**
     * Used only by loadImage to start Glide requests.
     */
    private Context context;
    /**
     * Appended after each batch by addItems; null or empty means no footer row. It must be set
     * before addItems to affect that batch.
     */
    private String footerText = "";

    private SelectItemBase selectListener;

    /**
     * Raw list of result objects and footer Strings; view type and binding are chosen per element
     * by its runtime class.
     */
    private ArrayList items = new ArrayList();

    public ResultAdapter(
            Context context,
            SelectItemBase listener
    ) {
        this.context = context;
        selectListener = listener;
    }

    /**
     * A null or empty batch changes nothing, not even the footer. Otherwise the footer follows the
     * batch, so two calls with footer "next" leave [a, b, "next", c, "next"]. Any exception is
     * ignored.
     */
    public void addItems(ArrayList newItems) {
        try {
            if (newItems == null || newItems.isEmpty()) {
                return;
            }

            items.addAll(newItems);

            if (footerText != null && !footerText.isEmpty()) {
                items.add(footerText);
            }

            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads imageUrl into imageView with DiskCacheStrategy.ALL and R.drawable.ic_x as the error
     * image. The third view is set GONE only when the image is ready and keeps its visibility on
     * failure. Both callbacks return false, so Glide itself still puts the resource or the error
     * drawable into the target.
     */
    public void loadImage(
            String imageUrl,
            ImageView imageView,
            View progressBar
    ) {
        try {
            com.bumptech.glide.Glide.with(context)
                    .load(imageUrl)
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onResourceReady(
                                Drawable resource,
                                Object model,
                                Target<Drawable> target,
                                DataSource dataSource,
                                boolean isFirstResource
                        ) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(
                                GlideException exception,
                                Object model,
                                Target<Drawable> target,
                                boolean isFirstResource
                        ) {
                            return false;
                        }
                    })
                    .apply(
                            new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.ic_x)
                    )
                    .into(imageView);
        } catch (Exception ignored) {
        }
    }

    public void setFooter(String footer) {
        footerText = footer;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 1: footer text, 2: result item
    @Override
    public int getItemViewType(int position) {
        // Any String, whatever its text, counts as a footer.
        if (items.get(position) instanceof String) {
            return 1;
        }

        return 2;
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            int position
    ) {
        Object item = items.get(position);

        if (item instanceof String) {
            HeaderViewHolder headerHolder =
                    (HeaderViewHolder) holder;

            // The footer row shows R.string.nearest_offer, not the footer string itself; that
            // string reaches the listener only on click.
            headerHolder.headerText.setText(
                    R.string.nearest_offer
            );
        } else {
            // Both casts rely on onCreateViewHolder having built the holder type that
            // getItemViewType chose for this position.
            ResultViewHolder resultHolder =
                    (ResultViewHolder) holder;

            BaseTranslateResultSearchItem result =
                    (BaseTranslateResultSearchItem) item;

            loadImage(
                    result.getImg(),
                    resultHolder.image,
                    resultHolder.container
            );

            resultHolder.serviceNameText.setText(
                    result.getServiceName()
            );

            resultHolder.titleText.setText(
                    result.getTitle()
            );

            resultHolder.descText.setText(
                    result.getDesc1()
            );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        // Type 1 (footer) inflates model_load_more; every other type inflates
        // model_search_service.
        if (viewType == 1) {
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.model_load_more, parent, false);

            return new HeaderViewHolder(view);
        }

        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.model_search_service, parent, false);

        return new ResultViewHolder(view);
    }

    /**
     * Footer row holder; only its text view, not the whole row, takes clicks.
     */
    public class HeaderViewHolder
            extends RecyclerView.ViewHolder {

        public AppCompatTextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            headerText =
                    itemView.findViewById(R.id.loading_text);

            headerText.setOnClickListener(
                    this::onHeaderClick
            );
        }

        /**
         * The position is read at click time, so the listener gets whatever element sits there
         * now.
         */
        private void onHeaderClick(View ignored) {
            int position =
                    getAbsoluteAdapterPosition();

            selectListener.onSelect(
                    items.get(position),
                    position
            );
        }
    }

    /**
     * Result row holder; the whole row is clickable and reports its result object with the current
     * position.
     */
    public class ResultViewHolder
            extends RecyclerView.ViewHolder {

        public View container;

        public AppCompatImageView image;

        public AppCompatTextView titleText;
        public AppCompatTextView descText;
        public AppCompatTextView subtitleText;
        public AppCompatTextView serviceNameText;

        public ResultViewHolder(View itemView) {
            super(itemView);

            container =
                    itemView.findViewById(R.id.model_container);

            image =
                    itemView.findViewById(R.id.image);

            titleText =
                    itemView.findViewById(R.id.title);

            descText =
                    itemView.findViewById(R.id.desc1);

            subtitleText =
                    itemView.findViewById(R.id.desc2);

            serviceNameText =
                    itemView.findViewById(R.id.service_name);

            // TextView runs a marquee only while selected or focused, so this lets a
            // marquee-ellipsized title scroll without focus.
            titleText.setSelected(true);

            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int position =
                                    getAbsoluteAdapterPosition();

                            selectListener.onSelect(
                                    items.get(position),
                                    position
                            );
                        }
                    }
            );
        }
    }
}
