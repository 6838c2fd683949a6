package ralraro.sad30secstatus.statussong;

public class WheelFactory {
    /**
     * Only CIRCLE and FLOWER are supported. Any other shape throws.
     */
    public static DataSource2 create(ColorPickerStyle.PickerShape pickerStyle) {

        switch (pickerStyle) {
            case CIRCLE : {
                return new CircleWheel();
            }
            case FLOWER : {
                return new CircleGraphRenderer();
            }

            default : throw new IllegalArgumentException("wrong WHEEL_TYPE");
        }

    }
}
