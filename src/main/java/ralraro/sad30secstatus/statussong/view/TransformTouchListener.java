/*
 * Lets the user drag, pinch-scale and twist-rotate the view it is attached to by changing that
 * view's translation, scale, pivot and rotation. Every touch event first goes to a
 * MultiTouchDetector, whose GestureListener turns each multi-finger update into a TransformInfo
 * that applyTransform sets on the view. onTouch then tracks a single active pointer and drags the
 * view by its movement, but only while no multi-finger gesture is in progress. The public flags
 * and scale bounds are read on every update, so a caller can change them at any time.
 */
package ralraro.sad30secstatus.statussong.view;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

public class TransformTouchListener implements View.OnTouchListener {
    private MultiTouchDetector detector;

    public boolean canRotate = true;
    public boolean canTranslate = true;
    public boolean canScale = true;

    /**
     * These bound the view's scale after each update. With 0.5 and 10, a view at 8x pinched by a
     * factor of 1.5 stops at 10.
     */
    public float minScale = .5f;
    public float maxScale = 10.f;

    private float lastX;
    private float lastY;

    /**
     * Holds the id, not the index, of the finger used for dragging. Indexes shift as fingers go
     * down and up, but ids do not.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public TransformTouchListener() {
        this.detector = new MultiTouchDetector(new GestureListener());
    }


    /**
     * The delta is in the view's own coordinates, while translation is measured in the parent.
     * Rotated 90 degrees, a move of (10, 0) maps to about (0, 10); at scale 2 it maps to (20, 0).
     */
    private static void translateView(View view, float tx, float ty) {
        // map the delta through the view's matrix so it follows rotation and scale
        float[] mVals = new float[]{tx, ty};
        Matrix m = view.getMatrix();
        m.mapVectors(mVals);
        float dx = mVals[0];
        float dy = mVals[1];
        float oldTransX = view.getTranslationX();
        float oldTransY = view.getTranslationY();
        view.setTranslationX(oldTransX + dx);
        view.setTranslationY(oldTransY + dy);
    }

    /**
     * Scale and rotation act around the pivot, so changing the pivot alone would make the view
     * jump. Instead, the view's corner (0,0) is mapped before and after the change and the shift
     * is subtracted from the translation. Equal pivots skip all of this.
     */
    private static void setPivotPreservingPosition(View view, float px, float py) {
        if (view.getPivotX() != px || view.getPivotY() != py) {
            float oldPos[] = new float[]{0, 0};
            Matrix m = view.getMatrix();
            m.mapPoints(oldPos);
            view.setPivotX(px);
            view.setPivotY(py);
            float newPos[] = new float[]{0, 0};
            view.getMatrix().mapPoints(newPos);
            view.setTranslationX(view.getTranslationX() - (newPos[0] - oldPos[0]));
            view.setTranslationY(view.getTranslationY() - (newPos[1] - oldPos[1]));
        }
    }

    private void applyTransform(View view, TransformInfo info) {
        // The pivot is set first so the scale and rotation below act around the point where the
        // gesture began.
        setPivotPreservingPosition(view, info.pivotX, info.pivotY);
        translateView(view, info.dx, info.dy);
        float newScale = view.getScaleX() * info.scaleFactor;
        // Clamps to [minScale, maxScale] and uses X scale for both axes. For example, 0.6 times a
        // factor of 0.5 gives 0.3, which is raised to 0.5.
        newScale = Math.max(info.minScale, Math.min(info.maxScale, newScale));
        view.setScaleX(newScale);
        view.setScaleY(newScale);

        view.setRotation(normalizeAngle(view.getRotation() + info.rotation));

    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // The detector sees every event, even with translation off, so scaling and rotation keep
        // working.
        detector.onTouchEvent(v, ev);


        // With translation off, pointer tracking is skipped entirely, but the event is still
        // consumed.
        if (canTranslate == false) {
            return true;
        }
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                final float x = ev.getX();
                final float y = ev.getY();
                lastX = x;
                lastY = y;

                activePointerId = ev.getPointerId(0);

                break;
            case MotionEvent.ACTION_MOVE:
                // findPointerIndex gives -1 when the tracked finger is not in this event, for
                // example after ACTION_UP or ACTION_CANCEL reset it.
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex != -1) {
                    float currentX = ev.getX(pointerIndex);
                    float currentY = ev.getY(pointerIndex);
                    // lastX and lastY are not updated here. Event coordinates are local to the
                    // view, so once the view moves by the delta the finger sits at the same local
                    // point again. The delta is therefore always measured from the reference
                    // point. Dragging is skipped during a multi-finger gesture so the view is not
                    // moved twice.
                    if (detector.isInProgress() == false) {
                        translateView(v, currentX - lastX, currentY - lastY);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pulls the index of the lifted finger out of the action bits.
                final int pointerIndex2 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex2);
                if (pointerId == activePointerId) {
                    // If the active finger lifted, the other of the first two fingers takes over.
                    // Its position becomes the new reference so the view does not jump.
                    final int newPointerIndex = pointerIndex2 == 0 ? 1 : 0;
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                    activePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Compares each update with the focus point and span vector saved when the gesture began.
     */
    private class GestureListener extends MultiTouchDetector.GestureCallbacks {
        private Vector2D startVector = new Vector2D();

        private float startFocusX;
        private float startFocusY;

        @Override
        public boolean onGestureBegin(View view, MultiTouchDetector detector) {
            startFocusX = detector.getFocusX();
            startFocusY = detector.getFocusY();
            // The span vector is copied so later updates measure the turn from this starting
            // direction.
            startVector.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onGestureUpdate(View view, MultiTouchDetector detector) {
            TransformInfo info = new TransformInfo();
            info.scaleFactor = canScale ? detector.getScaleFactor() : 1.0f;
            // angleBetween normalizes both vectors in place, including startVector. Only their
            // direction matters here, so nothing is lost.
            info.rotation = canRotate ? Vector2D.angleBetween(startVector, detector.getCurrentSpanVector()) : 0.0f;
            // Focus shifts are taken from the gesture start. Because coordinates are local to the
            // view, once the view has moved to follow the fingers, the current focus returns near
            // its start value.
            info.dx = canTranslate ? detector.getFocusX() - startFocusX : 0.0f;
            info.dy = canTranslate ? detector.getFocusY() - startFocusY : 0.0f;
            info.pivotX = startFocusX;
            info.pivotY = startFocusY;
            info.minScale = minScale;
            info.maxScale = maxScale;

            applyTransform(view, info);

            return false;
        }
    }

    /**
     * Shifts by a single 360 step: 190 becomes -170 and -200 becomes 160. A value beyond ±540
     * stays outside -180..180.
     */
    private static float normalizeAngle(float angle) {
        if (angle > 180.0f) {
            angle -= 360.0f;
        } else if (angle < -180.0f) {
            angle += 360.0f;
        }
        return angle;
    }

    /**
     * Holds the values for one update, passed from the gesture listener to applyTransform.
     */
    private class TransformInfo {
        public float minScale;
        public float maxScale;
        public float dx;
        public float dy;
        public float scaleFactor;
        public float pivotX;
        public float pivotY;
        public float rotation;
    }
}
