package ralraro.sad30secstatus.statussong;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterSnapHelper extends androidx.recyclerview.widget.LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager manager, int vx, int vy) {
        if (!(manager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        final View centerView = findSnapView(manager);
        if (centerView == null) {
            return RecyclerView.NO_POSITION;
        }

        // A manager that passes the check above but is not a LinearLayoutManager fails this cast.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
        final int firstVisibleChildPosition = layoutManager.findFirstVisibleItemPosition();
        final int lastVisibleChildPosition = layoutManager.findLastVisibleItemPosition();
        final int centeredItemPosition = manager.getPosition(centerView);
        // A fling slower than 400 either way snaps to the centered item.
        int position = centeredItemPosition;

        // Faster than 400 snaps to the last visible item, faster than 400 leftward to the first one
        if (vx > 400) {
            position = lastVisibleChildPosition;
        } else if (vx < -400) {
            position = firstVisibleChildPosition;
        }

        return position;
    }
}
