/*
 * Works on the HSV value component. valueOf reads it from a colour, colorAt keeps the current
 * colour's hue and saturation and replaces only that component, and each change goes to the
 * picker's setLightness.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.graphics.Color;

/**
 * The picker's lightness: black to the full colour.
 */
public class LightnessSlider extends ColorSlider {
    public LightnessSlider(Context context) {
        super(context);
    }

    @Override
    float valueOf(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    @Override
    int colorAt(float value) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = value;
        return Color.HSVToColor(hsv);
    }

    @Override
    void onValueChanged(float value) {
        picker.setLightness(value);
    }
}
