package ralraro.sad30secstatus.statussong.view;

import android.graphics.PointF;

public class Vector2D extends PointF {
    /**
     * Signed angle in degrees from v1 to v2, in (-360, 360). For example, (1,0) to (0,1) gives 90.
     * 57.29577951308232 is 180/π.
     */
    public static float angleBetween(Vector2D v1, Vector2D v2) {
        v1.normalize();
        v2.normalize();
        double angle1 = Math.atan2(v1.y, v1.x);
        return (float) ((Math.atan2(v2.y, v2.x) - angle1) * 57.29577951308232);
    }

    /**
     * Changes the vector in place. A zero-length vector is left as it is (atan2 reads it as 0).
     */
    public void normalize() {
        float sq = (float) Math.sqrt((x * x) + (y * y));
        if (sq == 0) return;
        x /= sq;
        y /= sq;
    }
}
