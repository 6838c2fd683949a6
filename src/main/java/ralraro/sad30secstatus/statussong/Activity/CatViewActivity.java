/*
 * Shows one category's videos as a paged list, fetched as JSON from a URL made of a base API
 * address, "videos/" and the "catapi" intent extra. A sort spinner picks the plain URL or one with
 * "/old" or "/random" appended, and the choice is saved under "selectedspinnercat" and restored on
 * the next launch. pageUrl holds the current sort's base URL, and loadVideos requests it or a
 * "?currentpage=N" form of it. Each response's items are appended to the videos list the adapter
 * shares, and items whose ID matches a stored favourite are marked liked. The scroll listener asks
 * for further pages while the page number is within the last response's totalPages.
 */
package ralraro.sad30secstatus.statussong.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jaredrummler.materialspinner.MaterialSpinner;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.AdAdapterHelper;
import ralraro.sad30secstatus.statussong.FavoriteList;
import ralraro.sad30secstatus.statussong.FavoriteStorage;
import ralraro.sad30secstatus.statussong.RecyclerUtils;
import ralraro.sad30secstatus.statussong.VideoAdapter;
import ralraro.sad30secstatus.statussong.VideoItem;
import ralraro.sad30secstatus.statussong.Util.ConnectivityHelper;
import ralraro.sad30secstatus.statussong.Util.LinearPaginationListener;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.ResponseHandler;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.Util.WebClient;

public class CatViewActivity extends AppCompatActivity implements VideoAdapter.IntentLauncher {

    TextView headerTitle;
    LottieAnimationView goToTopButton;
    private VideoAdapter adapter;
    private LinearLayoutManager layoutManager;
    RelativeLayout loaderLayout;
    RelativeLayout popularLayout;
    private ArrayList<VideoItem> videos = new ArrayList<>();
    private ArrayList<VideoItem> favourites = new ArrayList<>();
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    private Button tryAgainButton;
    private Button serverErrorButton;
    private AlertDialog networkDialog;

    /**
     * Base URL for the category; stays empty if building it in onCreate throws, and loadVideos
     * then ignores it because it has no "http".
     */
    private String categoryApi = "";
    /**
     * Last URL requested, either a sort's base or a paged form; onResume reloads it when the list
     * is still empty.
     */
    private String requestUrl;
    /**
     * Page count from the latest response's "Total Pages"; while it is 0, onLoadPage requests no
     * page numbered 1 or more.
     */
    private int totalPages = 0;
    /**
     * Page number last requested by scrolling, so "Try again" asks for that same page.
     */
    private int currentPage = 1;
    /**
     * Base URL of the current sort, with no page query; responses are matched against it, and page
     * URLs are built from it.
     */
    private String pageUrl;
    /**
     * Kept in a field so that a sort change can reset the scroll listener's paging.
     */
    private LinearPaginationListener pager;

