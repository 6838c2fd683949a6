/*
 * Puts a white colour filter on the given ImageView's drawable, replacing any filter set before.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

/**
 * Tints a header icon white so it stands out on the coloured header.
 */
final class IconTinter {
    static void tint(Context context, ImageView imageView) {
        imageView.setColorFilter(Color.WHITE);
    }
}
