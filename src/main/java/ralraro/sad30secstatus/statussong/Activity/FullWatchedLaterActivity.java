/*
 * Lists the videos stored as full-watched-later in VideoDatabaseHelper in a two-column grid
 * through FavouriteAdapter, which shares the activity's videos list. Tapping an item asks for
 * confirmation; YES deletes it by id from the database and then reloads the whole list on a
 * background task. The header text comes from the "txt" intent extra, the home button opens
 * VideoActivity, and activity launches requested by the adapter go through
 * MainApplication.openActivity.
 */
package ralraro.sad30secstatus.statussong.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.VideoItem;
import ralraro.sad30secstatus.statussong.RecyclerUtils;
import ralraro.sad30secstatus.statussong.FavouriteAdapter;
import ralraro.sad30secstatus.statussong.VideoDatabaseHelper;

public class FullWatchedLaterActivity extends AppCompatActivity implements FavouriteAdapter.IntentLauncher {
    private TextView messageView;
    private VideoDatabaseHelper database;
    /**
     * The same instance is handed to FavouriteAdapter. It is only changed in place (clear and
     * addAll) and followed by notifyDataSetChanged, never replaced, so the adapter keeps seeing
     * it.
     */
    private ArrayList<VideoItem> videos;
    private RecyclerView recyclerView;
    private FavouriteAdapter adapter;

    /**
     * The item is deleted from the store by name. The in-memory list still holds it, so the
     * message set here is provisional: loadVideos hides the message and re-evaluates it after
     * reloading.
     */
    private void removeVideo(VideoItem item, DialogInterface dialog, int which) {
        // The dialog is closed before the database delete and the list refresh.
        dialog.dismiss();
        this.database.deleteFullWatchedLater(item.getId());
        // The recycled view pool is cleared before notifying so no cached row holders are reused
        // with stale content.
        this.recyclerView.getRecycledViewPool().clear();
        this.adapter.notifyDataSetChanged();
        if (this.videos.isEmpty()) {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(getResources().getString(R.string.You_have_not_watched_any_video));
        } else if (this.videos.size() <= 1 && this.videos.contains(null)) {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(getResources().getString(R.string.You_have_not_watched_any_video));
        }
        loadVideos();
    }


    /**
     * YES routes to removeVideo with the tapped item; NO only closes the dialog.
     */
    private void confirmRemove(VideoItem item, LinearLayout layout) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Remove");
        builder.setMessage(getResources().getString(R.string.are_you_sure_to_remove_from_watch));
        builder.setPositiveButton("YES", (dialog, which) -> removeVideo(item, dialog, which));
        builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        builder.show();
    }
    private void refreshRecycler(){
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
    }


    /**
     * The list is cleared and the adapter notified before the background read, so old entries are
     * not shown during the reload. The rows and the empty message are set only in onPostExecute,
     * on the main thread.
     */
    private void loadVideos() {
        this.messageView.setVisibility(View.GONE);
        this.videos.clear();
        this.recyclerView.getRecycledViewPool().clear();
        this.adapter.notifyDataSetChanged();
        // The raw AsyncTask reads the database in doInBackground and hands the result to
        // onPostExecute on the main thread.
        new AsyncTask(){

            @Override
            protected Object doInBackground(Object[] objArr) {
                return FullWatchedLaterActivity.this.database.getFullWatchedLaterVideos();
            }

            @Override
            protected void onPostExecute(Object obj) {
                super.onPostExecute(obj);
                // Cleared again before addAll so that, if two loads overlap, the list holds only
                // the rows of the last one to finish.
                FullWatchedLaterActivity.this.videos.clear();
                // getFullWatchedLaterVideos must return a non-null ArrayList of VideoItem; the
                // result is cast and added unchecked.
                FullWatchedLaterActivity.this.videos.addAll((ArrayList<VideoItem>) obj);
                refreshRecycler();
                if (FullWatchedLaterActivity.this.videos.isEmpty()) {
                    FullWatchedLaterActivity.this.messageView.setVisibility(View.VISIBLE);
                    FullWatchedLaterActivity.this.messageView.setText("You have not watched any video");
                } else if (FullWatchedLaterActivity.this.videos.size() <= 1 && FullWatchedLaterActivity.this.videos.contains(null)) {
                    FullWatchedLaterActivity.this.messageView.setVisibility(View.VISIBLE);
                    FullWatchedLaterActivity.this.messageView.setText("You have not watched any video");
                }
            }
        }.execute();
    }

    private void onBackClicked(View view){
        super.onBackPressed();
    }
    private void openHome(View view){
        startActivity(new Intent(getApplicationContext(), VideoActivity.class));
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called by FavouriteAdapter to start activities, routed through MainApplication.openActivity.
     */
    @Override
    public void launch(Intent intent) {
        MainApplication.openActivity(this, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The list is created at construction so it exists before onCreate passes it to the adapter.
     */
    public FullWatchedLaterActivity() {
        this.videos = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_history);
        TextView title =findViewById(R.id.headertitle);
        title.setText(getIntent().getStringExtra("txt"));
        this.database = new VideoDatabaseHelper(this);
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        // These views in the shared layout are hidden on this screen.
        findViewById(R.id.watchedhistry).setVisibility(View.GONE);
        findViewById(R.id.view1).setVisibility(View.GONE);
        findViewById(R.id.view2).setVisibility(View.GONE);
        findViewById(R.id.home).setOnClickListener(this::openHome);

        this.messageView = (TextView) findViewById(R.id.txtMessageFragmentDownload);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerViewVideo);
        GridLayoutManager manager = new GridLayoutManager(this,2);
        this.recyclerView.setHasFixedSize(false);
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setNestedScrollingEnabled(false);
        RecyclerUtils.setUp(this.recyclerView,0);
        this.adapter = new FavouriteAdapter(this, this.videos);

        // Runs before setAdapter. The adapter already exists, so the notify calls inside
        // loadVideos have a target.
        loadVideos();

        this.recyclerView.setAdapter(this.adapter);
        // The click listener is set after the adapter is attached; each tap on an item opens the
        // remove confirmation.
        this.adapter.setItemClickListener((item, layout)->confirmRemove(item,layout));

    }
}
