/*
 * Renders a millisecond duration as MM:SS, or H:MM:SS from one hour up, through one shared static
 * Formatter.
 */
package ralraro.sad30secstatus.statussong;

import java.util.Formatter;
import java.util.Locale;

public class TimeFormatter {
    private static StringBuilder builder = new StringBuilder();
    private static Formatter formatter = new Formatter(builder, Locale.getDefault());

    public static String formatDuration(long duration) {
        if (duration < 0) {
            return "--:--";
        }
        // The modulo drops whole days, e.g. 3,725,000 ms gives 1 h, 2 min and 5 s, shown as
        // "1:02:05".
        long secs = (duration % 60000) / 1000;
        long mins = (duration % (60 * 60000)) / 60000;
        long hrs = (duration % (24 * 60 * 60000)) / (60 * 60000);

        // The Formatter appends to this shared builder, so it is emptied before each format.
        builder.setLength(0);

        if (hrs > 0) {
            return formatter.format("%d:%02d:%02d", hrs, mins, secs).toString();
        }
        return formatter.format("%02d:%02d", mins, secs).toString();
    }
}
