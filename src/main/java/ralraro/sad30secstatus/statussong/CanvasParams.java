package ralraro.sad30secstatus.statussong;

import android.graphics.Canvas;

/**
 * Plain mutable holder of drawing arguments: a canvas, bounds, a radius and a mode.
 */
public class CanvasParams {
    public Canvas canvas;
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float radius;
    public int mode;
}
