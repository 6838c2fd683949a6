/*
 * Lists the videos saved for watching later in a RecyclerView and lets the user remove one through
 * a confirmation dialog. onCreate wires the header buttons, builds the RecyclerView and hands
 * localVideoList to a FavouriteAdapter, then calls loadVideos. loadVideos reads the rows from
 * VideoDatabaseHelper on a background thread and refills that same list on the UI thread. A tap on
 * an item opens showRemoveDialog, whose YES button deletes the row and runs loadVideos again.
 * Because emptyMessage, recyclerView and adapter are used by loadVideos, they must be assigned
 * before it is first called.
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

public class WatchLaterVideoActivity extends AppCompatActivity implements FavouriteAdapter.IntentLauncher{

    private RecyclerView recyclerView;
    private FavouriteAdapter adapter;
    /**
     * Shared by reference with the adapter built in onCreate; it is only cleared and refilled,
     * never reassigned, so the adapter always reads the current rows.
     */
    private ArrayList<VideoItem> localVideoList = new ArrayList<>();
    private TextView emptyMessage;
    /**
     * Created in onCreate and read from the AsyncTask's background thread in loadVideos.
     */
    private VideoDatabaseHelper database;

    /**
     * Starts VideoActivity from the application context with no intent flags, so it is placed on
     * top of this screen rather than returning to an earlier one.
     */
    private void openHome(View view) {
      startActivity(new Intent(getApplicationContext(), VideoActivity.class));
    }

    /**
     * Runs from the dialog's YES button. The deleted item stays in localVideoList until loadVideos
     * replaces the contents, so the empty check here sees the list as it was before the delete.
     * loadVideos then hides the message and decides it again from the fresh query.
     */
    private void removeVideo(VideoItem video, DialogInterface dialogInterface, int which){
        dialogInterface.dismiss();
        database.deleteWatchedLater(video.getId());
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
        if (localVideoList.isEmpty()){
            emptyMessage.setVisibility(View.VISIBLE);
            emptyMessage.setText(getResources().getString(R.string.You_have_not_watched_any_video));
        } else if(localVideoList.size() <= 1 && localVideoList.contains(null)){
            emptyMessage.setVisibility(View.VISIBLE);
            emptyMessage.setText(getResources().getString(R.string.You_have_not_watched_any_video));
        }
        loadVideos();
    }

    /**
     * YES passes the clicked item to removeVideo; NO only dismisses, leaving the database and the
     * list unchanged.
     */
    private void showRemoveDialog(VideoItem video, LinearLayout adContain){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Remove");
        builder.setMessage("Are you sure you want to remove from watch?");
        builder.setPositiveButton("YES",(dialog, which)->removeVideo(video, dialog, which));
        builder.setNegativeButton("NO", (dialog, which)->dialog.dismiss());
        builder.show();
    }

    /**
     * Clearing the recycled view pool before notifyDataSetChanged makes the RecyclerView bind new
     * view holders instead of reusing cached ones.
     */
    private void refreshAdapter(){
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * The list is cleared and the views reset on the UI thread before the query starts. The
     * background thread only reads the rows; onPostExecute, back on the UI thread, puts them in
     * the list and runs refreshAdapter.
     */
    private void loadVideos(){
        emptyMessage.setVisibility(View.GONE);
        localVideoList.clear();
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
        new AsyncTask(){
            @Override
            protected Object doInBackground(Object[] objects) {
                // The rows come back as a plain Object and are cast to ArrayList<VideoItem> in
                // onPostExecute.
                return database.getWatchedLaterVideos();
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Cleared again because the list may have changed since the task started, for
                // example when a second loadVideos overlaps; only this result should remain.
                localVideoList.clear();
                localVideoList.addAll((ArrayList<VideoItem>) o);
                refreshAdapter();
                if (localVideoList.isEmpty()){
                    emptyMessage.setVisibility(View.VISIBLE);
                    emptyMessage.setText("You have not watched any video");
                } else if(localVideoList.size() <= 1 && localVideoList.contains(null)){
                    emptyMessage.setVisibility(View.VISIBLE);
                    emptyMessage.setText("You have not watched any video");
                }
            }
        }.execute();
    }

    private void onBackClick(View view) {
        super.onBackPressed();

    }

    /**
     * Passes the header text under the "txt" extra, the same key onCreate reads to set this
     * screen's title.
     */
    private void openFullWatchLater(View view) {
        Intent intent = new Intent(this, FullWatchedLaterActivity.class);
        intent.putExtra("txt", getString(R.string.fullvideo_watch_later));
        MainApplication.openActivity(this, intent);
    }

    /**
     * FavouriteAdapter starts activities through this callback, so every launch goes through
     * MainApplication.openActivity.
     */
    @Override
    public void launch(Intent intent) {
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
        findViewById(R.id.watchedhistry).setOnClickListener((view)->{
            openFullWatchLater(view);
        });

        findViewById(R.id.home).setOnClickListener((view) -> {
            openHome(view);
        });
        emptyMessage = (TextView) findViewById(R.id.txtMessageFragmentDownload);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewVideo);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerUtils.setUp(recyclerView,0);
        // The adapter is created before loadVideos because loadVideos calls
        // adapter.notifyDataSetChanged at once. Attaching it afterwards is fine, since the rows
        // arrive later in onPostExecute.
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

}
