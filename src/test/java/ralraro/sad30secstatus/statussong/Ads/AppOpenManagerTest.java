/*
 * Checks that leaving the app and coming back shows the full-screen ad that was loaded at the
 * first start. The test starts the process lifecycle, runs one activity through stop and start,
 * and reads StandInFullScreenAd.shown before and after. The check only asks that the count grew,
 * because that static counter keeps what earlier tests in the same JVM added.
 */
package ralraro.sad30secstatus.statussong.Ads;

import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.StandInFullScreenAd;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    @Test
    public void returningToTheAppShowsTheAdLoadedAtTheFirstStart() {
        // the manifest's provider that starts the process lifecycle, as the system creates it
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<AppCompatActivity> app = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // Drains the main looper so the first start's work is done before the baseline count is
        // read.
        ShadowLooper.idleMainLooper();
        int shown = StandInFullScreenAd.shown;
        app.pause().stop();
        // Lets a second of main-looper time pass while the app is in the background.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        app.start().resume();
        ShadowLooper.idleMainLooper();
        // every application of this JVM's earlier tests observes the one process lifecycle too
        assertTrue(StandInFullScreenAd.shown > shown);
    }
}
