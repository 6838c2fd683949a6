/*
 * A square view that draws the wheel through a WheelRenderer and keeps the current colour as ARGB.
 * On every draw it resizes the renderer's params from its width and lets the renderer repaint an
 * offscreen bitmap, which also rebuilds the swatch records. A touch picks the nearest record.
 * Slider drags arrive through setLightness and setAlphaValue. Both paths end in updateColor, which
 * recomputes the colour, notifies change listeners, and pushes the colour to the sliders, hex
 * field and preview. Selected listeners hear only on finger lift.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour wheel: its renderer draws swatches (hue by angle, saturation by distance from the
 * centre) at the lightness and alpha of the sliders; a touch picks the nearest swatch.
 */
public class ColorPickerStyle extends View {
    public enum PickerShape {CIRCLE, FLOWER}

    private final List<ColorChangeListener> changeListeners = new ArrayList<>();
    private final List<ColorSelectedListener> selectedListeners = new ArrayList<>();
    private final Paint borderPaint = CheckerShaderFactory.builder().setColor(Color.DKGRAY)
            .setStyle(Paint.Style.STROKE).setStrokeWidth(3).getPaint();
    /**
     * One null slot by default, so getAllColors works without setInitialColors and puts the colour
     * at index 0.
     */
    private Integer[] initialColors = {null};
    private int selection;
    private int color = Color.WHITE;
    private float lightness = 1, alpha = 1;
    private int density = 10;
    private boolean showBorder;
    private WheelRenderer renderer;
    private Record selected;
    private Bitmap wheel;
    private LightnessSlider lightnessSlider;
    private AlphaSlider alphaSlider;
    private EditText colorEdit;
    private LinearLayout colorPreview;

    public ColorPickerStyle(Context context) {
        super(context);
    }

    /**
     * selection must be a valid index into colors. A null entry keeps the current colour,
     * lightness and alpha.
     */
    public void setInitialColors(Integer[] colors, Integer selection) {
        initialColors = colors;
        this.selection = selection;
        if (colors[selection] != null) {
            color = colors[selection];
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // Lightness is the HSV value channel. For example, 0xFF808080 gives about 0.5, and the
            // alpha byte 0xFF gives 1.
            lightness = hsv[2];
            alpha = Color.alpha(color) / 255f;
        }
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        // The back reference lets the slider's drag reach setLightness on this picker.
        slider.picker = this;
    }

    public void setAlphaSlider(AlphaSlider slider) {
        alphaSlider = slider;
        slider.picker = this;
    }

    public void setColorEdit(EditText colorEdit) {
        this.colorEdit = colorEdit;
        // Attaching a hex field also makes it visible.
        colorEdit.setVisibility(VISIBLE);
    }

    public void setColorPreview(LinearLayout colorPreview, Integer selection) {
        this.colorPreview = colorPreview;
        this.selection = selection;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setRenderer(WheelRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void addOnColorChangedListener(ColorChangeListener listener) {
        changeListeners.add(listener);
    }

    public void addOnColorSelectedListener(ColorSelectedListener listener) {
        selectedListeners.add(listener);
    }

    public int getSelectedColor() {
        return color;
    }

    public Integer[] getAllColors() {
        // Writes the current colour into the selected slot of the stored array and returns that
        // array itself, not a copy.
        initialColors[selection] = color;
        return initialColors;
    }

    void setLightness(float lightness) {
        this.lightness = lightness;
        updateColor();
    }

    void setAlphaValue(float alpha) {
        this.alpha = alpha;
        updateColor();
    }

    /**
     * The colour is the picked swatch's hue and saturation at the sliders' lightness and alpha.
     */
    private void updateColor() {
        float[] hsv = new float[3];
        if (selected != null) {
            hsv = selected.getHsv();
        } else {
            Color.colorToHSV(color, hsv);
        }
        // Only the value channel comes from the slider. Alpha 0.5 becomes 128 in the packed
        // colour.
        hsv[2] = lightness;
        color = Color.HSVToColor(Math.round(alpha * 255), hsv);
        for (ColorChangeListener listener : changeListeners) {
            listener.onColorChanged(color);
        }
        if (lightnessSlider != null) lightnessSlider.setColor(color);
        if (alphaSlider != null) alphaSlider.setColor(color);
        // Alpha appears in the hex text only when an alpha slider is attached.
        if (colorEdit != null) colorEdit.setText(ColorHexUtils.toHexString(color, alphaSlider != null));
        if (colorPreview != null) {
            ((ImageView) colorPreview.getChildAt(selection).findViewById(Ids.presetImage)).setImageDrawable(new ColorDrawable(color));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // If the parent leaves the height unspecified, the width is used, so the view is always
        // square at the smaller side.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer == null || getWidth() == 0) return;
        // The bitmap is reused while the width is unchanged and is erased before each redraw.
        if (wheel == null || wheel.getWidth() != getWidth()) {
            wheel = Bitmap.createBitmap(getWidth(), getWidth(), Bitmap.Config.ARGB_8888);
        }
        wheel.eraseColor(Color.TRANSPARENT);
        float half = getWidth() / 2f;
        // With a width of 400 and density 10: half is 200, swatch is 20, and maxRadius is 200 - 34
        // = 166. This leaves room for the outer swatches inside the view.
        float swatch = half / density;
        CanvasParams params = renderer.getParams();
        params.canvas = new Canvas(wheel);
        params.density = density;
        params.maxRadius = half - swatch * 1.7f;
        params.swatchSize = swatch;
        params.swatchGap = 2;
        params.alpha = alpha;
        params.lightness = lightness;
        // setParams clears the old records, so touches only ever match swatches from this draw.
        renderer.setParams(params);
        renderer.draw();
        canvas.drawBitmap(wheel, 0, 0, null);
        if (showBorder) canvas.drawCircle(half, half, half - 2, borderPaint);
        // The selection ring is drawn on the view canvas, not the cached bitmap, so it moves
        // without repainting the wheel.
        if (selected != null) canvas.drawCircle(selected.getX(), selected.getY(), swatch / 2, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (renderer == null) return false;
        Record nearest = null;
        float best = Float.MAX_VALUE;
        // Linear scan over all swatches, comparing squared distances so no square root is needed.
        // The closest one wins.
        for (Record record : renderer.getEntries()) {
            float dx = record.getX() - event.getX(), dy = record.getY() - event.getY();
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = record;
            }
        }
        if (nearest != null) {
            selected = nearest;
            updateColor();
        }
        // Every touch event updates the colour, but selected listeners are told only when the
        // finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (ColorSelectedListener listener : selectedListeners) {
                listener.onColorSelected(color);
            }
        }
        // Returning true claims the gesture, so moves and the final lift keep arriving.
        return true;
    }
}
