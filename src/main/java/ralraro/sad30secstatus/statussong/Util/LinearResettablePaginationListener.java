/*
 * Pagination for a linear list, like LinearPaginationListener but with no last-position callback;
 * loading ends only when the item count exceeds previousTotal by two or more.
 */
package ralraro.sad30secstatus.statussong.Util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LinearResettablePaginationListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private boolean loading = true;
    private int previousTotal = 0;

    protected LinearResettablePaginationListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int totalItemCount = layoutManager.getItemCount();
        int visibleItemCount = recyclerView.getChildCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        if (visibleItemCount == 0) {
            loading = true;
            previousTotal = 0;
        }

        if (loading && totalItemCount > previousTotal + 1) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // For example, 10 items, 5 visible and last visible position 4 give 10 - 5 = 5 <= 5, so
        // page 2 is the first page requested.
        if (!loading && (totalItemCount - visibleItemCount) <= (lastVisibleItemPosition + 1)) {
            currentPage++;
            onLoadPage(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadPage(int pageNumber);

    /**
     * currentPage goes to 0, so the next onLoadPage receives 1, not the 2 that
     * LinearPaginationListener gives after its reset.
     */
    public void reset() {
        currentPage = 0;
        previousTotal = 0;
        loading = true;
    }
}
