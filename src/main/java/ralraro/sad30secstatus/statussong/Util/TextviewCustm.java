/*
 * Text view that applies the Rubik-Regular.ttf asset font and the text_color resource when it is
 * constructed.
 */
package ralraro.sad30secstatus.statussong.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ralraro.sad30secstatus.statussong.R;

public class TextviewCustm extends AppCompatTextView {

    public TextviewCustm(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    private void applyTypeface() {
        // Skipped in layout editor previews; at run time the font must exist in assets, or
        // createFromAsset throws.
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Rubik-Regular.ttf"));
            setTextColor(getResources().getColor(R.color.text_color));
        }
    }
}
