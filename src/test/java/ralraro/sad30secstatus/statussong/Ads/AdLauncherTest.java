/*
 * Checks AdLauncher's interstitial rules under Robolectric. An open first loads and shows an ad,
 * then starts the target, after which AdLauncher.canShowAd stays false for
 * VideoLikeManager.adGapSeconds of looper time. Video opens from a list go through the ad only on
 * every third tap, and with isPremium false no ad is shown. These statics outlive each test, so
 * isPremium and canShowAd are put back afterward.
 */
package ralraro.sad30secstatus.statussong.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.StandInFullScreenAd;

import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ralraro.sad30secstatus.statussong.Activity.ExitActivity;
import ralraro.sad30secstatus.statussong.Activity.FullSeeMoreActivity;
import ralraro.sad30secstatus.statussong.Activity.FullVideoViewActivity;
import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;

@RunWith(RobolectricTestRunner.class)
public class AdLauncherTest {
    private AppCompatActivity host;
    /**
     * Holds isPremium as it was before setUp, so restore can put it back.
     */
    private boolean isPremium;

    @Before
    public void setUp() throws Exception {
        // the start-up's remote config answers on its own thread: let it land before the rules change
        for (int i = 0; i < 100 && VideoLikeManager.adIntervalText == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        isPremium = VideoLikeManager.isPremium;
        host = Robolectric.setupActivity(AppCompatActivity.class);
        // Forces a known start: ads allowed, isPremium true (ads shown in these tests) and a 30
        // second gap.
        AdLauncher.canShowAd = true;
        VideoLikeManager.isPremium = true;
        VideoLikeManager.adGapSeconds = 30;
    }

    @After
    public void restore() {
        VideoLikeManager.isPremium = isPremium;
        AdLauncher.canShowAd = true;
    }

    /**
     * openWithOptionalAd gets the target Intent and whether to finish the host after starting it.
     */
    private Intent open(boolean finishAfter) {
        Intent target = new Intent(host, ExitActivity.class);
        new AdLauncher(host).openWithOptionalAd(target, finishAfter);
        return target;
    }

    @Test
    public void anOpenShowsTheInterstitialFirstThenNoneUntilTheGapHasPassed() {
        int shown = StandInFullScreenAd.shown;
        open(false);
        // the ad loads first: the screen is not started yet
        assertNull(shadowOf(host).getNextStartedActivity());
        // Running the posted load lets the ad show and then the target start.
        ShadowLooper.idleMainLooper();
        assertEquals(shown + 1, StandInFullScreenAd.shown);
        assertEquals(ExitActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AdLauncher.canShowAd);
        assertFalse(host.isFinishing());

        // within the gap: straight to the screen, no ad
        MainApplication.openActivity(host, new Intent(host, ExitActivity.class));
        assertEquals(ExitActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // At 29 of 30 seconds the gap has not ended and no further ad has been shown.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertFalse(AdLauncher.canShowAd);
        assertEquals(shown + 1, StandInFullScreenAd.shown);

        // after adGapSeconds the next open shows an ad again, and finishAfter ends the caller
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With 30 seconds passed in all, ads are allowed again.
        assertTrue(AdLauncher.canShowAd);
        open(true);
        ShadowLooper.idleMainLooper();
        assertEquals(shown + 2, StandInFullScreenAd.shown);
        assertTrue(host.isFinishing());
    }

    @Test
    public void everyThirdVideoOpenOfAListGoesThroughTheInterstitial() throws Exception {
        standin.api.ApiServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        FullSeeMoreActivity list = Robolectric.setupActivity(FullSeeMoreActivity.class);
        RecyclerView rows = list.findViewById(R.id.popular_recycler_view);
        // Waits up to about two seconds of real time for row 0 to be laid out.
        for (int i = 0; i < 100 && rows.findViewHolderForAdapterPosition(0) == null; i++) {
            Thread.sleep(20); // the list answers from the API stand-in on a loopj thread
            ShadowLooper.idleMainLooper();
        }
        // Resets the shared count so the every-third rule counts from this loop.
        VideoLikeManager.adClickCount = 0;
        int shown = StandInFullScreenAd.shown;
        for (int open = 1; open <= 6; open++) {
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent direct = shadowOf(list).getNextStartedActivity();
            // Opens 1, 2, 4 and 5 start the screen at once; opens 3 and 6 start it only after the
            // ad. For open 3, 3 % 3 == 0, so no direct Intent is found.
            assertEquals("open " + open, open % 3 != 0, direct != null);
            // Thirty seconds of looper time lets the ad finish and the gap pass, so the next third
            // open can show an ad again.
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            Intent started = direct != null ? direct : shadowOf(list).getNextStartedActivity();
            assertEquals(FullVideoViewActivity.class.getName(), started.getComponent().getClassName());
            // open / 3 counts the ads shown so far by integer division: 0 for opens 1 and 2, 1 for
            // 3 to 5, and 2 for 6.
            assertEquals(shown + open / 3, StandInFullScreenAd.shown);
        }
    }

    @Test
    public void withAdsSwitchedOffAnOpenGoesStraightToTheScreen() {
        // With isPremium false the target starts at once, the host finishes, and canShowAd stays
        // true because no gap starts.
        VideoLikeManager.isPremium = false;
        int shown = StandInFullScreenAd.shown;
        open(true);
        assertEquals(ExitActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals(shown, StandInFullScreenAd.shown);
        assertTrue(AdLauncher.canShowAd);
    }
}
