/*
 * Builds a scrolling list of quotes fetched page by page from a JSON endpoint. onCreateView checks
 * the network, attaches QuoteAdapter to the quotes field and sends the first request for a random
 * page. loadPage sends each GET through WebClient with a ResponseHandler whose onSuccess reads
 * "Total Pages" and "Data", appends a shuffled batch and hands the whole list to
 * DataStore.setFeatured, while onFailure offers a retry. A LinearPaginationListener asks for
 * further pages only while totalPages allows them, and taps open ShayariDataViewActivity, some
 * through MainApplication.openActivity according to the shared VideoLikeManager.adShowCount.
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
import androidx.recyclerview.widget.LinearLayoutManager;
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

import ralraro.sad30secstatus.statussong.Activity.ShayariDataViewActivity;
import ralraro.sad30secstatus.statussong.Util.ConnectivityHelper;
import ralraro.sad30secstatus.statussong.Util.DataStore;
import ralraro.sad30secstatus.statussong.Util.LinearPaginationListener;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.ResponseHandler;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.Util.WebClient;

/**
 * Shows quote items from a paged JSON feed, with each batch shuffled, and shows a scroll-to-top
 * animation once the list is past its fourth item.
 */
public class EnglishShayariFragment extends Fragment {
    /**
     * Lottie button that scrolls the list back to the top; it starts hidden, is shown from
     * position 3 on and is hidden again when the smooth scroll starts.
     */
    private LottieAnimationView loadingAnimation;
    /**
     * Clicks between MainApplication openings, taken from VideoLikeManager.adIntervalText; at 0 or
     * below every tap goes through MainApplication, because openShayari tests adInterval <= 0
     * first.
     */
    private int adInterval;
    /**
     * Host activity captured in onCreateView; isNetworkAvailable, exitApp and the smooth scroller
     * read it, so none of them may run before that.
     */
    private Activity context;



    /**
     * URL of the latest paged request; it starts as baseUrl, the first load only reads it, and
     * onLoadPage replaces it with a random-page URL.
     */
    private String currentUrl;

