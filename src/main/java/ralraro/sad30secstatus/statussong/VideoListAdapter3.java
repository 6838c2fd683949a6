/*
 * Shows a list of videos in a RecyclerView; a null entry shows as a progress row and any other
 * entry as a video row. onBindViewHolder fills each video row with counts, title, category and a
 * thumbnail loaded by Picasso. It also reloads the favorites from storage, sets the like icon and
 * creates the like manager and database helper that the click handlers use. Each click handler
 * turns its adapter position into a list index with toDataIndex. A like click flips the item's
 * liked flag and updates the database, the like manager, the shown count, the favorites list and
 * the stored favorites. A thumbnail click opens RelatVideoLoadActivity, either through the
 * launcher or directly, depending on a click counter shared across adapters.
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

import ralraro.sad30secstatus.statussong.Activity.RelatVideoLoadActivity;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;

public class VideoListAdapter3 extends RecyclerView.Adapter<VideoListAdapter3.BaseViewHolder> {

    /**
     * Used to inflate rows, read drawables, start activities and load and save favorites.
     */
    private Activity context;
    /**
     * The list itself, not a copy; click handlers change its items in place with setLiked and
     * setLikes.
     */
    private ArrayList<VideoItem> videos;
    /**
     * Stays 0 until a bind parses the interval text; a value of 0 or less sends every thumbnail
     * click through the launcher.
     */
    private int adFrequency;
    /**
     * Cleared and refilled from storage on each bind when stored data exists, edited by like
     * clicks, then saved back.
     */
    private ArrayList<VideoItem> favorites;

    /**
     * Gets "related/" appended to form the seemoreurl extra.
     */
    private String baseUrl;


    private IntentLauncher launcher;

    private VideoLikeManager likeManager;

    /**
     * This field and likeManager are only assigned in onBindViewHolder, so the click handlers depend on a
     * bind having happened first.
     */
    private VideoDatabaseHelper database;


    /**
     * Parent for the snackbars, also passed to the like manager.
     */
    private View snackbarAnchor;

    public VideoListAdapter3(IntentLauncher launcher, Activity cont, ArrayList<VideoItem> items, ArrayList<VideoItem> fav, RelativeLayout relsnackbar, String baseUrl) {
        context = cont;
        videos = items;
        favorites = fav;
        this.baseUrl = baseUrl;
        this.snackbarAnchor = relsnackbar;
        this.launcher = launcher;
    }

    public class VideoViewHolder extends BaseViewHolder {

        TextView title;

        ImageView thumbnail;
        LinearLayout moreButton;
        ImageView likeButton;
        TextView viewCount;
        TextView likeCount;
        TextView categoryName;

        VideoViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.txtVideoTitle);
            thumbnail = v.findViewById(R.id.imgThumbVideo);
            moreButton = v.findViewById(R.id.rel_more);
            likeButton = v.findViewById(R.id.img_like);
            viewCount = v.findViewById(R.id.txtview);
            likeCount = v.findViewById(R.id.txtlike);
            categoryName = v.findViewById(R.id.txtCatName);
            LinearLayout itemClick = v.findViewById(R.id.layoutItemClicked);
            // These listeners are set once per holder and read getAdapterPosition when clicked, so
            // a recycled holder acts on the row it shows at that moment.
            moreButton.setOnClickListener(view -> onWatchLaterClicked(view));
            thumbnail.setOnClickListener(view -> onThumbClicked(view));
            likeButton.setOnClickListener(view -> onLikeClicked(view));
        }

        private void onWatchLaterClicked(View view) {
            database.saveWatchedLaterVideo(videos.get(toDataIndex(getAdapterPosition())));
            Snackbar.make(snackbarAnchor, "Added to Watch Later", Snackbar.LENGTH_LONG).show();
        }

        /**
         * The counter is a static field, so clicks from every adapter share it. With adFrequency
         * 3, clicks 3, 6 and 9 go through the launcher and the rest call startActivity directly.
         * The `<= 0` test comes first, so the modulo never runs with a zero divisor. Any exception
         * is swallowed.
         */
        private void onThumbClicked(View view) {
            VideoLikeManager.adClickCount += 1;

            try {
                if (adFrequency <= 0 || VideoLikeManager.adClickCount % adFrequency == 0) {
                    Intent mainIntent = new Intent(context, RelatVideoLoadActivity.class);

                    // An empty or null list skips the launch, so the click does nothing.
                    if (videos != null && videos.size() != 0) {
                        mainIntent.putExtra("array", videos.get(toDataIndex(getAdapterPosition())));
                        mainIntent.putExtra("modelarray", videos);
                        mainIntent.putExtra("seemoreurl", baseUrl + "related/");
                        launcher.launch(mainIntent);
                    }
                } else {
                    Intent mainIntent = new Intent(context, RelatVideoLoadActivity.class);

                    if (videos != null && videos.size() != 0) {
                        mainIntent.putExtra("array", videos.get(toDataIndex(getAdapterPosition())));
                        mainIntent.putExtra("modelarray", videos);
                        mainIntent.putExtra("seemoreurl", baseUrl + "related/");
                        context.startActivity(mainIntent);
                    }
                }
            } catch (Exception e) {

            }

        }

        /**
         * If the item is liked, the unlike steps run and return. If anything in that block throws,
         * the exception is caught and control falls through to the like steps below.
         */
        private void onLikeClicked(View view) {

            try {
                if (videos.get(toDataIndex(getAdapterPosition())).isLiked()) {
                    database.deleteFavVideo(videos.get(toDataIndex(getAdapterPosition())).getId());
                    likeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_img_like));
                    videos.get(toDataIndex(getAdapterPosition())).setLiked(false);
                    likeManager.unlikeVideo(videos.get(toDataIndex(getAdapterPosition())), snackbarAnchor);
                    // The shown text is changed only when it is plain digits, e.g. "12" becomes
                    // "11". A shown "0" would become "-1", so it is set to "0" instead.
                    String chk = likeCount.getText().toString();
                    // Regex to check if textview contains only digits and dots.
                    String regex = "[0-9.]*";

                    // See if textview matches the regex.
                    if (chk.matches(regex)) {
                        chk = String.valueOf((Integer.parseInt(chk) - 1));
                        if (!(chk.equals("-1"))) {
                            videos.get(toDataIndex(getAdapterPosition())).setLikes(chk);
                            likeCount.setText(chk);
                        } else {
                            chk = "0";
                            videos.get(toDataIndex(getAdapterPosition())).setLikes(chk);
                            likeCount.setText(chk);
                        }
                    } else {
                        // Text that does not match, such as "1.5K", is replaced by the stored like
                        // count, reformatted but not decremented.
                        long count = Long.parseLong(videos.get(toDataIndex(getAdapterPosition())).getLikes());
                        likeCount.setText(formatCount(count));
                    }

                    // Removing through the iterator avoids a ConcurrentModificationException.
                    // Every favorite with this id is removed, duplicates included.
                    for (final Iterator<VideoItem> it = favorites.iterator(); it.hasNext(); ) {
                        final VideoItem favorite = it.next();
                        if (favorite.getId().equals(videos.get(toDataIndex(getAdapterPosition())).getId())) {
                            it.remove();
                        }
                    }

                    FavoriteList fav = new FavoriteList();
                    fav.setItems(favorites);
                    // onBindViewHolder reloads favorites from this same key, so the spelling must match there.
                    FavoriteStorage.save(fav, context, "favriteArray");
                    return;
                }
            } catch (Exception e) {

            }

            // Reached when the item was not liked, or when the unlike block threw.
            database.saveFavVideo(videos.get(toDataIndex(getAdapterPosition())));
            String chk = likeCount.getText().toString();
            // Regex to check if textview contains only digits and dots.
            String regex = "[0-9.]*";

            // See if textview matches the regex.
            if (chk.matches(regex)) {
                // For example, "7" becomes "8" and is stored on the item too.
                chk = String.valueOf((Integer.parseInt(chk) + 1));
                videos.get(toDataIndex(getAdapterPosition())).setLikes(chk);
                likeCount.setText(chk);
            } else {
                long count = Long.parseLong(videos.get(toDataIndex(getAdapterPosition())).getLikes());
                likeCount.setText(formatCount(count));
            }

            videos.get(toDataIndex(getAdapterPosition())).setLiked(true);
            likeManager.likeVideo(videos.get(toDataIndex(getAdapterPosition())), snackbarAnchor);
            favorites.add(videos.get(toDataIndex(getAdapterPosition())));
            likeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_image_unlike));

            FavoriteList fav = new FavoriteList();
            fav.setItems(favorites);
            FavoriteStorage.save(fav, context, "favriteArray");
        }
    }

    /**
     * Common holder type, so one adapter can return both video and progress rows.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View v) {
            super(v);
        }
    }

    /**
     * The index is the number of three-digit groups above the units, minus one: K for thousands, M
     * for millions and so on.
     */
    private final static char[] SUFFIXES = {'K', 'M', 'G', 'T', 'P', 'E'};

    /**
     * Keeps the leading digits and adds a suffix, truncating rather than rounding. 1500 gives
     * "1.5K" (len 3, suffixIndex 1, one leading digit, next digit 5). 25000 gives "25K" (len 4,
     * two leading digits). 1000000 gives "1M" because a 0 in the second place adds no decimal.
     * 1999 gives "1.9K". Values below 1000, negatives included, are returned unchanged.
     * Long.MAX_VALUE has 19 digits, giving suffixIndex 6 and 'E', so the table is never overrun.
     */
    private static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        String string = String.valueOf(count);
        int len = string.length() - 1;
        int suffixIndex = len / 3;
        int lenWithoutSuffix = len % 3 + 1;
        char str[] = new char[4]; // maximum format is XXXA or X.XA
        int i = 0;
        for (; i < lenWithoutSuffix; i++) {
            str[i] = string.charAt(i);
        }
        if (lenWithoutSuffix == 1) { // a single leading digit gets one decimal, e.g. 1.5K
            if (string.charAt(1) != '0') {
                str[i++] = '.';
                str[i++] = string.charAt(1);
            }
        }
        str[i++] = SUFFIXES[suffixIndex - 1];
        return new String(str, 0, i);
    }

    /**
     * Lets the caller decide how an ad-turn thumbnail click starts the activity.
     */
    public interface IntentLauncher {
        void launch(Intent intent);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Progress rows (type 0) need no binding.
        if (holder.getItemViewType() == 1) {
            final VideoViewHolder videoHolder = (VideoViewHolder) holder;
            final VideoItem item = videos.get(position);

            // New instances replace the adapter-wide fields on every bind, and all holders' click
            // handlers then use them.
            likeManager = new VideoLikeManager(context);
            database = new VideoDatabaseHelper(context);

            // The views and likes strings must parse as longs, or Long.parseLong throws
            // NumberFormatException.
            videoHolder.viewCount.setText(formatCount(Long.parseLong((item.getViews()))));
            videoHolder.likeCount.setText(formatCount(Long.parseLong((item.getLikes()))));
            videoHolder.title.setText(String.valueOf(videos.get(position).getTitle()));
            videoHolder.categoryName.setText(String.valueOf(videos.get(position).getCategory()));

            // The thumbnail is found by video id, with spaces encoded as %20.
            String thumb = videos.get(position).getId();
            thumb = thumb.replace(" ", "%20");

            try {
                // If adIntervalText does not parse, adFrequency keeps its previous value.
                adFrequency = Integer.parseInt(VideoLikeManager.adIntervalText);
            } catch (NumberFormatException e) {
                System.out.println("Could not parse " + e);
            }

            // The image URL is thumbnailBaseUrl, then the encoded thumb, then ".webp".
            RequestCreator load = Picasso.get().load(VideoLikeManager.thumbnailBaseUrl + thumb + ".webp");
            load.placeholder(R.drawable.progress_animation);
            load.error(R.drawable.logo);
            load.resize(700, 300);
            load.into(videoHolder.thumbnail);

            // When nothing is stored, the in-memory favorites are kept as they are.
            FavoriteList getfav = FavoriteStorage.load(context, "favriteArray");

            if (getfav != null && getfav.getItems() != null) {
                favorites.clear();
                favorites.addAll(getfav.getItems());
            }

            // The loop marks the row unliked for each favorite with a different id. It stops at
            // the first matching favorite whose flag is liked and marks the row liked. For
            // favorites [A, B] and row B: at i=0 there is no match, so the row is set unliked; at
            // i=1 it matches, is set liked, and the loop breaks. With no favorites, the row keeps
            // its earlier icon and flag.
            for (int i = 0; i < this.favorites.size(); i++) {
                if (!favorites.get(i).getId().equals(videos.get(position).getId())) {
                    videos.get(position).setLiked(false);
                    videoHolder.likeCount.setText(formatCount(Long.parseLong((item.getLikes()))));
                    videoHolder.likeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_img_like));
                } else {
                    if (favorites.get(i).isLiked()) {
                        videoHolder.likeCount.setText(formatCount(Long.parseLong((item.getLikes()))));
                        videoHolder.likeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_image_unlike));
                        videos.get(position).setLiked(true);
                        break;
                    }
                }
            }
        }
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View progress = LayoutInflater.from(context).inflate(R.layout.spical_screen_progress, parent, false);
                return new ProgressViewHolder(progress);
            case 1:
                View viewVideoItem = LayoutInflater.from(context).inflate(R.layout.list_item_videos, parent, false);
                return new VideoViewHolder(viewVideoItem);
        }
        return null;
    }

    /**
     * Positions 0 to 5 map to 0 to 5, 6 maps to 5, 7 maps to 6 and 13 maps to 11.
     */
    private int toDataIndex(int position) {
        // Every seventh adapter position is an ad row of AdAdapterHelper (interval 6).
        return position - (position + 1) / 7;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        VideoItem current = videos.get(position);
        return (current != null) ? 1 : 0;
    }

    public class ProgressViewHolder extends BaseViewHolder{

        ProgressViewHolder(View v) {
            super(v);
            ProgressBar progressBar = v.findViewById(R.id.progressBar);
        }
    }
}
