/*
 * Shows a scrolling list of quote texts fetched page by page from
 * VideoLikeManager.latestShayariUrl. onCreateView wires the RecyclerView, the pagination listener
 * and the go-to-top animation, then loadPage requests the first page. Each successful response
 * appends a shuffled page to quotes, the list the QuoteAdapter shares, and hands the whole list to
 * DataStore.setPopular. Later pages are requested only while they lie within the totalPages of the
 * last response, and a failed request shows a retry button that asks for currentPage again.
 * Tapping a quote opens ShayariDataViewActivity with its position.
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

public class LatestShayariFragment extends Fragment {
    /**
     * The adapter holds this same list, so it is only cleared and appended in place. While it is
     * empty, the next load shows the full-screen loading screen.
     */
    private final ArrayList<StatusItem> quotes = new ArrayList<>();
    private Activity activity;
    private Button serverErrorButton;
    private RelativeLayout loadingScreen;
    /**
     * Set from "Total Pages" on each successful response. While it is still 0, every
     * scroll-triggered page request is ignored.
     */
    private int totalPages = 0;
    private int currentPage = 1;
    /**
     * Stays 0 when VideoLikeManager.adIntervalText isn't a whole number, which sends every opening
     * through MainApplication.openActivity.
     */
    private int adInterval;

    private LottieAnimationView loader;
    private QuoteAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Button retryButton;
    /**
     * baseUrl is the endpoint with no page query, and pageUrl is the last URL built for a request.
     */
    private String baseUrl;
    private String pageUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lyrical, container, false);

        activity = getActivity();

        // When offline at creation, a dialog that can't be dismissed offers only OK, which closes
        // every activity of the task through finishAffinity. Setup below still runs, and any
        // exception while building the dialog is swallowed.
        if (!isNetworkAvailable()){
            try{
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle( "Network Unavailable!" );
                alertDialogBuilder.setMessage (  "Internet is not available, Cross check your internet connectivity and try again" );
                alertDialogBuilder.setPositiveButton ( "OK", (dialog, which) -> closeApp(dialog, which));
                alertDialogBuilder.setCancelable( false );
                alertDialogBuilder.show();
            }
            catch (Exception e)
            {
            }
        }

        baseUrl=VideoLikeManager.latestShayariUrl;
        pageUrl = baseUrl;

        loadingScreen = view.findViewById(R.id.rel_screen_loder);

        RecyclerView recyclerView = view.findViewById(R.id.popular_recycler_view);
        recyclerView.setHasFixedSize(false);

        retryButton = view.findViewById(R.id.tryagain);
        serverErrorButton = view.findViewById(R.id.servernotrespond);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        Collections.shuffle(quotes);
        adapter = new QuoteAdapter(getActivity(), quotes);
        recyclerView.setAdapter(adapter);

        try {
            adInterval = Integer.parseInt(VideoLikeManager.adIntervalText);
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }

        adapter.setOnItemClickListener((position, relativeLayout) -> {
            openQuote(position, relativeLayout);
        });

        // The one-element array lets the anonymous listener below write the slot. The slot and the
        // loader field name the same view, which starts hidden.
        LottieAnimationView[] loaders = new LottieAnimationView[]{loader = view.findViewById(R.id.homelottie)};
        loaders[0].setVisibility(View.GONE);

        if (!isNetworkAvailable()){
            quotes.clear();
            adapter.notifyDataSetChanged();
        }

        // The snap preference is queried while the scroll to the top runs, so the go-to-top
        // animation hides itself then. SNAP_TO_START aligns row 0 with the top edge.
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(activity) {
            @Override
            protected int getVerticalSnapPreference() {
                loader.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };

        loader.setOnClickListener(v -> scrollToTop(smoothScroller, v));
        recyclerView.addOnScrollListener(new LinearPaginationListener(layoutManager) {
            @Override
            public void onLoadPage(int page) {
                // page comes from LinearPaginationListener and is fetched only within totalPages.
                // For example, with totalPages 3, page 4 is ignored. When offline, only a toast is
                // shown.
                if (isNetworkAvailable()) {
                    if (totalPages >= page) {
                        currentPage = page;
                        pageUrl = baseUrl + "?currentpage=" + currentPage;
                        loadPage(pageUrl);
                    }
                } else {
                    Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLastItemPositionChanged(int position) {
                if (position >= 3) {
                    loader.setVisibility(View.VISIBLE);
                } else {
                    loaders[0] = loader;
                    loaders[0].setVisibility(View.GONE);
                }
            }
        });

        // Clearing first makes the first page replace, rather than extend, whatever quotes the
        // fragment still held.
        quotes.clear();
        loadPage(pageUrl);
        adapter.notifyDataSetChanged();
        return view;
    }

    /**
     * True whenever the system reports any active network. activity must already be set, so this
     * can't run before onCreateView assigns it.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    private void closeApp(DialogInterface dialog, int which)
    {
        activity.finishAffinity();
    }

    /**
     * Every opening raises VideoLikeManager.adShowCount. With adInterval 3, openings 1 and 2 start
     * the activity directly and opening 3 goes through MainApplication.openActivity. The <= 0 test
     * comes first, so the modulo never divides by zero. Both paths pass the tapped position as
     * "pos" and "LatestShayariFragment" as "frag", and any exception is swallowed.
     */
    private void openQuote(int position, RelativeLayout relativeLayout) {
        VideoLikeManager.adShowCount += 1;
        try {

            // Every adInterval-th opening goes through the application helper
            if (adInterval <= 0 || VideoLikeManager.adShowCount % adInterval == 0)
            {
                Intent intent = new Intent(getActivity(), ShayariDataViewActivity.class);
                intent.putExtra("pos", position);
                intent.putExtra("frag", "LatestShayariFragment");
                MainApplication.openActivity(getActivity(), intent);
            }
            else
            {
                Intent intent = new Intent(getActivity(), ShayariDataViewActivity.class);
                intent.putExtra("pos", position);
                intent.putExtra("frag", "LatestShayariFragment");
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    private void scrollToTop(RecyclerView.SmoothScroller smoothScroller, View view){
        smoothScroller.setTargetPosition(0);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * An empty URL does nothing. When ConnectivityHelper reports no network, nothing is requested
     * and no retry button appears. The full-screen loading screen covers only a load into an empty
     * list, and later pages load behind the visible rows.
     */
    private void loadPage(String url) {
        if (url.equals(""))
            return;

        try {
            ConnectivityHelper.log("LatestShayariFragment", url);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (ConnectivityHelper.getInstance().isNetworkAvailable(activity)) {
                if (quotes.size() == 0)
                    loadingScreen.setVisibility(RelativeLayout.VISIBLE);

                WebClient.getInstance().get(url, new ResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        loadingScreen.setVisibility(RelativeLayout.GONE);
                        retryButton.setVisibility(Button.GONE);

                        // An empty body only hides the loader and retry button, and quotes and
                        // totalPages stay unchanged.
                        if (!response.equals("")) {
                            try {
                                JSONObject jObj = new JSONObject(response);
                                // Required, and sent as a string. When it is missing, the
                                // JSONException drops the whole page.
                                totalPages = Integer.parseInt(jObj.getString("Total Pages"));

                                if (jObj.has("Data")) {
                                    JSONArray jsonArray = new JSONArray();

                                    if (jObj.has("Data"))
                                        jsonArray = jObj.getJSONArray("Data");

                                    ArrayList<StatusItem> temp = new ArrayList<>();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        StatusItem item = new StatusItem();

                                        JSONObject obj = jsonArray.getJSONObject(i);

                                        // Entries without "quoteText" are skipped and show the
                                        // server-error button, while the rest of the page is still
                                        // added.
                                        item.setText((obj.has("quoteText") ? obj.getString("quoteText") : ""));

                                        if (obj.has("quoteText")) {
                                            temp.add(item);
                                        } else {
                                            serverErrorButton.setVisibility(Button.VISIBLE);
                                            serverErrorButton.setOnClickListener(v -> retryServerLoad(v));
                                        }
                                    }

                                    // Only the new page is shuffled, so earlier quotes keep their
                                    // positions and new ones always go to the end.
                                    Collections.shuffle(temp);
                                    quotes.addAll(temp);
                                    adapter.notifyDataSetChanged();
                                    // The whole accumulated list is handed over after every page,
                                    // not just the new entries.
                                    DataStore.setPopular(quotes);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(byte[] errorResponse) {
                        loadingScreen.setVisibility(RelativeLayout.GONE);
                        retryButton.setVisibility(Button.VISIBLE);

                        // Retry asks for currentPage again. After a failed first load, with
                        // currentPage 1, that is baseUrl + "?currentpage=1" rather than the bare
                        // baseUrl.
                        retryButton.setOnClickListener(v -> retryLoad(v));

                    }

                    private void retryLoad(View view) {
                        retryButton.setVisibility(Button.GONE);
                        String retryUrl = baseUrl + "?currentpage=" + currentPage;
                        loadPage(retryUrl);
                    }

                    // Starts over from the bare baseUrl. Emptying quotes first brings back the
                    // full-screen loading screen.
                    private void retryServerLoad(View view) {
                        serverErrorButton.setVisibility(Button.GONE);
                        quotes.clear();
                        adapter.notifyDataSetChanged();
                        loadPage(baseUrl);
                    }

                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Redraws every row each time the fragment resumes.
        adapter.notifyDataSetChanged();
        super.onResume();
    }
}
