/*
 * Shows one video from a list passed in the launching intent. The screen can stream the video or
 * play a local copy, record a view, track likes and favorites, and download or share the file.
 * Downloads go through the system DownloadManager and are gated by two stored counters: a
 * first-free flag and a reward counter that sends every rewardInterval-th request through a
 * rewarded ad. The pieces share state: localPath says whether a local file is known, and
 * downloadRecords holds a pending mark per video id. onCreate must build the views, database, file
 * name and URL before any click handler runs, and a nested adapter reopens this screen for a
 * tapped related video.
 */
package ralraro.sad30secstatus.statussong.Activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import ralraro.sad30secstatus.statussong.Ads.AdIds;
import ralraro.sad30secstatus.statussong.LockService;
import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.Util.ConnectivityHelper;
import ralraro.sad30secstatus.statussong.Util.VipDialog;
import ralraro.sad30secstatus.statussong.VideoItem;
import ralraro.sad30secstatus.statussong.FavoriteStorage;
import ralraro.sad30secstatus.statussong.RecyclerUtils;
import ralraro.sad30secstatus.statussong.FavoriteList;
import ralraro.sad30secstatus.statussong.CounterKey;
import ralraro.sad30secstatus.statussong.DownloadNotifier;
import ralraro.sad30secstatus.statussong.PrefsHelper;
import ralraro.sad30secstatus.statussong.LoadingDialog;
import ralraro.sad30secstatus.statussong.VideoDatabaseHelper;
import ralraro.sad30secstatus.statussong.BeaconStore;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import ralraro.sad30secstatus.statussong.VideoScaleType;

