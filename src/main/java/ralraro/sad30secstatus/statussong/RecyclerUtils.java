/*
 * Installs a touch listener that turns drags past either end into a translation of the whole view
 * and animates it back on release. A one-element array carries the last finger position from one
 * event to the next.
 */
package ralraro.sad30secstatus.statussong;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives a list the over-scroll bounce: dragged on past its first or last row, it follows the
 * finger at a third of the distance and springs back when let go. Orientation 0 is vertical, 1 is
 * horizontal.
 */
public class RecyclerUtils {

    public static void setUp(RecyclerView recyclerView, int orientation) {
        // The built-in edge glow is turned off because the translation takes its place.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        float[] last = new float[1];
        recyclerView.setOnTouchListener((v, event) -> {
            boolean vertical = orientation == 0;
            float pos = vertical ? event.getRawY() : event.getRawX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    last[0] = pos;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // For example, at translation 0 and the top of a vertical list, a 30px drag
                    // downward gives offset 10 and direction -1. canScrollVertically(-1) is false,
                    // so the view shifts 10px.
                    float offset = (vertical ? v.getTranslationY() : v.getTranslationX()) + (pos - last[0]) / 3;
                    last[0] = pos;
                    int direction = offset > 0 ? -1 : 1;
                    if (offset != 0 && !(vertical ? v.canScrollVertically(direction) : v.canScrollHorizontally(direction))) {
                        if (vertical) v.setTranslationY(offset);
                        else v.setTranslationX(offset);
                        // Returning true consumes the move, so the list does not scroll as well.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Both axes animate back to 0, whatever the orientation.
                    v.animate().translationX(0).translationY(0);
                    break;
            }
            // Returning false lets the RecyclerView handle the event as usual.
            return false;
        });
    }
}
