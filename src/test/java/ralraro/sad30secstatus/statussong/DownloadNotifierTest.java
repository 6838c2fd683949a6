/*
 * Checks that a download-complete broadcast is acted on only when its id matches the id saved
 * under "savedDownloadIds" in the "DownloadIDS" preferences. On a match, the video goes into the
 * downloads table but not the full-screen one, its own beacon is emptied while another's stays,
 * and LockService is stopped.
 */
package ralraro.sad30secstatus.statussong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotifierTest {

    /**
     * Sends the system's download-complete broadcast with that id, then idles the looper so the
     * receiver has run before the asserts.
     */
    private static void complete(Application app, long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void onlyItsOwnDownloadSavesTheRowAndClearsOnlyItsBeacon() {
        VideoDatabaseHelperTest.freshDatabase();
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BeaconStore beacons = new BeaconStore(app).open();
        beacons.insertBeacon("11");
        beacons.insertBeacon("12");
        assertEquals("11", beacons.queryBeacon("11"));
        // Id 7 is the download the notifier treats as its own, so the broadcast for id 6 below
        // must change nothing.
        host.getSharedPreferences("DownloadIDS", 0).edit().putLong("savedDownloadIds", 7).commit();
        new DownloadNotifier().notifyDownload(host, VideoDatabaseHelperTest.video("11", "Rain", "Sad"));

        complete(app, 6);
        VideoDatabaseHelper db = new VideoDatabaseHelper(app);
        assertEquals(List.of(), VideoDatabaseHelperTest.ids(db.getDownloadVideos()));
        assertEquals("11", beacons.queryBeacon("11"));

        complete(app, 7);
        assertEquals(List.of("11"), VideoDatabaseHelperTest.ids(db.getDownloadVideos()));
        assertEquals(List.of(), VideoDatabaseHelperTest.ids(db.getFullDownloadVideos()));
        // An empty string from queryBeacon means the beacon was cleared: "11" is gone while "12"
        // remains.
        assertEquals("", beacons.queryBeacon("11"));
        assertEquals("12", beacons.queryBeacon("12"));
        // The stop request LockService receives is recorded by Robolectric, not carried out.
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
