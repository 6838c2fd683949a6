/*
 * Turns the first two pointers of a touch stream into begin, update and end callbacks. Each
 * two-finger event recomputes the focus and current span before any callback runs, so getters read
 * inside a callback reflect that event.
 */
package ralraro.sad30secstatus.statussong.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger gesture detector: the focus (midpoint of the first two fingers), the span vector
 * between them and the scale since the last accepted update. While two fingers are down it calls
 * onGestureBegin once, then onGestureUpdate on every move; an update that returns false keeps
 * the earlier span as the reference.
 */
public class MultiTouchDetector {
    private final GestureCallbacks callbacks;
    private boolean inProgress;
    private float focusX, focusY;
    private final Vector2D previousSpan = new Vector2D();
    private final Vector2D currentSpan = new Vector2D();

    public MultiTouchDetector(GestureCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // The gesture ends once fewer than two fingers would remain: a plain UP or CANCEL, a
        // one-finger event, or a POINTER_UP when exactly two are down. A third finger lifting does
        // not end it.
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || (action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() == 2)) {
            if (inProgress) {
                callbacks.onGestureEnd(view, this);
            }
            inProgress = false;
            return true;
        }
        focusX = (event.getX(0) + event.getX(1)) / 2;
        focusY = (event.getY(0) + event.getY(1)) / 2;
        // The span points from pointer 0 to pointer 1; fingers at (100,200) and (300,200) give
        // span (200,0) and focus (200,200).
        currentSpan.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
        if (!inProgress) {
            previousSpan.set(currentSpan);
            // A refused begin leaves inProgress false, so begin is tried again on the next
            // two-finger event.
            inProgress = callbacks.onGestureBegin(view, this);
        } else if (action == MotionEvent.ACTION_MOVE && callbacks.onGestureUpdate(view, this)) {
            previousSpan.set(currentSpan);
        }
        return true;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getScaleFactor() {
        // For example, a previous span of length 200 and a current one of 300 give 1.5. A
        // zero-length previous span, with both fingers on one spot, divides by zero in float.
        return currentSpan.length() / previousSpan.length();
    }

    /**
     * A copy: the caller may change it (Vector2D.angleBetween normalizes in place).
     */
    public Vector2D getCurrentSpanVector() {
        Vector2D span = new Vector2D();
        span.set(currentSpan);
        return span;
    }

    public static class GestureCallbacks {
        public boolean onGestureBegin(View view, MultiTouchDetector detector) {
            return true;
        }

        public boolean onGestureUpdate(View view, MultiTouchDetector detector) {
            return true;
        }

        public void onGestureEnd(View view, MultiTouchDetector detector) {
        }
    }
}
