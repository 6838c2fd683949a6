/*
 * Shows StatusItem2 or WallpaperItem images in wallpaper_item cells, each loaded by Picasso from
 * imageBaseUrl plus the item's image. The constructor chosen fixes both the viewer class and the
 * route a tap takes. The Listener overload hands the Intent to its Listener, the IntentLauncher
 * overload hands it to its launcher, and the two-argument one starts it through
 * MainApplication.openActivity. The Intent carries only the tapped position, not the list.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ralraro.sad30secstatus.statussong.Activity.StatusFullScreenActivity;
import ralraro.sad30secstatus.statussong.Activity.WallpaperFullScreenActivity;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;

/**
 * Grid or row of status images or wallpapers (VideoLikeManager.imageBaseUrl + image). A tap opens
 * the list full screen at the tapped one ("array" = position): status images in
 * StatusFullScreenActivity, wallpapers in WallpaperFullScreenActivity.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ImageViewHolder> {
    private final Activity activity;
    /**
     * Typed with a wildcard so one field holds either kind of list; it is only read here, never
     * added to.
     */
    private final ArrayList<? extends StatusItem2> items;
    private final Class<?> viewer;
    private Listener listener;
    /**
     * Set only by the IntentLauncher constructor; the Listener constructor sets listener instead.
     */
    private IntentLauncher launcher;

    public interface Listener {
        void openIntent(Intent intent);
    }

    public interface IntentLauncher {
        void launch(Intent intent);
    }

    public WallpaperAdapter(Activity activity, Listener listener, ArrayList<StatusItem2> items) {
        this(activity, items, StatusFullScreenActivity.class);
        this.listener = listener;
    }

    public WallpaperAdapter(Activity activity, IntentLauncher launcher, ArrayList<WallpaperItem> items) {
        this(activity, items, WallpaperFullScreenActivity.class);
        this.launcher = launcher;
    }

    public WallpaperAdapter(Activity activity, ArrayList<WallpaperItem> items) {
        this(activity, items, WallpaperFullScreenActivity.class);
    }

    /**
     * The public constructors all end here, each fixing the viewer class for its kind of list.
     */
    WallpaperAdapter(Activity activity, ArrayList<? extends StatusItem2> items, Class<?> viewer) {
        this.activity = activity;
        this.items = items;
        this.viewer = viewer;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wallpaper_item, parent, false);
        // In a horizontal row a cell is as wide as two thirds of its height; in a grid it fills its column.
        if (((RecyclerView) parent).getLayoutManager().canScrollHorizontally()) {
            // For example, a cell 300 px tall is made 300 * 2 / 3 = 200 px wide; integer division
            // drops any remainder.
            view.getLayoutParams().width = view.getLayoutParams().height * 2 / 3;
        }
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // The image name is appended as is, with no %20 handling like the video thumbnails get.
        Picasso.get().load(VideoLikeManager.imageBaseUrl + items.get(position).getImage())
                .placeholder(R.drawable.progress_animation).error(R.drawable.logo).into(holder.image);
    }

    private void open(int position) {
        Intent intent = new Intent(activity, viewer).putExtra("array", position);
        // Listener takes priority over launcher; with neither set, MainApplication.openActivity
        // starts the screen.
        if (listener != null) {
            listener.openIntent(intent);
        } else if (launcher != null) {
            launcher.launch(intent);
        } else {
            MainApplication.openActivity(activity, intent);
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            // The position is taken when tapped, so a rebound holder opens the item it shows now.
            image.setOnClickListener(v -> open(getAdapterPosition()));
        }
    }
}
