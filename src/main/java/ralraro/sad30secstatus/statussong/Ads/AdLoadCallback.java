/*
 * Carries one ad request's launcher, loading dialog, intent and finishAfter flag through the
 * interstitial load. A loaded ad gets an AdFullScreenCallback that reads these fields and is shown
 * on the launcher's activity; a failed load falls back to opening the intent directly.
 */
package ralraro.sad30secstatus.statussong.Ads;

import android.content.Intent;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ralraro.sad30secstatus.statussong.LoadingDialog;

class AdLoadCallback extends InterstitialAdLoadCallback {
    final AdLauncher launcher;
    final LoadingDialog loadingDialog;
    final Intent intent;
    final boolean finishAfter;

    AdLoadCallback(AdLauncher adLauncher, LoadingDialog dialog, Intent intent, boolean finishAfter) {
        this.launcher = adLauncher;
        this.loadingDialog = dialog;
        this.intent = intent;
        this.finishAfter = finishAfter;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        // The callback is set before show so that the events of this showing reach it.
        interstitialAd.setFullScreenContentCallback(new AdFullScreenCallback(this));
        interstitialAd.show(launcher.activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // The guard leaves a missing or already closed dialog alone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        launcher.activity.startActivity(intent);
        if (finishAfter) {
            launcher.activity.finish();
        }
    }
}
