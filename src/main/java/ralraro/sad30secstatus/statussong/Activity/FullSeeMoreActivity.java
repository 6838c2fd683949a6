/*
 * Shows a paged grid of full-screen videos fetched from the video API, with native ad cells and a
 * button that scrolls back to the top. onCreate builds the grid and requests the first page; the
 * scroll listener then asks loadPage for later pages while the page number does not exceed
 * totalPages from the last response. Each response is parsed into VideoItems, which are marked
 * liked when their id is among the stored favorites and appended to videos, the list shared with
 * VideoListAdapter. Clicks map a grid position back to a video index, skipping ad cells, and open
 * the player. A dialog offers the settings screen when there is no network.
 */
package ralraro.sad30secstatus.statussong.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.LinearPaginationListener;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.Util.ConnectivityHelper;
import ralraro.sad30secstatus.statussong.Util.WebClient;
import ralraro.sad30secstatus.statussong.Util.ResponseHandler;
import ralraro.sad30secstatus.statussong.VideoListAdapter;
import ralraro.sad30secstatus.statussong.VideoItem;
import ralraro.sad30secstatus.statussong.FavoriteStorage;
import ralraro.sad30secstatus.statussong.RecyclerUtils;
import ralraro.sad30secstatus.statussong.FavoriteList;
import ralraro.sad30secstatus.statussong.AdAdapterHelper;

public class FullSeeMoreActivity extends AppCompatActivity {
    /**
     * Parsed in onCreate from VideoLikeManager.adIntervalText; it stays 0 if that text is not a
     * number, which sends every click through MainApplication.openActivity.
     */
    private int adInterval;
    private AlertDialog networkDialog;
    /**
     * Shown when a page lists an item with none of the expected keys; its handler empties the grid
     * and starts again from the first page.
     */
    private Button serverErrorButton;
    /**
     * Shown after any failed request; its handler repeats currentPage.
     */
    private Button tryAgainButton;
    private GridLayoutManager layoutManager;

    LottieAnimationView fabGoToTop;
    RelativeLayout loaderLayout;
    RelativeLayout popularLayout;
    private String baseUrl;
    private String currentUrl;
    private VideoListAdapter adapter;
    /**
     * Shared with VideoListAdapter; it only grows by appends or is emptied by clear, and is never
     * replaced.
     */
    private ArrayList<VideoItem> videos = new ArrayList();
    private ArrayList<VideoItem> favorites = new ArrayList();
    /**
     * Set from each response's Total Pages; while it is 0, before the first reply, the scroll
     * listener requests no further page.
     */
    private int totalPages = 0;
    /**
     * Last page number asked for by the scroll listener.
     */
    private int currentPage = 1;
    int loadCount = 0;
    private static ArrayList<VideoItem> videos1 = new ArrayList<VideoItem>();

