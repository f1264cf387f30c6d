// Stand-in for sliding-root-nav (com.yarolegovich:sliding-root-nav), which no registry serves:
// the layout that holds the menu behind the activity's content. Opening the menu shows the menu
// view over the content; closing hides it again.
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    private View menuView;
    private View contentView;
    private boolean opened;
    private boolean locked;
    private boolean contentClickableWhenMenuOpened = true;

    public SlidingRootNavLayout(Context context) {
        super(context);
    }

    void setMenuView(View menuView) {
        this.menuView = menuView;
    }

    void setContentView(View contentView) {
        this.contentView = contentView;
    }

    void setContentClickableWhenMenuOpened(boolean clickable) {
        this.contentClickableWhenMenuOpened = clickable;
    }

    @Override
    public boolean isMenuClosed() {
        return !opened;
    }

    @Override
    public boolean isMenuOpened() {
        return opened;
    }

    @Override
    public boolean isMenuLocked() {
        return locked;
    }

    @Override
    public void setMenuLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void closeMenu() {
        closeMenu(true);
    }

    @Override
    public void closeMenu(boolean animated) {
        // The animated flag is ignored and the menu is simply hidden at once.
        opened = false;
        if (menuView != null) menuView.setVisibility(View.GONE);
        if (contentView != null) contentView.setEnabled(true);
    }

    @Override
    public void openMenu() {
        openMenu(true);
    }

    /**
     * The animated flag is ignored and nothing slides, and no swipe opens the menu either, whereas
     * the library moves the content aside, by drag or animation, to reveal the menu.
     */
    @Override
    public void openMenu(boolean animated) {
        if (locked) return;
        opened = true;
        if (menuView != null) {
            menuView.setVisibility(View.VISIBLE);
            menuView.bringToFront();
        }
        if (contentView != null && !contentClickableWhenMenuOpened) contentView.setEnabled(false);
    }

    @Override
    public SlidingRootNavLayout getLayout() {
        return this;
    }
}
