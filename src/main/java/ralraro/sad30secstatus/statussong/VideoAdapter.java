/*
 * Feeds a RecyclerView with video cards and loading rows from a list supplied by the caller, where
 * a null entry becomes a progress row. Binding a card fills the counts, title, category and
 * thumbnail, reloads the saved favorites into the shared favorites list and picks the like icon
 * from it. Card clicks save to watch later, open the player screen with the whole list, or toggle
 * a like. A like toggle updates the database, the displayed count, the favorites list and its
 * saved copy under one storage key. The database and like helpers are created during binding, so
 * the click handlers depend on a prior bind.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Iterator;

import ralraro.sad30secstatus.statussong.Activity.VideoloadActivity;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.BaseViewHolder> {
    private Activity activity;
    /**
     * favorites is the caller's list; binding clears and refills it in place from storage, so the
     * caller's reference stays current.
     */
    private ArrayList<VideoItem> videos, favorites;
    private RelativeLayout rootLayout;
    /**
     * dbHelper and videoUtils are only assigned in onBindViewHolder, so click handlers that use
     * them rely on at least one card having been bound.
     */
    private VideoDatabaseHelper dbHelper;
    private IntentLauncher intentLauncher;
    private String url;
    /**
     * Parsed from VideoLikeManager.adIntervalText on each bind; if parsing fails the previous
     * value is kept.
     */
    private int adInterval;
    private VideoLikeManager videoUtils;
    public VideoAdapter(Activity activity, ArrayList<VideoItem> modelArray, ArrayList<VideoItem> favorites, RelativeLayout rootLayout, String url) {
        this.activity = activity;
        videos = modelArray;
        this.favorites = favorites;
        this.rootLayout = rootLayout;
        this.url = url;
        // The cast throws ClassCastException at construction if the activity does not implement
        // IntentLauncher.
        intentLauncher = (IntentLauncher) activity;
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View view) {
            super(view);
        }
    }

    public class VideoViewHolder extends BaseViewHolder {

        ImageView imgThumbVideo, like;
        LinearLayout moreView;
        TextView txtVideoTitle,viewcount,likecount,categoryname;


        VideoViewHolder(View view) {
            super(view);
            this.txtVideoTitle = (TextView) view.findViewById(R.id.txtVideoTitle);
            this.imgThumbVideo = (ImageView) view.findViewById(R.id.imgThumbVideo);
            this.moreView = view.findViewById(R.id.rel_more);
            this.like = view.findViewById(R.id.img_like);
            this.viewcount = view.findViewById(R.id.txtview);
            this.likecount = view.findViewById(R.id.txtlike);
            this.categoryname = view.findViewById(R.id.txtCatName);
            LinearLayout linearlayout = view.findViewById(R.id.layoutItemClicked);

            // Each click handler finds its item through adjustPosition(getAdapterPosition()), not
            // the raw adapter position.
            moreView.setOnClickListener(this::addToWatchLater);
            imgThumbVideo.setOnClickListener(this::openVideo);
            like.setOnClickListener(this::toggleLike);


        }

        private void addToWatchLater(View view){
            dbHelper.saveWatchedLaterVideo(videos.get(adjustPosition(getAdapterPosition())));
            Snackbar.make(rootLayout, "Added to Watch Later", Snackbar.LENGTH_LONG).show();
        }

        private void openVideo(View view){

            try {
                // The click counter is static, so it counts across all adapters; with adInterval
                // 3, clicks 3, 6 and 9 go through intentLauncher.launch and all others call
                // startActivity directly.
                int n = ++VideoLikeManager.adClickCount;
                if (n % adInterval == 0) {

                    Intent intent = new Intent(activity, VideoloadActivity.class);
                    if (videos != null && videos.size() != 0) {
                        // Both branches send the chosen item, the full list and the see-more url
                        // under the same extra keys.
                        intent.putExtra("array", videos.get(adjustPosition(getAdapterPosition())));
                        intent.putExtra("modelarray", videos);
                        intent.putExtra("seemoreurl", url);
                        intentLauncher.launch(intent);
                    }
                } else {

                    Intent intent = new Intent(activity, VideoloadActivity.class);
                    if (videos != null && videos.size() != 0) {
                        intent.putExtra("array", videos.get(adjustPosition(getAdapterPosition())));
                        intent.putExtra("modelarray", videos);
                        intent.putExtra("seemoreurl", url);
                        activity.startActivity(intent);

                    }
                }
            } catch (Exception e) {

            }
        }

        private void toggleLike(View view){
            // Unliking removes the database favorite, resets the icon and flag, notifies
            // videoUtils, lowers the count and drops the item from favorites before saving them.
            if (videos.get(adjustPosition(getAdapterPosition())).isLiked() == true) {

                dbHelper.deleteFavVideo(videos.get(adjustPosition(getAdapterPosition())).getId());

                like.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_img_like));
                videos.get(adjustPosition(getAdapterPosition())).setLiked(false);

                videoUtils.unlikeVideo(videos.get(adjustPosition(getAdapterPosition())), rootLayout);

                // Update Like Count
                String str = likecount.getText().toString();
                // Only plain digits are adjusted in place: "12" becomes 11, and "0" would give -1,
                // which is clamped to 0; a shortened text like "1.5K" fails the pattern, so the
                // count is redrawn unchanged from the stored likes.
                if (str.matches("[0-9.]*")) {
                    int likeCount = Integer.parseInt(str);
                    likeCount--;
                    if (likeCount == -1) {
                        likeCount = 0;
                    }
                    videos.get(adjustPosition(getAdapterPosition())).setLikes(String.valueOf(likeCount));
                    likecount.setText(String.valueOf(likeCount));
                } else {
                    likecount.setText(formatCount(Long.parseLong(videos.get(adjustPosition(getAdapterPosition())).getLikes())));
                }

                //remove from favorite array
                Iterator<VideoItem> it = favorites.iterator();
                while (it.hasNext()) {
                    VideoItem favorite = it.next();
                    if (favorite.getId().equals(videos.get(adjustPosition(getAdapterPosition())).getId())) {

                        it.remove();

                    }

                }

                // Save the updated favorites
                FavoriteList favoriteList = new FavoriteList();
                favoriteList.setItems(favorites);

                // The key must match the one onBindViewHolder loads, or the next bind would
                // restore the old favorites.
                FavoriteStorage.save(favoriteList, activity, "favriteArray");

            }
            else {
                // Liking mirrors the unlike path, but the count has no upper clamp, e.g. "12"
                // becomes 13.
                dbHelper.saveFavVideo(videos.get(adjustPosition(getAdapterPosition())));
                //Update Like Count
                String str = likecount.getText().toString();
                if (str.matches("[0-9.]*")) {
                    int likeCount = Integer.parseInt(str);
                    likeCount++;
                    videos.get(adjustPosition(getAdapterPosition())).setLikes(String.valueOf(likeCount));
                    likecount.setText(String.valueOf(likeCount));
                } else {
                    likecount.setText(formatCount(Long.parseLong(videos.get(adjustPosition(getAdapterPosition())).getLikes())));
                }

                // The flag is set before the item is added to favorites, so the saved copy carries
                // isLiked true, which onBindViewHolder checks when choosing the icon.
                videos.get(adjustPosition(getAdapterPosition())).setLiked(true);
                videoUtils.likeVideo(videos.get(adjustPosition(getAdapterPosition())), rootLayout);
                // Add to favorites
                favorites.add(videos.get(adjustPosition(getAdapterPosition())));
                like.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_image_unlike));

                // Save user's like data...
                FavoriteList favoriteList = new FavoriteList();
                favoriteList.setItems(favorites);

                FavoriteStorage.save(favoriteList, activity, "favriteArray");

            }
        }

    }



    /**
     * Holds the loading row shown for null entries in videos.
     */
    public class ProgressViewHolder extends BaseViewHolder {
        ProgressViewHolder(View view) {
            super(view);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder view, int position) {
        // Only type 1 cards are bound; progress rows need no data.
        if (view.getItemViewType() == 1) {
            final VideoItem videoItem = videos.get(position);
            // Fresh helpers are created on every bind and stored in fields shared by all holders.
            this.videoUtils = new VideoLikeManager(activity);

            this.dbHelper = new VideoDatabaseHelper(activity);

            VideoViewHolder vVh = (VideoViewHolder) view;

            vVh.viewcount.setText(formatCount(Long.parseLong(videoItem.getViews())));
            vVh.likecount.setText(formatCount(Long.parseLong(videoItem.getLikes())));

            vVh.txtVideoTitle.setText(String.valueOf(videos.get(position).getTitle()));
            vVh.categoryname.setText(String.valueOf(videos.get(position).getCategory()));
             // Spaces in the id are escaped as %20 because the id forms part of the thumbnail URL,
             // e.g. id "a b" loads thumbnailBaseUrl + "a%20b.webp".
             String imgURL = videos.get(position).getId().replace(" ", "%20");

            try {
                // The interval is read here rather than in the constructor, so a changed
                // adIntervalText takes effect on the next bind.
                adInterval = Integer.parseInt(VideoLikeManager.adIntervalText);


            }catch(NumberFormatException ex)
            {
                System.out.println("Could not parse " + ex);
            }

            RequestCreator requestCreator = Picasso.get().load(VideoLikeManager.thumbnailBaseUrl + imgURL + ".webp");
            requestCreator.placeholder(R.drawable.progress_animation);
            requestCreator.error(R.drawable.logo);
            requestCreator.resize(700, 300);
            requestCreator.into(vVh.imgThumbVideo);


            // Load saved favorites
            FavoriteList fav = FavoriteStorage.load(activity, "favriteArray");
            if (fav != null) {
                if (fav.getItems() != null) {
                    // The shared list is replaced in place only when storage returns items;
                    // otherwise its current contents stay.
                    favorites.clear();
                    favorites.addAll(fav.getItems());
                }
            }

            // Set like and unlike image
            for (int i = 0; i < favorites.size(); i++) {
                String cmp = favorites.get(i).getId();

                if (cmp.equals(videos.get(position).getId()) == false) {
                    videos.get(position).setLiked(false);
                    vVh.likecount.setText(formatCount(Long.parseLong(videoItem.getLikes())));
                    (vVh.like).setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_img_like));
                } else {
                    boolean isLiked = favorites.get(i).isLiked();
                    if (isLiked == true) {
                        vVh.likecount.setText(formatCount(Long.parseLong(videoItem.getLikes())));
                        (vVh.like).setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_image_unlike));

                        videos.get(position).setLiked(true);
                        return;
                    }

                }
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 0 inflates the progress layout and type 1 the video card; any other type returns
        // null.
        if (i != 0) {
            return i != 1 ? null : new VideoViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_videos, viewGroup, false));
        } else {
            return new ProgressViewHolder(LayoutInflater.from(activity).inflate(R.layout.spical_screen_progress, viewGroup, false));
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int i) {
        // A null entry marks a loading slot and gives type 0; any item gives type 1.
        return videos.get(i) != null ? 1 : 0;
    }
    public void refresh() {
        // Rebinding every row also reloads favorites from storage for each card.
        notifyDataSetChanged();
    }

    public interface IntentLauncher {
        void launch(Intent intent);
    }

    // Maps an adapter position to a list index, one slot in every seven being skipped
    private int adjustPosition(final int position) {

        final int secondAdPosition = 7;
        // Integer division skips one slot per seven: positions 0 to 5 map to themselves, 6 maps to
        // 5, and 12 and 13 both map to 11.
        int pos = position - ((position + 1) / (secondAdPosition));

        return pos;

    }

    // Shortens a count to a form like 1.5K or 12M
    private static String formatCount(long count) {

        // Counts below 1000 are shown in full.
        if (count < 1000) return "" + count;
        String string = String.valueOf(count);

        char[] chars = string.toCharArray();

        // i is the number of three-digit groups after the leading digits and selects the suffix;
        // lastPointIndex is how many leading digits stay, from 1 to 3.
        int i = (chars.length - 1) / 3;
        int  lastPointIndex = (chars.length - 1) % 3 + 1;
        // Four chars fit the longest result: either three digits and a suffix, or a digit, point,
        // digit and suffix.
        char[] destination = new char[4];
        int j = 0;

        for(int s = 0; s < lastPointIndex; s++)
            destination[j++] = chars[s];

        // One decimal digit is added only when a single leading digit remains and the next digit
        // is not zero, truncating rather than rounding: 1500 gives "1.5K", 1999 gives "1.9K", 1000
        // gives "1K" and 12000000 gives "12M".
        if(lastPointIndex==1 && chars[1]!='0')
            destination[j++] = '.';
        if(lastPointIndex==1 && chars[1]!='0')
            destination[j++] = chars[1];

        destination[j++] = unitSuffixes[i - 1];

        return new String(destination, 0, j);
    }

    /**
     * Indexed by the group count minus one, from K for thousands up to E; the 19 digits of the
     * largest long give a group count of 6, the last entry.
     */
    private static final char[] unitSuffixes = { 'K', 'M', 'G', 'T', 'P', 'E' };
}
