/*
 * Fills a container with either a native ad or a clickable promo image. loadNativeAd inflates a
 * layout that holds two TemplateViews, hides both and requests a native ad. On success the large
 * template shows the ad with a default AdStyle; on failure, when VideoLikeManager.adMode is
 * exactly "on", a random image from bannerImages is shown instead. showRandomImage shows a random
 * image from adImages without any request, and every path that changes the container clears it
 * first.
 */
package ralraro.sad30secstatus.statussong.Ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Random;

import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;

public class NativeAdHelper {

    /**
     * Both arrays must hold at least five entries, since the random index runs from 0 to 4.
     */
    public static int[] bannerImages = {
            R.drawable.ban1,
            R.drawable.ban2,
            R.drawable.ban3,
            R.drawable.ban4,
            R.drawable.ban5,
    };
    public static int[] adImages = {
            R.drawable.ba1,
            R.drawable.ba2,
            R.drawable.ba3,
            R.drawable.ba4,
            R.drawable.ba5,
    };

    public static void loadNativeAd(Context context, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The container is passed as parent for layout params, but the view is not attached; it is
        // added only once an ad arrives.
        View adView = inflater.inflate(R.layout.am_activity_native_ads_temp, container, false);
        TemplateView largeTemplate = adView.findViewById(R.id.my_template_large);
        TemplateView smallTemplate = adView.findViewById(R.id.my_template_small);

        // Both templates start hidden, so nothing shows until an ad loads; only the large one is
        // made visible later.
        smallTemplate.setVisibility(View.GONE);
        largeTemplate.setVisibility(View.GONE);

        AdLoader adLoader = new AdLoader.Builder(context, AdIds.nativeAdUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The style is built anew for each loaded ad and carries only default
                        // field values.
                        AdStyle styles = new AdStyle.AdStyleBuilder().build();
                        largeTemplate.setVisibility(View.VISIBLE);
                        largeTemplate.setStyles(styles);
                        largeTemplate.setNativeAd(nativeAd);

                        // Old content is removed so the ad replaces whatever the container held,
                        // such as an earlier promo image.
                        container.removeAllViews();
                        container.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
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
                        // String.matches tests the whole string as a regex, so only exactly "on"
                        // passes; adMode must be non-null by the time an ad load fails.
                        if (VideoLikeManager.adMode.matches("on")) {
                            // Inflated with no parent, so the root's layout params are dropped and
                            // the container's defaults apply.
                            View newView = LayoutInflater.from(context).inflate(R.layout.item_qureka, null, false);
                            int min = 0, max = 5;
                            Random r = new Random();
                            // With min 0 and max 5 this is nextInt(5) + 0, an index from 0 to 4;
                            // for example, a draw of 3 shows ban4.
                            int index = r.nextInt(max - min) + min;

                            ((ImageView) newView.findViewById(R.id.img))
                                    .setImageResource(bannerImages[index]);
                            newView.findViewById(R.id.img)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // openPromoLink swallows any exception, so a failed
                                            // launch leaves the image as it is.
                                            MainApplication.openPromoLink(context);
                                        }
                                    });

                            container.removeAllViews();
                            container.addView(newView);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                })
                .build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Works like the failure path of loadNativeAd, but picks from adImages and makes no ad
     * request; it does nothing unless adMode is "on".
     */
    public static void showRandomImage(Context context, ViewGroup container) {
        if (VideoLikeManager.adMode.matches("on")) {
            View newView = LayoutInflater.from(context).inflate(R.layout.item_qureka, null, false);
            int min = 0, max = 5;
            Random r = new Random();
            int index = r.nextInt(max - min) + min;

            ((ImageView) newView.findViewById(R.id.img))
                    .setImageResource(adImages[index]);
            newView.findViewById(R.id.img)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainApplication.openPromoLink(context);
                        }
                    });

            container.removeAllViews();
            container.addView(newView);
        }
    }
}
