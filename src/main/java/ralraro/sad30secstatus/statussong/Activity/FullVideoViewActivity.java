/*
 * Plays one video item passed in the intent and lets the user download or share it. The video
 * plays from a local file when a file named like the download already sits in the save directory,
 * and otherwise streams from a URL built from the item id. Download and share clicks go through
 * onClick. A BeaconStore entry for the item id means a download is already under way. The first
 * download recorded in preferences is free. Later ones are gated on a reward counter, which opens
 * VipDialog and then showRewardedAd; that method starts the same download sequence whether the ad
 * is dismissed, fails to show or fails to load. downloadVideo enqueues the file with
 * DownloadManager and records where it will land, and sharing first scans that file with
 * MediaScannerConnection to get a content Uri.
 */
package ralraro.sad30secstatus.statussong.Activity;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import ralraro.sad30secstatus.statussong.LockService;
import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.Ads.AdIds;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.Util.ConnectivityHelper;
import ralraro.sad30secstatus.statussong.Util.VipDialog;
import ralraro.sad30secstatus.statussong.VideoItem;
import ralraro.sad30secstatus.statussong.CounterKey;
import ralraro.sad30secstatus.statussong.DownloadNotifier;
import ralraro.sad30secstatus.statussong.PrefsHelper;
import ralraro.sad30secstatus.statussong.LoadingDialog;
import ralraro.sad30secstatus.statussong.BeaconStore;
import ralraro.sad30secstatus.statussong.VideoScaleType;

/**
 * Registered as click listener only for the download and share icons; the back arrow and play icon
 * use their own method references.
 */
