/*
 * Every item gets the spacing on its leading side and on both cross sides. The trailing side gets
 * it only for the last item, so two neighbouring items share one gap instead of adding two.
 */
package ftc.com.findtaxisystem.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same space (in pixels) around every item of a list: between items and at the list's edges.
 * displayMode 0 lays items side by side, 1 one under another.
 */
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int spacing;
    private final int displayMode;

    public EqualSpacingItemDecoration(int spacing, int displayMode) {
        this.spacing = spacing;
        this.displayMode = displayMode;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view with no adapter position gets -1, which never equals the last position unless the
        // count is zero, so it gets no trailing gap.
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // In horizontal mode, with spacing 8 and three items, the horizontal gaps are 8, 8, 8, 8
        // from left to right. Any displayMode other than 0 takes the vertical branch.
        if (displayMode == HORIZONTAL) {
            outRect.left = spacing;
            outRect.right = position == count - 1 ? spacing : 0;
            outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.top = spacing;
            outRect.bottom = position == count - 1 ? spacing : 0;
        }
    }
}
