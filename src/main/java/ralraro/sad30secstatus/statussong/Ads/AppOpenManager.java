/*
 * Keeps one app-open ad cached and shows it each time the whole app comes to the foreground. The
 * ON_START callback from ProcessLifecycleOwner calls showAdIfAvailable, and the activity lifecycle
 * callbacks record which Activity to show it in. A cached ad is shown only if it is under four
 * hours old and no ad is on screen; otherwise a load is started. When an ad is dismissed, the
 * cache is cleared and a new ad is loaded. appOpenAd, loadTime and the static isShowingAd are
 * shared between these callbacks.
 */
package ralraro.sad30secstatus.statussong.Ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import ralraro.sad30secstatus.statussong.Util.MainApplication;

/**
 * This class demonstrates how to manage the lifecycle of {@link AppOpenAd}.
 */

public class AppOpenManager implements Application.ActivityLifecycleCallbacks , LifecycleObserver {
    private AppOpenAd appOpenAd = null;
    /**
     * Static, so every instance sees the same showing flag.
     */
    private static boolean isShowingAd = false;
    private Activity currentActivity;
    /**
     * Time of the last successful load in epoch milliseconds; 0 until the first ad arrives.
     */
    private long loadTime = 0;
    private final MainApplication application;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Activity callbacks keep currentActivity current. The registration through ProcessLifecycleOwner delivers the
     * ON_START handler below.
     */
    public AppOpenManager(MainApplication application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }
    /**
     * For numHours 4 the limit is 3,600,000 × 4 = 14,400,000 ms. An ad loaded 3 hours ago gives
     * 10,800,000, which is below the limit, so the result is true.
     */
    private boolean wasLoadedWithinHours(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMillisecondsPerHour = 3600000;
        return (dateDifference < (numMillisecondsPerHour * numHours));
    }
    /**
     * Returns early while a fresh ad is cached, so repeated calls do not replace it.
     */
    public void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(appOpenAd);
                        // The load time is stored with the ad, so the four-hour age check counts
                        // from the moment it arrived.
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure appOpenAd keeps its previous value; another load starts at
                        // the next showAdIfAvailable call.
                        super.onAdFailedToLoad(loadAdError);
                    }
                };
        AdRequest request = createAdRequest();
        AppOpenAd.load(
                application,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",request,AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,loadCallback);
    }
    public boolean isAdAvailable() {
        // Both a cached ad and an age under four hours are needed; an older ad counts as
        // unavailable, and the next loadAd replaces it.
        return appOpenAd != null && wasLoadedWithinHours(4);
    }
    public void showAdIfAvailable() {
        // The show path needs currentActivity, which the started and resumed callbacks keep
        // updated.
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                /** Called when full screen content is dismissed. */
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Set the reference to null so isAdAvailable() returns false.
                    appOpenAd = null;
                    // Resetting the flag lets the next foreground event show again, and loadAd
                    // fetches the next ad in advance.
                    isShowingAd = false;
                    loadAd();
                }

                /** Called when fullscreen content failed to show. */
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {}

                /** Called when fullscreen content is shown. */
                @Override
                public void onAdShowedFullScreenContent() {
                    // Set once the ad is on screen, so another ON_START during display does not
                    // show it a second time.
                    isShowingAd = true;
                }
            };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            // Also reached while an ad is showing; loadAd then returns at once because the cached
            // ad still counts as available.
            loadAd();
        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        this.showAdIfAvailable();
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivityStopped(Activity activity) {}
    @Override
    public void onActivityPaused(Activity activity) {}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is dropped when an activity is destroyed, so the manager does not keep
        // that Activity.
        currentActivity = null;
    }
}
