/*
 * Abstract entry for DrawerAdapter: each subclass creates its own view holder type T and binds its
 * data to it, while this base keeps a checked flag and a nullable hide flag. getHide treats null
 * as not hidden, and setChecked returns the item so calls can be chained.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import android.view.ViewGroup;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DrawerAdapter;

public abstract class DrawerItem<T extends DrawerAdapter.DrawerViewHolder> {

    protected boolean isChecked;
    public Boolean isHide;

    public Boolean getHide() {
        return isHide != null && isHide;
    }

    public void setHide(Boolean hide) {
        isHide = hide;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public abstract T createViewHolder(ViewGroup container);

    public abstract void bindViewHolder(T holder);

    public boolean isSelectable() {
        return true;
    }

    public DrawerItem setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

}
