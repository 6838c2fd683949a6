/*
 * Alpha slider for ColorPickerStyle. It maps a colour's top byte to the 0..1 bar value and back,
 * reports drags to the picker's setAlphaValue, and draws a checkerboard under the inherited
 * gradient bar.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The picker's alpha: transparent to opaque, over a checkerboard.
 */
public class AlphaSlider extends ColorSlider {
    private final Paint checker = CheckerShaderFactory.builder().setShader(CheckerShaderFactory.createCheckerShader(16)).getPaint();

    public AlphaSlider(Context context) {
        super(context);
    }

    @Override
    float valueOf(int color) {
        // The unsigned shift isolates the alpha byte. For example, 0x80FFFFFF gives 128 / 255,
        // about 0.5.
        return (color >>> 24) / 255f;
    }

    @Override
    int colorAt(float value) {
        // Keeps the current colour's RGB and replaces only alpha. A value of 0.5 gives alpha 128.
        return (Math.round(value * 255) << 24) | (color & 0xFFFFFF);
    }

    @Override
    void onValueChanged(float value) {
        picker.setAlphaValue(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 3f;
        // Drawn before super.onDraw so the translucent gradient shows the checkerboard through it.
        // It uses the same inset and height band as the bar.
        canvas.drawRect(r, getHeight() / 4f, getWidth() - r, getHeight() * 3 / 4f, checker);
        super.onDraw(canvas);
    }
}
