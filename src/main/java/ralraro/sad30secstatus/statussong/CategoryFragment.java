/*
 * Shows a horizontal, snapping row of languages and a grid of categories, both loaded as JSON from
 * the video API's category endpoints, and opens the Intent that an item click hands back.
 * onCreateView starts the language request and a first category request, and that first response
 * is only compared by count with the category list cached in preferences under "CategoryArray".
 * When the counts match, the cached list is shown as is. Otherwise, or when nothing is cached,
 * setupCategoryGrid empties the grid and fetches the categories again, appending them to
 * categoryList and rewriting the cache when its size changed. The response handlers fill the lists
 * in place, and each handler needs its adapter to exist before it runs.
 */
package ralraro.sad30secstatus.statussong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralraro.sad30secstatus.statussong.Util.ConnectivityHelper;
import ralraro.sad30secstatus.statussong.Util.MainApplication;
import ralraro.sad30secstatus.statussong.Util.ResponseHandler;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.Util.WebClient;

public class CategoryFragment extends Fragment implements CategoryGridAdapter.CategoryClickListener, LanguageAdapter.LanguageClickListener {

    /**
     * Created by setupCategoryGrid or by the equal-count branch of fetchCategoryRefresh, so it is
     * null until the first category response arrives; nothing that touches it may run before then.
     */
    private CategoryGridAdapter categoryAdapter;
    private GridView categoryGrid;
    private RecyclerView langRecyclerView;
    private LanguageAdapter langAdapter;
    /**
     * Loader overlays are shown only while a request runs against an empty list, and are hidden on
     * every success or failure callback.
     */
    private RelativeLayout langLoader;
    private RelativeLayout categoryLoader;
    private Activity activity;
    /**
     * The same list objects are passed to the adapters and are then only cleared and appended,
     * never reassigned.
     */
    private ArrayList<LanguageItem> langList = new ArrayList<>();
    private ArrayList<CategoryItem> categoryList = new ArrayList<>();

    /**
     * Parsed items of the latest fetchCategoryRefresh response; only its size is read, to compare
     * against savedArray.
     */
    private ArrayList<CategoryItem> pending = new ArrayList<>();
    /**
     * Filled from the "CategoryArray" preference by fetchCategoryRefresh and setupCategoryGrid.
     * Empty while nothing is cached.
     */
    private ArrayList<CategoryItem> savedArray = new ArrayList<>();


    /**
     * Order matters here: activity must be set before any request, because the network check uses
     * it, and setupLangRecycler builds langAdapter before its request can finish and before
     * onResume calls refresh on it. The category grid gets no adapter here, so it stays empty
     * until fetchCategoryRefresh succeeds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_category, container, false);

        activity = getActivity();
        categoryGrid = rootView.findViewById(R.id.category_grid_view);
        langRecyclerView = rootView.findViewById(R.id.lang_recycler_view);
        langLoader = rootView.findViewById(R.id.rel_screen_loder);
        categoryLoader = rootView.findViewById(R.id.rel_screen_loder1);
        setupLangRecycler();

        fetchCategoryRefresh(VideoLikeManager.videoApiUrl + "category/maincat");


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Re-renders the language row each time the fragment comes back to the foreground; langAdapter
     * exists because onCreateView runs before onResume.
     */
    @Override
    public void onResume() {

        langAdapter.refresh();

        super.onResume();
    }

    /**
     * Clears categoryList, starts a fresh category request, then loads the cached list into
     * savedArray.
     */
    private void setupCategoryGrid() {

        categoryAdapter = new CategoryGridAdapter(getActivity(), categoryList, this);
        categoryGrid.setAdapter(categoryAdapter);
        // Clearing after binding keeps the adapter on the same list; items from an earlier load
        // are dropped before fetchCategories appends the new ones.
        categoryList.clear();
        // categoryList was just emptied, so fetchCategories shows its loader for this request.
        fetchCategories(VideoLikeManager.videoApiUrl + "category/maincat");
        categoryAdapter.notifyDataSetChanged();


        // Restore the category list cached from an earlier load
        CategoryArray ydArray = ObjectPrefs.load(activity, "CategoryArray");
        // A missing cache or a null item list leaves savedArray unchanged. Otherwise the cache
        // replaces what savedArray held.
        if (ydArray != null && ydArray.getItems() != null) {

            savedArray.clear();
            savedArray.addAll(ydArray.getItems());

        }
    }

