/*
 * Shows one video passed in by the launching intent. The user can play it, like it, save it for
 * later, download it, share the downloaded file, and browse related videos fetched from a JSON
 * endpoint. onCreate wires the views, reads the video and the interval settings, looks for an
 * existing file in the download folder, and starts two jobs: the related-video request and a
 * database read that marks finished downloads. Downloads and shares pass through one gate, in
 * onClick and in the rewarded-ad callbacks: a per-video beacon in BeaconStore blocks repeat
 * requests, localPath decides between downloading and sharing, and the page and RewardCounter
 * preferences decide when a rewarded ad must come first. The inner adapter reuses the activity's
 * player, database and ad interval, and reopens this same activity for a tapped related video.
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
import android.text.TextUtils;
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
import android.widget.Button;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralraro.sad30secstatus.statussong.Ads.AdIds;
import ralraro.sad30secstatus.statussong.LockService;
import ralraro.sad30secstatus.statussong.Util.ConnectivityHelper;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.ResponseHandler;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.Util.VipDialog;
import ralraro.sad30secstatus.statussong.Util.WebClient;
import ralraro.sad30secstatus.statussong.BeaconStore;
import ralraro.sad30secstatus.statussong.CounterKey;
import ralraro.sad30secstatus.statussong.DownloadNotifier;
import ralraro.sad30secstatus.statussong.FavoriteList;
import ralraro.sad30secstatus.statussong.FavoriteStorage;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import ralraro.sad30secstatus.statussong.JsonEndpoint;
import ralraro.sad30secstatus.statussong.LoadingDialog;
import ralraro.sad30secstatus.statussong.PrefsHelper;
import ralraro.sad30secstatus.statussong.RecyclerUtils;
import ralraro.sad30secstatus.statussong.VideoDatabaseHelper;
import ralraro.sad30secstatus.statussong.VideoItem;
import ralraro.sad30secstatus.statussong.VideoScaleType;

public class RelatVideoLoadActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Suffixes used by formatCount: index 0 is thousands and index 1 is millions. formatCount
     * picks one from how many digit groups the count has.
     */
    private static final char[] suffixes = {'K', 'M'};
    /**
     * This instance's own player view. The adapter's click handlers also use it.
     */
    private VideoView videoView;
    RelativeLayout mainLayout;
    CardView cardView;
    LinearLayout favoriteButton;
    LinearLayout dialogLayout;
    /**
     * The video being shown, read from the "array" extra in onCreate. Its id keys the beacon, the
     * file name, the stream and thumbnail URLs, and every database call.
     */
    VideoItem video;
    /**
     * Created in onCreate after the views exist. toggleFavorite uses it to send like and unlike
     * changes along with the main layout.
     */
    VideoLikeManager config;
    TextView viewsText;
    TextView likesText;
    TextView titleText;
    TextView categoryText;
    RelativeLayout shareView;
    /**
     * Assigned only inside the rewarded ad's load callback, just before the ad is shown.
     */
    private RewardedInterstitialAd rewardedAd;
    private DownloadManager downloadManager;
    /**
     * Active network at the last refresh. It is set in initViews and again at the start of every
     * onClick. The share-extra path in onCreate and the rewarded-ad callbacks read it.
     */
    private NetworkInfo networkInfo;
    /**
     * Opened in initViews. An empty queryBeacon result for an id means no download is pending.
     * insertBeacon runs as each download is enqueued. deleteBeacon runs only when onCreate's
     * database check finds the finished file.
     */
    private BeaconStore downloadTracker;
    private VideoDatabaseHelper database;
    /**
     * Folder that onCreate searches for an existing download. Before Android Q, downloadVideo
     * creates it if it is missing.
     */
    private File downloadDir;
    /**
     * Title, a dash, the id and ".mp4". The same name is looked for in downloadDir and used as the
     * DownloadManager target. Example: title "Rain" and id "42" give "Rain-42.mp4".
     */
    private String fileName;
    /**
     * Related-videos URL, built in onCreate only when the intent carries a "seemoreurl" extra. It
     * feeds the first related load, both retry paths and the See More screen.
     */
    private String seeMoreUrl;
    private AdView adView;
    private RelatedVideoAdapter relatedAdapter;
    private RelativeLayout relatedLoader;
    private LoadingDialog loadingDialog;
    /**
     * Every adInterval-th related thumbnail tap, counted in VideoLikeManager.downloadCount, opens
     * the next video through MainApplication.openActivityAndFinish. onCreate clamps it to at least
     * 1.
     */
    private int adInterval;
    /**
     * When RewardCounter is a multiple of this value, a download or share asks for a rewarded ad
     * first. onCreate clamps it to at least 1 so the modulo never divides by zero.
     */
    private int rewardInterval;
    private Button tryAgainButton;
    /**
     * Stream and download address, built in onCreate from videoBaseUrl and the space-encoded id.
     * playVideo and every download path use it.
     */
    private String videoUrl;
    private ImageView downloadButton;
    private ImageView playIcon;
    private ImageView shareButton;
    private ImageView thumbView;
    private ImageView likeButton;
    /**
     * Player container. onCreate and onConfigurationChanged resize it: width / 1.78 high in
     * portrait, the whole parent in landscape.
     */
    private View headerView;
    /**
     * In-memory copy of the stored "favriteArray" list. toggleFavorite edits it and writes the
     * whole list back each time.
     */
    private ArrayList<VideoItem> favorites = new ArrayList<>();
    /**
     * Shared by reference with relatedAdapter, so items appended by loadRelatedVideos appear once
     * notifyDataSetChanged runs.
     */
    private ArrayList<VideoItem> relatedVideos = new ArrayList<>();

    /**
     * Absolute path of this video's file, or null when none is known. onCreate sets it from a
     * folder scan, and downloadVideo sets it at enqueue time, before the file is complete. Both
     * back handlers reset it to null.
     */
    private String localPath = null;

    private String videoTitle;
    /**
     * Filled from database.getDownloadVideos() on a background thread, both in onCreate and in
     * playVideo. Each fill appends to the items already there.
     */
    private ArrayList<VideoItem> savedVideos = new ArrayList<VideoItem>();

    /**
     * Posts this video's id with views=1 to the views-and-likes endpoint once per onCreate. The
     * success and failure handlers are empty, so nothing on screen depends on the reply.
     */
    private void postViewCount() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("vimageID", video.getId());
        params.put("views", "1");
        String checkUrl = VideoLikeManager.baseUrl + "/api/Views_Likes_post.php";
        client.post(getApplicationContext(), checkUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable arg3) {

            }

            @Override
            public void onFinish() {
                // called in end after either onSuccess or onFailure
                super.onFinish();
            }
        });
    }

    /**
     * Runs the file through the media scanner first so it has a content Uri. The scan callback
     * then passes that Uri to shareVideoChooser.
     */
    private void shareVideoFile(String result) {
        MediaScannerConnection
                .scanFile(RelatVideoLoadActivity.this, new String[]{result}, null, (s1, uri) -> shareVideoChooser(s1, uri));
    }

    /**
     * Same scan-then-share flow as shareVideoFile, but the intent is addressed to packagename. The
     * catch covers only the scanFile call; the share intent starts later, inside the scan
     * callback.
     */
    private void shareToApp(String result, String packagename) {
        try {
            MediaScannerConnection
                    .scanFile(RelatVideoLoadActivity.this, new String[]{result}, null, (s1, uri) -> shareVideoToPackage(packagename, s1, uri));
        } catch (Exception e) {
            Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the VIP dialog. Its listener passes the dialog result to showRewardedAd, which acts
     * only when the first value is 0.
     */
    private void showRewardDialog() {
        VipDialog vipDialog = new VipDialog(RelatVideoLoadActivity.this);
        vipDialog.setListener(this::showRewardedAd);
        vipDialog.show();


    }

    /**
     * Builds a smart banner in code and loads it into the layad container. The container is filled
     * only after a successful load and is hidden when loading fails, so no empty strip stays on
     * screen.
     */
    private void loadBannerAd() {
        LinearLayout adContainer = findViewById(ralraro.sad30secstatus.statussong.R.id.layad);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(ralraro.sad30secstatus.statussong.R.string.admob_banner));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The placeholder space is removed only once a real banner is ready to take its
                // place.
                findViewById(ralraro.sad30secstatus.statussong.R.id.space_ad).setVisibility(View.GONE);
                // addView throws when the child already has a parent, so this check keeps a
                // repeated onAdLoaded from adding the same view twice.
                if (adView.getParent() == null) adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }


    /**
     * Starts LockService unless a running service with its class name is already listed. From
     * Android O a service started from here has to be started as a foreground service.
     */
    private void startLockService() {
        if (!isLockServiceRunning()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(RelatVideoLoadActivity.this, LockService.class));
            } else {
                startService(new Intent(RelatVideoLoadActivity.this, LockService.class));
            }
        }
    }

    /**
     * Runs from onCreate and on every onResume. With no network it shows a dialog that cannot be
     * cancelled; its only button, OK, opens the system Settings screen. Any error is printed and
     * swallowed.
     */
    private void checkNetwork() {
        try {

            if (!ConnectivityHelper.getInstance().isNetworkAvailable(RelatVideoLoadActivity.this)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(RelatVideoLoadActivity.this);

                builder.setTitle("Network Unavailable!");

                builder.setMessage("Internet is not available, Please check your internet connectivity and Try again");

                builder.setPositiveButton("OK", (di, i1) -> openNetworkSettings(di, i1));

                builder.setCancelable(false);

                builder.show();

            }
        } catch (Throwable e) {

            e.printStackTrace();

        }

    }

    /**
     * Shortens counts of 1000 or more to a K or M form. index is the number of full thousand
     * groups and chooses the suffix; end is how many leading digits come before it. Example:
     * "1999" has 4 digits, so index 1 and end 1 give "1", then ".9" because the second digit is
     * not 0, then "K": "1.9K". Digits are cut, not rounded. 1000000 gives index 2 and "1M",
     * because its second digit is 0.
     */
    public static String formatCount(long count) {
        if (count < 1000) return "" + count;
        String string = String.valueOf(count);
        int index = (string.length() - 1) / 3;
        int end = (string.length() - 1) % 3 + 1;
        char[] chars = new char[4];
        int j = 0;
        for (int i = 0; i < end; i++) {
            chars[j++] = string.charAt(i);
        }
        // A decimal is added only when a single digit leads. Example: 12500 has end 2 and becomes
        // "12K", while 1500 becomes "1.5K".
        if (end == 1 && string.charAt(1) != '0') {
            chars[j++] = '.';
            chars[j++] = string.charAt(1);
        }
        chars[j++] = suffixes[index - 1];
        return new String(chars, 0, j);
    }

    /**
     * Looks up the views and opens the beacon store. It makes this activity the click listener of
     * the five share targets and the download button, which onClick then tells apart by view id.
     * onCreate calls it before anything that reads these fields.
     */
    private void initViews() {
        ImageView wpShare = findViewById(ralraro.sad30secstatus.statussong.R.id.img_whatsapp);
        ImageView fbShare = findViewById(ralraro.sad30secstatus.statussong.R.id.img_fb);
        ImageView instaShare = findViewById(ralraro.sad30secstatus.statussong.R.id.img_insta);

        ImageView fbMsg = findViewById(ralraro.sad30secstatus.statussong.R.id.img_fbmsg);
        ImageView others = findViewById(ralraro.sad30secstatus.statussong.R.id.img_sharevid);
        cardView = findViewById(ralraro.sad30secstatus.statussong.R.id.cardview_viewpager);
        mainLayout = findViewById(ralraro.sad30secstatus.statussong.R.id.relative);
        videoView = findViewById(ralraro.sad30secstatus.statussong.R.id.video_view);
        relatedLoader = findViewById(ralraro.sad30secstatus.statussong.R.id.related_loader);
        headerView = findViewById(ralraro.sad30secstatus.statussong.R.id.layoutHeaderContainer);
        downloadTracker = new BeaconStore(getApplicationContext());
        downloadTracker.open();
        shareView = findViewById(ralraro.sad30secstatus.statussong.R.id.share_view);
        dialogLayout = findViewById(ralraro.sad30secstatus.statussong.R.id.dialog);
        playIcon = findViewById(ralraro.sad30secstatus.statussong.R.id.imgPlayIco);
        shareButton = findViewById(ralraro.sad30secstatus.statussong.R.id.img_share);
        // Tapping the dimmed share backdrop closes the share panel.
        findViewById(ralraro.sad30secstatus.statussong.R.id.mainshare).setOnClickListener(v -> hideShareView(v));
        findViewById(ralraro.sad30secstatus.statussong.R.id.back).setOnClickListener(v -> onBackClicked(v));
        thumbView = findViewById(ralraro.sad30secstatus.statussong.R.id.imgThumbVideo);
        likeButton = findViewById(ralraro.sad30secstatus.statussong.R.id.img_like);
        favoriteButton = findViewById(ralraro.sad30secstatus.statussong.R.id.imgFavrite);
        titleText = findViewById(ralraro.sad30secstatus.statussong.R.id.txtVideoTitle);
        categoryText = findViewById(ralraro.sad30secstatus.statussong.R.id.txtCatName);
        viewsText = findViewById(ralraro.sad30secstatus.statussong.R.id.txtview);
        likesText = findViewById(ralraro.sad30secstatus.statussong.R.id.txtlike);
        downloadButton = findViewById(ralraro.sad30secstatus.statussong.R.id.img_download);
        wpShare.setOnClickListener(this);
        fbShare.setOnClickListener(this);
        instaShare.setOnClickListener(this);
        fbMsg.setOnClickListener(this);
        others.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        // From Lollipop the status bar is painted black. setStatusBarColor only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent flag cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(ralraro.sad30secstatus.statussong.R.color.black));
        }

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // First network snapshot. onClick refreshes it later, but the share-extra path at the end
        // of onCreate reads this value.
        networkInfo = cm.getActiveNetworkInfo();
        // Replaces the calling thread's StrictMode policy with one that permits every operation,
        // so no disk or network call on that thread is reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Returns true when the package manager knows packageName. NameNotFoundException is the only
     * way absence shows up here.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getApplicationContext().getPackageManager();
        boolean isInstalled;
        try {
            pm.getApplicationInfo(packageName, 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }

    /**
     * Checks only that an active network exists, not that it is connected. playVideo relies on
     * this check, while the download paths also call isConnected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Compares the class name of each running service listed by ActivityManager with
     * LockService's; the first match returns true.
     */
    private boolean isLockServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LockService.class.getName().equals(service.service.getClassName())) {
                return true;


            }
        }
        return false;
    }

    /**
     * Positive-button handler of the network dialog. Both arguments are ignored and the general
     * Settings screen opens.
     */
    private void openNetworkSettings(DialogInterface di, int i1) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    private void onBackClicked(View view) {
        localPath = null;
        if (videoView != null)
            videoView.release();
        // This toolbar back button skips the share-sheet and landscape handling of onBackPressed.
        // Like it, it clears JSONAPI, so the next video opened seeds it from its own cApi.
        PrefsHelper.putString(JsonEndpoint.JSONAPI, null);
        super.onBackPressed();
    }

    private void hideShareView(View view) {
        shareView.setVisibility(View.GONE);
    }

    /**
     * Stores the current video in the watch-later table and confirms with a snackbar. Every tap
     * calls saveWatchedLaterVideo again.
     */
    private void addToWatchLater(View view) {
        database.saveWatchedLaterVideo(video);
        Snackbar.make(RelatVideoLoadActivity.this.mainLayout, "Added to Watch Later", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows the share panel at once and slides the inner dialog in 500 ms later. The wait runs on
     * a plain thread. The Handler, created on the main thread by this click, then runs the
     * animation there, because views may only be changed on that thread.
     */
    private void showShareView(View view) {
        shareView.setVisibility(View.VISIBLE);
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                dialogLayout.setVisibility(View.VISIBLE);
                // Starts 20% of the dialog's own height below its place and moves up to it.
                // fillAfter keeps the dialog at the end position once the animation stops.
                Animation bottomUp = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.2f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                bottomUp.setDuration(500);
                bottomUp.setFillAfter(true);
                dialogLayout.startAnimation(bottomUp);
            }
        };
        Thread t = new Thread() {
            public void run() {
                try {
                    Thread.sleep(500);
                    handler.sendEmptyMessage(0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    /**
     * Pauses any playback, reloads the downloaded-video list off the main thread, then chooses the
     * source in onPostExecute. With no active network nothing loads and a toast appears, even when
     * a local file exists.
     */
    private void playVideo(View view) {
        if (isNetworkAvailable()) {
            if (videoView.isPlaying()) videoView.pause();
            AsyncTask asyncTask = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    savedVideos.addAll(database.getDownloadVideos());
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // A downloaded copy of this video plays from its file; any other video streams.
                    boolean saved = false;
                    for (VideoItem item : savedVideos) saved |= item.getId().equals(video.getId()) && localPath != null;
                    if (saved) {
                        for (int i = 0; i < savedVideos.size(); i++) {
                            if (savedVideos.get(i).getId().equals(video.getId())) {
                                videoView.reset();

                                thumbView.setVisibility(View.GONE);
                                playIcon.setVisibility(View.GONE);
                                videoView.setVisibility(View.VISIBLE);
                                videoView.setVideoURI(Uri.parse(localPath));
                                videoView.setMeasureBasedOnAspectRatioEnabled(true);
                                videoView.setScaleType(VideoScaleType.FIT_CENTER);
                                // Playback begins only when the player reports it is prepared with
                                // the new URI.
                                videoView.setOnPreparedListener(() -> videoView.start());
                            }
                        }
                    } else {
                        // An empty videoUrl leaves the thumbnail and play icon untouched, so the
                        // tap has no visible effect.
                        if (!videoUrl.equals("")) {
                            videoView.reset();

                            thumbView.setVisibility(View.GONE);
                            playIcon.setVisibility(View.GONE);
                            videoView.setVisibility(View.VISIBLE);
                            videoView.setVideoURI(Uri.parse(videoUrl));
                            videoView.setMeasureBasedOnAspectRatioEnabled(true);
                            videoView.setScaleType(VideoScaleType.FIT_CENTER);
                            videoView.setOnPreparedListener(() -> videoView.start());
                        }
                    }
                }
            };
            asyncTask.execute();
        } else {
            if (videoView.isPlaying()) videoView.pause();
            Toast.makeText(RelatVideoLoadActivity.this.getApplicationContext(), "No Internet Connectivity", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Logs the error, stops playback and brings back the thumbnail and play icon so another tap
     * can retry. Returns false to the player.
     */
    private boolean onVideoError(Exception e) {
        e.printStackTrace();
        if (videoView.isPlaying()) videoView.pause();
        thumbView.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.INVISIBLE);
        return false;
    }

    /**
     * On completion the thumbnail and play icon return and the player is hidden. The next tap on
     * the icon resets the player before loading again.
     */
    private void onVideoCompletion() {
        thumbView.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.INVISIBLE);
    }

    /**
     * Pauses playback, then opens SeeMoreVideoActivity with the related URL built in onCreate.
     */
    private void openSeeMore(View view) {
        if (videoView.isPlaying()) videoView.pause();
        Intent intent = new Intent(RelatVideoLoadActivity.this, SeeMoreVideoActivity.class);
        intent.putExtra("seemoreurl", seeMoreUrl);
        MainApplication.openActivity(RelatVideoLoadActivity.this, intent);
    }

    /**
     * Enqueues the file with DownloadManager under a "Sad Video Status" folder and sets localPath
     * at enqueue time. From Android Q the target is inside public DCIM. Before Q it is a folder at
     * the external storage root, created here if needed. Both Wi-Fi and mobile networks are
     * allowed, and the notification stays after completion.
     */
    private void downloadVideo(String url) {
        final Uri Download_Uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setTitle(videoTitle);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setDescription("Download Started");
        String fileName1 = fileName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    + "/Sad Video Status/", fileName);
            localPath = file.getAbsolutePath();
            VideoLikeManager.log("filewhats", file.getAbsolutePath());
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, "/Sad Video Status/" + fileName1);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            // The id returned by enqueue is the only handle to this download kept here.
            long downloadId = downloadManager.enqueue(request);
            SharedPreferences sharedPreferences = getSharedPreferences("DownloadIDS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // A single key holds the id, so each enqueue overwrites the previous download's id.
            editor.putLong("savedDownloadIds", downloadId);
            editor.apply();
            // DownloadNotifier is told about the video right after enqueueing, not when the
            // download finishes.
            new DownloadNotifier().notifyDownload(this, video);
        } else {
            boolean success;
            // A failed mkdirs only prints a line; the request is enqueued anyway.
            if (!downloadDir.exists()) {
                success = downloadDir.mkdirs();
                if (success) {
                    System.out.println("dir :create");
                } else {
                    System.out.println("dir :not create");
                }
            }
            File file1 = new File(downloadDir, fileName);
            localPath = file1.getAbsolutePath();
            VideoLikeManager.log("filewhats", file1.getAbsolutePath());
            request.setDestinationInExternalPublicDir("Sad Video Status", fileName1);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            long downloadId = downloadManager.enqueue(request);

            SharedPreferences sharedPreferences = getSharedPreferences("DownloadIDS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("savedDownloadIds", downloadId);
            editor.apply();
            new DownloadNotifier().notifyDownload(this, video);
        }

    }

    /**
     * Flips the like state of the current video and keeps four places in step: the icon, the
     * server through config, the favorites table, and the "favriteArray" list saved with
     * FavoriteStorage. When the shown count is a plain number it moves by one. When it holds a K
     * or M form it is redrawn from video.getLikes() unchanged.
     */
    private void toggleFavorite(View view) {
        if (video.isLiked()) {
            likeButton.setImageDrawable(getResources().getDrawable(ralraro.sad30secstatus.statussong.R.drawable.ic_img_like));
            video.setLiked(false);
            config.unlikeVideo(video, mainLayout);
            database.deleteFavVideo(video.getId());
            String v = likesText.getText().toString();
            if (v.matches("[0-9.]*")) {
                int val = Integer.parseInt(v);
                val = val - 1;
                // Keeps the shown count from going negative: 0 minus 1 is set back to 0.
                if (val == -1) {
                    val = 0;
                }
                video.setLikes(String.valueOf(val));
                likesText.setText(String.valueOf(val));
            } else {
                likesText.setText(formatCount(Long.parseLong(video.getLikes())));
            }

            // Removes every stored favorite with this id, not just the first. Going through the
            // iterator allows removal during the loop.
            Iterator<VideoItem> iterator = favorites.iterator();
            while (iterator.hasNext()) {
                VideoItem fav = iterator.next();
                if (fav.getId().equals(video.getId())) {
                    iterator.remove();
                }
            }
            FavoriteList list = new FavoriteList();
            list.setItems(favorites);
            FavoriteStorage.save(list, RelatVideoLoadActivity.this, "favriteArray");
        } else {
            database.saveFavVideo(video);
            String v = likesText.getText().toString();
            if (v.matches("[0-9.]*")) {
                int val = Integer.parseInt(v);
                val = val + 1;
                video.setLikes(String.valueOf(val));
                likesText.setText(String.valueOf(val));
            } else {
                likesText.setText(formatCount(Long.parseLong(video.getLikes())));
            }

            video.setLiked(true);
            config.likeVideo(video, mainLayout);
            // Adds the object without checking for an existing copy; the unlike branch removes all
            // copies with this id.
            favorites.add(video);
            likeButton.setImageDrawable(getResources().getDrawable(ralraro.sad30secstatus.statussong.R.drawable.ic_image_unlike));
            FavoriteList list = new FavoriteList();
            list.setItems(favorites);
            FavoriteStorage.save(list, RelatVideoLoadActivity.this, "favriteArray");
        }

    }

    /**
     * Sends the scanned Uri as a video stream, with a fixed promotional text, through the system
     * chooser. The result path is not read.
     */
    private void shareVideoChooser(String result, Uri uri) {
        Intent intent1 = new Intent(android.content.Intent.ACTION_SEND);
        intent1.setType("video/*");
        intent1.putExtra(android.content.Intent.EXTRA_TEXT, "Hey, I have found this Amazing Application, It will let you share Daily new Sad Status Videos:- http://share.example/app");
        intent1.putExtra(Intent.EXTRA_SUBJECT, "");
        intent1.putExtra(Intent.EXTRA_TITLE, "");
        intent1.putExtra(Intent.EXTRA_STREAM, uri);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        RelatVideoLoadActivity.this.startActivity(Intent.createChooser(intent1, "Share Video"));
    }

    /**
     * Builds the same intent as shareVideoChooser, but sends it straight to packagename with no
     * chooser.
     */
    private void shareVideoToPackage(String packagename, String result, Uri uri) {
        Intent intent1 = new Intent(android.content.Intent.ACTION_SEND);
        intent1.setType("video/*");
        intent1.setPackage(packagename);
        intent1.putExtra(android.content.Intent.EXTRA_TEXT, "Hey, I have found this Amazing Application, It will let you share Daily new Sad Status Videos:- http://share.example/app");
        intent1.putExtra(Intent.EXTRA_SUBJECT, "");
        intent1.putExtra(Intent.EXTRA_TITLE, "");
        intent1.putExtra(Intent.EXTRA_STREAM, uri);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        RelatVideoLoadActivity.this.startActivity(intent1);
    }

    /**
     * Reached from the VIP dialog. For a first value of 0 it shows the loading dialog and loads a
     * rewarded interstitial. Whether the ad is dismissed, fails to show or fails to load, the same
     * gate runs: no pending beacon, a connected network and no local file start a download and add
     * one to RewardCounter. With an interval above 1 that increment moves the counter off the
     * multiple that triggered the dialog.
     */
    private void showRewardedAd(Object[] objects) {
        if ((Integer) objects[0] == 0) {
            loadingDialog.show();
            RewardedInterstitialAd.load(RelatVideoLoadActivity.this, AdIds.bannerAdUnitId, new AdRequest.Builder().build(),
                    new RewardedInterstitialAdLoadCallback() {

                        @Override
                        public void onAdLoaded(RewardedInterstitialAd mrewardedInterstitial) {
                            // The onAdLoaded() method will be called when the ad is successfully
                            // loaded.
                            super.onAdLoaded(mrewardedInterstitial);
                            rewardedAd = mrewardedInterstitial;

                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // The onAdDismissedFullScreenContent() method will be called when
                                    // the ad has completed displaying.
                                    super.onAdDismissedFullScreenContent();
                                    if (downloadTracker.queryBeacon(video.getId()).equals("")) {
                                        // networkInfo is the snapshot taken when the download or
                                        // share button was clicked.
                                        if (networkInfo != null && networkInfo.isConnected()) {
                                            if (localPath == null) {
                                                startLockService();
                                                CounterKey counter = CounterKey.RewardCounter;
                                                PrefsHelper.putInt(counter, PrefsHelper.getInt(counter) + 1);
                                                downloadTracker.insertBeacon(video.getId());
                                                Toast.makeText(RelatVideoLoadActivity.this, "Download Started", Toast.LENGTH_SHORT).show();
                                                downloadVideo(videoUrl);
                                            } else {

                                                Toast.makeText(RelatVideoLoadActivity.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(RelatVideoLoadActivity.this, "There is no Internet Connectivity", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Snackbar.make(mainLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                                    }
                                    // The loading dialog shown before the load is closed in every
                                    // branch. Any exception from dismissing it is ignored.
                                    try {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when ad fails to show.
                                    super.onAdFailedToShowFullScreenContent(adError);


                                    // Same gate as after dismissal, so an ad that cannot be shown
                                    // still lets the download start.
                                    if (downloadTracker.queryBeacon(video.getId()).equals("")) {
                                        if (networkInfo != null && networkInfo.isConnected()) {
                                            if (localPath == null) {
                                                startLockService();
                                                CounterKey counter = CounterKey.RewardCounter;
                                                PrefsHelper.putInt(counter, PrefsHelper.getInt(counter) + 1);
                                                downloadTracker.insertBeacon(video.getId());
                                                Toast.makeText(RelatVideoLoadActivity.this, "Download Started", Toast.LENGTH_SHORT).show();
                                                downloadVideo(videoUrl);
                                            } else {

                                                Toast.makeText(RelatVideoLoadActivity.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(RelatVideoLoadActivity.this, "There is no Internet Connectivity", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Snackbar.make(mainLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                                    }
                                    try {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onAdImpression() {
                                    // Called when an impression is recorded for an ad.
                                    super.onAdImpression();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when ad is shown.
                                    super.onAdShowedFullScreenContent();
                                }
                            });

                            // show() is called only after the content callback is attached, so the
                            // dismissal and failure handlers are in place while the ad runs. The
                            // earned-reward callback is empty, so the download never waits for a
                            // reward.
                            rewardedAd.show(RelatVideoLoadActivity.this, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {

                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            super.onAdFailedToLoad(loadAdError);

                            // A failed load runs the same gate too, so when no ad is available the
                            // download goes ahead without one.
                            if (downloadTracker.queryBeacon(video.getId()).equals("")) {
                                if (networkInfo != null && networkInfo.isConnected()) {
                                    if (localPath == null) {
                                        startLockService();
                                        CounterKey counter = CounterKey.RewardCounter;
                                        PrefsHelper.putInt(counter, PrefsHelper.getInt(counter) + 1);
                                        downloadTracker.insertBeacon(video.getId());
                                        Toast.makeText(RelatVideoLoadActivity.this, "Download Started", Toast.LENGTH_SHORT).show();
                                        downloadVideo(videoUrl);
                                    } else {

                                        Toast.makeText(RelatVideoLoadActivity.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(RelatVideoLoadActivity.this, "There is no Internet Connectivity", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Snackbar.make(mainLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                            }
                            try {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
        }
    }


    public void onDownloadComplete() {
        Toast.makeText(this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
    }

    /**
     * Back works in steps, one per press. First it closes an open share panel, then it turns a
     * landscape screen back to portrait. Only after that does it release the player, clear
     * localPath and JSONAPI, and leave.
     */
    @Override
    public void onBackPressed() {

        final int orientation = getResources().getConfiguration().orientation;
        if (shareView.getVisibility() == View.VISIBLE) {
            shareView.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            localPath = null;

            if (videoView != null)
                videoView.release();
            try {
                // Clearing JSONAPI is wrapped so a preference error still lets the activity close.
                PrefsHelper.putString(JsonEndpoint.JSONAPI, null);
            } catch (Exception e) {
                e.printStackTrace();
            }


            super.onBackPressed();
        }
    }


    /**
     * Handles the five share targets and the download button with one gate. A pending beacon shows
     * a wait message. A known local file is shared, or reported as already downloaded. Otherwise
     * the very first download is free and sets page to 1, and later ones consult RewardCounter.
     * Example with rewardInterval 3: counter 0 shows the ad dialog and the ad path raises it to 1;
     * the next two clicks download directly, reaching 2 and 3; the click after that shows the
     * dialog again.
     */
    @Override
    public void onClick(View view) {
        // Refreshed on every click, so this click's checks and any ad callback it triggers see the
        // current network.
        networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        switch (view.getId()) {
            case ralraro.sad30secstatus.statussong.R.id.img_whatsapp:
                final String temp1 = downloadTracker.queryBeacon(video.getId());
                // App-specific targets first require their package to be installed. The generic
                // share and the download button skip this check.
                if (isAppInstalled("com.whatsapp")) {
                    if (temp1.equals("")) {
                        if (localPath == null) {
                            CounterKey counter = CounterKey.page;
                            // page is not per video: once it is 1, every later download of any
                            // video goes through RewardCounter.
                            if (PrefsHelper.getInt(counter) == 0) {
                                if (networkInfo != null && networkInfo.isConnected()) {
                                    startLockService();
                                    PrefsHelper.putInt(counter, 1);
                                    downloadTracker.insertBeacon(video.getId());
                                    Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                    downloadVideo(videoUrl);
                                } else {
                                    Snackbar.make(mainLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                CounterKey counter1 = CounterKey.RewardCounter;
                                // A multiple of rewardInterval, including 0, routes to the
                                // rewarded-ad dialog instead of downloading.
                                if (PrefsHelper.getInt(counter1) % rewardInterval == 0) {
                                    showRewardDialog();
                                } else {
                                    if (networkInfo != null && networkInfo.isConnected()) {
                                        startLockService();
                                        // The counter rises only when a download actually starts,
                                        // never when the network is missing.
                                        PrefsHelper.putInt(counter1, PrefsHelper.getInt(counter1) + 1);
                                        downloadTracker.insertBeacon(video.getId());
                                        Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                        downloadVideo(videoUrl);
                                    } else {
                                        Snackbar.make(mainLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            // With the file present and no beacon, the share goes straight to the
                            // target app with no ad check.
                            shareToApp(localPath, "com.whatsapp");
                        }
                    } else {
                        Snackbar.make(mainLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(mainLayout, "WhatsApp is not Installed", Snackbar.LENGTH_LONG).show();
                }
                break;
            case ralraro.sad30secstatus.statussong.R.id.img_fb:
                final String temp2 = downloadTracker.queryBeacon(video.getId());
                if (isAppInstalled("com.facebook.katana")) {
                    if (temp2.equals("")) {
                        if (localPath == null) {
                            CounterKey counter = CounterKey.page;
                            if (PrefsHelper.getInt(counter) == 0) {
                                if (networkInfo != null && networkInfo.isConnected()) {
                                    startLockService();
                                    PrefsHelper.putInt(counter, 1);
                                    downloadTracker.insertBeacon(video.getId());
                                    Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                    downloadVideo(videoUrl);
                                } else {
                                    Snackbar.make(mainLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                CounterKey counter1 = CounterKey.RewardCounter;
                                if (PrefsHelper.getInt(counter1) % rewardInterval == 0) {
                                    showRewardDialog();
                                } else {
                                    if (networkInfo != null && networkInfo.isConnected()) {
                                        startLockService();
                                        PrefsHelper.putInt(counter1, PrefsHelper.getInt(counter1) + 1);
                                        downloadTracker.insertBeacon(video.getId());
                                        Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                        downloadVideo(videoUrl);
                                    } else {
                                        Snackbar.make(mainLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            shareToApp(localPath, "com.facebook.katana");
                        }
                    } else {
                        Snackbar.make(mainLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(mainLayout, "Facebook is not Installed", Snackbar.LENGTH_LONG).show();
                }
                break;
            case ralraro.sad30secstatus.statussong.R.id.img_insta:
                final String temp4 = downloadTracker.queryBeacon(video.getId());
                if (isAppInstalled("com.instagram.android")) {
                    if (temp4.equals("")) {
                        if (localPath == null) {
                            CounterKey counter = CounterKey.page;
                            if (PrefsHelper.getInt(counter) == 0) {
                                if (networkInfo != null && networkInfo.isConnected()) {
                                    startLockService();
                                    PrefsHelper.putInt(counter, 1);
                                    downloadTracker.insertBeacon(video.getId());
                                    Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                    downloadVideo(videoUrl);
                                } else {
                                    Snackbar.make(mainLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                CounterKey counter1 = CounterKey.RewardCounter;
                                if (PrefsHelper.getInt(counter1) % rewardInterval == 0) {
                                    showRewardDialog();
                                } else {
                                    if (networkInfo != null && networkInfo.isConnected()) {
                                        startLockService();
                                        PrefsHelper.putInt(counter1, PrefsHelper.getInt(counter1) + 1);
                                        downloadTracker.insertBeacon(video.getId());
                                        Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                        downloadVideo(videoUrl);
                                    } else {
                                        Snackbar.make(mainLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            shareToApp(localPath, "com.instagram.android");
                        }
                    } else {
                        Snackbar.make(mainLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(mainLayout, "InstaGram is not Installed", Snackbar.LENGTH_LONG).show();
                }
                break;
            case ralraro.sad30secstatus.statussong.R.id.img_fbmsg:
                final String temp6 = downloadTracker.queryBeacon(video.getId());
                if (isAppInstalled("com.facebook.orca")) {
                    if (temp6.equals("")) {
                        if (localPath == null) {
                            CounterKey counter = CounterKey.page;
                            if (PrefsHelper.getInt(counter) == 0) {
                                if (networkInfo != null && networkInfo.isConnected()) {
                                    startLockService();
                                    PrefsHelper.putInt(counter, 1);
                                    downloadTracker.insertBeacon(video.getId());
                                    Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                    downloadVideo(videoUrl);
                                } else {
                                    Snackbar.make(mainLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                CounterKey counter1 = CounterKey.RewardCounter;
                                if (PrefsHelper.getInt(counter1) % rewardInterval == 0) {
                                    showRewardDialog();
                                } else {
                                    if (networkInfo != null && networkInfo.isConnected()) {
                                        startLockService();
                                        PrefsHelper.putInt(counter1, PrefsHelper.getInt(counter1) + 1);
                                        downloadTracker.insertBeacon(video.getId());
                                        Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                        downloadVideo(videoUrl);
                                    } else {
                                        Snackbar.make(mainLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            shareToApp(localPath, "com.facebook.orca");
                        }
                    } else {
                        Snackbar.make(mainLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(mainLayout, "FBMessenger is not Installed", Snackbar.LENGTH_LONG).show();
                }
                break;
            case ralraro.sad30secstatus.statussong.R.id.img_sharevid:
                final String temp7 = downloadTracker.queryBeacon(video.getId());
                if (temp7.equals("")) {
                    if (localPath == null) {
                        CounterKey counter = CounterKey.page;
                        if (PrefsHelper.getInt(counter) == 0) {
                            if (networkInfo != null && networkInfo.isConnected()) {
                                startLockService();
                                PrefsHelper.putInt(counter, 1);
                                downloadTracker.insertBeacon(video.getId());
                                Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                downloadVideo(videoUrl);
                            } else {
                                Snackbar.make(mainLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            CounterKey counter1 = CounterKey.RewardCounter;
                            if (PrefsHelper.getInt(counter1) % rewardInterval == 0) {
                                showRewardDialog();
                            } else {
                                if (networkInfo != null && networkInfo.isConnected()) {
                                    startLockService();
                                    PrefsHelper.putInt(counter1, PrefsHelper.getInt(counter1) + 1);
                                    downloadTracker.insertBeacon(video.getId());
                                    Toast.makeText(this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                    downloadVideo(videoUrl);
                                } else {
                                    Snackbar.make(mainLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // The generic share uses the system chooser instead of a fixed package.
                        shareVideoFile(localPath);
                    }
                } else {
                    Snackbar.make(mainLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                }
                break;
            case ralraro.sad30secstatus.statussong.R.id.img_download:
                final String temp = downloadTracker.queryBeacon(video.getId());
                if (temp.equals("")) {
                    if (localPath == null) {
                        CounterKey counter = CounterKey.page;
                        if (PrefsHelper.getInt(counter) == 0) {
                            if (networkInfo != null && networkInfo.isConnected()) {
                                startLockService();
                                PrefsHelper.putInt(counter, 1);
                                downloadTracker.insertBeacon(video.getId());
                                Snackbar.make(mainLayout, "Download Started", Snackbar.LENGTH_SHORT).show();
                                downloadVideo(videoUrl);
                            } else {
                                Snackbar.make(mainLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            CounterKey counter1 = CounterKey.RewardCounter;
                            if (PrefsHelper.getInt(counter1) % rewardInterval == 0) {
                                showRewardDialog();
                            } else {
                                if (networkInfo != null && networkInfo.isConnected()) {
                                    startLockService();
                                    PrefsHelper.putInt(counter1, PrefsHelper.getInt(counter1) + 1);
                                    downloadTracker.insertBeacon(video.getId());
                                    Snackbar.make(mainLayout, "Download Started", Snackbar.LENGTH_SHORT).show();
                                    downloadVideo(videoUrl);
                                } else {
                                    Snackbar.make(mainLayout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // A known local path means the download button never enqueues the same
                        // video again in this screen.
                        Snackbar.make(mainLayout, "Already Downloaded", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(mainLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Landscape hides the toolbar, removes the card's margins and corners, switches to fullscreen
     * and stretches the header to its parent. Portrait undoes each of these and sets the header
     * height to width / 1.78. Example: a 1080-pixel-wide screen gives 606.7, cast to 606.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final int orientation = newConfig.orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(ralraro.sad30secstatus.statussong.R.id.toolbar).setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) cardView.getLayoutParams()).setMargins(0, 0, 0, 0);
            cardView.setRadius(0);
            cardView.requestLayout();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            headerView.setLayoutParams(lp);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(ralraro.sad30secstatus.statussong.R.id.toolbar).setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) cardView.getLayoutParams()).setMargins(15, 15, 15, 15);
            cardView.setRadius(15f);
            cardView.requestLayout();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
            // Only the height is reset here, so the width keeps whatever the landscape branch set.
            lp.height = (int) (displaymetrics.widthPixels / 1.78);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is set before super.onCreate and cleared a few lines later, where the
        // portrait layout is applied.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(ralraro.sad30secstatus.statussong.R.layout.activity_video_load);
        // The database is created first because the watch-later, favorite and download-list code
        // all rely on it.
        database = new VideoDatabaseHelper(this);
        checkNetwork();
        loadBannerAd();
        initViews();
        // Must be in place before any download path runs, including the share-extra path later in
        // onCreate.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        findViewById(ralraro.sad30secstatus.statussong.R.id.toolbar).setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) cardView.getLayoutParams()).setMargins(15, 15, 15, 15);
        cardView.setRadius(15f);
        cardView.requestLayout();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        lp.height = (int) (displaymetrics.widthPixels / 1.78);

        tryAgainButton = findViewById(ralraro.sad30secstatus.statussong.R.id.tryagain);
        try {
            // adInterval and rewardInterval both stay at 0 when parsing fails. If the first parse
            // fails, the second is never tried. Below, 0 then counts as every time.
            adInterval = Integer.parseInt(VideoLikeManager.adIntervalText);
            rewardInterval = Integer.parseInt(VideoLikeManager.rewardCountText);
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }
        // Clamping to 1 keeps the modulo checks in onClick and onThumbClick from dividing by zero.
        // With 1, every count has a zero remainder.
        adInterval = Math.max(adInterval, 1);
        rewardInterval = Math.max(rewardInterval, 1);
        // The video comes from the "array" extra, and every later step in onCreate dereferences
        // it.
        video = (VideoItem) getIntent().getSerializableExtra("array");

        findViewById(ralraro.sad30secstatus.statussong.R.id.watch_later).setOnClickListener((view) -> addToWatchLater(view));
        try {
            VideoLikeManager.log("seeapi", "" + video.getCApi());
            // JSONAPI is seeded only when empty, so related videos opened one after another keep
            // the first value until a back press clears it.
            if (TextUtils.isEmpty(PrefsHelper.getString(JsonEndpoint.JSONAPI)))
                PrefsHelper.putString(JsonEndpoint.JSONAPI, video.getCApi());
            VideoLikeManager.log("seemoreurl", VideoLikeManager.videoApiUrl + "related/" + PrefsHelper.getString(JsonEndpoint.JSONAPI));
            // Only the presence of the "seemoreurl" extra is checked; its value is ignored. The
            // URL is always rebuilt from videoApiUrl + "related/" + the stored JSONAPI.
            if (getIntent().getStringExtra("seemoreurl") != null) {
                seeMoreUrl = VideoLikeManager.videoApiUrl + "related/" + PrefsHelper.getString(JsonEndpoint.JSONAPI);
            }
        } catch (Exception e) {

            if (getIntent().getStringExtra("seemoreurl") != null) {
                seeMoreUrl = VideoLikeManager.videoApiUrl + "related/" + PrefsHelper.getString(JsonEndpoint.JSONAPI);
            }
            VideoLikeManager.log("seemoreurlcatch", VideoLikeManager.videoApiUrl + "related/" + PrefsHelper.getString(JsonEndpoint.JSONAPI));
        }
        // The dialog cannot be cancelled while the rewarded ad loads; showRewardedAd's callbacks
        // dismiss it.
        loadingDialog = new LoadingDialog(this, "Showing Ad");
        loadingDialog.setCancelable(false);
        shareButton.setOnClickListener(view -> showShareView(view));
        ArrayList<VideoItem> moreArray = (ArrayList<VideoItem>) getIntent().getSerializableExtra("modelarray");
        Collections.shuffle(moreArray);
        final RecyclerView recyclerView = findViewById(ralraro.sad30secstatus.statussong.R.id.recyclerViewRelated);
        // Related videos scroll horizontally, and the snap helper aligns each fling to the start
        // edge.
        recyclerView.setLayoutManager(new LinearLayoutManager(RelatVideoLoadActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(false);
        Collections.shuffle(relatedVideos);
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(recyclerView);
        RecyclerUtils.setUp(recyclerView, 1);
        // The third argument is the stored JSONAPI value. The adapter passes it on as the
        // "seemoreurl" extra, and the next activity only checks that extra for presence.
        relatedAdapter = new RelatedVideoAdapter(RelatVideoLoadActivity.this, relatedVideos, PrefsHelper.getString(JsonEndpoint.JSONAPI));
        recyclerView.setAdapter(relatedAdapter);
        relatedVideos.clear();
        // loadRelatedVideos needs a non-null argument, and it only sends a request when the string
        // contains "http".
        loadRelatedVideos(seeMoreUrl);

        relatedAdapter.notifyDataSetChanged();
        config = new VideoLikeManager(this.getApplicationContext());
        FavoriteList faviorte = FavoriteStorage.load((RelatVideoLoadActivity.this), "favriteArray");
        if (faviorte != null && faviorte.getItems() != null) {
            favorites.clear();
            favorites.addAll(faviorte.getItems());
        }
        postViewCount();
        // Views and likes arrive as strings and must hold plain digits for Long.parseLong.
        viewsText.setText(formatCount(Long.parseLong(video.getViews())));
        likesText.setText(formatCount(Long.parseLong(video.getLikes())));
        fileName = video.getTitle() + "-" + video.getId() + ".mp4";
        // Spaces in the id become %20 so the id can be used as a URL path. Example: id "ab cd"
        // gives videoBaseUrl + "ab%20cd.mp4".
        videoUrl = VideoLikeManager.videoBaseUrl + video.getId().replace(" ", "%20") + ".mp4";
        playIcon.setOnClickListener(view -> playVideo(view));
        videoView.setOnErrorListener(e -> onVideoError(e));
        videoView.setOnCompletionListener(() -> onVideoCompletion());
        videoTitle = String.valueOf(video.getTitle());
        // Storage folder depends on Android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Same DCIM folder that downloadVideo targets from Android Q on.
            downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Sad Video Status/");
        } else {
            File path = Environment.getExternalStorageDirectory();
            // Before Q the folder sits at the external storage root, matching the public directory
            // name given to DownloadManager.
            downloadDir = new File(path.getAbsolutePath(), "/Sad Video Status");
        }

        // localPath is set when a file named exactly fileName exists in the folder. The inner name
        // list is read again for each regular file and gives the same result each time.
        if (downloadDir.listFiles() != null) {
            File[] files = downloadDir.listFiles();
            for (File file: files) {
                if (file.isFile()) {
                    String[] FLS = downloadDir.list();
                    for (int i = 0; i < FLS.length; i++) {
                        if (FLS[i].equals(fileName)) {
                            localPath = downloadDir + "/" + FLS[i];
                        }
                    }
                }
            }
        }

        // Reads the downloaded-video list off the main thread. When a match is found, the download
        // button shows the complete icon and stops taking clicks.
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                savedVideos.addAll(database.getDownloadVideos());
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (savedVideos != null && savedVideos.size() != 0) {
                    for (int i = 0; i < savedVideos.size(); i++) {
                        // A video counts as finished only when it is in the list from
                        // database.getDownloadVideos() and its file was found. Only then is its beacon
                        // deleted, which unblocks the share buttons.
                        if (savedVideos.get(i).getId().equals(video.getId()) && localPath != null) {
                            downloadButton.setImageResource(ralraro.sad30secstatus.statussong.R.drawable.ic_download_complete);
                            downloadButton.setClickable(false);
                            downloadTracker.deleteBeacon(video.getId());
                        }
                    }
                }
            }
        };
        asyncTask.execute();
        findViewById(ralraro.sad30secstatus.statussong.R.id.see_more_related).setOnClickListener((view) -> openSeeMore(view));
        // With a "share" extra equal to "Share": if the file exists, the share sheet slides up.
        // Otherwise the download starts at once, without the page or RewardCounter checks that
        // onClick applies.
        if (getIntent().getStringExtra("share") != null) {
            if (getIntent().getStringExtra("share").equals("Share")) {
                if (localPath != null) {
                    shareView.setVisibility(View.VISIBLE);
                    dialogLayout.setVisibility(View.VISIBLE);
                    slideUp(dialogLayout);
                } else {
                    final String temp1 = downloadTracker.queryBeacon(video.getId());
                    // This reads the snapshot from initViews, since no click has refreshed it yet.
                    if (networkInfo != null && networkInfo.isConnected()) {
                        if (localPath != null) {
                            shareVideoFile(localPath);
                        } else {
                            if (temp1.equals("")) {
                                downloadTracker.insertBeacon(video.getId());
                                Toast.makeText(RelatVideoLoadActivity.this, "Video Share after Download", Toast.LENGTH_SHORT).show();
                                downloadVideo(videoUrl);
                            } else {
                                Snackbar.make(mainLayout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(RelatVideoLoadActivity.this, "There is no Internet Connectivity", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        titleText.setText(String.valueOf(video.getTitle()));
        categoryText.setText(String.valueOf(video.getCategory()));
        // The thumbnail uses the same %20-encoded id as the video URL, with ".webp" appended to
        // thumbnailBaseUrl.
        RequestCreator request = Picasso.get().load(VideoLikeManager.thumbnailBaseUrl + video.getId().replace(" ", "%20") + ".webp");
        request.placeholder(ralraro.sad30secstatus.statussong.R.drawable.progress_animation);
        request.error(ralraro.sad30secstatus.statussong.R.drawable.logo);
        request.into(thumbView);
        FavoriteList faviorte1 = FavoriteStorage.load((RelatVideoLoadActivity.this), "favriteArray");
        if (faviorte1 != null && faviorte1.getItems() != null) {
            favorites.clear();
            favorites.addAll(faviorte1.getItems());
        }

        // The like icon ends liked only when a favorite with this id is marked liked. Example:
        // with favorites [A, B(liked)] and video B, index 0 sets unliked, then index 1 sets liked
        // and breaks. With no favorites the loop does not run and the icon keeps its layout
        // default.
        for (int j = 0; j < favorites.size(); j++) {
            if (!favorites.get(j).getId().equals(video.getId())) {
                video.setLiked(false);
                likeButton.setImageDrawable(getResources().getDrawable(ralraro.sad30secstatus.statussong.R.drawable.ic_img_like));
            } else {
                if (favorites.get(j).isLiked()) {
                    likeButton.setImageDrawable(getResources().getDrawable(ralraro.sad30secstatus.statussong.R.drawable.ic_image_unlike));
                    video.setLiked(true);
                    break;
                } else {
                    likeButton.setImageDrawable(getResources().getDrawable(ralraro.sad30secstatus.statussong.R.drawable.ic_img_like));
                    video.setLiked(false);
                }
            }
        }
        favoriteButton.setOnClickListener(view -> toggleFavorite(view));
        // Records the video as watched on every onCreate, including reopenings from the related
        // list.
        database.saveWatchedVideo(video);
    }

    @Override
    protected void onDestroy() {
        // Pauses playback and closes the loading dialog before the banner is destroyed.
        if (videoView.isPlaying()) videoView.pause();
        if (loadingDialog != null) loadingDialog.dismiss();
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback and the banner pause whenever the screen loses focus. onResume restarts only
        // the banner.
        if (videoView.isPlaying()) videoView.pause();
        if (adView != null) adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The network check repeats each time the screen returns.
        checkNetwork();
        if (adView != null) adView.resume();
    }

    @Override
    protected void onStop() {
        if (videoView.isPlaying()) videoView.pause();
        super.onStop();
    }

    /**
     * Fetches related videos from relatedUrl through WebClient and appends the parsed items to
     * relatedVideos. The loader shows only while the list is empty. Any error thrown while
     * starting the request is printed and swallowed.
     */
    public void loadRelatedVideos(String relatedUrl) {

        if (relatedUrl.contains("http")) {
            final String TAGPostData = "RelatedUrl";
            try {
                ConnectivityHelper.log(TAGPostData, relatedUrl);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            try {

                if (ConnectivityHelper.getInstance().isNetworkAvailable(RelatVideoLoadActivity.this)) {

                    if (relatedVideos.size() == 0) {
                        relatedLoader.setVisibility(View.VISIBLE);
                    }
                    relatedAdapter.notifyDataSetChanged();

                    WebClient webclient = WebClient.getInstance();

                    webclient.get(relatedUrl, new ResponseHandler() {


                        @Override

                        public void onSuccess(int statusCode, Header[] headers, String response) {

                            // Before appending, the loader is hidden when the list is empty.
                            // Otherwise the last existing item is removed.
                            if (relatedVideos.size() == 0) {

                                relatedLoader.setVisibility(View.GONE);

                            } else {
                                relatedVideos.remove(relatedVideos.size() - 1);

                            }


                            String result = response.toString();

                            // An empty body, or one without "Data", adds nothing. JSON errors are
                            // only logged.
                            if (!result.equals("")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);


                                    if (jsonObject.has("Data")) {
                                        JSONArray jsonArray = new JSONArray();
                                        if (jsonObject.has("Data"))
                                            jsonArray = jsonObject.getJSONArray("Data");
                                        ArrayList<VideoItem> tempArraylist = new ArrayList<VideoItem>();

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            VideoItem video = new VideoItem();
                                            JSONObject secondObj = jsonArray.getJSONObject(i);

                                            if (secondObj.has("ID")) {
                                                video.setId(secondObj.getString("ID"));
                                            }

                                            if (secondObj.has("Title")) {
                                                video.setTitle(secondObj.getString("Title"));
                                            }

                                            if (secondObj.has("Category")) {
                                                video.setCategory(secondObj.getString("Category"));
                                            }
                                            if (secondObj.has("views")) {
                                                video.setViews(secondObj.getString("views"));
                                            }
                                            if (secondObj.has("likes")) {
                                                video.setLikes(secondObj.getString("likes"));
                                            }

                                            if (secondObj.has("cApi")) {
                                                video.setCApi(secondObj.getString("cApi"));
                                            }

                                            // An item with none of the six keys is skipped and
                                            // brings up the try-again button with the server
                                            // message. An item with at least one key is added even
                                            // if the others are missing.
                                            if (!secondObj.has("ID") && !secondObj.has("Title") && !secondObj.has("Category")
                                                    && !secondObj.has("views") && !secondObj.has("likes") && !secondObj.has("cApi")) {
                                                tryAgainButton.setVisibility(View.VISIBLE);
                                                tryAgainButton.setText(getString(ralraro.sad30secstatus.statussong.R.string.server_not_respond));
                                                tryAgainButton.setOnClickListener((view) -> retryLoadOnEmpty(view));
                                            } else {
                                                tempArraylist.add(video);
                                            }

                                        }

                                        // All parsed items are appended in one step, then the
                                        // adapter refreshes once.
                                        relatedVideos.addAll(tempArraylist);
                                        relatedAdapter.notifyDataSetChanged();

                                    }

                                } catch (JSONException e) {

                                    e.printStackTrace();

                                }

                            }

                        }

                        // Shows the try-again button. Tapping it hides the button and repeats the
                        // request with seeMoreUrl.
                        @Override

                        public void onFailure(byte[] responseBody) {

                            tryAgainButton.setVisibility(View.VISIBLE);
                            tryAgainButton.setOnClickListener(this::retryLoad);
                        }


                        private void retryLoad(View view) {

                            tryAgainButton.setVisibility(View.GONE);

                            loadRelatedVideos(seeMoreUrl);

                        }

                        private void retryLoadOnEmpty(View view) {

                            tryAgainButton.setVisibility(View.GONE);

                            loadRelatedVideos(seeMoreUrl);

                        }


                    });

                }

            } catch (Throwable e) {

                e.printStackTrace();

            }
        }
    }


    /**
     * Animates from view.getHeight() pixels below the view's place to 0.2 pixels below, over 700
     * ms. These are absolute pixel offsets, and fillAfter holds the end position.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0.2f);
        animate.setDuration(700);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Non-static inner adapter, so its holders use the activity's videoView, adInterval, database
     * and mainLayout directly.
     */
    public class RelatedVideoAdapter extends RecyclerView.Adapter<RelatedVideoAdapter.BaseViewHolder> {
        final Activity activity;
        private ArrayList<VideoItem> videos;
        /**
         * seeMoreUrl holds whatever the constructor receives. textName is overwritten on each bind
         * with the title of the item just bound.
         */
        private String seeMoreUrl, textName;

        RelatedVideoAdapter(Context context, ArrayList<VideoItem> videos, String seeMoreUrl) {

            this.activity = (Activity) context;
            this.videos = videos;
            this.seeMoreUrl = seeMoreUrl;
        }

        /**
         * Caps the shown items at fixed sizes: 20 or more shows 20, 10 to 19 shows 10, fewer shows
         * all. Example: 15 loaded videos show 10.
         */
        @Override
        public int getItemCount() {
            int temp = 0;
            if (videos.size() >= 20) {
                temp = 20;
            } else if (videos.size() >= 10) {
                temp = 10;
            } else {
                temp = videos.size();
            }

            return temp;


        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            VideoItem video = videos.get(position);
            // The cast depends on onCreateViewHolder always returning a RelatedVideoViewHolder.
            RelatedVideoViewHolder genericViewHolder = (RelatedVideoViewHolder) holder;
            genericViewHolder.titleText.setText(String.valueOf(video.getTitle()));
            // Same %20 id encoding as the main thumbnail, with ".webp" appended to
            // thumbnailBaseUrl.
            String parts = video.getId().replace(" ", "%20");
            textName = String.valueOf(video.getTitle());
            genericViewHolder.categoryText.setText(String.valueOf(video.getCategory()));
            RequestCreator request = Picasso.get().load(VideoLikeManager.thumbnailBaseUrl + parts + ".webp");
            request.placeholder(ralraro.sad30secstatus.statussong.R.drawable.progress_animation);
            request.error(ralraro.sad30secstatus.statussong.R.drawable.logo);
            request.into(genericViewHolder.thumbImage);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(activity).inflate(ralraro.sad30secstatus.statussong.R.layout.list_item_grid_video, parent, false);
            return new RelatedVideoViewHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            // One view type for every position, matching the single holder class.
            return 1;
        }


        class BaseViewHolder extends RecyclerView.ViewHolder {
            BaseViewHolder(View itemView) {
                super(itemView);
            }
        }

        // Holds the views of one related video item
        class RelatedVideoViewHolder extends BaseViewHolder {
            final TextView titleText, categoryText;
            final ImageView thumbImage;
            final LinearLayout moreButton;

            /**
             * Binds the item's title, thumbnail and category views. It also attaches the tap
             * handlers for the thumbnail and the more button.
             */
            RelatedVideoViewHolder(View view) {
                super(view);
                titleText = view.findViewById(ralraro.sad30secstatus.statussong.R.id.txtVideoTitle);
                thumbImage = view.findViewById(ralraro.sad30secstatus.statussong.R.id.imgThumbVideo);
                categoryText = view.findViewById(ralraro.sad30secstatus.statussong.R.id.txtCatNamerel);
                LinearLayout relativeLayout = view.findViewById(ralraro.sad30secstatus.statussong.R.id.layoutItemClicked);
                moreButton = view.findViewById(ralraro.sad30secstatus.statussong.R.id.lin_more);
                thumbImage.setOnClickListener(this::onThumbClick);
                moreButton.setOnClickListener(this::onMoreClick);


            }

            /**
             * Counts the tap in the static downloadCount, pauses playback and reopens this
             * activity for the tapped item, passing the whole list, textName and seeMoreUrl. Every
             * adInterval-th tap goes through MainApplication.openActivityAndFinish; the rest start
             * the activity and finish this one directly. Example with adInterval 3: taps 3, 6 and
             * 9 take the first path. Exceptions are swallowed, so a failed open leaves the screen
             * as it is.
             */
            private void onThumbClick(View view) {
                VideoLikeManager.downloadCount++;
                if (videoView.isPlaying()) videoView.pause();
                try {
                    if (VideoLikeManager.downloadCount % adInterval == 0) {
                        Intent intent = new Intent(activity, RelatVideoLoadActivity.class);
                        if (videos != null && videos.size() != 0) {
                            // getAdapterPosition gives the holder's current position in the
                            // adapter, not the position it was first bound at.
                            intent.putExtra("array", videos.get(getAdapterPosition()));
                            intent.putExtra("modelarray", videos);
                            intent.putExtra("textname", textName);
                            intent.putExtra("seemoreurl", seeMoreUrl);
                            MainApplication.openActivityAndFinish(RelatVideoLoadActivity.this, intent);
                        }
                    } else {
                        Intent intent = new Intent(activity, RelatVideoLoadActivity.class);
                        if (videos != null && videos.size() != 0) {
                            intent.putExtra("array", videos.get(getAdapterPosition()));
                            intent.putExtra("modelarray", videos);
                            intent.putExtra("textname", textName);
                            intent.putExtra("seemoreurl", seeMoreUrl);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                } catch (Exception e) {

                }
            }

            /**
             * Saves the item at the holder's current position to watch later and confirms with a
             * snackbar. Returns false in every case.
             */
            private boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case ralraro.sad30secstatus.statussong.R.id.menu_item_watch_later:
                        database.saveWatchedLaterVideo(videos.get(getAdapterPosition()));
                        Snackbar.make(RelatVideoLoadActivity.this.mainLayout, "Added to Watch Later", Snackbar.LENGTH_LONG).show();
                        return false;
                    default:
                        break;
                }
                return false;
            }

            /**
             * Pauses playback, then opens the watch-later popup anchored to the item's more button
             * and aligned to its end.
             */
            private void onMoreClick(View v) {
                if (videoView.isPlaying()) videoView.pause();
                PopupMenu popup = new PopupMenu(RelatVideoLoadActivity.this, moreButton);
                popup.setGravity(Gravity.END);
                popup.inflate(ralraro.sad30secstatus.statussong.R.menu.watch_later_menu);
                popup.setOnMenuItemClickListener(item -> onMenuItemClick(item));
                popup.show();
            }


        }

    }
}