public class FullVideoViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built in onCreate as videoBaseUrl plus the item id with spaces turned into %20 plus ".mp4".
     * It is the source for streaming and for every download request.
     */
    private String videoUrl;
    private ImageView playIcon;
    /**
     * Shown while a rewarded ad loads. Each ad callback dismisses it, and so does onDestroy. It is
     * made non-cancelable so the user cannot close it while the ad request is pending.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout layout;
    /**
     * Opened in onCreate and keyed by item id. queryBeacon returning "" means no download is
     * pending. Any other value blocks both download and share with a "please wait" message.
     * insertBeacon is called just before each downloadVideo call.
     */
    private  BeaconStore downloadStore;
    private VideoItem videoItem;
    private ImageView thumbImage;
    private VideoView videoView;
    /**
     * Captured in onCreate and again at each download or share click, so the isConnected()
     * checks below see connectivity as it was at that click.
     */
    private NetworkInfo networkInfo;
    /**
     * Parsed from rewardCountText, at least 1. onClick takes the reward counter modulo this
     * value; a text that does not parse gives 1, so each gated download opens the reward dialog.
     */
    private int rewardLimit;
    private RewardedInterstitialAd rewardedAd;
    /**
     * Chosen in onCreate by SDK level: DCIM/Sad Video Status from Android Q on, and the external
     * storage root plus Sad Video Status below it. It is scanned for an existing copy and, below
     * Q, created by downloadVideo.
     */
    private File saveDir;
    /**
     * Built as title + "-" + id + ".mp4"; for example, title "Rain" and id "x1" give
     * "Rain-x1.mp4". The same name is matched against saveDir and used as the download
     * destination, so both must stay in step.
     */
    private String fileName;
    private String title;
    /**
     * Null means no local copy is known. It is set by the onCreate directory scan or by
     * downloadVideo at enqueue time, before the file is complete. When it is non-null, download
     * answers "Already Downloaded" and share sends the file.
     */
    private String downloadedPath;
    /**
     * Back arrow handler: playback is paused first, then normal back handling runs.
     */
    private void onBackClicked(View view) {
        if(videoView.isPlaying()){
            videoView.pause();
        }
        super.onBackPressed();
    }
    /**
     * Requires an active network even for the local-file branch; when offline it only pauses and
     * shows a toast. It rebuilds the player source each time, so a tap restarts playback from the
     * beginning rather than resuming.
     */
    private void onPlayIconClick(View view){
        if (this.isNetworkConnected()){
            if (videoView.isPlaying()){
                videoView.pause();
            }
            if (videoUrl!=null){
                ConnectivityHelper.log("val ",videoUrl);
                // Clears the previous source so the new URI is prepared from scratch; the
                // thumbnail and play icon are hidden in favour of the player.
                videoView.reset();
                thumbImage.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoURI(Uri.parse(videoUrl));
                videoView.setScaleType(VideoScaleType.FIT_XY);
                // Playback does not start here; it begins when the source is prepared, through
                // onRemoteReady.
                videoView.setOnPreparedListener(this::onRemoteReady);
            }
            else {
                ConnectivityHelper.log("val ",downloadedPath);
                // An empty path is skipped, leaving the thumbnail in place.
                if (!downloadedPath.equals("")){
                    videoView.reset();
                    thumbImage.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoURI(Uri.parse(downloadedPath));
                    videoView.setScaleType(VideoScaleType.FIT_XY);
                    videoView.setOnPreparedListener(this::onDownloadedReady);
                }
            }

        }
        else {
            if (videoView.isPlaying()){
                videoView.pause();
            }
            Toast.makeText(getApplicationContext(),"No Internet Connectivity",Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * The four prepared handlers each only call start, so playback begins the moment a source
     * finishes preparing, whether it came from onCreate or the play icon.
     */
    private void onRemoteReady(){
        videoView.start();
    }
    private void onDownloadedReady(){
        videoView.start();
    }
    private void onRemotePrepared(){
        videoView.start();
    }
    private void onLocalPrepared(){
        videoView.start();
    }
    /**
     * Error listener for the streamed source. It logs the exception, pauses if needed and restores
     * the thumbnail and play icon so the user can try again with the play icon.
     */
    private boolean onVideoError(Exception e){
        e.printStackTrace();
        if (videoView.isPlaying()){
            videoView.pause();
        }
        thumbImage.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.INVISIBLE);
        return false;
    }
    /**
     * Completion listener: after playback ends, the view returns to the thumbnail with the play
     * icon, ready for a replay.
     */
    private void showThumbnail(){
        thumbImage.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.INVISIBLE);
    }
    private void shareVideo(String title, Uri content_uri) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("video/*");
        shareIntent.putExtra("android.intent.extra.TEXT", "Hey, I have found this Amazing Application, It will let you share Daily new Sad Status Videos:- http://app.example/share");
        shareIntent.putExtra("android.intent.extra.SUBJECT", "");
        shareIntent.putExtra("android.intent.extra.TITLE", "");
        shareIntent.putExtra("android.intent.extra.STREAM", content_uri);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }
    /**
     * Listener handed to VipDialog. objArr[0] must be an Integer. Only 0 starts the ad load, and
     * any other value returns without downloading, so the dialog's other outcome leaves the
     * counter and beacon untouched.
     */
    private void showRewardedAd(Object[] objArr) {
        if (((Integer) objArr[0]).intValue() == 0) {

            // Shown before the asynchronous load; whichever callback fires first dismisses it.
            loadingDialog.show();

            RewardedInterstitialAd.load(this, AdIds.bannerAdUnitId,
                    new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                            // Handle the ad loaded event.
                            FullVideoViewActivity.this.rewardedAd = ad;
                            // The full-screen callback is attached before show so that dismissal
                            // or failure to show both lead into the download sequence below.
                            FullVideoViewActivity.this.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();

                                    try {
                                        if((FullVideoViewActivity.this.loadingDialog != null) && (FullVideoViewActivity.this.loadingDialog.isShowing())) {
                                            FullVideoViewActivity.this.loadingDialog.dismiss();
                                        }
                                    } catch(final Exception e) {
                                    }

                                    // Repeated in onAdFailedToShowFullScreenContent and
                                    // onAdFailedToLoad. The beacon, the network state captured at
                                    // the click and downloadedPath are checked again here, because
                                    // the ad ran in between and another download may have started.
                                    if (FullVideoViewActivity.this.downloadStore.queryBeacon(FullVideoViewActivity.this.videoItem.getId()).equals("")) {
                                        if (FullVideoViewActivity.this.networkInfo != null && FullVideoViewActivity.this.networkInfo.isConnected()) {
                                            if (FullVideoViewActivity.this.downloadedPath == null) {
                                                FullVideoViewActivity.this.startLockService();
                                                // The reward counter is bumped so it is no longer a
                                                // multiple of rewardLimit. With rewardLimit 3, the
                                                // next two gated clicks download directly; with
                                                // rewardLimit 1, every gated click opens the dialog
                                                // again.
                                                PrefsHelper.putInt(CounterKey.RewardCounter, PrefsHelper.getInt(CounterKey.RewardCounter) + 1);
                                                FullVideoViewActivity.this.downloadStore.insertBeacon(FullVideoViewActivity.this.videoItem.getId());
                                                Toast.makeText(FullVideoViewActivity.this, "Download Started", Toast.LENGTH_SHORT).show();
                                                FullVideoViewActivity.this.downloadVideo(FullVideoViewActivity.this.videoUrl);
                                            } else {
                                                Toast.makeText(FullVideoViewActivity.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(FullVideoViewActivity.this, "There is no Internet Connectivity", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Snackbar.make(FullVideoViewActivity.this.layout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);

                                    try {
                                        if((FullVideoViewActivity.this.loadingDialog != null) && (FullVideoViewActivity.this.loadingDialog.isShowing())) {
                                            FullVideoViewActivity.this.loadingDialog.dismiss();
                                        }
                                    } catch(final Exception e) {
                                    }

                                    if (FullVideoViewActivity.this.downloadStore.queryBeacon(FullVideoViewActivity.this.videoItem.getId()).equals("")) {
                                        if (FullVideoViewActivity.this.networkInfo != null && FullVideoViewActivity.this.networkInfo.isConnected()) {
                                            if (FullVideoViewActivity.this.downloadedPath == null) {
                                                FullVideoViewActivity.this.startLockService();
                                                PrefsHelper.putInt(CounterKey.RewardCounter, PrefsHelper.getInt(CounterKey.RewardCounter) + 1);
                                                FullVideoViewActivity.this.downloadStore.insertBeacon(FullVideoViewActivity.this.videoItem.getId());
                                                Toast.makeText(FullVideoViewActivity.this, "Download Started", Toast.LENGTH_SHORT).show();
                                                FullVideoViewActivity.this.downloadVideo(FullVideoViewActivity.this.videoUrl);
                                            } else {
                                                Toast.makeText(FullVideoViewActivity.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(FullVideoViewActivity.this, "There is no Internet Connectivity", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Snackbar.make(FullVideoViewActivity.this.layout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                }
                            });
                            // The earned-reward listener is empty. The download is started from
                            // the dismiss callback instead, so it does not depend on a reward
                            // being granted.
                            FullVideoViewActivity.this.rewardedAd.show(FullVideoViewActivity.this, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                }
                            });
                        }

                        // Without an ad, the same download sequence still runs, so a load failure
                        // never blocks the user.
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {


                            if (FullVideoViewActivity.this.downloadStore.queryBeacon(FullVideoViewActivity.this.videoItem.getId()).equals("")) {
                                if (FullVideoViewActivity.this.networkInfo != null && FullVideoViewActivity.this.networkInfo.isConnected()) {
                                    if (FullVideoViewActivity.this.downloadedPath == null) {
                                        FullVideoViewActivity.this.startLockService();
                                        PrefsHelper.putInt(CounterKey.RewardCounter, PrefsHelper.getInt(CounterKey.RewardCounter) + 1);
                                        FullVideoViewActivity.this.downloadStore.insertBeacon(FullVideoViewActivity.this.videoItem.getId());
                                        Toast.makeText(FullVideoViewActivity.this, "Download Started", Toast.LENGTH_SHORT).show();
                                        FullVideoViewActivity.this.downloadVideo(FullVideoViewActivity.this.videoUrl);
                                    } else {
                                        Toast.makeText(FullVideoViewActivity.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(FullVideoViewActivity.this, "There is no Internet Connectivity", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Snackbar.make(FullVideoViewActivity.this.layout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                            }


                            // Any exception from dismissing is swallowed so the callback still
                            // completes.
                            try {
                                if((FullVideoViewActivity.this.loadingDialog != null) && (FullVideoViewActivity.this.loadingDialog.isShowing())) {
                                    FullVideoViewActivity.this.loadingDialog.dismiss();
                                }
                            } catch(final Exception e) {
                            }

                        }
                    });
        }
    }
    /**
     * The path is scanned first so the media store supplies a content Uri, which shareVideo then
     * sends as the stream.
     */
    private void shareDownloadedFile(String path){
        MediaScannerConnection.scanFile(this, new String[]{path}, null, (str, uri) -> shareVideo(str,uri));
    }
    /**
     * The dialog reports its choice through showRewardedAd; nothing is downloaded until that
     * method runs.
     */
    private void showRewardDialog(){
        VipDialog dialog = new VipDialog(this);
        dialog.setListener(this::showRewardedAd);
        dialog.show();
    }
    /**
     * Both branches differ only in destination and in creating saveDir below Q. downloadedPath is
     * set to where the file will land at enqueue time, not on completion, which is why the beacon
     * is what marks a pending download.
     */
    private void downloadVideo(String url){
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        // Both Wi-Fi and mobile data are allowed for the transfer.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setDescription("Download Started");
        String fNm = fileName;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){

            File wFiles = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+"/Sad Video Status/", fileName);
            // Must match the destination given to the request below, since onCreate finds the copy
            // later by this directory and fileName.
            downloadedPath = wFiles.getAbsolutePath();
            VideoLikeManager.log("filewhats",wFiles.getAbsolutePath());
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, "/Sad Video Status/" + fNm);


            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            long id = manager.enqueue(request);
            SharedPreferences.Editor editor = getSharedPreferences("DownloadIDS", Context.MODE_PRIVATE).edit();
            // Only the latest id is stored; each enqueue overwrites the previous one under the
            // same key.
            editor.putLong("savedDownloadIds", id);
            editor.apply();
            new DownloadNotifier().notifyDownload(this, videoItem);
        }
        else {
            // The result of mkdirs is only printed; the request is enqueued either way.
            if (!saveDir.exists()) {
                if (saveDir.mkdirs()) {
                    System.out.println("dir :create");
                } else {
                    System.out.println("dir :not create");
                }
            }
            File wFiles = new File(saveDir, fileName);
            downloadedPath = wFiles.getAbsolutePath();
            VideoLikeManager.log("filewhats",wFiles.getAbsolutePath());
            // Below Q, the destination is a top-level public directory named Sad Video Status,
            // which matches the saveDir built in onCreate.
            request.setDestinationInExternalPublicDir("Sad Video Status",  fNm);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            long id = manager.enqueue(request);
            SharedPreferences.Editor editor = getSharedPreferences("DownloadIDS", Context.MODE_PRIVATE).edit();
            editor.putLong("savedDownloadIds", id);
            editor.apply();

            new DownloadNotifier().notifyDownload(this, videoItem);
        }



    }
    /**
     * Only shows a toast; it changes neither downloadedPath nor the beacon.
     */
    public  void onDownloadComplete(){
        Toast.makeText(this,"Downloaded Successfully", Toast.LENGTH_SHORT).show();
    }

    /**
     * Matches the running services by the class name of LockService; the first match returns true.
     */
    private boolean isLockServiceRunning() {
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (LockService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Counts any active network as connected without calling isConnected. This is looser than the
     * networkInfo.isConnected checks used for downloads.
     */
    private boolean isNetworkConnected() {
        if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
            return true;
        }
        return false;
    }
    /**
     * Started only when not already running. From Android O, startForegroundService requires the
     * service to call startForeground shortly after it starts.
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
     * Pausing after super still applies while the activity finishes; onPause also pauses.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        if (videoView.isPlaying()){
            videoView.pause();
        }
    }

    /**
     * Connectivity is re-read here so the download checks and the ad callbacks use the state at
     * this click.
     */
    @Override
    public void onClick(View view) {
        networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        switch (view.getId()){
            case R.id.imgDownloadAction:
                String condition = downloadStore.queryBeacon(videoItem.getId());

                if (condition.equals("")) {
                    if (downloadedPath == null) {
                        // The page counter is a global preference, not a per-video one. It becomes
                        // 1 only when the free download actually starts, so an offline attempt
                        // keeps the free download available.
                        if (PrefsHelper.getInt(CounterKey.page) == 0) {
                            if (this.networkInfo != null && this.networkInfo.isConnected()) {
                                this.startLockService();
                                PrefsHelper.putInt(CounterKey.page, 1);
                                downloadStore.insertBeacon(videoItem.getId());
                                Snackbar.make(this.layout, "Download Started", Snackbar.LENGTH_SHORT).show();
                                downloadVideo(videoUrl);
                            } else {
                                Snackbar.make(this.layout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                            }
                        } else if (PrefsHelper.getInt(CounterKey.RewardCounter) % rewardLimit == 0) {
                            showRewardDialog();
                        } else if (this.networkInfo != null && this.networkInfo.isConnected()) {
                            startLockService();
                            PrefsHelper.putInt(CounterKey.RewardCounter, PrefsHelper.getInt(CounterKey.RewardCounter) + 1);
                            downloadStore.insertBeacon(videoItem.getId());
                            Snackbar.make(this.layout, "Download Started", Snackbar.LENGTH_SHORT).show();
                            downloadVideo(videoUrl);
                        } else {
                            Snackbar.make(layout, "There is no Internet Connectivity", Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(this.layout, "Already Downloaded", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(this.layout, "Please wait until video download", Snackbar.LENGTH_LONG).show();
                }
                break;
            // Follows the same gating as download. Without a local copy, the tap downloads instead
            // of sharing. A later tap shares only once queryBeacon returns "" for this id, and
            // nothing in this class removes the beacon.
            case R.id.imgShareAction:
                if (downloadStore.queryBeacon(videoItem.getId()).equals("")){
                    if (downloadedPath==null){
                        if (PrefsHelper.getInt(CounterKey.page) == 0){
                            if (networkInfo != null && networkInfo.isConnected()){
                                startLockService();
                                PrefsHelper.putInt(CounterKey.page, 1);
                                downloadStore.insertBeacon(videoItem.getId());
                                Toast.makeText(this,"Video Share after Download",Toast.LENGTH_SHORT).show();
                                downloadVideo(videoUrl);
                            }
                            else {
                                Snackbar.make(layout,"There is no Internet Connectivity",Snackbar.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            if (PrefsHelper.getInt(CounterKey.RewardCounter) % rewardLimit == 0) {
                                showRewardDialog();
                            }
                            else if (networkInfo != null && networkInfo.isConnected()){
                                startLockService();
                                PrefsHelper.putInt(CounterKey.RewardCounter, PrefsHelper.getInt(CounterKey.RewardCounter) + 1);
                                downloadStore.insertBeacon(videoItem.getId());
                                Toast.makeText(this,"Video Share after Download",Toast.LENGTH_SHORT).show();
                                downloadVideo(videoUrl);
                            }
                            else {
                                Snackbar.make(layout,"There is no Internet Connectivity",Snackbar.LENGTH_SHORT).show();
                            }

                        }
                    }
                    else {
                        // With a local copy and no pending beacon, the file is scanned and shared.
                        shareDownloadedFile(downloadedPath);
                    }
                }else {
                    Snackbar.make(layout,"Please wait until video download",Snackbar.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Order matters. The views, the store and videoItem must exist before the URLs, fileName and
     * saveDir are derived. fileName must be set before the directory scan, and the scan must
     * finish before the player source is chosen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullvideo_view);
        videoView = findViewById(R.id.video_view);

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();

        loadingDialog = new LoadingDialog(this, "Showing Ad");
        loadingDialog.setCancelable(false);
        downloadStore = new BeaconStore(getApplicationContext());
        this.downloadStore.open();
        // The item comes as a Serializable extra under "array"; getId is used unguarded further
        // down, so the extra must be present.
        videoItem = (VideoItem)getIntent().getSerializableExtra("array");
        layout=findViewById(R.id.linearlayout);
        findViewById(R.id.img_back).setOnClickListener(this::onBackClicked);

        videoView.setScaleType(VideoScaleType.FIT_XY);
        ImageView downloadView = (ImageView)findViewById(R.id.imgDownloadAction);
        ImageView shareView = (ImageView)findViewById(R.id.imgShareAction);
        thumbImage = (ImageView)findViewById(R.id.imageViewThumbDetails);
        playIcon = (ImageView)findViewById(R.id.imgPlayIco);

        downloadView.setOnClickListener(this);

        shareView.setOnClickListener(this);
        // For example, id "my clip" gives videoBaseUrl + "my%20clip.mp4".
        videoUrl=VideoLikeManager.videoBaseUrl+videoItem.getId().replace(" ","%20") + ".mp4";
        title = String.valueOf(videoItem.getTitle());
        TextView titlename=(TextView)findViewById(R.id.tv_status_name);
        titlename.setText(title);

        try {

            fileName=title + "-" + videoItem.getId() + ".mp4";
            ConnectivityHelper.log("Saveid ",fileName);

        }catch (Exception e){}

        // If parsing fails, rewardLimit keeps its default of 0, which counts as every time.
        String limit = VideoLikeManager.rewardCountText;
        try {
            rewardLimit = Integer.parseInt(limit);

        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }
        rewardLimit = Math.max(rewardLimit, 1);
        // Must match the destinations used by downloadVideo for the same SDK level, or an existing
        // copy will not be found.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),"/Sad Video Status/");
        }else {
            File externalStorage = Environment.getExternalStorageDirectory();
            saveDir = new File(externalStorage.getAbsolutePath(),"/Sad Video Status");
        }

        // Reuse an already downloaded copy of this video if one exists
        if (saveDir.listFiles()!=null){
            // listFiles is null when the directory is missing or unreadable. The inner loop
            // repeats the same name scan once per regular file, so downloadedPath is set when the
            // directory holds a regular file and a name equal to fileName.
            for (File file:saveDir.listFiles()){
                if (file.isFile()){
                    for (String savedFile:saveDir.list()){
                        if (savedFile.equals(fileName)){
                            downloadedPath=saveDir+"/"+savedFile;
                        }
                    }
                }
            }
        }

        try {
            if (videoItem.getId()==null){

            }
            else {
                // The completed icon is shown only when a local copy exists and no download for
                // this id is pending.
                if (downloadStore.queryBeacon(videoItem.getId()).equals("")) {
                    if (downloadedPath != null) {
                        downloadView.setImageResource(R.drawable.full_dwnload_compl);

                    }
                }
            }


        }catch (Exception e){
        }

        // The thumbnail URL is thumbnailBaseUrl + id with %20 for spaces + ".webp". A progress
        // drawable shows while it loads, and the logo shows on failure.
        String name = videoItem.getId().replace(" ","%20") ;
        RequestCreator req = Picasso.get().load(VideoLikeManager.thumbnailBaseUrl+name+".webp");
        req.placeholder(R.drawable.progress_animation);
        req.error(R.drawable.logo);
        req.into(thumbImage);

        // Either source starts playing as soon as it is prepared, through the prepared listener.
        // The error and completion listeners are attached only for the streamed source.
        if(downloadedPath != null) {
            ConnectivityHelper.log("val ",downloadedPath);
            videoView.reset();
            videoView.setVideoURI(Uri.parse(downloadedPath));
            videoView.setScaleType(VideoScaleType.FIT_XY);
            videoView.setOnPreparedListener(this::onLocalPrepared);
        }
        else {
            ConnectivityHelper.log("val ",videoUrl);
            videoView.reset();
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.setScaleType(VideoScaleType.FIT_XY);
            videoView.setOnPreparedListener(this::onRemotePrepared);
            videoView.setOnErrorListener(this::onVideoError);
            videoView.setOnCompletionListener(this::showThumbnail);
        }
        playIcon.setOnClickListener(this::onPlayIconClick);


    }

    @Override
    protected void onDestroy(){
        // Dismissed here so a dialog left showing during an ad load does not outlive the activity
        // window.
        ProgressDialog progressDialog = this.loadingDialog;
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        // Stops playback when the activity leaves the foreground; play resumes only through the
        // play icon.
        if (videoView.isPlaying()){
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();

    }
}
