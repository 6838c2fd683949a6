/*
 * Reuses DownloadAdapter with FullVideoViewActivity as the player class; setOnItemClickListener
 * only forwards to setOnDeleteClickListener, and DownloadAdapterListener adds nothing to
 * LaunchListener.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;

import java.util.ArrayList;

import ralraro.sad30secstatus.statussong.Activity.FullVideoViewActivity;

/**
 * The downloaded full-screen videos: the rows of DownloadAdapter, opening FullVideoViewActivity,
 * which plays the downloaded file.
 */
public class DownloadedVideoAdapter extends DownloadAdapter {

    public DownloadedVideoAdapter(Activity activity, ArrayList<VideoItem> items) {
        super(activity, items, FullVideoViewActivity.class);
    }

    /**
     * The listener set here fires on the remove area, not on a row tap.
     */
    public void setOnItemClickListener(DeleteClickListener listener) {
        setOnDeleteClickListener(listener);
    }

    public interface DownloadAdapterListener extends LaunchListener {
    }
}
