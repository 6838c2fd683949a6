/*
 * Wraps another RecyclerView adapter and reports extra ad rows. Every position is first tested by
 * isAdPosition. Ad positions get a bare FrameLayout that NativeAdHelper fills on each bind. All
 * other positions are shifted by toListPosition and forwarded to the wrapped adapter.
 */
package ralraro.sad30secstatus.statussong;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import ralraro.sad30secstatus.statussong.Ads.NativeAdHelper;
import ralraro.sad30secstatus.statussong.Util.WrapperAdapter;

/**
 * Shows the wrapped list with a native ad row after every adInterval rows. With an interval of 6,
 * positions 6, 13, 20... are ads and position p shows list row p - (p + 1) / 7. The ad rows are
 * filled by NativeAdHelper; placementId (an Audience Network placement) is kept, as no native ad
 * of that network is loaded here.
 */
public class AdAdapterHelper extends WrapperAdapter {
    /**
     * getItemViewType returns this value for ad rows and onCreateViewHolder tests for it, so a
     * wrapped adapter type equal to 900 would be built as an ad container.
     */
    private static final int TYPE_AD = 900;
    private final String placementId;
    private final int adInterval;

    private AdAdapterHelper(AdAdapterBuilder builder) {
        super(builder.adapter);
        placementId = builder.placementId;
        adInterval = builder.adInterval;
    }

    private boolean isAdPosition(int position) {
        // Every (adInterval + 1)th slot is an ad. For example, with an interval of 3, positions 3,
        // 7 and 11 are ads.
        return (position + 1) % (adInterval + 1) == 0;
    }

    private int toListPosition(int position) {
        // Subtracts the number of ads at or before the position. With interval 3, position 8 gives
        // 8 - 9 / 4 = 6, because ads sit at 3 and 7.
        return position - (position + 1) / (adInterval + 1);
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Adds one ad per full interval. For example, 10 rows at interval 3 give 13 positions,
        // with ads at 3, 7 and 11. adInterval must be set to a positive value, because the
        // builder's default of 0 divides by zero here.
        return count + count / adInterval;
    }

    @Override
    public int getItemViewType(int position) {
        return isAdPosition(position) ? TYPE_AD : super.getItemViewType(toListPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_AD) return super.onCreateViewHolder(parent, viewType);
        FrameLayout adContainer = new FrameLayout(parent.getContext());
        adContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, so an empty anonymous subclass wraps the container.
        return new RecyclerView.ViewHolder(adContainer) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A native ad is requested on every bind of an ad row, including when it scrolls back into
        // view.
        if (isAdPosition(position)) NativeAdHelper.loadNativeAd(holder.itemView.getContext(), (ViewGroup) holder.itemView);
        else super.onBindViewHolder(holder, toListPosition(position));
    }

    /**
     * The only way to build the helper, because its constructor is private. Call setAdInterval
     * before build.
     */
    public static class AdAdapterBuilder {
        private final String placementId;
        private final RecyclerView.Adapter adapter;
        private int adInterval;

        private AdAdapterBuilder(String placementId, RecyclerView.Adapter adapter) {
            this.placementId = placementId;
            this.adapter = adapter;
        }

        public static AdAdapterBuilder create(String placementId, RecyclerView.Adapter adapter) {
            return new AdAdapterBuilder(placementId, adapter);
        }

        public AdAdapterBuilder setAdInterval(int adInterval) {
            this.adInterval = adInterval;
            return this;
        }

        public AdAdapterHelper build() {
            return new AdAdapterHelper(this);
        }
    }
}
