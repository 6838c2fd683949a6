/*
 * Maps a picker shape to a new wheel renderer. CIRCLE and FLOWER each get a fresh instance, and
 * any other shape throws IllegalArgumentException.
 */
package ralraro.sad30secstatus.statussong;

public class WheelFactory {
    public static WheelRenderer create(ColorPickerStyle.PickerShape shape) {

        switch (shape) {
            case CIRCLE : {
                return new CircleWheel();
            }
            case FLOWER : {
                return new FlowerWheel();
            }

            default : throw new IllegalArgumentException("wrong WHEEL_TYPE");
        }

    }
}
