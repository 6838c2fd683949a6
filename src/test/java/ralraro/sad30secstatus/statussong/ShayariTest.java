/*
 * Robolectric tests of the Shayari tab and its viewer, plus static helpers that StatusTest reuses.
 * Each test starts ApiServer and waits for VideoLikeManager to hold the ad interval text and the
 * latest-shayari URL. It then hosts a tab fragment in a bare AppCompatActivity, switches the tab's
 * ViewPager, waits for rows, and compares them with the same JSON pages read directly over HTTP.
 * Waiting is always done through PlayerTest.runUntil, which repeats a condition until it holds,
 * because loading and ad handling finish asynchronously.
 */
package ralraro.sad30secstatus.statussong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralraro.sad30secstatus.statussong.PlayerTest.runUntil;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ralraro.sad30secstatus.statussong.Activity.ShayariDataViewActivity;
import ralraro.sad30secstatus.statussong.Util.DataStore;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import standin.api.ApiServer;

/** The Shayari tab: its three lists from the API stand-in, and the shayari viewer. */
@RunWith(RobolectricTestRunner.class)
public class ShayariTest {
    @Before
    public void startUp() {
        ApiServer.start();
        // Both fields are filled asynchronously after the server starts, and the lists and tap
        // handling below read them, so no test may begin until both are non-null.
        runUntil(() -> VideoLikeManager.adIntervalText != null && VideoLikeManager.latestShayariUrl != null);
    }

