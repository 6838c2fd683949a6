package ralraro.sad30secstatus.statussong;

/**
 * Formats a colour int as an uppercase hex string with a leading hash.
 */
public class ColorHexUtils {
    /**
     * "#AARRGGBB" with alpha, else "#RRGGBB".
     */
    public static String toHexString(int color, boolean showAlpha) {
        return showAlpha ? String.format("#%08X", color) : String.format("#%06X", 0xFFFFFF & color);
    }
}
