// Stand-in for Google Mobile Ads (AdMob, not served): a plain stand-in, called members only.
package com.google.android.gms.ads;

/** A banner size in dp; a width of -1 is the full width. */
public final class AdSize {
    /**
     * The real SMART_BANNER height is automatic, not 50.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
