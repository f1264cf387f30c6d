// Stand-in for sliding-root-nav (com.yarolegovich:sliding-root-nav), which no registry serves:
// the handle on an injected menu.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {

    boolean isMenuClosed();

    boolean isMenuOpened();

    boolean isMenuLocked();

    void setMenuLocked(boolean locked);

    void closeMenu();

    void closeMenu(boolean animated);

    void openMenu();

    void openMenu(boolean animated);

    SlidingRootNavLayout getLayout();
}
