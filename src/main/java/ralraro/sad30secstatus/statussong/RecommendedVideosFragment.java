/*
 * Builds a vertical, ad-interleaved video list that grows page by page. onCreateView picks the
 * endpoint from the stored sort index. loadPage fetches one page, parses it and appends it to
 * items. The pagination listener asks for later pages, and the spinner restarts from page one.
 * baseUrl, currentPage and totalPages are shared by these paths, and loadPage's handlers use
 * baseUrl both to rebuild retries and to drop answers for an order no longer selected. Favorites
 * are reread from storage on every load so new rows can be marked liked before VideoListAdapter3
 * draws them.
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
 * Lists videos from endpoints built on homeUrl, one page per request. The sort order is kept under
 * the "selectedspinnerhome" preference: 0 means homeUrl, 1 means homeUrl/new and 2 means
 * homeUrl/old.
 */
public class RecommendedVideosFragment extends Fragment implements VideoListAdapter3.IntentLauncher {
    private LottieAnimationView lottieView;
    private LinearLayoutManager layoutManager;
    /**
     * Made visible only while items is empty, and hidden by either response handler.
     */
    RelativeLayout loadingLayout;
    private VideoListAdapter3 adapter;
    /**
     * The list VideoListAdapter3 draws, passed by reference. Each change to it here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<VideoItem> items = new ArrayList<>();
    /**
     * The same instance is handed to the adapter, so loadPage refills it in place with clear and
     * addAll rather than replacing it.
     */
    private ArrayList<VideoItem> favorites = new ArrayList<>();
    private String homeUrl = "";
    private SharedPreferences.Editor prefEditor;
    /**
     * The endpoint without a page query. Retries append "?currentpage=N" to it, and each
     * response's URL is compared with it to discard stale answers.
     */
    private String baseUrl;
    private String currentUrl;
    /**
     * Taken from the last parsed response. It caps the page numbers onLoadPage will request.
     */
    private int totalPages = 0;
    /**
     * The page that retryCurrentPage asks for again. It returns to 1 whenever the sort order
     * changes.
     */
    private int currentPage = 1;
    /**
     * Shown after a failed request, and reloads the current page.
     */
    private Button tryAgainButton;
    /**
     * Shown when a page holds an entry with no known field, and restarts the list from baseUrl.
     */
    private Button serverErrorButton;
    private Activity activity;
    /**
     * Kept so that a sort change can call reset on it.
     */
    private LinearPaginationListener pager;

    /**
     * Saves the chosen position so the next onCreateView restores it. Items are cleared before
     * loading so the new order replaces the list rather than being appended to it. Positions other
     * than 0 to 2 do nothing.
     */
    private void onSpinnerSelected(MaterialSpinner materialSpinner, int position, long id, String lastitem) {
        // The listener and currentPage are reset together so both describe a list restarting at
        // page one.
        pager.reset();
        currentPage = 1;

        // Each branch saves its position with apply, which writes in the background, before
        // clearing and reloading.
        if (position == 0) {
            prefEditor = MainApplication.prefs.edit();
            prefEditor.putInt("selectedspinnerhome", 0);
            prefEditor.apply();
            items.clear();
            // The adapter is notified of the clear right away, so old rows disappear before the
            // first page of the new order arrives.
            adapter.notifyDataSetChanged();
            currentUrl = homeUrl;
            // baseUrl is the prefix that paging and retry append "?currentpage=N" to, so it must
            // change together with the sort order.
            baseUrl = homeUrl;
            loadPage(homeUrl);
        } else if (position == 1) {
            prefEditor = MainApplication.prefs.edit();
            prefEditor.putInt("selectedspinnerhome", 1);
            prefEditor.apply();
            items.clear();
            adapter.notifyDataSetChanged();
            currentUrl = homeUrl + "/new";
            baseUrl = homeUrl + "/new";
            loadPage(homeUrl + "/new");
        } else if (position == 2) {
            prefEditor = MainApplication.prefs.edit();
            prefEditor.putInt("selectedspinnerhome", 2);
            prefEditor.apply();
            items.clear();
            adapter.notifyDataSetChanged();
            currentUrl = homeUrl + "/old";
            baseUrl = homeUrl + "/old";
            loadPage(homeUrl + "/old");
        }
    }

