/*
 * Drives the category screens against ApiServer data: the fragment's category grid and language
 * row, CatViewActivity's paged list with one ad row, the tap that starts VideoloadActivity, and
 * the sort spinner. Every wait goes through Await on the main looper. Started activities are read
 * from the host's Robolectric shadow rather than launched, and the list screen is built from the
 * recorded intent.
 */
package ralraro.sad30secstatus.statussong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import ralraro.sad30secstatus.statussong.Activity.CatViewActivity;
import ralraro.sad30secstatus.statussong.Activity.VideoloadActivity;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Before
    public void setUp() {
        Await.appStarted();
    }

    /**
     * Builds a fresh CatViewActivity from the intent and returns its list once the first page has
     * rows. The sort test calls it twice with one intent to get a second, new screen.
     */
    private static RecyclerView open(Intent intent) {
        CatViewActivity activity = Robolectric.buildActivity(CatViewActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.popular_recycler_view);
        Await.until(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void aCategoryTapListsThatCategorysVideosPageByPageAndATapPlaysOne() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CategoryFragment()).commitNow();
        GridView grid = host.findViewById(R.id.category_grid_view);
        RecyclerView languages = host.findViewById(R.id.lang_recycler_view);
        // Two children in each view means the grid and the language row were both laid out from
        // API answers, so index 1 of each can be checked by text.
        Await.until(() -> grid.getAdapter() != null && grid.getChildCount() == 2 && languages.getChildCount() == 2);
        assertEquals("Punjabi", ((TextView) languages.getChildAt(1)).getText().toString());
        TextView alone = grid.getChildAt(1).findViewById(R.id.txtCatName);
        assertEquals("Alone", alone.getText().toString());

        grid.getChildAt(1).performClick();
        // Runs the work the click posted, so the started intent is recorded before it is read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CatViewActivity.class.getName(), intent.getComponent().getClassName());
        RecyclerView list = open(intent);
        assertEquals("Alone", ((TextView) list.getRootView().findViewById(R.id.headertitle)).getText().toString());
        // 8 videos of the category, newest first, in two pages; an ad after the sixth
        List<String> rows = Await.scrollToEnd(list);
        // Eight videos plus one ad row make nine rows, and index 6 is the ad that follows the
        // first six videos.
        assertEquals(9, rows.size());
        assertEquals("ad", rows.get(6));
        assertTrue(rows.get(0), rows.get(0).startsWith("Broken Love Song (Alone)"));
        for (String row : rows) assertTrue(row, row.equals("ad") || row.contains(" (Alone) "));

        list.scrollToPosition(7);
        // Position 7 is the first video after the ad; scrolling to it makes sure its holder exists
        // before its thumbnail is clicked.
        Await.until(() -> list.findViewHolderForAdapterPosition(7) != null);
        list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.imgThumbVideo).performClick();
        ShadowLooper.idleMainLooper();
        Intent play = shadowOf((CatViewActivity) list.getContext()).getNextStartedActivity();
        assertEquals(VideoloadActivity.class.getName(), play.getComponent().getClassName());
        VideoItem video = (VideoItem) play.getSerializableExtra("array");
        // The VideoItem in the "array" extra must match the row at that position, rebuilt in the
        // rows format.
        assertEquals(rows.get(7), video.getTitle() + " (" + video.getCategory() + ") " + video.getLikes());
    }

    @Test
    public void openedOfflineTheListLoadsOnReturnAndASortChangeShowsOnlyTheNewOrder() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the screen is set up offline, and the saved network info is put
        // back right after setup.
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityController<CatViewActivity> screen = Robolectric.buildActivity(CatViewActivity.class,
                new Intent().putExtra("catname", "Alone").putExtra("catapi", "alone")).setup();
        shadowOf(network).setActiveNetworkInfo(online);
        screen.pause().resume(); // back from the settings
        RecyclerView list = screen.get().findViewById(R.id.popular_recycler_view);
        // Rows appear only after the resume, so this wait shows the list loads once the network is
        // back.
        Await.until(() -> list.getAdapter().getItemCount() > 0);

        // page 2 of "New to Old" asked for, then "Old to New" chosen while its rows still show
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Idling lets the scroll ask for page 2 of the newest-first order before the sort changes.
        ShadowLooper.idleMainLooper();
        MaterialSpinner spinner = list.getRootView().findViewById(R.id.spinner);
        spinner.expand();
        // Clicking the first dropdown entry switches the order while that page-2 request may still
        // answer.
        spinner.getListView().performItemClick(null, 0, 0);
        // Moves the list off its last position, so scrollToEnd's first scroll is a real change.
        list.scrollBy(0, -100);
        List<String> titles = new ArrayList<>();
        for (String row : Await.scrollToEnd(list)) titles.add(row.replaceAll(" \\(Alone\\) \\d+$", ""));
        // Only the oldest-first order may appear: all eight titles once, the ad at index 6, and no
        // rows from the earlier order mixed in.
        assertEquals(Arrays.asList("Alone In The Rain", "Love Letter Tears", "Happy Days Gone", "Tum Kahan Ho",
                "First Love Gone", "No Love Left", "ad", "Dil Ki Baat", "Broken Love Song"), titles);
    }

    @Test
    public void theSortChoiceIsKeptAndPagedWhenTheScreenOpensAgain() {
        Intent intent = new Intent().putExtra("catname", "Alone").putExtra("catapi", "alone");
        RecyclerView list = open(intent);
        MaterialSpinner spinner = list.getRootView().findViewById(R.id.spinner);
        spinner.expand();
        spinner.getListView().performItemClick(null, 0, 0); // "Old to New"

        list = open(intent);
        // Dropdown entry 0 clicked on the first screen must read back as selected index 1 on the
        // new one. The list that follows must be oldest-first on both pages.
        assertEquals(1, ((MaterialSpinner) list.getRootView().findViewById(R.id.spinner)).getSelectedIndex());
        // oldest first, page 2 too
        List<String> titles = new ArrayList<>();
        for (String row : Await.scrollToEnd(list)) titles.add(row.replaceAll(" \\(Alone\\) \\d+$", ""));
        assertEquals(Arrays.asList("Alone In The Rain", "Love Letter Tears", "Happy Days Gone", "Tum Kahan Ho",
                "First Love Gone", "No Love Left", "ad", "Dil Ki Baat", "Broken Love Song"), titles);
    }
}
