/*
 * Lays out params.density rings from the centre out to maxRadius. computeSegmentCount decides how
 * many swatches fit on each ring. Each swatch is painted onto params.canvas and recorded with its
 * position and HSV, so touches can be matched later.
 */
package ralraro.sad30secstatus.statussong;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Picker renderer of even swatches on rings: hue by angle, saturation by distance from the centre.
 */
public class CircleWheel extends AbstractWheelRenderer {
    private final float[] hsv = new float[3];
    private final Paint paint = CheckerShaderFactory.builder().getPaint();

    @Override
    public void draw() {
        float center = params.canvas.getWidth() / 2f;
        for (int i = 0; i < params.density; i++) {
            // Ring i sits at an even fraction of maxRadius. For example, with density 10 and
            // maxRadius 90, ring 3 is at 3 / 9 × 90 = 30. Ring 0 is the centre, where
            // computeSegmentCount returns 1.
            float distance = (float) i / (params.density - 1) * params.maxRadius;
            int count = computeSegmentCount(distance, params.swatchSize);
            for (int k = 0; k < count; k++) {
                // Swatches are spread evenly around the ring, and hue follows the same angle,
                // running from 0 up to just under 360 degrees.
                double angle = 2 * Math.PI * k / count;
                float x = (float) (distance * Math.cos(angle)) + center;
                float y = (float) (distance * Math.sin(angle)) + center;
                hsv[0] = (float) Math.toDegrees(angle);
                // Saturation grows linearly with distance, from 0 at the centre to 1 on the outer
                // ring.
                hsv[1] = distance / params.maxRadius;
                hsv[2] = params.lightness;
                paint.setColor(Color.HSVToColor(hsv));
                paint.setAlpha(getAlpha());
                // The radius is reduced by swatchGap so that neighbouring swatches don't touch.
                params.canvas.drawCircle(x, y, params.swatchSize - params.swatchGap, paint);
                records.add(new Record(x, y, hsv));
            }
        }
    }
}
