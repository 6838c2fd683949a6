/*
 * Shows wallpapers from a JSON endpoint in a three-column grid that grows as the user scrolls.
 * onCreateView sets up the views, warns if offline, binds the adapter to the shared wallpapers
 * list and starts the first request. The scroll listener requests more pages and shows or hides a
 * go-to-top button. loadPage sends a GET through WebClient. Its handler reads "Total Pages" and
 * "Data", appends the parsed items, refreshes the adapter and passes the list to DataStore.
 * Failures show buttons that call loadPage again.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralraro.sad30secstatus.statussong.Ads.NativeAdHelper;
import ralraro.sad30secstatus.statussong.Util.ConnectivityHelper;
import ralraro.sad30secstatus.statussong.Util.DataStore;
import ralraro.sad30secstatus.statussong.Util.GridPaginationListener;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.ResponseHandler;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.Util.WebClient;

/**
 * Grid of wallpapers loaded from VideoLikeManager.wallpaperUrl. Each request asks for a random page
 * from 1 to 205, and its items are appended to the list in shuffled order.
 */
public class WallpaperFragment extends Fragment implements WallpaperAdapter.IntentLauncher {

    private static final ArrayList<String> imageArrayList = new ArrayList<>();
    /**
     * Counts loads started by scrolling only; the first load in onCreateView does not increment
     * it.
     */
    int loadCount = 0;
    /**
     * The adapter is given this same list instance, so every add or clear must be followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    private RelativeLayout loaderLayout;
    private WallpaperAdapter adapter;
    private String currentUrl;
    private GridLayoutManager layoutManager;
    private LottieAnimationView goToTopButton;
    /**
     * Starts at 0, so onLoadPage skips every page until a successful response sets it. With
     * totalPages 0, a request for page 2 fails the 0 >= 2 test.
     */
    private int totalPages = 0;
    /**
     * Holds the page number from the scroll listener. retryLoad builds its URL from this number,
     * not from the random page number that was actually requested.
     */
    private int currentPage = 1;
    private String baseUrl;
    private Activity activity;
    private Button tryAgainButton, serverErrorButton;
    private LinearLayout adContainer;

    /**
     * A null active network counts as offline. This reads the activity field, so it must not run
     * before onCreateView assigns it.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * The parameters are unused; the signature matches a dialog click callback. finishAffinity
     * closes this activity and the ones below it in the same task.
     */
    private void exitApp(DialogInterface dialog, int which) {
        activity.finishAffinity();
    }

    /**
     * The same scroller object is reused on each tap, with target position 0.
     */
    private void scrollToTop(RecyclerView.SmoothScroller scrollToHead, View v) {
        scrollToHead.setTargetPosition(0);
        layoutManager.startSmoothScroll(scrollToHead);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_wallpaper, viewGroup, false);
        // Assigned before isNetworkAvailable and exitApp run, because both read this field.
        activity = getActivity();

