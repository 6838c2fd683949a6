/*
 * Splash screen that starts the ad SDKs, plays the logo and progress animations, and moves on to
 * VideoActivity once an interstitial ad has been dismissed or could not be loaded or shown.
 * onCreate starts the load, and the load callback shows the ad at once. All three ending paths
 * (load failure, show failure and dismissal) call moveToVideoScreen, which finishes this activity
 * so back does not return to the splash. Navigation does not wait for the animations.
 */
package ralraro.sad30secstatus.statussong.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ralraro.sad30secstatus.statussong.Ads.AdIds;
import ralraro.sad30secstatus.statussong.R;

public class SplashnewActivity extends AppCompatActivity {


    private ProgressBar progressBar;
    private InterstitialAd interstitialAd;


    /**
     * Finishing after startActivity removes the splash from the back stack; the progress bar is
     * hidden first so it stops showing while the next screen opens.
     */
    private void moveToVideoScreen() {
        progressBar.setVisibility(View.GONE);
        Intent intent = new Intent(this, VideoActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Loading is asynchronous, and the splash stays until one of the callbacks below runs. In this
     * class only these callbacks lead on to VideoActivity.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd mInterstitialAd) {
                super.onAdLoaded(mInterstitialAd);
                interstitialAd = mInterstitialAd;
                // The content callback is set before show() so that dismissal and a failed show
                // are both caught and lead to the next screen.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        moveToVideoScreen();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        moveToVideoScreen();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }
                });
                // The ad is shown from this activity as soon as it loads, with no separate
                // trigger.
                interstitialAd.show(SplashnewActivity.this);

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                moveToVideoScreen();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splashnew);
        // The application id is set before sdkInitialize so that initialization can use it.
        FacebookSdk.setApplicationId(AdIds.facebookPlacementId);
        FacebookSdk.sdkInitialize(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        // The completion listener is empty, and the interstitial load at the end of onCreate does
        // not wait for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        progressBar = findViewById(R.id.progress);

        Animation up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in);
        Animation hint_text = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_innew);
        Animation hint_slide_text = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_text);

        // All three callbacks here are empty, so the logo animation triggers nothing when it ends.
        up.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        // Chains the title to the progress bar's animation: when that slide-in ends, the title
        // becomes visible and starts its own slide.
        hint_text.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.app_title).setVisibility(View.VISIBLE);
                findViewById(R.id.app_title).startAnimation(hint_slide_text);
            }
        });

        // Both animations start together; the title's animation waits for the progress bar's
        // through the listener above.
        findViewById(R.id.logo).startAnimation(up);
        progressBar.startAnimation(hint_text);

        loadInterstitialAd();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
