/*
 * Builds a scrolling quote list fed by a paged JSON endpoint. onCreateView checks the network,
 * attaches QuoteAdapter to the quotes field and loads a random page from 1 to 22. loadQuotes sends
 * each GET through WebClient with a ResponseHandler whose onSuccess reads "Total Pages" and
 * "Data", appends the page and publishes the list with DataStore.setRecent, while onFailure and
 * entries without text expose retry buttons. A LinearPaginationListener toggles the scroll-to-top
 * loader and asks for more pages while totalPages allows, and onItemClicked opens
 * ShayariDataViewActivity tagged "HindiShayariFrag", some clicks going through
 * MainApplication.openActivity according to the shared adShowCount.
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
 * Lists shayari quotes from a paged JSON API. Each page is shuffled and then appended to the list.
 */
public class HindiShayariFragment extends Fragment {

    /**
     * Accumulated quotes shown by QuoteAdapter; being a field, it outlives the view, which is why
     * onCreateView clears it before the first request.
     */
    private final ArrayList<StatusItem> quotes = new ArrayList<>();
    /**
     * Scroll-to-top Lottie view; hidden at start, shown from position 3 on, and hidden again when
     * the smooth scroll begins.
     */
    private LottieAnimationView loader;
    /**
     * Copied from VideoLikeManager.hindiShayariUrl; every request URL is built from it, and
     * onServerErrorRetry requests it bare.
     */
    private String baseUrl;
    /**
     * URL of the latest paged request; onLoadPage replaces it with a random-page URL, while the
     * first request only reads it.
     */
    private String currentUrl;
    private Button tryAgainButton;
    private Button serverErrorButton;
    /**
     * Set from "Total Pages" each time a response parses; onLoadPage compares the asked page
     * against it.
     */
    private int totalPages = 0;
    /**
     * Page number the pagination listener last asked for, starting at 1; only onTryAgainClicked
     * reads it.
     */
    private int currentPage = 1;
    private LinearLayoutManager layoutManager;
    private RelativeLayout loadingLayout;
    /**
     * With 4, the clicks that bring the shared adShowCount to 4, 8, 12 go through MainApplication
     * and the others start the activity directly.
     */
    private int adInterval;
    private QuoteAdapter adapter;
    /**
     * Host activity captured in onCreateView; isNetworkAvailable, onExitConfirmed and the scroller
     * read it, so none of them may run earlier.
     */
    private Activity activity;

    private boolean isNetworkAvailable() {
        // Checks only that an active network exists, not that it can reach the server.
        return ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;

    }

