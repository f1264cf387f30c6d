/*
 * Supplies a drawer entry that is only blank vertical space. Its height is given in
 * density-independent pixels and converted to pixels when the view is created.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DrawerAdapter;

public class SpaceItem extends DrawerItem<SpaceItem.ViewHolder> {

    private final int spaceDp;

    public SpaceItem(int spaceDp){
        this.spaceDp = spaceDp;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        Context c = parent.getContext();
        View view = new View(c);
        float density = c.getResources().getDisplayMetrics().density;
        // Converts dp to pixels and truncates: 16 dp at density 2.0 gives 32 px, and 5 dp at
        // density 1.5 gives 7 px.
        int spaceHeight = (int)(spaceDp * density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,spaceHeight));
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    static class ViewHolder extends DrawerAdapter.DrawerViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
