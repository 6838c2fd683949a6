/*
 * Fills the panel and headline with defaults in the constructor. setStyles then overrides only the
 * style fields that are set, and setNativeAd puts the ad's headline text into the single TextView.
 */
package ralraro.sad30secstatus.statussong.Ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The view of a native ad: its headline on a plain panel, dressed by an AdStyle (a style field
 * left at its default keeps the panel's own look).
 */
public class TemplateView extends FrameLayout {

    private final TextView headline;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Light grey panel with dark grey centred 18 sp text. This is the look kept when no style
        // overrides it.
        setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        headline = new TextView(context);
        headline.setGravity(Gravity.CENTER);
        headline.setTextColor(Color.DKGRAY);
        headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(headline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setStyles(AdStyle styles) {
        if (styles.getAdBackground() != null) setBackground(styles.getAdBackground());
        if (styles.getHeaderTypeface() != null) headline.setTypeface(styles.getHeaderTypeface());
        // TextView.setTextSize(float) takes sp, and a size of 0 or less keeps the 18 sp default.
        if (styles.getHeaderTextSize() > 0) headline.setTextSize(styles.getHeaderTextSize());
        // 0 counts as unset, so a fully transparent black headline colour can't be applied through
        // a style.
        if (styles.getHeaderTextColor() != 0) headline.setTextColor(styles.getHeaderTextColor());
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Only the headline is taken from the ad; its other assets are not shown.
        headline.setText(nativeAd.getHeadline());
    }
}
