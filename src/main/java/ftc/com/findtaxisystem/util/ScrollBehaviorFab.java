/*
 * Implements a CoordinatorLayout behaviour that slides a floating action button off the bottom
 * edge while content scrolls down and brings it back when content scrolls up.
 */
package ftc.com.findtaxisystem.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollBehaviorFab extends FloatingActionButton.Behavior {
    

    /**
     * This (Context, AttributeSet) signature lets a layout XML name the behaviour by class,
     * because CoordinatorLayout creates it by reflection.
     */
    public ScrollBehaviorFab(Context context, AttributeSet attrs) {
    }
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive dyConsumed means the content moved down. A zero value matches neither branch
        // and leaves the button where it is.
        if (dyConsumed > 0) {

            // The cast requires the button's parent to be a CoordinatorLayout. The translation is
            // the height plus the bottom margin, so a 56 px button with a 16 px margin moves 72
            // px, which puts it just past the edge.
            int margin = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
            child.animate().translationY(child.getHeight() + margin).setInterpolator(new LinearInterpolator()).start();
        } else if (dyConsumed < 0) {

            child.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // Returning true is what lets onNestedScroll be called. Only a scroll whose axes equal
        // exactly the vertical flag is accepted.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
