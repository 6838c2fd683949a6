/*
 * Holds a point and a three-element HSV colour. The array is copied on the way in and cloned on
 * the way out, so no caller shares the stored array.
 */
package ralraro.sad30secstatus.statussong;

/**
 * One swatch a picker renderer drew: its centre and its hue, saturation and value.
 */
public class Record {
    private float x, y;
    private final float[] hsv = new float[3];

    public Record(float x, float y, float[] hsv) {
        update(x, y, hsv);
    }

    public void update(float x, float y, float[] hsv) {
        this.x = x;
        this.y = y;
        // Only the first three elements are copied, and a shorter array throws
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(hsv, 0, this.hsv, 0, 3);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float[] getHsv() {
        return hsv.clone();
    }
}
