/*
 * Resolves the theme's colorPrimary attribute, following references, and returns the raw data of
 * the resolved value as an Integer colour.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.util.TypedValue;

/**
 * Colours taken from the context's theme.
 */
final class ThemeColors {
    /** The theme's colorPrimary, the header colour of a StyledDialog. */
    static Integer defaultHeaderColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
