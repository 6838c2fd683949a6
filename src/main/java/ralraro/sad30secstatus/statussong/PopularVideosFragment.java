/*
 * Fetches video listings page by page from endpoints under VideoLikeManager.videoApiUrl +
 * "popular" and shows them through VideoListAdapter3, wrapped by an AdAdapterHelper adapter built
 * with ad interval 6. onCreateView chooses the endpoint from the stored spinner index and starts
 * the first load. The spinner handler, the pagination listener and both retry buttons all lead
 * back to loadPosts, sharing baseUrl, currentUrl, currentPage and totalPages. loadPosts refreshes
 * favorites from storage and requests the URL. On success it parses the page, flags favorites by
 * ID and appends to items, which the adapter shares.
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
 * Lists popular videos in one of three orders picked from a spinner. Pages are appended to items
 * as the list scrolls, and the adapter opens screens through launch.
 */
public class PopularVideosFragment extends Fragment implements
        VideoListAdapter3.IntentLauncher {

    /**
     * Set in onCreateView. loadPosts, the smooth scroller and launch all use it, so none of them
     * may run before the view is created.
     */
    private Activity activity;
    /**
     * Stays "" if the assignment in onCreateView fails, and every URL below is built from it.
     */
    private String popularUrl = "";
    /**
     * currentUrl is the last URL requested. baseUrl is the endpoint for the chosen order without
     * any page query.
     */
    private String currentUrl;
    private String baseUrl;
    /**
     * Taken from "Total Pages" in each response. It stays 0 until the first successful load, so no
     * extra page is requested before then.
     */
    private int totalPages = 0;
    /**
     * Page most recently requested by scrolling. retryLoad asks for this page again after a
     * failure.
     */
    private int currentPage = 1;
    private Button tryAgainButton;
    private Button serverErrorButton;
    /**
     * Created after the first loadPosts call in onCreateView. The response callbacks use it to
     * redraw the list.
     */
    private VideoListAdapter3 adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Kept so a spinner choice can reset the pagination state before the first page of the new
     * order loads.
     */
    private LinearPaginationListener pager;
    /**
     * Reused by each spinner choice, and apply writes "selectedspinner" in the background.
     */
    private SharedPreferences.Editor editor;



    //fab

    private LottieAnimationView fabGoToTop;

    /**
     * The adapter holds this same list, so it is cleared and appended in place and never
     * reassigned. An empty list makes the next load show the full-screen loader.
     */
    private ArrayList<VideoItem> items = new ArrayList<>();
    /**
     * Rebuilt from storage on every loadPosts and used to flag items whose ID matches.
     */
    private ArrayList<VideoItem> favorites = new ArrayList<>();
    /**
     * Full-screen loader. It is shown only when a request starts while items is empty, and either
     * response callback hides it.
     */
    private RelativeLayout loadingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular, container, false);
        activity = getActivity();

        loadingLayout = view.findViewById(R.id.rel_screen_loder);

        // The root layout is handed to the adapter along with the lists.
        final RelativeLayout layout = view.findViewById(R.id.fragment_popularmain);

        // If this fails, popularUrl stays empty. No derived URL then contains "http", so loadPosts
        // never sends a request.
        try {
            popularUrl = VideoLikeManager.videoApiUrl + "popular";
        } catch (Exception e) {
            e.printStackTrace();
        }



        tryAgainButton = view.findViewById(R.id.tryagain);
        serverErrorButton = view.findViewById(R.id.servernotrespond);
        RecyclerView recyclerView = view.findViewById(R.id.popular_recycler_view);
        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The one-element array lets the anonymous scroll listener write the slot. The slot and
        // fabGoToTop name the same view, which starts hidden.
        final ImageView[] fabViews = {fabGoToTop = view.findViewById(R.id.fabGoToToppopular)};
        fabViews[0].setVisibility(View.GONE);

        // "selectedspinner" maps 0 to popularUrl, 1 to "/min" and 2 to "/random". Any other stored
        // value loads nothing. Keep this mapping, the listener below and the spinner labels in the
        // same order.
        int spinnerPosition = MainApplication.prefs.getInt("selectedspinner", 0);
        // A stored value outside 0 to 2 also leaves baseUrl and currentUrl null until a spinner
        // choice sets them.
        if (spinnerPosition == 0) {
            items.clear();
            currentUrl = popularUrl;
            baseUrl = popularUrl;
            // items is cleared first, so this load shows the full-screen loader.
            loadPosts(currentUrl);
        } else if (spinnerPosition == 1) {
            items.clear();
            currentUrl = popularUrl + "/min";
            baseUrl = popularUrl + "/min";
            loadPosts(currentUrl);
        } else if (spinnerPosition == 2) {
            items.clear();
            currentUrl = popularUrl + "/random";
            baseUrl = popularUrl + "/random";
            loadPosts(currentUrl);
        }
        MaterialSpinner spinner = view.findViewById(R.id.spinner);
        spinner.setItems("Max Views", "Min Views", "Random");
        // The selection listener is registered only after this, so restoring the stored index
        // doesn't trigger a second load.
        spinner.setSelectedIndex(spinnerPosition);
        // Each choice saves its index so the order survives recreation. It then clears the list
        // and loads the first page of the new endpoint.
        spinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>) (spinnerView, position, id, item) -> {
            // Pagination starts over for the new order. pager's state is reset and currentPage
            // returns to 1 before the first page is requested.
            pager.reset();
            currentPage = 1;
            switch (position) {
                case 0:
                    editor = MainApplication.prefs.edit();
                    editor.putInt("selectedspinner", 0);
                    editor.apply();
                    items.clear();
                    // The list is redrawn empty at once, and because items is empty, loadPosts
                    // shows the full-screen loader.
                    adapter.notifyDataSetChanged();
                    currentUrl = popularUrl;
                    baseUrl = popularUrl;
                    loadPosts(currentUrl);
                    break;
                case 1:
                    editor = MainApplication.prefs.edit();
                    editor.putInt("selectedspinner", 1);
                    editor.apply();
                    items.clear();
                    adapter.notifyDataSetChanged();
                    currentUrl = popularUrl + "/min";
                    baseUrl = popularUrl + "/min";
                    loadPosts(currentUrl);
                    break;
                case 2:
                    editor = MainApplication.prefs.edit();
                    editor.putInt("selectedspinner", 2);
                    editor.apply();
                    items.clear();
                    adapter.notifyDataSetChanged();
                    currentUrl = popularUrl + "/random";
                    baseUrl = popularUrl + "/random";
                    loadPosts(currentUrl);
                    break;
            }
        });


        // Receives the same items and favorites lists that loadPosts fills, so appending to them
        // and notifying the adapter is all a page load needs. It also gets popularUrl and this
        // fragment as its IntentLauncher.
        adapter = new VideoListAdapter3(this, getActivity(), items, favorites, layout, popularUrl);
        AdAdapterHelper.AdAdapterBuilder adBuilder = AdAdapterHelper.AdAdapterBuilder.create(
                getString(R.string.fb_nativ)
                , adapter);
        adBuilder.setAdInterval(6);
        recyclerView.setAdapter(adBuilder.build()); //put our own list adapter into a list adapter wrapper


        recyclerView.addOnScrollListener(pager = new LinearPaginationListener(layoutManager) {
            @Override
            public void onLoadPage(int page) {
                // A page is requested only while it is within totalPages. For example, with
                // totalPages 5, a request for page 6 is ignored.
                if (totalPages >= page) {

                    // Recorded before the request so retryLoad repeats this page if it fails.
                    currentPage = page;
                    // For example, baseUrl ".../popular/min" and page 3 give
                    // ".../popular/min?currentpage=3".
                    currentUrl = baseUrl + "?currentpage=" + page;
                    loadPosts(currentUrl);


                }
            }

            @Override
            public void onLastItemPositionChanged(int lastItemPosition) {
                // The go-to-top button shows once the last visible position reaches 3, the fourth
                // row, and is hidden above that.
                if (lastItemPosition >= 3) {
                    fabGoToTop.setVisibility(View.VISIBLE);
                } else {
                    fabViews[0] = fabGoToTop;
                    fabViews[0].setVisibility(View.GONE);
                }
            }

        });

        // The snap preference is queried while the scroll to the top runs, so the go-to-top button
        // hides itself then. SNAP_TO_START aligns row 0 with the top edge.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(activity) {
            @Override
            protected int getVerticalSnapPreference() {
                fabGoToTop.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };

        fabGoToTop.setOnClickListener(v -> scrollToTop(smoothScroller, v));

        return view;
    }

    /**
     * Targets row 0 and lets the layout manager drive the animated scroll.
     */
    private void scrollToTop(RecyclerView.SmoothScroller smoothScroller, View v) {
        smoothScroller.setTargetPosition(0);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Every load goes through here: the first page, scrolled pages, spinner changes and both
     * retries. The list itself changes only inside the ResponseHandler callbacks, never in this
     * method's own body.
     */
    public void loadPosts(String url) {

        // Favorites are stored under "favriteArray". When nothing is stored, the previous
        // favorites stay in place.
        FavoriteList favoriteList = FavoriteStorage.load(activity, "favriteArray");
        // A stored list with null items is treated like nothing stored.
        if (favoriteList != null && favoriteList.getItems() != null) {
            favorites.clear();
            favorites.addAll(favoriteList.getItems());
        }

        // Only URLs containing "http" are fetched. Any other URL returns without a request or any
        // change to the UI.
        if (url.contains("http")) {
            // Logging failures are printed and never stop the request.
            try {
                ConnectivityHelper.log("Restored", url);
            } catch (Throwable th) {
                th.printStackTrace();
            }

            try {
                // When offline, no request is sent and no retry button is shown.
                if (ConnectivityHelper.getInstance().isNetworkAvailable(activity)) {

                    //show progress bar.

                    if (items.size() == 0) {
                        // Later pages load behind the visible list, without the full-screen
                        // loader.
                        loadingLayout.setVisibility(View.VISIBLE);
                    }

                    WebClient.getInstance().get(url, new ResponseHandler() {

                        // For example, after switching to Random, a reply for
                        // ".../popular/min?currentpage=2" splits to ".../popular/min". That no
                        // longer equals baseUrl, so the reply changes nothing, not even the
                        // loader.
                        @Override
                        public void onSuccess(int i, Header[] headerArr, String responseBody) {
                            // A late answer for an order no longer chosen is dropped.
                            if (!url.split("\\?")[0].equals(baseUrl)) return;

                            //hide progress bar.

                            loadingLayout.setVisibility(View.GONE);
                            tryAgainButton.setVisibility(View.GONE);

                            try {
                                // The whole response body is logged before it is parsed.
                                ConnectivityHelper.log("Res ", responseBody);
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }


                            // An empty body only hides the loader and button. The list and
                            // totalPages stay unchanged.
                            if (!responseBody.equals("")) {
                                try {
                                    // A body that isn't a JSON object is caught below and leaves
                                    // the list unchanged.
                                    JSONObject jsnobject = new JSONObject(responseBody);
                                    // "Total Pages" is required and arrives as a string. If it is
                                    // missing, the JSONException drops the whole page.
                                    totalPages = Integer.parseInt(jsnobject.getString("Total Pages"));
                                    // Without "Data", only totalPages is updated and the list
                                    // stays unchanged.
                                    if (jsnobject.has("Data")) {
                                        JSONArray jsonArray = new JSONArray();
                                        if (jsnobject.has("Data")) {
                                            jsonArray = jsnobject.getJSONArray("Data");
                                        }

                                        // Collected apart from items so favorite flags are set
                                        // before any new row joins the list.
                                        ArrayList<VideoItem> itemsTemp = new ArrayList<>();

                                        // Entries are read in server order. An entry that isn't an
                                        // object throws, and the whole page is dropped.
                                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                            VideoItem videoItem = new VideoItem();
                                            JSONObject object = jsonArray.getJSONObject(i1);

                                            // Missing fields default to "". cApi is set only when
                                            // the key is present.
                                            String id = "";
                                            String title = "";
                                            String category = "";
                                            String views = "";
                                            String likes = "";
                                            String cApi = "";
                                            // Each value is read with getString, so numbers in the
                                            // JSON arrive as their string form.
                                            if ((object.has("ID"))) {
                                                id = object.getString("ID");
                                            }
                                            if ((object.has("Title"))) {
                                                title = object.getString("Title");
                                            }
                                            if ((object.has("Category"))) {
                                                category = object.getString("Category");
                                            }
                                            if ((object.has("views"))) {
                                                views = object.getString("views");
                                            }
                                            if ((object.has("likes"))) {
                                                likes = object.getString("likes");
                                            }
                                            if ((object.has("cApi"))) {
                                                cApi = object.getString("cApi");
                                                videoItem.setCApi(cApi);
                                            }

                                            videoItem.setId(id);
                                            videoItem.setTitle(title);
                                            videoItem.setCategory(category);
                                            videoItem.setViews(views);
                                            videoItem.setLikes(likes);

                                            // An object with none of the six keys is skipped and
                                            // shows the server-error button. The rest of the page
                                            // is still added.
                                            if (!((object.has("ID"))) && !(object.has("Title")) && !(object.has("Category")) && !(object.has("views")) && !(object.has("likes")) && !(object.has("cApi"))) {
                                                // The button's click listener is set again for every
                                                // such entry, and clicking it reloads from scratch
                                                // through retryServer.
                                                serverErrorButton.setVisibility(View.VISIBLE);
                                                serverErrorButton.setOnClickListener(v -> retryServer(v));

                                            } else {
                                                itemsTemp.add(videoItem);
                                            }
                                        }

                                        // An item is marked as a favorite when its ID equals the
                                        // ID of any stored favorite.
                                        for (int i1 = 0; i1 < itemsTemp.size(); i1++) {
                                            // Each new item is compared against every favorite,
                                            // and a matching ID only ever sets the flag to true.
                                            for (int j = 0; j < favorites.size(); j++) {
                                                if (favorites.get(j).getId().equals(itemsTemp.get(i1).getId())) {
                                                    itemsTemp.get(i1).setLiked(true);
                                                }
                                            }
                                        }

                                        // Appending, rather than replacing, lets later pages
                                        // extend the list.
                                        items.addAll(itemsTemp);
                                        // notifyDataSetChanged redraws every row, including those
                                        // from earlier pages.
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // A failure leaves items and totalPages unchanged.
                        @Override
                        public void onFailure(byte[] errorResponse) {
                            //hide progress bar.
                            loadingLayout.setVisibility(View.GONE);
                            // On failure the try-again button re-requests currentPage of baseUrl.
                            tryAgainButton.setVisibility(View.VISIBLE);
                            // With baseUrl ".../popular" and currentPage 1, retry asks for
                            // ".../popular?currentpage=1", not the bare baseUrl the first load
                            // used.
                            tryAgainButton.setOnClickListener(v -> retryLoad(v));
                        }

                        // Reloads baseUrl with no page query.
                        private void retryServer(View v) {
                            // Emptying items first starts the list over and brings back the
                            // full-screen loader.
                            serverErrorButton.setVisibility(View.GONE);
                            items.clear();
                            adapter.notifyDataSetChanged();
                            loadPosts(baseUrl);
                        }

                        // Pagination state isn't touched, and only the one page is requested
                        // again.
                        private void retryLoad(View v) {
                            tryAgainButton.setVisibility(View.GONE);
                            String newUrl = baseUrl + "?currentpage=" + currentPage;
                            loadPosts(newUrl);
                        }
                    });
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }


    @Override
    public void launch(Intent intent) {
        // Every screen the adapter asks for opens through MainApplication.openActivity with this
        // fragment's activity.
        MainApplication.openActivity(activity, intent);
    }

    @Override
    public void onResume() {
        // Redraws every row each time the fragment resumes, before the superclass call.
        adapter.notifyDataSetChanged();
        super.onResume();
    }
}
