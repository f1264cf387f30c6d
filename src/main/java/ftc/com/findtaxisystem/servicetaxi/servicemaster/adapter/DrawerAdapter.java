/*
 * RecyclerView adapter for a navigation drawer whose items are DrawerItem subclasses that create
 * and bind their own view holders. The constructor gives each distinct item class one view type,
 * in list order, and keeps the first item of that class as the holder factory. A click on a
 * DrawerViewHolder calls back into selectItem, which moves the single checked mark and tells the
 * listener. showItem and hideItem flip an item's hide flag and rebind that row.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DrawerItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawerAdapter extends RecyclerView.Adapter {

    private final List items;
    private OnItemSelectedListener listener;

    private Context context;

    /**
     * Maps an item's class to its view-type number; viewTypeItems maps the number back to the
     * first item of that class.
     */
    private final Map viewTypeIndex;
    private final SparseArray viewTypeItems;

    public DrawerAdapter(Context context, List items) {
        this.context = context;
        this.items = items;

        this.viewTypeIndex = new HashMap<>();
        this.viewTypeItems = new SparseArray<>();

        registerViewTypes();
    }

    /**
     * Types are numbered from 0 in order of first appearance: for item classes A, B, A, C the
     * types are A=0, B=1, C=2. This runs only in the constructor, so the list may only hold
     * classes it already contained at that point.
     */
    private void registerViewTypes() {
        int viewType = 0;

        for (Object object : items) {
            DrawerItem item = (DrawerItem) object;
            if (!viewTypeIndex.containsKey(item.getClass())) {
                viewTypeIndex.put(item.getClass(), viewType);
                viewTypeItems.put(viewType, item);
                viewType++;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (int) viewTypeIndex.get(((DrawerItem) items.get(position)).getClass());
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first item of the type's class builds every holder of that type, so createViewHolder
        // must not depend on which item of the class is asked.
        DrawerItem item = (DrawerItem) viewTypeItems.get(viewType);
        DrawerViewHolder viewHolder = item.createViewHolder(parent);
        // Links the holder back to this adapter so that its click handler can reach selectItem.
        viewHolder.adapter = this;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderItem, int position) {
        DrawerViewHolder viewHolder = (DrawerViewHolder) holderItem;
        bindItem(viewHolder, position);
    }

    public void bindItem(DrawerViewHolder holder, int position) {

        // A hidden item keeps its position in the list and counts toward getItemCount, but it is
        // not bound.
        if (((DrawerItem) items.get(position)).getHide()) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            ((DrawerItem) items.get(position)).bindViewHolder(holder);
            holder.itemView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Changes the item's flag, then rebinds only that row.
     */
    public void showItem(int position) {
        ((DrawerItem) items.get(position)).setHide(false);
        notifyItemChanged(position);
    }

    public void hideItem(int position) {
        ((DrawerItem) items.get(position)).setHide(true);
        notifyItemChanged(position);
    }

    /**
     * An unselectable item is ignored entirely: nothing changes and the listener is not called.
     */
    public void selectItem(int position) {
        DrawerItem newSelection = (DrawerItem) items.get(position);

        if (!newSelection.isSelectable())
            return;

        // Clears the first checked item found and stops, which keeps at most one checked item as
        // long as every selection goes through here.
        for (int i = 0; i < items.size(); i++) {
            DrawerItem item = (DrawerItem) items.get(i);
            if (item.isChecked()) {
                item.setChecked(false);
                notifyItemChanged(i);
                break;
            }
        }

        // Selecting the item that is already checked unchecks it and checks it again, and the
        // listener is still called.
        newSelection.setChecked(true);
        notifyItemChanged(position);

        if (listener != null)
            listener.onItemSelected(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Subclasses supply the row views; the base constructor makes the holder the click listener
     * for the whole row.
     */
    public static abstract class DrawerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private DrawerAdapter adapter;

        public DrawerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the holder's current position to selectItem on each row click.
            adapter.selectItem(getAbsoluteAdapterPosition());
        }
    }

    public interface OnItemSelectedListener {

        void onItemSelected(int position);
    }
}
