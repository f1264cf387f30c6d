/*
 * Subclasses keep the paging state and report it through isLoading and isLastPage, and they fetch
 * in loadMoreItems. onScrolled only decides when to call it, using the layout manager given to the
 * constructor.
 */
package ftc.com.findtaxisystem.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a list scrolled down shows its last item, unless a page is loading
 * or the last page has come.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // Fires only on a downward scroll (dy > 0) once the visible window reaches the end: with
        // 10 items and 4 visible from position 6, 4 + 6 >= 10. The position is -1 while nothing is
        // laid out, and the last test rules that out. Each further scroll event calls again until
        // isLoading turns true, so loadMoreItems should set it at once.
        if (!isLoading() && !isLastPage() && dy > 0
                && visibleItemCount + firstVisibleItemPosition >= totalItemCount
                && firstVisibleItemPosition >= 0) {
            loadMoreItems();
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
