package ralraro.sad30secstatus.statussong.Util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.ads.InterstitialAd;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import ralraro.sad30secstatus.statussong.Ads.AdLauncher;
import ralraro.sad30secstatus.statussong.Ads.AppOpenManager;
import ralraro.sad30secstatus.statussong.BaseApplication;
import ralraro.sad30secstatus.statussong.CacheFactoryProvider;
import ralraro.sad30secstatus.statussong.DefaultDataSourceFactory;
import ralraro.sad30secstatus.statussong.HttpSourceFactory;
import ralraro.sad30secstatus.statussong.OnCompleteListener;
import ralraro.sad30secstatus.statussong.PrefsHelper;
import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.Task;

/**
 * Sets up the app: onCreate prepares remote config settings, the ad SDKs, shared preferences, the
 * media cache factory and the launch time, then reads Firestore and remote config values into
 * static VideoLikeManager fields. setupRemoteConfig must assign remoteConfig before the background
 * thread runs fetchRemoteConfig. Static helpers open activities through AdLauncher and open the
 * promo link, and the activity lifecycle callbacks have empty bodies.
 */
public class MainApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {

    private String timeoutText;
    /**
     * Assigned in setupRemoteConfig and used without a null check by fetchRemoteConfig and
     * applyRemoteConfig.
     */
    private static FirebaseRemoteConfig remoteConfig;
    public static SharedPreferences prefs;
    public static InterstitialAd interstitialAd;

    /**
     * Each call makes a new AdLauncher, so ad state comes only from the static flags it reads;
     * this helper keeps the current activity open.
     */
    public static void openActivity(Activity currentActivity, Intent intent) {
        new AdLauncher(currentActivity).openWithOptionalAd(intent, false);
    }

    /**
     * Same as openActivity, but finishes the current activity afterwards.
     */
    public static void openActivityAndFinish(Activity currentActivity, Intent intent) {
        new AdLauncher(currentActivity).openWithOptionalAd(intent, true);
    }

    private void initCache() {
        // The factory is built once, on the first request, and reused for every later userAgent
        // and listener.
        CacheFactoryProvider.setFactoryCallback(new CacheFactoryProvider.CacheFactoryCallback() {
            private CacheDataSourceFactory cacheFactory;

            @Override
            public DataSource.Factory createFactory(String userAgent, TransferListener listener) {
                // cacheFactory stays null until the first call and is not cleared afterwards.
                if (cacheFactory == null) {
                    DefaultDataSourceFactory httpFactory = new DefaultDataSourceFactory(
                            new HttpSourceFactory(),
                            userAgent,
                            listener
                    );
                    // Eviction starts above 50 * 1024 * 1024 = 52,428,800 bytes, least recently
                    // used first, in the ExoMediaCache folder of the app cache directory.
                    SimpleCache cache = new SimpleCache(
                            new File(getCacheDir(), "ExoMediaCache"),
                            new LeastRecentlyUsedCacheEvictor(50 * 1024 * 1024));

                    // With FLAG_IGNORE_CACHE_ON_ERROR, a cache error makes reads bypass the cache
                    // and go to httpFactory.
                    cacheFactory = new CacheDataSourceFactory(cache, httpFactory, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
                }
                return cacheFactory;
            }
        });
    }

    /**
     * Any exception from startActivity, such as no app being able to view the link, is printed and
     * swallowed, so callers see no failure.
     */
    public static void openPromoLink(Context context) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://promo.example/"));
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores settings on remoteConfig; it must run before any fetch, and onCreate calls it
     * first.
     */
    private void setupRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder remoteConfigBuilder = new FirebaseRemoteConfigSettings.Builder();
        remoteConfigBuilder.d(3600L);
        FirebaseRemoteConfigSettings settings = remoteConfigBuilder.build();
        remoteConfig.o(settings);
    }

