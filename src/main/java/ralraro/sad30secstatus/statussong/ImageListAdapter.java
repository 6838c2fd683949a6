/*
 * Shows a list of wallpaper items in a RecyclerView, using null list entries as loading rows. Each
 * non-null item gets a thumbnail loaded by Picasso and two buttons. Their clicks go, with the
 * adapter position and the button view, to the one OnImageClickListener set through setListener.
 * The adapter keeps the caller's list itself, so changes to that list must be followed by the
 * usual RecyclerView notify calls.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.BaseViewHolder>{

    private final List<WallpaperItem> items;
    private final Activity activity;
    private OnImageClickListener listener;
    public ImageListAdapter(Activity activity, List<WallpaperItem> items)
    {
        this.activity = activity;
        this.items = items;
    }
    /**
     * Receives button clicks. The position may be RecyclerView.NO_POSITION if the row is being
     * removed or laid out.
     */
    public interface OnImageClickListener {
        void onSaveClicked(int position, ImageView saveButton);
        void  onSetWallpaperClicked(int position, ImageView button);
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to view type 0, the progress row, and any item maps to 1.
        return this.items.get(position) != null ? 1 : 0 ;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Progress rows need no binding, so only item rows load an image.
        if(holder.getItemViewType() == 1) {
            final String imgUrl = VideoLikeManager.imageBaseUrl;
            final WallpaperItem item = items.get(position);
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Spaces are percent-encoded before the path is joined to the base URL, and other
            // characters pass unchanged.
            String path = item.getImage().replace(" ","%20");

            // The item path is appended directly to VideoLikeManager.imageBaseUrl, so the path must
            // not repeat any part of that base.
            RequestCreator request = Picasso.get().load(imgUrl+path);
            // The placeholder shows while loading, and the logo replaces the thumbnail if the load
            // fails.
            request.placeholder(R.drawable.progress_animation);
            request.error(R.drawable.logo);
            request.into(imageViewHolder.thumbnail);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 1:
                return new ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_fullwallpaper,viewGroup,false));
            case 0:
                return new ProgressViewHolder(LayoutInflater.from(activity).inflate(R.layout.spical_screen_progress,viewGroup,false));
        }
        // getItemViewType only produces types 0 and 1, so this return is not reached for them.
        return null;
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View view) {
            super(view);
        }
    }

    public class ImageViewHolder extends BaseViewHolder {
         final ImageView saveButton;
         final ImageView thumbnail;
         final ImageView setWallpaperButton;

        ImageViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.videos_list_image);
            this.setWallpaperButton = (ImageView) view.findViewById(R.id.setwallpaper);
            this.saveButton = (ImageView) view.findViewById(R.id.save);

            // Both handlers call listener without a null check, so setListener must be called
            // before rows can be clicked.
            this.saveButton.setOnClickListener((View v) -> {
                onSaveClicked(v);
            });
            this.setWallpaperButton.setOnClickListener((View v) -> {
                onSetWallpaperClicked(v);
            });
        }


        private void onSaveClicked(View v) {
            listener.onSaveClicked(getAdapterPosition(), this.saveButton);
        }
        private void onSetWallpaperClicked(View v){
            listener.onSetWallpaperClicked(getAdapterPosition(), this.setWallpaperButton);
        }

    }

    public class ProgressViewHolder extends BaseViewHolder {
        ProgressViewHolder(View view) {
            super(view);
            ProgressBar progressBar =   view.findViewById(R.id.progressBar);
        }
    }
}
