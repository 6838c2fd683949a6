// Stand-in for the Facebook Audience Network SDK (not served): a plain stand-in, called members only.
package com.facebook.ads;

public class InterstitialAd {
    /**
     * Frees nothing here, unlike the real ad.
     */
    public void destroy() {
    }
}
