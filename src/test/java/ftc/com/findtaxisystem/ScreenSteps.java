/*
 * Static helpers shared by screen tests. They search depth-first for a fragment or view of a given
 * class, give a RecyclerView a fixed size so a row can be reached, read a TextView's text, and
 * wait for an ACTION_VIEW intent among the activities a screen started. The class cannot be
 * instantiated.
 */
package ftc.com.findtaxisystem;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** What the search-and-book tests do on a screen: find a fragment or view, lay out a list row, read a text, catch the page opened. */
public final class ScreenSteps {

    private ScreenSteps() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return (T) fragment;
            T child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View row(RecyclerView list, int position) {
        // The exact 1000 x 8000 px size and layout make the list bind the rows that fit. A row
        // that doesn't fit has no holder, and reading itemView on it then fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        // Fails with a ClassCastException if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page the screen opened (ACTION_VIEW), or null; screens started before it may still be queued. */
    public static Intent pageOpened(Activity activity) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] opened = new Intent[1];
        waitFor(() -> {
            // Each poll drains started intents until the first ACTION_VIEW one or an empty queue.
            // Intents of other kinds are consumed and not kept.
            for (Intent next; opened[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) opened[0] = next;
            }
            return opened[0] != null;
        });
        return opened[0];
    }
}
