/*
 * Waiting and reading helpers for the Robolectric tests. appStarted brings up ApiServer and
 * Picasso, then waits for the start-up values in VideoLikeManager. until and within step the main
 * looper in 20 ms slices while real time passes, so answers from other threads can post back. rows
 * and scrollToEnd turn a RecyclerView's adapter into strings that assertions can compare.
 */
package ralraro.sad30secstatus.statussong;

import static org.junit.Assert.assertTrue;

import com.squareup.picasso.PicassoProvider;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import standin.api.ApiServer;

/**
 * Test helper: starts the API stand-in, waits for answers that arrive on the main looper, reads
 * what a list shows.
 */
public final class Await {
    private Await() {
    }

    /** The API stand-in, Picasso, and the start-up's Firestore and remote config answers. */
    public static void appStarted() {
        ApiServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Both fields are null until the start-up answers arrive, so later screens get the API URL
        // and the ad interval.
        until(() -> VideoLikeManager.adIntervalText != null && VideoLikeManager.videoApiUrl != null);
    }

    /** Runs the main looper until the condition holds (at most 30 s: a slow machine may take more than 10). */
    public static void until(BooleanSupplier condition) {
        assertTrue("timed out", within(30000, condition));
    }

    /** Runs the main looper until the condition holds or the time (ms) is up; returns the condition. */
    public static boolean within(int millis, BooleanSupplier condition) {
        // With 30000 ms this makes at most 1500 rounds, and each round idles 20 ms of looper time
        // and sleeps 20 ms of real time. The condition is tested before each round, so one that
        // already holds costs nothing, and a millis under 20 allows no rounds.
        for (int i = 0; i < millis / 20 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last full idle runs whatever was posted during the final sleep before the condition
        // is read again.
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** What each row shows, in order: a video's title, (category) and likes, or "ad". */
    public static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            // Binds every position into a new holder instead of reading on-screen children, so
            // rows outside the viewport are included too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(p));
            adapter.bindViewHolder(holder, p);
            TextView title = holder.itemView.findViewById(R.id.txtVideoTitle);
            TextView likes = holder.itemView.findViewById(R.id.txtlike);
            TextView category = holder.itemView.findViewById(R.id.txtCatName);
            // No title view means an ad row, and a title without a category view gives the title
            // alone. Otherwise the row reads "title (category) likes", for example "Broken Love
            // Song (Alone) " followed by the likes.
            rows.add(title == null ? "ad" : category == null ? title.getText().toString()
                    : title.getText() + " (" + category.getText() + ") " + likes.getText());
        }
        return rows;
    }

    /** Scrolls to the end of the list until no more page arrives; returns its rows. */
    public static List<String> scrollToEnd(RecyclerView list) {
        until(() -> list.getAdapter().getItemCount() > 0);
        // Each round scrolls to the last item, which can ask for the next page, then waits up to 2
        // s for more rows. The loop ends after a round that adds none.
        for (int count = 0; count != list.getAdapter().getItemCount(); ) {
            count = list.getAdapter().getItemCount();
            list.scrollToPosition(count - 1);
            int before = count;
            // Timing out here is expected on the last page, so within is used rather than until,
            // which would fail.
            Await.within(2000, () -> list.getAdapter().getItemCount() > before);
        }
        return rows(list);
    }

}
