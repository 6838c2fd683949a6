/*
 * Shows each VideoItem of a list as a list_item_fullscreen cell with its title and a
 * Picasso-loaded webp thumbnail. Each holder wires its own click, sending the row's adapter
 * position and the cell's root view to the listener from setOnItemClickListener. The list is held
 * by reference, not copied.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;

/**
 * Grid of full-screen videos: a portrait thumbnail and title each. A tap reports the row's
 * adapter position (that of the list shown, ad rows included) and its layout to the listener.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<VideoItem> videos;
    /**
     * Set after construction; every tap calls it, so it has to be set before any cell can be
     * tapped.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, LinearLayout layout);
    }

    public VideoListAdapter(Activity activity, ArrayList<VideoItem> videos, RelativeLayout anchor) {
        this.activity = activity;
        this.videos = videos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView title;

        ViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.imgThumbVideo);
            title = view.findViewById(R.id.txtVideoTitle);
            // The cast relies on list_item_fullscreen having a LinearLayout as its root.
            view.setOnClickListener(v -> listener.onItemClick(getAdapterPosition(), (LinearLayout) v));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_fullscreen, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoItem item = videos.get(position);
        holder.title.setText(item.getTitle());
        // Spaces in the id become %20 so the id fits in a URL path; for example, id "sad 1" loads
        // thumbnailBaseUrl + "sad%201.webp". A loading animation shows meanwhile, and the logo
        // shows on failure.
        Picasso.get().load(VideoLikeManager.thumbnailBaseUrl + item.getId().replace(" ", "%20") + ".webp")
                .placeholder(R.drawable.progress_animation).error(R.drawable.logo).into(holder.thumb);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
