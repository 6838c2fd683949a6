/*
 * Drives SearchVideoActivity under Robolectric after Await.appStarted. It types into its edit text
 * and waits through Await helpers for the result list to settle. It covers a word matching across
 * pages, a word with no match, a word holding URL-reserved characters, and a tap that plays a
 * result.
 */
package ralraro.sad30secstatus.statussong.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ralraro.sad30secstatus.statussong.Await;
import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class SearchVideoActivityTest {
    private SearchVideoActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        Await.appStarted();
        activity = Robolectric.setupActivity(SearchVideoActivity.class);
        list = activity.findViewById(R.id.search_recycler_view);
        // a suggestion word's results show first
        Await.until(() -> list.getAdapter().getItemCount() > 0);
    }

    /** Types the word and waits until the list shows only videos whose titles hold it. */
    private List<String> search(String word) {
        ((EditText) activity.findViewById(R.id.edittext)).setText(word);
        // Waits until every row matches, not just one, so rows left from the previous word can't
        // satisfy it. The word must be lower case, since only the rows are lowercased.
        Await.until(() -> Await.rows(list).size() > 0
                && Await.rows(list).stream().allMatch(row -> row.toLowerCase().contains(word)));
        return Await.rows(list);
    }

    @Test
    public void eachWordListsItsOwnMatchesPageByPageAndATapPlaysOne() {
        List<String> dil = search("dil");
        assertEquals(dil.toString(), 2, dil.size());
        // Each row's text starts with the title, then the category in brackets; the tap check
        // below cuts the title off at " (".
        assertTrue(dil.toString(), dil.get(0).startsWith("Dil Ki Baat (Alone)") && dil.get(1).startsWith("Dil Toota Hai (Breakup)"));
        search("love");
        // Scrolling to the end brings in the later pages; the love results total 7 across them.
        List<String> rows = Await.scrollToEnd(list);
        assertEquals(7, rows.size());
        for (String row : rows) assertTrue(row, row.toLowerCase().contains("love"));
        assertEquals(View.GONE, activity.findViewById(R.id.noresult).getVisibility());

        list.scrollToPosition(1);
        // Row 1 has to be laid out before its holder can be found and clicked.
        Await.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgThumbVideo).performClick();
        // Lets any work the click posted run before the started Intent is read.
        ShadowLooper.idleMainLooper();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoloadActivity.class.getName(), play.getComponent().getClassName());
        // The played item is the tapped row's item: its title equals the row text up to " (".
        assertEquals(rows.get(1).substring(0, rows.get(1).indexOf(" (")), ((VideoItem) play.getSerializableExtra("array")).getTitle());
    }

    @Test
    public void aWordWithNoMatchShowsNoResult() {
        ((EditText) activity.findViewById(R.id.edittext)).setText("qwerty");
        Await.until(() -> activity.findViewById(R.id.noresult).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aWordWithAReservedCharacterIsAskedForAndAnswered() {
        ((EditText) activity.findViewById(R.id.edittext)).setText("love/hate? 100%");
        // Passes only if the search for a word with /, ? and % completes and comes back empty,
        // showing noresult with no rows.
        Await.until(() -> activity.findViewById(R.id.noresult).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
