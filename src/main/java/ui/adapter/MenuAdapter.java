/*
 * Shows menu entries as rows with an icon loaded through ImageLoader and a title, and reports each
 * tap to a SelectItemBase listener with the tapped item and its position. The constructor keeps
 * the caller's list by reference, so later changes to that list appear once the adapter is
 * notified.
 */
package ui.adapter;

import app.helpers.ImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfigMenuData;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter {
    private final Context context;
    private ArrayList items;
    private boolean selectionEnabled = false;

    private
    SelectItemBase listener;

    public MenuAdapter(Context context, ArrayList items, SelectItemBase<BaseConfigMenuData> listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }


    public void bindItem(final MenuAdapter.MenuViewHolder holder, int position) {

        // Items must be BaseConfigMenuData; an element of any other type throws at this cast
        // during binding.
        BaseConfigMenuData item = (BaseConfigMenuData) items.get(position);

        ImageLoader.loadGlideImage(context,
                item.getMenuIcon(), holder.icon);

        holder.title.setText(item.getMenuTitle());


    }

    @NonNull
    @Override
    public MenuAdapter.MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu_row, parent, false);

        return new MenuAdapter.MenuViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((MenuViewHolder) holder, position);
    }


    public
    class MenuViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public AppCompatImageView icon;

        public AppCompatTextView title;

        public MenuViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.container);
            icon = view.findViewById(R.id.menuIcon);

            title = view.findViewById(R.id.title);
            // Selecting the title lets it scroll as a marquee when its layout sets marquee
            // ellipsizing.
            title.setSelected(true);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time rather than stored at bind time.
                    int pos = getAbsoluteAdapterPosition();
                    Object item = items.get(pos);
                    listener.onSelect(item, pos);
                }
            });

        }
    }
}
