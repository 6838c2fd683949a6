/*
 * Inherits all row binding and tap handling from WallpaperAdapter; it differs only in the activity
 * class passed to the superclass.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;

import java.util.ArrayList;

import ralraro.sad30secstatus.statussong.Activity.StatusFullScreenActivity;

/**
 * Home's row of status images: a tap opens StatusFullScreenActivity at the tapped one.
 */
public class StatusImageAdapter extends WallpaperAdapter {
    public StatusImageAdapter(Activity activity, ArrayList<StatusItem2> items) {
        super(activity, items, StatusFullScreenActivity.class);
    }
}