public class VideoloadActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Title given to the DownloadManager request; set in onCreate from the current video before
     * any download can start.
     */
    private String videoTitle;
    TextView viewsText;
    private ImageView downloadButton;
    /**
     * Folder that onCreate scans for an existing copy of this video. Below Android Q,
     * downloadVideo creates it on demand before enqueueing; on Q and later downloadVideo builds
     * its own DCIM path instead.
     */
    private File downloadDir;
    /**
     * Remote address of the video file, built once in onCreate from VideoLikeManager.videoBaseUrl
     * and the id; used for streaming and for downloads.
     */
    private String videoUrl;
    /**
     * Name of the form title-id.mp4, shared by the startup file scan and the download destination,
     * so a finished download is found again on the next launch.
     */
    private String fileName;
    TextView likeCountText;
    RelativeLayout shareView;
    private ImageView likeButton;
    LinearLayout shareDialog;
    LinearLayout favoriteButton;
    TextView titleText, categoryText;
    /**
     * The item this screen shows, read from the "array" intent extra. Almost every handler
     * dereferences it, so it must be set before any listener can fire.
     */
    VideoItem video;
    /**
     * Holds the most recently loaded rewarded interstitial; showRewardAd replaces it on every
     * successful load.
     */
    private RewardedInterstitialAd rewardedAd;
    CardView cardView;
    RelativeLayout rootLayout;
    /**
     * Filled from the download table by background tasks. Each task appends, so repeated plays add
     * the same rows again; only membership checks read the list, so repeats do not change any
     * outcome.
     */
    private ArrayList<VideoItem> savedVideos = new ArrayList<>();
    /**
     * Every viewInterval-th related-video tap opens the next screen through
     * MainApplication.openActivityAndFinish instead of a plain start. onCreate raises it to at
     * least 1.
     */
    private int viewInterval;
    /**
     * Modulus for the reward counter in onClick. onCreate raises it to at least 1, so the modulo
     * never divides by zero.
     */
    private int rewardInterval;
    VideoLikeManager favoriteManager;
    private VideoView videoView;
    private ImageView thumbnail, shareButton, playIcon;

    private AdView bannerAd;
    private View headerContainer;
    /**
     * In-memory copy of the list stored under "favriteArray". toggleFavorite rewrites the whole
     * stored list after each change, so this list and storage stay in step.
     */
    private ArrayList<VideoItem> favorites = new ArrayList<>();

    /**
     * Snapshot of the active network, or null when there is none. onClick refreshes it on every
     * tap, and the reward ad callbacks read it later, so they see the state from the moment of the
     * tap.
     */
    private NetworkInfo networkInfo;
    /**
     * One letter per extra group of three digits in formatCount: K for thousands and M for
     * millions.
     */
    private static final char[] SUFFIXES = new char[]{'K', 'M'};
    /**
     * Absolute path of this video's local file, or null when none is known. onCreate sets it when
     * the file exists, and downloadVideo sets it as soon as a download is enqueued. Both back
     * paths clear it. While it is non-null, download taps report "Already Downloaded" and share
     * taps share the file directly.
     */
    private String localPath = null;


    /**
     * Covers the wait while a rewarded ad loads. Every ad callback dismisses it, and so does
     * onDestroy.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created in onCreate after initViews. It holds the watched, watch-later, favorite and
     * downloaded video tables that the handlers read and write.
     */
    private VideoDatabaseHelper database;

    /**
     * Per-video marks for downloads started from this screen. insertBeacon runs before each
     * download, and deleteBeacon runs once onCreate finds the finished file. A non-empty
     * queryBeacon result blocks a second start with the wait message.
     */
    private BeaconStore downloadRecords;



    /**
     * Starts LockService only when it is not already in the running list. From Android O a
     * foreground start is required, which obliges the service to promote itself to the foreground
     * shortly after it starts.
     */
    private void startLockService() {
    if (!isLockServiceRunning()) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, LockService.class));
        } else {
            startService(new Intent(this, LockService.class));
        }
    }
}


    /**
     * Checks connectivity through ConnectivityHelper. When offline, it shows a dialog that back
     * presses and outside taps cannot dismiss, and its only button opens system Settings. It is
     * called from onCreate and onResume, so returning from Settings still offline shows the dialog
     * again. Any Throwable is printed and swallowed, so the screen still opens.
     */
    private void lastNetwork() {
        try {
            if (!ConnectivityHelper.getInstance().isNetworkAvailable(this)) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Network Unavailable!");
                alertDialogBuilder.setMessage("Internet is not available, Please check your internet connectivity and Try again");
                alertDialogBuilder.setPositiveButton("OK", (dialog, which) -> openSettings(dialog, which));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.show();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Shortens a count by keeping the leading digits of its highest group of three and adding K or
     * M. i counts the groups after the first, and j is the digit count of the first group; a
     * single leading digit gets one decimal when the next digit is not zero. For 1500: length 4, i
     * 1, j 1, result "1.5K". For 25000: j 2, result "25K". For 1000000: i 2, j 1 and the second
     * digit is 0, so the result is "1M". Values under 1000, negatives included, come back as plain
     * digits.
     */
    public static String formatCount(long count) {
    if (count < 1000) {
        return "" + count;
    }

    String string = String.valueOf(count);
    int i = (string.length() - 1) / 3;
    int j = (string.length() - 1) % 3 + 1;

    // Four characters always suffice: either up to three digits plus the suffix, or one digit, a
    // point, one digit and the suffix.
    char[] buffer = new char[4];
    for (int t = 0; t < j; t++) {
        buffer[t] = string.charAt(t);
    }

    // charAt(1) always exists here because count is at least 1000, so the string has at least four
    // characters. A zero second digit is dropped so that 2000 reads "2K" rather than "2.0K".
    if (j == 1 && string.charAt(1) != '0') {
        buffer[j++] = '.';
        buffer[j++] = string.charAt(1);
    }

    // i is at least 1 because the string has four or more digits, so SUFFIXES[i - 1] starts at K.
    buffer[j++] = SUFFIXES[i - 1];

    return new String(buffer, 0, j);
}

    /**
     * Looks up every view the handlers need and registers this activity as the click listener for
     * the four app targets, the general share button and the download button; all of these land in
     * onClick. It also opens downloadRecords, which must happen before any queryBeacon call, and
     * takes the first network snapshot. onCreate must call it before touching shareButton,
     * cardView or headerContainer.
     */
    private void initViews() {

        ImageView wp = (ImageView) findViewById(R.id.img_whatsapp);
        ImageView fb = (ImageView) findViewById(R.id.img_fb);
        ImageView insta = (ImageView) findViewById(R.id.img_insta);
        ImageView messenger = (ImageView) findViewById(R.id.img_fbmsg);
        ImageView share = (ImageView) findViewById(R.id.img_sharevid);
        cardView = (CardView) findViewById(R.id.cardview_viewpager);
        rootLayout = (RelativeLayout) findViewById(R.id.relative);

        videoView = (VideoView) findViewById(R.id.video_view);
        headerContainer = findViewById(R.id.layoutHeaderContainer);
        downloadRecords = new BeaconStore(getApplicationContext());
        downloadRecords.open();

        shareView = (RelativeLayout) findViewById(R.id.share_view);
        shareDialog = (LinearLayout) findViewById(R.id.dialog);
        playIcon = (ImageView) findViewById(R.id.imgPlayIco);
        shareButton = (ImageView) findViewById(R.id.img_share);
        // The overlay background hides the share sheet. The toolbar arrow leaves the screen
        // through onBackClicked.
        findViewById(R.id.mainshare).setOnClickListener((view) -> hideShareView(view));
        findViewById(R.id.back).setOnClickListener((view) -> onBackClicked(view));
        thumbnail = (ImageView) findViewById(R.id.imgThumbVideo);
        likeButton = (ImageView) findViewById(R.id.img_like);
        favoriteButton = (LinearLayout) findViewById(R.id.imgFavrite);
        titleText = (TextView) findViewById(R.id.txtVideoTitle);
        categoryText = (TextView) findViewById(R.id.txtCatName);
        viewsText = (TextView) findViewById(R.id.txtview);
        likeCountText = (TextView) findViewById(R.id.txtlike);
        downloadButton = (ImageView) findViewById(R.id.img_download);

        wp.setOnClickListener(this);
        fb.setOnClickListener(this);
        insta.setOnClickListener(this);
        messenger.setOnClickListener(this);
        share.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        // setStatusBarColor exists only from Lollipop. The color shows only when the window draws
        // system bar backgrounds and the translucent status flag is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // This first snapshot is what the intent-driven share path in onCreate checks; onClick
        // takes a fresh one on every tap.
        networkInfo = connectivityManager.getActiveNetworkInfo();

        // permitAll removes StrictMode checks for the main thread, so disk or network work done
        // there by this screen is not flagged or penalised.
        StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().
                permitAll().build();
        StrictMode.setThreadPolicy(tp);
    }


    /**
     * Asks PackageManager for the package's application info. A NameNotFoundException means the
     * app is absent and yields false. The share cases use this to refuse a target app that is not
     * installed.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
            packageManager.getApplicationInfo(packageName, 0);

            return true;
        } catch (PackageManager.NameNotFoundException e) {

            return false;
        }
    }

    /**
     * True whenever an active network exists. Unlike the isConnected checks in the download paths,
     * it does not look at the connection state. Only playVideo uses it.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Walks the running services and returns true on the first one whose class name equals
     * LockService's. It returns false when none match, including when the list is empty.
     */
    private boolean isLockServiceRunning() {
    android.app.ActivityManager manager =
            (android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE);
    for (android.app.ActivityManager.RunningServiceInfo service :
            manager.getRunningServices(Integer.MAX_VALUE)) {
        if (LockService.class.getName().equals(service.service.getClassName())) {
            return true;
        }
    }
    return false;
}

    /**
     * Opens the system Settings screen; the parameters only match the dialog button listener
     * signature.
     */
    private void openSettings(DialogInterface dialog, int which) {
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }


    private void hideShareView(View view) {
        shareView.setVisibility(View.GONE);
    }

    /**
     * Toolbar back: clears localPath, frees the player and leaves. Because it calls the superclass
     * directly, it skips the share-overlay and landscape steps that onBackPressed applies.
     */
    private void onBackClicked(View view) {
        localPath = null;
        if (videoView != null) videoView.release();
        super.onBackPressed();
    }

    /**
     * Shows the overlay at once and the dialog half a second later. The Handler is created here on
     * the main thread, so the worker thread only sleeps and posts an empty message, and
     * handleMessage then does the view work on the main thread. The animation lifts the dialog
     * from 20% of its own height below its place to its place over 500 ms, and setFillAfter keeps
     * the end position.
     */
    private void showShareView(View view) {
        shareView.setVisibility(View.VISIBLE);

        //THIS IS APPEAR VISIBLE THE ANIMATION
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                //HERE GO THE CODES WHICH YOU WANT TO EXECUTE AFTER A SPECIFIED DELAY
                shareDialog.setVisibility(View.VISIBLE);
                TranslateAnimation animate = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0.0f);
                animate.setDuration(500);
                animate.setFillAfter(true);
                shareDialog.startAnimation(animate);
            }
        };
        // The sleep runs off the main thread so the UI stays responsive during the delay. If the
        // sleep is interrupted, the message is never sent and the dialog stays hidden.
        new Thread() {
            @Override
            public void run() {

                try {
                    //SLEEPING FOR 500 MILLISECONDS
                    Thread.sleep(500);
                    //SENDING MESSAGE SO THAT WE CAN EXECUTE THE CODES AFTER A SPECIFIED DELAY
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                }
            }
        }.start();
    }


    /**
     * Stores the current video in the watch-later table and confirms with a snackbar. The listener
     * is set in onCreate after database exists.
     */
    private void addToWatchLater(View view) {
        database.saveWatchedLaterVideo(video);
        Snackbar.make(rootLayout, "Added to Watch Later", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Requires an active network. It then reloads the download table on a background thread and
     * decides on the main thread what to play. A local file is used only when the table lists the
     * video id and localPath is non-null; otherwise the remote URL is streamed, unless videoUrl is
     * empty. Either way the player is reset, the thumbnail and play icon are hidden, and playback
     * starts from the prepared listener, so start is never called before the source is ready.
     */
    private void playVideo(View view) {
        if (isNetworkConnected()) {
            if (videoView.isPlaying()) videoView.pause();
            new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(final Object[] params) {
                    savedVideos.addAll(database.getDownloadVideos());
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    // A downloaded copy of this video plays from its file; any other video streams.
                    boolean saved = false;
                    // The OR across all entries means repeated rows do not change the result. A
                    // null localPath forces the streaming branch even when the table lists the id.
                    for (VideoItem item : savedVideos) saved |= item.getId().equals(video.getId()) && localPath != null;
                    if (saved) {
                        // Each matching row repeats the same setup with the same localPath, so
                        // repeats only reset and restart the same source.
                        for (int k = 0; k < savedVideos.size(); k++) {
                            if (savedVideos.get(k).getId().equals(video.getId())) {
                                videoView.reset();
                                thumbnail.setVisibility(View.GONE);
                                playIcon.setVisibility(View.GONE);
                                videoView.setVisibility(View.VISIBLE);
                                videoView.setVideoURI(Uri.parse(localPath));
                                videoView.setMeasureBasedOnAspectRatioEnabled(true);
                                videoView.setScaleType(VideoScaleType.FIT_CENTER);
                                videoView.setOnPreparedListener(() -> {
                                    videoView.start();
                                });
                            }
                        }
                    } else {
                        // With an empty URL the player is left untouched, and the thumbnail and
                        // play icon stay visible.
                        if (!videoUrl.equals("")) {
                            videoView.reset();
                            thumbnail.setVisibility(View.GONE);
                            playIcon.setVisibility(View.GONE);
                            videoView.setVisibility(View.VISIBLE);
                            videoView.setVideoURI(Uri.parse(videoUrl));
                            videoView.setMeasureBasedOnAspectRatioEnabled(true);
                            videoView.setScaleType(VideoScaleType.FIT_CENTER);
                            videoView.setOnPreparedListener(() -> {
                                videoView.start();
                            });
                        }
                    }
                }
            }.execute();
        } else {
            // Offline, any running playback is paused and a toast explains why; this applies even
            // when a local copy exists.
            if (videoView.isPlaying()) videoView.pause();
            Toast.makeText(getApplicationContext(), "No Internet Connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prints the error and brings the thumbnail and play icon back over a hidden player, so the
     * user can tap play to retry. It returns false to the player.
     */
    private boolean onPlaybackError(Exception exception) {
        exception.printStackTrace();
        if (videoView.isPlaying()) videoView.pause();
        thumbnail.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.INVISIBLE);
        return false;
    }

    /**
     * Completion listener: applies the same visibility reset as the error path, so a finished
     * video shows its thumbnail and play icon again.
     */
    private void showThumbnail() {
        thumbnail.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.INVISIBLE);
    }

    /**
     * Flips the liked state in several places together: the button icon, the VideoItem, the remote
     * side through favoriteManager, the local favorite table and the stored favorites list. The
     * count is read back from the label. A plain number is stepped by one, while a suffixed label
     * such as "1.5K" fails the pattern and is redrawn unchanged from video.getLikes. For example,
     * a label of "12" becomes "11" on unlike and "13" on like.
     */
    private void toggleFavorite(View view) {
        if (video.isLiked()) {
            likeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_like));
            video.setLiked(false);
            favoriteManager.unlikeVideo(video, rootLayout);
            database.deleteFavVideo(video.getId());
            String count = likeCountText.getText().toString();
            // The pattern accepts only digits and points, so any label that formatCount gave a K
            // or M suffix goes to the else branch.
            if (count.matches("[0-9.]*")) {
                int i = Integer.parseInt(count);
                i = i - 1;
                // Clamps at zero, so unliking a video whose label reads 0 leaves 0 rather than -1.
                if (i == -1) i = 0;
                video.setLikes(String.valueOf(i));
                likeCountText.setText(String.valueOf(i));
            } else {
                long x = Long.parseLong(video.getLikes());
                likeCountText.setText(formatCount(x));
            }
            // Removes every entry with this id, not just the first. The iterator's own remove
            // avoids the ConcurrentModificationException that removing from the list during a
            // for-each walk would throw.
            Iterator<VideoItem> iterator = favorites.iterator();
            while (iterator.hasNext()) {
                VideoItem item = iterator.next();
                if (item.getId().equals(video.getId())) iterator.remove();
            }
            FavoriteList favoriteList = new FavoriteList();
            favoriteList.setItems(favorites);
            // The whole list is written back under the same "favriteArray" key that onCreate
            // loads, so the liked state survives reopening the screen.
            FavoriteStorage.save(favoriteList, this, "favriteArray");
        } else {
            // The liked path first records the video in the local favorite table, mirroring
            // deleteFavVideo on the unlike path.
            database.saveFavVideo(video);
            String count = likeCountText.getText().toString();
            if (count.matches("[0-9.]*")) {
                int i = Integer.parseInt(count);
                i = i + 1;
                video.setLikes(String.valueOf(i));
                likeCountText.setText(String.valueOf(i));
            } else {
                long x = Long.parseLong(video.getLikes());
                likeCountText.setText(formatCount(x));
            }

            video.setLiked(true);
            favoriteManager.likeVideo(video, rootLayout);
            // Adds this instance without checking for an existing entry. Because the unlike path
            // removes all entries with the id, any repeats are cleared together.
            favorites.add(video);
            likeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_unlike));
            FavoriteList favoriteList = new FavoriteList();
            favoriteList.setItems(favorites);
            FavoriteStorage.save(favoriteList, this, "favriteArray");
        }
    }

    /**
     * Sends the scanned content URI as a video stream, with a promotional text, through the system
     * chooser. FLAG_ACTIVITY_NEW_DOCUMENT opens the chosen app's activity as its own entry in
     * recents.
     */
    private void shareVideoChooser(String path, Uri uri) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, I have found this Amazing Application, It will let you share Daily new Sad Status Videos:- http://link.example/app");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TITLE, "");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }

    /**
     * Builds the same intent as the chooser version but pins it to one package with setPackage and
     * starts it directly. startActivity throws ActivityNotFoundException if that package cannot
     * handle the intent.
     */
    private void shareVideoToPackage(String packageName, String path, Uri uri) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.setPackage(packageName);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, I have found this Amazing Application, It will let you share Daily new Sad Status Videos:- http://link.example/app");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TITLE, "");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivity(shareIntent);
    }

    /**
     * Called by the VIP dialog listener; only a status of 0 in objects[0] loads an ad, and any
     * other value does nothing. The loading dialog covers the load. Whether the ad shows, fails to
     * show or fails to load, the same block runs: dismiss the dialog, then check for no mark, a
     * connected snapshot and no known local file. If all hold, it raises RewardCounter, marks the
     * id and starts the download.
     */
    private void showRewardAd(Object[] objects) {
        int status = ((Integer) objects[0]).intValue();
        if (status == 0) {


            loadingDialog.show();


            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedInterstitialAd.load(this, AdIds.bannerAdUnitId,
                    adRequest, new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                            rewardedAd = rewardedInterstitialAd;
                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();


                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    try {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    } catch (Exception ignored) {
                                    }

                                    if (downloadRecords.queryBeacon(video.getId()).equals("")) {
                                        if (networkInfo != null && networkInfo.isConnected()) {
                                            if (localPath == null) {
                                                startLockService();
                                                // Raising the counter moves it off the multiple of
                                                // rewardInterval, so the next paid tap downloads
                                                // without an ad. The mark is written before
                                                // downloadVideo so that a second tap during the
                                                // download gets the wait message.
                                                PrefsHelper.putInt(CounterKey.RewardCounter, PrefsHelper.getInt(CounterKey.RewardCounter) + 1);
                                                downloadRecords.insertBeacon(video.getId());

                                                Toast.makeText(VideoloadActivity.this, "Download Started", Toast.LENGTH_SHORT).show();

                                                downloadVideo(videoUrl);
                                            } else {
                                                Toast.makeText(VideoloadActivity.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(VideoloadActivity.this, "There is no Internet Connectivity", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Snackbar.make(rootLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    try {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    } catch (Exception ignored) {
                                    }


                                    // The download starts as soon as the ad appears, while it is
                                    // still on screen; the mark written here is what blocks a
                                    // repeated start if another callback also fires.
                                    if (downloadRecords.queryBeacon(video.getId()).equals("")) {
                                        if (networkInfo != null && networkInfo.isConnected()) {
                                            if (localPath == null) {
                                                startLockService();
                                                PrefsHelper.putInt(CounterKey.RewardCounter, PrefsHelper.getInt(CounterKey.RewardCounter) + 1);
                                                downloadRecords.insertBeacon(video.getId());

                                                Toast.makeText(VideoloadActivity.this, "Download Started", Toast.LENGTH_SHORT).show();

                                                downloadVideo(videoUrl);

                                            } else {
                                                Toast.makeText(VideoloadActivity.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(VideoloadActivity.this, "There is no Internet Connectivity", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Snackbar.make(rootLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                                    }
                                }


                            });

                            // The earned-reward listener is empty. The download has already been
                            // started by the content callbacks, so it never depends on the reward
                            // being granted.
                            rewardedAd.show(VideoloadActivity.this, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {

                                }
                            });
                        }


                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            try {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            } catch (Exception ignored) {
                            }
                            if (downloadRecords.queryBeacon(video.getId()).equals("")) {
                                if (networkInfo != null && networkInfo.isConnected()) {
                                    if (localPath == null) {
                                        startLockService();
                                        // A failed load leads into the same download block as a
                                        // shown ad, so a request that reached the reward dialog
                                        // still results in a download.
                                        PrefsHelper.putInt(CounterKey.RewardCounter, PrefsHelper.getInt(CounterKey.RewardCounter) + 1);
                                        downloadRecords.insertBeacon(video.getId());
                                        Toast.makeText(VideoloadActivity.this, "Download Started", Toast.LENGTH_SHORT).show();
                                        downloadVideo(videoUrl);
                                    } else {
                                        Toast.makeText(VideoloadActivity.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(VideoloadActivity.this, "There is no Internet Connectivity", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Snackbar.make(rootLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                            }
                        }


                    });
        }
    }

    /**
     * Enqueues a DownloadManager request for url over Wi-Fi or mobile data. It sets localPath to
     * the expected destination immediately, before any bytes arrive. The new download id
     * overwrites the single savedDownloadIds entry in the "DownloadIDS" preferences, and
     * DownloadNotifier is told about the video. From Android Q the file goes under DCIM/Sad Video
     * Status; earlier versions target a Sad Video Status folder at the root of public external
     * storage.
     */
    private void downloadVideo(String url) {
        DownloadManager.Request downloadRequest;
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadRequest = new DownloadManager.Request(Uri.parse(url));
        downloadRequest.setTitle(videoTitle);
        downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        downloadRequest.setDescription("Download Started");
        String name = fileName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Sad Video Status/", fileName);
            // This path matches the DCIM folder that onCreate scans on Q and later, so the next
            // launch finds the same file by fileName.
            localPath = file.getAbsolutePath();
            VideoLikeManager.log("filewhats", file.getAbsolutePath());
            downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, "/Sad Video Status/" + name);

            downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadRequest.setVisibleInDownloadsUi(true);
            long downloadId = downloadManager.enqueue(downloadRequest);
            // Mode 0 is MODE_PRIVATE. Each call writes the same key, so only the most recent
            // download id is kept.
            SharedPreferences.Editor editor = getSharedPreferences("DownloadIDS", 0).edit();
            editor.putLong("savedDownloadIds", downloadId);
            editor.apply();
            DownloadNotifier notifier = new DownloadNotifier();
            notifier.notifyDownload(this, video);

        } else {
            // The mkdirs result is only printed; the request is enqueued whether or not the folder
            // could be created.
            if (!downloadDir.exists()) {
                if (downloadDir.mkdirs())
                    System.out.println("dir :create");
                else System.out.println("dir :not create");
            }
            File file = new File(downloadDir, fileName);
            localPath = file.getAbsolutePath();
            VideoLikeManager.log("filewhats", file.getAbsolutePath());
            // On these versions setDestinationInExternalPublicDir resolves to the same root folder
            // that downloadDir names, so localPath and the real destination agree.
            downloadRequest.setDestinationInExternalPublicDir("Sad Video Status", name);
            downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadRequest.setVisibleInDownloadsUi(true);
            long downloadId = downloadManager.enqueue(downloadRequest);
            SharedPreferences.Editor editor = getSharedPreferences("DownloadIDS", 0).edit();
            editor.putLong("savedDownloadIds", downloadId);
            editor.apply();
            DownloadNotifier notifier = new DownloadNotifier();
            notifier.notifyDownload(this, video);
        }

    }

    /**
     * Posts one view for this video id to the Views_Likes_post endpoint on the HTTP client's own
     * thread. The response is not read, and the views label keeps the count that came with the
     * intent.
     */
    private void incrementViews() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("vimageID", video.getId());
        params.put("views", "1");
        String tagApiText = VideoLikeManager.baseUrl + "/api/Views_Likes_post.php";
        client.post(getApplicationContext(), tagApiText, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }

    /**
     * Asks the media scanner to index the file first. Its callback supplies a content URI that
     * other apps can open, and the share starts only from that callback.
     */
    private void scanAndShare(String path) {
        MediaScannerConnection.scanFile(this, new String[]{path}, null, (path1, uri) -> shareVideoChooser(path1, uri));
    }

    /**
     * Same as scanAndShare but aimed at one package. The try covers only the scan request, since
     * the share itself runs later in the scanner callback.
     */
    private void scanAndShareToPackage(String path, String packageName) {
        try {
            MediaScannerConnection.scanFile(this, new String[]{path}, null, (path1, uri) -> shareVideoToPackage(packageName, path1, uri));
        } catch (Exception e) {
            Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the VIP dialog and forwards whatever its listener receives to showRewardAd, which
     * reads only the first element.
     */
    private void showRewardDialog() {

        VipDialog vipDialog = new VipDialog(this);

        vipDialog.setListener((objects) -> {

            showRewardAd(objects);
        });
        vipDialog.show();
    }

    /**
     * Creates a smart banner using the unit id from resources and starts loading it. The view is
     * added to the container only after a successful load, and the parent check prevents adding it
     * twice, since adding a view that already has a parent throws. A failed load hides the
     * container, and a successful one also hides the spacer shown in its place.
     */
    private void loadBannerAd() {

        LinearLayout bannerAdContainer = (LinearLayout) findViewById(R.id.layad);
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAd.setAdUnitId(getString(R.string.admob_banner));
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        // Add the AdView to the ad container
        bannerAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                bannerAdContainer.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded() {
                findViewById(R.id.space_ad).setVisibility(View.GONE);
                if (bannerAd.getParent() == null) bannerAdContainer.addView(bannerAd);
                bannerAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdOpened() {

            }
        });


    }

    /**
     * Shows a short confirmation toast. It is public, so other code holding this activity can call
     * it.
     */
    public void showDownloadSuccess() {
        Toast.makeText(this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
    }


    /**
     * Back works in three stages. First it closes the share overlay if open; otherwise it drops
     * from landscape to portrait; otherwise it clears localPath, releases the player and leaves. A
     * user in landscape with the overlay open needs three presses to exit.
     */
    @Override
    public void onBackPressed() {
        int orientation = getResources().getConfiguration().orientation;
        if (shareView.getVisibility() == View.VISIBLE) {
            shareView.setVisibility(View.GONE);
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                localPath = null;
                if (videoView != null) videoView.release();
                super.onBackPressed();
            }
        }
    }

    // The first download is free; after that every rewardInterval-th download asks for a rewarded ad.
    @Override
    public void onClick(View view) {
        // Refreshes the network snapshot on every tap, so the checks below and any reward ad
        // callbacks triggered from this tap use the current state.
        networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        switch (view.getId()) {
            // Download tap: blocked while a mark exists or a local file is known. Otherwise, while
            // CounterKey.page reads 0, the download is free and page is set to 1; after that
            // RewardCounter decides. With rewardInterval 3: counter 0 shows the reward dialog, and
            // the ad path raises it to 1. Taps at 1 and 2 download and raise it to 2 and 3, and at
            // 3 the dialog shows again.
            case R.id.img_download:
                if (downloadRecords.queryBeacon(video.getId()).equals("")) {
                    if (localPath == null) {
                        if (PrefsHelper.getInt(CounterKey.page) == 0) {
                            if (networkInfo != null && networkInfo.isConnected()) {
                                startLockService();
                                PrefsHelper.putInt(CounterKey.page, 1);
                                downloadRecords.insertBeacon(video.getId());

                                Snackbar.make(rootLayout, "Download Started", Snackbar.LENGTH_SHORT).show();

                                downloadVideo(videoUrl);
                            } else {
                                Snackbar.make(rootLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            // With rewardInterval 1 every paid tap lands here, because any counter
                            // modulo 1 is 0. The network is not checked before the dialog; the ad
                            // callbacks check it.
                            if ((PrefsHelper.getInt(CounterKey.RewardCounter)) % rewardInterval == 0) {
                                showRewardDialog();
                            } else {
                                if (networkInfo != null && networkInfo.isConnected()) {

                                    startLockService();
                                    PrefsHelper.putInt(CounterKey.RewardCounter, PrefsHelper.getInt(CounterKey.RewardCounter) + 1);
                                    downloadRecords.insertBeacon(video.getId());

                                    Snackbar.make(rootLayout, "Download Started", Snackbar.LENGTH_SHORT).show();

                                    downloadVideo(videoUrl);
                                } else {
                                    Snackbar.make(rootLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                }
                            }

                        }
                    } else {
                        Snackbar.make(rootLayout, "Already Downloaded", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(rootLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                }
                break;

            // Share targets follow the download rules above, with two differences. The target app
            // must be installed, and when a local file is known with no pending mark, the file is
            // shared to that app instead of being reported as downloaded. Without a local file the
            // tap starts a download rather than sharing.
            case R.id.img_insta:
                // The mark is read before the install check, but it is only consulted once the app
                // is known to be installed.
                String remoteDiffVal = downloadRecords.queryBeacon(video.getId());
                if (isPackageInstalled("com.instagram.android")) {
                    if (remoteDiffVal.equals("")) {
                        if (localPath == null) {
                            if (PrefsHelper.getInt(CounterKey.page) == 0) {
                                if (networkInfo != null && networkInfo.isConnected()) {

                                    startLockService();
                                    PrefsHelper.putInt(CounterKey.page, 1);
                                    downloadRecords.insertBeacon(video.getId());

                                    Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                    downloadVideo(videoUrl);
                                } else {
                                    Snackbar.make(rootLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                if ((PrefsHelper.getInt(CounterKey.RewardCounter)) % rewardInterval == 0) {
                                    showRewardDialog();
                                } else {
                                    if (networkInfo != null && networkInfo.isConnected()) {

                                        startLockService();
                                        PrefsHelper.putInt(CounterKey.RewardCounter, PrefsHelper.getInt(CounterKey.RewardCounter) + 1);
                                        downloadRecords.insertBeacon(video.getId());

                                        Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                        downloadVideo(videoUrl);
                                    } else {
                                        Snackbar.make(rootLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        } else {
                            scanAndShareToPackage(localPath, "com.instagram.android");
                        }
                    } else {
                        Snackbar.make(rootLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(rootLayout, "InstaGram is not Installed", Snackbar.LENGTH_LONG).show();
                }
                break;

            // Same flow as the Instagram case, aimed at the com.facebook.katana package.
            case R.id.img_fb:
                String remoteDiffValfb = downloadRecords.queryBeacon(video.getId());
                if (isPackageInstalled("com.facebook.katana")) {
                    if (remoteDiffValfb.equals("")) {
                        if (localPath == null) {
                            if (PrefsHelper.getInt(CounterKey.page) == 0) {
                                if (networkInfo != null && networkInfo.isConnected()) {

                                    startLockService();
                                    PrefsHelper.putInt(CounterKey.page, 1);
                                    downloadRecords.insertBeacon(video.getId());

                                    Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                    downloadVideo(videoUrl);
                                } else {
                                    Snackbar.make(rootLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                if ((PrefsHelper.getInt(CounterKey.RewardCounter)) % rewardInterval == 0) {
                                    showRewardDialog();
                                } else {
                                    if (networkInfo != null && networkInfo.isConnected()) {

                                        startLockService();
                                        PrefsHelper.putInt(CounterKey.RewardCounter, PrefsHelper.getInt(CounterKey.RewardCounter) + 1);
                                        downloadRecords.insertBeacon(video.getId());

                                        Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                        downloadVideo(videoUrl);
                                    } else {
                                        Snackbar.make(rootLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        } else {
                            scanAndShareToPackage(localPath, "com.facebook.katana");
                        }
                    } else {
                        Snackbar.make(rootLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(rootLayout, "Facebook is not Installed", Snackbar.LENGTH_LONG).show();
                }
                break;
            // Same flow as the Instagram case, aimed at the com.whatsapp package.
            case R.id.img_whatsapp:
                String remoteDiffValwp = downloadRecords.queryBeacon(video.getId());
                if (isPackageInstalled("com.whatsapp")) {
                    if (remoteDiffValwp.equals("")) {
                        if (localPath == null) {
                            if (PrefsHelper.getInt(CounterKey.page) == 0) {
                                if (networkInfo != null && networkInfo.isConnected()) {

                                    startLockService();
                                    PrefsHelper.putInt(CounterKey.page, 1);
                                    downloadRecords.insertBeacon(video.getId());

                                    Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                    downloadVideo(videoUrl);
                                } else {
                                    Snackbar.make(rootLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                if ((PrefsHelper.getInt(CounterKey.RewardCounter)) % rewardInterval == 0) {
                                    showRewardDialog();
                                } else {
                                    if (networkInfo != null && networkInfo.isConnected()) {

                                        startLockService();
                                        PrefsHelper.putInt(CounterKey.RewardCounter, PrefsHelper.getInt(CounterKey.RewardCounter) + 1);
                                        downloadRecords.insertBeacon(video.getId());

                                        Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                        downloadVideo(videoUrl);
                                    } else {
                                        Snackbar.make(rootLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                    }
                                }

                            }

                        } else {
                            scanAndShareToPackage(localPath, "com.whatsapp");
                        }
                    } else {
                        Snackbar.make(rootLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(rootLayout, "WhatsApp is not Installed", Snackbar.LENGTH_LONG).show();
                }
                break;
            // Same flow as the Instagram case, aimed at the com.facebook.orca package.
            case R.id.img_fbmsg:
                String remoteDiffValmsg = downloadRecords.queryBeacon(video.getId());
                if (isPackageInstalled("com.facebook.orca")) {
                    if (remoteDiffValmsg.equals("")) {
                        if (localPath == null) {
                            if (PrefsHelper.getInt(CounterKey.page) == 0) {
                                if (networkInfo != null && networkInfo.isConnected()) {

                                    startLockService();
                                    PrefsHelper.putInt(CounterKey.page, 1);
                                    downloadRecords.insertBeacon(video.getId());

                                    Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                    downloadVideo(videoUrl);
                                } else {
                                    Snackbar.make(rootLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                if ((PrefsHelper.getInt(CounterKey.RewardCounter)) % rewardInterval == 0) {
                                    showRewardDialog();
                                } else {
                                    if (networkInfo != null && networkInfo.isConnected()) {

                                        startLockService();
                                        PrefsHelper.putInt(CounterKey.RewardCounter, PrefsHelper.getInt(CounterKey.RewardCounter) + 1);
                                        downloadRecords.insertBeacon(video.getId());

                                        Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                        downloadVideo(videoUrl);
                                    } else {
                                        Snackbar.make(rootLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        } else {
                            scanAndShareToPackage(localPath, "com.facebook.orca");
                        }
                    } else {
                        Snackbar.make(rootLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(rootLayout, "FBMessenger is not Installed", Snackbar.LENGTH_LONG).show();
                }
                break;
            // Same flow without an install check; a known local file goes to the system chooser
            // instead of a single app.
            case R.id.img_sharevid:

                String remoteDiff = downloadRecords.queryBeacon(video.getId());
                if (remoteDiff.equals("")) {
                    if (localPath == null) {
                        if (PrefsHelper.getInt(CounterKey.page) == 0) {
                            if (networkInfo != null && networkInfo.isConnected()) {

                                startLockService();
                                PrefsHelper.putInt(CounterKey.page, 1);
                                downloadRecords.insertBeacon(video.getId());

                                Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                downloadVideo(videoUrl);
                            } else {
                                Snackbar.make(rootLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            if ((PrefsHelper.getInt(CounterKey.RewardCounter)) % rewardInterval == 0) {
                                showRewardDialog();
                            } else {
                                if (networkInfo != null && networkInfo.isConnected()) {

                                    startLockService();
                                    PrefsHelper.putInt(CounterKey.RewardCounter, PrefsHelper.getInt(CounterKey.RewardCounter) + 1);
                                    downloadRecords.insertBeacon(video.getId());

                                    Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                    downloadVideo(videoUrl);
                                } else {
                                    Snackbar.make(rootLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                }
                            }

                        }
                    } else {
                        scanAndShare(localPath);
                    }
                } else {
                    Snackbar.make(rootLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                }
                break;


        }
    }

    /**
     * Switches between an edge-to-edge fullscreen player in landscape and a framed card below the
     * toolbar in portrait. Landscape removes the card margins and corner radius, makes the window
     * fullscreen and lets the header fill its parent. Portrait restores 15 px margins and radius
     * and sets the header height from the screen width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                findViewById(R.id.toolbar).setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams carparmas = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
                carparmas.setMargins(0, 0, 0, 0);
                cardView.setRadius(0f);
                cardView.requestLayout();
                // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it is cleared first in
                // landscape, and the portrait branch does the reverse.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                headerContainer.setLayoutParams(params);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams carvparmas = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
                carvparmas.setMargins(15, 15, 15, 15);
                cardView.setRadius(15f);
                cardView.requestLayout();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
                // Width divided by 1.78 gives a height close to 16:9. The cast truncates, so 1080
                // px wide gives 1080 / 1.78 = 606.74, which becomes 606.
                param.height = (int) (displayMetrics.widthPixels / 1.78);
                break;
        }
    }

    /**
     * Builds the screen in the order the handlers depend on: content view, network check and
     * banner, ad intervals, views, then the related list, the current video with its file name and
     * URL, and the local-file scan. It then handles the share request and finally loads the
     * thumbnail and favorite state. A missing "modelarray" or "array" extra makes the shuffle or
     * the first use of video throw, so the launching code must supply both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This fullscreen flag is cleared again further down, once the portrait layout is applied.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_load);
        lastNetwork();
        loadBannerAd();
        loadingDialog = new LoadingDialog(this, "Showing Ad");
        loadingDialog.setCancelable(false);


        // Both values arrive from VideoLikeManager as text and are parsed in one try. A bad first
        // value therefore skips the second parse, and both end up at 1 through the clamps below.
        try {
            viewInterval = Integer.parseInt(VideoLikeManager.adIntervalText);
            rewardInterval = Integer.parseInt(VideoLikeManager.rewardCountText);
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }
        // A value that is missing or not a number leaves 0, which counts as every time.
        viewInterval = Math.max(viewInterval, 1);
        rewardInterval = Math.max(rewardInterval, 1);
        initViews();
        findViewById(R.id.see_more_related).setVisibility(View.GONE);
        shareButton.setOnClickListener((view) ->

                showShareView(view));

        // Applies the portrait layout up front, using the same values as onConfigurationChanged,
        // so the screen opens framed regardless of the flags set above.
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams carvparmas = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        carvparmas.setMargins(15, 15, 15, 15);
        cardView.setRadius(15f);
        cardView.requestLayout();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        params.height = (int) (displayMetrics.widthPixels / 1.78);

        ArrayList<VideoItem> modellist = null;
        modellist = (ArrayList<VideoItem>) getIntent().getSerializableExtra("modelarray");
        // Collections.shuffle reorders the received list in place, so related videos appear in a
        // different order each time the screen opens.
        Collections.shuffle(modellist);
        database = new VideoDatabaseHelper(this);
        RecyclerView relatedVideos = (RecyclerView) findViewById(R.id.recyclerViewRelated);
        // A horizontal list whose snap helper aligns the first visible card to the start edge
        // after each fling.
        relatedVideos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        relatedVideos.setHasFixedSize(false);
        GravitySnapHelper helper = new GravitySnapHelper(Gravity.START);
        helper.attachToRecyclerView(relatedVideos);
        RecyclerUtils.setUp(relatedVideos, 1);
        VideoAdapter adapter = new VideoAdapter(this, modellist);
        relatedVideos.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //favrt
        favoriteManager = new VideoLikeManager(getApplicationContext());
        video = (VideoItem) getIntent().getSerializableExtra("array");
        findViewById(R.id.watch_later).setOnClickListener((view) ->

                addToWatchLater(view));
        // A view is counted on every open, including reopenings through related videos and returns
        // from other apps that recreate the activity.
        incrementViews();
        // Records the video in the watched table as soon as the screen opens, before it is played.
        database.saveWatchedVideo(video);
        // Views and likes arrive as strings. Long.parseLong throws on anything that is not a whole
        // number, which would stop onCreate at this point.
        viewsText.setText(formatCount(Long.parseLong(video.getViews())));
        likeCountText.setText(formatCount(Long.parseLong(video.getLikes())));
        // For example, title "Rain" and id "12 a" give the file name "Rain-12 a.mp4" and a URL
        // ending in "12%20a.mp4"; only spaces are escaped in the URL.
        fileName = video.getTitle() + "-" + video.getId() + ".mp4";

        videoUrl = VideoLikeManager.videoBaseUrl + video.getId().replace(" ", "%20") + ".mp4";
        playIcon.setOnClickListener((view) -> playVideo(view));
        videoView.setOnErrorListener((exception) -> onPlaybackError(exception));
        videoView.setOnCompletionListener(() ->

                showThumbnail());
        videoTitle = String.valueOf(video.getTitle());
        // The folder choice here must match the destinations in downloadVideo, or the scan below
        // would never find a finished download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Sad Video Status/");
        } else {

            File externalStorage = Environment.getExternalStorageDirectory();

            downloadDir = new File(externalStorage.getAbsolutePath(), "/Sad Video Status");

        }

        // listFiles returns null when the folder is missing or unreadable, which skips the scan.
        // The outer loop repeats the same name search once per regular file, so it only decides
        // whether any file exists at all. On a match, localPath becomes downloadDir plus "/" plus
        // fileName.
        if (downloadDir.listFiles() != null) {
            File[] files = downloadDir.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    String[] downloadedList = downloadDir.list();
                    for (String fileDownloaded : downloadedList) {
                        if (fileDownloaded.equals(fileName)) {
                            localPath = downloadDir + "/" + fileDownloaded;
                        }
                    }
                }
            }
        }
        // Reloads the download table off the main thread. Once the table lists this video and a
        // file was found, it marks the button complete and deletes the pending mark, which lets
        // share taps use the file.
        new AsyncTask<Object, Object[], Object>() {
            @Override
            protected Object doInBackground(final Object[] params) {
                savedVideos.addAll(database.getDownloadVideos());
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);

                if (savedVideos != null && savedVideos.size() != 0) {
                    for (int k = 0; k < savedVideos.size(); k++) {
                        if (savedVideos.get(k).getId().equals(video.getId()) && localPath != null) {
                            downloadButton.setImageResource(R.drawable.ic_download_complete);
                            // setClickable(false) stops further download taps from reaching
                            // onClick.
                            downloadButton.setClickable(false);
                            downloadRecords.deleteBeacon(video.getId());
                        }
                    }
                }
            }
        }.execute();

        // Opened with share set to "Share": a known file shows the share overlay sliding up.
        // Otherwise the download starts at once, without the page and reward counters that onClick
        // applies.
        if (getIntent().getStringExtra("share") != null && getIntent().getStringExtra("share").equals("Share")) {
            if (localPath != null) {
                shareView.setVisibility(View.VISIBLE);
                shareDialog.setVisibility(View.VISIBLE);
                slideUp(shareDialog);
            } else {
                String remoteDiffValwp = downloadRecords.queryBeacon(video.getId());
                // This check uses the snapshot taken in initViews, since no tap has refreshed it
                // yet.
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (remoteDiffValwp.equals("")) {
                        if (localPath == null) {
                            downloadRecords.insertBeacon(video.getId());
                            Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                            downloadVideo(videoUrl);
                        } else {
                            scanAndShare(localPath);
                        }
                    } else {
                        Snackbar.make(rootLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "There is no Internet Connectivity", Toast.LENGTH_SHORT).show();
                }

            }
        }

        titleText.setText(String.valueOf(video.getTitle()));
        categoryText.setText(String.valueOf(video.getCategory()));
        String imgreplace = video.getId().replace(" ", "%20");
        // Loads the thumbnail as a webp from thumbnailBaseUrl plus the escaped id, with an
        // animated placeholder while loading and the app logo if the load fails.
        RequestCreator picassoImageLoader = Picasso.get().

                load(VideoLikeManager.thumbnailBaseUrl + imgreplace + ".webp");

        picassoImageLoader.placeholder(R.drawable.progress_animation);

        picassoImageLoader.error(R.drawable.logo);

        picassoImageLoader.into(thumbnail);
        // A null result or a null item list leaves favorites empty; otherwise the stored list
        // replaces the in-memory one.
        FavoriteList

                loadedArray = FavoriteStorage.load(this, "favriteArray");

        if (loadedArray != null && loadedArray.getItems() != null) {
            favorites.clear();
            favorites.addAll(loadedArray.getItems());
        }

        // Each non-matching entry resets the state to not liked, and a matching liked entry sets
        // it and stops the loop, so later entries cannot undo it. With favorites [A, B] and video
        // B liked: j=0 resets, j=1 sets liked and breaks. An empty list skips the loop, leaving
        // the liked flag from the intent and the layout's default icon.
        for (int j = 0; j < favorites.size(); j++) {
            if (!favorites.get(j).getId().equals(video.getId())) {
                video.setLiked(false);
                likeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_like));
            } else {
                if (favorites.get(j).isLiked()) {
                    likeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_unlike));
                    video.setLiked(true);
                    break;

                } else {
                    likeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_like));
                    video.setLiked(false);
                }
            }
        }
        // The listener is attached last, after the liked state has been settled, so the first tap
        // flips the correct state.
        favoriteButton.setOnClickListener((view) ->

                toggleFavorite(view));
    }


    /**
     * Frees the banner, pauses playback and dismisses the loading dialog before the window goes
     * away, so the dialog is not left attached to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (bannerAd != null) bannerAd.destroy();
        if (videoView.isPlaying()) videoView.pause();
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Pauses playback and the banner when the screen loses focus; neither resumes playback on
     * return, so the user taps play again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (videoView.isPlaying()) videoView.pause();
        if (bannerAd != null) bannerAd.pause();
    }


    /**
     * Repeats the network dialog check on every return to the screen, then resumes the banner.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lastNetwork();
        if (bannerAd != null) bannerAd.resume();
    }

    /**
     * Pauses playback again on stop in case it was restarted after onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (videoView.isPlaying()) videoView.pause();
    }

    /**
     * Animates the view in absolute pixels from one view height below its place to 0.2 px below it
     * over 300 ms, holding the end state. Before the first layout pass getHeight is 0, and the
     * start offset is then 0 as well.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                view.getHeight(),  // fromYDelta
                0.2f);                // toYDelta
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }


    /**
     * Lists related videos with a single item type. Tapping a thumbnail reopens this activity for
     * that video and finishes the current one, and the more menu saves the video to watch later
     * through the outer activity's database.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.BaseViewHolder> {

        /**
         * Overwritten on every bind, so it holds the title of whichever row was bound last, and
         * that value is what a tap passes as "textname".
         */
        private String textName;
        final Activity activity;


        private ArrayList<VideoItem> videos;


        /**
         * The context must be an Activity, because the cast fails otherwise; the adapter needs one
         * to start and finish screens.
         */
        VideoAdapter(Context context, ArrayList<VideoItem> videos) {
            activity = (Activity) context;
            this.videos = videos;
        }

        /**
         * Wires each card's thumbnail to reopen the screen and its more button to the watch-later
         * menu; the outer activity's player, database and root layout are reached through the
         * inner-class reference.
         */
        class ItemViewHolder extends BaseViewHolder {
            final TextView titleView;
            final ImageView thumbView;
            final TextView categoryView;
            final LinearLayout moreButton;

            ItemViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.txtVideoTitle);
                thumbView = (ImageView) itemView.findViewById(R.id.imgThumbVideo);
                categoryView = (TextView) itemView.findViewById(R.id.txtCatNamerel);
                LinearLayout item = (LinearLayout) itemView.findViewById(R.id.layoutItemClicked);

                moreButton = (LinearLayout) itemView.findViewById(R.id.lin_more);
                thumbView.setOnClickListener((view) -> onThumbClick(view));
                moreButton.setOnClickListener((view) -> onMoreClick(view));
            }

            /**
             * Raises the shared adClickCount and pauses current playback before leaving. Every
             * viewInterval-th tap goes through MainApplication.openActivityAndFinish, and the
             * others start the next screen and finish this one directly. Any exception, including
             * an out-of-range position, is swallowed, and the tap does nothing.
             */
            private void onThumbClick(View view) {
                VideoLikeManager.adClickCount++;
                if (videoView.isPlaying()) videoView.pause();

                try {
                    // With viewInterval 3, taps 3, 6 and 9 take the first branch. The count is
                    // static on VideoLikeManager, so it carries across screens.
                    if (VideoLikeManager.adClickCount % viewInterval == 0) {
                        Intent intent = new Intent(activity, VideoloadActivity.class);
                        if (videos != null && videos.size() != 0) {
                            intent.putExtra("array", videos.get(getAdapterPosition()));
                            // The same list is passed forward, so the next screen shuffles it
                            // again and shows the same set of related videos.
                            intent.putExtra("modelarray", videos);
                            intent.putExtra("textname", textName);
                            MainApplication.openActivityAndFinish(VideoloadActivity.this, intent);
                        }

                    } else {
                        Intent intent = new Intent(activity, VideoloadActivity.class);
                        if (videos != null && videos.size() != 0) {
                            intent.putExtra("array", videos.get(getAdapterPosition()));
                            intent.putExtra("modelarray", videos);
                            intent.putExtra("textname", textName);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }


                } catch (Exception ignored) {

                }
            }

            /**
             * Pauses playback and opens a menu anchored to this row's more button, aligned to the
             * end edge.
             */
            private void onMoreClick(View view) {
                if (videoView.isPlaying()) videoView.pause();
                PopupMenu popup = new PopupMenu(VideoloadActivity.this, moreButton);
                popup.setGravity(Gravity.END);
                popup.inflate(R.menu.watch_later_menu);
                popup.setOnMenuItemClickListener((item) -> onMenuItemClick(item));
                popup.show();
            }

            /**
             * Saves the row's video to watch later on the matching item. It returns false, so the
             * click is reported as not consumed by this listener.
             */
            private boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_item_watch_later) {
                    database.saveWatchedLaterVideo(videos.get(getAdapterPosition()));
                    Snackbar.make(rootLayout, "Added to Watch Later", Snackbar.LENGTH_LONG).show();
                }
                return false;
            }
        }

        /**
         * Common base for the holder type, so the adapter's generic parameter can stay fixed.
         */
        class BaseViewHolder extends RecyclerView.ViewHolder {
            BaseViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_grid_video, parent, false));
        }

        /**
         * A constant type means only ItemViewHolder is ever created, so the cast in
         * onBindViewHolder always holds.
         */
        @Override
        public int getItemViewType(final int position) {
            return 1;
        }

        /**
         * Caps the list in steps: 20 or more items show 20, 10 to 19 show 10, and fewer show all.
         * For example, 15 items show only the first 10 after the shuffle.
         */
        @Override
        public int getItemCount() {
            if (videos.size() >= 20) {
                return 20;
            }
            if (videos.size() >= 10) {
                return 10;
            }
            return videos.size();
        }

        /**
         * Fills title, category and thumbnail for the row. The thumbnail URL escapes spaces in the
         * id the same way the main thumbnail does.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            final VideoItem video = videos.get(position);

            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            itemHolder.titleView.setText(String.valueOf(video.getTitle()));

            String imgUrl = video.getId().replace(" ", "%20");
            textName = String.valueOf(video.getTitle());
            itemHolder.categoryView.setText(String.valueOf(video.getCategory()));


            RequestCreator picassoImageLoader = Picasso.get().

                    load(VideoLikeManager.thumbnailBaseUrl + imgUrl + ".webp");

            picassoImageLoader.placeholder(R.drawable.progress_animation);

            picassoImageLoader.error(R.drawable.logo);

            picassoImageLoader.into(itemHolder.thumbView);

        }

    }
}
