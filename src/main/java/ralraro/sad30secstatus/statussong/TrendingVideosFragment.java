/*
 * Shows a paged list of trending videos, with native ads mixed in, in one of three server-side
 * orders. onCreateView builds the URL from VideoLikeManager.videoApiUrl, starts the first load for
 * the saved order and wires the spinner, adapter and scroll pager. Every load goes through
 * loadVideos, whether it comes from the first load, a sort change, scrolling or a retry button.
 * loadVideos parses each JSON page and appends it to the items list the adapter also holds.
 * baseUrl names the current order and currentUrl the last request.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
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

import ralraro.sad30secstatus.statussong.Util.ConnectivityHelper;
import ralraro.sad30secstatus.statussong.Util.LinearPaginationListener;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.ResponseHandler;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.Util.WebClient;

/**
 * Lists trending videos in one of three sort orders and loads later pages as the list scrolls. The
 * chosen order is kept under the "selectedspinnertrending" preference so it survives a restart.
 */
public class TrendingVideosFragment extends Fragment implements VideoListAdapter3.IntentLauncher {

    /**
     * Go-to-top button; hidden until the list scrolls past the fourth row, and hidden again as
     * soon as a smooth scroll to the top starts.
     */
    private LottieAnimationView fabGoToTop;
    /**
     * The same list instance is handed to the adapter, so it is only ever cleared or appended to
     * in place, followed by notifyDataSetChanged.
     */
    private ArrayList<VideoItem> items;
    /**
     * Stored favorites, refreshed from storage before every request and used to mark fetched items
     * as liked; the adapter receives this same list.
     */
    private ArrayList<VideoItem> favorites;
    private Activity activity;
    /**
     * trendingUrl is the API root for this screen, baseUrl the current order's path without a
     * page, and currentUrl the last URL requested.
     */
    private String trendingUrl, currentUrl, baseUrl;
    private LinearLayoutManager layoutManager;
    private VideoListAdapter3 adapter;

    /**
     * Full-screen loader, shown only while a page loads into an empty list.
     */
    RelativeLayout loaderLayout;
    private SharedPreferences.Editor editor;
    private Button tryAgainButton,serverErrorButton;

    /**
     * Both lists are created here rather than in onCreateView, so one instance of each lives as
     * long as the fragment. trendingUrl starts empty, which makes loadVideos do nothing until
     * onCreateView sets it.
     */
    public TrendingVideosFragment() {

        favorites = new ArrayList<>();
        items = new ArrayList<>();

        trendingUrl = "";

    }

    /**
     * Page count from the latest response's "Total Pages"; onLoadPage requests a page only when it
     * is not above this value.
     */
    private int totalPages = 0;
    /**
     * Kept so a sort change can reset the scroll pager.
     */
    private LinearPaginationListener pager;
    /**
     * Last page asked for by scrolling; the try-again button requests this page again.
     */
    private int currentPage = 1;

    /**
     * Each position saves its index, empties the list and points both URLs at the new sort path
     * before loading. baseUrl is what later pages and retries build on, so it must change along
     * with currentUrl. Positions above 2 do nothing.
     */
    private void onSortChanged(MaterialSpinner spinner, int position, long id, String item) {
        // Paging starts over before the list is emptied, so a retry after the switch asks for page
        // 1 of the new order.
        pager.reset();
        currentPage = 1;

        switch (position) {
            case 0: {

                // apply() writes the index asynchronously; onCreateView reads it back next time to
                // choose the first load.
                editor = MainApplication.prefs.edit();
                editor.putInt("selectedspinnertrending", 0);
                editor.apply();
                // Clearing and notifying before the request removes the old order's rows at once
                // and leaves the list empty, so loadVideos shows the full-screen loader.
                items.clear();
                adapter.notifyDataSetChanged();
                currentUrl = trendingUrl;
                baseUrl = trendingUrl;
                loadVideos(currentUrl);

                return;
            }
            case 1: {
                editor = MainApplication.prefs.edit();
                editor.putInt("selectedspinnertrending", 1);
                editor.apply();
                items.clear();
                adapter.notifyDataSetChanged();
                currentUrl = trendingUrl + "/min";
                baseUrl = trendingUrl + "/min";
                loadVideos(currentUrl);
                return;
            }
            case 2: {
                editor = MainApplication.prefs.edit();
                editor.putInt("selectedspinnertrending", 2);
                editor.apply();
                items.clear();
                adapter.notifyDataSetChanged();
                currentUrl = trendingUrl + "/random";
                baseUrl = trendingUrl + "/random";
                loadVideos(currentUrl);

            }
        }
    }

