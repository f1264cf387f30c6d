// Stand-in for the sliding-root-nav library (com.yarolegovich:sliding-root-nav, not served by any
// registry), under the renamed package the app imports: a built side menu, here an AndroidX
// DrawerLayout that holds the activity's content and the menu layout. The menu opens and closes at
// once, without the slide (whose frames are only computed while the screen draws).
package sidemenu;

import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

public class Drawer {

    private final DrawerLayout layout;
    private final int gravity;

    Drawer(DrawerLayout layout, int gravity) {
        this.layout = layout;
        this.gravity = gravity;
    }

    /**
     * The root that holds both the content and the menu, so menu views can be found from it.
     */
    public ViewGroup getLayout() {
        return layout;
    }

    public boolean isOpen() {
        return layout.isDrawerOpen(gravity);
    }

    public void setOpen(boolean open) {
        if (open) {
            layout.openDrawer(gravity, false);
        } else {
            layout.closeDrawer(gravity, false);
        }
    }

    /**
     * The animate argument is ignored in this stub, so the menu always opens or closes at once,
     * unlike the library's menu, which slides.
     */
    public void toggle(boolean animate) {
        setOpen(!isOpen());
    }
}
