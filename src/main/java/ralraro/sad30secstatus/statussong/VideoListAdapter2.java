/*
 * Shows search results as list_item_videos cells with title, category, views, likes and a
 * Picasso-loaded webp thumbnail. Only the thumbnail is clickable. Its listener builds an Intent
 * for VideoloadActivity carrying the tapped VideoItem as "array" and the whole result list as
 * "modelarray", and starts it through MainApplication.openActivity. The list is read by reference,
 * so after the caller changes it, refresh has to run for the rows to match.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ralraro.sad30secstatus.statussong.Activity.VideoloadActivity;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;

/**
 * Search results: thumbnail, title, category, views and likes of each video; a tap plays it in
 * VideoloadActivity with the result list.
 */
public class VideoListAdapter2 extends RecyclerView.Adapter<VideoListAdapter2.ViewHolder> {
    private final Activity activity;
    private final ArrayList<VideoItem> videos;

    public VideoListAdapter2(Activity activity, ArrayList<VideoItem> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    /**
     * Tells RecyclerView that every row may have changed, so all visible rows are bound again.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView title, category, views, likes;

        ViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.imgThumbVideo);
            title = view.findViewById(R.id.txtVideoTitle);
            category = view.findViewById(R.id.txtCatName);
            views = view.findViewById(R.id.txtview);
            likes = view.findViewById(R.id.txtlike);
            thumb.setOnClickListener(v -> {
                Intent intent = new Intent(activity, VideoloadActivity.class);
                // The position is read at tap time, not bind time, so a recycled holder sends the
                // item it shows now.
                intent.putExtra("array", videos.get(getAdapterPosition()));
                // Sending the ArrayList itself relies on it being Serializable, as is each
                // VideoItem in it.
                intent.putExtra("modelarray", videos);
                MainApplication.openActivity(activity, intent);
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_videos, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoItem item = videos.get(position);
        holder.title.setText(item.getTitle());
        holder.category.setText(item.getCategory());
        holder.views.setText(item.getViews());
        holder.likes.setText(item.getLikes());
        // Same URL rule as the full-screen grid: spaces in the id become %20 before ".webp" is
        // added.
        Picasso.get().load(VideoLikeManager.thumbnailBaseUrl + item.getId().replace(" ", "%20") + ".webp")
                .placeholder(R.drawable.progress_animation).error(R.drawable.logo).into(holder.thumb);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