        tryAgainButton = inflate.findViewById(R.id.tryagain);
        serverErrorButton = inflate.findViewById(R.id.servernotrespond);
        adContainer = inflate.findViewById(R.id.layad);
        // adContainer must already be looked up, because the ad helper fills it.
        loadAd();
        if (!isNetworkAvailable()) {
            // The dialog cannot be cancelled, so the only way out is OK, which closes the app. Any
            // exception while building or showing it is ignored, and setup goes on.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Network Unavailable!");
                builder.setMessage("Internet is not available, Cross check your internet connectivity and try again");
                builder.setPositiveButton("OK", (dialog, which) -> exitApp(dialog, which));
                builder.setCancelable(false);
                builder.show();
            } catch (Exception e) {
            }
        }
        baseUrl = VideoLikeManager.wallpaperUrl;
        // currentUrl is baseUrl here, so the first request adds exactly one query string.
        currentUrl = baseUrl;
        loaderLayout = inflate.findViewById(R.id.rel_screen_loder);
        RecyclerView recyclerView = inflate.findViewById(R.id.popular_recycler_view);
        recyclerView.setHasFixedSize(false);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        Collections.shuffle(wallpapers);
        adapter = new WallpaperAdapter(getActivity(), this, wallpapers);
        recyclerView.setAdapter(adapter);
        goToTopButton = inflate.findViewById(R.id.fabGoToToppopular);
        goToTopButton.setVisibility(View.GONE);

        // This one-element array holds the same button. The listener's else branch hides the
        // button through it, with the same effect as hiding goToTopButton directly.
        LottieAnimationView[] goToTopArray = {goToTopButton};

        // A second check made after the adapter exists, so an offline start shows an empty grid.
        if (!isNetworkAvailable()) {
            wallpapers.clear();
            adapter.notifyDataSetChanged();
        }
        // The button is hidden as a side effect whenever the scroller asks for its snap
        // preference, so it disappears once the scroll to the top begins. SNAP_TO_START aligns
        // item 0 with the top edge.
        final RecyclerView.SmoothScroller scrollToHead = new LinearSmoothScroller(activity) {
            @Override
            protected int getVerticalSnapPreference() {
                goToTopButton.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };
        goToTopButton.setOnClickListener(v -> scrollToTop(scrollToHead, v));
        recyclerView.addOnScrollListener(new GridPaginationListener(layoutManager) {
            @Override
            public void onLastItemPositionChanged(int lastItemPosition) {
                int scrollThreshold = 3;
                if (lastItemPosition >= scrollThreshold) {
                    goToTopButton.setVisibility(View.VISIBLE);
                } else {
                    goToTopArray[0] = goToTopButton;
                    goToTopArray[0].setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadPage(int page) {
                if (isNetworkAvailable()) {
                    if (totalPages >= page) {
                        currentPage = page;
                        loadCount++;
                        int min = 1;
                        int max = 205;
                        Random random = new Random();
                        int i = random.nextInt(max) + min;
                        // Built from baseUrl, not currentUrl, so query strings do not pile up from
                        // one request to the next.
                        currentUrl = baseUrl + "?currentpage=" + i;
                        loadPage(currentUrl);
                    }
                } else {
                    Toast.makeText(WallpaperFragment.this.getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Clearing before the first load makes a reused fragment instance start empty, and the
        // empty list makes loadPage show the loader.
        wallpapers.clear();
        int min = 1;
        int max = 205;
        Random random = new Random();
        int i = random.nextInt(max) + min;
        String url = currentUrl + "?currentpage=" + i;
        loadPage(url);
        // loadPage only starts the request, so this refresh shows the cleared list; results are
        // added later in onSuccess.
        adapter.notifyDataSetChanged();
        return inflate;
    }

    private void loadPage(String url) {
        // An empty URL does nothing. Logging errors are printed and do not stop the request.
        if (!url.equals("")) {
            try {
                String message = url;
                ConnectivityHelper.log("WallpaperActivity", message);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                ConnectivityHelper con = ConnectivityHelper.getInstance();
                // When this check reports offline, no request is sent and the views are left as
                // they are.
                if (con.isNetworkAvailable(activity)) {
                    // The full-screen loader appears only while the grid is empty, so later pages
                    // load without covering items already shown.
                    if (wallpapers.size() == 0)
                        loaderLayout.setVisibility(View.VISIBLE);
                    WebClient.getInstance().get(url, new ResponseHandler() {
                        @Override
                        public void onFailure(byte[] error) {
                            // The error bytes are ignored. The user can only retry through the
                            // try-again button, which is given its handler each time a failure
                            // happens.
                            loaderLayout.setVisibility(View.GONE);
                            tryAgainButton.setVisibility(View.VISIBLE);
                            tryAgainButton.setOnClickListener(v -> retryLoad(v));

                        }

                        private void retryLoad(View v) {
                            tryAgainButton.setVisibility(View.GONE);

                            String url = baseUrl + "?currentpage=" + currentPage;
                            loadPage(url);

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String result) {
                            loaderLayout.setVisibility(View.GONE);
                            tryAgainButton.setVisibility(View.GONE);
                            // An empty body is ignored. The loader is already hidden, and no retry
                            // button is shown.
                            if (!result.equals("")) {
                                try {
                                    JSONObject wallpaperData = new JSONObject(result);
                                    // A missing "Total Pages" key throws JSONException, which the
                                    // catch below handles.
                                    totalPages = Integer.parseInt(wallpaperData.getString("Total Pages"));
                                    if (wallpaperData.has("Data")) {

                                        JSONArray arrWallpaper = new JSONArray();
                                        if (wallpaperData.has("Data")) {
                                            arrWallpaper = wallpaperData.getJSONArray("Data");
                                        }

                                        ArrayList<WallpaperItem> pageWallpapers = new ArrayList<>();
                                        for (int i = 0; i < arrWallpaper.length(); i++) {
                                            WallpaperItem wallpaper = new WallpaperItem();
                                            JSONObject wallpaperObj = arrWallpaper.getJSONObject(i);
                                            // A missing key leaves the matching field as an empty
                                            // string.
                                            String imageId = "", albumImg = "";
                                            if (wallpaperObj.has("imageID"))
                                                imageId = wallpaperObj.getString("imageID");
                                            if (wallpaperObj.has("albumImage"))
                                                albumImg = wallpaperObj.getString("albumImage");
                                            wallpaper.setImageId(imageId);
                                            wallpaper.setAlbumImage(albumImg);
                                            // An item is kept if it has at least one of the two
                                            // keys. If 10 objects arrive and 1 has neither key, 9
                                            // are appended and the server-error button is shown.
                                            if (wallpaperObj.has("imageID") || wallpaperObj.has("albumImage")) {
                                                pageWallpapers.add(wallpaper);
                                            } else {
                                                serverErrorButton.setVisibility(View.VISIBLE);
                                                serverErrorButton.setOnClickListener(v -> retryServer(v));

                                            }
                                        }
                                        // Only the new page is shuffled, and it is appended after
                                        // the existing items, so items already shown keep their
                                        // positions.
                                        Collections.shuffle(pageWallpapers);
                                        wallpapers.addAll(pageWallpapers);
                                        adapter.notifyDataSetChanged();
                                        // Passes the whole accumulated list, not just this page.
                                        DataStore.setSections(wallpapers);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Items parsed before the error are dropped, because
                                    // pageWallpapers is only added once the loop finishes.
                                    tryAgainButton.setVisibility(View.VISIBLE);
                                    tryAgainButton.setOnClickListener(v -> retryLoad(v));
                                }
                            }
                        }

                        private void retryServer(View v) {
                            serverErrorButton.setVisibility(View.GONE);

                            // This retry starts the grid again from baseUrl, no currentpage.
                            wallpapers.clear();
                            // Refreshing right after clearing keeps the adapter in step with the
                            // empty list, and the empty list makes loadPage show the loader again.
                            adapter.notifyDataSetChanged();
                            loadPage(baseUrl);

                        }
                    });
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    private void loadAd() {
        NativeAdHelper.showRandomImage(getActivity(), adContainer);
    }

    /**
     * Called by WallpaperAdapter to open a screen. It passes the fragment's activity to
     * MainApplication.openActivity.
     */
    @Override
    public void launch(Intent intent) {

        MainApplication.openActivity(activity, intent);
    }

    @Override
    public void onResume() {

        // adapter is set here because onCreateView runs before onResume; each resume redraws the
        // rows that are showing.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
