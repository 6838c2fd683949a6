/*
 * Hosts the main screen: five tab fragments share one container and are switched from a bottom
 * bar, alongside a side drawer menu, a search button and a rating dialog shown on back. onCreate
 * binds the views and checks connectivity. It then sends a user event at most once per calendar
 * day to a URL decrypted from resources, and gates the rest of setup on write-storage permission;
 * onRequestPermissionsResult finishes that setup on grant, or explains and asks again on denial.
 * Tabs are added once and afterwards only hidden and shown, with currentFragment recording the
 * visible one, so switchTab, onBackPressed and the add step must keep it in step with the fragment
 * manager. Side-menu clicks all arrive in onClick, which dispatches on view id.
 */
package ralraro.sad30secstatus.statussong.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.iammert.library.readablebottombar.ReadableBottomBar;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ralraro.sad30secstatus.statussong.Ads.AdLauncher;
import ralraro.sad30secstatus.statussong.Ads.NativeAdHelper;
import ralraro.sad30secstatus.statussong.BottomNavigationBehavior;
import ralraro.sad30secstatus.statussong.DialogAction;
import ralraro.sad30secstatus.statussong.DialogHost;
import ralraro.sad30secstatus.statussong.CategoryFragment;
import ralraro.sad30secstatus.statussong.HomeFragment;
import ralraro.sad30secstatus.statussong.PostRequest;
import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.ShayariFragment;
import ralraro.sad30secstatus.statussong.StatusFragment;
import ralraro.sad30secstatus.statussong.StyledDialog;
import ralraro.sad30secstatus.statussong.Util.ConnectivityHelper;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.VolleySingleton;
import ralraro.sad30secstatus.statussong.WallpaperFragment;

