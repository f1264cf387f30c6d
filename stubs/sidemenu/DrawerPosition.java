// Stand-in for the sliding-root-nav library (com.yarolegovich:sliding-root-nav, not served by any
// registry), under the renamed package the app imports: the side the menu slides in from.
package sidemenu;

import android.view.Gravity;

public enum DrawerPosition {
    LEFT(Gravity.LEFT),
    RIGHT(Gravity.RIGHT);

    final int gravity;

    DrawerPosition(int gravity) {
        this.gravity = gravity;
    }
}
