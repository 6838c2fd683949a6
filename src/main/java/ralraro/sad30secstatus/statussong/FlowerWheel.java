/*
 * Draws a colour wheel of round swatches in concentric rings and keeps the records list in step
 * with what it drew. Distance from the centre sets saturation and angle sets hue, with value fixed
 * at params.lightness; records are reused in drawing order, and this method only adds or updates
 * them.
 */
package ralraro.sad30secstatus.statussong;

import android.graphics.Color;
import android.graphics.Paint;

public class FlowerWheel extends AbstractWheelRenderer {
    private float[] hsv = new float[3];
    private float ringScale = 1.2f;
    private Paint paint = CheckerShaderFactory.builder().getPaint();

    @Override
    public void draw() {
        final int count = records.size();
        float center = params.canvas.getWidth() / 2f;
        final int baseRingCount = params.density;
        final float radiusIncrement = params.swatchGap;
        final float baseRadius = params.maxRadius;
        final float baseDelta = params.swatchSize;

        int j = 0;

        for (int i = 0; i < baseRingCount; i++) {
            // Ring distances are spread evenly up to maxRadius: density 5 and maxRadius 100 give
            // 0, 25, 50, 75 and 100.
            float baseDistance = (float) i / (baseRingCount - 1) * baseRadius;
            float distanceDelta = i == 0 ? 0 : (i - baseRingCount / 2f) / baseRingCount
                    * (baseDelta * ringScale);
            float radius = Math.max(radiusIncrement + 1.5f, baseDelta + distanceDelta);
            // Swatches per ring come from computeSegmentCount, capped at twice the ring count, so
            // density 5 allows at most 10.
            int ringCount = Math.min(computeSegmentCount(baseDistance, radius), baseRingCount * 2);

            for (int k = 0; k < ringCount; k++) {
                // odd rings are rotated by half a step
                double offset = (i + 1) % 2;
                double angle = 2 * Math.PI * k / ringCount + Math.PI / ringCount * offset;
                float x = (float) (baseDistance * Math.cos(angle)) + center;
                float y = (float) (baseDistance * Math.sin(angle)) + center;

                // Hue in degrees follows the swatch angle; saturation grows from 0 at the centre
                // to 1 on the outer ring.
                hsv[0] = (float) (angle * 180.0 / Math.PI);
                hsv[1] = baseDistance / baseRadius;
                hsv[2] = params.lightness;
                paint.setColor(Color.HSVToColor(hsv));
                paint.setAlpha(getAlpha());
                params.canvas.drawCircle(x, y, radius - radiusIncrement, paint);

                if (j >= count)
                    records.add(new Record(x, y, hsv));
                else
                    records.get(j).update(x, y, hsv);

                j++;
            }
        }
    }
}
