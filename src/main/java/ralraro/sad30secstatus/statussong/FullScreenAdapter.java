/*
 * Adapts a VideoItem list to portrait thumbnail rows. Each view holder sets its click listener
 * once and reads getAdapterPosition at tap time, so a recycled holder opens the item it currently
 * shows; every tap goes through MainApplication.openActivity with the tapped item under "array".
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

import ralraro.sad30secstatus.statussong.Activity.FullVideoViewActivity;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;

/**
 * Home row of full-screen videos: a portrait thumbnail and title each; a tap plays the video in
 * FullVideoViewActivity.
 */
public class FullScreenAdapter extends RecyclerView.Adapter<FullScreenAdapter.ViewHolder> {
    /**
     * Inflates the rows and is the launch context for the player.
     */
    private final Activity activity;
    private final ArrayList<VideoItem> videos;

    public FullScreenAdapter(Activity activity, ArrayList<VideoItem> videos, LinearLayout anchor) {
        this.activity = activity;
        this.videos = videos;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView title;

        ViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.imgThumbVideo);
            title = view.findViewById(R.id.txtVideoTitle);
            view.setOnClickListener(v -> {
                Intent intent = new Intent(activity, FullVideoViewActivity.class);
                // Only the tapped item is sent; no list extra goes along.
                intent.putExtra("array", videos.get(getAdapterPosition()));
                MainApplication.openActivity(activity, intent);
            });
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
        // The URL is thumbnailBaseUrl, the id with spaces as %20, then .webp; id "a b" gives base
        // + "a%20b.webp". The animation shows while loading and the logo on failure.
        Picasso.get().load(VideoLikeManager.thumbnailBaseUrl + item.getId().replace(" ", "%20") + ".webp")
                .placeholder(R.drawable.progress_animation).error(R.drawable.logo).into(holder.thumb);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
