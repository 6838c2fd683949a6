/*
 * Tests for the paged lists of TrendPopularActivity, driven through the Await helpers.
 * Await.scrollToEnd and Await.rows give each shown row as "ad" or as "title (category) likes", the
 * form rebuilt in the tap test. open() replaces the activity and list fields each time it is
 * called. assertOrdered then checks the row count, that no video repeats and the like order. The
 * tests cover paging with ads, taps on rows that come after ads, keeping a sort choice and
 * dropping the answer for an order the user has left.
 */
package ralraro.sad30secstatus.statussong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import ralraro.sad30secstatus.statussong.Activity.RelatVideoLoadActivity;
import ralraro.sad30secstatus.statussong.Activity.TrendPopularActivity;

@RunWith(RobolectricTestRunner.class)
public class PopularListsTest {
    private TrendPopularActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // The app must finish starting before any screen is built.
        Await.appStarted();
    }

    /**
     * Waiting for the first rows means every caller starts with the first page already loaded.
     */
    private void open(String select) {
        activity = Robolectric.buildActivity(TrendPopularActivity.class,
                new Intent().putExtra("select", select)).setup().get();
        list = activity.findViewById(R.id.popular_recycler_view);
        Await.until(() -> list.getAdapter().getItemCount() > 0);
    }

    /**
     * sign 1 requires like counts that never rise, most liked first. sign -1 requires counts that
     * never fall. For example, likes 9, 7, 7 pass with sign 1, because 7 <= 7.
     */
    private static void assertOrdered(List<String> rows, int sign, int videos) {
        List<Integer> likes = new ArrayList<>();
        // The like count is the text after the row's last space, and ad rows are skipped.
        for (String row : rows) if (!row.equals("ad")) likes.add(Integer.parseInt(row.substring(row.lastIndexOf(' ') + 1)));
        assertEquals(videos, likes.size());
        // Counting distinct video rows catches a page that was shown twice.
        assertEquals(videos, rows.stream().filter(r -> !r.equals("ad")).distinct().count());
        for (int i = 1; i < likes.size(); i++) assertTrue(rows.toString(), sign * likes.get(i) <= sign * likes.get(i - 1));
    }

    @Test
    public void trendingPagesOnScrollToTheLastPageWithAnAdEverySeventhRowAndATapOpensTheRowShown() {
        open("trending");
        List<String> rows = Await.scrollToEnd(list);
        // 16 videos in 4 pages (the last of one video), most liked first, ads at rows 6 and 13
        assertEquals(18, rows.size());
        assertEquals("ad", rows.get(6));
        assertEquals("ad", rows.get(13));
        assertOrdered(rows, 1, 16);

        // an ad row shows the native ad
        list.scrollToPosition(6);
        // The ad row counts as shown once its view holder exists and has a child view added to it.
        Await.until(() -> list.findViewHolderForAdapterPosition(6) != null
                && ((ViewGroup) list.findViewHolderForAdapterPosition(6).itemView).getChildCount() > 0);
        // Rows 7 and 15 come right after an ad, so their adapter positions are shifted by the ads
        // before them. The tap must still open the video shown in that row.
        for (int row : new int[]{7, 15}) {
            list.scrollToPosition(row);
            Await.until(() -> list.findViewHolderForAdapterPosition(row) != null);
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.imgThumbVideo).performClick();
            // Runs the work posted by the click so that the started intent is recorded.
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(RelatVideoLoadActivity.class.getName(), started.getComponent().getClassName());
            VideoItem video = (VideoItem) started.getSerializableExtra("array");
            assertEquals(rows.get(row), video.getTitle() + " (" + video.getCategory() + ") " + video.getLikes());
        }
    }

    @Test
    public void aSortChoicePagesTheNewOrderFromItsFirstPageAndIsKept() {
        open("trending");
        Await.scrollToEnd(list);
        MaterialSpinner spinner = activity.findViewById(R.id.spinner);
        spinner.expand();
        spinner.getListView().performItemClick(null, 0, 0); // "Min Likes", the first item not chosen
        // With sign -1, the order must now run from fewest likes to most, across all 16 videos.
        assertOrdered(Await.scrollToEnd(list), -1, 16);

        open("trending");
        // A newly built screen starts with index 1 selected, so the sort choice outlasts the
        // activity.
        assertEquals(1, ((MaterialSpinner) activity.findViewById(R.id.spinner)).getSelectedIndex());
        assertOrdered(Await.scrollToEnd(list), -1, 16);
    }

    @Test
    public void aSortChoiceEmptiesTheRowsShownAndALateAnswerOfTheOrderLeftIsDropped() {
        for (String select : Arrays.asList("home", "popular", "trending")) {
            open(select);
            Await.scrollToEnd(list);
            MaterialSpinner spinner = activity.findViewById(R.id.spinner);
            spinner.expand();
            spinner.getListView().performItemClick(null, 0, 0);
            list.scrollBy(0, -100000); // scrolled back before the new order's answer
            spinner.expand();
            // Item 0 is now the order that was not chosen, so two different orders are requested
            // one after the other.
            spinner.getListView().performItemClick(null, 0, 0); // another order while the first is asked
            List<String> rows = Await.scrollToEnd(list);
            // 18 rows with 16 distinct videos means only one order's pages were shown. An answer
            // for the order that was left would add duplicate videos.
            assertEquals(select, 18, rows.size());
            assertEquals(select, 16, rows.stream().filter(r -> !r.equals("ad")).distinct().count());
        }
    }

    @Test
    public void theRecommendedAndPopularListsOpenWithTheirFirstPage() {
        for (String select : Arrays.asList("home", "popular")) {
            open(select);
            // Each of these lists opens with a first page of at least five rows, and its header
            // comes from its own string resource.
            assertTrue(Await.rows(list).size() >= 5);
            assertEquals(activity.getString(select.equals("home") ? R.string.recommended_videos : R.string.popularvideos),
                    ((TextView) activity.findViewById(R.id.headertitle)).getText().toString());
        }
    }
}
