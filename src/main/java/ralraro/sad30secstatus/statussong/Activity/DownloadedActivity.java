/*
 * Lists the downloaded videos that appear both in the database and as "<title>-<id>.mp4" files in
 * a "Sad Video Status" folder. The folder is under the public DCIM directory on Android 10 and
 * later, and under the external storage root before that. loadDownloads scans the database and
 * folder on a background thread and fills the list shared with DownloadAdapter. A confirmed delete
 * removes the database row, the list entry and the matching file, and then scans again. The header
 * text comes from the "txt" extra, and another button opens the full-video downloads screen.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.DownloadAdapter;
import ralraro.sad30secstatus.statussong.RecyclerUtils;
import ralraro.sad30secstatus.statussong.VideoDatabaseHelper;
import ralraro.sad30secstatus.statussong.VideoItem;
import ralraro.sad30secstatus.statussong.Util.MainApplication;

public class DownloadedActivity extends AppCompatActivity implements DownloadAdapter.LaunchListener {
    private VideoDatabaseHelper database;
    private DownloadAdapter adapter;
    private RecyclerView recyclerView;
    private TextView messageView;
    private ArrayList<VideoItem> downloadedVideos = new ArrayList<>();
    // folder holding the downloaded video files
    private File saveDirectory;

    /**
     * Home starts VideoActivity instead of returning to the previous screen.
     */
    private void onHomeClick(View v) {
        startActivity(new Intent(getApplicationContext(), VideoActivity.class));
    }

    /**
     * pos is an index into downloadedVideos as the adapter reports it. The item is read before it
     * is removed from the list, so its title and ID can still build the file name.
     */
    private void deleteVideo(int pos, DialogInterface dialog, int which) {
        dialog.dismiss();
        VideoItem video = downloadedVideos.get(pos);
        this.database.deleteDownloadVideo(video.getId());
        downloadedVideos.remove(pos);
        this.recyclerView.getRecycledViewPool().clear();
        this.adapter.notifyDataSetChanged();

        // A file is deleted only if its name is exactly title, "-", ID and ".mp4"; for example,
        // title "Rain" with ID "12" matches "Rain-12.mp4". If the folder cannot be listed, the
        // file step is skipped but the database row is already gone.
        if (saveDirectory.listFiles() != null) {
            File[] listFiles = this.saveDirectory.listFiles();
            int length = listFiles.length;
            for (int i = 0; i < length; i++) {
                if (listFiles[i].isFile()) {
                    for (String listName : this.saveDirectory.list()) {
                        if (listName.equals(  video.getTitle() +"-"+ video.getId() + ".mp4")) {

                            File file = new File(this.saveDirectory + "/" + listName);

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
        // The message is shown when the list is empty or holds only a null entry.
        if (this.downloadedVideos.isEmpty()) {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(getResources().getString(R.string.You_have_not_Download_any_video));
        } else if (this.downloadedVideos.size() <= 1 && this.downloadedVideos.contains(null)) {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(getResources().getString(R.string.You_have_not_Download_any_video));
        }
        // Scans again, so the list ends up matching what the database and folder now hold.
        loadDownloads();
    }

    /**
     * Only YES deletes; NO just closes the dialog.
     */
    private void confirmDelete(final int position, LinearLayout layout) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Remove");
        alertDialog.setMessage(getResources().getString(R.string.are_you_sure_to_remove_from_Download));
        alertDialog.setPositiveButton("YES", (dialog, which) -> deleteVideo(position, dialog, which));
        alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    /**
     * Clearing the recycled view pool drops cached row views before every row is bound again.
     */
    private void refreshAdapter() {
        this.recyclerView.getRecycledViewPool().clear();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Clears the list and notifies the adapter before the background scan, so stale rows vanish.
     * The scan fills a list of its own, which onPostExecute puts in the adapter's list on the main
     * thread before refreshing the adapter.
     */
    private void loadDownloads() {
        this.messageView.setVisibility(View.GONE);
        this.downloadedVideos.clear();
        this.recyclerView.getRecycledViewPool().clear();
        this.adapter.notifyDataSetChanged();
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // A list of its own is filled here off the main thread, so the shared list is
                // changed only in onPostExecute.
                ArrayList<VideoItem> found = new ArrayList<>();
                ArrayList<VideoItem> dbValues = database.getDownloadVideos();
                for (int i = 0; i < dbValues.size(); i++) {
                    // File.listFiles returns null when the folder is missing or cannot be read,
                    // and then no database row counts as downloaded.
                    if (saveDirectory.listFiles() != null) {
                        File[] listFiles = saveDirectory.listFiles();
                        int length = listFiles.length;
                        for (int i2 = 0; i2 < length; i2++) {
                            if (listFiles[i2].isFile()) {
                                for (String listName : saveDirectory.list()) {
                                    if (listName.equals("" + (dbValues.get(i).getTitle() +"-"+ dbValues.get(i).getId()) + ".mp4") && new File(saveDirectory + "/" + listName).exists()) {

                                        VideoItem video = dbValues.get(i);
                                        // The name test repeats once for each regular file in the
                                        // folder, so this contains check keeps one copy per
                                        // database row.
                                        if (!found.contains(video)) {
                                            found.add(video);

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
            protected void onPostExecute(Object res) {
                super.onPostExecute(res);
                // onPostExecute runs on the main thread, where the shared list is replaced with
                // the scan result.
                downloadedVideos.clear();
                downloadedVideos.addAll((ArrayList<VideoItem>) res);
                DownloadedActivity.this.refreshAdapter();
                // Same empty-list rule as deleteVideo: nothing found, or only a null entry.
                if (DownloadedActivity.this.downloadedVideos.isEmpty()) {
                    DownloadedActivity.this.messageView.setVisibility(View.VISIBLE);
                    DownloadedActivity.this.messageView.setText("You have not Download any video");
                } else if (downloadedVideos.size() <= 1 && downloadedVideos.contains(null)) {
                    DownloadedActivity.this.messageView.setVisibility(View.VISIBLE);
                    DownloadedActivity.this.messageView.setText("You have not Download any video");
                }

            }
        }.execute();
    }

    private void onBackClick(View v) {
        super.onBackPressed();
    }

    private void openFullDownloads(View v) {
        Intent intent = new Intent(this, FullDownloadedActivity.class);
        intent.putExtra("txt",  getString(R.string.full_video_downloaded));
        MainApplication.openActivity(this, intent);
    }

    @Override
    public void launchIntent(Intent intent) {
        MainApplication.openActivity(this, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_history);
        ((TextView) findViewById(R.id.headertitle)).setText(getIntent().getStringExtra("txt"));
        this.database = new VideoDatabaseHelper(this);

        // Android 10 and later use the public DCIM folder; older versions use a folder at the root
        // of external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            saveDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/" + "Sad Video Status"+ "/");

        } else {

            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            saveDirectory = new File(root, "/" + "Sad Video Status");
        }
        findViewById(R.id.back).setOnClickListener(V -> onBackClick(V)) ;
        ((ImageView) findViewById(R.id.img)).setImageResource(R.drawable.nav_download);
        ((TextView) findViewById(R.id.txtname)).setText( getString(R.string.full_video_downloaded));
        findViewById(R.id.watchedhistry).setOnClickListener(V -> openFullDownloads(V));
        findViewById(R.id.home).setOnClickListener(V -> onHomeClick(V));
        this.messageView = findViewById(R.id.txtMessageFragmentDownload);
        this.recyclerView = findViewById(R.id.recyclerViewVideo);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setHasFixedSize(false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setNestedScrollingEnabled(false);
        RecyclerUtils.setUp(this.recyclerView, 0);
        // The adapter holds downloadedVideos itself, so it must exist before loadDownloads
        // notifies it.
        this.adapter = new DownloadAdapter(this, this.downloadedVideos);
        loadDownloads();
        this.recyclerView.setAdapter(this.adapter);

        // The adapter reports the row position and its layout; the position goes on to
        // deleteVideo.
        this.adapter.setOnDeleteClickListener((V, layout) -> confirmDelete(V, layout));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
