/*
 * Read-only set of backgrounds, text sizes, typefaces and text colors for the header, body,
 * button, footer and ad areas of a native ad template, which NativeAdHelper passes to
 * TemplateView.setStyles. Code reads the values through getters only, and instances come from the
 * nested builder.
 */
package ralraro.sad30secstatus.statussong.Ads;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

public class AdStyle {

    /**
     * Getters return fields as stored, so any area that was never assigned yields null drawables
     * and typefaces, 0f sizes and color 0.
     */
    public ColorDrawable getHeaderBackground() {
        return headerBackground;
    }

    public float getHeaderTextSize() {
        return headerTextSize;
    }

    public Typeface getHeaderTypeface() {
        return headerTypeface;
    }

    public int getHeaderTextColor() {
        return headerTextColor;
    }

    public ColorDrawable getBodyBackground() {
        return bodyBackground;
    }

    public ColorDrawable getButtonBackground() {
        return buttonBackground;
    }

    public float getBodyTextSize() {
        return bodyTextSize;
    }

    public Typeface getBodyTypeface() {
        return bodyTypeface;
    }

    public int getBodyTextColor() {
        return bodyTextColor;
    }

    public ColorDrawable getFooterBackground() {
        return footerBackground;
    }

    public float getFooterTextSize() {
        return footerTextSize;
    }

    public Typeface getFooterTypeface() {
        return footerTypeface;
    }

    public int getFooterTextColor() {
        return footerTextColor;
    }

    public ColorDrawable getAdBackground() {
        return adBackground;
    }

    public float getAdTextSize() {
        return adTextSize;
    }

    public Typeface getAdTypeface() {
        return adTypeface;
    }

    public int getAdTextColor() {
        return adTextColor;
    }

    /**
     * Colors are plain ints and sizes are floats; no field is final, yet nothing in the class
     * writes them after construction.
     */
    private ColorDrawable headerBackground;
    private float headerTextSize;
    private Typeface headerTypeface;
    private int headerTextColor;
    private ColorDrawable bodyBackground;
    private ColorDrawable buttonBackground;
    private float bodyTextSize;
    private Typeface bodyTypeface;
    private int bodyTextColor;
    private ColorDrawable footerBackground;
    private float footerTextSize;
    private Typeface footerTypeface;
    private int footerTextColor;
    private ColorDrawable adBackground;
    private float adTextSize;
    private Typeface adTypeface;
    private int adTextColor;

    /**
     * build returns the same instance on every call, so all styles from one builder are one shared
     * object; with no setters, each field keeps its Java default, and color 0 is fully transparent
     * in ARGB.
     */
    public static class AdStyleBuilder {
        private AdStyle style;

        public AdStyleBuilder() {
            this.style = new AdStyle();
        }

        public AdStyle build() {
            return style;
        }
    }
}
