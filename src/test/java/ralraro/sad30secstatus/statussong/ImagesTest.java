/*
 * Covers the status-image and wallpaper screens. grid builds TrendPopularActivity for a "select"
 * value and waits until its paging settles. Each test then opens an item full screen through
 * ShayariTest.open and saves it through SystemDownloads, which must put the file in the public
 * Pictures folder, named by the item's id. Setup starts ApiServer and Picasso and waits through
 * PlayerTest.runUntil for the start-up values. It also sets one storage root, so saved paths equal
 * pictures(...).
 */
package ralraro.sad30secstatus.statussong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralraro.sad30secstatus.statussong.PlayerTest.runUntil;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ralraro.sad30secstatus.statussong.Activity.StatusFullScreenActivity;
import ralraro.sad30secstatus.statussong.Ads.AdIds;
import ralraro.sad30secstatus.statussong.Activity.TrendPopularActivity;
import ralraro.sad30secstatus.statussong.Activity.WallpaperFullScreenActivity;
import ralraro.sad30secstatus.statussong.Util.DataStore;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import standin.api.ApiServer;

/** Status images and wallpapers: grids from the API stand-in, full screen, save, share, set as wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    @Before
    public void startUp() {
        ApiServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // one storage root, as on a device (Robolectric gives the public folders another root)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        runUntil(() -> VideoLikeManager.adIntervalText != null && VideoLikeManager.imageBaseUrl != null);
    }

    /** The grid that the see-more screen shows for "select", once loaded. */
    static RecyclerView grid(String select) {
        AppCompatActivity screen = Robolectric.buildActivity(TrendPopularActivity.class,
                new Intent().putExtra("select", select)).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = screen.findViewById(R.id.popular_recycler_view);
        // the grid pages on while its rows fill the screen: let it settle
        int[] count = {-1, 0};
        runUntil(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            // The comparison reads the old count[0] before the new count is stored, so equal means
            // no change over 300 ms. With reads of 6, 6, 6, 6, count[1] goes 0, 1, 2, 3.
            count[1] = count[0] == (count[0] = grid.getAdapter().getItemCount()) ? count[1] + 1 : 0;
            // Three unchanged rounds (about 900 ms of looper time) with at least one item end the
            // wait.
            return count[1] == 3 && count[0] > 0;
        });
        return grid;
    }

    static File pictures(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the share decodes the saved picture
    public void aStatusImageOpensFullScreenSwipesSavesAndShares() throws Exception {
        SystemMedia.install();
        RecyclerView grid = grid("statusimg");
        // DataStore.getCategories holds the status images, and the grid must show all of them.
        List<StatusItem2> images = DataStore.getCategories();
        assertEquals(images.size(), grid.getAdapter().getItemCount());
        Intent intent = ShayariTest.open((AppCompatActivity) grid.getContext(), grid, 1, R.id.image);
        // The full-screen intent carries the tapped position as an int in "array", and the pager
        // must open on it.
        assertEquals(1, intent.getIntExtra("array", -1));
        StatusFullScreenActivity screen = Robolectric.buildActivity(StatusFullScreenActivity.class, intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // Switching to item 2 without animation makes the save act on images.get(2), not on the
        // tapped item.
        pager.setCurrentItem(2, false);

        screen.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        List<File> saved = SystemDownloads.complete(screen);
        assertEquals(pictures(images.get(2).getId() + ".jpg"), saved.get(0));
        // A non-empty file shows the download wrote real picture data.
        assertTrue(saved.get(0).length() > 0);
        screen.findViewById(R.id.save).performClick(); // already there: not fetched again
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // No download is started for a file that is already there.
        assertTrue(SystemDownloads.complete(screen).isEmpty());

        screen.findViewById(R.id.setwallpaper).performClick();
        // The button opens a chooser, and the share itself is wrapped in its EXTRA_INTENT.
        Intent share = (Intent) shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // the saved file, shared through the media store as a content Uri
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertTrue(SystemMedia.file(shared).length() > 0);
    }

    @Test
    public void withNoRewardedAdLoadedASaveGoesAheadAndARefreshedBannerStaysOne() throws Exception {
        RecyclerView grid = grid("statusimg");
        Intent intent = ShayariTest.open((AppCompatActivity) grid.getContext(), grid, 0, R.id.image);
        StatusFullScreenActivity screen = Robolectric.buildActivity(StatusFullScreenActivity.class, intent).setup().get();
        // Reflection reaches the private rewardedAd field so it can be null.
        Field rewardedAd = StatusFullScreenActivity.class.getDeclaredField("rewardedAd");
        rewardedAd.setAccessible(true);
        rewardedAd.set(screen, null); // as when its load failed
        // Set to 0 only around the save, then back to 5, so later code in this JVM sees 5 again.
        AdIds.maxAdCount = 0;
        screen.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The save still completes without a rewarded ad: the file for getCategories().get(0) is
        // reported.
        assertEquals(pictures(DataStore.getCategories().get(0).getId() + ".jpg"), SystemDownloads.complete(screen).get(0));
        AdIds.maxAdCount = 5;

        ViewGroup slot = screen.findViewById(R.id.layad);
        ((AdView) slot.getChildAt(0)).loadAd(new AdRequest.Builder().build());
        ShadowLooper.idleMainLooper();
        assertEquals(1, slot.getChildCount());
    }

    @Test
    public void aWallpaperOpensFullScreenSavesAndIsSetAsWallpaper() throws Exception {
        RecyclerView grid = grid("wallpaper");
        List<WallpaperItem> wallpapers = DataStore.getSections();
        // DataStore.getSections holds the wallpapers, and the grid must show all of them.
        assertEquals(wallpapers.size(), grid.getAdapter().getItemCount());
        Intent intent = ShayariTest.open((AppCompatActivity) grid.getContext(), grid, 2, R.id.image);
        WallpaperFullScreenActivity screen = Robolectric.buildActivity(WallpaperFullScreenActivity.class, intent).setup().get();
        RecyclerView pages = screen.findViewById(R.id.wallpaper_list);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The page list must open scrolled to the tapped position 2.
        assertEquals(2, ((androidx.recyclerview.widget.LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());

        // Save and set-wallpaper live on each page row, so row 2's buttons act on
        // wallpapers.get(2).
        ShayariTest.row(pages, 2).findViewById(R.id.save).performClick();
        List<File> saved = SystemDownloads.complete(screen);
        assertEquals(pictures(wallpapers.get(2).getId() + ".jpg"), saved.get(0));

        ShayariTest.row(pages, 2).findViewById(R.id.setwallpaper).performClick();
        WallpaperManager manager = WallpaperManager.getInstance(screen);
        // Setting the wallpaper does not finish on the click, so this waits until the system
        // wallpaper bitmap is there.
        runUntil(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);

        // dragged most of the way to the next page, a slow fling settles on that page
        pages.scrollBy(pages.getWidth() * 3 / 4, 0);
        pages.fling(200, 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // From page 2, a drag of three quarters of a width plus a fling at 200 px/s must leave
        // page 3 fully visible.
        assertEquals(3, ((androidx.recyclerview.widget.LinearLayoutManager) pages.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
    }
}
