/*
 * Registers a receiver for DownloadManager's completion broadcast and filters it down to one
 * download, so the player must store that download's id before calling notifyDownload. The
 * receiver's work runs once, inside onReceive, with the save, beacon cleanup, service stop and
 * host callback in that order.
 */
package ralraro.sad30secstatus.statussong;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ralraro.sad30secstatus.statussong.Activity.FullVideoViewActivity;
import ralraro.sad30secstatus.statussong.Activity.RelatVideoLoadActivity;
import ralraro.sad30secstatus.statussong.Activity.VideoloadActivity;

/**
 * Waits for the download that a player has just enqueued (its id is the "savedDownloadIds" the
 * player stored in "DownloadIDS") and, when DownloadManager reports it complete, saves the video's
 * row (fulldownload_video for FullVideoViewActivity, download_video for the others), clears its
 * pending beacon, stops LockService and tells the player.
 */
public class DownloadNotifier {

    public void notifyDownload(Context host, VideoItem video) {
        // The id is read once, at registration, so a later download stored under the same key is
        // not tracked by this receiver.
        long downloadId = host.getSharedPreferences("DownloadIDS", Context.MODE_PRIVATE).getLong("savedDownloadIds", -1);
        Context app = host.getApplicationContext();
        // Registering on the application context ties the receiver to the app rather than to the
        // host activity; host itself is still held for the final callback.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The default -2 differs from the -1 default above, so an intent with no id never
                // matches when nothing was stored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -2) != downloadId) return;
                // Unregistering first makes this receiver handle its download once only.
                app.unregisterReceiver(this);
                VideoDatabaseHelper database = new VideoDatabaseHelper(app);
                if (host instanceof FullVideoViewActivity) {
                    database.saveFullDownloadVideo(video);
                } else {
                    database.saveDownloadVideo(video);
                }
                new BeaconStore(app).open().deleteBeacon(video.getId());
                app.stopService(new Intent(app, LockService.class));
                // Only these three hosts are called back; any other host still gets the save and
                // cleanup.
                if (host instanceof VideoloadActivity) {
                    ((VideoloadActivity) host).showDownloadSuccess();
                } else if (host instanceof RelatVideoLoadActivity) {
                    ((RelatVideoLoadActivity) host).onDownloadComplete();
                } else if (host instanceof FullVideoViewActivity) {
                    ((FullVideoViewActivity) host).onDownloadComplete();
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
