/*
 * Shows a list of videos loaded page by page from the URL passed in the intent extra "seemoreurl".
 * Each loadVideos call reloads the saved favorites and requests one page. It then marks items
 * whose ID matches a favorite as liked and appends them to videos, which VideoAdapter shows inside
 * an ad-inserting wrapper. A scroll listener requests the next page while totalPages allows and
 * toggles a go-to-top button. A failed answer shows a try-again button that reloads the current
 * page.
 */
package ralraro.sad30secstatus.statussong.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import ralraro.sad30secstatus.statussong.Util.ConnectivityHelper;
import ralraro.sad30secstatus.statussong.Util.WebClient;
import ralraro.sad30secstatus.statussong.Util.ResponseHandler;
import ralraro.sad30secstatus.statussong.VideoItem;
import ralraro.sad30secstatus.statussong.FavoriteStorage;
import ralraro.sad30secstatus.statussong.FavoriteList;
import ralraro.sad30secstatus.statussong.VideoAdapter;
import ralraro.sad30secstatus.statussong.RecyclerUtils;
import ralraro.sad30secstatus.statussong.AdAdapterHelper;

/**
 * Acts as the adapter's IntentLauncher, so item screens are opened through
 * MainApplication.openActivity.
 */
public class SeeMoreVideoActivity extends AppCompatActivity implements VideoAdapter.IntentLauncher {


    private VideoAdapter adapter;
    private String seeMoreUrl;
    private Button tryAgainButton, serverErrorButton;
    private android.app.AlertDialog networkDialog;
    private LinearLayoutManager layoutManager;
    /**
     * Both lists are handed to VideoAdapter and are only cleared and refilled, never reassigned,
     * so the adapter always draws their current contents.
     */
    private ArrayList<VideoItem> videos = new ArrayList<>();
    private ArrayList<VideoItem> favorites = new ArrayList<>();
    /**
     * URL from the intent. Every page URL is built by appending "?currentpage=" to it.
     */
    private String baseUrl;

    RelativeLayout loaderLayout, fragmentLayout;
    LottieAnimationView fabGoToTop;

    /**
     * totalPages is read from each answer's "Total Pages" and is 0 before the first answer, so no
     * further page is requested until then. currentPage changes only when the scroll listener
     * loads a page, and the try-again button reloads that page.
     */
    private int totalPages = 0;
    private int currentPage = 1;

