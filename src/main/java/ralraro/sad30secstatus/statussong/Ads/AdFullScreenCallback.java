/*
 * Reacts to the full-screen events of an interstitial that AdLoadCallback shows, and acts on that
 * callback's launcher, dialog, intent and finishAfter flag. On dismissal it blocks ads, opens the
 * waiting intent and posts AdResetOnDismiss to allow ads again after
 * VideoLikeManager.adGapSeconds. On failure to show it closes the dialog, opens the intent, posts
 * the same kind of reset and may finish the activity. On impression it closes the dialog and may
 * finish the activity.
 */
package ralraro.sad30secstatus.statussong.Ads;

import android.os.Handler;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;

class AdFullScreenCallback extends FullScreenContentCallback {
    /**
     * Belongs to the load callback that created this object, and supplies every value the handlers
     * act on.
     */
    final AdLoadCallback loadCallback;

    AdFullScreenCallback(AdLoadCallback adLoadCallback) {
        this.loadCallback = adLoadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // While this is false, AdLauncher.openWithOptionalAd opens screens with no ad, until the
        // posted runnable sets it back.
        AdLauncher.canShowAd = false;

        loadCallback.launcher.activity.startActivity(loadCallback.intent);
        // The delay is adGapSeconds converted to milliseconds, so 30 gives 30000.
        new Handler().postDelayed(new AdResetOnDismiss(this),
                VideoLikeManager.adGapSeconds * 1000L);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        if (loadCallback.loadingDialog.isShowing()) {
            loadCallback.loadingDialog.dismiss();
        }

        loadCallback.launcher.activity.startActivity(loadCallback.intent);
        new Handler().postDelayed(new AdResetOnFailure(this),
                VideoLikeManager.adGapSeconds * 1000L);

        if (loadCallback.finishAfter) {
            loadCallback.launcher.activity.finish();
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (loadCallback.loadingDialog.isShowing()) {
            loadCallback.loadingDialog.dismiss();
        }
        if (loadCallback.finishAfter) {
            loadCallback.launcher.activity.finish();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }
}