    /** Page `page` of a text list at the API stand-in ("Total Pages" first). */
    static List<String> page(String url, int page) {
        // The page number goes in the currentpage query parameter. Any network or JSON failure is
        // rethrown as an AssertionError, so it fails the calling test without checked exceptions.
        try (InputStream in = new URL(url + "?currentpage=" + page).openStream()) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<String> out = new ArrayList<>();
            // Element 0 is the page count as text, and the page's texts follow. For example, a
            // three-page list whose requested page holds two texts gives ["3", text1, text2], so
            // callers take subList(1, size) for the texts.
            out.add(json.getString("Total Pages"));
            JSONArray data = json.getJSONArray("Data");
            for (int i = 0; i < data.length(); i++) out.add(data.getJSONObject(i).getString("quoteText"));
            return out;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Every text of a list at the API stand-in. */
    static HashSet<String> all(String url) {
        HashSet<String> out = new HashSet<>();
        // Page 1 supplies the page count, and every page from 1 to that count is read. A set is
        // used, so the result only answers whether a text exists anywhere in the list; order and
        // duplicates across pages are lost.
        for (int p = 1; p <= Integer.parseInt(page(url, 1).get(0)); p++) out.addAll(page(url, p).subList(1, page(url, p).size()));
        return out;
    }

    /** A tab host (ShayariFragment, StatusFragment) shown as the main screen shows it. */
    static AppCompatActivity host(Fragment tabs) {
        // setup() takes the activity through create, start and resume. commitNow attaches the tab
        // fragment synchronously, and idling then runs the pager's posted layout work.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The rows of the list in the host's tab, once loaded. */
    static RecyclerView tab(AppCompatActivity host, Fragment tabs, Class<? extends Fragment> list, int index) {
        ((ViewPager) host.findViewById(R.id.viewpager)).setCurrentItem(index, false);
        // ViewPager creates its child fragments only after the page is selected, so this polls
        // until one of the requested class is attached.
        runUntil(() -> tabs.getChildFragmentManager().getFragments().stream().anyMatch(list::isInstance));
        Fragment fragment = tabs.getChildFragmentManager().getFragments().stream().filter(list::isInstance).findFirst().get();
        // Every list fragment uses the popular_recycler_view id, so one lookup serves all the
        // tabs.
        RecyclerView rows = fragment.getView().findViewById(R.id.popular_recycler_view);
        // A non-empty RecyclerView means the first page of that list has been fetched and bound.
        runUntil(() -> rows.getChildCount() > 0);
        return rows;
    }

    /** Scrolls to the end of the list until it holds at least `count` rows. */
    static void scrollUntil(RecyclerView rows, int count) {
        // Each poll jumps to the last item, which lets the list's end-of-scroll paging request
        // another page. The wait ends once the adapter holds at least count items.
        runUntil(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return rows.getAdapter().getItemCount() >= count;
        });
    }

    static View row(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition returns null for positions not laid out, so the list is
        // scrolled only when the row is off screen. The following wait covers the layout pass.
        if (rows.findViewHolderForAdapterPosition(position) == null) rows.scrollToPosition(position);
        runUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView rows, int position) {
        // Only status rows carry txtStatus; an ad slot row has none, so calling this on one
        // throws.
        return ((TextView) row(rows, position).findViewById(R.id.txtStatus)).getText().toString();
    }

    /** Taps the row and returns the screen it opens (through the ad cadence, as the app does). */
    static Intent open(AppCompatActivity host, RecyclerView rows, int position, int viewId) {
        View row = row(rows, position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        Intent[] started = {null};
        // The next screen can start after the ad cadence has run, not at the click, so the started
        // intent is polled for. The array holds the result because a lambda can only capture
        // effectively final locals.
        runUntil(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void eachListShowsItsShayariAndATapReadsCopiesAndSharesThem() {
        ShayariFragment tabs = new ShayariFragment();
        AppCompatActivity host = host(tabs);
        RecyclerView english = tab(host, tabs, EnglishShayariFragment.class, 1);
        // Only the first English row is checked, but every Hindi row loaded so far is checked
        // against the union of all Hindi pages.
        assertTrue(all(VideoLikeManager.englishShayariUrl).contains(text(english, 0)));
        RecyclerView hindi = tab(host, tabs, HindiShayariFragment.class, 0);
        HashSet<String> hindiTexts = all(VideoLikeManager.hindiShayariUrl);
        for (int i = 0; i < hindi.getAdapter().getItemCount(); i++) assertTrue(hindiTexts.contains(text(hindi, i)));

        Intent intent = open(host, hindi, 1, 0);
        // The intent carries the tapped adapter position as pos, here 1.
        assertEquals(1, intent.getIntExtra("pos", -1));
        ShayariDataViewActivity viewer = Robolectric.buildActivity(ShayariDataViewActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // Moving the viewer to page 2 before copy and share shows that both act on the page
        // currently shown, not the one opened. The expected text is therefore list row 2.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        viewer.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(hindi, 2), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        viewer.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // Share starts a chooser; the wrapped EXTRA_INTENT carries the shayari as EXTRA_TEXT.
        assertEquals(text(hindi, 2), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aTapOpensTheShayariOfEachListWhenTheAdIntervalIsNotANumber() {
        String version = VideoLikeManager.adIntervalText;
        // "3.1" cannot be parsed as an integer, so every tap must still reach
        // ShayariDataViewActivity. The static field is restored in finally because other tests
        // share it.
        VideoLikeManager.adIntervalText = "3.1";
        try {
            ShayariFragment tabs = new ShayariFragment();
            AppCompatActivity host = host(tabs);
            // The order matches the pager indices 0, 1 and 2 passed to tab.
            List<Class<? extends Fragment>> lists = java.util.Arrays.asList(HindiShayariFragment.class, EnglishShayariFragment.class, LatestShayariFragment.class);
            for (int i = 0; i < lists.size(); i++) {
                Intent intent = open(host, tab(host, tabs, lists.get(i), i), 0, 0);
                assertEquals(ShayariDataViewActivity.class.getName(), intent.getComponent().getClassName());
            }
        } finally {
            VideoLikeManager.adIntervalText = version;
        }
    }

    @Test
    public void anEmptyListCopiesAndSharesNothingAndARefreshedBannerStaysOne() {
        // With an empty stored list at position 0, copy must show no toast and share must start
        // nothing.
        DataStore.setOwn(new ArrayList<>());
        ShayariDataViewActivity viewer = Robolectric.buildActivity(ShayariDataViewActivity.class,
                new Intent().putExtra("pos", 0).putExtra("frag", "LatestStatusFrag")).setup().get();
        viewer.findViewById(R.id.copy).performClick();
        assertNull(ShadowToast.getLatestToast()); // no "Text Copied"
        viewer.findViewById(R.id.share).performClick();
        assertNull(shadowOf(viewer).getNextStartedActivity());
        ViewGroup slot = viewer.findViewById(R.id.layad);
        ((AdView) slot.getChildAt(0)).loadAd(new AdRequest.Builder().build());
        ShadowLooper.idleMainLooper();
        assertEquals(1, slot.getChildCount());
    }

    @Test
    public void theLatestListPagesInOrderUpToItsLastPage() {
        ShayariFragment tabs = new ShayariFragment();
        AppCompatActivity host = host(tabs);
        RecyclerView latest = tab(host, tabs, LatestShayariFragment.class, 2);
        String url = VideoLikeManager.latestShayariUrl;
        int pages = Integer.parseInt(page(url, 1).get(0));
        int total = all(url).size();
        scrollUntil(latest, total);
        // After the whole list is loaded, five more scrolls to the end, each with 100 ms of looper
        // time, must leave the count at total. This shows that nothing is requested past the last
        // page.
        for (int i = 0; i < 5; i++) { // past the last page no more is asked
            latest.scrollToPosition(latest.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(total, latest.getAdapter().getItemCount());
        // Rows are consumed page by page, so with ten texts per page, rows 0–9 must come from page
        // 1 and rows 10–19 from page 2. Order across pages is checked; order within a page is not.
        int row = 0;
        for (int p = 1; p <= pages; p++) {
            List<String> expected = page(url, p).subList(1, page(url, p).size());
            for (String ignored : expected) {
                assertTrue("row " + row + " from page " + p, expected.contains(text(latest, row++)));
            }
        }
    }
}
