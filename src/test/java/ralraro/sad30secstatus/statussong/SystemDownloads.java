/*
 * SystemDownloads.complete is meant to run after the app has enqueued downloads. It fetches each
 * pending request's URI with plain java.net.URL, then idles the main looper once so the completion
 * receivers run before the written files are returned.
 */
package ralraro.sad30secstatus.statussong;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the system DownloadManager's part, which Robolectric leaves out: each request enqueued and
 * not yet done is fetched from its URI (the API stand-in) into its destination file, marked
 * successful and announced with ACTION_DOWNLOAD_COMPLETE and its id, so that the app's own
 * completion code runs. Returns the files written.
 */
public final class SystemDownloads {
    private SystemDownloads() {
    }

    public static java.util.List<File> complete(Context context) throws Exception {
        ShadowDownloadManager manager = Shadows.shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        java.util.List<File> files = new java.util.ArrayList<>();
        // Request ids are walked from 0 up to the request count; this loop takes the shadow's ids
        // to be numbered that way.
        for (long id = 0; id < manager.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest request = Shadows.shadowOf(manager.getRequest(id));
            // Finished requests are skipped, so a second call neither refetches nor rebroadcasts a
            // download.
            if (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL) continue;
            File file = new File(request.getDestination().getPath());
            // The destination folder may not exist yet, and an existing file of the same name is
            // replaced.
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            files.add(file);
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        ShadowLooper.idleMainLooper();
        return files;
    }
}
