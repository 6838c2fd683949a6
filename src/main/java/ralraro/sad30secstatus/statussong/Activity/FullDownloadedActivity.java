/*
 * Lists the full videos the app has downloaded in a two-column grid and lets the user remove them.
 * Entries come from the database helper. loadDownloadedVideos keeps only those whose file, named
 * title-id.mp4, sits in downloadDir, so database rows with no file stay hidden. The scan runs on
 * an AsyncTask, and its result is copied on the main thread into videoList, the same list object
 * handed to the adapter. Tapping a cell opens a confirmation dialog; YES deletes the database row,
 * the list entry and the file, then rescans.
 */
package ralraro.sad30secstatus.statussong.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.DownloadedVideoAdapter;
import ralraro.sad30secstatus.statussong.RecyclerUtils;
import ralraro.sad30secstatus.statussong.VideoDatabaseHelper;
import ralraro.sad30secstatus.statussong.VideoItem;

public class FullDownloadedActivity extends AppCompatActivity implements DownloadedVideoAdapter.DownloadAdapterListener {

    private DownloadedVideoAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Set once in onCreate from the SDK level; scans and deletions look only at files directly
     * inside this folder, not in subfolders.
     */
    private File downloadDir;
    private TextView emptyMessageView;
    /**
     * Filled in place and never replaced, because the adapter is built around this same list;
     * adapter position i indexes it directly.
     */
    private ArrayList<VideoItem> videoList = new ArrayList<>();
    private VideoDatabaseHelper videoDatabase;

    /**
     * Runs when YES is pressed for adapter position i. The item is read first, because its id
     * removes the database row and its title and id rebuild the file name after the list entry is
     * gone, e.g. title Rain and id 12 give Rain-12.mp4.
     */
    private void deleteVideo(int i, DialogInterface dialogInterface, int i2) {
        dialogInterface.dismiss();
        VideoItem videoItem = videoList.get(i);
        videoDatabase.deleteFullDownloadVideo(videoItem.getId());
        videoList.remove(i);
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();

        // listFiles returns null when the path is not a directory or cannot be read; then no file
        // is touched, though the row is already gone. The name scan repeats once per regular file,
        // and after the first delete the exists check skips the repeats.
        if (downloadDir.listFiles() != null) {
            for (File fileToDelete : downloadDir.listFiles()) {
                if (fileToDelete.isFile()) {
                    for (String videoFile : downloadDir.list()) {
                        if (videoFile.equals(videoItem.getTitle() + "-" + videoItem.getId() + ".mp4")) {
                            String path = downloadDir + "/" + videoFile;
                            File file = new File(path);
                            if (file.exists()) {
                                if (file.delete()) {
                                    System.out.println("file Deleted :" + file.getPath());
                                } else {
                                    System.out.println("file not Deleted :" + file.getPath());
                                }
                            }
                        }
                    }
                }
            }
        }
        // A list whose only entry is null also counts as empty.
        if (videoList.isEmpty()) {
            emptyMessageView.setVisibility(View.VISIBLE);
            emptyMessageView.setText(getResources().getString(R.string.You_have_not_Download_any_video));
        } else if (videoList.size() <= 1 && videoList.contains(null)) {
            emptyMessageView.setVisibility(View.VISIBLE);
            emptyMessageView.setText(getResources().getString(R.string.You_have_not_Download_any_video));
        }

        // The rescan hides the message and rebuilds the list from database and folder, so what
        // stays on screen is the rescan's result.
        loadDownloadedVideos();
    }

