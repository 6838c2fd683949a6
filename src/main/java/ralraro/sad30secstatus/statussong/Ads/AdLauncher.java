/*
 * Opens an activity, with an interstitial before it in some cases: openWithOptionalAd picks the
 * path, and loadAndShowAd starts the load whose callbacks later open the intent.
 */
package ralraro.sad30secstatus.statussong.Ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import ralraro.sad30secstatus.statussong.LoadingDialog;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;

public class AdLauncher {

    Activity activity;
    public static boolean canShowAd = true;

    public AdLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * The dialog can't be cancelled, so the user waits for the ad outcome; the ad callbacks
     * dismiss it and start the intent.
     */
    public void loadAndShowAd(Intent intent, boolean finishAfter) {
        LoadingDialog loadingDialog = new LoadingDialog(activity, "Showing Ad...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, AdIds.interstitialAdUnitId, adRequest,
                new AdLoadCallback(this, loadingDialog, intent, finishAfter));
    }

    public void openWithOptionalAd(Intent intent, boolean finishAfter) {
        // An ad is tried only when isPremium is true and canShowAd has not been cleared; every
        // other case opens the intent at once and finishes the activity if finishAfter is set.
        if (VideoLikeManager.isPremium) {
            if (canShowAd) loadAndShowAd(intent, finishAfter);
            else {
                activity.startActivity(intent);
                if (finishAfter) activity.finish();
            }
        } else {
            activity.startActivity(intent);
            if (finishAfter) activity.finish();
        }
    }
}
