/*
 * Hosts one video or image list fragment, chosen by the "select" string extra, sets the header
 * title to match, and wires the header back button. The chosen fragment goes into frame_container
 * through a replace transaction.
 */
package ralraro.sad30secstatus.statussong.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.RecommendedVideosFragment;
import ralraro.sad30secstatus.statussong.PopularVideosFragment;
import ralraro.sad30secstatus.statussong.StatusImageFragment;
import ralraro.sad30secstatus.statussong.TrendingVideosFragment;
import ralraro.sad30secstatus.statussong.WallpaperFragment;

public class TrendPopularActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trendpopular);

        // The caller must pass "select": a switch on a null String throws NullPointerException.
        String type = getIntent().getStringExtra("select");
        TextView title = findViewById(R.id.headertitle);
        findViewById(R.id.back).setOnClickListener(view -> handleBackClick(view));

        // "home", "trending", "statusimg" and "wallpaper" each pick their own title and fragment.
        switch (type){
            case "home":
                title.setText(getString(R.string.recommended_videos));
                showFragment(new RecommendedVideosFragment());
                break;

            // default sits among the cases but applies only when no label matches. Any other
            // value, such as "popular", shows PopularVideosFragment.
            default:
                title.setText(getString(R.string.popularvideos));
                showFragment(new PopularVideosFragment());
                break;

            case "trending":
                title.setText(getString(R.string.trendingvideos));
                showFragment(new TrendingVideosFragment());
                break;

            case "statusimg":
                title.setText(getString(R.string.status));
                showFragment(new StatusImageFragment());
                break;

            case "wallpaper":
                title.setText(getString(R.string.wallpaper));
                showFragment(new WallpaperFragment());
                break;

        }
    }

    /**
     * Goes straight to the framework's back handling, the same thing the onBackPressed() override
     * below does.
     */
    private  void handleBackClick(View view) {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace() removes any fragment already in the container before adding the new one.
        fragmentTransaction.replace(R.id.frame_container, fragment);
        // commit() schedules the change to run on the main thread afterwards rather than running
        // it at once.
        fragmentTransaction.commit();
    }
}