    /**
     * Any non-null active network counts, whether or not it is connected. It reads context, so it
     * can only run after onCreateView has set it.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // fragment_lyrical supplies the loader, list, retry button, server-error button and
        // scroll-to-top animation looked up below.
        View view =inflater.inflate(R.layout.fragment_lyrical, container, false);
        // This must be set before the first isNetworkAvailable call, which reads it.
        context=getActivity();

        // The dialog cannot be cancelled, and OK finishes every activity in the task.
        if (!isNetworkAvailable()) {
            try {
                // Exceptions while building or showing the dialog are swallowed, and setup below
                // runs either way, so the view is complete behind the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Network Unavailable!")
                        .setMessage("Internet is not available, Cross check your internet connectivity and try again")
                        .setPositiveButton("OK", (dialog, which) -> exitApp(dialog, which)
                        )
                        .setCancelable(false)
                        .show();
            } catch (Exception e) {
            }
        }
        // Every request appends "?currentpage=N" to this base, except retryServer, which uses it
        // bare.
        baseUrl = VideoLikeManager.englishShayariUrl;
        currentUrl = baseUrl;

        // Full-screen loader; loadPage shows it for an empty list and both response callbacks hide
        // it again.
        loaderLayout = view.findViewById(R.id.rel_screen_loder);


        RecyclerView recyclerView = view.findViewById(R.id.popular_recycler_view);
        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        retryButton = view.findViewById(R.id.tryagain);
        serverErrorButton = view.findViewById(R.id.servernotrespond);

        // quotes is a field, so it can still hold items from an earlier view; only those are
        // shuffled here, and the list is cleared before the first request.
        Collections.shuffle(quotes);
        // quotes is handed to QuoteAdapter, and every later change to it in this class is followed
        // by notifyDataSetChanged.
        adapter = new QuoteAdapter(getActivity(), quotes);

        recyclerView.setAdapter(adapter);

        try {
            // If parsing fails, adInterval keeps its previous value, which is 0 on first creation.
            adInterval = Integer.parseInt(VideoLikeManager.adIntervalText);
        } catch(NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }

        adapter.setOnItemClickListener(this::openShayari);

        loadingAnimation =view.findViewById(R.id.homelottie);
        // The one-element holder lets the scroll listener reach the same view that
        // loadingAnimation points to.
        LottieAnimationView loadingHolder[] = {loadingAnimation};
        loadingHolder[0].setVisibility(View.GONE);
        // Offline, any quotes left from an earlier view are dropped so nothing stale shows behind
        // the dialog.
        if (!isNetworkAvailable()) {
            quotes.clear();
            adapter.notifyDataSetChanged();
        }

        // Hiding the animation here makes it disappear as the smooth scroll starts. SNAP_TO_START
        // aligns item 0 with the top edge.
        RecyclerView.SmoothScroller smoothScroller = new
                LinearSmoothScroller(context) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        loadingAnimation.setVisibility(View.GONE);
                        return SNAP_TO_START;
                    }
                };
        // A tap on the animation scrolls smoothly back to item 0 through scrollToTop.
        loadingAnimation.setOnClickListener(v -> scrollToTop(smoothScroller, v));

        // Both overrides are called by LinearPaginationListener as the list scrolls; the first
        // drives the scroll-to-top button and the second fetches more quotes.
        recyclerView.addOnScrollListener(new LinearPaginationListener(layoutManager) {
            @Override
            public void onLastItemPositionChanged(int lastVisibleItemPosition) {

                // Position 3 is the fourth item, so the button appears only once the list has been
                // scrolled past the first few items.
                if (lastVisibleItemPosition >=3) {
                    loadingAnimation.setVisibility(View.VISIBLE);
                } else {
                    loadingHolder[0] = loadingAnimation;
                    loadingHolder[0].setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadPage(int page) {

                if (isNetworkAvailable()) {
                    // totalPages comes from the latest response. It stays 0 until a response
                    // arrives, so no extra page is fetched before then.
                    if (totalPages >= page) {
                        currentPage = page;
                        // The page fetched is random, not the one requested: nextInt(27) gives
                        // 0..26, so m is 1..27. currentPage only records the listener's page for
                        // retryPage.
                        int m = new Random().nextInt(27) + 1;
                        currentUrl = baseUrl + "?currentpage=" + m;
                        // onSuccess appends the returned quotes, so each page adds to the list
                        // instead of replacing it.
                        loadPage(currentUrl);
                    }
                } else {
                    Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
                }
            }

        });

        // Emptying first makes a recreated view start from a fresh list instead of appending to
        // old items.
        quotes.clear();
        // The first load also uses a random page from 1 to 27.
        int m = new Random().nextInt(27) + 1;
        // currentUrl is still baseUrl here, so this asks for baseUrl?currentpage=m without storing
        // that URL in currentUrl.
        loadPage(currentUrl + "?currentpage=" + m);
        // This redraw shows the cleared list; onSuccess notifies again once the batch is appended.
        adapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }


    private void exitApp(DialogInterface dialog, int which) {
        context.finishAffinity();
    }

    /**
     * Every open counts towards VideoLikeManager.adShowCount. With adInterval 3, the 3rd, 6th and
     * later multiples go through MainApplication.openActivity, and the rest use startActivity. Any
     * exception is swallowed, so nothing opens.
     */
    private void openShayari(int pos, RelativeLayout layout) {
        Intent intent;
        VideoLikeManager.adShowCount++;

        try {

            // Both branches build the same intent, with "pos" and the tag "EnglishShayariFrag",
            // and differ only in how it is started.
            if (adInterval <= 0 || VideoLikeManager.adShowCount % adInterval == 0) {
                intent =  new Intent(getActivity(), ShayariDataViewActivity.class);
                intent.putExtra("pos",pos);
                intent.putExtra("frag", "EnglishShayariFrag");
                MainApplication.openActivity(getActivity(),intent);

            } else {
                intent =  new Intent(getActivity(), ShayariDataViewActivity.class);
                intent.putExtra("pos",pos);
                intent.putExtra("frag", "EnglishShayariFrag");
                startActivity(intent);
            }

        } catch (Exception e) {
        }

    }

