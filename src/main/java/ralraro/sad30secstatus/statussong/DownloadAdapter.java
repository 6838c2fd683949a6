/*
 * Binds VideoItem rows to a Picasso-loaded thumbnail, title and category, and routes every tap
 * back out of the adapter. Each view holder sets its click listeners once and reads
 * getAdapterPosition at click time, so a recycled holder acts on the item it now shows. The player
 * class is VideoloadActivity unless a subclass passes another through the package-private
 * constructor, and the remove listener comes from setOnDeleteClickListener.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ralraro.sad30secstatus.statussong.Activity.VideoloadActivity;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;

/**
 * Rows of downloaded videos. A tap on the thumbnail opens the player, which plays the downloaded
 * file, through the host's launchIntent; "Remove" hands the row's position to the host.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.VideoViewHolder> {

    private final Activity activity;
    private final ArrayList<VideoItem> items;
    private final Class<?> player;
    /**
     * The remove area's click calls this directly, so it must be set before any remove tap.
     */
    private DeleteClickListener listener;

    public DownloadAdapter(Activity activity, ArrayList<VideoItem> items) {
        this(activity, items, VideoloadActivity.class);
    }

    DownloadAdapter(Activity activity, ArrayList<VideoItem> items, Class<?> player) {
        this.activity = activity;
        this.items = items;
        this.player = player;
    }

    public void setOnDeleteClickListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_watch_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoItem item = items.get(position);
        // The URL is thumbnailBaseUrl, then the id with each space written as %20, then .webp; id
        // "sad song" gives base + "sad%20song.webp". The animation shows while loading and the
        // logo if loading fails.
        Picasso.get().load(VideoLikeManager.thumbnailBaseUrl + item.getId().replace(" ", "%20") + ".webp")
                .placeholder(R.drawable.progress_animation).error(R.drawable.logo).into(holder.thumbnail);
        holder.title.setText(String.valueOf(item.getTitle()));
        holder.category.setText(String.valueOf(item.getCategory()));
    }

    /**
     * The hosting activity must implement this: onThumbnailClick casts the adapter's activity to
     * it, which throws ClassCastException otherwise.
     */
    public interface LaunchListener {
        void launchIntent(Intent intent);
    }

    public interface DeleteClickListener {
        void onDeleteClick(int position, LinearLayout deleteLayout);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title, category;
        final LinearLayout deleteLayout;

        VideoViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.imgThumbVideo);
            title = v.findViewById(R.id.txtVideoTitle);
            category = v.findViewById(R.id.txtCatName);
            deleteLayout = v.findViewById(R.id.delete_linear);
            thumbnail.setOnClickListener(view -> onThumbnailClick());
            // getAdapterPosition is read at tap time and can be RecyclerView.NO_POSITION (-1)
            // during a layout change; it is passed on as it is.
            deleteLayout.setOnClickListener(view -> listener.onDeleteClick(getAdapterPosition(), deleteLayout));
        }

        private void onThumbnailClick() {
            Intent intent = new Intent(activity, player);
            intent.putExtra("array", items.get(getAdapterPosition()));
            // The whole list goes along as "modelarray", so the player receives the full list as
            // well as the tapped item under "array".
            intent.putExtra("modelarray", items);
            ((LaunchListener) activity).launchIntent(intent);
        }
    }
}