    /**
     * The same scroller built in onCreateView is reused on every tap of the go-to-top button.
     */
    private void scrollToTop(RecyclerView.SmoothScroller scroller, View view) {
        scroller.setTargetPosition(0);
        // The scroller's snap override hides the go-to-top button while it runs.
        layoutManager.startSmoothScroll(scroller);
    }

    /**
     * Favorites are reloaded from storage first so that newly parsed items can be flagged against
     * them. Results are appended to items, so callers clear the list before starting a new one.
     */
    public void loadPage(final String url) {
        // A null result, or a null item list inside it, leaves the previous favorites in place.
        FavoriteList favoriteList = FavoriteStorage.load(activity, "favriteArray");
        if(favoriteList != null) {
            if(favoriteList.getItems() != null) {
                favorites.clear();
                favorites.addAll(favoriteList.getItems());
            }
        }

        // URLs without "http" are ignored. For example, if homeUrl stayed "" then "/new" is
        // skipped and nothing ever loads.
        if (url.contains("http")) {
            try {
                // A logging failure is caught so it cannot stop the request.
                ConnectivityHelper.log("Restorent", url);
            }
            catch (Throwable th) {
                th.printStackTrace();
            }
            try {

                // With no network, nothing is requested and no retry button is shown.
                if(ConnectivityHelper.getInstance().isNetworkAvailable(activity)) {
                    // The full-screen loader appears only for the first page, so loading later
                    // pages does not cover the list.
                    if (items.size() == 0) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                    // The request runs asynchronously: loadPage returns at once, and the handler
                    // below runs later with url captured for its stale-response check.
                    WebClient.getInstance().get(url, new ResponseHandler() {
                        // Rebuilds the failed request from baseUrl and currentPage. For example,
                        // if page 3 failed, it reloads baseUrl + "?currentpage=3".
                        private void retryCurrentPage(View v){
                            tryAgainButton.setVisibility(View.GONE);
                            String intentUrl = baseUrl + "?currentpage=" + currentPage;
                            loadPage(intentUrl);
                        }

                        // Restarts from page one with the list cleared, like a sort change.
                        private void reloadBaseUrl(View v){
                            // The button hides itself before the reload, so a second failure can
                            // show it again.
                            serverErrorButton.setVisibility(View.GONE);
                            items.clear();
                            adapter.notifyDataSetChanged();
                            loadPage(baseUrl);
                        }

                        @Override
                        public void onFailure(byte[] th) {
                            // setOnClickListener replaces any earlier handler, so repeated
                            // failures leave a single retry action.
                            loadingLayout.setVisibility(View.GONE);
                            tryAgainButton.setVisibility(View.VISIBLE);
                            tryAgainButton.setOnClickListener(view -> retryCurrentPage(view));
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String str) {
                            // A late answer for an order no longer chosen is dropped.
                            if (!url.split("\\?")[0].equals(baseUrl)) return;
                            loadingLayout.setVisibility(View.GONE);
                            tryAgainButton.setVisibility(View.GONE);
                            try {
                                ConnectivityHelper.log("Res ", str);
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }

                            // An empty body is ignored.
                            if (!str.equals("")){
                                try {
                                    // A body that is not a JSON object throws here, and the
                                    // response is dropped without showing any button.
                                    JSONObject jsonObject = new JSONObject(str);
                                    // If "Total Pages" is missing, getString throws JSONException
                                    // and the whole page is dropped, even when "Data" is present.
                                    totalPages = Integer.parseInt(jsonObject.getString("Total Pages"));

                                    // Without "Data", only totalPages is updated and no rows are
                                    // added.
                                    if(jsonObject.has("Data")){
                                        JSONArray jSONArray = new JSONArray();
                                        if (jsonObject.has("Data")) {
                                            jSONArray = jsonObject.getJSONArray("Data");
                                        }
                                        ArrayList<VideoItem> arrayList = new ArrayList<>();
                                        // getJSONObject throws on an element that is not an
                                        // object, which drops the whole page, including entries
                                        // parsed before it.
                                        for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                                            // Keys missing from an entry leave the matching
                                            // VideoItem field unset.
                                            VideoItem videoItem = new VideoItem();

                                            JSONObject jSONObject2 = jSONArray.getJSONObject(i2);
                                            if (jSONObject2.has("ID")) {
                                                videoItem.setId(jSONObject2.getString("ID"));
                                            }
                                            if (jSONObject2.has("Title")) {
                                                videoItem.setTitle(jSONObject2.getString("Title"));
                                            }
                                            if (jSONObject2.has("Category")) {
                                                videoItem.setCategory(jSONObject2.getString("Category"));
                                            }
                                            if (jSONObject2.has("views")) {
                                                videoItem.setViews(jSONObject2.getString("views"));
                                            }
                                            if (jSONObject2.has("likes")) {
                                                videoItem.setLikes(jSONObject2.getString("likes"));
                                            }
                                            if (jSONObject2.has("cApi")) {
                                                videoItem.setCApi(jSONObject2.getString("cApi"));
                                            }

                                            // An entry is kept if it has at least one known field.
                                            // An entry with none shows the server-error button,
                                            // but the other entries of the page are still added.
                                            if (jSONObject2.has("ID") || jSONObject2.has("Title") || jSONObject2.has("Category") || jSONObject2.has("views") || jSONObject2.has("likes") || jSONObject2.has("cApi")) {
                                                // Entries are collected in a local list and added to
                                                // items only after the favorite check, so rows never
                                                // appear unflagged.
                                                arrayList.add(videoItem);
                                            } else {
                                                serverErrorButton.setVisibility(View.VISIBLE);
                                                serverErrorButton.setOnClickListener(view -> reloadBaseUrl(view));
                                            }
                                        }

                                        // Flags an item as favorite when its ID matches a stored
                                        // favorite. This compares every item with every favorite.
                                        for(int i3 = 0; i3 < arrayList.size(); i3++){
                                            for (int j = 0; j < favorites.size(); j++){
                                                // The loop keeps going after a match, so an ID
                                                // stored twice in favorites simply sets liked twice.
                                                if(favorites.get(j).getId().equals(arrayList.get(i3).getId())){
                                                    arrayList.get(i3).setLiked(true);
                                                }
                                            }
                                        }

                                        // Appended so that rows from earlier pages remain.
                                        items.addAll(arrayList);
                                        // Every row is redrawn, not only the appended ones.
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

    }


    @Override
    public void launch(Intent intent){
        // VideoListAdapter3 calls this through IntentLauncher, so every launch it makes goes
        // through MainApplication with the host activity.
        MainApplication.openActivity(activity, intent);
    }

    /**
     * An empty public constructor lets the system recreate the fragment.
     */
    public RecommendedVideosFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // fragment_popular supplies the list, loader, buttons, spinner and go-to-top view that are
        // looked up below.
        View view = inflater.inflate(R.layout.fragment_popular, container, false);

        // Set before any loadPage call, because loadPage reads favorites and network state through
        // this field.
        activity = getActivity();
        loadingLayout = view.findViewById(R.id.rel_screen_loder);
        final RelativeLayout fragmentMain = view.findViewById(R.id.fragment_popularmain);

        try {
            // If this throws, homeUrl stays "" and every later loadPage call is skipped by the
            // "http" check.
            homeUrl = VideoLikeManager.videoApiUrl + "home";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Defaults to 0, so the first launch uses the homeUrl order.
        int selectedspinnerhome = MainApplication.prefs.getInt("selectedspinnerhome", 0);

        // Both buttons are found before the first loadPage, whose handlers can show them.
        tryAgainButton = view.findViewById(R.id.tryagain);
        serverErrorButton = view.findViewById(R.id.servernotrespond);

        RecyclerView hRecyclerView = (RecyclerView) view.findViewById(R.id.popular_recycler_view);
        // The size is not fixed because the list grows each time a page is appended.
        hRecyclerView.setHasFixedSize(false);
        hRecyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getActivity()));

        // Adds the over-scroll bounce; 0 selects the vertical axis.
        RecyclerUtils.setUp(hRecyclerView, 0);

        lottieView = view.findViewById(R.id.fabGoToToppopular);

        // The one-element array lets the scroll listener below reassign the view while the local
        // variable stays effectively final.
        ImageView[] fabs = {lottieView};
        fabs[0].setVisibility(View.GONE);

        // Uses the same position-to-URL mapping as onSpinnerSelected but does not write the
        // preference back.
        if (selectedspinnerhome == 0) {
            //Random
            items.clear();
            // Unlike in onSpinnerSelected, no notifyDataSetChanged follows the clear, because the
            // adapter is not created until further down.
            currentUrl = homeUrl;
            baseUrl = homeUrl;
            loadPage(homeUrl);
        } else if (selectedspinnerhome == 1) {
            items.clear();
            currentUrl = homeUrl + "/new";
            baseUrl = homeUrl + "/new";
            loadPage(homeUrl + "/new");
            //Newest First
        } else if (selectedspinnerhome == 2) {
            items.clear();
            currentUrl = homeUrl + "/old";
            baseUrl = homeUrl + "/old";
            loadPage(homeUrl + "/old");
            //Oldest First
        }

        MaterialSpinner spinner = (MaterialSpinner) view.findViewById(R.id.spinner);
        // The labels' order must match the position-to-URL mapping above and in onSpinnerSelected.
        spinner.setItems("Random", "Newest First", "Oldest First");
        // Set to the stored index so the spinner shows the order that was just loaded.
        spinner.setSelectedIndex(selectedspinnerhome);
        // Each selection goes through onSpinnerSelected, which saves the index, clears the list
        // and reloads.
        spinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>) (materialSpinner, position, id, lastitem) -> onSpinnerSelected(materialSpinner, position, id, lastitem));

        // items and favorites are passed by reference, so later loadPage changes reach this
        // adapter without rebuilding it.
        adapter = new VideoListAdapter3 (RecommendedVideosFragment.this, getActivity(), items, favorites, fragmentMain, homeUrl);
        final AdAdapterHelper.AdAdapterBuilder adBuilder = AdAdapterHelper.AdAdapterBuilder.create(
                getString(R.string.fb_nativ), adapter
        );

        adBuilder.setAdInterval(6);

        // The RecyclerView receives the wrapper built from adapter, not adapter itself, while
        // notifications are still sent to adapter.
        hRecyclerView.setAdapter(adBuilder.build());

        // Drives two things: the go-to-top button's visibility and the requests for further pages.
        hRecyclerView.addOnScrollListener(pager = new LinearPaginationListener(layoutManager) {
            @Override
            public void onLastItemPositionChanged(int lastItem) {
                // The button shows once the last visible position reaches 3, that is, the fourth
                // row.
                if(lastItem >= 3){
                    // The check runs on every position change, so the button hides again when the
                    // list is scrolled back above that row.
                    lottieView.setVisibility(View.VISIBLE);
                }else {
                    fabs[0] = lottieView;
                    fabs[0].setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadPage(int currentPage1) {
                // Pages past totalPages are never requested. Before any response totalPages is 0,
                // so no further page loads. With totalPages 5, a request for page 6 is ignored.
                if (totalPages >= currentPage1) {
                    currentPage = currentPage1;
                    // currentPage and currentUrl are updated before the request so that a retry
                    // after a failure targets this page.
                    String url = baseUrl + "?currentpage=" + currentPage1;
                    currentUrl = url;
                    loadPage(url);
                }
            }

        });

        // Hides the go-to-top button when this override runs during the scroll.
        RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(activity) {
            @Override
            protected int getVerticalSnapPreference() {
                lottieView.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };

        // Every tap reuses the one scroller built above.
        lottieView.setOnClickListener(view1 -> scrollToTop(scroller, view1));

        return  view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Rows are redrawn on every resume from whatever items and favorites currently hold.
        adapter.notifyDataSetChanged();
        super.onResume();
    }
}
