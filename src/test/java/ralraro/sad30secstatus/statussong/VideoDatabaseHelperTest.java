/*
 * Checks that the six video lists of VideoDatabaseHelper follow the same rules by running one
 * shared check per list, with that list's save, get and delete methods passed in as functions. The
 * check saves ids 11, 12 and 13, with 13 given an empty category, then saves 11 again with a new
 * title. It expects one updated row for 11, newer entries first, no row for 13, and only 12 left
 * after deleting 11. freshDatabase must run before the helper is built, because the helper reuses
 * a handle held in a static field.
 */
package ralraro.sad30secstatus.statussong;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoDatabaseHelperTest {

    /** VideoDatabaseHelper keeps its first handle in a static: each test starts on its own empty database. */
    static void freshDatabase() {
        try {
            java.lang.reflect.Field db = VideoDatabaseHelper.class.getDeclaredField("db");
            db.setAccessible(true);
            // The receiver is null because the field is static; nulling it makes the next helper
            // open a new handle instead of reusing the previous one.
            db.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static VideoItem video(String id, String title, String category) {
        VideoItem v = new VideoItem();
        v.setId(id);
        v.setTitle(title);
        v.setCategory(category);
        v.setViews("10");
        v.setLikes("3");
        return v;
    }

    static List<String> ids(List<VideoItem> videos) {
        List<String> ids = new ArrayList<>();
        for (VideoItem v : videos) ids.add(v.getId());
        return ids;
    }

    /** Each table: saving again updates one row in place, newest first, no empty category, delete one id. */
    private static void checkTable(Consumer<VideoItem> save, Supplier<ArrayList<VideoItem>> get, Consumer<String> delete) {
        save.accept(video("11", "Rain", "Sad"));
        save.accept(video("12", "Night", "Love"));
        save.accept(video("13", "Blank", ""));
        // Same id with a new title: the row must be replaced in place, not added.
        save.accept(video("11", "Rain again", "Sad"));
        ArrayList<VideoItem> rows = get.get();
        // 12 comes before 11 although 11 was saved last, so the update keeps 11's original place;
        // 13, with its empty category, is absent.
        assertEquals(List.of("12", "11"), ids(rows));
        assertEquals("Rain again", rows.get(1).getTitle());
        assertEquals("Sad", rows.get(1).getCategory());
        // The fixed 10 and 3 set by video() must survive the update.
        assertEquals("10", rows.get(1).getViews());
        assertEquals("3", rows.get(1).getLikes());
        delete.accept("11");
        assertEquals(List.of("12"), ids(get.get()));
    }

    @Test
    public void everyListUpsertsByVideoIdListsNewestFirstAndDeletesOne() {
        freshDatabase();
        VideoDatabaseHelper db = new VideoDatabaseHelper(RuntimeEnvironment.getApplication());
        checkTable(db::saveDownloadVideo, db::getDownloadVideos, db::deleteDownloadVideo);
        checkTable(db::saveFullDownloadVideo, db::getFullDownloadVideos, db::deleteFullDownloadVideo);
        checkTable(db::saveFavVideo, db::getFavVideos, db::deleteFavVideo);
        checkTable(db::saveWatchedVideo, db::getWatchedVideos, db::deleteWatchedVideo);
        checkTable(db::saveWatchedLaterVideo, db::getWatchedLaterVideos, db::deleteWatchedLater);
        checkTable(db::saveFullWatchedLater, db::getFullWatchedLaterVideos, db::deleteFullWatchedLater);
    }
}