    /**
     * Position i is captured by the YES handler and used only when pressed, so it must still index
     * videoList then; NO only closes the dialog.
     */
    private void showRemoveDialog(int i, LinearLayout linearLayout) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Remove");
        builder.setMessage(getResources().getString(R.string.are_you_sure_to_remove_from_Download));
        builder.setPositiveButton("YES", (dialogInterface, i2) -> deleteVideo(i, dialogInterface, i2));
        builder.setNegativeButton("NO", (dialogInterface, i1) -> dialogInterface.dismiss());
        builder.show();
    }

    /**
     * Clearing the recycled pool before notifying drops cached item views, so every cell is bound
     * again.
     */
    private void refreshRecycler() {
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Empties the grid at once, then rebuilds it off the main thread. Each database entry is
     * matched against the folder's file names and added once, by VideoItem equality, so the result
     * keeps database order.
     */
    private void loadDownloadedVideos() {
        emptyMessageView.setVisibility(View.GONE);
        videoList.clear();
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                ArrayList<VideoItem> found = new ArrayList<>();
                ArrayList<VideoItem> download = videoDatabase.getFullDownloadVideos();
                for (int i = 0; i < download.size(); i++) {
                    if (downloadDir.listFiles() != null) {
                        for (File fileToDelete : downloadDir.listFiles()) {
                            if (fileToDelete.isFile()) {
                                for (String videoFile : downloadDir.list()) {
                                    if (videoFile.equals(download.get(i).getTitle() + "-" + download.get(i).getId() + ".mp4") && new File(downloadDir + "/" + videoFile).exists()) {
                                        VideoItem videoItem2 = download.get(i);
                                        if (!found.contains(videoItem2)) {
                                            found.add(videoItem2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return found;
            }

            @Override
            protected void onPostExecute(Object obj) {
                super.onPostExecute(obj);
                // The scan's own list is put in the adapter's list here, on the main thread.
                videoList.clear();
                videoList.addAll((ArrayList<VideoItem>) obj);
                refreshRecycler();
                if (videoList.isEmpty()) {
                    emptyMessageView.setVisibility(View.VISIBLE);
                    emptyMessageView.setText("You have not Download any video");
                } else if (videoList.size() <= 1 && videoList.contains(null)) {
                    emptyMessageView.setVisibility(View.VISIBLE);
                    emptyMessageView.setText("You have not Download any video");
                }
            }
        }.execute(new Object[0]);
    }

    private void onBackClicked(View view) {
        super.onBackPressed();
    }

    private void onHomeClicked(View v) {
        startActivity(new Intent(getApplicationContext(), VideoActivity.class));
    }

    /**
     * Called by the adapter; launches go through MainApplication.openActivity rather than
     * startActivity.
     */
    @Override
    public void launchIntent(Intent intent) {
        MainApplication.openActivity(this, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The watch-history layout is reused, and the three views hidden below belong to that
        // screen; the header title comes from the caller's txt extra.
        setContentView(R.layout.activity_watch_history);
        ((TextView) findViewById(R.id.headertitle)).setText(getIntent().getStringExtra("txt"));
        videoDatabase = new VideoDatabaseHelper(this);
        findViewById(R.id.watchedhistry).setVisibility(View.GONE);
        findViewById(R.id.view1).setVisibility(View.GONE);
        findViewById(R.id.view2).setVisibility(View.GONE);

        // From Android Q the folder sits under the public DCIM directory, before that at the root
        // of external storage; both are named Sad Video Status.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Sad Video Status/");
        else
            downloadDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/Sad Video Status");

        findViewById(R.id.back).setOnClickListener(view -> onBackClicked(view));
        ((ImageView) findViewById(R.id.img)).setImageResource(R.drawable.nav_download);
        ((TextView) findViewById(R.id.txtname)).setText(getString(R.string.full_video_downloaded));
        findViewById(R.id.home).setOnClickListener(view -> onHomeClicked(view));

        emptyMessageView = (TextView) findViewById(R.id.txtMessageFragmentDownload);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewVideo);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerUtils.setUp(recyclerView, 0);
        // The adapter must exist before loadDownloadedVideos, which calls notifyDataSetChanged at
        // once; it is attached to the RecyclerView only afterwards.
        adapter = new DownloadedVideoAdapter(this, videoList);
        loadDownloadedVideos();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((i, linearLayout)
                -> showRemoveDialog(i, linearLayout));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Nothing is rescanned on resume; the list is rebuilt only in onCreate and after a removal.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