    /**
     * Shows a non-cancelable no-network dialog whose OK button opens system settings. Exceptions
     * are printed and swallowed.
     */
    private void checkNetwork() {
        try {
            if (!ConnectivityHelper.getInstance().isNetworkAvailable(this)) {
                // onCreate and onResume both check: one dialog at a time.
                if (networkDialog != null && networkDialog.isShowing()) return;
                final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Network Unavailable!");
                alertDialogBuilder.setMessage("Internet is not available, Please check your internet connectivity and Try again");
                alertDialogBuilder.setPositiveButton("OK", (dialog, which) -> openSettings(dialog, which));

                alertDialogBuilder.setCancelable(false);

                networkDialog = alertDialogBuilder.show();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    private void openSettings(DialogInterface dialog, int which) {
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    private void onBackClicked(View view) {
        super.onBackPressed();
    }

    /**
     * Opens VideoActivity on top of this screen, which stays in the back stack.
     */
    private void onHomeClicked(View view) {
        Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
        startActivity(intent);

    }

    private void scrollToTop(RecyclerView.SmoothScroller smoothScroller, View view) {
        smoothScroller.setTargetPosition(0);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Loads one page. Favorites are re-read from storage on every call, so items liked elsewhere
     * are marked. With an empty URL, or no network reported by ConnectivityHelper, the call does
     * nothing beyond that.
     */
    public void loadVideos(final String requestUrl) {


        FavoriteList favoriteList = FavoriteStorage.load(SeeMoreVideoActivity.this, "favriteArray");

        if (favoriteList != null && favoriteList.getItems() != null) {
            favorites.clear();
            favorites.addAll(favoriteList.getItems());

        }

        if (!requestUrl.isEmpty()) {

            try {
                ConnectivityHelper.log("Restorent", requestUrl);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            try {

                if (ConnectivityHelper.getInstance().isNetworkAvailable(SeeMoreVideoActivity.this)) {


                    // The full-screen loader covers only the first load, so later pages arrive
                    // while the list stays visible.
                    if (videos.size() == 0) {
                        loaderLayout.setVisibility(View.VISIBLE);
                    }


                    WebClient.getInstance().get(requestUrl, new ResponseHandler() {

                        @Override
                        public void onFailure(byte[] responseString) {

                            // A failed request hides the loader and shows the try-again button,
                            // and the list keeps what it had.
                            loaderLayout.setVisibility(View.GONE);
                            tryAgainButton.setVisibility(View.VISIBLE);

                            // Retry rebuilds the URL from currentPage. After a failed page 3 it
                            // asks for baseUrl + "?currentpage=3", and a failed first load asks
                            // for "?currentpage=1" rather than the bare URL.
                            tryAgainButton.setOnClickListener(view -> {

                                tryAgainButton.setVisibility(View.GONE);
                                String url = baseUrl + "?currentpage=" + currentPage;
                                loadVideos(url);
                            });

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response) {

                            // Both are hidden before the body is checked, so an empty answer
                            // leaves neither the loader nor the retry button shown.
                            loaderLayout.setVisibility(View.GONE);
                            tryAgainButton.setVisibility(View.GONE);


                            try {
                                ConnectivityHelper.log("Res ", response);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }



                            if (!response.equals("")) {

                                try {


                                    JSONObject jsonObject = new JSONObject(response);

                                    // A missing "Total Pages" throws JSONException, which ends in
                                    // the catch below.
                                    totalPages = Integer.parseInt(jsonObject.getString("Total Pages"));
                                    // Without "Data" only totalPages changes.
                                    if (jsonObject.has("Data")) {


                                        JSONArray jsonArray = new JSONArray();

                                        if (jsonObject.has("Data")) {
                                            jsonArray = jsonObject.getJSONArray("Data");
                                        }

                                        ArrayList<VideoItem> videoItems = new ArrayList<>();
                                        // Keys absent from an entry become empty strings.
                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            VideoItem videoItem = new VideoItem();

                                            JSONObject object = jsonArray.getJSONObject(i);

                                            String id = "";
                                            String title = "";
                                            String category = "";
                                            String views = "";
                                            String likes = "";


                                            if (object.has("ID")) {
                                                id = object.getString("ID");
                                            }

                                            if (object.has("Title")) {
                                                title = object.getString("Title");
                                            }

                                            if (object.has("Category")) {
                                                category = object.getString("Category");
                                            }
                                            if (object.has("views")) {
                                                views = object.getString("views");
                                            }
                                            if (object.has("likes")) {
                                                likes = object.getString("likes");
                                            }

                                            videoItem.setId(id);
                                            videoItem.setTitle(title);
                                            videoItem.setCategory(category);
                                            videoItem.setViews(views);
                                            videoItem.setLikes(likes);


                                            // An entry with none of the five keys is skipped and
                                            // the server-error button is shown. That button
                                            // empties the list and reloads the base URL.
                                            if (!object.has("ID") && !object.has("Title") && !object.has("Category") && !object.has("views") && !object.has("likes")) {


                                                // Each such entry sets the same listener again, so
                                                // several bad entries still leave one button with
                                                // one action.
                                                serverErrorButton.setVisibility(View.VISIBLE);
                                                serverErrorButton.setOnClickListener(view -> {

                                                    serverErrorButton.setVisibility(View.GONE);
                                                    videos.clear();
                                                    adapter.refresh();
                                                    loadVideos(baseUrl);

                                                });



                                            } else {
                                                videoItems.add(videoItem);
                                            }
                                        }
                                        /* mark the items that are already in the favorites list */
                                        for (int i = 0; i < videoItems.size(); i++) {

                                            // Compares every new item with every favorite by ID,
                                            // so 10 items and 50 favorites cost 500 comparisons. A
                                            // match sets liked.
                                            for (int j = 0; j < favorites.size(); j++) {

                                                if (favorites.get(j).getId().equals(videoItems.get(i).getId())) {
                                                    videoItems.get(i).setLiked(true);
                                                }

                                            }
                                        }

                                        // Pages accumulate, and videos is emptied only in onCreate
                                        // and by the server-error button.
                                        videos.addAll(videoItems);
                                        adapter.refresh();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // An unreadable answer offers the same retry as a failed one.
                                    onFailure(null);
                                }

                            }

                        }

                    });

                }
            } catch (Throwable throwable) {

                throwable.printStackTrace();

            }
        }
    }

    @Override
    public void launch(Intent intent) {
        MainApplication.openActivity(this, intent);
    }

    /**
     * Views are looked up and the adapter is built before the first loadVideos, because its
     * callbacks use loaderLayout, the buttons and adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categoryview);
        checkNetwork();

        findViewById(R.id.back).setOnClickListener(this::onBackClicked);

        findViewById(R.id.home).setOnClickListener(this::onHomeClicked);

        Intent intent = getIntent();

        String url = intent.getStringExtra("seemoreurl");

        loaderLayout = (RelativeLayout) findViewById(R.id.rel_screen_loder);
        fragmentLayout = (RelativeLayout) findViewById(R.id.fragment_popularmain);
        tryAgainButton = (Button) findViewById(R.id.tryagain);
        serverErrorButton = (Button) findViewById(R.id.servernotrespond);

        seeMoreUrl = url;
        baseUrl = url;
        findViewById(R.id.linear).setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.popular_recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        RecyclerUtils.setUp(recyclerView,0);
        // The intent URL is handed to the adapter as well. The adapter is wrapped so ads are
        // inserted with an interval of 6, using the native ad ID from resources.
        adapter = new VideoAdapter(this, videos, favorites, fragmentLayout, url);

        AdAdapterHelper.AdAdapterBuilder builder = AdAdapterHelper.AdAdapterBuilder.create(getString(R.string.fb_nativ), adapter);
        builder.setAdInterval(6);
        recyclerView.setAdapter(builder.build());


        fabGoToTop = (LottieAnimationView) findViewById(R.id.fabGoToToppopular);
        ImageView[] fabHolder = {fabGoToTop};
        fabHolder[0].setVisibility(View.GONE);

        // Each time the scroller asks for its snap preference, the go-to-top button is hidden.
        // SNAP_TO_START puts item 0 at the top edge.
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {

                fabGoToTop.setVisibility(View.GONE);
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        fabGoToTop.setOnClickListener(view -> scrollToTop(smoothScroller, view));



        recyclerView.addOnScrollListener(new LinearPaginationListener(layoutManager) {
            @Override
            public void onLastItemPositionChanged(final int position) {
                // The button shows once the reported position reaches 3 and hides below that.
                if (position >= 3) {
                    fabGoToTop.setVisibility(View.VISIBLE);
                } else {
                    fabHolder[0] = fabGoToTop;
                    fabHolder[0].setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadPage(int page) {
                // Loads a page only while its number does not exceed totalPages. With 4 pages,
                // page 4 loads and page 5 is ignored.
                if (totalPages >= page) {
                    currentPage = page;
                    seeMoreUrl = baseUrl + "?currentpage=" + page;
                    loadVideos(seeMoreUrl);

                }



            }
        });


        // The list starts empty so that the loader covers the first page.
        videos.clear();
        loadVideos(seeMoreUrl);

    }

    @Override
    public void onResume() {
        // Checked on every return to the front, so an offline device shows the dialog again.
        checkNetwork();
        // The list is redrawn each time the screen returns to the front. A first page that was
        // never asked for (offline) is asked for then.
        adapter.refresh();
        if (videos.size() == 0 && loaderLayout.getVisibility() != View.VISIBLE) loadVideos(seeMoreUrl);
        super.onResume();

    }

}
