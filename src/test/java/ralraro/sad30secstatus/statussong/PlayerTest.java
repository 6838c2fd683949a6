/*
 * End-to-end tests of the video player screens running against ApiServer. The shared helpers do
 * most of the setup. videos() reads a list from the server the same way the app does, atStandIn
 * reads back a video's current counts, and open() builds a player with the usual extras. runUntil
 * lets background threads and the paused main looper make progress until a condition holds. The
 * tests cover view and like counting, the media cache, watch-later and history rows, downloads
 * with and without the reward dialog, related and See More lists, non-numeric interval settings,
 * banner refresh and coming back online. PersonalListsTest reuses runUntil.
 */
package ralraro.sad30secstatus.statussong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.PicassoProvider;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import ralraro.sad30secstatus.statussong.Activity.FullVideoViewActivity;
import ralraro.sad30secstatus.statussong.Activity.RelatVideoLoadActivity;
import ralraro.sad30secstatus.statussong.Activity.SeeMoreVideoActivity;
import ralraro.sad30secstatus.statussong.Activity.VideoloadActivity;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import standin.api.ApiServer;

/** The player jobs, through the app against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Before
    public void startUp() {
        // Every test needs ApiServer running and Picasso's provider set up before any screen is
        // built.
        ApiServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The screens and these helpers rely on the VideoLikeManager statics being set. Waiting
        // for them here keeps the first test from opening a screen too early.
        runUntil(() -> VideoLikeManager.rewardCountText != null && VideoLikeManager.videoBaseUrl != null);
        // PrefsHelper keeps the first test's preferences: start each job as a first download
        PrefsHelper.putInt(CounterKey.page, 0);
        // With page and RewardCounter back at zero, the first download of each test skips the
        // reward dialog.
        PrefsHelper.putInt(CounterKey.RewardCounter, 0);
        // Clears any stored JSONAPI value so that no endpoint carries over from an earlier test.
        PrefsHelper.putString(JsonEndpoint.JSONAPI, null);
        VideoDatabaseHelperTest.freshDatabase();
    }

    /** Lets the app's threads and the main looper run until the condition holds (at most ~10 s). */
    static void runUntil(BooleanSupplier condition) {
        // This allows at most 500 rounds of a 20 ms sleep plus a 20 ms looper idle. The condition
        // is checked before any waiting, so a condition that already holds returns at once. The
        // sleep lets background threads run, and idleMainLooper advances the paused main looper to
        // run posted work. If the condition never holds, the test fails with an AssertionError.
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("condition not reached");
    }

    /** The videos of a list at the API stand-in, as the app reads them. */
    static ArrayList<VideoItem> videos(String path) {
        // The body is read whole, decoded as UTF-8 and parsed as an object whose "Data" array
        // holds the videos. A missing key or a failed request becomes an AssertionError, so the
        // test fails at the place where it asked.
        try (InputStream in = new URL(VideoLikeManager.videoApiUrl + path).openStream()) {
            JSONArray data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("Data");
            ArrayList<VideoItem> out = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                VideoItem v = VideoDatabaseHelperTest.video(o.getString("ID"), o.getString("Title"), o.getString("Category"));
                // Views and likes stay strings, as in VideoItem, and tests parse them with
                // Integer.parseInt when they compare counts.
                v.setViews(o.getString("views"));
                v.setLikes(o.getString("likes"));
                v.setCApi(o.getString("cApi"));
                out.add(v);
            }
            return out;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Fetches the related list for the video's cApi and finds the entry with the same id. This
     * returns the server's current counts, not the ones the test fetched earlier.
     */
    static VideoItem atStandIn(VideoItem video) {
        for (VideoItem v : videos("related/" + video.getCApi())) if (v.getId().equals(video.getId())) return v;
        throw new AssertionError("no video " + video.getId());
    }

    /**
     * The extras are "array" for the tapped video, "modelarray" for the list and "seemoreurl" for
     * the related base URL. setup() returns the activity already resumed.
     */
    static <T extends Activity> T open(Class<T> screen, VideoItem video, ArrayList<VideoItem> list) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("array", video).putExtra("modelarray", new ArrayList<>(list)) // a copy, as a parcel would be: the player shuffles it
                .putExtra("seemoreurl", VideoLikeManager.videoApiUrl + "related/");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void seeMoreOpenedOfflineLoadsItsListOnReturn() {
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be put back after the screen has been created
        // offline.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        org.robolectric.Shadows.shadowOf(network).setActiveNetworkInfo(null);
        org.robolectric.android.controller.ActivityController<SeeMoreVideoActivity> more = Robolectric.buildActivity(
                SeeMoreVideoActivity.class, new Intent().putExtra("seemoreurl", VideoLikeManager.videoApiUrl + "related/breakup")).setup();
        org.robolectric.Shadows.shadowOf(network).setActiveNetworkInfo(online);
        // The screen was created with no network, so the list can only fill if it loads again on
        // resume.
        more.pause().resume(); // back from the settings
        RecyclerView rows = more.get().findViewById(R.id.popular_recycler_view);
        runUntil(() -> rows.getAdapter().getItemCount() > 0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void openingAVideoCountsAViewAndStreamsItsMp4ThroughTheCache() throws Exception {
        ArrayList<VideoItem> list = videos("videos/breakup");
        // The video is taken from the list whose counts the server reports, so the count after
        // opening can be compared with the count before.
        VideoItem video = list.get(1);
        VideoloadActivity a = open(VideoloadActivity.class, video, list);
        // Opening the video must raise its count on the server by exactly one. A listing of "7"
        // views, for example, must read 8 afterwards.
        runUntil(() -> Integer.parseInt(atStandIn(video).getViews()) == Integer.parseInt(video.getViews()) + 1);
        assertEquals(video.getTitle(), text(a, R.id.txtVideoTitle));
        RecyclerView related = a.findViewById(R.id.recyclerViewRelated);
        // The related list shows every video of the list that was passed in.
        assertEquals(list.size(), related.getAdapter().getItemCount());

        a.findViewById(R.id.imgPlayIco).performClick();
        VideoView player = a.findViewById(R.id.video_view);
        runUntil(() -> player.getVisibility() == View.VISIBLE);
        // prepared (then started) or failed: no decoder renders under Robolectric
        runUntil(() -> player.isPlaying() || a.findViewById(R.id.imgThumbVideo).getVisibility() == View.VISIBLE);
        // the mp4's bytes went through the 50 MB cache: its index names the URL, its spans hold the bytes
        String index = new String(Files.readAllBytes(new File(a.getCacheDir(), "ExoMediaCache/cached_content_index.exi").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(index.contains(VideoLikeManager.videoBaseUrl + video.getId() + ".mp4"));
        // At least one .exo span file must exist, which shows that bytes were written, not only
        // the index.
        assertTrue(Files.walk(new File(a.getCacheDir(), "ExoMediaCache").toPath()).anyMatch(p -> p.toString().endsWith(".exo")));

        a.findViewById(R.id.watch_later).performClick();
        VideoDatabaseHelper db = new VideoDatabaseHelper(a);
        // There is no waiting before this check, so the watch-later row must already be stored
        // when the click returns. Opening the video has put it in history too.
        assertEquals(video.getId(), db.getWatchedLaterVideos().get(0).getId());
        assertEquals(video.getId(), db.getWatchedVideos().get(0).getId());

        // a related video opens next
        related.measure(0, 0);
        // The related list needs a size before child 1 exists to be tapped.
        related.layout(0, 0, 2000, 400);
        related.getChildAt(1).findViewById(R.id.imgThumbVideo).performClick();
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(VideoloadActivity.class.getName(), next[0].getComponent().getClassName());
        // The next player must receive the video shown in the tapped row, compared by title.
        assertEquals(((TextView) related.getChildAt(1).findViewById(R.id.txtVideoTitle)).getText().toString(),
                ((VideoItem) next[0].getSerializableExtra("array")).getTitle());
    }

    @Test
    public void likeThenUnlikeChangesTheCountAndTheFavourites() {
        ArrayList<VideoItem> list = videos("videos/alone");
        VideoItem video = list.get(0);
        // The like count as the server listed it before the test. For example, 12 should show 13
        // after a like and 12 again after the unlike.
        int likes = Integer.parseInt(video.getLikes());
        VideoloadActivity a = open(VideoloadActivity.class, video, list);
        VideoDatabaseHelper db = new VideoDatabaseHelper(a);

        a.findViewById(R.id.imgFavrite).performClick();
        // The label changes at the moment of the click, while the server count is updated later,
        // hence the polling.
        assertEquals(String.valueOf(likes + 1), text(a, R.id.txtlike));
        runUntil(() -> Integer.parseInt(atStandIn(video).getLikes()) == likes + 1);
        assertEquals(video.getId(), db.getFavVideos().get(0).getId());
        // A like writes both the favourites table and the list saved under "favriteArray".
        assertEquals(video.getId(), FavoriteStorage.load(a, "favriteArray").getItems().get(0).getId());

        a.findViewById(R.id.imgFavrite).performClick();
        assertEquals(String.valueOf(likes), text(a, R.id.txtlike));
        runUntil(() -> Integer.parseInt(atStandIn(video).getLikes()) == likes);
        assertEquals(0, db.getFavVideos().size());
        // Unliking empties both stores again.
        assertEquals(0, FavoriteStorage.load(a, "favriteArray").getItems().size());
    }

    @Test
    public void aLikedVideoOpensLikedAndItsUnlikeNeverCountsBelowZero() {
        ArrayList<VideoItem> list = videos("videos/alone");
        VideoItem video = list.get(1);
        // The likes count starts at zero, so an unlike would go to -1 if it were not held at zero.
        video.setLikes("0");
        video.setLiked(true);
        FavoriteList stored = new FavoriteList();
        stored.setItems(new ArrayList<>(java.util.List.of(video)));
        FavoriteStorage.save(stored, RuntimeEnvironment.getApplication(), "favriteArray");
        VideoDatabaseHelper db = new VideoDatabaseHelper(RuntimeEnvironment.getApplication());
        db.saveFavVideo(video);
        // The object passed to the screen is marked not liked after both favourite stores have
        // been written. The screen has to show it as liked on the basis of the stored favourites.
        video.setLiked(false);
        VideoloadActivity a = open(VideoloadActivity.class, video, list);

        a.findViewById(R.id.imgFavrite).performClick();
        // The unlike leaves "0" rather than "-1" and removes the video from both stores.
        assertEquals("0", text(a, R.id.txtlike));
        assertEquals(0, db.getFavVideos().size());
        assertEquals(0, FavoriteStorage.load(a, "favriteArray").getItems().size());
    }

    @Test
    public void aDownloadEndsWithItsFileAndItsRow() throws Exception {
        ArrayList<VideoItem> list = videos("videos/breakup");
        VideoItem video = list.get(2);
        VideoloadActivity a = open(VideoloadActivity.class, video, list);
        // The page counter was reset to zero in startUp, so this first download starts without a
        // reward dialog.
        a.findViewById(R.id.img_download).performClick();
        ArrayList<File> files = new ArrayList<>(SystemDownloads.complete(a));
        // The file is named title-id.mp4 and sits in the "Sad Video Status" folder, the layout
        // that PersonalListsTest recreates.
        assertEquals(video.getTitle() + "-" + video.getId() + ".mp4", files.get(0).getName());
        assertEquals("Sad Video Status", files.get(0).getParentFile().getName());
        assertNotEquals(0, files.get(0).length());
        assertEquals(video.getId(), new VideoDatabaseHelper(a).getDownloadVideos().get(0).getId());
        assertEquals("", new BeaconStore(a).open().queryBeacon(video.getId()));

        // the next download asks for the rewarded ad first (VipDialog), then downloads
        VideoItem next = list.get(3);
        VideoloadActivity b = open(VideoloadActivity.class, next, list);
        b.findViewById(R.id.img_download).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.watchVideo).performClick();
        // The DownloadManager shadow belongs to the application, so its request count includes the
        // first download. Two means the dialog's button started the second one.
        runUntil(() -> org.robolectric.Shadows.shadowOf((android.app.DownloadManager) b.getSystemService(android.content.Context.DOWNLOAD_SERVICE)).getRequestCount() == 2);
        // The complete helper is given only the new activity, and only the new file is expected.
        assertEquals(1, SystemDownloads.complete(b).size());
        // The downloads table lists the newest first: next, then video.
        assertEquals(java.util.List.of(next.getId(), video.getId()), VideoDatabaseHelperTest.ids(new VideoDatabaseHelper(b).getDownloadVideos()));

        // with downloads saved, another video still plays (from its stream), a downloaded one from its file
        for (VideoItem v : java.util.List.of(list.get(4), video)) {
            VideoloadActivity c = open(VideoloadActivity.class, v, list);
            c.findViewById(R.id.imgPlayIco).performClick();
            runUntil(() -> c.findViewById(R.id.video_view).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aFullScreenDownloadGoesToTheFullDownloads() throws Exception {
        ArrayList<VideoItem> list = videos("videos/fullscreen");
        VideoItem video = list.get(0);
        FullVideoViewActivity a = open(FullVideoViewActivity.class, video, list);
        a.findViewById(R.id.imgDownloadAction).performClick();
        // The full-screen player's download action, not img_download, starts the request.
        assertEquals(1, SystemDownloads.complete(a).size());
        VideoDatabaseHelper db = new VideoDatabaseHelper(a);
        assertEquals(video.getId(), db.getFullDownloadVideos().get(0).getId());
        // A full-screen download is stored only in the full-download table, never in the ordinary
        // one.
        assertEquals(0, db.getDownloadVideos().size());
    }

    @Test
    public void thePopularPlayerListsTheVideosRelatedToItsCategory() {
        ArrayList<VideoItem> list = videos("popular");
        VideoItem video = list.get(0);
        RelatVideoLoadActivity a = open(RelatVideoLoadActivity.class, video, list);
        RecyclerView related = a.findViewById(R.id.recyclerViewRelated);
        // The popular player loads its related list itself, so this waits before comparing it with
        // the server's list for the video's cApi.
        runUntil(() -> related.getAdapter().getItemCount() > 0);
        ArrayList<VideoItem> expected = videos("related/" + video.getCApi());
        assertEquals(expected.size(), related.getAdapter().getItemCount());
        related.measure(0, 0);
        related.layout(0, 0, 2000, 400);
        assertEquals(expected.get(0).getTitle(), ((TextView) related.getChildAt(0).findViewById(R.id.txtVideoTitle)).getText().toString());

        a.findViewById(R.id.see_more_related).performClick();
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity()) != null);
        Intent next = started[0];
        assertEquals(SeeMoreVideoActivity.class.getName(), next.getComponent().getClassName());
        // See More is sent the related URL for the video's cApi, built on videoApiUrl.
        assertEquals(VideoLikeManager.videoApiUrl + "related/" + video.getCApi(), next.getStringExtra("seemoreurl"));

        // The See More screen is built from the exact intent that was started, so its list comes
        // from that URL.
        SeeMoreVideoActivity more = Robolectric.buildActivity(SeeMoreVideoActivity.class, next).setup().get();
        RecyclerView rows = more.findViewById(R.id.popular_recycler_view);
        runUntil(() -> rows.getAdapter().getItemCount() == expected.size());
        rows.measure(0, 0);
        // The rows need a layout before child 0 exists to be checked.
        rows.layout(0, 0, 1000, 3000);
        assertEquals(expected.get(0).getTitle(), ((TextView) rows.getChildAt(0).findViewById(R.id.txtVideoTitle)).getText().toString());
    }

    @Test
    public void intervalsThatAreNotNumbersStillAskForTheRewardAndOpenRelatedVideos() {
        ShadowLooper.idleMainLooper(); // this test's remote config arrives first
        // These fields are static, so they are saved here and restored in finally, and later tests
        // in the same run still see the real values.
        String reward = VideoLikeManager.rewardCountText, ads = VideoLikeManager.adIntervalText;
        // Setting both intervals to text that doesn't parse as a number checks that the screens
        // don't fail on it.
        VideoLikeManager.rewardCountText = "five";
        VideoLikeManager.adIntervalText = "five";
        try {
            PrefsHelper.putInt(CounterKey.page, 1); // the free first download is taken
            ArrayList<VideoItem> list = videos("videos/breakup");
            // Every player screen must still show the reward dialog with its watchVideo button.
            // Each dialog is dismissed so that the next getLatestDialog returns the next screen's
            // dialog.
            for (Class<? extends Activity> screen : List.of(VideoloadActivity.class, RelatVideoLoadActivity.class, FullVideoViewActivity.class)) {
                Activity a = open(screen, list.get(0), list);
                a.findViewById(screen == FullVideoViewActivity.class ? R.id.imgDownloadAction : R.id.img_download).performClick();
                Dialog vip = ShadowDialog.getLatestDialog();
                assertTrue(vip.isShowing());
                assertNotNull(vip.findViewById(R.id.watchVideo));
                vip.dismiss();
            }
            VideoloadActivity a = open(VideoloadActivity.class, list.get(0), list);
            RecyclerView related = a.findViewById(R.id.recyclerViewRelated);
            related.measure(0, 0);
            related.layout(0, 0, 2000, 400);
            while (Shadows.shadowOf(a).getNextStartedActivity() != null) ; // the starts so far
            related.getChildAt(1).findViewById(R.id.imgThumbVideo).performClick();
            // A started intent after the drain can only come from tapping the related row.
            runUntil(() -> Shadows.shadowOf(a).getNextStartedActivity() != null);
        } finally {
            VideoLikeManager.rewardCountText = reward;
            VideoLikeManager.adIntervalText = ads;
        }
    }

    @Test
    public void aRefreshedBannerStaysAndEachPlayerPlaysInItsOwnView() {
        ArrayList<VideoItem> list = videos("videos/breakup");
        for (Class<? extends Activity> screen : List.of(VideoloadActivity.class, RelatVideoLoadActivity.class)) {
            Activity a = open(screen, list.get(0), list);
            ViewGroup bar = a.findViewById(R.id.layad);
            // The banner is the last child of layad once it has been added as an AdView.
            runUntil(() -> bar.getChildCount() > 0 && bar.getChildAt(bar.getChildCount() - 1) instanceof AdView);
            ((AdView) bar.getChildAt(bar.getChildCount() - 1)).loadAd(new AdRequest.Builder().build()); // the banner refreshes
            ShadowLooper.idleMainLooper();

            // A second player of the same class is opened over the first one.
            open(screen, list.get(1), list); // e.g. from See More; then back to the first
            // Playing in the first activity must show that activity's own video view, even after
            // the second player has been opened.
            a.findViewById(R.id.imgPlayIco).performClick();
            runUntil(() -> a.findViewById(R.id.video_view).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aDownloadStartsOnceTheNetworkIsBack() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        ArrayList<VideoItem> list = videos("videos/alone");
        // requests is used both as the list index, so each screen opens a different video, and as
        // the expected running total of DownloadManager requests.
        int requests = 0;
        for (Class<? extends Activity> screen : List.of(VideoloadActivity.class, RelatVideoLoadActivity.class, FullVideoViewActivity.class)) {
            // Resetting the page counter on every pass keeps each download free, so no reward
            // dialog comes between the click and the request.
            PrefsHelper.putInt(CounterKey.page, 0);
            Shadows.shadowOf(cm).setActiveNetworkInfo(null); // opened offline
            Activity a = open(screen, list.get(requests), list);
            Shadows.shadowOf(cm).setActiveNetworkInfo(online); // turned on in Settings, then back
            a.findViewById(screen == FullVideoViewActivity.class ? R.id.imgDownloadAction : R.id.img_download).performClick();
            // The shadow's count is shared across the application and grows by one on each pass:
            // 1, then 2, then 3.
            assertEquals(++requests, Shadows.shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        }
    }
}