    @Override
    public View onCreateView(

            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_popular, container, false);

        activity = getActivity();

        loaderLayout = view.findViewById(R.id.rel_screen_loder);

        final RelativeLayout relativeLayout = view.findViewById(R.id.fragment_popularmain);

        try {
            // Every order's URL is built from this value, so it must be set before the first load
            // below.
            trendingUrl = VideoLikeManager.videoApiUrl + "trending";
        } catch (Exception e) {
            e.printStackTrace();
        }

        RecyclerView recyclerView = view.findViewById(R.id.popular_recycler_view);
        recyclerView.setHasFixedSize(false);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        tryAgainButton = view.findViewById(R.id.tryagain);
        serverErrorButton = view.findViewById(R.id.servernotrespond);

        RecyclerUtils.setUp(recyclerView, 0);
        fabGoToTop = view.findViewById(R.id.fabGoToToppopular);

        final ImageView[] fabHolder = {fabGoToTop};

        fabHolder[0].setVisibility(View.GONE);


        // The saved index picks the first load. A value outside 0–2 leaves the list empty until
        // the user picks an order.
        int position = MainApplication.prefs.getInt("selectedspinnertrending", 0);

        // These branches repeat onSortChanged's URL choice without saving the preference or
        // notifying the adapter, which is created further down.
        if (position == 0) {
            items.clear();
            currentUrl = trendingUrl;
            baseUrl = trendingUrl;
            loadVideos(currentUrl);
        } else if (position == 1) {

            items.clear();
            currentUrl = trendingUrl + "/min";
            baseUrl = trendingUrl + "/min";
            loadVideos(currentUrl);

        } else if (position == 2) {
            items.clear();
            currentUrl = trendingUrl + "/random";
            baseUrl = trendingUrl + "/random";
            loadVideos(currentUrl);

        }

        MaterialSpinner spinner = (MaterialSpinner) view.findViewById(R.id.spinner);
        // The labels' order must match the indexes used in onSortChanged: 0 is the plain trending
        // path, 1 adds "/min" and 2 adds "/random".
        spinner.setItems("Max Likes", "Min Likes", "Random");
        spinner.setSelectedIndex(position);

