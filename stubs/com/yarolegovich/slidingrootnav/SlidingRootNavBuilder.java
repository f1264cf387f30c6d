// Stand-in for sliding-root-nav (com.yarolegovich:sliding-root-nav), which no registry serves:
// moves the activity's content into a SlidingRootNavLayout next to the inflated menu.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingRootNavBuilder {

    private static final String EXTRA_IS_OPENED = "extra_is_opened";

    private final Activity activity;
    private int menuLayoutRes;
    private View menuView;
    private View contentView;
    private SlideGravity gravity = SlideGravity.LEFT;
    private boolean isMenuOpened;
    private boolean isMenuLocked;
    private boolean contentClickableWhenMenuOpened = true;
    private Bundle savedState;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withMenuView(View view) {
        this.menuView = view;
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layout) {
        this.menuLayoutRes = layout;
        return this;
    }

    public SlidingRootNavBuilder withContentView(View view) {
        this.contentView = view;
        return this;
    }

    public SlidingRootNavBuilder withGravity(SlideGravity gravity) {
        this.gravity = gravity;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.isMenuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withMenuLocked(boolean locked) {
        this.isMenuLocked = locked;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        this.contentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNavBuilder withSavedState(Bundle state) {
        this.savedState = state;
        return this;
    }

    /**
     * The distance is ignored here; in the library it sets how far the content slides when the
     * menu opens.
     */
    public SlidingRootNavBuilder withDragDistance(int dp) {
        return this;
    }

    /**
     * The scale is ignored; the library shrinks the content by it while the menu is open.
     */
    public SlidingRootNavBuilder withRootViewScale(float scale) {
        return this;
    }

    /**
     * The elevation is ignored; the library raises the sliding content by it.
     */
    public SlidingRootNavBuilder withRootViewElevation(int elevation) {
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View content = contentView;
        if (content == null) {
            content = contentParent.getChildAt(0);
        }
        contentParent.removeAllViews();

        SlidingRootNavLayout root = new SlidingRootNavLayout(activity);
        root.setId(android.R.id.widget_frame);
        root.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View menu = menuView != null ? menuView
                : LayoutInflater.from(activity).inflate(menuLayoutRes, root, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = gravity == SlideGravity.RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        root.addView(menu, lp);

        root.setMenuView(menu);
        root.setContentView(content);
        root.setContentClickableWhenMenuOpened(contentClickableWhenMenuOpened);
        root.setMenuLocked(isMenuLocked);
        contentParent.addView(root);

        boolean opened = savedState != null
                ? savedState.getBoolean(EXTRA_IS_OPENED, isMenuOpened) : isMenuOpened;
        if (opened) root.openMenu(false);
        else root.closeMenu(false);
        return root;
    }
}
