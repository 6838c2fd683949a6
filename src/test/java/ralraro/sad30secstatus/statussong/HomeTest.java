/*
 * Tests the home fragment and the full-screen grid. The four RecyclerView rows fill from
 * ApiServer, and tapping a row's first item or a see-more button must start the right screen with
 * the right extras. FullSeeMoreActivity pages its videos with one ad row. tap and tapRow click in
 * the shared host, wait until Robolectric records a started intent, then take it.
 */
package ralraro.sad30secstatus.statussong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import ralraro.sad30secstatus.statussong.Activity.FullSeeMoreActivity;
import ralraro.sad30secstatus.statussong.Activity.FullVideoViewActivity;
import ralraro.sad30secstatus.statussong.Activity.RelatVideoLoadActivity;
import ralraro.sad30secstatus.statussong.Activity.TrendPopularActivity;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Each test sets this before it calls tap or tapRow, which both read it.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() {
        Await.appStarted();
    }

    private Intent tap(int id) {
        host.findViewById(id).performClick();
        // peek waits without consuming the intent, and get then removes it, so the next tap's wait
        // cannot match a stale one.
        Await.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    private Intent tapRow(int id) {
        RecyclerView row = host.findViewById(id);
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        Await.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void theFourRowsFillFromTheApiAndEachOpensItsScreen() {
        host = Robolectric.setupActivity(AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        int[] rows = {R.id.recycler_full_screen, R.id.recycler_recommended_video, R.id.recylcer_wallpaper, R.id.recycler_status};
        for (int id : rows) {
            RecyclerView row = host.findViewById(id);
            // A row has children only once its answer has arrived and been laid out.
            Await.until(() -> row.getChildCount() > 0);
        }

        // The title is read from the adapter before the tap, then compared with the VideoItem that
        // the started intent carries in "array".
        String fullScreenTitle = Await.rows(host.findViewById(R.id.recycler_full_screen)).get(0);
        Intent play = tapRow(R.id.recycler_full_screen);
        assertEquals(FullVideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(fullScreenTitle, ((VideoItem) play.getSerializableExtra("array")).getTitle());
        String recommendedTitle = Await.rows(host.findViewById(R.id.recycler_recommended_video)).get(0);
        play = tapRow(R.id.recycler_recommended_video);
        assertEquals(RelatVideoLoadActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(recommendedTitle, ((VideoItem) play.getSerializableExtra("array")).getTitle());

        assertEquals(FullSeeMoreActivity.class.getName(), tap(R.id.see_more_fullscreen).getComponent().getClassName());
        int[] buttons = {R.id.see_more_recommended, R.id.see_more_wallpaper, R.id.see_more_status, R.id.lin_trending, R.id.lin_popular};
        // The five buttons, paired by index with these values, all open TrendPopularActivity and
        // differ only in the "select" extra.
        String[] selects = {"home", "wallpaper", "statusimg", "trending", "popular"};
        for (int i = 0; i < buttons.length; i++) {
            Intent list = tap(buttons[i]);
            assertEquals(TrendPopularActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(selects[i], list.getStringExtra("select"));
        }
    }

    @Test
    public void theFullScreenGridPagesAndATapPastTheAdOpensTheVideoShown() {
        host = Robolectric.setupActivity(FullSeeMoreActivity.class);
        RecyclerView grid = host.findViewById(R.id.popular_recycler_view);
        // 7 full-screen videos in two pages, an ad after the sixth
        List<String> rows = Await.scrollToEnd(grid);
        // Seven videos plus one ad make eight rows, so index 7 is the last video, past the ad.
        assertEquals(8, rows.size());
        assertEquals("ad", rows.get(6));
        assertEquals(host.getString(R.string.full_screen_video), ((TextView) host.findViewById(R.id.headertitle)).getText().toString());

        grid.scrollToPosition(7);
        Await.until(() -> grid.findViewHolderForAdapterPosition(7) != null);
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        Await.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(FullVideoViewActivity.class.getName(), play.getComponent().getClassName());
        // The video passed on must be the one shown at position 7, past the ad.
        assertEquals(rows.get(7), ((VideoItem) play.getSerializableExtra("array")).getTitle());
    }

    @Test
    public void openedOfflineTheFullScreenGridLoadsOnReturnAndWithAnIntervalNoNumberATapOpensTheVideo() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The start-up interval is saved so it can be put back once setup is done; "1.0" is not a
        // whole number.
        String version = VideoLikeManager.adIntervalText;
        shadowOf(network).setActiveNetworkInfo(null);
        VideoLikeManager.adIntervalText = "1.0";
        ActivityController<FullSeeMoreActivity> screen = Robolectric.buildActivity(FullSeeMoreActivity.class).setup();
        // Restored at once, so only setup runs with "1.0" and later tests in this JVM see the
        // start-up value.
        VideoLikeManager.adIntervalText = version;
        shadowOf(network).setActiveNetworkInfo(online);
        screen.pause().resume(); // back from the settings
        host = screen.get();
        RecyclerView grid = host.findViewById(R.id.popular_recycler_view);
        // Uses within with its own 5 s limit and asserts the result, rather than until's 30 s.
        assertTrue(Await.within(5000, () -> grid.findViewHolderForAdapterPosition(0) != null));

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap must still start a screen with the odd interval in place.
        assertTrue(Await.within(5000, () -> shadowOf(host).peekNextStartedActivity() != null));
    }
}
