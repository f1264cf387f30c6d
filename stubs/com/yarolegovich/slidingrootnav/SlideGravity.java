// Stand-in for sliding-root-nav (com.yarolegovich:sliding-root-nav), which no registry serves:
// the side the menu lies on.
package com.yarolegovich.slidingrootnav;

public enum SlideGravity {
    LEFT, RIGHT
}
