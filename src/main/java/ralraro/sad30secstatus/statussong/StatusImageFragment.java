/*
 * Loads wallpaper pages as JSON from VideoLikeManager.statusImageUrl into the grid's items.
 * onCreateView builds the grid, the go-to-top button and the pagination listener, then requests a
 * random first page. loadWallpapers sends each request, and its handler parses "Total Pages" and
 * "Data" into StatusItem2 objects. totalPages, set by responses, gates later pages, while
 * currentPage only feeds retry URLs. Network state is checked at startup, in onLoadPage and again
 * inside loadWallpapers, and wallpaper taps come back through openIntent.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralraro.sad30secstatus.statussong.Util.ConnectivityHelper;
import ralraro.sad30secstatus.statussong.Util.DataStore;
import ralraro.sad30secstatus.statussong.Util.GridPaginationListener;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.ResponseHandler;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.Util.WebClient;

/**
 * Shows a two-column grid of wallpapers loaded one page at a time. The items list is the one list
 * the adapter draws, so each load appends to it and each clear empties it.
 */
public class StatusImageFragment extends Fragment implements WallpaperAdapter.Listener {


    private LottieAnimationView goToTopAnimation;
    private Activity activity;
    private Button retryButton;
    private RelativeLayout loaderLayout;
    private Button serverErrorButton;
    private GridLayoutManager layoutManager;
    /**
     * Created in onCreateView and refreshed again in onResume.
     */
    private WallpaperAdapter adapter;
    /**
     * Set once in onCreateView and never changed. Retries and server-error reloads start from it.
     */
    private String baseUrl;
    private String currentUrl;
    private final ArrayList<StatusItem2> items = new ArrayList<>();
    /**
     * Only onLoadPage updates this field, and retries build their URL from it.
     */
    private int currentPage = 1;
    /**
     * Overwritten by each parsed response, so the latest value decides how far paging may go.
     */
    private int totalPages = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(ralraro.sad30secstatus.statussong.R.layout.fragment_wallpaper, container, false);

        // This must be assigned before isNetworkAvailable runs, because that method reads the
        // connectivity service through this field.
        activity = getActivity();
        retryButton=rootView.findViewById(ralraro.sad30secstatus.statussong.R.id.tryagain);
        serverErrorButton=rootView.findViewById(ralraro.sad30secstatus.statussong.R.id.servernotrespond);

        // With no network, a dialog that cannot be cancelled offers only OK, and OK calls
        // finishAffinity. The rest of the view is still built behind it.
        if (!isNetworkAvailable()) {
            try {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(
                        getActivity());
                dialog.setTitle("Network Unavailable!");
                dialog.setMessage("Internet is not available, Cross check your internet connectivity and try again");
                dialog.setPositiveButton("OK",
                        (dialog1, which) -> finishApp(dialog1, which));
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e) {
            }
        }

        // The API key value is used as the base URL, and page queries are added to the end of it.
        baseUrl = VideoLikeManager.statusImageUrl;
        // currentUrl starts equal to baseUrl, so the first request below is baseUrl plus a page
        // query.
        currentUrl = baseUrl;
        loaderLayout = rootView.findViewById(ralraro.sad30secstatus.statussong.R.id.rel_screen_loder);
        RecyclerView recyclerView = rootView.findViewById(ralraro.sad30secstatus.statussong.R.id.popular_recycler_view);

        recyclerView.setHasFixedSize(false);
        // Two columns; the GridPaginationListener below is built on this manager.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // this is passed as the Listener so that taps reach openIntent.
        adapter = new WallpaperAdapter(getActivity(), this, items);
        recyclerView.setAdapter(adapter);

        goToTopAnimation = rootView.findViewById(ralraro.sad30secstatus.statussong.R.id.fabGoToToppopular);
        LottieAnimationView[] goToTopViews = {goToTopAnimation};

        goToTopViews[0].setVisibility(View.GONE);
        if (!isNetworkAvailable()) {
            items.clear();
            adapter.refresh();
        }

