/*
 * Persists six lists of video entries in a local SQLite database, one table per list, all with the
 * same columns. Each list has a save method that updates the row with the same video_id or inserts
 * a new one, a delete method that removes rows by video_id, and a getter that reads rows
 * newest-first into VideoItem objects. Every method goes through one static database handle opened
 * by the first constructed instance. The getters also read an ads threshold from PreferenceStore
 * and slip empty VideoItem entries into the returned list at a fixed spacing.
 */
package ralraro.sad30secstatus.statussong;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class VideoDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared by every instance: only the first constructor call opens it, and all later instances
     * reuse that same handle for their reads and writes. Because it is static, closing it would
     * affect every instance at once.
     */
    private static SQLiteDatabase db;
    /**
     * Source of the ads threshold that every getter reads; each helper instance builds its own
     * store.
     */
    private PreferenceStore preferenceStore;

    public VideoDatabaseHelper(Context context) {
        // Raising the version number 3 makes the framework call onUpgrade on the next open, which
        // drops and recreates all six tables and so erases every saved entry.
        super(context, "sadvideostatus", null, 3);
        // Opening the database here is what runs onCreate or onUpgrade when needed. Because the
        // check is on the static field, a second helper created with a different Context still
        // uses the database opened by the first.
        if (db==null)
        {
            db = this.getReadableDatabase();
        }
        preferenceStore = new PreferenceStore(context);
    }

    /**
     * All six tables have the same column layout: an autoincrement id that fixes insertion order,
     * and a video_id that the save and delete methods match on. IF NOT EXISTS keeps a repeated
     * call, such as the one from onUpgrade, from failing on tables that already exist. video_id
     * has no unique constraint, so one row per video_id in each table depends on the
     * check-then-insert logic in the save methods.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // create the video list tables
        db.execSQL(
                  "CREATE TABLE IF NOT EXISTS  download_video "+
                  "(id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                  " video_id INTEGER , " +
                  "video_title TEXT , " +
                  "thumb_image TEXT , " +
                  "video_path TEXT , " +
                  "video_duration TEXT ," +
                  "video_view TEXT ," +
                  "video_cat_name TEXT ," +
                  "video_likes TEXT)");

        db.execSQL(
                  "CREATE TABLE IF NOT EXISTS  fav_video "+
                  "(id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                  " video_id INTEGER , " +
                  "video_title TEXT , " +
                  "thumb_image TEXT , " +
                  "video_path TEXT , " +
                  "video_duration TEXT ," +
                  "video_view TEXT ," +
                  "video_cat_name TEXT ," +
                  "video_likes TEXT)");

        db.execSQL(
                  "CREATE TABLE IF NOT EXISTS  watched_video "+
                  "(id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                  " video_id INTEGER , " +
                  "video_title TEXT , " +
                  "thumb_image TEXT , " +
                  "video_path TEXT , " +
                  "video_duration TEXT ," +
                  "video_view TEXT ," +
                  "video_cat_name TEXT ," +
                  "video_likes TEXT)");

        db.execSQL(
                  "CREATE TABLE IF NOT EXISTS  watched_later "+
                  "(id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                  " video_id INTEGER , " +
                  "video_title TEXT , " +
                  "thumb_image TEXT , " +
                  "video_path TEXT , " +
                  "video_duration TEXT ," +
                  "video_view TEXT ," +
                  "video_cat_name TEXT ," +
                  "video_likes TEXT)");

        db.execSQL(
                  "CREATE TABLE IF NOT EXISTS  full_watched_later "+
                  "(id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                  " video_id INTEGER , " +
                  "video_title TEXT , " +
                  "thumb_image TEXT , " +
                  "video_path TEXT , " +
                  "video_duration TEXT ," +
                  "video_view TEXT ," +
                  "video_cat_name TEXT ," +
                  "video_likes TEXT)");

        db.execSQL(
                  "CREATE TABLE IF NOT EXISTS  fulldownload_video "+
                  "(id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                  " video_id INTEGER , " +
                  "video_title TEXT , " +
                  "thumb_image TEXT , " +
                  "video_path TEXT , " +
                  "video_duration TEXT ," +
                  "video_view TEXT ," +
                  "video_cat_name TEXT ," +
                  "video_likes TEXT)");

    }

    /**
     * Ignores both version numbers. Any version change drops all six tables with their rows and
     * rebuilds empty ones through onCreate, so no data is carried over.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS download_video");
        db.execSQL("DROP TABLE IF EXISTS fav_video");
        db.execSQL("DROP TABLE IF EXISTS watched_video");
        db.execSQL("DROP TABLE IF EXISTS watched_later");
        db.execSQL("DROP TABLE IF EXISTS full_watched_later");
        db.execSQL("DROP TABLE IF EXISTS fulldownload_video");

        // create them again
        onCreate(db);
    }

    /**
     * Upserts one entry into download_video keyed on video_id. An existing row is updated in place
     * and keeps its id, so it stays in the same position in getDownloadVideos. A new row gets the
     * next id and is listed first.
     */
    void saveDownloadVideo(VideoItem category) {

        // Only these five columns are written; on update, the other columns of the existing row
        // keep their stored values.
        ContentValues values = new ContentValues();
        values.put("video_id", category.getId());
        values.put("video_title", category.getTitle());
        values.put("video_view", category.getViews());
        values.put("video_cat_name", category.getCategory());
        values.put("video_likes", category.getLikes());

        String selectQuery = "SELECT * FROM download_video WHERE video_id=?";


        // The cursor is used only for its row count. Try-with-resources closes it whether the
        // insert or update below succeeds or throws.
        try (Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(category.getId())})) {
            // A null cursor is treated like an empty result and leads to an insert.
            if (c == null || c.getCount() <= 0) {
                db.insertWithOnConflict("download_video", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                // Updates every row whose video_id matches. With CONFLICT_IGNORE, a constraint
                // violation leaves the row unchanged instead of throwing.
                db.updateWithOnConflict("download_video", values, "video_id = ?", new String[]{category.getId()}, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    /**
     * Removes all download_video rows with this video_id; an id with no rows leaves the table
     * unchanged.
     */
    public void deleteDownloadVideo(String id) {
        db.delete("download_video", "video_id = ?",
                new String[] { id });
    }

    /**
     * Same upsert as saveDownloadVideo, applied to fav_video. This one is public, while the
     * download and full download variants are package-private.
     */
    public void saveFavVideo(VideoItem category) {

        ContentValues values = new ContentValues();
        values.put("video_id", category.getId());
        values.put("video_title", category.getTitle());
        values.put("video_view", category.getViews());
        values.put("video_cat_name", category.getCategory());
        values.put("video_likes", category.getLikes());

        String selectQuery = "SELECT * FROM fav_video WHERE video_id=?";


        try (Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(category.getId())})) {
            if (c == null || c.getCount() <= 0) {
                db.insertWithOnConflict("fav_video", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                db.updateWithOnConflict("fav_video", values, "video_id = ?", new String[]{category.getId()}, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    /**
     * Removes all fav_video rows for this video_id; an id with no rows changes nothing.
     */
    public void deleteFavVideo(String id) {
        db.delete("fav_video", "video_id = ?",
                new String[] { id });
    }
    /**
     * Builds the list newest-first from download_video and skips rows whose video_cat_name is an
     * empty string. After each kept entry, an empty VideoItem may be appended based on the ads
     * threshold. The returned size can therefore exceed the row count, and callers must expect
     * entries with no fields set.
     */
    public ArrayList<VideoItem> getDownloadVideos() {
        ArrayList<VideoItem> list = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM download_video ORDER BY id DESC";

        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false for an empty table, so an empty list is returned without
        // entering the loop.
        if (cursor.moveToFirst()) {
            do {
                // Every column is read as a string, including the INTEGER video_id, and handed to
                // the matching VideoItem setter.
                String video_id = cursor.getString(cursor.getColumnIndex("video_id"));
                String video_title = cursor.getString(cursor.getColumnIndex("video_title"));
                String video_cat_name = cursor.getString(cursor.getColumnIndex("video_cat_name"));
                String video_likes = cursor.getString(cursor.getColumnIndex("video_likes"));
                String video_view = cursor.getString(cursor.getColumnIndex("video_view"));

                // Rows saved with an empty category stay in the table but never appear in the
                // list.
                if (!video_cat_name.equals("")) {

                    VideoItem videoitem = new VideoItem();
                    videoitem.setId(video_id);
                    videoitem.setTitle(video_title);
                    videoitem.setCategory(video_cat_name);
                    videoitem.setLikes(video_likes);
                    videoitem.setViews(video_view);
                    list.add(videoitem);
                    // The threshold is read from preferences again for every kept row. A missing
                    // or empty value falls back to "" and turns placeholder insertion off.
                    if (!preferenceStore.getString(preferenceStore.adsThresholdKey, "").equals("")) {
                        // The stored value must be a decimal integer string, because
                        // Integer.parseInt throws NumberFormatException on anything else.
                        int ads_threshhold = Integer.parseInt(preferenceStore.getString(preferenceStore.adsThresholdKey, ""));
                        // Zero is excluded because it would make the modulo below divide by zero.
                        if (ads_threshhold != 0) {
                            // Counts the list as if one more slot were already filled. With
                            // threshold 3: the first entry gives size 1 and (1+1)%3 = 2, so
                            // nothing is added. The second gives size 2 and (2+1)%3 = 0, so an
                            // empty item lands at index 2. The next real entries go to indices 3
                            // and 4, and another empty item goes to 5. With threshold 1, an empty
                            // item follows every entry.
                            if ((list.size() + 1) % ads_threshhold == 0) {
                                VideoItem videoitem1 = new VideoItem();
                                list.add(videoitem1);
                            }
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }
    /**
     * Reads fav_video with the same newest-first order, empty-category filter and ads-threshold
     * spacing as getDownloadVideos. The spacing counts positions in this list alone and starts
     * fresh on each call.
     */
    public ArrayList<VideoItem> getFavVideos() {
        ArrayList<VideoItem> list = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM fav_video ORDER BY id DESC";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                String video_id = cursor.getString(cursor.getColumnIndex("video_id"));
                String video_title = cursor.getString(cursor.getColumnIndex("video_title"));
                String video_cat_name = cursor.getString(cursor.getColumnIndex("video_cat_name"));
                String video_likes = cursor.getString(cursor.getColumnIndex("video_likes"));
                String video_view = cursor.getString(cursor.getColumnIndex("video_view"));

                if (!video_cat_name.equals("")) {

                    VideoItem videoitem = new VideoItem();
                    videoitem.setId(video_id);
                    videoitem.setTitle(video_title);
                    videoitem.setCategory(video_cat_name);
                    videoitem.setLikes(video_likes);
                    videoitem.setViews(video_view);
                    list.add(videoitem);
                    if (!preferenceStore.getString(preferenceStore.adsThresholdKey, "").equals("")) {
                        int ads_threshhold = Integer.parseInt(preferenceStore.getString(preferenceStore.adsThresholdKey, ""));
                        if (ads_threshhold != 0) {
                            if ((list.size() + 1) % ads_threshhold == 0) {
                                VideoItem videoitem1 = new VideoItem();
                                list.add(videoitem1);
                            }
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }
    /**
     * Upserts into watched_video by video_id. Saving the same video_id again refreshes its stored
     * fields without adding a row or moving it in getWatchedVideos.
     */
    public void saveWatchedVideo(VideoItem category) {

        ContentValues values = new ContentValues();
        values.put("video_id", category.getId());
        values.put("video_title", category.getTitle());
        values.put("video_view", category.getViews());
        values.put("video_cat_name", category.getCategory());
        values.put("video_likes", category.getLikes());

        String selectQuery = "SELECT * FROM watched_video WHERE video_id=?";


        try (Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(category.getId())})) {
            if (c == null || c.getCount() <= 0) {
                db.insertWithOnConflict("watched_video", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                db.updateWithOnConflict("watched_video", values, "video_id = ?", new String[]{category.getId()}, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }
    /**
     * Returns watched_video rows newest-first, skipping empty categories and interleaving empty
     * items by the ads threshold exactly as the other getters do.
     */
    public ArrayList<VideoItem> getWatchedVideos() {
        ArrayList<VideoItem> list = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM watched_video ORDER BY id DESC";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                String video_id = cursor.getString(cursor.getColumnIndex("video_id"));
                String video_title = cursor.getString(cursor.getColumnIndex("video_title"));
                String video_cat_name = cursor.getString(cursor.getColumnIndex("video_cat_name"));
                String video_likes = cursor.getString(cursor.getColumnIndex("video_likes"));
                String video_view = cursor.getString(cursor.getColumnIndex("video_view"));

                if (!video_cat_name.equals("")) {

                    VideoItem videoitem = new VideoItem();
                    videoitem.setId(video_id);
                    videoitem.setTitle(video_title);
                    videoitem.setCategory(video_cat_name);
                    videoitem.setLikes(video_likes);
                    videoitem.setViews(video_view);
                    list.add(videoitem);
                    if (!preferenceStore.getString(preferenceStore.adsThresholdKey, "").equals("")) {
                        int ads_threshhold = Integer.parseInt(preferenceStore.getString(preferenceStore.adsThresholdKey, ""));
                        if (ads_threshhold != 0) {
                            if ((list.size() + 1) % ads_threshhold == 0) {
                                VideoItem videoitem1 = new VideoItem();
                                list.add(videoitem1);
                            }
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }
    /**
     * Same read and spacing logic over fulldownload_video, the table filled by
     * saveFullDownloadVideo.
     */
    public ArrayList<VideoItem> getFullDownloadVideos() {
        ArrayList<VideoItem> list = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM fulldownload_video ORDER BY id DESC";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                String video_id = cursor.getString(cursor.getColumnIndex("video_id"));
                String video_title = cursor.getString(cursor.getColumnIndex("video_title"));
                String video_cat_name = cursor.getString(cursor.getColumnIndex("video_cat_name"));
                String video_likes = cursor.getString(cursor.getColumnIndex("video_likes"));
                String video_view = cursor.getString(cursor.getColumnIndex("video_view"));

                if (!video_cat_name.equals("")) {

                    VideoItem videoitem = new VideoItem();
                    videoitem.setId(video_id);
                    videoitem.setTitle(video_title);
                    videoitem.setCategory(video_cat_name);
                    videoitem.setLikes(video_likes);
                    videoitem.setViews(video_view);
                    list.add(videoitem);
                    if (!preferenceStore.getString(preferenceStore.adsThresholdKey, "").equals("")) {
                        int ads_threshhold = Integer.parseInt(preferenceStore.getString(preferenceStore.adsThresholdKey, ""));
                        if (ads_threshhold != 0) {
                            if ((list.size() + 1) % ads_threshhold == 0) {
                                VideoItem videoitem1 = new VideoItem();
                                list.add(videoitem1);
                            }
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }
    /**
     * Reads watched_later in descending id order, so the most recently inserted entry comes first
     * and updated entries keep their original place.
     */
    public ArrayList<VideoItem> getWatchedLaterVideos() {
        ArrayList<VideoItem> list = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM watched_later ORDER BY id DESC";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                String video_id = cursor.getString(cursor.getColumnIndex("video_id"));
                String video_title = cursor.getString(cursor.getColumnIndex("video_title"));
                String video_cat_name = cursor.getString(cursor.getColumnIndex("video_cat_name"));
                String video_likes = cursor.getString(cursor.getColumnIndex("video_likes"));
                String video_view = cursor.getString(cursor.getColumnIndex("video_view"));

                if (!video_cat_name.equals("")) {

                    VideoItem videoitem = new VideoItem();
                    videoitem.setId(video_id);
                    videoitem.setTitle(video_title);
                    videoitem.setCategory(video_cat_name);
                    videoitem.setLikes(video_likes);
                    videoitem.setViews(video_view);
                    list.add(videoitem);
                    if (!preferenceStore.getString(preferenceStore.adsThresholdKey, "").equals("")) {
                        int ads_threshhold = Integer.parseInt(preferenceStore.getString(preferenceStore.adsThresholdKey, ""));
                        if (ads_threshhold != 0) {
                            if ((list.size() + 1) % ads_threshhold == 0) {
                                VideoItem videoitem1 = new VideoItem();
                                list.add(videoitem1);
                            }
                        }
                    }

                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    /**
     * Upserts into watched_later. It pairs with deleteWatchedLater and getWatchedLaterVideos,
     * which work on the same table and the same video_id column.
     */
    public void saveWatchedLaterVideo(VideoItem category) {

        ContentValues values = new ContentValues();
        values.put("video_id", category.getId());
        values.put("video_title", category.getTitle());
        values.put("video_view", category.getViews());
        values.put("video_cat_name", category.getCategory());
        values.put("video_likes", category.getLikes());

        String selectQuery = "SELECT * FROM watched_later WHERE video_id=?";


        try (Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(category.getId())})) {
            if (c == null || c.getCount() <= 0) {
                db.insertWithOnConflict("watched_later", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                db.updateWithOnConflict("watched_later", values, "video_id = ?", new String[]{category.getId()}, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    /**
     * Removes every watched_later row whose video_id equals the given id.
     */
    public void deleteWatchedLater(String id) {
        db.delete("watched_later", "video_id = ?",
                new String[] { id });
    }
    /**
     * Upserts into full_watched_later, a separate table from watched_later; saving here does not
     * touch the other one.
     */
    public void saveFullWatchedLater(VideoItem category) {

        ContentValues values = new ContentValues();
        values.put("video_id", category.getId());
        values.put("video_title", category.getTitle());
        values.put("video_view", category.getViews());
        values.put("video_cat_name", category.getCategory());
        values.put("video_likes", category.getLikes());

        String selectQuery = "SELECT * FROM full_watched_later WHERE video_id=?";


        try (Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(category.getId())})) {
            if (c == null || c.getCount() <= 0) {
                db.insertWithOnConflict("full_watched_later", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                db.updateWithOnConflict("full_watched_later", values, "video_id = ?", new String[]{category.getId()}, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }
    /**
     * Reads full_watched_later with the shared newest-first, empty-category and ads-spacing rules.
     */
    public ArrayList<VideoItem> getFullWatchedLaterVideos() {
        ArrayList<VideoItem> list = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM full_watched_later ORDER BY id DESC";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                String video_id = cursor.getString(cursor.getColumnIndex("video_id"));
                String video_title = cursor.getString(cursor.getColumnIndex("video_title"));
                String video_cat_name = cursor.getString(cursor.getColumnIndex("video_cat_name"));
                String video_likes = cursor.getString(cursor.getColumnIndex("video_likes"));
                String video_view = cursor.getString(cursor.getColumnIndex("video_view"));

                if (!video_cat_name.equals("")) {

                    VideoItem videoitem = new VideoItem();
                    videoitem.setId(video_id);
                    videoitem.setTitle(video_title);
                    videoitem.setCategory(video_cat_name);
                    videoitem.setLikes(video_likes);
                    videoitem.setViews(video_view);
                    list.add(videoitem);
                    if (!preferenceStore.getString(preferenceStore.adsThresholdKey, "").equals("")) {
                        int ads_threshhold = Integer.parseInt(preferenceStore.getString(preferenceStore.adsThresholdKey, ""));
                        if (ads_threshhold != 0) {
                            if ((list.size() + 1) % ads_threshhold == 0) {
                                VideoItem videoitem1 = new VideoItem();
                                list.add(videoitem1);
                            }
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }
    /**
     * Removes matching full_watched_later rows and leaves the watched_later table as it is.
     */
    public void deleteFullWatchedLater(String id) {
        db.delete("full_watched_later", "video_id = ?",
                new String[] { id });
    }
    /**
     * Removes matching watched_video rows, so they no longer appear in getWatchedVideos on its
     * next call.
     */
    public void deleteWatchedVideo(String id) {
        db.delete("watched_video", "video_id = ?",
                new String[] { id });
    }
    /**
     * Package-private upsert into fulldownload_video, keyed on video_id like the other save
     * methods.
     */
    void saveFullDownloadVideo(VideoItem category) {

        ContentValues values = new ContentValues();
        values.put("video_id", category.getId());
        values.put("video_title", category.getTitle());
        values.put("video_view", category.getViews());
        values.put("video_cat_name", category.getCategory());
        values.put("video_likes", category.getLikes());

        String selectQuery = "SELECT * FROM fulldownload_video WHERE video_id=?";


        try (Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(category.getId())})) {
            if (c == null || c.getCount() <= 0) {
                db.insertWithOnConflict("fulldownload_video", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                db.updateWithOnConflict("fulldownload_video", values, "video_id = ?", new String[]{category.getId()}, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }
    /**
     * Removes matching fulldownload_video rows; download_video is a separate table and keeps its
     * own rows.
     */
    public void deleteFullDownloadVideo(String id) {
        db.delete("fulldownload_video", "video_id = ?",
                new String[] { id });
    }


}
