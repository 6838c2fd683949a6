/*
 * Scroll listener that asks for the next page of a grid when the user nears the end, and reports
 * the last visible position on every scroll event. The loading flag blocks repeat requests until
 * the item count grows past previousTotal.
 */
package ralraro.sad30secstatus.statussong.Util;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GridPaginationListener extends RecyclerView.OnScrollListener {

    private final GridLayoutManager layoutManager;
    private int currentPage = 1;
    private boolean loading = true;
    private int previousTotal = 0;

    protected GridPaginationListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int totalItemCount = layoutManager.getItemCount();
        int visibleItemCount = recyclerView.getChildCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // An empty list resets the state, so a refilled list starts counting again.
        if (visibleItemCount == 0) {
            loading = true;
            previousTotal = 0;
        }

        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // For example, 20 items, 6 visible and last visible position 13 give 20 - 6 = 14 <= 14, so
        // page 2 is requested.
        if (!loading && (totalItemCount - visibleItemCount) <= (lastVisibleItemPosition + 1)) {
            currentPage++;
            onLoadPage(currentPage);
            loading = true;
        }

        onLastItemPositionChanged(lastVisibleItemPosition);
    }

    public abstract void onLoadPage(int pageNumber);

    public abstract void onLastItemPositionChanged(int lastItemPosition);
}