    /**
     * Shows the dialog only when the network is down; any failure here is printed and ignored so
     * onCreate and onResume carry on.
     */
    private void showNetworkDialog() {
        try {
            if (!ConnectivityHelper.getInstance().isNetworkAvailable(this)) {
                // onCreate and onResume both check: one dialog at a time.
                if (networkDialog != null && networkDialog.isShowing()) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("Network Unavailable!");
                builder.setMessage("Internet is not available, Please check your internet connectivity and Try again");
                builder.setPositiveButton("OK", (dialogInterface, i) -> openSettings(dialogInterface, i));
                builder.setCancelable(false);
                networkDialog = builder.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Every seventh grid cell holds a native ad
    private boolean isAdPosition(int position) {
        return (position + 1) % 7 == 0;
    }

    private void openSettings(DialogInterface dialogInterface, int j) {
        startActivity(new Intent("android.settings.SETTINGS"));
    }

    private void onBackClicked(View view) {
        super.onBackPressed();
    }

    /**
     * Ad cells ignore clicks. The shared counter grows on every video click. Every adInterval-th
     * click opens the player through MainApplication.openActivity instead of startActivity; with
     * adInterval 3 that is clicks 3, 6 and 9, and with an adInterval of 0 every click.
     */
    private void onItemClick(int i, LinearLayout linearLayout) {
        if (!isAdPosition(i)) {
            int clickCount = VideoLikeManager.adClickCount;
            VideoLikeManager.adClickCount = clickCount + 1;
            // An index outside videos throws here and the catch drops it, so the click does
            // nothing, though the counter has already grown.
            try {
                Intent intent;
                if (adInterval <= 0 || (clickCount + 1) % adInterval == 0) {
                    intent = new Intent(FullSeeMoreActivity.this, FullVideoViewActivity.class);
                    // Grid positions include ad cells, so the video index subtracts one for each
                    // ad before i: position 5 gives 5, position 7 gives 7 - 1 = 6, and position 14
                    // gives 14 - 2 = 12.
                    intent.putExtra(
                            "array",
                            videos.get(i - ((i + 1) / 7))
                    );
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainApplication.openActivity(FullSeeMoreActivity.this, intent);
                } else {
                    intent = new Intent(FullSeeMoreActivity.this, FullVideoViewActivity.class);
                    intent.putExtra(
                            "array",
                            videos.get(i - ((i + 1) / 7))
                    );
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Scrolls to position 0; the scroller's snap preference hides the button while it runs.
     */
    private void scrollToTop(RecyclerView.SmoothScroller scroller, View view) {
        scroller.setTargetPosition(0);
        layoutManager.startSmoothScroll(scroller);
    }

    /**
     * Fetches one page and appends its videos. Only strings containing "http" are requested. With
     * no network nothing is requested and no retry button appears; onResume asks again for a
     * first page never loaded.
     */
    public void loadPage(String url) {
        // Favorites are read again on every page load, so likes saved elsewhere show on new pages;
        // a null result keeps the previous list.
        FavoriteList favoriteList = FavoriteStorage.load(this, "favriteArray");
        if (!(favoriteList == null || favoriteList.getItems() == null)) {
            favorites.clear();
            favorites.addAll(favoriteList.getItems());
        }
        if (url.contains("http")) {
            try {
                ConnectivityHelper.log("FullSeeMoreactivity", url);
            } catch (Throwable t) {
                t.printStackTrace();
            }

            try {
                if (ConnectivityHelper.getInstance().isNetworkAvailable(this)) {
                    // The full-screen loader covers only the first page, while later pages load
                    // behind the visible grid; onResume relies on this visibility to tell that a
                    // first request is in flight.
                    if (videos.size() == 0) {
                        loaderLayout.setVisibility(View.VISIBLE);
                    }

                    WebClient.getInstance().get(url, new ResponseHandler() {

                        // Asks again for currentPage with a query parameter, so a failed first
                        // page is retried as baseUrl?currentpage=1, not the bare URL.
                        private void retryPage(View view) {
                            tryAgainButton.setVisibility(View.GONE);
                            FullSeeMoreActivity.this.loadPage(
                                    baseUrl +
                                            "?currentpage=" +
                                            currentPage
                            );
                        }

                        // Starts again from the bare first-page URL, on an emptied grid.
                        private void retryServer(View view) {
                            serverErrorButton.setVisibility(View.GONE);
                            videos.clear();
                            adapter.notifyDataSetChanged();
                            loadPage(baseUrl);
                        }

                        @Override
                        public void onFailure(byte[] bytes) {
                            // Any failed request, first or later, ends the loader and offers Try
                            // Again; nothing already shown is removed.
                            loaderLayout.setVisibility(View.GONE);
                            tryAgainButton.setVisibility(View.VISIBLE);
                            tryAgainButton.setOnClickListener(view -> retryPage(view));
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String str) {
                            loaderLayout.setVisibility(View.GONE);
                            tryAgainButton.setVisibility(View.GONE);

                            try {
                                ConnectivityHelper.log("FullSeeMoreactivity Res ", str);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            String likes = "";
                            // An empty body adds nothing and shows no error.
                            if (!str.equals("")) {
                                try {
                                    JSONObject response = new JSONObject(str);
                                    // Total Pages must be present and hold a whole number as a
                                    // string; a missing key raises a JSONException that skips this
                                    // page's items.
                                    totalPages = Integer.parseInt(response.getString("Total Pages"));

                                    if (response.has("Data")) {
                                        JSONArray data = new JSONArray();
                                        if (response.has("Data")) {
                                            data = response.getJSONArray("Data");
                                        }

                                        ArrayList<VideoItem> videoItems = new ArrayList<>();

                                        for (int i2 = 0; i2 < data.length(); i2++) {
                                            VideoItem videoItem = new VideoItem();
                                            JSONObject item = data.getJSONObject(i2);
                                            String id = "ID";
                                            if (item.has("ID")) {
                                                id = item.getString(id);
                                            } else {
                                                id = likes;
                                            }

                                            String title;
                                            if (item.has("Title")) {
                                                title = item.getString("Title");
                                            } else {
                                                title = likes;
                                            }

                                            String category;
                                            if (item.has("Category")) {
                                                category = item.getString("Category");
                                            } else {
                                                category = likes;
                                            }

                                            String views;
                                            if (item.has("views")) {
                                                views = item.getString("views");
                                            } else {
                                                views = likes;
                                            }
                                            if (item.has("likes")) {
                                                likes = item.getString("likes");
                                            }
                                            videoItem.setId(id);
                                            videoItem.setTitle(title);
                                            videoItem.setCategory(category);
                                            videoItem.setViews(views);
                                            videoItem.setLikes(likes);
                                            // An item missing all five keys is dropped and the
                                            // server-error button appears; an item with any one
                                            // key is kept, with empty strings for the rest.
                                            if (!item.has("ID") && !item.has("Title") && !item.has("Category") && !item.has("views") && !item.has("likes")) {
                                                serverErrorButton.setVisibility(View.VISIBLE);
                                                serverErrorButton.setOnClickListener(view -> retryServer(view));
                                            } else {
                                                videoItems.add(videoItem);
                                            }
                                            // likes also serves as the default for id, title,
                                            // category and views, so without this reset one item's
                                            // likes would fill the next item's missing fields and
                                            // its own likes.
                                            likes = "";
                                        }

                                        // Marks liked each new item whose id string equals the id
                                        // of a stored favorite.
                                        for (int i3 = 0; i3 < videoItems.size(); i3++) {
                                            for (int o = 0; o < favorites.size(); o++) {
                                                if (favorites.get(o).getId().equals(videoItems.get(i3).getId())) {
                                                    videoItems.get(i3).setLiked(true);
                                                }
                                            }
                                        }

                                        // New items go after earlier pages, in the order of the
                                        // server's Data array.
                                        videos.addAll(videoItems);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category-view layout is reused; its home button and linear section are hidden below.
        setContentView(R.layout.activity_categoryview);

        showNetworkDialog();

        findViewById(R.id.back).setOnClickListener(clickedView -> onBackClicked(clickedView));
        ((TextView) findViewById(R.id.headertitle)).setText(getString(R.string.full_screen_video));
        findViewById(R.id.home).setVisibility(View.GONE);

        // The first request goes to this bare URL; later pages add ?currentpage=N to the same
        // base.
        final String url = VideoLikeManager.videoApiUrl + "videos/fullscreen";
        try {
            adInterval = Integer.parseInt(VideoLikeManager.adIntervalText);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }

        loaderLayout = (RelativeLayout) findViewById(R.id.rel_screen_loder);
        tryAgainButton = (Button) findViewById(R.id.tryagain);
        serverErrorButton = (Button) findViewById(R.id.servernotrespond);
        popularLayout = (RelativeLayout) findViewById(R.id.fragment_popularmain);
        findViewById(R.id.linear).setVisibility(View.GONE);

        baseUrl = url;
        currentUrl = url;

        RecyclerView videoRv = (RecyclerView) findViewById(R.id.popular_recycler_view);
        videoRv.setHasFixedSize(false);
        layoutManager = new GridLayoutManager(this, 2);
        // Positions where (i + 1) % 7 == 0, the same ones isAdPosition reports as ads, take both
        // columns, e.g. 6, 13 and 20; every other cell takes one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if ((i + 1) % 7 == 0) {
                    return 2;
                }
                return 1;
            }
        });
        videoRv.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter(this, videos, popularLayout);
        // The RecyclerView gets the adapter that AdAdapterHelper builds around VideoListAdapter,
        // while item clicks are still set on the inner adapter.
        AdAdapterHelper.AdAdapterBuilder builder = AdAdapterHelper.AdAdapterBuilder.create(getString(R.string.fb_nativ), adapter);
        builder.setAdInterval(6);

        videoRv.setAdapter(builder.build());
        RecyclerUtils.setUp(videoRv, 0);
        // A one-element array holds the button so the scroll listener below can reach it.
        ImageView[] fabViews = new ImageView[]{this.fabGoToTop = (LottieAnimationView) findViewById(R.id.fabGoToToppopular)};
        fabViews[0].setVisibility(View.GONE);
        adapter.setOnItemClickListener((i, linearLayout) -> onItemClick(i, linearLayout));

        final RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                fabGoToTop.setVisibility(View.GONE);
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        this.fabGoToTop.setOnClickListener(clickedView -> scrollToTop(scroller, clickedView));

        videoRv.addOnScrollListener(new LinearPaginationListener(layoutManager) {
            @Override
            public void onLastItemPositionChanged(int i) {
                // When the reported position i is 3 or more the button shows; below that it hides.
                if (i >= 3) {
                    FullSeeMoreActivity.this.fabGoToTop.setVisibility(View.VISIBLE);
                    return;
                }
                ImageView[] imageViewArr = fabViews;
                imageViewArr[0] = FullSeeMoreActivity.this.fabGoToTop;
                imageViewArr[0].setVisibility(View.GONE);
            }

            @Override
            public void onLoadPage(int i) {
                // Page i is requested only while it does not exceed totalPages; with 5 pages, a
                // request for page 6 is ignored.
                if (FullSeeMoreActivity.this.totalPages >= i) {
                    FullSeeMoreActivity.this.loadCount++;
                    FullSeeMoreActivity.this.currentPage = i;
                    FullSeeMoreActivity.this.currentUrl = FullSeeMoreActivity.this.baseUrl + "?currentpage=" + i;
                    FullSeeMoreActivity.this.loadPage(FullSeeMoreActivity.this.currentUrl);
                }
            }
        });
        // Starts from an empty list, then asks for the first page at the bare base URL.
        videos.clear();
        loadPage(currentUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Refreshes the grid and checks the network on every return, including after the settings
        // screen opened from the network dialog. A first page that was never asked for (offline)
        // is asked for then.
        adapter.notifyDataSetChanged();
        showNetworkDialog();
        // onResume also runs right after onCreate; if the first request is already out, loadPage
        // has made the loader visible, so no second request starts.
        if (videos.size() == 0 && loaderLayout.getVisibility() != View.VISIBLE) loadPage(currentUrl);
        super.onResume();
    }
}
