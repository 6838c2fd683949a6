/*
 * Builds a home screen of four horizontal rows: fullscreen videos, recommended videos, wallpapers
 * and status images, each filled by a web request. onCreateView finds the views, reads base
 * addresses from VideoLikeManager and wires the see-more, trending and popular clicks to open
 * activities. It then calls the four setup methods. Each setup configures a snapping horizontal
 * RecyclerView, binds an adapter to the fragment's own list, clears that list and calls its load
 * method. Each load checks connectivity, shows a loader while the list is empty and requests JSON.
 * It parses the "Data" array into items, appends them to the shared list and notifies the adapter,
 * or shows a try-again button that re-runs the load.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralraro.sad30secstatus.statussong.Activity.FullSeeMoreActivity;
import ralraro.sad30secstatus.statussong.Activity.TrendPopularActivity;
import ralraro.sad30secstatus.statussong.Ads.AdLauncher;
import ralraro.sad30secstatus.statussong.Util.ConnectivityHelper;
import ralraro.sad30secstatus.statussong.Util.DataStore;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.ResponseHandler;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.Util.WebClient;

public class HomeFragment extends Fragment {
    /**
     * Each row has one RecyclerView, one loader overlay and one try-again button; the load methods
     * toggle that row's loader and button as its request starts, fails or succeeds.
     */
    private RecyclerView recyclerViewFullscreen,recyclerViewRecommenedVideo,recylcerWallpaper,recyclerStatus;
    private FullScreenAdapter fullScreenAdapter;
    private RecommendedAdapter recommendedAdapter;
    private WallpaperAdapter wallpaperAdapter;
    private StatusImageAdapter statusAdapter;
    /**
     * One loader overlay per row; a load shows its overlay only when that row's list is empty, and
     * both callbacks hide it.
     */
    private RelativeLayout fullscreenloader,recommendedloader,walletpaperloader,statusloader;
    /**
     * A failed request, or an element with none of the expected keys, makes one of these visible;
     * clicking it hides it and re-runs that row's load.
     */
    private Button fullscreentryagain,recommendedtryagain,walletpapertryagain,statustryagain;
    /**
     * Passed to the fullscreen and recommended adapters; this class does nothing else with it.
     */
    private LinearLayout linear;
    private Activity activity;
    /**
     * Fullscreen address, videoApiUrl plus "videos/fullscreen". It stays empty if reading it
     * throws, which makes loadFullScreen return without a request. It is also sent as "seemoreurl"
     * and reused by the retries.
     */
    private String url = "";
    /**
     * Recommended address, videoApiUrl plus "home"; it goes to the recommended adapter as well as
     * to loadRecommended.
     */
    private String recommendedUrisStr = "";
    /**
     * Wallpaper base address; loadWallpaper appends a random page query to it on each request.
     */
    private String walletUrisStr = "";
    /**
     * These lists are handed to the adapters, and the load callbacks append to them, so each
     * successful load adds to its row instead of replacing it.
     */
    private ArrayList<VideoItem> listFullscreenVideos = new ArrayList<>();
    private ArrayList<WallpaperItem> listWallpaperImages = new ArrayList<>();
    private ArrayList<StatusItem2> listNewStatus = new ArrayList<>();
    private ArrayList<VideoItem> listRecommendedVideos = new ArrayList<>();
    /**
     * Status image base address; loadStatus appends a random page query to it.
     */
    private String statusStr="";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Inflates the layout, reads the four addresses, wires the navigation clicks and then starts
     * all four rows. The view and address fields must be assigned before the setup calls, because
     * each setup hands its address field to a load method and the callbacks use the loader and
     * button fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Kept for the connectivity checks in the load methods and for the trending and popular
        // clicks, which pass it to MainApplication.openActivity.
        activity = getActivity();
        LinearLayout trending = (LinearLayout)view.findViewById(R.id.lin_trending);
        LinearLayout popular = (LinearLayout)view.findViewById(R.id.lin_popular);
        fullscreentryagain = (Button)view.findViewById(R.id.full_tryagain);
        recommendedtryagain = (Button)view.findViewById(R.id.recommended_tryagain);
        walletpapertryagain = (Button)view.findViewById(R.id.wallpaper_tryagain);
        statustryagain  = (Button)view.findViewById(R.id.status_tryagain);

        recyclerViewFullscreen = (RecyclerView)view.findViewById(R.id.recycler_full_screen);
        recyclerViewRecommenedVideo = (RecyclerView)view.findViewById(R.id.recycler_recommended_video);
        recylcerWallpaper = (RecyclerView)view.findViewById(R.id.recylcer_wallpaper);
        recyclerStatus = (RecyclerView)view.findViewById(R.id.recycler_status);

        fullscreenloader = (RelativeLayout)view.findViewById(R.id.full_screen_loader);
        recommendedloader = (RelativeLayout)view.findViewById(R.id.recommended_video_loader);
        walletpaperloader = (RelativeLayout)view.findViewById(R.id.wallpaper_loader);
        statusloader  = (RelativeLayout)view.findViewById(R.id.status_loader);
        linear = (LinearLayout)view.findViewById(R.id.linear);

        RelativeLayout see_more_fullscreen = (RelativeLayout)view.findViewById(R.id.see_more_fullscreen);
        RelativeLayout see_more_recommended = (RelativeLayout)view.findViewById(R.id.see_more_recommended);
        RelativeLayout see_more_wallpaper  = (RelativeLayout)view.findViewById(R.id.see_more_wallpaper);
        RelativeLayout see_more_status = (RelativeLayout)view.findViewById(R.id.see_more_status);

        // Each address is read in its own try, so an exception reading one leaves only that string
        // at its empty default. The loads then skip it: "" contains no "http" for the video rows,
        // and equals "" for the paged rows.
        try{
            url = VideoLikeManager.videoApiUrl + "videos/fullscreen";
       }catch (Exception e){
            e.printStackTrace();
        }


        try {
           walletUrisStr = VideoLikeManager.wallpaperUrl;
       }catch (Exception e){
           e.printStackTrace();
       }
        try{
            statusStr = VideoLikeManager.statusImageUrl;
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            recommendedUrisStr = VideoLikeManager.videoApiUrl + "home";


        }catch (Exception e){
            e.printStackTrace();
        }

        // The see-more buttons name their section in the "select" extra and open
        // TrendPopularActivity through AdLauncher, each passing false as the second argument.
        see_more_wallpaper.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), TrendPopularActivity.class);
            intent.putExtra("select", "wallpaper");
            new AdLauncher(getActivity()).openWithOptionalAd(intent, false);
        });

        // Fullscreen differs: it opens FullSeeMoreActivity and passes the fullscreen address
        // itself rather than a section name.
        see_more_fullscreen.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), FullSeeMoreActivity.class);
            intent.putExtra("seemoreurl", url);
            new AdLauncher(getActivity()).openWithOptionalAd(intent, false);
        });

        see_more_recommended.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), TrendPopularActivity.class);
            intent.putExtra("select", "home");
            new AdLauncher(getActivity()).openWithOptionalAd(intent, false);
        });
        see_more_status.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), TrendPopularActivity.class);
            intent.putExtra("select", "statusimg");
            new AdLauncher(getActivity()).openWithOptionalAd(intent, false);
        });

        // Trending and popular open TrendPopularActivity directly through
        // MainApplication.openActivity, without going through AdLauncher.
        trending.setOnClickListener(v -> {
            Intent intent =  new Intent(getActivity(), TrendPopularActivity.class);
            intent.putExtra("select", "trending");
            MainApplication.openActivity(activity, intent);
        });

        popular.setOnClickListener(v -> {
            Intent intent =  new Intent(getActivity(), TrendPopularActivity.class);
            intent.putExtra("select", "popular");
            MainApplication.openActivity(activity, intent);
        });

        // Each setup starts a request at once, so these calls come last, after the addresses and
        // views above are set.
        setupFullscreen();
        setupRecommended();
        setupWallpaper();
        setupStatus();

        return  view;
    }

    /**
     * Builds a horizontal row that snaps to the start and starts the first fullscreen load. The
     * adapter keeps listFullscreenVideos itself, so the callback's addAll plus notify is what fills the
     * row.
     */
    private void setupFullscreen(){
        // Horizontal layout with start-gravity snapping, so a fling settles with an item aligned
        // to the row's start.
        LinearLayoutManager mLayoutManagerVideoBy = new LinearLayoutManager(getContext());
        mLayoutManagerVideoBy.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewFullscreen.setLayoutManager(mLayoutManagerVideoBy);
        recyclerViewFullscreen.setHasFixedSize(true);

        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(recyclerViewFullscreen);

        RecyclerUtils.setUp(recyclerViewFullscreen, 1);
        Collections.shuffle(listFullscreenVideos);

        fullScreenAdapter = new FullScreenAdapter(getActivity(), listFullscreenVideos,linear);
        recyclerViewFullscreen.setAdapter(fullScreenAdapter);
        // The lists are fragment fields and outlive a recreated view, so clearing here keeps a
        // second onCreateView from appending a fresh load onto old items. The empty list also
        // makes the load's size check show the loader.
        listFullscreenVideos.clear();
        loadFullScreen(url);
        // Refreshes the row after the clear; loaded items appear through the notify inside the
        // success callback.
        fullScreenAdapter.notifyDataSetChanged();
    }

    /**
     * Same row setup as fullscreen, but the recommended adapter also receives the recommended
     * address, and neither this method nor loadRecommended shuffles the items.
     */
    private void setupRecommended(){
        LinearLayoutManager mLayoutManagerRightVideos = new LinearLayoutManager(getContext());
        mLayoutManagerRightVideos.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewRecommenedVideo.setLayoutManager(mLayoutManagerRightVideos);
        recyclerViewRecommenedVideo.setHasFixedSize(true);

        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(recyclerViewRecommenedVideo);

        RecyclerUtils.setUp(recyclerViewRecommenedVideo, 1);

        recommendedAdapter = new RecommendedAdapter(getActivity(), listRecommendedVideos,linear,recommendedUrisStr);
        recyclerViewRecommenedVideo.setAdapter(recommendedAdapter);
        listRecommendedVideos.clear();
        loadRecommended(recommendedUrisStr);
        recommendedAdapter.notifyDataSetChanged();
    }


    /**
     * Status row with the same snapping horizontal setup; its items come from a randomly paged
     * request and are shuffled per batch in loadStatus.
     */
    private void setupStatus(){
        LinearLayoutManager mLayoutManagerVideoBy = new LinearLayoutManager(getContext());
        mLayoutManagerVideoBy.setOrientation(RecyclerView.HORIZONTAL);
        recyclerStatus.setLayoutManager(mLayoutManagerVideoBy);
        recyclerStatus.setHasFixedSize(true);

        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(recyclerStatus);
        RecyclerUtils.setUp(recyclerStatus, 1);
        Collections.shuffle(listNewStatus);
        statusAdapter = new StatusImageAdapter(getActivity(), listNewStatus);
        recyclerStatus.setAdapter(statusAdapter);
        listNewStatus.clear();
        loadStatus(statusStr);
        statusAdapter.notifyDataSetChanged();
    }

    /**
     * Wallpaper row, set up like the status row; loadWallpaper picks its random page from a wider
     * range.
     */
    private void setupWallpaper(){
        LinearLayoutManager mLayoutManagerVideoBy = new LinearLayoutManager(getContext());
        mLayoutManagerVideoBy.setOrientation(RecyclerView.HORIZONTAL);
        recylcerWallpaper.setLayoutManager(mLayoutManagerVideoBy);
        recylcerWallpaper.setHasFixedSize(true);

        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(recylcerWallpaper);
        RecyclerUtils.setUp(recylcerWallpaper, 1);
        Collections.shuffle(listWallpaperImages);
        wallpaperAdapter = new WallpaperAdapter(getActivity(), listWallpaperImages);
        recylcerWallpaper.setAdapter(wallpaperAdapter);
        listWallpaperImages.clear();
        loadWallpaper(walletUrisStr);
        wallpaperAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the recommended list and appends the parsed videos. It returns at once for an
     * address without "http", such as the empty default, so no loader or button appears.
     */
    private void loadRecommended(String url) {
        if (!url.contains("http")) {
            return;
        }
        try {
            ConnectivityHelper.log("Recommended", url);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // When the network check fails nothing else happens: no loader, no request and no
            // try-again button.
            if (ConnectivityHelper.getInstance().isNetworkAvailable(activity)) {
                // The loader only covers an empty row, so a reload while items are shown leaves
                // them visible.
                if (listRecommendedVideos.size() == 0) {
                    recommendedloader.setVisibility(View.VISIBLE);
                }

                WebClient.getInstance().get(url, new ResponseHandler() {
                    @Override
                    public void onFailure(byte[] errorResponse) {
                        recommendedloader.setVisibility(View.GONE);
                        recommendedtryagain.setVisibility(View.VISIBLE);
                        recommendedtryagain.setOnClickListener(v -> retryLoad(v));
                    }

                    private void retryLoad(View v) {
                        recommendedtryagain.setVisibility(View.GONE);
                        loadRecommended(recommendedUrisStr);
                    }

                    @Override
                    public void onSuccess(int statusCode,Header[] headers, final String response) {
                        recommendedloader.setVisibility(View.GONE);
                        recommendedtryagain.setVisibility(View.GONE);
                        if (!response.equals("")) {
                            try {
                                JSONObject jsonObject0 = new JSONObject(response);
                                if (jsonObject0.has("Data")) {
                                    JSONArray jsonArray = new JSONArray();
                                    if (jsonObject0.has("Data")) {
                                        jsonArray = jsonObject0.getJSONArray("Data");
                                    }
                                    // Items are collected here and appended in one step, so a
                                    // JSONException partway through, such as a non-object element,
                                    // leaves listRecommendedVideos unchanged.
                                    ArrayList<VideoItem> videoItemArrayList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        VideoItem videoItem = new VideoItem();
                                        JSONObject jsonObjectData = jsonArray.getJSONObject(i);
                                        if (jsonObjectData.has("ID")) {
                                            String _id = jsonObjectData.getString("ID");
                                            videoItem.setId(_id);
                                        }
                                        if (jsonObjectData.has("Title")) {
                                            String _title = jsonObjectData.getString("Title");
                                            videoItem.setTitle(_title);
                                        }
                                        if (jsonObjectData.has("Category")) {
                                            String imageName = jsonObjectData.getString("Category");
                                            videoItem.setCategory(imageName);
                                        }
                                        if (jsonObjectData.has("views")) {
                                            String imageViews = jsonObjectData.getString("views");
                                            videoItem.setViews(imageViews);
                                        }
                                        if (jsonObjectData.has("likes")) {
                                            String imageLikes = jsonObjectData.getString("likes");
                                            videoItem.setLikes(imageLikes);
                                        }
                                        // Only this parser reads "cApi"; the fullscreen parser
                                        // ignores it.
                                        if (jsonObjectData.has("cApi")) {
                                            String cApi = jsonObjectData.getString("cApi");
                                            videoItem.setCApi(cApi);
                                        }
                                        // An element with none of the six keys is dropped, and the
                                        // button shows the server-not-respond text. An element
                                        // with any key is kept, with absent fields left at
                                        // VideoItem's defaults. For example, {"Title":"x"} is
                                        // added with only its title set, while {} is dropped.
                                        if (!(jsonObjectData.has("ID") || jsonObjectData.has("Title") || jsonObjectData.has("Category") || jsonObjectData.has("views") || jsonObjectData.has("likes") || jsonObjectData.has("cApi"))) {
                                            recommendedtryagain.setVisibility(View.VISIBLE);
                                            recommendedtryagain.setText(getString(R.string.server_not_respond));
                                            recommendedtryagain.setOnClickListener(v -> retryLoadAfterError(v));
                                        } else {
                                            videoItemArrayList.add(videoItem);
                                        }
                                    }
                                    // Appends rather than replaces, so a retry on a partly filled
                                    // row adds the new batch after the existing items.
                                    listRecommendedVideos.addAll(videoItemArrayList);
                                    recommendedAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Same action as retryLoad, bound to the button after an element with no known
                    // keys.
                    private void retryLoadAfterError(View v) {
                        recommendedtryagain.setVisibility(View.GONE);
                        loadRecommended(recommendedUrisStr);
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests one random page of status images and appends them. Only an empty address is
     * rejected here, unlike the "http" check in the video loads.
     */
    private void loadStatus(String url) {
        // a random page is requested so the list differs between loads
        int value = new Random().nextInt(114) + 1;
        // The page is drawn before this check: nextInt(114) gives 0 to 113, so value runs from 1
        // to 114.
        if(url.equals("")){
            return;
        }
        try {
            ConnectivityHelper.log("StatusRequest", url + "?currentpage=" + value);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        try {
            if (ConnectivityHelper.getInstance().isNetworkAvailable(activity)) {
                if (listNewStatus.size()==0)
                    statusloader.setVisibility(View.VISIBLE);

                // The same value is used for the log and the request; value 37, for example,
                // requests the base address followed by "?currentpage=37".
                WebClient.getInstance().get(url + "?currentpage=" + value, new ResponseHandler() {
                    @Override
                    public void onFailure(byte[] i) {
                        // Failure and both retry paths call loadStatus with statusStr, and each
                        // call draws a new random page.
                        statusloader.setVisibility(View.GONE);
                        statustryagain.setVisibility(View.VISIBLE);
                        statustryagain.setOnClickListener(v -> retryLoad(v));
                    }

                    private void retryLoad(View v) {
                        statustryagain.setVisibility(View.GONE);
                        loadStatus(statusStr);
                    }

                    @Override
                    public void onSuccess(int statusCode,Header[] headers, String response) {
                        // Indicators are cleared first, so an empty or unparsable body leaves the
                        // row with no loader and no button.
                        statusloader.setVisibility(View.GONE);
                        statustryagain.setVisibility(View.GONE);
                        if (!response.equals("")) {
                            try {
                                JSONObject jsonObject0 = new JSONObject(response);
                                if (jsonObject0.has("Data")) {
                                    JSONArray jsonArray = new JSONArray();
                                    if (jsonObject0.has("Data")) {
                                        jsonArray = jsonObject0.getJSONArray("Data");
                                    }
                                    ArrayList<StatusItem2> statusArrayList_All = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        StatusItem2 status_Item = new StatusItem2();
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        // ID and Image default to "", so an element with only one
                                        // of them still yields an item, with the other field
                                        // empty.
                                        String id = "";
                                        if (jsonObject1.has("ID"))
                                            id = jsonObject1.getString("ID");

                                        String Image = "";
                                        if (jsonObject1.has("Image"))
                                            Image = jsonObject1.getString("Image");

                                        status_Item.setId(id);
                                        status_Item.setImage(Image);
                                        // An element with neither key is dropped and switches the
                                        // try-again text to server-not-respond.
                                        if (!(jsonObject1.has("ID") || jsonObject1.has("Image"))) {
                                            statustryagain.setVisibility(View.VISIBLE);
                                            statustryagain.setText(getString(R.string.server_not_respond));
                                            statustryagain.setOnClickListener(v -> retryLoadAfterError(v));
                                        } else
                                            statusArrayList_All.add(status_Item);

                                    }
                                    // Shuffles only the new batch; items from earlier loads keep
                                    // their order ahead of it.
                                    Collections.shuffle(statusArrayList_All);
                                    listNewStatus.addAll(statusArrayList_All);
                                    statusAdapter.notifyDataSetChanged();

                                    // DataStore receives the whole shared list after each
                                    // successful batch, not only the new items.
                                    DataStore.setCategories(listNewStatus);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    private void retryLoadAfterError(View v) {
                        statustryagain.setVisibility(View.GONE);
                        loadStatus(statusStr);
                    }
                });
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Requests the fullscreen videos and appends them shuffled. An address without "http" returns
     * at once, and nothing happens when the network check fails.
     */
    private void loadFullScreen(String url) {
        if (!url.contains("http")) {
            return;
        }
        try {
            ConnectivityHelper.log("Full Screen", url);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (ConnectivityHelper.getInstance().isNetworkAvailable(activity)) {
                if (listFullscreenVideos.size() == 0) {
                    fullscreenloader.setVisibility(View.VISIBLE);
                }

                WebClient.getInstance().get(url, new ResponseHandler() {
                    @Override
                    public void onFailure(byte[] response) {
                        fullscreenloader.setVisibility(View.GONE);
                        fullscreentryagain.setVisibility(View.VISIBLE);
                        fullscreentryagain.setOnClickListener(v -> retryLoad(v));
                    }

                    private void retryLoad(View v) {
                        fullscreentryagain.setVisibility(View.GONE);
                        // Uses the field through HomeFragment.this because the parameter named url
                        // shadows it here.
                        loadFullScreen(HomeFragment.this.url);
                    }

                    @Override
                    public void onSuccess(int statusCode,Header[] headers, final String response) {
                        fullscreenloader.setVisibility(View.GONE);
                        fullscreentryagain.setVisibility(View.GONE);
                        if (!response.equals("")) {
                            try {
                                JSONObject jsonObject0 = new JSONObject(response);
                                if (jsonObject0.has("Data")) {
                                    JSONArray jsonArray = new JSONArray();
                                    if (jsonObject0.has("Data")) {
                                        jsonArray = jsonObject0.getJSONArray("Data");
                                    }
                                    ArrayList<VideoItem> videoItemArrayList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        VideoItem videoItem = new VideoItem();
                                        JSONObject jsonObjectData = jsonArray.getJSONObject(i);
                                        // Every field defaults to "" and is set on the item
                                        // unconditionally, unlike loadRecommended, which calls
                                        // setters only for keys that are present.
                                        String _id = "";
                                        if (jsonObjectData.has("ID")) {
                                            _id = jsonObjectData.getString("ID");
                                        }
                                        String _title = "";
                                        if (jsonObjectData.has("Title")) {
                                            _title = jsonObjectData.getString("Title");
                                        }
                                        String imageName = "";
                                        if (jsonObjectData.has("Category")) {
                                            imageName = jsonObjectData.getString("Category");
                                        }
                                        String imageViews = "";
                                        if (jsonObjectData.has("views")) {
                                            imageViews = jsonObjectData.getString("views");
                                        }
                                        String imageLikes = "";
                                        if (jsonObjectData.has("likes")) {
                                            imageLikes = jsonObjectData.getString("likes");
                                        }
                                        videoItem.setId(_id);
                                        videoItem.setTitle(_title);
                                        videoItem.setCategory(imageName);
                                        videoItem.setViews(imageViews);
                                        videoItem.setLikes(imageLikes);
                                        // Dropped only when all five keys are missing; for
                                        // example, {"likes":"3"} is kept with empty id, title,
                                        // category and views.
                                        if (!(jsonObjectData.has("ID") || jsonObjectData.has("Title") || jsonObjectData.has("Category") || jsonObjectData.has("views") || jsonObjectData.has("likes"))) {
                                            fullscreentryagain.setVisibility(View.VISIBLE);
                                            fullscreentryagain.setText(getString(R.string.server_not_respond));
                                            fullscreentryagain.setOnClickListener(v -> retryLoadAfterError(v));
                                        } else {
                                            videoItemArrayList.add(videoItem);
                                        }

                                    }

                                    // Shuffles the batch before appending, so earlier items stay
                                    // first.
                                    Collections.shuffle(videoItemArrayList);
                                    listFullscreenVideos.addAll(videoItemArrayList);
                                    fullScreenAdapter.notifyDataSetChanged();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    private void retryLoadAfterError(View v) {
                        fullscreentryagain.setVisibility(View.GONE);
                        loadFullScreen(HomeFragment.this.url);
                    }
                });

            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests one random wallpaper page and appends the items; like loadStatus, it rejects only
     * an empty address.
     */
    private void loadWallpaper(String url) {
        // a random page is requested so the list differs between loads
        int value = new Random().nextInt(205) + 1;
        // value is nextInt(205) plus 1, so the requested page ranges from 1 to 205.
        if(url.equals("")){
            return;
        }
        try {
            ConnectivityHelper.log("WallpaperActivity", url + "?currentpage=" + value);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (ConnectivityHelper.getInstance().isNetworkAvailable(activity)) {
                if (listWallpaperImages.size()==0)
                    walletpaperloader.setVisibility(View.VISIBLE);

                WebClient.getInstance().get(url + "?currentpage=" + value, new ResponseHandler() {
                    @Override
                    public void onFailure(byte[] response) {
                        walletpaperloader.setVisibility(View.GONE);
                        walletpapertryagain.setVisibility(View.VISIBLE);
                        walletpapertryagain.setOnClickListener(v -> retryLoad(v));
                    }

                    // Retries call loadWallpaper with the field address, which draws a fresh
                    // random page.
                    private void retryLoad(View v) {
                        walletpapertryagain.setVisibility(View.GONE);
                        loadWallpaper(walletUrisStr);
                    }

                    @Override
                    public void onSuccess(int statusCode,Header[] headers, final String response) {
                        walletpaperloader.setVisibility(View.GONE);
                        walletpapertryagain.setVisibility(View.GONE);
                        if (!response.equals("")) {


                            try {
                                JSONObject jsonObject0 = new JSONObject(response);
                                if (jsonObject0.has("Data")) {
                                    JSONArray jsonArray = new JSONArray();
                                    if (jsonObject0.has("Data")) {
                                        jsonArray = jsonObject0.getJSONArray("Data");
                                    }
                                    ArrayList<WallpaperItem> wallpaperItemArrayList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        WallpaperItem wallpaperItem = new WallpaperItem();
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        // Wallpaper elements use "imageID" and "albumImage". A
                                        // missing key leaves that field "", and an element with
                                        // neither key is dropped with the server-not-respond text.
                                        String id = "";
                                        if (jsonObject1.has("imageID"))
                                            id = jsonObject1.getString("imageID");

                                        String albumImage = "";
                                        if (jsonObject1.has("albumImage") )
                                            albumImage = jsonObject1.getString("albumImage");


                                        wallpaperItem.setImageId(id);
                                        wallpaperItem.setAlbumImage(albumImage);
                                        if (!(jsonObject1.has("imageID") || jsonObject1.has("albumImage"))) {
                                            walletpapertryagain.setVisibility(View.VISIBLE);
                                            walletpapertryagain.setText(getString(R.string.server_not_respond));
                                            walletpapertryagain.setOnClickListener(v -> retryLoadAfterError(v));
                                        } else
                                            wallpaperItemArrayList.add(wallpaperItem);
                                    }
                                    // Only the new batch is shuffled; earlier wallpapers keep
                                    // their place ahead of it.
                                    Collections.shuffle(wallpaperItemArrayList);
                                    listWallpaperImages.addAll(wallpaperItemArrayList);
                                    wallpaperAdapter.notifyDataSetChanged();

                                    // DataStore receives the whole accumulated wallpaper list
                                    // through setSections, while the status list goes to
                                    // setCategories.
                                    DataStore.setSections(listWallpaperImages);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    private void retryLoadAfterError(View v) {
                        walletpapertryagain.setVisibility(View.GONE);
                        loadWallpaper(walletUrisStr);
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

   }
