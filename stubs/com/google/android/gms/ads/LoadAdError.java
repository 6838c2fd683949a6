// Stand-in for Google Mobile Ads (AdMob, not served): a plain stand-in, called members only.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
