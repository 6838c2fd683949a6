/*
 * SystemMedia is a minimal MediaStore provider for Robolectric. insert numbers each new item under
 * the given Uri and routes writes to that Uri into a temp-dir file. update reports one row, delete
 * reports none, and query returns no cursor.
 */
package ralraro.sad30secstatus.statussong;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Does the system media store's part, which Robolectric leaves out: MediaStore.Images.Media.insertImage
 * gets a content Uri whose picture is written to a file in the cache ({@link #file}).
 */
public class SystemMedia extends ContentProvider {
    public static void install() {
        // Registering at MediaStore.AUTHORITY makes the content resolver send the app's media Uris
        // to this provider.
        Robolectric.buildContentProvider(SystemMedia.class).create(MediaStore.AUTHORITY);
    }

    public static File file(Uri uri) {
        // The file name comes from the item's last segment, so an item ending in 3 maps to
        // media-3.jpg in java.io.tmpdir. Tests can therefore find the bytes written for a shared
        // Uri.
        return new File(System.getProperty("java.io.tmpdir"), "media-" + uri.getLastPathSegment() + ".jpg");
    }

    /**
     * The counter is per provider instance and starts at 0, so the first inserted item gets id 1.
     */
    private int count;

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri item = Uri.withAppendedPath(uri, String.valueOf(++count));
        // The supplier makes any output stream the app opens for this item write into file(item).
        // An IOException is rethrown unchecked because the supplier cannot declare it.
        Shadows.shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
            try {
                return new FileOutputStream(file(item));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        return item;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Always reports one row updated, so any update the app makes after writing counts as
        // applied.
        return 1;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
