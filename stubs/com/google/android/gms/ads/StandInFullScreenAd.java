// Stand-in for Google Mobile Ads (AdMob, not served): a plain stand-in, called members only.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad of the stand-in: a load answers on the main looper with the ad; showing it
 * reports shown, impression and dismissed there, as a user closing it at once would.
 */
public abstract class StandInFullScreenAd {
    /** How many full-screen ads the stand-in has shown in this process. */
    public static int shown;
    protected FullScreenContentCallback callback;

    protected static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * The activity is ignored, and nothing is drawn.
     */
    public void show(Activity activity) {
        present(null);
    }

    /** Shows the ad; {@code reward}, if any, runs after the impression and before the dismissal. */
    protected void present(Runnable reward) {
        shown++;
        // Read now, so a callback set after show() is not called.
        FullScreenContentCallback c = callback;
        post(() -> {
            if (c != null) {
                c.onAdShowedFullScreenContent();
                c.onAdImpression();
            }
            if (reward != null) reward.run();
            if (c != null) c.onAdDismissedFullScreenContent();
        });
    }
}
