/*
 * Lists the videos saved as favourites in the database, through a FavouriteAdapter that shares
 * loadedVideos. A confirmed removal deletes the database row, sets the item's liked flag to false,
 * passes it to VideoLikeManager.unlikeVideoSilently and rewrites the "favriteArray" stored list
 * without that ID. The category screen reads that same stored list to mark likes. The list is
 * reloaded on every resume, including the first one after onCreate, which loads nothing itself.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.FavoriteList;
import ralraro.sad30secstatus.statussong.FavouriteAdapter;
import ralraro.sad30secstatus.statussong.FavoriteStorage;
import ralraro.sad30secstatus.statussong.RecyclerUtils;
import ralraro.sad30secstatus.statussong.VideoDatabaseHelper;
import ralraro.sad30secstatus.statussong.VideoItem;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;

public class FavouriteVideoActivity extends AppCompatActivity implements FavouriteAdapter.IntentLauncher {
    private VideoDatabaseHelper database;
    private FavouriteAdapter adapter;
    private RecyclerView recyclerView;
    private TextView messageView;
    VideoLikeManager favouriteStore;
    private ArrayList<VideoItem> loadedVideos = new ArrayList<>();
    /**
     * Working copy of the stored favourites, used only while rewriting "favriteArray".
     */
    private ArrayList<VideoItem> favourites = new ArrayList<>();

    /**
     * Removes the favourite in the database, on the video object, through the like manager and in
     * stored preferences, in that order, and then reloads the list.
     */
    private void removeFavourite(VideoItem video, DialogInterface dialog, int which) {
        dialog.dismiss();
        database.deleteFavVideo(video.getId());
        video.setLiked(false);
        favouriteStore.unlikeVideoSilently(video);
        //お気に入り解除
        FavoriteList stored = FavoriteStorage.load(this, "favriteArray");
        // If nothing is stored, the working list keeps what it held from an earlier removal, and
        // that is what gets saved back.
        if (stored != null && stored.getItems() != null) {
            favourites.clear();
            favourites.addAll(stored.getItems());
        }

        // Removing through the iterator lets entries go during the loop; every entry with this ID
        // is removed, duplicates included.
        Iterator<VideoItem> it = favourites.iterator();
        while (it.hasNext()) {
            if (it.next().getId().equals(video.getId())) {
                it.remove();
            }
        }
        // The whole trimmed list is written back under the same key.
        FavoriteList wrapper = new FavoriteList();
        wrapper.setItems(favourites);
        FavoriteStorage.save(wrapper, FavouriteVideoActivity.this, "favriteArray");

        this.recyclerView.getRecycledViewPool().clear();
        this.adapter.notifyDataSetChanged();

        // loadedVideos has not changed yet, so this check sees the list as it was before removal;
        // loadFavourites then replaces it.
        if (this.loadedVideos.isEmpty()) {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(getResources().getString(R.string.You_have_not_fav_any_video));
        } else if (this.loadedVideos.size() <= 1 && this.loadedVideos.contains(null)) {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(getResources().getString(R.string.You_have_not_fav_any_video));
        }
        loadFavourites();
    }

    /**
     * Only YES removes; NO just closes the dialog.
     */
    private void confirmRemove(final VideoItem video, LinearLayout layout) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Remove");
        alertDialog.setMessage(getResources().getString(R.string.are_you_sure_to_remove_from_favourite));
        alertDialog.setPositiveButton("YES", (dialog, which) -> removeFavourite(video, dialog, which));
        alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    private void refreshAdapter() {
        this.recyclerView.getRecycledViewPool().clear();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Reads the database off the main thread. onPostExecute puts the rows in the list the adapter
     * holds and refreshes it.
     */
    private void loadFavourites() {
        this.messageView.setVisibility(View.GONE);
        this.loadedVideos.clear();
        this.recyclerView.getRecycledViewPool().clear();
        this.adapter.notifyDataSetChanged();
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // The database is read off the main thread; onPostExecute gets the result on the
                // main thread.
                return database.getFavVideos();
            }

            @Override
            protected void onPostExecute(Object res) {
                super.onPostExecute(res);
                loadedVideos.clear();
                loadedVideos.addAll((ArrayList<VideoItem>) res);
                FavouriteVideoActivity.this.refreshAdapter();
                // The message shows when there are no rows, or when the only entry is null.
                if (FavouriteVideoActivity.this.loadedVideos.isEmpty()) {
                    FavouriteVideoActivity.this.messageView.setVisibility(View.VISIBLE);
                    FavouriteVideoActivity.this.messageView.setText(FavouriteVideoActivity.this.getResources().getString(R.string.You_have_not_fav_any_video));
                } else if (loadedVideos.size() <= 1 && loadedVideos.contains(null)) {
                    FavouriteVideoActivity.this.messageView.setVisibility(View.VISIBLE);
                    FavouriteVideoActivity.this.messageView.setText(getResources().getString(R.string.You_have_not_fav_any_video));
                }

            }
        }.execute();
    }

    private void onBackClick(View v) {
        super.onBackPressed();
    }

    /**
     * Home starts VideoActivity instead of returning to the previous screen.
     */
    private void onHomeClick(View v) {
        startActivity(new Intent(getApplicationContext(), VideoActivity.class));
    }

    @Override
    public void launch(Intent intent) {
        MainApplication.openActivity(this, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_history);
        ((TextView) findViewById(R.id.headertitle)).setText(getIntent().getStringExtra("txt"));
        favouriteStore = new VideoLikeManager(getApplicationContext());
        this.database = new VideoDatabaseHelper(this);
        findViewById(R.id.back).setOnClickListener(V -> onBackClick(V));
        findViewById(R.id.home).setOnClickListener(V -> onHomeClick(V));
        // The shared layout's watched-history button and its two dividers are hidden on this
        // screen.
        findViewById(R.id.watchedhistry).setVisibility(View.GONE);
        findViewById(R.id.view1).setVisibility(View.GONE);
        findViewById(R.id.view2).setVisibility(View.GONE);
        this.messageView = findViewById(R.id.txtMessageFragmentDownload);
        this.recyclerView = findViewById(R.id.recyclerViewVideo);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setHasFixedSize(false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setNestedScrollingEnabled(false);
        RecyclerUtils.setUp(this.recyclerView, 0);
        // The adapter holds loadedVideos itself, so the list is filled in place and never
        // replaced.
        this.adapter = new FavouriteAdapter(this, this.loadedVideos);
        this.recyclerView.setAdapter(this.adapter);
        // The click hands over the VideoItem itself, not a position, and goes to the confirmation
        // dialog.
        this.adapter.setItemClickListener((V, Layout) -> confirmRemove(V, Layout));
    }

    @Override
    public void onResume() {
        // onCreate loads nothing, so this first call fills the list, and later calls pick up
        // changes made on other screens.
        loadFavourites();
        this.adapter.notifyDataSetChanged();
        super.onResume();
    }
}