    /**
     * Nothing changes unless task.o() is true; then each value is read under a key taken from a
     * string resource and stored in a static VideoLikeManager field.
     */
    private void applyRemoteConfig(Task task) {
        if (task.o()) {
            remoteConfig.d();

            String deviceId = "" + FirebaseInstanceId.getInstance().n();
            VideoLikeManager.isPremium = remoteConfig.getBoolean(getString(R.string.sad_ad_status));
            VideoLikeManager.adIntervalText = remoteConfig.getString(getString(R.string.main_list));
            VideoLikeManager.rewardCountText = remoteConfig.getString(getString(R.string.reward_video));
            VideoLikeManager.adTimeText = remoteConfig.getString(getString(R.string.ad_time));
            VideoLikeManager.adStrategy = remoteConfig.getString(getString(R.string.sad_adstrategy));
            // If the ad_time value does not parse, null included, adGapSeconds keeps its
            // earlier value.
            try {
                VideoLikeManager.adGapSeconds = Integer.parseInt(VideoLikeManager.adTimeText);
            } catch (NumberFormatException e) {
                timeoutText = "";
            }
            // parseBoolean gives true only for "true" in any letter case; any other text, or null,
            // gives false.
            VideoLikeManager.isAdEnabled = Boolean.parseBoolean(FirebaseRemoteConfig.getInstance().getString(getString(R.string.time_adstatus)));
        }
    }

    /**
     * Called on a background thread that fetchFirestoreConfig starts; applyRemoteConfig is passed
     * as the callback.
     */
    private void fetchRemoteConfig() {
        remoteConfig.d().b(
                this::applyRemoteConfig
        );
    }

    private void fetchFirestoreConfig() {
        FirebaseApp.initializeApp(this);  // Initializes the FirebaseApp instance.

        FirebaseFirestore.getInstance().a("sad apis").b().b(
                new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.o()) {
                            Iterator<QueryDocumentSnapshot> documents = task.k().iterator();
                            while (documents.hasNext()) {
                                DocumentSnapshot docData = documents.next();
                                String id = docData.d();
                                // Only the document with this fixed id is read; other documents
                                // leave the fields untouched.
                                if (id.equals("J36aqO6jCbEGVFsnww4L")) {
                                    VideoLikeManager.englishShayariUrl = docData.f(getString(R.string.sadenglishShayari));
                                    VideoLikeManager.hindiShayariUrl = docData.f(getString(R.string.sadhindiShayari));
                                    VideoLikeManager.latestShayariUrl = docData.f(getString(R.string.latestsadShayari));
                                    VideoLikeManager.englishStatusUrl = docData.f(getString(R.string.sadenglishStatus));
                                    VideoLikeManager.hindiStatusUrl = docData.f(getString(R.string.sadhindiStatus));
                                    VideoLikeManager.latestStatusUrl = docData.f(getString(R.string.latestsadStatus));
                                    VideoLikeManager.wallpaperUrl = docData.f(getString(R.string.sadWallpaper));
                                    VideoLikeManager.imageBaseUrl = docData.f(getString(R.string.ssprelink));
                                    VideoLikeManager.videoApiUrl = docData.f(getString(R.string.vapi));
                                    VideoLikeManager.videoBaseUrl = docData.f(getString(R.string.v_prelink));
                                    VideoLikeManager.thumbnailBaseUrl = docData.f(getString(R.string.t_prelink));
                                    VideoLikeManager.baseUrl = docData.f(getString(R.string.v_catpre));
                                    // Read with the literal key "qureka" instead of a string
                                    // resource; NativeAdHelper shows promo images only when this
                                    // value equals "on".
                                    VideoLikeManager.adMode = docData.f("qureka");
                                    VideoLikeManager.bannerId = docData.f(getString(R.string.Promoted));
                                    VideoLikeManager.interstitialId = docData.f(getString(R.string.Promoted_prelink));
                                    VideoLikeManager.rewardId = docData.f(getString(R.string.playStoreVersionCode1));
                                    VideoLikeManager.statusImageUrl = docData.f(getString(R.string.sadimgstatus));
                                }
                            }
                        }
                    }
                }
        );
        // Remote config fetching runs on its own thread, started as soon as the Firestore call
        // chain returns.
        new Thread(() -> fetchRemoteConfig()).start();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first so that remoteConfig is set before fetchFirestoreConfig starts the thread
        // that uses it.
        setupRemoteConfig();

        AppOpenManager appOpenManager = new AppOpenManager(this);

        // The completion listener is empty, so nothing here waits for or reacts to initialization.
        com.google.android.gms.ads.MobileAds.initialize(this, initializationStatus -> {
        });

        // prefs is static and private to the app; it is assigned only here, so code that reads it
        // before onCreate would see null.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        com.facebook.ads.AudienceNetworkAds.initialize(this);
        initCache();

        // Day/month/year with 24-hour time, in the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        VideoLikeManager.launchTime = dateFormat.format(new Date());

        PrefsHelper.init(this);

        fetchFirestoreConfig();
    }

    /**
     * The lifecycle callbacks do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
