/*
 * The wallpaper list is shared between the adapter and the two click callbacks, so a position
 * reported by the adapter indexes straight into it. Saving hands the work to the system
 * DownloadManager and returns at once. Setting the wallpaper runs a network fetch and decode on
 * its own thread and posts its toast back to the UI thread.
 */
package ralraro.sad30secstatus.statussong.Activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import ralraro.sad30secstatus.statussong.CenterSnapHelper;
import ralraro.sad30secstatus.statussong.ImageListAdapter;
import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.Util.DataStore;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.WallpaperItem;

/**
 * Full-screen wallpapers: DataStore.getSections() side by side, snapping one to the centre, opened
 * at "array". Save downloads the wallpaper into Pictures as StatusFullScreenActivity does; set
 * wallpaper fetches it and hands it to the WallpaperManager.
 */
public class WallpaperFullScreenActivity extends Activity implements ImageListAdapter.OnImageClickListener {
    /**
     * This is the same list instance given to ImageListAdapter, so adapter positions and list
     * indices always match.
     */
    private List<WallpaperItem> wallpapers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_screen);
        wallpapers = DataStore.getSections();
        RecyclerView recyclerView = findViewById(R.id.wallpaper_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        ImageListAdapter adapter = new ImageListAdapter(this, wallpapers);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        new CenterSnapHelper().attachToRecyclerView(recyclerView);
        // A missing "array" extra starts at index 0. The snap helper is attached first, so
        // centring applies from the first layout.
        recyclerView.scrollToPosition(getIntent().getIntExtra("array", 0));
    }

    @Override
    public void onSaveClicked(int position, ImageView saveButton) {
        // The id-based name is used both for the existence check and for the download target, so a
        // file saved earlier is found again.
        String name = wallpapers.get(position).getId() + ".jpg";
        // Only the file's existence is tested, so any file with that name in Pictures stops the
        // download.
        if (new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), name).exists()) {
            Toast.makeText(this, "Image Already Downloaded", Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(VideoLikeManager.imageBaseUrl + wallpapers.get(position).getImage()));
        request.setTitle("DOWNLOAD Wallpaper");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(this, "DOWNLOADING IMAGE....", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSetWallpaperClicked(int position, ImageView button) {
        String url = VideoLikeManager.imageBaseUrl + wallpapers.get(position).getImage();
        // Opening the URL on the main thread would throw NetworkOnMainThreadException, so the
        // fetch and decode run on a new thread.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                WallpaperManager.getInstance(this).setBitmap(BitmapFactory.decodeStream(in));
                // Toasts must be shown from the UI thread, hence runOnUiThread.
                runOnUiThread(() -> Toast.makeText(this, "Wallpaper Set", Toast.LENGTH_SHORT).show());
            } catch (Exception e) {
                // On any failure the stack trace is printed, no toast appears, and the wallpaper
                // stays unchanged.
                e.printStackTrace();
            }
        }).start();
    }
}