        // The listener is attached only after the first load has started, so the initial selection
        // is handled by the block above.
        spinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>) (spinner1, position1, id, item) -> onSortChanged(spinner1,
                position1, id, item));

        // The adapter gets this fragment as its IntentLauncher and the same items and favorites
        // lists, so it sees every in-place change after notifyDataSetChanged.
        adapter = new VideoListAdapter3(TrendingVideosFragment.this, getActivity(), items, favorites, relativeLayout,trendingUrl);

        // The ad wrapper is built from the fb_nativ string resource around the video adapter.
        AdAdapterHelper.AdAdapterBuilder adAdapterBuilder = AdAdapterHelper.AdAdapterBuilder.create(getString(R.string.fb_nativ), adapter);
        // The wrapper, not the inner adapter, goes to the RecyclerView. Native ads are mixed in
        // with an interval of 6.
        adAdapterBuilder.setAdInterval(6);

        RecyclerView.Adapter wrapperAdapter = adAdapterBuilder.build();
        recyclerView.setAdapter(wrapperAdapter);

        // The listener is stored in pager as it is created, so onSortChanged can reset it.
        recyclerView.addOnScrollListener(pager = new LinearPaginationListener(layoutManager) {
            @Override
            public void onLastItemPositionChanged(int lastItemPosition) {
                // The go-to-top button shows once the last visible position reaches 3, the fourth
                // row.
                if (lastItemPosition >= 3) {
                    fabGoToTop.setVisibility(View.VISIBLE);
                } else {
                    fabHolder[0] = fabGoToTop;
                    fabHolder[0].setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadPage(int page) {
                // Pages past totalPages are never requested. totalPages stays 0 until a response
                // arrives, so no later page is fetched before the first load succeeds.
                if (totalPages >= page) {
                    currentPage = page;
                    // For example, baseUrl ".../trending/min" with page 3 gives
                    // ".../trending/min?currentpage=3".
                    currentUrl = baseUrl + "?currentpage=" + page;
                    loadVideos(currentUrl);
                }
            }
        });

        // Created once and reused by every tap on the button; scrollToTop sets a new target each
        // time.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(activity) {
            @Override
            protected int getVerticalSnapPreference() {
                // Hide the button once scrolling starts and snap the target to the start.
                fabGoToTop.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };



        fabGoToTop.setOnClickListener(v -> {
            scrollToTop(smoothScroller, v);
        });


        return view;
    }

    @Override
    public void onResume() {
        // Redraws every row each time the fragment resumes. The adapter is always set by then,
        // because onCreateView runs first.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Sets position 0 as the target and hands the scroller to the layout manager, whose snap
     * preference hides the button when the scroll begins.
     */
    private void scrollToTop(RecyclerView.SmoothScroller smoothScroller, View v) {

        smoothScroller.setTargetPosition(0);
        layoutManager.startSmoothScroll(smoothScroller);

    }
    /**
     * Single fetch path for every load: refreshes favorites, requests url if it contains "http"
     * and the network is up, then appends the parsed page or shows a retry button. Callers set
     * baseUrl first, because the response is checked against it.
     */
    public void loadVideos(final String url) {

        // Favorites are reloaded from storage before every request, so the items from each new
        // page are matched against the current favorites.
        FavoriteList iDataload = FavoriteStorage.load(activity, "favriteArray");
        // A missing store or a null list leaves favorites as they were, so earlier favorites still
        // apply.
        if (iDataload != null) {
            if (iDataload.getItems() != null) {
                favorites.clear();
                favorites.addAll(iDataload.getItems());
            }
        }

        // A URL without "http" loads nothing and shows no error. This happens when trendingUrl is
        // still empty.
        if (url.contains("http")) {
            try {

                ConnectivityHelper.log("Restorent", url);

            } catch (Throwable e) {
                e.printStackTrace();
            }


            try {
                // Without a network nothing is requested and no button is shown, so the list stays
                // as it was.
                if (ConnectivityHelper.getInstance().isNetworkAvailable(activity)) {

                    // The full-screen loader only appears when the list is empty. Later pages load
                    // behind the rows already shown.
                    if (items.size() == 0) {
                        loaderLayout.setVisibility(View.VISIBLE);
                    }

                    // The callbacks close over url, which onSuccess compares with baseUrl as it
                    // stands when the answer arrives.
                    WebClient.getInstance().get(url, new ResponseHandler() {
                        @Override
                        public void onFailure(byte[] responseBody) {
                            // A failure hides the loader and offers the try-again button; its
                            // listener is set again on each failure, replacing the earlier one.
                            loaderLayout.setVisibility(View.GONE);
                            tryAgainButton.setVisibility(View.VISIBLE);

                            // The retry repeats currentPage, so a failed first load retries as
                            // baseUrl + "?currentpage=1" rather than baseUrl itself.
                            tryAgainButton.setOnClickListener(v -> retryCurrentPage(v));


                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                            // A late answer for an order no longer chosen is dropped.
                            if (!url.split("\\?")[0].equals(baseUrl)) return;
                            loaderLayout.setVisibility(View.GONE);
                            tryAgainButton.setVisibility(View.GONE);

                            try {

                                ConnectivityHelper.log("Res ", responseBody);

                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            //  Only attempt to parse JSON if it's not blank
                            if (!responseBody.equals("")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseBody);
                                    // "Total Pages" is required. If it is missing, getString
                                    // throws JSONException and nothing from this response is
                                    // added.
                                    String TotalPage = jsonObject.getString("Total Pages");
                                    // Each parsed response overwrites totalPages, so the paging
                                    // limit follows the latest page received.
                                    totalPages = Integer.parseInt(TotalPage);
                                    if (jsonObject.has("Data")) {

                                        JSONArray jsonArrayData = new JSONArray();

                                        if (jsonObject.has("Data")) {
                                            jsonArrayData = jsonObject.getJSONArray("Data");
                                        }

                                        // Items are collected here first, so they can be marked as
                                        // liked before any reach the shared list.
                                        ArrayList<VideoItem> tempItems = new ArrayList<>();

                                        for (int i = 0; i < jsonArrayData.length(); i++) {
                                            VideoItem item = new VideoItem();
                                            JSONObject dataa = jsonArrayData.getJSONObject(i);
                                            // Any field that is absent stays an empty string.
                                            String id = "", title = "", cat = "", views = "", likes = "", cApi = "";
                                            if (dataa.has("ID")) {id = dataa.getString("ID");}
                                            if (dataa.has("Title")) {title = dataa.getString("Title");}
                                            if (dataa.has("Category")) {cat = dataa.getString("Category");}
                                            if (dataa.has("views")) {views = dataa.getString("views");}
                                            if (dataa.has("likes")) {likes = dataa.getString("likes");}
                                            // cApi is set on the item only when present; the other
                                            // five fields are always set, empty when absent.
                                            if (dataa.has("cApi")) {cApi = dataa.getString("cApi");
                                                item.setCApi(cApi);
                                            }

                                            item.setId(id);
                                            item.setTitle(title);
                                            item.setCategory(cat);
                                            item.setViews(views);
                                            item.setLikes(likes);


                                            // An entry with none of the six keys is dropped and
                                            // brings up the server-error button. An entry with at
                                            // least one key is kept.
                                            if (!dataa.has("ID") && (!dataa.has("Title")) && (!dataa.has("Category")) && (!dataa.has("views"))
                                                    && (!dataa.has("likes")) && (!dataa.has("cApi"))){

                                                // The button reloads the first page into an emptied
                                                // list; the remaining entries on this page are still
                                                // processed.
                                                serverErrorButton.setVisibility(View.VISIBLE);
                                                serverErrorButton.setOnClickListener(v-> retryFirstPage(v));

                                            }else {

                                                tempItems.add(item);
                                            }




                                        }

                                        // An item is marked as a favorite when its ID equals any
                                        // stored favorite's ID.
                                        for (int i = 0; i < tempItems.size(); i++) {
                                            for (int j = 0; j < favorites.size(); j++) {
                                                // For example, a fetched item with ID "42" is marked
                                                // liked if any favorite also has ID "42"; matching
                                                // is exact string equality.
                                                if (favorites.get(j).getId().equals(tempItems.get(i).getId())) {
                                                    tempItems.get(i).setLiked(true);
                                                }
                                            }
                                        }

                                        // New items are appended, so pages add up. Only a sort
                                        // change empties the list.
                                        items.addAll(tempItems);

                                        adapter.notifyDataSetChanged();

                                    }

                                } catch (JSONException e) {
                                    // A parse failure is only printed; the loader is already
                                    // hidden and no retry button appears.
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the first page without the page parameter into the emptied list.
     */
    private void retryFirstPage(View v) {
        // Hides the button and empties the list, so the reload shows the full-screen loader and
        // replaces any rows shown rather than adding to them.
        serverErrorButton.setVisibility(View.GONE);
        items.clear();
        adapter.notifyDataSetChanged();
        loadVideos(baseUrl);

    }

    /**
     * Repeats the last page reached by scrolling. For example, with currentPage 1 this requests
     * baseUrl + "?currentpage=1".
     */
    private void retryCurrentPage(View v) {
        // The list is not cleared, so a successful retry appends its page after the rows already
        // shown.
        tryAgainButton.setVisibility(View.GONE);

        String pageUrl = baseUrl + "?currentpage=" + currentPage;
        loadVideos(pageUrl);
    }

    @Override
    public void launch(Intent intent) {
        // Called by the adapter through IntentLauncher; the intent is opened via MainApplication
        // with the activity saved in onCreateView.
        MainApplication.openActivity(activity, intent);
    }
}
