/*
 * Shows a swipeable full-screen gallery of status images from DataStore, opening at the index
 * passed in the "array" extra, with save and share buttons that act on the current page. Every
 * image URL is the shared base URL plus the item's image path, and Picasso fills each page. Saving
 * checks the public Pictures folder for <id>.jpg and, if it is absent, queues a DownloadManager
 * request two seconds later. Once AdIds.maxAdCount is used up and a rewarded interstitial has
 * loaded, that ad is shown first, and the same check-and-download runs when the ad is dismissed or
 * fails to show. Sharing sends an existing file or a freshly fetched bitmap through MediaStore,
 * while a banner ad follows the activity's pause, resume and destroy calls.
 */
package ralraro.sad30secstatus.statussong.Activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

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
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import ralraro.sad30secstatus.statussong.Ads.AdIds;
import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.Util.DataStore;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.StatusItem2;

public class StatusFullScreenActivity extends Activity implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * Stays null until the load callback in loadRewardedAd() succeeds; onClick() treats null as no
     * ad and lets the save through.
     */
    private RewardedInterstitialAd rewardedAd;

    ImageView setWallpaperButton, saveButton;
    /**
     * Page positions from viewPager index into this list in the save, download and share paths.
     */
    List<StatusItem2> statuses;

    ProgressBar progressBar;
    ProgressDialog progressDialog;
    private File picturesDir;
    /**
     * foundImagePath is set only by shareImage() and existingImagePath only by the save paths, and
     * neither is cleared. An old match for another id stays stored, but each check compares
     * against the full path of the current id, so only a match for that id makes them equal.
     */
    public String foundImagePath,existingImagePath;
    private File storageDir;
    String baseUrl = "";
    private AdView bannerAd;
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_screen);
        // Every image URL is baseUrl plus getImage(). Pages read it when they are built, so it
        // must be set before the adapter is attached below.
        baseUrl = VideoLikeManager.imageBaseUrl;

        loadRewardedAd();
        findViewById(R.id.back).setOnClickListener(view -> handleBackClick(view));

        TextView title = findViewById(R.id.headertitle);
        title.setText(getString(R.string.status));

        loadBannerAd();

        extras = getIntent().getExtras();
        // Bundle.getInt gives 0 when the key is absent, so the pager then opens at the first page.
        int startPosition = extras.getInt("array");


        viewPager = findViewById(R.id.viewpager);
        // The adapter takes its own list from DataStore.getCategories() too, so pages and these
        // save and share lookups use the same positions.
        statuses = DataStore.getCategories();

        progressBar = findViewById(R.id.progress);
        // Save and share look in the Pictures folder under this root, which is also where
        // downloadImage() asks DownloadManager to write.
        storageDir = Environment.getExternalStorageDirectory();

        PagerAdapter mAdapter = new ImagePagerAdapter(this);
        viewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Called after the adapter is attached so the pager knows the page count; ViewPager clamps
        // an index outside 0..count-1 to the nearest valid page.
        viewPager.setCurrentItem(startPosition);

        setWallpaperButton = findViewById(R.id.setwallpaper);
        saveButton = findViewById(R.id.save);
        setWallpaperButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

    }

    /**
     * Goes straight to the framework's back handling, which is all the onBackPressed() override
     * below does as well.
     */
    private void handleBackClick(View view) {
        super.onBackPressed();
    }

    /**
     * getCount() gives 0 when the list is null, so the pager shows no pages instead of failing.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private Context context;
        final List<StatusItem2> statuses;

        ImagePagerAdapter(Context context) {
            this.statuses = DataStore.getCategories();
            this.context = context;
        }

        @Override
        public int getCount() {
            return statuses != null ? statuses.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated without attaching; the layout is added to the pager by hand further down,
            // at index 0.
            View imageLayout = LayoutInflater.from(context).inflate(R.layout.image_pager, view, false);
            assert imageLayout != null;
            final ImageView ivThumbnail = imageLayout.findViewById(R.id.image);
            ivThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewPager vp = (ViewPager) view;
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            try {
                RequestCreator mRequest = Picasso.get().load(baseUrl + statuses.get(position).getImage());
                // The progress animation shows while Picasso loads, and the logo replaces it if
                // the load fails.
                mRequest.placeholder(R.drawable.progress_animation);
                mRequest.error(R.drawable.logo);
                mRequest.into(ivThumbnail);
            } catch (Exception e) {
            }

            // The inflated layout itself is the page key: isViewFromObject() matches it by equality
            // and destroyItem() removes it.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the two toolbar buttons are registered with this listener; other ids fall through
        // and do nothing.
        switch (v.getId()){
            case R.id.save:
                // Captured at click time, so the ad callbacks below check the item that was on
                // screen when save was pressed, even if the page changes while the ad is open.
                int position = viewPager.getCurrentItem();
                // A rewarded ad is shown once the free download count is used up, if one has
                // loaded; without one the save goes ahead as a free one.
                if (AdIds.maxAdCount > 0 || rewardedAd == null) {
                    // Counts free saves down. After a reset to 5, five saves bring it to 0, and
                    // the sixth goes to the rewarded ad if one has loaded.
                    AdIds.maxAdCount--;
                      File dir = new File(storageDir, Environment.DIRECTORY_PICTURES);
                        String jpgImageName = statuses.get(position).getId() + ".jpg";

                        // listFiles() is null when the folder is missing or unreadable, which
                        // skips the scan. A match is recorded only when the folder holds a regular
                        // file and a name equal to <id>.jpg; for id 42 that gives
                        // ".../Pictures/42.jpg".
                        if (dir.listFiles() != null) {
                            File[] allFiles = dir.listFiles();
                            for (File f : allFiles) {
                                if (f.isFile()) {
                                    for (String imagePath : dir.list()) {
                                        if (imagePath.equals(jpgImageName)) {
                                            existingImagePath = dir + "/" + imagePath;
                                        }
                                    }
                                }
                            }
                        }
                        String path = dir + "/" + jpgImageName;

                        // Equal only when the scan found <id>.jpg in this folder during this or an
                        // earlier check.
                        if (path.equals(existingImagePath)) {
                            Toast.makeText(getApplicationContext(), "Image Already Downloaded", Toast.LENGTH_SHORT).show();

                        } else {

                            String jpgImageName2 = statuses.get(position).getId() + ".jpg";
                            // The download is queued two seconds later through
                            // downloadAfterDelay(), not right away.
                            downloadAfterDelay(jpgImageName2);
                        }

                } else {
                    // The callback is set before show() so it is already in place when the ad
                    // closes or fails.
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // Only a dismissed ad refills the free count, giving five more saves
                            // before the next ad.
                            AdIds.maxAdCount = 5;
                            File dir = new File(storageDir, Environment.DIRECTORY_PICTURES);
                            String jpgImageName = statuses.get(position).getId() + ".jpg";

                            if (dir.listFiles() != null) {
                                File[] allFiles = dir.listFiles();
                                for (File f : allFiles) {
                                    if (f.isFile()) {
                                        for (String imagePath : dir.list()) {
                                            if (imagePath.equals(jpgImageName)) {
                                                existingImagePath = dir + "/" + imagePath;
                                            }
                                        }
                                    }
                                }
                            }
                            String path = dir + "/" + jpgImageName;

                            if (path.equals(existingImagePath)) {
                                Toast.makeText(getApplicationContext(), "Image Already Downloaded", Toast.LENGTH_SHORT).show();

                            } else {

                                String jpgImageName2 = statuses.get(position).getId() + ".jpg";
                                downloadAfterDelay(jpgImageName2);
                            }



                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A failed show still saves, but the count is not refilled, so the
                            // next save tries the ad again.
                            super.onAdFailedToShowFullScreenContent(adError);
                            File dir = new File(storageDir, Environment.DIRECTORY_PICTURES);
                            String jpgImageName = statuses.get(position).getId() + ".jpg";

                            if (dir.listFiles() != null) {
                                File[] allFiles = dir.listFiles();
                                for (File f : allFiles) {
                                    if (f.isFile()) {
                                        for (String imagePath : dir.list()) {
                                            if (imagePath.equals(jpgImageName)) {
                                                existingImagePath = dir + "/" + imagePath;
                                            }
                                        }
                                    }
                                }
                            }
                            String path = dir + "/" + jpgImageName;

                            if (path.equals(existingImagePath)) {
                                Toast.makeText(getApplicationContext(), "Image Already Downloaded", Toast.LENGTH_SHORT).show();

                            } else {

                                String jpgImageName2 = statuses.get(position).getId() + ".jpg";
                                downloadAfterDelay(jpgImageName2);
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
                    // The reward callback is empty; the save is tied to the ad being dismissed,
                    // not to the reward being earned.
                    rewardedAd.show(StatusFullScreenActivity.this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {

                        }
                    });

                }

                break;

            case R.id.setwallpaper:
                shareImage();
                return;
        }
    }
    public void downloadAfterDelay(String downFile) {
        // The Handler is created on the thread that calls this, here the main thread from
        // onClick(), and runs downloadImage() after 2000 ms.
        new Handler().postDelayed(() -> downloadImage(downFile), 2000);

    }

    public void loadRewardedAd(){
        // Called once, from onCreate(). On success the ad is kept in rewardedAd; on failure the
        // field stays null, so saves are not gated by an ad.
        RewardedInterstitialAd.load(this, AdIds.bannerAdUnitId, new AdRequest.Builder().build(),
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        super.onAdLoaded(ad);
                        rewardedAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                });
    }

    private void downloadImage(final String downFile) {

        // Reads the current page again when the delayed call runs, two seconds after the click.
        int position = viewPager.getCurrentItem();
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(baseUrl + statuses.get(position).getImage()));
        request.setTitle("DOWNLOAD Wallpaper");
        // Allowed over Wi-Fi or mobile data but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setDescription("Download Wallpaper");
        // Writes to Pictures/<id>.jpg, the same name the save check looks for, so once this
        // finishes, later saves of the item report it as already downloaded.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, downFile);
        // The system notification shows while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        DownloadManager manager = (DownloadManager) getApplicationContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned download id is not kept; the toast only confirms the request was queued,
        // not that the file arrived.
        manager.enqueue(request);
        Toast.makeText(this, "DOWNLOADING IMAGE....", Toast.LENGTH_SHORT).show();
    }

    /**
     * If <name>.jpg already exists under the external Pictures folder, that file is added to
     * MediaStore and shared. Otherwise the image is fetched, added to MediaStore, and the resulting
     * URI is shared.
     */
    public void shareImage() {
        picturesDir = new File(storageDir.getAbsolutePath(), Environment.DIRECTORY_PICTURES);
        if (!picturesDir.exists()) {
            // The mkdirs() result is only printed; the method goes on either way, and the scan
            // below finds nothing if the folder is still missing.
            if (picturesDir.mkdirs())
                System.out.println("dir :create");
            else
                System.out.println("dir :not create");
        }

        int position = viewPager.getCurrentItem();

        String jpgImageName = statuses.get(position).getId() + ".jpg";

        // The same <id>.jpg scan as in the save path, recording the match in foundImagePath
        // instead.
        if (picturesDir.listFiles() != null) {
            File[] allFiles = picturesDir.listFiles();
            for (File f : allFiles) {
                if (f.isFile()) {
                    for (String imagePath : picturesDir.list()) {
                        if (imagePath.equals(jpgImageName)) {
                            foundImagePath = picturesDir + "/" + imagePath;
                        }
                    }
                }
            }
        }
        String path = picturesDir + "/" + jpgImageName;
        Uri imageUri = Uri.parse(path);


        if (path.equals(foundImagePath)) {
            // A bare path is no Uri that other apps can open: the file goes into the media store
            // and its content Uri is shared, as for a fetched image below.
            try {
                // insertImage copies the file into MediaStore and returns its content Uri as a
                // string. If it throws, for example because the file can't be read, the method
                // returns without sharing.
                imageUri = Uri.parse(android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), path, "Share image", null));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey, I have found this Amazing Application, It will let you share Daily new Sad Status Videos:- ");
            sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(sendIntent, "Share with"));

        } else {

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


            // onPreExecute() shows a dialog on the UI thread, doInBackground() fetches the image
            // off it, and onPostExecute() back on the UI thread closes the dialog and opens the
            // share chooser. position is the page captured when the share began.
            new AsyncTask<ImageView, Integer, Bitmap>() {

                @Override
                protected Bitmap doInBackground(final ImageView... imageViews) {
                    String url2 = baseUrl + statuses.get(position).getImage();
                    return loadBitmap(url2);
                }

                // Returns null on failure. A malformed URL leaves imageUrl null, so
                // openConnection() throws and the second catch also yields null; network or decode
                // errors end the same way.
                public Bitmap loadBitmap(String url) {
                    Bitmap bm = null;
                    URL imageUrl = null;
                    try {
                        imageUrl = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                    try {
                        bm = BitmapFactory.decodeStream(imageUrl.openConnection().getInputStream());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return bm;

                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    progressBar.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    String path1;
                    try {
                        // If the insert fails or gives no Uri string, the exception is printed
                        // below and no chooser opens.
                        path1 = android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), result, "Share image", null);
                        Uri path = Uri.parse(path1);

                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/*");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey, I have found this Amazing Application, It will let you share Daily new Sad Status Videos:- ");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, path);
                        startActivity(Intent.createChooser(sendIntent, "Share with"));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The bar is hidden, so the modal, non-cancelable dialog is the only sign of
                    // progress while the image loads.
                    progressBar.setVisibility(View.GONE);
                    progressDialog = new ProgressDialog(StatusFullScreenActivity.this);
                    progressDialog.setMessage("A message");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setMax(100);
                    progressDialog.setProgress(values[0]);

                }
            }.execute();
        }
    }


    private void loadBannerAd() {
        final LinearLayout layout = findViewById(R.id.layad);
        bannerAd = new AdView(this);
        // Uses the smart banner size, with the unit id taken from the admob_banner string
        // resource.
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAd.setAdUnitId(getString(R.string.admob_banner));
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        // The banner is only added to the layout when an ad arrives, so the area stays empty if
        // none loads.
        bannerAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // A refreshed banner loads again while it is already in the layout.
                if (bannerAd.getParent() == null) layout.addView(bannerAd);
            }

            public void onAdClosed() {
            }

            public void onAdOpened() {
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            // Resumed and paused in step with the activity.
            bannerAd.resume();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pause();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            // The banner is destroyed before super.onDestroy() runs.
            bannerAd.destroy();
        }
        super.onDestroy();
    }
}
