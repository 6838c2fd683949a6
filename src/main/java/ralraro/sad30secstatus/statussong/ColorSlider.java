/*
 * Shared base for the picker's sliders. Subclasses map colour to value with valueOf, value to
 * colour with colorAt, and report drags through onValueChanged. Drawing and touch share one
 * geometry: an inset of a third of the height at each end, with the handle's centre running along
 * the bar.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar from value 0 (left) to 1 (right) in the picker's colour, with a handle at the value;
 * dragging it hands the value to the picker.
 */
abstract class ColorSlider extends View {
    /**
     * Set by ColorPickerStyle's setLightnessSlider or setAlphaSlider; it must be set before a drag
     * reaches onValueChanged.
     */
    ColorPickerStyle picker;
    int color = Color.WHITE;
    float value = 1;
    private boolean showBorder;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = CheckerShaderFactory.builder().setColor(Color.DKGRAY)
            .setStyle(Paint.Style.STROKE).setStrokeWidth(3).getPaint();

    ColorSlider(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
        // The value is re-derived from each colour the picker pushes, so the handle follows
        // changes made on the wheel.
        value = valueOf(color);
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    abstract float valueOf(int color);

    abstract int colorAt(float value);

    abstract void onValueChanged(float value);

    @Override
    protected void onDraw(Canvas canvas) {
        // r is both the handle radius and the end inset, so the bar spans from r to the width
        // minus r.
        float h = getHeight(), r = h / 3, w = getWidth() - r;
        // A new gradient is built each frame from the current colour's 0 and 1 ends.
        paint.setShader(new LinearGradient(r, 0, w, 0, colorAt(0), colorAt(1), Shader.TileMode.CLAMP));
        canvas.drawRect(r, h / 4, w, h * 3 / 4, paint);
        paint.setShader(null);
        if (showBorder) canvas.drawRect(r, h / 4, w, h * 3 / 4, border);
        paint.setColor(colorAt(value));
        // The handle centre moves linearly along the bar. For example, with width 300 and height
        // 60, r is 20, w is 280, and value 0.5 puts the handle at 20 + 0.5 × 260 = 150.
        canvas.drawCircle(r + value * (w - r), h / 2, r, paint);
        canvas.drawCircle(r + value * (w - r), h / 2, r, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = getHeight() / 3f;
        // Inverse of the drawing map, clamped to 0..1. With the same sizes, a touch at x 150 gives
        // 130 / 260 = 0.5, and touches past either end stick at 0 or 1.
        value = Math.max(0, Math.min(1, (event.getX() - r) / (getWidth() - 2 * r)));
        onValueChanged(value);
        invalidate();
        return true;
    }
}
