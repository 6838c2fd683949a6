/*
 * Searches a video API by term and shows the matches as a list that grows page by page. On start a
 * random word from the suggestion list is stored under the shared-preferences key "a" and
 * searched. Typing replaces it after a delay, and an emptied box falls back to another random
 * suggestion. Each search resets the list, the paging counters and the pagination listener, sets
 * currentUrl and calls fetchResults, which parses the JSON answer into VideoItem objects appended
 * to items. Scrolling asks for the next page of the term held under "a" while records remain.
 */
package ralraro.sad30secstatus.statussong.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.LinearResettablePaginationListener;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.Util.ConnectivityHelper;
import ralraro.sad30secstatus.statussong.Util.WebClient;
import ralraro.sad30secstatus.statussong.Util.ResponseHandler;
import ralraro.sad30secstatus.statussong.VideoItem;
import ralraro.sad30secstatus.statussong.VideoListAdapter2;

public class SearchVideoActivity extends AppCompatActivity {

    /**
     * URL of the request whose answer is wanted. It is set before every fetchResults call,
     * including the pagination one, so only the newest request can change the list.
     */
    private String currentUrl = "";
    private android.app.AlertDialog networkDialog;
    private VideoListAdapter2 adapter;
    private String searchUrl;
    private LinearResettablePaginationListener paginationListener;
    private ProgressBar progressBar;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private String baseUrl;
    private final ArrayList<VideoItem> items = new ArrayList<>();
    /**
     * Paging state copied from the last accepted answer. A next page is asked for only while
     * totalRecords > pageSize * currentPage. With 45 records at 20 per page, after page 2 the test
     * is 45 > 40 and page 3 loads; after page 3 it is 45 > 60 and loading stops. All three start
     * at 0, so 0 > 0 blocks paging until a first answer arrives.
     */
    private int currentPage = 0;
    private int pageSize = 0;
    private int totalRecords = 0;
    private Timer searchTimer;
    /**
     * Terms searched at random on start and whenever the box is emptied.
     */
    String[] suggestions = new String[]{
            "love",
            "tum",
            "attitude",
            "happy",
            "dil",
            "tere","pyar",
            "na"
    };

    Random random = new Random();