    /**
     * dialog and which come from the click listener signature and are not read.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        // Closes every activity in the task, because the dialog offers no other way forward.
        activity.finishAffinity();
    }
    private void onItemClicked(int position, RelativeLayout relativeLayout) {
        // adShowCount is a static counter, so the count carries on across every place that
        // increments it.
        int i = ++VideoLikeManager.adShowCount;
        // At adInterval 0 (unparsed) every click is opened through MainApplication.
        try {
            // Every adInterval-th click is opened through MainApplication instead of directly
            if (adInterval <= 0 || i % adInterval == 0) {
                // Both branches build the same intent, with "pos" and the tag "HindiShayariFrag";
                // any exception while starting it is swallowed and nothing opens.
                Intent intent = new Intent(getActivity(), ShayariDataViewActivity.class);
                intent.putExtra("pos", position);
                intent.putExtra("frag", "HindiShayariFrag");
                MainApplication.openActivity(getActivity(),intent);
            } else {
                Intent intent = new Intent(getActivity(), ShayariDataViewActivity.class);
                intent.putExtra("pos", position);
                intent.putExtra("frag", "HindiShayariFrag");
                startActivity(intent);
        }} catch (Exception e) {
        }

    }
    /**
     * Targets adapter position 0 and hands the scroller to the layout manager, which runs the
     * scroll; v is not read.
     */
    private void onLoaderClicked(RecyclerView.SmoothScroller scroller, View v) {
        scroller.setTargetPosition(0);
        layoutManager.startSmoothScroll(scroller);
    }
    /**
     * Requests one page and appends its quotes; it is called by the first load, onLoadPage and the
     * two retry buttons.
     */
    private void loadQuotes(String url) {
        // An empty URL is ignored. When ConnectionHelper reports offline, no request is made.
        if (!url.equals("")) {
            try {
                // Logging is wrapped on its own, so a logging failure never stops the request.
                ConnectivityHelper.log("HindiShayariFrag", url);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            try {
                if (ConnectivityHelper.getInstance().isNetworkAvailable(activity)) {
                    // The full-screen loader shows only while the list is still empty, so later
                    // pages load without it.
                    if (quotes.size() == 0) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }


                    WebClient client = WebClient.getInstance();
                    // The handler also holds the two retry helpers that the error buttons call.
                    ResponseHandler callback = new ResponseHandler() {

                        private void onTryAgainClicked(View v){
                            tryAgainButton .setVisibility(View.GONE);
                            // The retry requests currentPage, which can differ from the random
                            // page used by the request that failed.
                            String urlfull = baseUrl + "?currentpage=" + currentPage;
                            loadQuotes(urlfull);
                        }


                        private void onServerErrorRetry(View v){
                            serverErrorButton.setVisibility(View.GONE);
                            // This retry starts the list again from baseUrl, no page.
                            quotes.clear();
                            adapter.notifyDataSetChanged();
                            loadQuotes(baseUrl);
                        }
                        @Override
                        public void onSuccess(int i, Header[] headerArr, String str) {
                            // Any success hides the loader and the retry button, even when the
                            // body proves empty or unparsable.
                            loadingLayout.setVisibility(View.GONE);
                            tryAgainButton.setVisibility(View.GONE);
                            // An empty body changes neither the list nor totalPages.
                            if (!str.equals("")) {
                                try {
                                    JSONObject json = new JSONObject(str);
                                    // "Total Pages" is required. If it is missing, a JSONException
                                    // is thrown and the whole response is dropped.
                                    totalPages = Integer.parseInt(json.getString("Total Pages"));
                                    // Without "Data", only totalPages changes and no quotes are
                                    // added.
                                    if (json.has("Data")) {
                                        JSONArray data = new JSONArray();
                                        if (json.has("Data")) {
                                            data = json.getJSONArray("Data");
                                        }
                                        ArrayList<StatusItem> pageQuotes = new ArrayList<>();
                                        for (int j = 0; j < data.length(); j++) {
                                            StatusItem quote = new StatusItem();
                                            // getJSONObject throws when an entry is not an object;
                                            // the catch below then drops the whole page, entries
                                            // already read included.
                                            JSONObject quoteJson = data.getJSONObject(j);
                                            quote.setText(quoteJson.has("quoteText") ? quoteJson.getString("quoteText") : "");
                                            // An entry without quoteText is skipped and reveals
                                            // the server-error button, while the other entries
                                            // still load.
                                            if (quoteJson.has("quoteText")) {
                                                pageQuotes.add(quote);
                                            } else {
                                                // Each entry without quoteText sets the same
                                                // listener again, so one tap triggers one reload.
                                                serverErrorButton.setVisibility(View.VISIBLE);
                                                serverErrorButton.setOnClickListener((View v) -> {
                                                    onServerErrorRetry(v);
                                                });
                                            }
                                        }
                                        // Only the new page is shuffled before being appended, so
                                        // items already on screen keep their positions.
                                        Collections.shuffle(pageQuotes);
                                        quotes.addAll(pageQuotes);
                                        adapter.notifyDataSetChanged();
                                        // The whole accumulated list is published, not just the
                                        // new page.
                                        DataStore.setRecent(quotes);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(byte[] bArr) {
                            // bArr is not read, so every failure looks the same and offers the
                            // same retry.
                            loadingLayout.setVisibility(View.GONE);
                            // A failure hides the loader and offers a retry of the current page.
                            tryAgainButton.setVisibility(View.VISIBLE);
                            // onTryAgainClicked hides the button before requesting, so a second
                            // failure shows it again.
                            tryAgainButton.setOnClickListener((View v) -> {
                                onTryAgainClicked(v);
                            });
                        }
                    };
                    client.get(url, callback);
                }
            } catch (Throwable th2) {
                // Catching Throwable means even Errors raised in the connectivity check or while
                // starting the request are only printed.
                th2.printStackTrace();
            }
        }
    }


        @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_lyrical, viewGroup, false);
        // Must be set before the isNetworkAvailable call just below, which reads it.
        activity= getActivity();
        // The dialog exits the app on OK, but setup continues below so the view is complete while
        // the dialog is showing.
        if (!isNetworkAvailable()) {

            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("Network Unavailable!");
                builder.setMessage("Internet is not available, Cross check your internet connectivity and try again");
                builder.setPositiveButton("OK", (dialog, which) -> onExitConfirmed(dialog, which));
                // Not cancelable, so back and outside taps cannot dismiss it and OK is the only
                // way out; exceptions while showing it are swallowed.
                builder.setCancelable(false);
                builder.show();
            } catch (Exception e) {
            }
        }
            baseUrl = VideoLikeManager.hindiShayariUrl ;
            currentUrl = baseUrl;
            // fragment_lyrical supplies the retry, server-error, loader, list and scroll-to-top
            // views looked up here.
            tryAgainButton = (Button) inflate.findViewById(R.id.tryagain);
            serverErrorButton = (Button) inflate.findViewById(R.id.servernotrespond);
            loadingLayout = (RelativeLayout) inflate.findViewById(R.id.rel_screen_loder);
            RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.popular_recycler_view);
            recyclerView.setHasFixedSize(false);

            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(this.layoutManager);
            // The list is cleared before the first request further down, so this shuffle matters
            // only until then.
            Collections.shuffle(quotes);
            // quotes is handed to QuoteAdapter, and every later change to it in this class is
            // followed by notifyDataSetChanged.
            adapter = new QuoteAdapter(getActivity(), quotes);
            recyclerView.setAdapter(this.adapter);
            try {
                // The click interval is parsed from VideoLikeManager.adIntervalText. If parsing fails,
                // adInterval keeps its previous value, which is 0 on first creation.
                this.adInterval = Integer.parseInt(VideoLikeManager.adIntervalText);
            } catch (NumberFormatException e2) {
                System.out.println("Could not parse " + e2);
            }
            // Taps arrive with the row position and its layout; only the position is passed on, as
            // "pos".
            adapter.setOnItemClickListener((i, layout) -> onItemClicked(i, layout));
            // The single-element array lets the scroll listener below reassign the loader
            // reference.
            final LottieAnimationView[] lottieAnimationViewArr = new LottieAnimationView[1];
            lottieAnimationViewArr[0] = loader =  inflate.findViewById(R.id.homelottie);
            // Stays hidden until onLastItemPositionChanged reports position 3 or later.
            lottieAnimationViewArr[0].setVisibility(View.GONE);
            // When offline, the list is emptied so no stale quotes are shown.
            if (!isNetworkAvailable()) {
                quotes.clear();
                adapter.notifyDataSetChanged();
            }

            // Scroller used by the loader's click handler. Its override hides the loader.
            final RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(activity) {
                @Override
                protected int getVerticalSnapPreference() {
                    // Hiding here makes the button vanish as soon as the scroll to the top begins.
                    loader.setVisibility(View.GONE);
                    return SNAP_TO_START;
                }
            };
            // A tap scrolls back to the first quote through onLoaderClicked.
            loader.setOnClickListener((View v) -> {
                onLoaderClicked(scroller,v);
            });
            // Both overrides are called by LinearPaginationListener as the list scrolls: the first
            // toggles the loader button, the second fetches more quotes.
            recyclerView.addOnScrollListener(new LinearPaginationListener(layoutManager) {
                @Override
                public void onLastItemPositionChanged(int i) {
                    // The loader button appears once the reported position reaches 3 and hides
                    // below that.
                    if (i >= 3) {
                        loader.setVisibility(View.VISIBLE);
                    } else {
                        lottieAnimationViewArr[0] = loader;
                        lottieAnimationViewArr[0].setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadPage(int i) {
                    // This uses the fragment's own check; loadQuotes checks again through
                    // ConnectivityHelper.
                    if (isNetworkAvailable()) {
                        // Pages beyond totalPages are not requested. totalPages is 0 until the
                        // first response arrives, so no paging happens before then.
                        if (totalPages >= i) {
                            currentPage = i;
                            int randomNum = 0;

                            // The requested page is random in 1..22 whatever i is: nextInt(22)
                            // gives 0..21, plus 1. Only currentPage records i.
                            randomNum = new Random().nextInt(22) + 1;

                            currentUrl = baseUrl + "?currentpage=" + randomNum;
                            // onSuccess appends the returned quotes, so each page extends the list
                            // rather than replacing it.
                            loadQuotes(currentUrl);
                        }
                        return;
                    }
                    Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
                }
            });
            // The first request is also a random page, so two openings of the screen can start on
            // different pages.
            int randomNum = 0;

            randomNum = new Random().nextInt(22) + 1;
            // Clearing before the first load means the response replaces any list kept from an
            // earlier view.
            quotes.clear();
            // currentUrl still equals baseUrl here, so the request has the form
            // baseUrl?currentpage=N.
            loadQuotes(currentUrl + "?currentpage=" + randomNum);
            // This redraw shows the cleared list; onSuccess notifies again once a page is
            // appended.
            adapter.notifyDataSetChanged();
            return inflate;
        }



    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row from quotes each time the fragment resumes.
        adapter.notifyDataSetChanged();
    }
}
