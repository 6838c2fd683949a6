/*
 * Closes the task the moment it is created, without showing any layout.
 */
package ralraro.sad30secstatus.statussong.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Ends the app: VideoActivity's "rate later" opens it (behind an optional interstitial) and it
 * closes the whole task.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // finishAndRemoveTask also drops the task from the recent-apps list, not just this
        // activity.
        finishAndRemoveTask();
    }
}