        // getVerticalSnapPreference() is overridden so each call hides the go-to-top button and returns -1.
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(activity) {
            @Override
            protected int getVerticalSnapPreference() {
                goToTopAnimation.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };

        // Every tap reuses the same scroller, retargeted to position 0.
        goToTopAnimation.setOnClickListener(view1 -> onGoToTopClicked(smoothScroller, view1));

        recyclerView.addOnScrollListener(new GridPaginationListener(layoutManager) {
            @Override
            public void onLastItemPositionChanged(int lastItemPosition) {
                // The go-to-top button appears once the last visible position reaches 3 and hides
                // below that.
                if (lastItemPosition >= 3) {
                    goToTopAnimation.setVisibility(View.VISIBLE);
                } else {
                    goToTopViews[0] = goToTopAnimation;
                    goToTopViews[0].setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadPage(int page) {
                if (isNetworkAvailable()) {
                    // totalPages starts at 0 and is set only by a response, so no later page loads
                    // until the first response arrives.
                    if (totalPages >= page) {
                        currentPage = page;
                        // A new Random is made for each call and used only for this one page
                        // number.
                        Random random = new Random();
                        // nextInt(114) gives 0..113, so the requested page is random from 1 to
                        // 114. This local hides the field and is not stored.
                        int currentPage = random.nextInt(114) + 1;
                        // The URL uses the random number, not page. For example, page 2 may
                        // request "?currentpage=57".
                        currentUrl = baseUrl + "?currentpage=" + currentPage;
                        loadWallpapers(currentUrl);
                    }
                } else {
                    Toast.makeText(StatusImageFragment.this.getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The first load asks for a random page from 1 to 114. The response arrives
        // asynchronously, so the refresh just below runs before any new items exist.
        items.clear();
        Random random = new Random();
        int currentPage = random.nextInt(114) + 1;
        // At this point currentUrl still equals baseUrl, so the request is baseUrl followed by
        // "?currentpage=" and the random number.
        loadWallpapers(currentUrl + "?currentpage=" + currentPage);
        adapter.refresh();
        return rootView;

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true whenever an active network record exists. Whether it is actually connected
        // is not checked.
        return activeNetworkInfo != null;
    }

    private void finishApp(DialogInterface dialog, int which) {
        // finishAffinity closes this activity and every activity below it in the same task that
        // shares its affinity.
        activity.finishAffinity();
    }

    private void onGoToTopClicked(RecyclerView.SmoothScroller smoothScroller, View v) {
        smoothScroller.setTargetPosition(0);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    private void loadWallpapers(String url) {
        // An empty URL does nothing. Errors thrown while starting the request are printed and
        // dropped.
        if (!url.equals("")) {
            try {
                ConnectivityHelper.log("Statusimgfragmnet", url);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                // A second check through ConnectivityHelper. If it reports no network, the method
                // returns with no request sent and no button shown.
                if (ConnectivityHelper.getInstance().isNetworkAvailable(activity)) {
                    // The full-screen loader shows only while the list is empty, so later page
                    // loads do not cover the grid.
                    if (items.size() == 0) {
                        loaderLayout.setVisibility(View.VISIBLE);
                    }

                    // get runs asynchronously, so loadWallpapers returns before either handler
                    // runs.
                    WebClient.getInstance().get(url, new ResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String content) {
                            // The loader and the retry button are hidden on every success, before
                            // the body is even checked.
                            loaderLayout.setVisibility(View.GONE);
                            retryButton.setVisibility(View.GONE);
                            // An empty body leaves items and the buttons as they are.
                            if (!content.equals("")) {
                                try {
                                    ArrayList<StatusItem2> pageItems;
                                    // A body that is not a JSON object throws here, and the catch
                                    // below shows the retry button.
                                    JSONObject json = new JSONObject(content);

                                    // totalPages is updated before Data is read. A missing "Total
                                    // Pages" key throws JSONException, which is caught below and
                                    // leaves items unchanged.
                                    totalPages = Integer.parseInt(json.getString("Total Pages"));

                                    if (json.has("Data")) {
                                        JSONArray data = new JSONArray();
                                        if (json.has("Data"))
                                            data = json.getJSONArray("Data");
                                        pageItems = new ArrayList<>();

                                        for (int i = 0; i < data.length(); i++) {
                                            StatusItem2 item = new StatusItem2();
                                            // A non-object element throws and drops the whole
                                            // page, including entries already parsed from it.
                                            JSONObject jsonObject = data.getJSONObject(i);
                                            String ID = "";
                                            String Image = "";
                                            if (jsonObject.has("ID")) {
                                                ID = jsonObject.getString("ID");
                                            }
                                            if (jsonObject.has("Image")) {
                                                Image = jsonObject.getString("Image");
                                            }
                                            item.setId(ID);
                                            item.setImage(Image);

                                            // An entry with either key is kept, and a missing key
                                            // becomes "". An entry with neither key is skipped and
                                            // shows the server-error button.
                                            if (jsonObject.has("ID") || jsonObject.has("Image")) {
                                                pageItems.add(item);
                                            } else {
                                                serverErrorButton.setVisibility(View.VISIBLE);
                                                // setOnClickListener replaces any earlier handler,
                                                // so several bad entries still leave a single reload
                                                // action.
                                                serverErrorButton.setOnClickListener(view -> onServerErrorClicked(view));

                                            }
                                        }
                                        // New items are appended, not swapped in, so each page
                                        // makes the grid longer. DataStore receives the items list
                                        // after every append.
                                        items.addAll(pageItems);
                                        adapter.refresh();
                                        DataStore.setCategories(items);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Parse errors and request failures lead to the same retry
                                    // path.
                                    retryButton.setVisibility(View.VISIBLE);
                                    retryButton.setOnClickListener(view -> onRetryClicked(view));
                                }
                            }
                        }


                        @Override
                        public void onFailure(byte[] errorResponse) {
                            loaderLayout.setVisibility(View.GONE);
                            // A failed request hides the loader and shows the retry button.
                            retryButton.setVisibility(View.VISIBLE);
                            // The retry URL is rebuilt from baseUrl and currentPage rather than
                            // copied from the failed request. For example, with currentPage 1 it
                            // asks for "?currentpage=1".
                            retryButton.setOnClickListener(view -> onRetryClicked(view));

                        }


                        private void onServerErrorClicked(View view) {
                            serverErrorButton.setVisibility(View.GONE);
                            // This starts the grid again from the base URL with no page parameter.
                            items.clear();
                            adapter.refresh();
                            loadWallpapers(baseUrl);

                        }

                        private void onRetryClicked(View view) {
                            retryButton.setVisibility(View.GONE);
                            // This uses the currentPage field, which only onLoadPage assigns,
                            // starting from 1.
                            String pageUrl = baseUrl + "?currentpage=" + currentPage;
                            loadWallpapers(pageUrl);

                        }

                    });
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // The adapter is refreshed before the superclass handling runs.
        adapter.refresh();
        super.onResume();
    }

    @Override
    public void openIntent(Intent intent) {
        // The adapter asks for a launch, and the launch goes through MainApplication with the host
        // activity.
        MainApplication.openActivity(activity, intent);

    }
}
