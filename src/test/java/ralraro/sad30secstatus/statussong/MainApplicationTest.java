/*
 * Checks that the application Robolectric creates is MainApplication, and that its start-up fills
 * VideoLikeManager from Firestore and remote config. It asserts the API and video URLs built from
 * the api.host property, the ad mode, the interval and reward texts, the premium flag and the ad
 * gap.
 */
package ralraro.sad30secstatus.statussong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void startUpReadsFirestoreAndRemoteConfig() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // the remote config fetch runs on its own thread, then both answers arrive on the main looper;
        // its ad_time (30) replaces whatever request timeout was there
        VideoLikeManager.adGapSeconds = 0;
        // Up to 100 rounds of about 20 ms, roughly 2 s. Each sleep gives the fetch thread time,
        // and each idle delivers answers that are waiting on the main looper.
        for (int i = 0; i < 100 && (VideoLikeManager.adIntervalText == null || VideoLikeManager.adGapSeconds == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Falls back to the same default host when the property is not set.
        String api = System.getProperty("api.host", "localhost:8089");
        assertEquals("http://" + api + "/api/", VideoLikeManager.videoApiUrl);
        assertEquals("http://" + api + "/media/video/", VideoLikeManager.videoBaseUrl);
        assertEquals("off", VideoLikeManager.adMode);
        assertEquals("3", VideoLikeManager.adIntervalText);
        assertEquals("5", VideoLikeManager.rewardCountText);
        assertTrue(VideoLikeManager.isPremium);
        assertEquals(30, VideoLikeManager.adGapSeconds);
    }
}
