package ralraro.sad30secstatus.statussong;

import android.graphics.Canvas;

/**
 * Plain mutable holder of a picker renderer's arguments: the canvas, the wheel's radius, the swatch
 * size and the gap around each swatch, alpha, lightness and the number of rings.
 */
public class CanvasParams {
    public Canvas canvas;
    public float maxRadius;
    public float swatchSize;
    public float swatchGap;
    public float alpha;
    public float lightness;
    public int density;
}
