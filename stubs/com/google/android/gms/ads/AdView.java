// Stand-in for Google Mobile Ads (AdMob, not served): a plain stand-in, called members only.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner: a plain grey box with the word "Ad". A load answers on the main looper with
 * onAdLoaded to the listener set by then.
 */
public class AdView extends FrameLayout {
    private final TextView label;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.LTGRAY);
        setAdSize(AdSize.SMART_BANNER);
    }

    public void setAdSize(AdSize size) {
        float dp = getResources().getDisplayMetrics().density;
        removeAllViews();
        addView(label, new LayoutParams(size.width < 0 ? LayoutParams.MATCH_PARENT : Math.round(size.width * dp),
                Math.round(size.height * dp)));
    }

    /**
     * Ignored here.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Never fails here: onAdFailedToLoad is never called.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    /**
     * Frees nothing here.
     */
    public void destroy() {
    }
}
