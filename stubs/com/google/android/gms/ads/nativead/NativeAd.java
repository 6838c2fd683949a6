// Stand-in for Google Mobile Ads (AdMob, not served): a plain stand-in, called members only.
package com.google.android.gms.ads.nativead;

/** A native ad of the stand-in: its only text is the word "Ad". */
public class NativeAd {
    public String getHeadline() {
        return "Ad";
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
