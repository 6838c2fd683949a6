/*
 * Fetches JSON pages of quotes from VideoLikeManager.hindiStatusUrl through WebClient and shows
 * them in a two-column grid, where StatusAdapter is wrapped by an AdAdapterHelper builder so every
 * seventh cell is a full-width ad. onCreateView caches the activity, sets up the grid, reads the
 * click cadence and starts a first request for a random page. GridPaginationListener then asks for
 * more pages, but only once a response has set totalPages. Each successful response appends its
 * shuffled rows to the items list, notifies the adapter and hands the list to DataStore. Clicks
 * turn grid positions back into item indices and open StatusDataViewActivity.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

import ralraro.sad30secstatus.statussong.Activity.StatusDataViewActivity;
import ralraro.sad30secstatus.statussong.Util.ConnectivityHelper;
import ralraro.sad30secstatus.statussong.Util.DataStore;
import ralraro.sad30secstatus.statussong.Util.GridPaginationListener;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.ResponseHandler;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.Util.WebClient;

/**
 * Shows status quotes in a two-column grid. Pages are fetched from VideoLikeManager.hindiStatusUrl
 * and each page is shuffled before it is appended.
 */
public class HindiStatusFragment extends Fragment {
    /**
     * Given to StatusAdapter and DataStore; the code follows every change to it with
     * adapter.notifyDataSetChanged() so the grid matches it.
     */
    private final ArrayList<StatusItem> items = new ArrayList<>();
    private LottieAnimationView loaderAnimation;
    private RelativeLayout loaderLayout;
    private Button retryButton, serverErrorButton;
    private StatusAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * totalPages comes from the server's "Total Pages" value, currentPage holds the last page
     * number paging asked for, and adInterval is the click cadence parsed in onCreateView.
     */
    private int
            totalPages = 0,
            currentPage = 1,
            adInterval;
    /**
     * baseUrl is read from VideoLikeManager each time the view is created; currentUrl holds the
     * last URL built by paging.
     */
    private String
            currentUrl,
            baseUrl;
    /**
     * Set in onCreateView before anything else uses it; isOnline and loadPage read it, so neither
     * can run before that.
     */
    private Activity activity;

    /**
     * Every seventh grid position (6, 13, 20, ...) is an ad slot. This must stay in step with the
     * span lookup and the builder interval of 6.
     */
    private boolean isAdPosition(int position) {
        // For example, position 6 gives 7 % 7 == 0, an ad, while position 5 gives 6 and is a
        // status cell.
        return ((position + 1) % 7 == 0);
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This only checks that an active network exists, not that the server can be reached.
        return cm.getActiveNetworkInfo() != null;
    }

    private void onDialogOkClicked(DialogInterface dialog, int which) {
        // Closes every activity in the task, not just the current one.
        activity.finishAffinity();
    }

