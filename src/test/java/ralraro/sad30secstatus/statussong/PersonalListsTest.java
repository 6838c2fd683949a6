/*
 * Robolectric tests for the personal list screens, each run over a freshly emptied database seeded
 * with the same two videos. Each test saves rows through VideoDatabaseHelper and then calls check.
 * check builds the screen, waits for its adapter to fill and lays the list out. It taps the newest
 * row's thumbnail to catch the player intent, then deletes the older row through the confirmation
 * dialog. Last, it re-reads the matching table through the supplied query. The download tests also
 * create files in the DCIM folder so they can see that a delete removes only the right file.
 */
package ralraro.sad30secstatus.statussong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ralraro.sad30secstatus.statussong.PlayerTest.runUntil;
import static ralraro.sad30secstatus.statussong.VideoDatabaseHelperTest.ids;
import static ralraro.sad30secstatus.statussong.VideoDatabaseHelperTest.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.PicassoProvider;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import ralraro.sad30secstatus.statussong.Activity.DownloadedActivity;
import ralraro.sad30secstatus.statussong.Activity.FavouriteVideoActivity;
import ralraro.sad30secstatus.statussong.Activity.FullDownloadedActivity;
import ralraro.sad30secstatus.statussong.Activity.FullVideoViewActivity;
import ralraro.sad30secstatus.statussong.Activity.FullWatchedLaterActivity;
import ralraro.sad30secstatus.statussong.Activity.VideoloadActivity;
import ralraro.sad30secstatus.statussong.Activity.WatchLaterVideoActivity;
import ralraro.sad30secstatus.statussong.Activity.WatchedHistoryActivity;
import standin.api.ApiServer;

/** Downloads, favourites, watch later and history: each lists its two videos, opens one, removes one. */
@RunWith(RobolectricTestRunner.class)
public class PersonalListsTest {
    /**
     * JUnit makes a new instance for each test, so changes such as setLiked on these fields never
     * reach the next test. Each test saves first before second, and the screens show the newest
     * row on top, so second is expected at row 0.
     */
    private final VideoItem first = video("101", "Tum Bin Jiya Na Jaye", "Breakup");
    private final VideoItem second = video("102", "Lost Love Forever", "Breakup");
    /**
     * Created only after freshDatabase, so the helper opens empty tables.
     */
    private VideoDatabaseHelper db;