    /**
     * Lays the languages out horizontally with items snapping to the start edge, binds langAdapter
     * over langList, then requests the list from the subcat endpoint.
     */
    private void setupLangRecycler() {

        langRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(langRecyclerView);
        RecyclerUtils.setUp(langRecyclerView, 1);
        langAdapter = new LanguageAdapter(getActivity(), langList, this);
        langRecyclerView.setAdapter(langAdapter);
        langList.clear();
        fetchLanguages(VideoLikeManager.videoApiUrl + "category/subcat");
        langAdapter.refresh();
    }

    /**
     * Appends the fetched categories to categoryList, so callers clear the list first, as
     * setupCategoryGrid does; otherwise the items would appear twice. Only URLs containing "http"
     * are requested. With no network nothing is sent and the loader is left unchanged.
     */
    private void fetchCategories(String categoryUrl) {

        if (categoryUrl.contains("http")) {
            // Logging has its own try so that a failure there never stops the request below.
            try {
                ConnectivityHelper.log("Category", categoryUrl);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {

                if (ConnectivityHelper.getInstance().isNetworkAvailable(activity)) {

                    // The loader covers only an empty grid; a reload over existing items runs
                    // without it.
                    if (categoryList.size() == 0) {
                        categoryLoader.setVisibility(View.VISIBLE);
                    }
                    WebClient.getInstance().get(categoryUrl, new ResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String feedback) {
                            // The loader is hidden before parsing, so it also goes away when the
                            // body is empty or is malformed JSON.
                            categoryLoader.setVisibility(View.GONE);
                            if (!feedback.equals("")) {
                                try {
                                    JSONObject mainjson = new JSONObject(feedback);
                                    // A body without a "Data" key changes nothing.
                                    if (mainjson.has("Data")) {
                                        JSONArray jsonArray = new JSONArray();
                                        if (mainjson.has("Data"))
                                            jsonArray = mainjson.getJSONArray("Data");

                                        ArrayList<CategoryItem> itemList = new ArrayList<>();

                                        // A key missing from an entry leaves that field unset, and
                                        // an entry with none of the four keys is skipped: {} is
                                        // dropped, while {"cName":"Love"} is kept with only a
                                        // name.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            CategoryItem singleItem = new CategoryItem();
                                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                                            if (jsonObj.has("cID")) {
                                                singleItem.setId(jsonObj.getString("cID"));
                                            }
                                            if (jsonObj.has("cName")) {
                                                singleItem.setName(jsonObj.getString("cName"));
                                            }
                                            if (jsonObj.has("cImage")) {
                                                singleItem.setImage(jsonObj.getString("cImage"));
                                            }
                                            if (jsonObj.has("cApi")) {
                                                singleItem.setApi(jsonObj.getString("cApi"));
                                            }
                                            if (jsonObj.has("cID") || jsonObj.has("cName") || jsonObj.has("cApi") || jsonObj.has("cImage")) {
                                                itemList.add(singleItem);
                                            }
                                        }
                                        categoryList.addAll(itemList);



                                        categoryAdapter.notifyDataSetChanged();
                                        // The cache is rewritten only when the count differs from
                                        // savedArray. With 12 cached and 14 received, the new list
                                        // is saved; with 12 and 12, the cache stays as it was even
                                        // if the contents differ.
                                        if (categoryList.size() > savedArray.size() || categoryList.size() < savedArray.size()) {

                                            CategoryArray ydArray = new CategoryArray();
                                            ydArray.setItems(categoryList);
                                            ObjectPrefs.save(ydArray, activity, "CategoryArray");


                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(byte[] errorResponse) {
                            categoryLoader.setVisibility(View.GONE);
                        }

                    });
                }

            } catch (Throwable e) {
                // Any other failure while checking the network or sending the request is printed
                // and otherwise ignored.
                e.printStackTrace();
            }
        }

    }

    /**
     * Follows the same flow as fetchCategories for the language row, except that the URL only
     * needs a "." and entries carry no image; results are appended to langList and shown through
     * refresh.
     */
    private void fetchLanguages(String categoryUrl) {

        if (categoryUrl.contains(".")) {

            try {
                ConnectivityHelper.log("LangModel", categoryUrl);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {

                if (ConnectivityHelper.getInstance().isNetworkAvailable(activity)) {

                    if (langList.size() == 0) {
                        langLoader.setVisibility(View.VISIBLE);
                    }
                    WebClient.getInstance().get(categoryUrl, new ResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String feedback) {
                            langLoader.setVisibility(View.GONE);
                            if (!feedback.equals("")) {
                                try {
                                    JSONObject mainjson = new JSONObject(feedback);
                                    if (mainjson.has("Data")) {
                                        JSONArray jsonArray = new JSONArray();
                                        if (mainjson.has("Data"))
                                            jsonArray = mainjson.getJSONArray("Data");

                                        ArrayList<LanguageItem> itemList = new ArrayList<>();

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            LanguageItem singleItem = new LanguageItem();
                                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                                            if (jsonObj.has("cID")) {
                                                singleItem.setId(jsonObj.getString("cID"));
                                            }
                                            if (jsonObj.has("cName")) {
                                                singleItem.setName(jsonObj.getString("cName"));
                                            }
                                            if (jsonObj.has("cApi")) {
                                                singleItem.setApi(jsonObj.getString("cApi"));
                                            }
                                            if (jsonObj.has("cID") || jsonObj.has("cName") || jsonObj.has("cApi")) {
                                                itemList.add(singleItem);
                                            }
                                        }
                                        langList.addAll(itemList);
                                        langAdapter.refresh();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(byte[] errorResponse) {
                            langLoader.setVisibility(View.GONE);
                        }

                    });
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs as the first category request from onCreateView. It shows no loader and uses only the
     * response count to decide whether to display the cached list or reload through
     * setupCategoryGrid.
     */
    public void fetchCategoryRefresh(String categoryUrl) {

        if (categoryUrl.contains(".")) {

            try {
                ConnectivityHelper.log("Category", categoryUrl);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {

                if (ConnectivityHelper.getInstance().isNetworkAvailable(activity)) {

                    WebClient.getInstance().get(categoryUrl, new ResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String feedback) {
                            if (!feedback.equals("")) {
                                try {
                                    JSONObject mainjson = new JSONObject(feedback);
                                    if (mainjson.has("Data")) {
                                        JSONArray jsonArray = new JSONArray();
                                        if (mainjson.has("Data"))
                                            jsonArray = mainjson.getJSONArray("Data");

                                        ArrayList<CategoryItem> itemList = new ArrayList<>();

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            CategoryItem singleItem = new CategoryItem();
                                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                                            if (jsonObj.has("cID")) {
                                                singleItem.setId(jsonObj.getString("cID"));
                                            }
                                            if (jsonObj.has("cName")) {
                                                singleItem.setName(jsonObj.getString("cName"));
                                            }
                                            if (jsonObj.has("cImage")) {
                                                singleItem.setImage(jsonObj.getString("cImage"));
                                            }
                                            if (jsonObj.has("cApi")) {
                                                singleItem.setApi(jsonObj.getString("cApi"));
                                            }
                                            // Unlike fetchCategories, this keeps every entry, even
                                            // one with none of the keys, so the count here can be
                                            // higher than what fetchCategories later stores.
                                            itemList.add(singleItem);
                                        }
                                        // pending holds this response only.
                                        pending.clear();
                                        pending.addAll(itemList);
                                        // The cached list is read here too, so a first load can
                                        // show it.
                                        CategoryArray cached = ObjectPrefs.load(activity, "CategoryArray");
                                        if (cached != null && cached.getItems() != null) {
                                            savedArray.clear();
                                            savedArray.addAll(cached.getItems());
                                        }

                                        // Reload from the server when the cached list differs in size, else show the cache
                                        if (savedArray.size() != 0) {
                                            // The counts decide the branch. With 10 cached and 10
                                            // received, the cached items are shown and this
                                            // response is discarded; with 10 cached and 11
                                            // received, setupCategoryGrid empties the grid and
                                            // sends a second request to the same URL.
                                            if (pending.size() > savedArray.size() || pending.size() < savedArray.size()) {

                                                setupCategoryGrid();
                                            } else {

                                                // In this branch the grid is bound directly to
                                                // savedArray, not to categoryList.
                                                categoryAdapter = new CategoryGridAdapter(getActivity(), savedArray, CategoryFragment.this);
                                                categoryGrid.setAdapter(categoryAdapter);
                                                categoryAdapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            // Nothing is cached yet, so in this branch the list
                                            // comes from a second request.
                                            setupCategoryGrid();
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // A failed first request leaves the grid without an adapter and shows no
                        // loader.
                        @Override
                        public void onFailure(byte[] errorResponse) {
                        }

                    });
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Both adapters hand back a prepared Intent on click, which is opened through MainApplication
     * with the activity captured in onCreateView.
     */
    @Override
    public void onCategoryIntent(Intent intent) {
        MainApplication.openActivity(activity, intent);
    }

    @Override
    public void onLanguageIntent(Intent intent) {
        MainApplication.openActivity(activity, intent);
    }
}
