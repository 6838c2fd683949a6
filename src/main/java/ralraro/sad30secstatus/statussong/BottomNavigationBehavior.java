/*
 * A CoordinatorLayout behaviour for the bottom bar: it follows only vertical nested scrolls and
 * moves the bar by each scroll delta, clamped between shown and hidden.
 */
package ralraro.sad30secstatus.statussong;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Slides the bottom bar out of sight while the content scrolls down and back while it scrolls up.
 */
public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<View> {

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTarget,
                                       View target, int axes, int type) {
        // Horizontal or other nested scrolls are ignored, so the bar never moves for them.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, View child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        // Positive dy (scrolling down) pushes the bar down. Translation is clamped between 0
        // (fully shown) and its height (fully hidden). consumed is left untouched, so the content
        // still scrolls by the full amount.
        child.setTranslationY(Math.max(0f, Math.min(child.getHeight(), child.getTranslationY() + dy)));
    }
}