    /**
     * Targets adapter position 0 and hands the scroller to the layout manager, which runs the
     * scroll; v is not read.
     */
    private void scrollToTop(RecyclerView.SmoothScroller smoothScroller, View v) {
        smoothScroller.setTargetPosition(0);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Set from "Total Pages" on every parsed response; onLoadPage only requests while the asked
     * page is at most this.
     */
    private int totalPages = 0;
    /**
     * Page number the listener last asked for, starting at 1; retryPage is the only reader.
     */
    private int currentPage = 1;
    /**
     * Accumulated quotes shown by QuoteAdapter; onSuccess appends to it, onCreateView and
     * retryServer empty it, and DataStore.setFeatured receives it whole after each batch.
     */
    private final ArrayList<StatusItem> quotes = new ArrayList<>();
    private Button retryButton;
    private Button serverErrorButton;
    private RelativeLayout loaderLayout;
    private QuoteAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Copied from VideoLikeManager.englishShayariUrl in onCreateView; every request URL is built
     * from it.
     */
    private String baseUrl;

    /**
     * An empty URL is ignored. No request is made when ConnectivityHelper reports no network.
     */
    private void loadPage(final String url) {
        if (url.equals("")) {
            return;
        }
        // Logging is wrapped on its own, so a logging failure never stops the request.
        try {
            ConnectivityHelper.log("EnglishShayari", url);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {

            // Any Throwable from this check or from starting the request is printed, and that page
            // is simply not loaded.
            if (ConnectivityHelper.getInstance().isNetworkAvailable(context)) {
                // The full-screen loader is shown only for an empty list, so later pages load
                // without covering existing items.
                if (quotes.size() == 0) {
                    loaderLayout.setVisibility(View.VISIBLE);

                }
                // The handler also holds retryPage and retryServer, the targets of the two error
                // buttons.
                WebClient.getInstance().get(url, new ResponseHandler() {
                    @Override
                    public void onFailure(byte[] responseBody) {

                        // responseBody is not read, so every failure looks the same and offers the
                        // same retry.
                        loaderLayout.setVisibility(View.GONE);
                        retryButton.setVisibility(View.VISIBLE);
                        // Retry requests currentPage, not the random page that failed.
                        retryButton.setOnClickListener(v -> retryPage(v));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header [] headers, String json) {
                        // Any success hides the loader and retry button, even when the body later
                        // proves empty or unparsable.
                        loaderLayout.setVisibility(View.GONE);
                        retryButton.setVisibility(View.GONE);
                        // An empty body leaves both the list and totalPages unchanged.
                        if (!json.equals("")) {
                            try {
                                JSONObject joResult = new JSONObject(json);
                                // A missing "Total Pages" throws JSONException, and the whole
                                // batch is dropped.
                                totalPages = Integer.parseInt(joResult.getString("Total Pages"));
                                // Without "Data", only totalPages changes and nothing is added.
                                if (joResult.has("Data")) {
                                    JSONArray quoteList = new JSONArray();

                                    if (joResult.has("Data")) {
                                        quoteList = joResult.getJSONArray("Data");
                                    }
                                    ArrayList<StatusItem> tempArrayList = new ArrayList<>();

                                    // Entries without "quoteText" are skipped and show the
                                    // server-error button. The other entries in the batch are
                                    // still added.
                                    for (int i = 0; i < quoteList.length(); i++) {
                                        StatusItem item = new StatusItem();
                                        // getJSONObject throws when an entry is not an object; the
                                        // catch below then drops the whole batch, including
                                        // entries already read.
                                        JSONObject quote = quoteList.getJSONObject(i);
                                        item.setText(quote.has("quoteText") ? quote.getString("quoteText") : "");
                                        if (quote.has("quoteText")) {
                                            tempArrayList.add(item);
                                        } else {

                                            loaderLayout.setVisibility(View.GONE);
                                            serverErrorButton.setVisibility(View.VISIBLE);
                                            // Each entry without quoteText sets the same listener
                                            // again, so a single tap triggers a single reload.
                                            serverErrorButton.setOnClickListener(v -> retryServer(v));
                                        }
                                    }
                                    // Each batch is shuffled on its own and appended, so items
                                    // already shown keep their order. DataStore gets the whole
                                    // list after every batch.
                                    Collections.shuffle(tempArrayList);
                                    quotes.addAll(tempArrayList);
                                    adapter.notifyDataSetChanged();
                                    DataStore.setFeatured(quotes);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Hides the retry button first, so a second failure has to show it again
                    // through onFailure.
                    private  void retryPage(View v) {
                        retryButton.setVisibility(View.GONE);
                        String url = baseUrl + "?currentpage=" + currentPage;
                        loadPage(url);
                    }

                    private void retryServer(View v) {

                        serverErrorButton.setVisibility(View.GONE);
                        // Clearing first makes the bare baseUrl response replace the list rather
                        // than extend it.
                        quotes.clear();
                        adapter.notifyDataSetChanged();
                        loadPage(baseUrl);

                    }
                });
            }
        } catch (Throwable e) {
            // Catching Throwable means even Errors raised while starting the request are only
            // printed.
            e.printStackTrace();
        }

    }
}