    private String lastQuery;
    /**
     * Shows a non-cancelable dialog when ConnectivityHelper reports no network, and its OK button
     * opens the system settings screen. Any exception while building the dialog is printed and
     * swallowed.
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
    /**
     * Reports a network as present whenever the system returns any active network info. Only the
     * pagination listener uses this check; the other paths ask ConnectivityHelper.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    private void openSettings(DialogInterface dialog, int which) {
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    private void onBackClicked(View view) {
        super.onBackPressed();
    }

    /**
     * Requests a URL and merges the answer into items. Nothing happens for a URL without "http" or
     * when ConnectivityHelper reports no network. A failed request only shows a Snackbar, so the
     * list and counters stay as they were.
     */
    private void fetchResults(final String url) {

        if(url.contains("http")){
            try{
                ConnectivityHelper.log("Search", url);
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }

            try {
                if (ConnectivityHelper.getInstance().isNetworkAvailable(SearchVideoActivity.this)) {


                    WebClient.getInstance().get(url, new ResponseHandler() {

                        @Override
                        public void onFailure(byte[] responseString) {

                            Snackbar snackbar = Snackbar.make(
                                    findViewById(R.id.relativeLayout),
                                    "Something Went Wrong",
                                    Snackbar.LENGTH_LONG);
                            snackbar.show();

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response) {
                            // A late answer for an earlier term or page is dropped.
                            if (!url.equals(currentUrl)) return;

                            try {
                                ConnectivityHelper.log("Res ", response);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }


                            // An empty body is ignored entirely, leaving the progress bar and the
                            // list unchanged.
                            if (!response.equals("")) {


                                progressBar.setVisibility(View.INVISIBLE);

                                try {
                                    JSONObject jsonObject = new JSONObject(response);


                                    // The counters arrive as strings and are overwritten before
                                    // the items are parsed, so the pagination test uses this
                                    // page's totals.
                                    currentPage = Integer.parseInt(jsonObject.getString("Current Page"));
                                    totalRecords = Integer.parseInt(jsonObject.getString("Total Records"));
                                    pageSize = Integer.parseInt(jsonObject.getString("Records/page"));

                                    // Without a "Data" array only the counters change.
                                    if (jsonObject.has("Data")) {


                                        JSONArray jsonArray = new JSONArray();

                                        if (jsonObject.has("Data")) {
                                            jsonArray = jsonObject.getJSONArray("Data");
                                        }

                                        final ArrayList<VideoItem> videoItems = new ArrayList<>();
                                        // Every key of an entry is optional, and a missing one
                                        // becomes an empty string.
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


                                            // An entry with none of the five keys is not added,
                                            // and a Snackbar is shown for each such entry.
                                            if (!object.has("ID") && !object.has("Title") && !object.has("Category") && !object.has("views") && !object.has("likes")) {
                                                Snackbar snackbar = Snackbar.make(
                                                        findViewById(R.id.relativeLayout),
                                                        "Something Went Wrong",
                                                        Snackbar.LENGTH_LONG);

                                                snackbar.show();

                                            } else {
                                                videoItems.add(videoItem);
                                            }

                                        }

                                        // Pages accumulate here. Items is cleared only when a new
                                        // term is searched, so page 3 is appended after pages 1
                                        // and 2.
                                        items.addAll(videoItems);
                                        adapter.refresh();
                                        // The no-result view depends on the whole accumulated
                                        // list, so an empty later page does not show it once
                                        // earlier pages had items.
                                        if (items.isEmpty()) {

                                            findViewById(R.id.noresult).setVisibility(View.VISIBLE);
                                            Snackbar snackbar = Snackbar.make(
                                                    findViewById(R.id.relativeLayout),
                                                    "No Record found Modified your Search Criteria",
                                                    Snackbar.LENGTH_LONG);

                                            snackbar.show();

                                        } else {
                                            findViewById(R.id.noresult).setVisibility(View.GONE);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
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

    /**
     * While loading, all scroll listeners are removed so no page is requested during the wait.
     * Afterwards the pagination listener is added back.
     */
    private void showLoading(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.clearOnScrollListeners();
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.addOnScrollListener(paginationListener);
        }
    }



    @Override
    public void onBackPressed() {


        super.onBackPressed();
    }

    /**
     * Builds the list and search box, then starts the first search with a random suggestion. The
     * adapter is bound to items before anything is fetched, because fetchResults only appends to
     * that list and refreshes the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        checkNetwork();

        layoutManager = new LinearLayoutManager(this);
        // Search terms are appended to this URL-encoded, e.g. "search/love".
        searchUrl = VideoLikeManager.videoApiUrl + "search/";


        recyclerView = (RecyclerView) findViewById(R.id.search_recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new VideoListAdapter2(this, items);
        recyclerView.setAdapter(adapter);
        items.clear();

        // baseUrl stays fixed, and pagination builds every page URL from it.
        baseUrl =currentUrl= searchUrl;

        EditText editText = (EditText) findViewById(R.id.edittext);

        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        paginationListener = new LinearResettablePaginationListener(layoutManager) {
            @Override
            public void onLoadPage(int page) {
                // The page number passed in is not used. The next page is currentPage + 1, taken
                // from the last accepted answer.
                if (isNetworkAvailable()) {
                    // The term comes from key "a", which the start-up pick and every typed search
                    // overwrite, so paging continues whatever was searched last.
                    String lastTerm = MainApplication.prefs.getString("a","");
                    if (totalRecords > pageSize * currentPage) {
                        // For example, term "sad song" after page 2 gives baseUrl +
                        // "sad%20song?currentpage=3".
                        currentUrl = baseUrl + Uri.encode(lastTerm) + "?currentpage=" + (currentPage + 1);
                        fetchResults(currentUrl);

                    }
                } else {
                    Toast.makeText(SearchVideoActivity.this, "No Network Present!!", Toast.LENGTH_SHORT).show();
                }
            }


        };
        recyclerView.addOnScrollListener(paginationListener);

        editText.requestFocus();

        editText.addTextChangedListener(textWatcher);

        // The random pick is stored under "a" before fetching so that pagination continues the
        // same word. It is appended without encoding, since the suggestions are plain words.
        int a = random.nextInt(suggestions.length);
        System.out.println(suggestions[a]);
        final SharedPreferences.Editor editor = MainApplication.prefs.edit();
        editor.putString("a", suggestions[a]);

        editor.apply();
        fetchResults(currentUrl = searchUrl + suggestions[a]);

    }

    /**
     * Delays searches while typing. Each change cancels the pending timer and afterTextChanged
     * schedules a new one, so only the last edit in a burst searches. Typing "l", "lo" and "lov"
     * less than 1.5 s apart cancels the earlier tasks, leaving one search for "lov".
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (searchTimer != null) {
                searchTimer.cancel();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            // The task runs 1500 ms after the last edit, then shows the progress bar and sleeps
            // 2000 ms on the timer thread, so the request goes out about 3.5 s after typing stops.
            // UI work is posted with runOnUiThread because the task runs on the timer's own
            // thread.
            searchTimer = new Timer();
            searchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> showLoading(true));
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(() -> {
                        showLoading(false);
                        if ("".equals(text.toString())) {
                            // Both branches first reset the pagination listener, clear items and
                            // zero the counters, so pages of the old term never mix with the new
                            // one.
                            paginationListener.reset();
                            items.clear();
                            adapter.refresh();
                            currentPage = 0;
                            totalRecords = 0;
                            pageSize = 0;

                            int a = random.nextInt(suggestions.length);
                            System.out.println(suggestions[a]);
                            final SharedPreferences.Editor editor = MainApplication.prefs.edit();
                            editor.putString("a", suggestions[a]);

                            editor.apply();
                            // An emptied box searches a fresh random suggestion and stores it
                            // under "a".
                            fetchResults(currentUrl = searchUrl + suggestions[a]);
                        } else {
                            paginationListener.reset();
                            items.clear();
                            adapter.refresh();

                            currentPage = 0;
                            totalRecords = 0;
                            pageSize = 0;

                            lastQuery = text.toString();
                            final SharedPreferences.Editor editor = MainApplication.prefs.edit();
                            editor.putString("a", lastQuery);

                            editor.apply();
                            // The typed text is URL-encoded, so "sad song" becomes
                            // "search/sad%20song". It is also stored under "a" for pagination.
                            currentUrl = searchUrl + Uri.encode(text.toString());
                            fetchResults(currentUrl);
                        }
                    });
                }
            }, 1500);
        }
    };

    @Override
    public void onResume() {
        // Checked again on resume, so coming back from settings while still offline shows the
        // dialog again.
        checkNetwork();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Stops a scheduled search task that has not started yet from running after the screen is
        // destroyed.
        if (searchTimer != null) searchTimer.cancel();
        super.onDestroy();
    }

}
