/*
 * Shows a swipeable pager of text items chosen by the launching intent, with copy and share
 * buttons that act on the page on screen, plus a banner ad. onCreate reads the "pos" and "frag"
 * extras, picks one DataStore list by the fragment name, sets the toolbar title and hands the list
 * to the inner adapter, which builds one page per item. Copy and share both index the shared items
 * list with viewPager.getCurrentItem(), and each swaps the two button icons so the last pressed
 * one looks selected. The banner follows the activity through pause, resume and destroy.
 */
package ralraro.sad30secstatus.statussong.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.Util.DataStore;
import ralraro.sad30secstatus.statussong.StatusItem;

public class ShayariDataViewActivity extends AppCompatActivity {
    Bundle extras;
    List<StatusItem> items;
    TextView toolbarTitle;
    private AdView adView;
    private ViewPager viewPager;
    private ClipboardManager clipboardManager;
    private ClipData clipData;

    /**
     * Hands off to the superclass back handling, so the toolbar back icon acts like the system
     * back key.
     */
    private void goBack(View view) {
        super.onBackPressed();
    }

    /**
     * The icons are swapped before any copying, so they show copy as the last action even when
     * nothing ends up on the clipboard.
     */
    private void copyText(ImageView imageCopy, ImageView imageShare, View view) {
        imageCopy.setImageResource(R.drawable.txt_copy_selected);
        imageShare.setImageResource(R.drawable.txt_share);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // With no items the clip is not rebuilt, so whatever clipData already held is what gets
        // set; with no clip yet nothing is copied.
        if (items != null && items.size() != 0) {
            clipData = ClipData.newPlainText("text", items.get(viewPager.getCurrentItem()).getText());
        }
        if (clipData == null) return;

        clipboardManager.setPrimaryClip(clipData);

        Toast.makeText(this, "Text Copied", Toast.LENGTH_SHORT).show();

    }

    /**
     * Sends the text of the page on screen through the system chooser. The index comes straight
     * from the pager; with no items there is nothing to share.
     */
    private void shareText(ImageView imageCopy, ImageView imageShare, View view) {
        imageCopy.setImageResource(R.drawable.txt_copy);
        imageShare.setImageResource(R.drawable.txt_share_selected);
        if (items == null || items.size() == 0) return;

        Intent sharingIntent = new Intent("android.intent.action.SEND");
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra("android.intent.extra.TEXT", items.get(viewPager.getCurrentItem()).getText());
        startActivity(Intent.createChooser(sharingIntent, "Share App using"));

    }

    /**
     * The AdView is built in code and added to the layad container only once an ad has loaded, so
     * the container stays empty if loading fails; the field keeps it for the lifecycle callbacks.
     */
    private void loadBannerAd() {
        LinearLayout layout = findViewById(R.id.layad);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                  // A refreshed banner loads again while it is already in the layout.
                  if (adView.getParent() == null) layout.addView(adView);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

        });
    }

    /**
     * The intent must carry extras with "frag" set, because getExtras returns null without extras
     * and a switch on a null String throws NullPointerException. A name outside the six cases
     * leaves items null, which the adapter reports as zero pages.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_shayari_view);
        loadBannerAd();
        extras = getIntent().getExtras();
        int pos = extras.getInt("pos");
        String fragmentName = extras.getString("frag");
        findViewById(R.id.back).setOnClickListener(view2 -> goBack(view2));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        toolbarTitle = (TextView) findViewById(R.id.toolbar);

        // Titles and lists are paired by fragment name, e.g. "HindiShayariFrag" loads
        // DataStore.getRecent(); StatusDataViewActivity uses the same pairing.
        switch (fragmentName) {
            case "HindiShayariFrag":
                toolbarTitle.setText(getString(R.string.hindiShayari));
                items = DataStore.getRecent();
                break;
            case "EnglishShayariFrag":
                toolbarTitle.setText(getString(R.string.englishShayari));
                items = DataStore.getFeatured();
                break;
            case "LatestShayariFragment":
                toolbarTitle.setText(getString(R.string.latestShayari));
                items = DataStore.getPopular();
                break;
            case "HindiStatusFragment":
                toolbarTitle.setText(getString(R.string.hindistatus));
                items = DataStore.getDownloaded();
                break;
            case "EnglishStatusFragment":
                toolbarTitle.setText(getString(R.string.englishstatus));
                items = DataStore.getFavorites();
                break;
            case "LatestStatusFrag":
                toolbarTitle.setText(getString(R.string.lateststatus));
                items = DataStore.getOwn();
                break;
        }
        ShayariPagerAdapter adapter = new ShayariPagerAdapter();
        viewPager.setAdapter(adapter);
        // pos is 0 when the extra is missing, and ViewPager clamps an index past the last page, so
        // with 5 items a pos of 9 opens page 4.
        try {
            viewPager.setCurrentItem(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView shareImage = findViewById(R.id.share);
        ImageView copyImage = findViewById(R.id.copy);

        copyImage.setOnClickListener(view -> copyText(copyImage, shareImage, view));

        shareImage.setOnClickListener(view -> shareText(copyImage, shareImage, view));

    }

    /**
     * Pause, resume and destroy are passed on to the banner, each guarded in case adView was never
     * created.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Reads the activity's items field on every call, so getCount and instantiateItem always see
     * the same list. Each page's view is also its key object, which isViewFromObject matches by
     * equals and destroyItem removes.
     */
    private class ShayariPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private final LayoutInflater inflater = getLayoutInflater();

        /**
         * obj is the view that instantiateItem returned, so removing it detaches that page.
         */
        @Override
        public void destroyItem(ViewGroup imageContainer, int pos, Object obj) {
            imageContainer.removeView((View) obj);

        }

        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching to the container, so the view is added only once,
            // explicitly, below.
            View view = inflater.inflate(R.layout.shayriview_list, container, false);
            if (view != null) {
                TextView statustext = (TextView) view.findViewById(R.id.txtStatus);

                ((ViewPager) container).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

                // position comes from the pager and lies within 0 to getCount() - 1, so items is
                // non-null and the index is valid here.
                statustext.setText((items.get(position).getText()));
                container.addView(view, 0);
                return view;
            }
            throw new AssertionError();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view.equals(obj);
        }
    }
}
