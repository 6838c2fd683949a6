/*
 * Shows the watched-video history in a RecyclerView and lets the user remove an entry after
 * confirming. It reuses the watch-later layout but hides that layout's watch-later link and the
 * two views at its sides. onCreate prepares the views and gives localVideoList to a
 * FavouriteAdapter; loadVideos reads the rows off the UI thread and refills the list, and
 * removeVideo deletes a row and then reloads. emptyMessage, recyclerView and adapter must exist
 * before loadVideos runs, because it uses all three.
 */
package ralraro.sad30secstatus.statussong.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ralraro.sad30secstatus.statussong.FavouriteAdapter;
import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.RecyclerUtils;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.VideoDatabaseHelper;
import ralraro.sad30secstatus.statussong.VideoItem;

public class WatchedHistoryActivity extends AppCompatActivity implements FavouriteAdapter.IntentLauncher {
    private RecyclerView recyclerView;
    private FavouriteAdapter adapter;
    /**
     * The adapter holds this same list object; it is only ever cleared and refilled, so updates
     * reach the adapter through notifyDataSetChanged.
     */
    private ArrayList<VideoItem> localVideoList = new ArrayList<>();
    private TextView emptyMessage;
    /**
     * Set in onCreate; the AsyncTask in loadVideos queries it off the UI thread.
     */
    private VideoDatabaseHelper database;

    @Override
    public void launch(Intent intent) {
        // The adapter calls this to start an activity for an item, which goes through
        // MainApplication.openActivity.
        MainApplication.openActivity(this, intent);
    }

     @Override
     public void onBackPressed() {
            super.onBackPressed();
      }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_history);
        ((TextView) findViewById(R.id.headertitle)).setText(getIntent().getStringExtra("txt"));
        database = new VideoDatabaseHelper(this);
        findViewById(R.id.back).setOnClickListener((view) -> {
            onBackClick(view);
        });
        findViewById(R.id.home).setOnClickListener((view) -> {
            openHome(view);
        });

        // The shared layout's watch-later link and the two views around it are hidden, since this
        // screen does not offer that navigation.
        findViewById(R.id.watchedhistry).setVisibility(View.GONE);
        findViewById(R.id.view1).setVisibility(View.GONE);
        findViewById(R.id.view2).setVisibility(View.GONE);
        emptyMessage = (TextView) findViewById(R.id.txtMessageFragmentDownload);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewVideo);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerUtils.setUp(recyclerView,0);
        // Built before loadVideos, which calls notifyDataSetChanged on it immediately. setAdapter
        // can follow because the query result is applied later on the UI thread.
        adapter = new FavouriteAdapter(this,localVideoList);
        loadVideos();
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener((video, adContain) ->{
            showRemoveDialog(video, adContain);
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts VideoActivity from the application context without flags, so it is stacked on top
     * instead of clearing back to an earlier one.
     */
    private void openHome(View view) {
        startActivity(new Intent(getApplicationContext(), VideoActivity.class));
    }







    /**
     * Called by the dialog's YES button. The row is deleted by id, but localVideoList still holds
     * the item until loadVideos refills it, so this empty check uses the old contents. loadVideos
     * then hides the message and decides it again from the new rows.
     */
    private void removeVideo(VideoItem videoItem, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        database.deleteWatchedVideo(videoItem.getId());
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
        if (localVideoList.isEmpty()) {
            emptyMessage.setVisibility(View.VISIBLE);
            emptyMessage.setText(getResources().getString(R.string.You_have_not_watched_any_video));
        } else if (localVideoList.size() <= 1 && localVideoList.contains(null)) {
            emptyMessage.setVisibility(View.VISIBLE);
            emptyMessage.setText(getResources().getString(R.string.You_have_not_watched_any_video));
        }
        loadVideos();
    }

    /**
     * YES hands the tapped item to removeVideo; NO closes the dialog and nothing is deleted.
     */
    private void showRemoveDialog(VideoItem videoItem,LinearLayout linearLayout) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Remove");
        builder.setMessage(getResources().getString(R.string.are_you_sure_to_remove_from_watch));
        builder.setPositiveButton(  "YES", (dialogInterface, i) -> removeVideo(videoItem, dialogInterface, i));
        builder.setNegativeButton("NO", (dialogInterface, i) ->  dialogInterface.dismiss());
        builder.show();
    }

    /**
     * The recycled view pool is emptied before notifyDataSetChanged so views are bound again
     * rather than taken from the cache.
     */
    private void refreshAdapter() {
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * The list is cleared and the views reset on the UI thread first. The background thread only
     * reads the rows; onPostExecute, on the UI thread, puts them in the list and refreshes the
     * adapter.
     */
    private void loadVideos() {
        emptyMessage.setVisibility(View.GONE);
        localVideoList.clear();
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
        // Created but never executed.
        new AsyncTask<Object, Object[], Object>() {
            @Override
            protected Object doInBackground(Object... objArr) {

                return null;
            }

        };
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objArr) {
                // Only the query runs here; the list and views are touched in onPostExecute on the
                // UI thread.
                return database.getWatchedVideos();
            }

            @Override
            protected void onPostExecute(Object obj) {
                super.onPostExecute(obj);
                // Cleared again in case the list changed while the query ran, such as an
                // overlapping load, so only these rows remain.
                localVideoList.clear();
                localVideoList.addAll((ArrayList<VideoItem>) obj);
                refreshAdapter();
                if (localVideoList.isEmpty()) {
                    emptyMessage.setVisibility(View.VISIBLE);
                    emptyMessage.setText("You have not watched any video");
                } else if (localVideoList.size() <= 1 && localVideoList.contains(null)) {
                    emptyMessage.setVisibility(View.VISIBLE);
                    emptyMessage.setText("You have not watched any video");
                }
            }
        }.execute(new Object[0]);
    }

    /**
     * Calls the superclass back handling directly, which gives the same result as the
     * onBackPressed override above.
     */
    private void onBackClick(View view) {
        super.onBackPressed();

    }

}
