// Stand-in for Google Mobile Ads (AdMob, not served): a plain stand-in, called members only.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
