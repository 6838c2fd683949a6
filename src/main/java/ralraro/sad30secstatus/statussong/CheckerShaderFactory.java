/*
 * Builds a repeating checkerboard Shader. createCheckerShader sizes a tile, createCheckerBitmap
 * paints two white and two light gray squares on it, and a BitmapShader tiles it in both
 * directions. PaintBuilder wraps one anti-aliased Paint, and its setters return the builder for
 * chaining.
 */
package ralraro.sad30secstatus.statussong;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class CheckerShaderFactory
{
    private static Bitmap createCheckerBitmap(int checkerSize)
    {
        Paint paint = CheckerShaderFactory.builder()
                .getPaint();
        Bitmap checkeredBitmap = Bitmap.createBitmap(checkerSize, checkerSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(checkeredBitmap);
        // checkerSize is always even here, so halving is exact: for 14, each square is 7 pixels
        // and the four squares fill the 14 by 14 tile with no gap.
        int rectSize = Math.round(((float) checkerSize) / 2);

        for (int x = 0; x < 2; x++) {
            for (int y = 0; y < 2; y++) {
                // The cells where x + y is even, (0,0) and (1,1), are white and the other two are
                // gray, so tiled copies keep the alternating pattern.
                if ((x + y) % 2 == 0)
                    paint.setColor(Color.WHITE);
                else
                    paint.setColor(0xFFD0D0D0);

                canvas.drawRect(x * rectSize, y * rectSize, (x + 1) * rectSize, (y + 1) * rectSize, paint);
            }
        }

        return checkeredBitmap;
    }

    /**
     * The size is rounded down to an even number with a floor of 8: 15 gives 14, while 5, 0 or a
     * negative size give 8.
     */
    public static Shader createCheckerShader(int size)
    {
        //The width and height of the checker shader
        int checkerSize = Math.max(8, ((size / 2) * 2));

        //Create the repeating bitmap
        Bitmap checkeredLine = createCheckerBitmap(checkerSize);
        return new BitmapShader(checkeredLine, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    public static PaintBuilder builder()
    {
        return new PaintBuilder();
    }

    public static class PaintBuilder
    {
        private Paint paint;

        private PaintBuilder()
        {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        public Paint getPaint()
        {
            return paint;
        }

        public PaintBuilder setColor(int color)
        {
            paint.setColor(color);
            return this;
        }

        public PaintBuilder setShader(Shader shader)
        {
            paint.setShader(shader);
            return this;
        }

        public PaintBuilder setStrokeWidth(float width)
        {
            paint.setStrokeWidth(width);
            return this;
        }

        public PaintBuilder setStyle(Paint.Style style)
        {
            paint.setStyle(style);
            return this;
        }

        public PaintBuilder setXferMode(PorterDuff.Mode mode)
        {
            paint.setXfermode(new PorterDuffXfermode(mode));
            return this;
        }
    }
}