    @Before
    public void startUp() {
        // The screens talk to ApiServer, and Picasso needs its provider set up to have a context,
        // so both must be ready before any activity is built.
        ApiServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Must run before the helper is constructed; otherwise rows from an earlier test would add
        // to the two-row counts.
        VideoDatabaseHelperTest.freshDatabase();
        db = new VideoDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Creates a file with the same folder and name that PlayerTest asserts for a real download,
     * DCIM/Sad Video Status/title-id.mp4, so the screen's delete can find it. For first, the name
     * is "Tum Bin Jiya Na Jaye-101.mp4". The three bytes only make the file exist, and mkdirs is
     * harmless when the folder is already there.
     */
    private static File downloaded(VideoItem v) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Sad Video Status");
        dir.mkdirs();
        File file = new File(dir, v.getTitle() + "-" + v.getId() + ".mp4");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /** Lists both (newest first), opens the newest in the player, removes the older one. */
    private void check(Class<? extends Activity> screen, Class<?> player, Supplier<List<VideoItem>> rows) {
        // The "txt" extra supplies the header text. setup() takes the activity through create,
        // start and resume, so its first load has already started.
        Activity list = Robolectric.buildActivity(screen, new Intent().putExtra("txt", "My videos")).setup().get();
        assertEquals("My videos", ((TextView) list.findViewById(R.id.headertitle)).getText().toString());
        RecyclerView view = list.findViewById(R.id.recyclerViewVideo);
        // The rows arrive asynchronously, so this polls instead of asserting right away.
        runUntil(() -> view.getAdapter().getItemCount() == 2);
        // Without a measure and layout pass, RecyclerView creates no child views and getChildAt
        // would return null. The 1000x2000 size leaves room for both rows.
        view.measure(0, 0);
        view.layout(0, 0, 1000, 2000);
        assertEquals(second.getTitle(), ((TextView) view.getChildAt(0).findViewById(R.id.txtVideoTitle)).getText().toString());
        assertEquals(first.getTitle(), ((TextView) view.getChildAt(1).findViewById(R.id.txtVideoTitle)).getText().toString());

        // Row 0 holds second, the newer video, so this is the video the player must receive.
        view.getChildAt(0).findViewById(R.id.imgThumbVideo).performClick();
        // A one-slot array lets the polling lambda hand the found intent back, since a lambda
        // can't assign a local variable.
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = Shadows.shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(player.getName(), next[0].getComponent().getClassName());
        // The player gets the tapped video as the serializable "array" extra.
        assertEquals(second.getId(), ((VideoItem) next[0].getSerializableExtra("array")).getId());

        // Row 1 holds first. The delete asks for confirmation, and only the positive button
        // removes the row.
        view.getChildAt(1).findViewById(R.id.delete_linear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> view.getAdapter().getItemCount() == 1);
        // Reading the table again shows that the delete reached storage as well as the adapter,
        // and that it removed only first.
        assertEquals(List.of(second.getId()), ids(rows.get()));
    }

    @Test
    public void downloads() throws Exception {
        db.saveDownloadVideo(first);
        db.saveDownloadVideo(second);
        // Only first's file is expected to go. second's file shows that the delete doesn't clear
        // the whole folder.
        File removed = downloaded(first), kept = downloaded(second);
        check(DownloadedActivity.class, VideoloadActivity.class, db::getDownloadVideos);
        assertFalse(removed.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void fullScreenDownloads() throws Exception {
        db.saveFullDownloadVideo(first);
        db.saveFullDownloadVideo(second);
        File removed = downloaded(first), kept = downloaded(second);
        // Full-screen downloads open FullVideoViewActivity, while every other list here opens
        // VideoloadActivity.
        check(FullDownloadedActivity.class, FullVideoViewActivity.class, db::getFullDownloadVideos);
        assertFalse(removed.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void favouritesRemoveOnlyTheOneFromTheStoredFavourites() {
        db.saveFavVideo(first);
        db.saveFavVideo(second);
        // Favourites live in two places: the database table and the list saved under
        // "favriteArray". Both are seeded so that the delete can be checked in each of them.
        first.setLiked(true);
        second.setLiked(true);
        FavoriteList stored = new FavoriteList();
        stored.setItems(new ArrayList<>(List.of(first, second)));
        FavoriteStorage.save(stored, RuntimeEnvironment.getApplication(), "favriteArray");
        check(FavouriteVideoActivity.class, VideoloadActivity.class, db::getFavVideos);
        // The stored favourites list must lose first and keep second, the same as the table.
        assertEquals(List.of(second.getId()), ids(FavoriteStorage.load(RuntimeEnvironment.getApplication(), "favriteArray").getItems()));
    }

    @Test
    public void watchLater() {
        db.saveWatchedLaterVideo(first);
        db.saveWatchedLaterVideo(second);
        check(WatchLaterVideoActivity.class, VideoloadActivity.class, db::getWatchedLaterVideos);
    }

    @Test
    public void fullScreenWatchLater() {
        db.saveFullWatchedLater(first);
        db.saveFullWatchedLater(second);
        check(FullWatchedLaterActivity.class, VideoloadActivity.class, db::getFullWatchedLaterVideos);
    }

    @Test
    public void watchedHistory() {
        db.saveWatchedVideo(first);
        db.saveWatchedVideo(second);
        check(WatchedHistoryActivity.class, VideoloadActivity.class, db::getWatchedVideos);
    }

    @Test
    public void favouritesResumedWhileLoadingListEachVideoOnce() throws Exception {
        db.saveFavVideo(first);
        db.saveFavVideo(second);
        // held keeps AsyncTask's serial executor busy. done is counted down by a task queued last,
        // so when it fires, every earlier serial task has finished.
        CountDownLatch held = new CountDownLatch(1), done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so any AsyncTask the screen queues while this
        // task is blocked waits behind it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // The screen is created while the executor is still blocked.
        ActivityController<FavouriteVideoActivity> screen = Robolectric.buildActivity(FavouriteVideoActivity.class, new Intent()).setup();
        screen.pause().resume(); // e.g. the screen turned off and on while the first load waits
        // Releasing the executor lets the queued loads run in order.
        held.countDown();
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // done can only count down after all tasks queued before it have run.
        done.await();
        // Delivers the results that the finished tasks posted to the main thread.
        ShadowLooper.idleMainLooper();
        // Exactly two rows means the load queued before the pause and the one queued on resume did
        // not add the same videos twice.
        assertEquals(2, ((RecyclerView) screen.get().findViewById(R.id.recyclerViewVideo)).getAdapter().getItemCount());
    }
}