    /**
     * Shows a dialog that cannot be cancelled when there is no network, and its OK button opens
     * the system settings; anything thrown while checking is printed and swallowed.
     */
    private void checkInternet() {
        try {
            if (!ConnectivityHelper.getInstance().isNetworkAvailable(this)) {
                // onCreate and onResume both check: one dialog at a time.
                if (networkDialog != null && networkDialog.isShowing()) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Network Unavailable!");
                builder.setMessage("Internet is not available, Please check your internet connectivity and Try again");
                builder.setPositiveButton("OK", (dialog, which) -> openSettings(dialog, which));
                builder.setCancelable(false);
                networkDialog = builder.show();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void openSettings(DialogInterface dialog, int id) {
        startActivity(new Intent("android.settings.SETTINGS"));
    }

    private void onBackClick(View v) {
        super.onBackPressed();
    }

    /**
     * The home button does the same as back here and returns to the previous screen.
     */
    private void onHomeClick(View v) {
        super.onBackPressed();
    }

    /**
     * Each choice clears the list (telling the adapter), resets the page counters, sets both URLs
     * to the base for that sort, and loads from it. Position 0 uses the plain category URL.
     */
    private void onSortSelected(MaterialSpinner view, int position, long id, String item) {
        // totalPages goes back to 0, so no scroll-triggered page loads until the new sort's first
        // response sets a new limit.
        pager.reset();
        totalPages = 0;
        currentPage = 1;
        switch (position) {
            case 0:
                this.prefsEditor = this.prefs.edit();
                this.prefsEditor.putInt("selectedspinnercat", 0);
                this.prefsEditor.apply();
                this.videos.clear();
                this.adapter.notifyDataSetChanged();
                this.requestUrl = this.categoryApi;
                pageUrl = categoryApi;
                loadVideos(this.categoryApi);
                return;
            case 1:
                this.prefsEditor = this.prefs.edit();
                this.prefsEditor.putInt("selectedspinnercat", 1);
                this.prefsEditor.apply();
                this.videos.clear();
                this.adapter.notifyDataSetChanged();
                this.requestUrl = this.categoryApi + "/old";
                pageUrl = categoryApi + "/old";
                loadVideos(this.requestUrl);
                return;
            case 2:
                this.prefsEditor = this.prefs.edit();
                this.prefsEditor.putInt("selectedspinnercat", 2);
                this.prefsEditor.apply();
                this.videos.clear();
                this.adapter.notifyDataSetChanged();
                this.requestUrl = this.categoryApi + "/random";
                pageUrl = categoryApi + "/random";
                loadVideos(this.requestUrl);
                return;
            // Any other position leaves the list and URLs as they were, though the counters and
            // pager have already been reset.
            default:
        }
    }

    /**
     * The scroller's snap override hides the go-to-top button once the scroll begins.
     */
    private void scrollToTop(RecyclerView.SmoothScroller scroller, View aView) {
        scroller.setTargetPosition(0);
        this.layoutManager.startSmoothScroll(scroller);
    }

    /**
     * Favourites are re-read from "favriteArray" on each call, so like marks follow removals made
     * on other screens; if nothing is stored, the previous favourites list is kept.
     */
    public void loadVideos(String url) {
        FavoriteList wrapper = FavoriteStorage.load(this, "favriteArray");
        if (wrapper != null && wrapper.getItems() != null)
        {
            favourites.clear();
            favourites.addAll(wrapper.getItems());
        }


        // Any URL without "http" is skipped, with no request, no loader and no error shown.
        if (url.contains("http")) {
            try {
                ConnectivityHelper.log("CategoryViewactivity", url);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            try {
                // When offline, nothing is requested and no error is shown; onResume tries again
                // while the list is empty.
                if (ConnectivityHelper.getInstance().isNetworkAvailable(this)) {
                    // The full-screen loader shows only for the first page, so later pages are
                    // appended without covering the list.
                    if (videos.size() == 0) {
                    loaderLayout.setVisibility(View.VISIBLE);
                    }
                    // The callback captures url. For example, with pageUrl ending in "/random", a
                    // reply for ".../old?currentpage=2" fails both tests below and is dropped,
                    // while ".../random?currentpage=2" is kept.
                    WebClient.getInstance().get(url, new ResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response) {
                            // A late page of a sort no longer chosen is dropped.
                            if (!url.equals(pageUrl) && !url.startsWith(pageUrl + "?")) return;
                            loaderLayout.setVisibility(View.GONE);
                            tryAgainButton.setVisibility(View.GONE);
                            try {
                                ConnectivityHelper.log("CategoryViewactivity Res ", response);
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                            // An empty body skips parsing, but the loader has already been hidden
                            // and the list stays as it was.
                            if (!response.equals("")) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // totalPages is set before the Data check, so a reply without
                                    // Data still changes the page limit.
                                    totalPages = Integer.parseInt(obj.getString("Total Pages"));
                                    if (obj.has("Data")) {
                                        JSONArray jsonArray = new JSONArray();
                                        if (obj.has("Data")) {
                                            jsonArray = obj.getJSONArray("Data");
                                        }
                                        // This local list shadows the field; the page is built
                                        // here in full and then added to the shared list in one
                                        // step.
                                        ArrayList<VideoItem> videos = new ArrayList();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            VideoItem video = new VideoItem();
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            // Each missing key leaves its field as an empty
                                            // string.
                                            String id = "";
                                            if (jsonObject.has("ID")) {
                                                id = jsonObject.getString("ID");
                                            }
                                            String title = "";
                                            if (jsonObject.has("Title")) {
                                                title = jsonObject.getString("Title");
                                            }
                                            String category = "";
                                            if (jsonObject.has("Category")) {
                                                category = jsonObject.getString("Category");
                                            }
                                            String views = "";
                                            if (jsonObject.has("views")) {
                                                views = jsonObject.getString("views");
                                            }
                                            String likes = "";
                                            if (jsonObject.has("likes")) {
                                                likes = jsonObject.getString("likes");
                                            }
                                            video.setId(id);
                                            video.setTitle(title);
                                            video.setCategory(category);
                                            video.setViews(views);
                                            video.setLikes(likes);
                                            // An object is kept if it has at least one of the five
                                            // keys. An object with none shows the server-error
                                            // button instead, and the other items on the page
                                            // still load.
                                            if (jsonObject.has("ID") || jsonObject.has("Title") || jsonObject.has("Category") || jsonObject.has("views") || jsonObject.has("likes")) {
                                                videos.add(video);
                                                // Each time an item is added, every item collected
                                                // so far is checked again against every favourite;
                                                // matches are set liked, and nothing here sets liked
                                                // back to false.
                                                for(int i2=0;i2<videos.size();i2++) {
                                                    for (int i2fav = 0; i2fav < favourites.size(); i2fav++) {
                                                        if (favourites.get(i2fav).getId().equals(videos.get(i2).getId())) {
                                                            (videos.get(i2)).setLiked(true);
                                                        }
                                                    }
                                                }
                                            } else {
                                                serverErrorButton.setVisibility(View.VISIBLE);
                                                serverErrorButton.setOnClickListener(V -> retryLoad(V));
                                            }
                                        }
                                        // The page is appended to the field list, so pages pile up
                                        // until a sort change or a retry clears it.
                                        CatViewActivity.this.videos.addAll(videos);
                                        CatViewActivity.this.adapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(byte[] response) {
                            // A failed request hides the loader and offers "Try again", which
                            // keeps whatever the list already holds.
                            loaderLayout.setVisibility(View.GONE);
                            tryAgainButton.setVisibility(View.VISIBLE);
                            tryAgainButton.setOnClickListener(V -> retryCurrentPage(V));
                        }

                        // Always uses the query form, even for the first page. After a failed
                        // first load currentPage is 1, so this asks for pageUrl +
                        // "?currentpage=1", which still passes the reply check.
                        private void retryCurrentPage(View aView) {
                            tryAgainButton.setVisibility(View.GONE);
                            String currentPageUrl = pageUrl + "?currentpage=" +currentPage;
                            loadVideos(currentPageUrl);
                        }

                        // Retries from the base URL with no page query, on an emptied list.
                        private void retryLoad(View aView) {
                            serverErrorButton.setVisibility(View.GONE);
                            videos.clear();
                            adapter.notifyDataSetChanged();
                            loadVideos(pageUrl);
                        }
                    });
                }
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }
    }

    /**
     * The adapter starts activities through this method, which passes them to
     * MainApplication.openActivity.
     */
    @Override
    public void launch(Intent intent) {
        MainApplication.openActivity(this, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categoryview);
        checkInternet();
        this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        this.tryAgainButton = findViewById(R.id.tryagain);
        this.serverErrorButton = findViewById(R.id.servernotrespond);
        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));
        findViewById(R.id.home).setOnClickListener(v -> onHomeClick(v));
        this.headerTitle = findViewById(R.id.headertitle);
        // The title extra is optional; without it the header keeps the layout's text.
        String catname = getIntent().getStringExtra("catname");
        if (catname != null) {
            this.headerTitle.setText(catname);
        }
        this.loaderLayout = findViewById(R.id.rel_screen_loder);
        this.popularLayout = findViewById(R.id.fragment_popularmain);
        try {
            // If this throws, categoryApi stays empty and no load is made from it.
            this.categoryApi = VideoLikeManager.videoApiUrl + "videos/" + getIntent().getStringExtra("catapi");
        } catch (Exception th) {
            th.printStackTrace();
        }
        requestUrl = this.categoryApi;
        pageUrl = requestUrl;
        RecyclerView recyclerView = findViewById(R.id.popular_recycler_view);
        recyclerView.setHasFixedSize(false);
        this.layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(this.layoutManager);
        RecyclerUtils.setUp(recyclerView, 0);
        // Held in a one-element array, and the scroll listener writes the button back into that
        // slot.
        ImageView[] goToTopHolder = new ImageView[]{findViewById(R.id.fabGoToToppopular)};
        goToTopButton = (LottieAnimationView) goToTopHolder[0];
        goToTopButton.setVisibility(View.GONE);
        // Restores the saved sort; a stored value other than 0, 1 or 2 starts no load here.
        final int selectedItem = prefs.getInt("selectedspinnercat", 0);

        // Same URL choice as onSortSelected, but the preference is not written again and the
        // adapter is not told, since it does not exist yet.
        if (selectedItem == 0) {
            this.videos.clear();
            this.requestUrl = this.categoryApi;
            pageUrl = categoryApi;
            loadVideos(this.categoryApi);
        } else if (selectedItem == 1) {
            this.videos.clear();
            this.requestUrl = this.categoryApi + "/old";
            pageUrl = categoryApi + "/old";
            loadVideos(this.requestUrl);
        } else if (selectedItem == 2) {
            this.videos.clear();
            this.requestUrl = this.categoryApi + "/random";
            pageUrl = categoryApi + "/random";
            loadVideos(this.requestUrl);
        }

        // Runs after the first load has been requested: the list is cleared, and the adapter
        // receives the sort's base URL.
        videos.clear();
        // The item order must match the positions handled in onSortSelected and the saved index.
        MaterialSpinner spinner = findViewById(R.id.spinner);
        spinner.setItems("New to Old", "Old to New", "Random");
        spinner.setSelectedIndex(selectedItem);
        spinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>) (view, position, id, item) -> onSortSelected(view, position, id, item));
        // The adapter gets the same videos and favourites lists this activity changes, and pageUrl
        // as it stands now.
        this.adapter = new VideoAdapter(this, videos, favourites,popularLayout,pageUrl);

        // The RecyclerView is given the adapter this builder wraps around the VideoAdapter with an
        // ad interval of 6, not the VideoAdapter itself.
        AdAdapterHelper.AdAdapterBuilder builder = AdAdapterHelper.AdAdapterBuilder.create(getString(R.string.fb_nativ), adapter);
        builder.setAdInterval(6);
        final RecyclerView.Adapter adapter = builder.build();
        recyclerView.setAdapter(adapter );

        recyclerView.addOnScrollListener(pager = new LinearPaginationListener(this.layoutManager) {
            @Override
            public void onLoadPage(int page) {
                // A page is loaded only within the known count. For example, with totalPages 3,
                // page 3 is requested and page 4 is ignored.
                if (totalPages >= page) {
                    currentPage=page;
                    requestUrl = pageUrl + "?currentpage=" + page;
                    loadVideos(requestUrl);
                }
            }

            @Override
            public void onLastItemPositionChanged(int position) {
                // The go-to-top button shows once the last visible item position reaches 3 and
                // hides below that.
                if (position >= 3) {
                    goToTopButton.setVisibility(View.VISIBLE);
                } else {
                    goToTopHolder[0] = goToTopButton;
                    goToTopHolder[0].setVisibility(View.GONE);
                }
            }
        });
        // The override hides the go-to-top button on each call and snaps to the start.
        final RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                goToTopButton.setVisibility(View.GONE);
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        goToTopButton.setOnClickListener(v -> scrollToTop(scroller, v));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back from settings still offline shows the dialog again.
        // A first page that was never asked for (offline) is asked for then.
        checkInternet();
        // The loader check keeps this from starting a second request while the first page is still
        // loading.
        if (videos.size() == 0 && loaderLayout.getVisibility() != View.VISIBLE) loadVideos(requestUrl);
        super.onResume();
    }
}
