/*
 * Posted after an ad closes; run sets AdLauncher.canShowAd back to true.
 */
package ralraro.sad30secstatus.statussong.Ads;

class AdResetOnDismiss implements Runnable {
    AdResetOnDismiss(AdFullScreenCallback callback) {
    }

    @Override
    public void run() {
        AdLauncher.canShowAd = true;
    }
}
