/*
 * Shows VideoItem entries in a RecyclerView. A null entry becomes a progress row, and a non-null
 * entry becomes a video row with a Picasso-loaded thumbnail, a title and a category. Thumbnail
 * taps start VideoloadActivity through the hosting activity, which must implement IntentLauncher.
 * Delete taps go to the ItemClickListener given to setItemClickListener. The items list is held by
 * reference, and the holders read it at the current position on each click.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import ralraro.sad30secstatus.statussong.Activity.VideoloadActivity;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.BaseViewHolder> {

    private Activity activity;
    private ArrayList<VideoItem> items;
    private IntentLauncher intentLauncher;
    private ItemClickListener listener;

    public FavouriteAdapter(Activity myContext, ArrayList<VideoItem> items) {
        activity = myContext;
        this.items = items;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The cast throws ClassCastException during construction if the activity does not
        // implement IntentLauncher.
        intentLauncher = (IntentLauncher) this.activity;

    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a non-null VideoItem and 0 a null entry; onCreateViewHolder and
        // onBindViewHolder switch on these same numbers, so all three must stay in step.
        return items.get(position) != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        // Progress rows need no binding, so only type 1 holders are filled in.
        if (holder.getItemViewType() == 1) {
            VideoViewHolder vHolder = (VideoViewHolder) holder;

            VideoItem item = items.get(position);

            // Only spaces are encoded so the id can sit in the URL, e.g. "my clip" becomes
            // "my%20clip"; other characters pass unchanged.
            String videoName = item.getId().replace(" ", "%20");

            // The thumbnail URL is thumbnailBaseUrl plus the encoded name plus ".webp".
            RequestCreator request = Picasso.get().load(VideoLikeManager.thumbnailBaseUrl + videoName + ".webp");
            // Picasso shows the progress animation while loading and the logo if the load fails.
            request.placeholder(R.drawable.progress_animation);
            request.error(R.drawable.logo);
            request.into(vHolder.thumbnail);

            // String.valueOf turns a null title or category into the text "null" rather than
            // throwing.
            vHolder.title.setText(String.valueOf(item.getTitle()));
            vHolder.category.setText(String.valueOf(item.getCategory()));

            return;

        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View v1 = LayoutInflater.from(activity).inflate(R.layout.spical_screen_progress, parent, false);
                ProgressViewHolder progressViewHolder = new ProgressViewHolder(v1);
                return progressViewHolder;
            }
            case 1: {
                View v1 = LayoutInflater.from(activity).inflate(R.layout.list_item_watch_video, parent, false);
                VideoViewHolder vHolder = new VideoViewHolder(v1);
                return vHolder;
            }
            default:
                return null;
        }
    }

    public interface ItemClickListener {
        void onItemClick(VideoItem item, LinearLayout delete_linear);
    }

    public interface IntentLauncher {
        void launch(Intent intent);
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View view) {
            super(view);
        }
    }

    public class VideoViewHolder extends BaseViewHolder {

        ImageView thumbnail;
        TextView title, category;
        View itemLayout;
        LinearLayout deleteLayout;

        VideoViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.imgThumbVideo);
            title = v.findViewById(R.id.txtVideoTitle);
            itemLayout = v.findViewById(R.id.layoutItemClicked);
            category = v.findViewById(R.id.txtCatName);
            deleteLayout = v.findViewById(R.id.delete_linear);
            final LinearLayout moreLayout = v.findViewById(R.id.lin_more);

            // Listeners are set once per holder, not on each bind, so the handlers look up the
            // item by getAdapterPosition at click time instead of capturing it.
            thumbnail.setOnClickListener(varr -> onThumbnailClick(varr));
            deleteLayout.setOnClickListener(varr -> onDeleteClick(varr));
        }


        private void onThumbnailClick(View var) {
            Intent intent = new Intent(activity, VideoloadActivity.class);
            // VideoItem goes as a Serializable. The whole list is sent too, so every
            // item must serialize.
            intent.putExtra("array", items.get(getAdapterPosition()));
            intent.putExtra("modelarray", items);
            intent.putExtra("search", "search");
            intentLauncher.launch(intent);
        }

        private void onDeleteClick(View var) {
            // The item and its delete layout go to the listener, which decides what happens; the
            // adapter itself does not remove the item.
            listener.onItemClick(items.get(getAdapterPosition()), deleteLayout);
        }
    }


    public class ProgressViewHolder extends BaseViewHolder {
        ProgressViewHolder(View v) {
            super(v);
            ProgressBar progressBar = v.findViewById(R.id.progressBar);
        }
    }
}
