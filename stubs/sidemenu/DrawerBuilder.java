// Stand-in for the sliding-root-nav library (com.yarolegovich:sliding-root-nav, not served by any
// registry), under the renamed package the app imports. build() moves the activity's content view
// into an AndroidX DrawerLayout and adds the menu layout as its drawer on the chosen side. With swipe
// off the drawer is locked against the user's swipes (the app still opens and closes it); with the
// shadow off it casts no elevation shadow and dims nothing behind it.
package sidemenu;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerBuilder {

    private final Activity activity;
    private int menuLayoutRes;
    private DrawerPosition position = DrawerPosition.LEFT;
    private Bundle savedInstanceState;
    private boolean fullscreen;
    private boolean actionBarVisible = true;
    private boolean swipeEnabled = true;
    private boolean shadowVisible = true;

    public DrawerBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Kept for the library's signature; the menu always sits below the status bar here.
     */
    public DrawerBuilder withFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        return this;
    }

    /**
     * Kept for the library's signature; the host screens draw their own toolbar.
     */
    public DrawerBuilder withActionBarVisible(boolean visible) {
        this.actionBarVisible = visible;
        return this;
    }

    /**
     * Kept for the library's signature; the drawer starts closed.
     */
    public DrawerBuilder withSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        return this;
    }

    public DrawerBuilder setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        return this;
    }

    public DrawerBuilder setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
        return this;
    }

    public DrawerBuilder withPosition(DrawerPosition position) {
        this.position = position;
        return this;
    }

    public DrawerBuilder withLayout(int layoutRes) {
        this.menuLayoutRes = layoutRes;
        return this;
    }

    public Drawer build() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);

        DrawerLayout drawerLayout = new DrawerLayout(activity);
        drawerLayout.addView(content, new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View menu = LayoutInflater.from(activity).inflate(menuLayoutRes, drawerLayout, false);
        DrawerLayout.LayoutParams menuParams = new DrawerLayout.LayoutParams(
                menu.getLayoutParams() != null && menu.getLayoutParams().width > 0
                        ? menu.getLayoutParams().width : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        menuParams.gravity = position.gravity;
        drawerLayout.addView(menu, menuParams);

        if (!swipeEnabled) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        if (!shadowVisible) {
            drawerLayout.setDrawerElevation(0);
            drawerLayout.setScrimColor(Color.TRANSPARENT);
        }

        contentParent.addView(drawerLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return new Drawer(drawerLayout, position.gravity);
    }
}
