/*
 * Builds and binds a drawer row. createViewHolder inflates item_drawer_option and finds the icon
 * and title views; bindViewHolder fills them and colours both from the inherited isChecked flag.
 * The four tints are set after construction through chainable with* methods and are read only at
 * bind time.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DrawerAdapter;

/**
 * A drawer row with an icon and a title. The checked row takes the selected tints, the others the
 * normal tints.
 */
public class SimpleItem extends DrawerItem<SimpleItem.ViewHolder> {

    /**
     * The tints are colour ints; one that is never set stays 0, the Java default.
     */
    private int selectedItemIconTint;
    private int selectedItemTextTint;

    private int normalItemIconTint;
    private int normalItemTextTint;

    private final Drawable icon;
    private final String title;

    public SimpleItem(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_drawer_option, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        holder.title.setText(title);
        holder.icon.setImageDrawable(icon);

        // Both the text and the icon are recoloured on every bind, so a recycled view never keeps
        // the tint of the row it showed before.
        holder.title.setTextColor(isChecked ? selectedItemTextTint : normalItemTextTint);
        holder.icon.setColorFilter(isChecked ? selectedItemIconTint : normalItemIconTint);
    }

    /**
     * Each with* setter returns this, so a row can be configured in one chained expression;
     * changes show only at the next bind.
     */
    public SimpleItem withSelectedIconTint(int selectedItemIconTint) {
        this.selectedItemIconTint = selectedItemIconTint;
        return this;
    }

    public SimpleItem withSelectedTextTint(int selectedItemTextTint) {
        this.selectedItemTextTint = selectedItemTextTint;
        return this;
    }

    public SimpleItem withIconTint(int normalItemIconTint) {
        this.normalItemIconTint = normalItemIconTint;
        return this;
    }

    public SimpleItem withTextTint(int normalItemTextTint) {
        this.normalItemTextTint = normalItemTextTint;
        return this;
    }

    static class ViewHolder extends DrawerAdapter.DrawerViewHolder {

        private final ImageView icon;
        private final TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }
}
