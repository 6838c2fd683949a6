/*
 * Posted after an ad fails to show; run sets AdLauncher.canShowAd to true.
 */
package ralraro.sad30secstatus.statussong.Ads;

class AdResetOnFailure implements Runnable {
    AdResetOnFailure(AdFullScreenCallback callback) {
    }

    @Override
    public void run() {
        AdLauncher.canShowAd = true;
    }
}
