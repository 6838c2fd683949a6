/*
 * Finds a URI's file extension by taking the text after the last dot of its last path segment.
 */
package ralraro.sad30secstatus.statussong;

import android.net.Uri;

public class UriUtil {
    /**
     * The file extension of the URI's last path segment, without the dot ("mp4" for
     * ".../12.mp4"), or null when it has none.
     */
    public static String getExtension(Uri uri) {
        String name = uri.getLastPathSegment();
        // A segment with no dot, or no segment at all, gives -1 and so null; "a.b.mp4" gives
        // "mp4", and "clip." gives an empty string.
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1);
    }
}
