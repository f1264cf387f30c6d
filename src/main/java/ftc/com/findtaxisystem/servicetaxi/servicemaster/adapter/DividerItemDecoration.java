/*
 * Draws the theme's listDivider drawable between RecyclerView items and reserves room for it. The
 * constructor reads the drawable from the context's theme and checks the orientation. onDraw then
 * draws horizontal lines under items for a VERTICAL list, or vertical lines to the right of items
 * for a HORIZONTAL list, and getItemOffsets adds the divider's size to each item's bottom or right
 * edge.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single theme attribute, looked up in the constructor; index 0 of the resulting TypedArray
     * refers to it.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private final Drawable divider;
    private final Context context;
    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.context = context;
        divider = a.getDrawable(0);
        // A TypedArray must be recycled after reading; the Drawable taken from it stays usable.
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Accepts only LinearLayoutManager.HORIZONTAL or VERTICAL; any other value throws, and that
     * also makes the constructor fail.
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalDividers(canvas, parent);
        } else {
            drawVerticalDividers(canvas, parent);
        }
    }

    /**
     * Used for HORIZONTAL lists: each divider spans the padded height of the parent and starts
     * just past the child's right margin.
     */
    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        // Fills the whole canvas white first; item decorations draw before the child views, so
        // this fill lies under every item.
        canvas.drawColor(context.getResources().getColor(R.color.white));

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * Used for VERTICAL lists: each line spans the padded width of the parent and starts just
     * below the child's bottom margin.
     */
    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            // Skips the last child currently attached, so with 5 visible children 4 lines are
            // drawn.
            if (i != childCount - 1) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    /**
     * This older overload receives itemPosition; RecyclerView's default getItemOffsets(Rect, View,
     * RecyclerView, State) calls it. Every item gets the offset, the last one included, so a 2
     * px-high divider adds 2 px below each item even where no line is drawn.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

}