public class VideoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it refers to the header view bound by the most recently created instance;
     * bindViews sets it, and switchTab and onBackPressed write the tab title into it.
     */
    public static TextView headerTitle;
    ReadableBottomBar bottomBar;
    /**
     * Built anew by showRatingDialog on each back press from the home tab, replacing any earlier
     * instance; null until the first such press.
     */
    private Dialog ratingDialog;
    private NavigationView navView;
    /**
     * Filled by decryptRequestUrl inside sendUserEvent; if decryption throws, it keeps its earlier
     * value (null on the first call) and the request is still queued with it.
     */
    private String requestUrl;
    /**
     * Each tab fragment is created once per activity instance and attached once, then only hidden
     * or shown, so each keeps its own view state across tab switches.
     */
    private final Fragment homeFragment  = new HomeFragment();
    private final Fragment categoryFragment  = new CategoryFragment();
    private final Fragment shayariFragment  = new ShayariFragment();
    private final Fragment statusFragment  = new StatusFragment();
    private final Fragment wallpaperFragment  = new WallpaperFragment();
    /**
     * Obtained during construction and used for every tab transaction; tab changes never go on its
     * back stack.
     */
    private final FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Starts at home because home is the only fragment the attach step leaves visible; every
     * switch hides this one and shows the target.
     */
    private Fragment currentFragment  = homeFragment;
    private TextView rateLaterButton;
    private DrawerLayout drawerLayout;
    /**
     * Forwards the bottom bar's selected index to switchTab, which maps 0 to 4 onto the tabs.
     */
    private  ReadableBottomBar.ItemSelectListener onItemSelectListener =
            index -> switchTab(index);

    /**
     * OK action of the no-internet dialog; it ignores the dialog arguments and opens the system
     * settings screen so the user can turn on a connection.
     */
    private void openSettings(DialogInterface dialogInterface, int i) {
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * Index 0 is home, 1 category, 2 shayari, 3 status and 4 wallpaper, matching the tags "1" to
     * "5" used when they are added; any other index changes nothing. Example: on home, index 3
     * sets the status title, hides home, shows status and stores status as current.
     */
    private void switchTab(int index) {
        if (index == 0) {
            headerTitle.setText(getString(R.string.home));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            transaction.show(homeFragment);
            transaction.commit();
            currentFragment = homeFragment;
        } if (index == 1) {
            headerTitle.setText(getString(R.string.category));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            transaction.show(categoryFragment);
            transaction.commit();
            currentFragment = categoryFragment;
        } if (index == 2) {
            headerTitle.setText(getString(R.string.shayari));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            transaction.show(shayariFragment);
            transaction.commit();
            currentFragment = shayariFragment;
        } if (index == 3) {
            headerTitle.setText(getString(R.string.status));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            transaction.show(statusFragment);
            transaction.commit();
            currentFragment = statusFragment;
        } if (index == 4) {
            headerTitle.setText(getString(R.string.wallpaper));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            transaction.show(wallpaperFragment);
            transaction.commit();
            currentFragment = wallpaperFragment;
        }
    }

    /**
     * Rate button of the rating dialog; it opens the store listing and leaves the dialog on
     * screen.
     */
    private void onRateNowClicked(View view) {
        openPlayStoreListing();
    }

    /**
     * Later button of the rating dialog: it dismisses the dialog, then hands the ExitActivity
     * intent to AdLauncher, passing true through as given.
     */
    private void onRateLaterClicked(View view) {
        if (ratingDialog.isShowing()) {
            if (ratingDialog != null) {
                ratingDialog.dismiss();
            }
        }
        new AdLauncher(this).openWithOptionalAd(new Intent(this,ExitActivity.class),true);
    }

    /**
     * OK action of the offline dialog in onCreate; finishAffinity finishes this activity and every
     * activity below it in the same task.
     */
    private void closeApp(DialogInterface dialogInterface, int i) {
        finishAffinity();
    }

    /**
     * Drawer button handler wired in onCreate; the same press opens a closed drawer or closes an
     * open one.
     */
    private void toggleDrawer(View view) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    private void openSearch(View view) {
        startActivity(new Intent(this, SearchVideoActivity.class));
    }


    /**
     * Search handler wired after permission is granted at runtime; it starts the same screen as
     * openSearch.
     */
    private void openSearchAfterPermission(View view) {
        startActivity(new Intent(this, SearchVideoActivity.class));
    }

    /**
     * Dialog arguments are ignored; the request is simply made again, and its answer comes back
     * through onRequestPermissionsResult.
     */
    private void retryPermissionRequest(DialogHost dialogHost, DialogAction dialogAction) {
        requestStoragePermission();
    }


    /**
     * The package URI opens this app's own details page in system settings. The activity finishes
     * straight after, so the permission check runs again only when it is created anew.
     */
    private void openAppPermissionSettings(DialogHost dialogHost, DialogAction dialogAction) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 121);
        finish();
    }

    private void closeAppAfterDialog(DialogInterface dialogInterface, int i) {
        finishAffinity();
    }

    private void toggleDrawerFromButton(View view) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Builds the dialog and starts loading a native ad into its placeholder, but does not show it;
     * onBackPressed styles it, wires its buttons and shows it.
     */
    private void showRatingDialog() {
        ratingDialog = new Dialog(this);
        ratingDialog.setContentView(R.layout.back_dialoghome);

        ViewGroup adPlaceholder = ratingDialog.findViewById(R.id.fl_adplaceholder);

        NativeAdHelper.loadNativeAd(this, adPlaceholder);
    }

    /**
     * Request code 121 is the value onRequestPermissionsResult checks, so the two must change
     * together.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 121);
    }

    /**
     * Posts the action ("newuser" or "olduser" from onCreate) with this app's package name as form
     * parameters. The request runs on Volley's queue without blocking onCreate; the response is
     * ignored and errors are only printed.
     */
    private void sendUserEvent(String action) {
        try {
            requestUrl = decryptRequestUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostRequest postRequest = new PostRequest(
                1,
                requestUrl,
                null,
                response -> {
                    // The response is not used.
                },
                error -> error.printStackTrace()) {
            // Supplies the form body at send time; the action captured from the enclosing call
            // goes in as "action".
            @Override
            public Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("action", action);
                hashMap.put("app_id", getPackageName());
                return hashMap;
            }
        };
        VolleySingleton.getRequestQueue(this).add(postRequest);
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Called from both onCreate and onResume, so each return to the foreground while offline shows
     * the dialog again. It cannot be cancelled, and its only button opens settings. Any Throwable,
     * including one raised while showing the dialog, is printed rather than crashing the activity.
     */
    private void showNoInternetDialog() {
        try {
            if (!ConnectivityHelper.getInstance().isNetworkAvailable(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Network Unavailable!");
                builder.setMessage("Internet is not available, Please check your internet connectivity and Try again");
                builder.setPositiveButton("OK", (dialogInterface, i) -> openSettings(dialogInterface, i));
                builder.setCancelable(false);
                builder.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Base64-decodes the usersend resource, decrypts it with the key from buildAesKey and turns
     * the plaintext bytes into a string with the platform default charset. Any mismatch between
     * key and data throws, which sendUserEvent catches.
     */
    private String decryptRequestUrl() throws Exception {
        SecretKeySpec secretKey = buildAesKey();
        Cipher cipher = Cipher.getInstance("AES");
        // Mode 2 is Cipher.DECRYPT_MODE.
        cipher.init(2, secretKey);
        byte[] decrypted = cipher.doFinal(Base64.decode(getString(R.string.usersend), Base64.DEFAULT));
        return new String(decrypted);
    }

    /**
     * The market scheme goes to an installed store app; when none can handle it,
     * ActivityNotFoundException triggers the same listing opened over the web instead.
     */
    private void openPlayStoreListing() {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * A SHA-256 digest is always 32 bytes, so the key is AES-256, and the same resource string
     * always yields the same key.
     */
    private SecretKeySpec buildAesKey() throws Exception {
        MessageDigest instance = MessageDigest.getInstance("SHA-256");
        byte[] bytes = getString(R.string.abc).getBytes("UTF-8");
        instance.update(bytes, 0, bytes.length);
        byte[] digest = instance.digest();
        return new SecretKeySpec(digest, "AES");
    }

    /**
     * Wires the bottom bar, then adds the five tabs, each in its own transaction. Home is added
     * first and left visible while the other four are hidden, which matches currentFragment's
     * starting value.
     */
    private void attachFragments() {
        bottomBar.setOnItemSelectListener(onItemSelectListener);
        // The cast needs the bottom bar's parent to be a CoordinatorLayout; any other parent makes
        // it throw ClassCastException here.
        CoordinatorLayout.LayoutParams behavior = (CoordinatorLayout.LayoutParams) bottomBar.getLayoutParams();
        behavior.setBehavior(new BottomNavigationBehavior());
        FragmentTransaction transaction1 = fragmentManager.beginTransaction();
        transaction1.add(R.id.frame_container,homeFragment, "1");
        transaction1.commit();
        FragmentTransaction transaction2 = fragmentManager.beginTransaction();
        transaction2.add(R.id.frame_container,wallpaperFragment, "5");
        transaction2.hide(wallpaperFragment);
        transaction2.commit();
        FragmentTransaction transaction3 = fragmentManager.beginTransaction();
        transaction3.add(R.id.frame_container,statusFragment, "4");
        transaction3.hide(statusFragment);
        transaction3.commit();
        FragmentTransaction transaction4 = fragmentManager.beginTransaction();
        transaction4.add(R.id.frame_container,shayariFragment, "3");
        transaction4.hide(shayariFragment);
        transaction4.commit();
        FragmentTransaction transaction5 = fragmentManager.beginTransaction();
        transaction5.add(R.id.frame_container,categoryFragment, "2");
        transaction5.hide(categoryFragment);
        transaction5.commit();
    }

    /**
     * Must run before any code that touches these fields; onCreate calls it ahead of everything
     * except the connectivity dialog, which uses no views.
     */
    private void bindViews() {
        bottomBar = findViewById(R.id.bottm);
        headerTitle = findViewById(R.id.headertitle);
        navView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
    }

    /**
     * Inflates the menu against navView for its layout parameters without attaching it, then adds
     * it by hand. Alpha 0 makes the drawer's own background invisible so only the menu layout is
     * seen, and every menu item routes to onClick.
     */
    private void setupNavigationMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.side_menu, this.navView, false);
        this.navView.addView(view);
        this.navView.getBackground().setAlpha(0);
        view.findViewById(R.id.menu_watch_later).setOnClickListener(this);
        view.findViewById(R.id.menu_rate).setOnClickListener(this);
        view.findViewById(R.id.menu_share).setOnClickListener(this);
        view.findViewById(R.id.menu_privacy).setOnClickListener(this);
        view.findViewById(R.id.menu_contact).setOnClickListener(this);
        view.findViewById(R.id.menu_download).setOnClickListener(this);
        view.findViewById(R.id.menu_fav_video).setOnClickListener(this);
        view.findViewById(R.id.menu_full_screen).setOnClickListener(this);
        view.findViewById(R.id.menu_watched_history).setOnClickListener(this);
    }

    /**
     * True when the system reports an active network, false when it reports none.
     */
    private boolean isNetworkAvailable() {
        return ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, and nothing else happens on that press.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // On any tab other than home, back returns to home: the bar selection, the title and the
        // visible fragment all move to home, and the bar is made visible again in case it was
        // hidden.
        if (currentFragment == wallpaperFragment ||
                currentFragment == statusFragment ||
                currentFragment == shayariFragment ||
                currentFragment == categoryFragment) {

            bottomBar.selectItem(0);
            headerTitle.setText(getString(R.string.home));
            bottomBar.setVisibility(View.VISIBLE);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            transaction.show(homeFragment);
            transaction.commit();
            currentFragment = homeFragment;
        }

        else {
            // On the home tab back does not leave; it shows the rating dialog, and leaving goes
            // through its later button.
            showRatingDialog();
            // getWindow is valid here because showRatingDialog has already set the content; the
            // transparent background lets the layout's own shape show.
            ratingDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            ratingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ratingDialog.setCancelable(true);

            Button rateNowButton = ratingDialog.findViewById(R.id.btn_ratenow);
            rateNowButton.setOnClickListener(view -> onRateNowClicked(view));

            rateLaterButton = ratingDialog.findViewById(R.id.btn_ratelater);

            ratingDialog.show();
            // Setting the listener after show still works, because it fires only on a later click.
            rateLaterButton.setOnClickListener(view -> onRateLaterClicked(view));
        }

        // This back-stack step runs after either branch above, not instead of them.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            // getFragmentManager is the framework manager, separate from the support manager
            // holding the tabs; no tab transaction is added to any back stack, so the tabs never
            // count here.
            getFragmentManager().popBackStack();
        }
    }


    @Override
    public void onClick(View view) {
        // Receives only the nine side-menu items registered in setupNavigationMenu; each case
        // returns, so no case falls through to the next.
        switch (view.getId()) {
            case R.id.menu_contact:
                // ACTION_SENDTO with a mailto URI limits handlers to email apps, and the
                // resolveActivity check skips the chooser when none is installed instead of
                // throwing.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@developer.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Contact for Copyright Issues");
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, "Choose App"));
                    return;
                }
                return;
            case R.id.menu_download:
                // The "txt" extra carries the title string for the opened list screen; the
                // favourites, watch-later and history entries follow the same pattern.
                Intent intent2 = new Intent(this, DownloadedActivity.class);
                intent2.putExtra("txt", getString(R.string.downloaded_video));
                MainApplication.openActivity(this, intent2);
                return;
            case R.id.menu_fav_video:
                Intent intent3 = new Intent(this, FavouriteVideoActivity.class);
                intent3.putExtra("txt", getString(R.string.favourite_video));
                MainApplication.openActivity(this, intent3);
                return;

            case R.id.menu_full_screen:
                MainApplication.openActivity(this, new Intent(this, FullSeeMoreActivity.class));
                return;

            case R.id.menu_privacy:
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://privacy.example/privacy-policy.html")));
                return;
            // Same store-then-web fallback as openPlayStoreListing, but NO_HISTORY keeps the store
            // screen off the history once the user leaves it.
            case R.id.menu_rate:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent4 = new Intent("android.intent.action.VIEW", uri);
                intent4.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent4);
                    return;
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    return;
                }

            case R.id.menu_share:
                // Plain-text share through a chooser, so the user always picks the target app.
                Intent intent5 = new Intent("android.intent.action.SEND");
                intent5.putExtra("android.intent.extra.TEXT", "Hey, I have found this Amazing Application, It will let you share Daily new Sad Status Videos:- https://app.example/download");
                intent5.setType("text/plain");
                startActivity(Intent.createChooser(intent5, "Share Using"));
                return;
            case R.id.menu_watch_later:
                Intent intent6 = new Intent(this, WatchLaterVideoActivity.class);
                intent6.putExtra("txt", getString(R.string.watch_later_video));
                MainApplication.openActivity(this, intent6);
                return;


            case R.id.menu_watched_history:
                Intent intent7 = new Intent(this, WatchedHistoryActivity.class);
                intent7.putExtra("txt", getString(R.string.watch_history_video));
                MainApplication.openActivity(this, intent7);
                return;

        }
    }



    @Override
    protected void onCreate(Bundle bundle) {
        // The five tabs are added anew below, so the fragment manager restores none of its saved
        // ones (after a rotation those would stay in the container beside the new ones).
        super.onCreate(null);
        setContentView(R.layout.activity_video);
        showNoInternetDialog();
        bindViews();

        // matches is a full regex match, so only the exact value "on" shows the animated promo
        // image and makes it open the promo link; otherwise the view is left as it is.
        if (VideoLikeManager.adMode.matches("on")) {
            Glide.with(this).load(R.drawable.gif1).into((ImageView) findViewById(R.id.winplay));
            findViewById(R.id.winplay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainApplication.openPromoLink(VideoActivity.this);
                }
            });
        }
        SharedPreferences sp;
        // Sends at most one event per calendar day: when the stored date string differs from
        // today's, it stores today and sends "newuser" while firstrun is still true, else
        // "olduser". Example: first launch stores today, clears firstrun and sends newuser; a
        // later launch that day sends nothing; the next day sends olduser.
        sp = getSharedPreferences(getString(R.string.sp),MODE_PRIVATE);
        boolean isFirstRun = sp.getBoolean("firstrun",true);
        String currDate = sp.getString("currdate", "");
        String oDateForm = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        if (!oDateForm.equals(currDate)) {
            if (isFirstRun) {
                sp.edit().putBoolean("firstrun", false).apply();
                String oDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                sp.edit().putString("currdate", oDate).apply();
                sendUserEvent("newuser");
            } else {
                String oDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                sp.edit().putString("currdate",oDate).apply();
                sendUserEvent("olduser");
            }
        }
        // Without storage permission nothing below is set up here; the request's answer continues
        // in onRequestPermissionsResult. With it, fragments still need a network.
        if (hasStoragePermission()) {
            if (isNetworkAvailable()) {
                // When every URL in VideoLikeManager is non-empty, the tabs are attached inline
                // without installing BottomNavigationBehavior; otherwise attachFragments attaches
                // the same tabs and also installs it.
                if (!"".equals(VideoLikeManager.englishShayariUrl) &&
                        !"".equals(VideoLikeManager.hindiShayariUrl) &&
                        !"".equals(VideoLikeManager.englishStatusUrl) &&
                        !"".equals(VideoLikeManager.latestShayariUrl) &&
                        !"".equals(VideoLikeManager.hindiStatusUrl) &&
                        !"".equals(VideoLikeManager.latestStatusUrl) &&
                        !"".equals(VideoLikeManager.imageBaseUrl) &&
                        !"".equals(VideoLikeManager.videoApiUrl) &&
                        !"".equals(VideoLikeManager.videoBaseUrl) &&
                        !"".equals(VideoLikeManager.thumbnailBaseUrl) &&
                        !"".equals(VideoLikeManager.baseUrl) &&
                        !"".equals(VideoLikeManager.statusImageUrl)) {

                    bottomBar.setOnItemSelectListener(onItemSelectListener);
                    CoordinatorLayout.LayoutParams behavior = (CoordinatorLayout.LayoutParams) bottomBar.getLayoutParams();

                    FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                    transaction1.add(R.id.frame_container,homeFragment, "1");
                    transaction1.commit();
                    FragmentTransaction transaction2 = fragmentManager.beginTransaction();
                    transaction2.add(R.id.frame_container,wallpaperFragment, "5");
                    transaction2.hide(wallpaperFragment);
                    transaction2.commit();
                    FragmentTransaction transaction3 = fragmentManager.beginTransaction();
                    transaction3.add(R.id.frame_container,statusFragment, "4");
                    transaction3.hide(statusFragment);
                    transaction3.commit();
                    FragmentTransaction transaction4 = fragmentManager.beginTransaction();
                    transaction4.add(R.id.frame_container,shayariFragment, "3");
                    transaction4.hide(shayariFragment);
                    transaction4.commit();
                    FragmentTransaction transaction5 = fragmentManager.beginTransaction();
                    transaction5.add(R.id.frame_container,categoryFragment, "2");
                    transaction5.hide(categoryFragment);
                    transaction5.commit();
                } else {

                    attachFragments();
                }
            } else {
                // Offline with permission: no tabs are attached, and a non-cancelable dialog whose
                // OK closes the app is shown; a failure to show it is swallowed.
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Network Unavailable!");
                    builder.setMessage("Internet is not available, Cross check your internet connectivity and try again");
                    builder.setPositiveButton("OK", (dialogInterface, i) -> closeApp(dialogInterface, i));
                    builder.setCancelable(false);
                    builder.show();
                } catch (Exception e) {
                    // The dialog could not be shown; nothing else to do.
                }
            }
            // The drawer button and search are wired whenever permission is held, whether or not
            // the tabs were attached.
            ImageView navigationButton = findViewById(R.id.header_navigation);
            setupNavigationMenu();
            navigationButton.setOnClickListener(view -> toggleDrawer(view));
            findViewById(R.id.search).setOnClickListener(view -> openSearch(view));

        } else {
            // Only the request is made; the drawer, search and tabs are wired on grant in
            // onRequestPermissionsResult.
            requestStoragePermission();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the interstitial held in MainApplication's static field, when one exists,
        // before the activity is torn down.
        InterstitialAd interstitialAd = MainApplication.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request with a non-empty result is handled; an empty result array, as
        // when the request is interrupted, is ignored. Index 0 is the single permission asked for.
        if (requestCode == 121 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Mirrors the permission branch of onCreate, except that the tabs always go
                // through attachFragments and the offline dialog's OK calls closeAppAfterDialog.
                if (isNetworkAvailable()) {
                    attachFragments();
                } else {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Network Unavailable!");
                        builder.setMessage("Internet is not available, Cross check your internet connectivity and try again");
                        builder.setPositiveButton("OK", (dialogInterface, i) -> closeAppAfterDialog(dialogInterface, i));
                        builder.setCancelable(false);
                        builder.show();
                    } catch (Exception e) {
                        // The dialog could not be shown; nothing else to do.
                    }
                }
                ImageView navigationButton = findViewById(R.id.header_navigation);
                setupNavigationMenu();
                navigationButton.setOnClickListener(view -> toggleDrawerFromButton(view));
                findViewById(R.id.search).setOnClickListener(view -> openSearchAfterPermission(view));
            }

            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    StyledDialog.Builder permissionDialog = new StyledDialog.Builder(this);
                    permissionDialog.setTitle("Allow Permission!");
                    permissionDialog.setContent("You need to allow access to all the permissions.");
                    permissionDialog.setPositiveText("Ok");
                    permissionDialog.setIcon(R.drawable.banner);
                    permissionDialog.setPositiveListener((dialogHost, dialogAction) -> retryPermissionRequest(dialogHost, dialogAction));
                    permissionDialog.setCancelable(Boolean.FALSE);
                    permissionDialog.show();
                } else {
                    StyledDialog.Builder settingsDialog = new StyledDialog.Builder(this);
                    settingsDialog.setTitle("Allow Permission!");
                    settingsDialog.setContent("You need to allow access Storage permission from Permission Option to use this application.");
                    settingsDialog.setPositiveText("Ok");
                    settingsDialog.setIcon(R.drawable.banner);
                    settingsDialog.setCancelable(Boolean.FALSE);
                    settingsDialog.setNegativeListener((dialogHost, dialogAction) -> retryPermissionRequest(dialogHost, dialogAction));
                    settingsDialog.setNegativeText("Cancel");
                    settingsDialog.setPositiveListener((dialogHost, dialogAction) -> openAppPermissionSettings(dialogHost, dialogAction));
                    settingsDialog.show();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        // Runs on every return to the foreground, including coming back from the settings screen
        // the dialog itself opens.
        showNoInternetDialog();
        super.onResume();
    }
}