    /**
     * The position is treated as a grid position that includes ad slots, which is why the index
     * math below subtracts them.
     */
    private void onItemClicked(int position, ImageView imageView) {
        // Ad slots have no status item behind them, so clicks on them are ignored.
        if (isAdPosition(position)) {
            return;
        }
        // Any exception while building or starting the intent is caught and dropped, so a failed
        // click leaves the screen as it was.
        try {

            // The counter is static, so the cadence is shared with other screens. An adInterval of
            // 0 (unparsed) sends every click through the application helper.
            VideoLikeManager.adShowCount++;
            // For example, with adInterval 3 the third, sixth and ninth clicks go through
            // MainApplication.openActivity and the rest start the activity directly; both paths
            // carry the same extras.
            if (adInterval <= 0 || VideoLikeManager.adShowCount % adInterval == 0) {
                // Converts a grid position to an index in items by subtracting the ad slots before
                // it. For example, position 8 gives 8 - 9/7 = 7.
                Intent intent = new Intent(getActivity(), StatusDataViewActivity.class)
                        .putExtra("pos", position - (position + 1) / 7)
                        .putExtra("frag", "HindiStatusFragment");
                MainApplication.openActivity(getActivity(), intent);
            } else {
                Intent intent = new Intent(getActivity(), StatusDataViewActivity.class)
                        .putExtra("pos", position - (position + 1) / 7)
                        .putExtra("frag", "HindiStatusFragment");
                startActivity(intent);
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Target position 0 is the first cell; layoutManager runs the given scroller to it.
     */
    private void scrollToTop(RecyclerView.SmoothScroller smoothScroller, View view) {
        smoothScroller.setTargetPosition(0);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lyrical, container, false);
        activity = getActivity();
        // When offline at creation, a dialog that cannot be cancelled is shown, and its OK button
        // ends the task.
        if (!isOnline()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Network Unavailable!");
                builder.setMessage("Internet is not available, Cross check your internet connectivity and try again");
                builder.setPositiveButton("OK", (dialog, which) -> onDialogOkClicked(dialog, which));
                builder.setCancelable(false);
                builder.show();
            } catch (Exception e) {
            }
        }

        // Read on every view creation, so a change to hindiStatusUrl applies the next time the
        // view is built.
        baseUrl = VideoLikeManager.hindiStatusUrl;
        currentUrl = baseUrl;

        retryButton = (Button) rootView.findViewById(R.id.tryagain);
        serverErrorButton = (Button) rootView.findViewById(R.id.servernotrespond);


        loaderLayout = rootView.findViewById(R.id.rel_screen_loder);
        RecyclerView recyclerView = rootView.findViewById(R.id.popular_recycler_view);

        recyclerView.setHasFixedSize(false);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        // Ad slots span both columns, and every other position takes one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int p) {
                // For example, p = 13 gives 14 % 7 == 0, so that cell spans both columns like the
                // ad at 6.
                return (p + 1) % 7 == 0 ? 2 : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        // On a new fragment items is empty here; rows kept from an earlier view are shuffled, then
        // cleared before the first load below.
        Collections.shuffle(items);
        adapter = new StatusAdapter(getActivity(), items);
        // The grid gets the built wrapper around adapter. Its interval of 6 matches isAdPosition.
        AdAdapterHelper.AdAdapterBuilder builder = AdAdapterHelper.AdAdapterBuilder.create(
                getString(R.string.fb_nativ), adapter);
        builder.setAdInterval(6);
        // Only the built wrapper is attached to the grid; adapter keeps the items and the click
        // listener.
        recyclerView.setAdapter(builder.build());

        try {
            // adInterval is read from VideoLikeManager.adIntervalText. If that does not parse,
            // adInterval stays 0.
            adInterval = Integer.parseInt(VideoLikeManager.adIntervalText);
        } catch (NumberFormatException nfe) {
            // On failure adInterval keeps its earlier value, which is 0 on the first view of this
            // fragment.
            System.out.println("Could not parse " + nfe);
        }

        adapter.setOnItemClickListener((view, imageView) -> onItemClicked(view, imageView));

        // A single-element array lets the anonymous listener below reassign a captured local.
        final LottieAnimationView[] loaderHolder = new LottieAnimationView[1];
        loaderHolder[0] = loaderAnimation = rootView.findViewById(R.id.homelottie);
        // The animation starts hidden and is shown by the scroll listener below.
        loaderHolder[0].setVisibility(View.GONE);

        // A second offline check empties the list so the grid behind the dialog shows no rows.
        if (!isOnline()) {
            items.clear();
            adapter.notifyDataSetChanged();
        }

        // Besides scrolling, getVerticalSnapPreference() hides the back-to-top animation.
        RecyclerView.SmoothScroller linearSmoothScroller = new LinearSmoothScroller(activity) {
            // Called during the smooth scroll to get the snap direction; SNAP_TO_START lines the
            // first cell up with the top edge.
            @Override
            protected int getVerticalSnapPreference() {
                loaderAnimation.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };

        // Tapping the animation scrolls the grid to the first cell with the scroller above.
        loaderAnimation.setOnClickListener(view -> scrollToTop(linearSmoothScroller, view));
        recyclerView.addOnScrollListener(new GridPaginationListener(layoutManager) {
            @Override
            public void onLastItemPositionChanged(int lastVisibleItemPosition) {
                // The back-to-top animation appears once the last visible position reaches 3, and
                // is hidden above that.
                if (lastVisibleItemPosition >= 3)
                    loaderAnimation.setVisibility(View.VISIBLE);
                else {
                    // loaderHolder[0] is reset to the same animation before hiding it, so both
                    // references name one view.
                    loaderHolder[0] = loaderAnimation;
                    loaderHolder[0].setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadPage(int pageNumber) {
                // Online state is checked per page request; an offline request only shows a toast
                // and is not queued.
                if (isOnline()) {
                    // Pages past totalPages are never requested. totalPages stays 0 until the
                    // first successful response, so paging waits for that response.
                    if (totalPages >= pageNumber) {
                        currentPage = pageNumber;

                        Random random = new Random();
                        // nextInt(19) + 1 picks a random page from 1 to 19 instead of pageNumber.
                        // currentPage still records pageNumber, and the retry uses it.
                        int pgnum = random.nextInt((20 - 2) + 1) + 1;

                        // For example, a draw of 7 builds baseUrl + "?currentpage=7".
                        currentUrl = baseUrl + "?currentpage=" + pgnum;
                        loadPage(currentUrl);
                    }
                } else {
                    Toast.makeText(HindiStatusFragment.this.getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The first load clears any rows kept from an earlier view and requests a random page from
        // 1 to 19.
        items.clear();
        Random random = new Random();
        int pgnum = random.nextInt((20 - 2) + 1) + 1;
        loadPage(currentUrl + "?currentpage=" + pgnum);
        // Redraws the grid after the clear above; rows from the request are added and notified
        // when its response arrives.
        adapter.notifyDataSetChanged();
        return rootView;
    }

    /**
     * Shared by the first load, paging and both retries; it only ever appends to items, so callers
     * that want a fresh list clear items first, as retryServer does.
     */
    private void loadPage(String url) {
        // An empty URL does nothing.
        if (!url.equals("")) {
            try {
                // A failure while logging is printed and does not stop the request.
                ConnectivityHelper.log("HindiStatusFragment", url);
            } catch (Throwable err) {
                err.printStackTrace();
            }
            try {
                // When ConnectivityHelper reports no network, nothing is shown: no loader, no
                // retry button and no request.
                if (ConnectivityHelper.getInstance().isNetworkAvailable(activity)) {
                    // The full-screen loader appears only while the list is empty. Later pages
                    // load behind the rows already shown.
                    if (items.size() == 0) {
                        loaderLayout.setVisibility(View.VISIBLE);
                    }
                    WebClient.getInstance().get(url, new ResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response) {
                            // Any success, even with an empty body, hides the loader and the retry
                            // button.
                            loaderLayout.setVisibility(View.GONE);
                            retryButton.setVisibility(View.GONE);
                            // An empty body leaves items and totalPages as they were.
                            if (!response.equals("")) {

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // A missing "Total Pages" key throws JSONException, and the
                                    // whole page is dropped.
                                    totalPages = Integer.parseInt(jsonObject.getString("Total Pages"));
                                    // For example, {"Total Pages":"5","Data":[...]} sets
                                    // totalPages to 5, so paging may ask for page numbers up to 5.
                                    if (jsonObject.has("Data")) {
                                        JSONArray jsonArray = new JSONArray();
                                        if (jsonObject.has("Data")) {
                                            jsonArray = jsonObject.getJSONArray("Data");
                                        }
                                        // Rows are collected apart from items so a bad entry
                                        // mid-array adds nothing: a JSONException skips the
                                        // addAll, though totalPages has already been updated.
                                        ArrayList<StatusItem> pageItems = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            StatusItem item = new StatusItem();
                                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                                            // Entries without quoteText get an empty text here and
                                            // are then left out by the check below.
                                            item.setText(jsonObj.has("quoteText") ? jsonObj.getString("quoteText") : "");

                                            // Entries without quoteText are skipped, and each one
                                            // shows the server-error button and sets its click
                                            // listener again.
                                            if (jsonObj.has("quoteText")) {
                                                pageItems.add(item);
                                            } else {
                                                serverErrorButton.setVisibility(View.VISIBLE);
                                                // Tapping the server-error button runs retryServer,
                                                // which starts the list over.
                                                serverErrorButton.setOnClickListener(view -> retryServer(view));
                                            }
                                        }
                                        // Only the new page is shuffled, so rows already shown
                                        // keep their order.
                                        Collections.shuffle(pageItems);
                                        // New rows go after the ones already shown, so grid
                                        // positions of earlier rows do not move.
                                        items.addAll(pageItems);
                                        adapter.notifyDataSetChanged();
                                        // DataStore receives the whole accumulated list after
                                        // every page, not just the new one.
                                        DataStore.setDownloaded(items);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Clears the grid before reloading, since loadPage only appends.
                        private void retryServer(View view) {
                            serverErrorButton.setVisibility(View.GONE);
                            // This retry starts the list again from baseUrl with no page parameter.
                            items.clear();
                            adapter.notifyDataSetChanged();
                            // baseUrl is requested as it is, with no currentpage parameter.
                            loadPage(baseUrl);
                        }

                        @Override
                        public void onFailure(byte[] errorResponse) {
                            // A failure hides the loader and offers retryButton; each failure sets
                            // its listener again.
                            loaderLayout.setVisibility(View.GONE);
                            retryButton.setVisibility(View.VISIBLE);
                            retryButton.setOnClickListener(view -> retryPage(view));
                        }

                        // Unlike retryServer, this leaves items in place, so the retried page is
                        // appended after the rows already shown.
                        private void retryPage(View view) {
                            retryButton.setVisibility(View.GONE);
                            // Uses currentPage, which is 1 before any paging, not the random page
                            // that was actually requested.
                            String retryUrl = baseUrl + "?currentpage=" + currentPage;
                            loadPage(retryUrl);
                        }
                    });
                }
            } catch (Throwable e) {
                // Exceptions from the network check or from starting the request are printed and
                // not rethrown.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // The adapter exists by now because onCreateView runs before onResume.
        super.onResume();
        // All rows are rebound after the superclass call.
        adapter.notifyDataSetChanged();
    }
}
