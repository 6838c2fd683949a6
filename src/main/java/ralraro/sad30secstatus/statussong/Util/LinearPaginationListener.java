/*
 * Scroll listener for a linear list that asks for the next page near the end and reports the last
 * visible position on each scroll event; reset starts the page count over.
 */
package ralraro.sad30secstatus.statussong.Util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LinearPaginationListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private boolean loading = true;
    private int previousTotal = 0;

    protected LinearPaginationListener(LinearLayoutManager layoutManager) {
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

        // Unlike the grid listener, this one ends loading only when the count exceeds
        // previousTotal by at least two items; a one-item increase keeps requests blocked.
        if (loading && totalItemCount > previousTotal + 1) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // For example, 30 items, 8 visible and last visible position 21 give 30 - 8 = 22 <= 22, so
        // the next page is requested and loading stays set until the count grows again.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (lastVisibleItemPosition + 1)) {

            currentPage++;
            onLoadPage(currentPage);
            loading = true;
        }

        onLastItemPositionChanged(lastVisibleItemPosition);
    }

    public abstract void onLoadPage(int pageNumber);

    /**
     * For a list that starts again from its first page: the next load asks for page 2.
     */
    public void reset() {
        currentPage = 1;
        previousTotal = 0;
        loading = true;
    }

    public abstract void onLastItemPositionChanged(int lastItemPosition);
}
