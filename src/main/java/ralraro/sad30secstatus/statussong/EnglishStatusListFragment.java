/*
 * Shows a two-column grid of English status quotes fetched page by page from a web endpoint, with
 * a full-width ad slot at every seventh grid position. onCreateView wires the views, wraps
 * StatusAdapter in an ad adapter and starts the first load, and GridPaginationListener calls
 * onLoadPage for later pages. Both paths go through loadStatuses, whose response handler shuffles
 * each page, appends it to statusList and refreshes the adapter. Clicks map grid positions back to
 * list indices and open StatusDataViewActivity. The view fields are set in onCreateView, so
 * loadStatuses must only run after it.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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

public class EnglishStatusListFragment extends Fragment {

    /**
     * Backs StatusAdapter and is also handed to DataStore, so it is cleared and appended in place
     * and never replaced by a new list.
     */
    private final ArrayList<StatusItem> statusList = new ArrayList<>();
    /**
     * baseUrl is the endpoint with no query. currentUrl starts equal to it and later holds the
     * last URL built by onLoadPage.
     */
    private String currentUrl;
    private String baseUrl;
    private StatusAdapter statusAdapter;
    private Button tryAgainButton;
    private Button serverNotRespondButton;
    /**
     * Read from VideoLikeManager.adIntervalText in onCreateView. It stays 0 when that text doesn't
     * parse.
     */
    private int adInterval;
    private GridLayoutManager gridLayoutManager;
    private RelativeLayout loaderLayout;
    /**
     * Page count from the last successful response. The first request is sent before any response
     * has set it.
     */
    private int totalPages = 0;
    /**
     * Last page number accepted by onLoadPage. The retry button builds its URL from this value.
     */
    private int currentPage = 1;
    private Activity activity;
    private LottieAnimationView scrollTopLottie;

    /**
     * True whenever the system reports any active network, without checking whether that network
     * is actually connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    // Every seventh grid cell is an ad slot.
    private boolean isAdPosition(int i) {
        // Example: positions 6, 13 and 20 give 7, 14 and 21, so they are ads. Position 5 gives 6,
        // so it is not.
        int mod = (i + 1) % 7;
        if (mod == 0) {
            return true;
        }
        return false;
    }

    /**
     * Positive-button handler of the no-network dialog. It finishes this activity and the ones
     * below it in the task.
     */
    private void onNoNetworkConfirmed(DialogInterface dialog, int which) {
        activity.finishAffinity();
    }

    private void onStatusClick(int i, ImageView imageview) {
        try {
            // Taps on ad slots do nothing. Any exception while building or starting the intent is
            // swallowed.
            if (!isAdPosition(i)) {
                // The counter is static and shared, so it keeps counting across screens. If
                // adInterval is 0 (unparsed), every click goes through the application helper.
                int ad_id = ++VideoLikeManager.adShowCount;
                if (adInterval <= 0 || ad_id % adInterval == 0) {
                    // Example: with adInterval 3, the 3rd, 6th and 9th counted clicks take this
                    // path and the others start the activity directly. Grid position 8 has one ad
                    // slot (6) before it, so it becomes 8 - 9/7 = 7.
                    Intent intent = new Intent(getActivity(), StatusDataViewActivity.class);
                    // Position in the data list, without the ad slots before it.
                    intent.putExtra("pos", i - (i + 1) / 7);
                    intent.putExtra("frag", "EnglishStatusFragment");
                    MainApplication.openActivity(getActivity(), intent);
                } else {
                    Intent intent2 = new Intent(getActivity(), StatusDataViewActivity.class);
                    intent2.putExtra("pos", i - (i + 1) / 7);
                    intent2.putExtra("frag", "EnglishStatusFragment");
                    startActivity(intent2);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Click handler of the scroll-to-top button. The scroller's snap preference hides the button
     * while it scrolls.
     */
    private void scrollToTop(RecyclerView.SmoothScroller scroller, View v2) {
        scroller.setTargetPosition(0);
        gridLayoutManager.startSmoothScroll(scroller);

    }

    /**
     * Fetches one page from URL s and appends its items. An empty URL does nothing, and the
     * request is skipped when no network is available. The loader overlay shows only while the
     * list is empty, so later pages load behind the visible grid.
     */
    private void loadStatuses(final String s) {
        if (s.equals("")) {
            return;
        }
        try {
            ConnectivityHelper.log("EnglishStatusFragment", s);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            if (ConnectivityHelper.getInstance().isNetworkAvailable(activity)) {
                if (statusList.size() == 0) {
                    loaderLayout.setVisibility(View.VISIBLE);
                }
                WebClient.getInstance().get(s, new ResponseHandler() {
                    @Override
                    public void onFailure(byte[] responseBody) {
                        loaderLayout.setVisibility(View.GONE);
                        tryAgainButton.setVisibility(View.VISIBLE);
                        // Retry rebuilds the URL from baseUrl and currentPage, not from s, so it
                        // asks for the page number stored by onLoadPage.
                        tryAgainButton.setOnClickListener(v -> {
                            tryAgainButton.setVisibility(View.GONE);
                            String currentpage = baseUrl + "?currentpage=" + currentPage;
                            loadStatuses(currentpage);
                        });

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        loaderLayout.setVisibility(View.GONE);
                        tryAgainButton.setVisibility(View.GONE);
                        // An empty body is ignored. A body that isn't JSON, or that lacks "Total
                        // Pages", throws JSONException, which is printed, and nothing is added.
                        if (!response.equals("")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // totalPages bounds onLoadPage. It stays 0 until this first
                                // succeeds.
                                totalPages = Integer.parseInt(jsonObject.getString("Total Pages"));
                                // Without a "Data" key, only totalPages changes.
                                if (jsonObject.has("Data")) {
                                    JSONArray jsonArrayData = new JSONArray();
                                    if (jsonObject.has("Data"))
                                        jsonArrayData = jsonObject.getJSONArray("Data");
                                    ArrayList<StatusItem> pageItems = new ArrayList<>();
                                    for (int i = 0; i < jsonArrayData.length(); i++) {
                                        StatusItem item = new StatusItem();
                                        JSONObject jsonObject1 = jsonArrayData.getJSONObject(i);
                                        item.setText(jsonObject1.has("quoteText") ? jsonObject1.getString("quoteText") : "");

                                        // An entry without quoteText is dropped and shows the
                                        // server-not-responding button. A click on that button
                                        // empties the list and reloads baseUrl with no page query.
                                        if (jsonObject1.has("quoteText")) {
                                            pageItems.add(item);
                                        } else {
                                            serverNotRespondButton.setVisibility(View.VISIBLE);
                                            serverNotRespondButton.setOnClickListener(view -> {
                                                serverNotRespondButton.setVisibility(View.GONE);
                                                statusList.clear();
                                                statusAdapter.notifyDataSetChanged();
                                                loadStatuses(baseUrl);
                                            });
                                        }
                                    }

                                    // Only the new page is shuffled, so earlier items keep their
                                    // positions. Then the whole list goes to DataStore.
                                    Collections.shuffle(pageItems);
                                    statusList.addAll(pageItems);
                                    statusAdapter.notifyDataSetChanged();
                                    DataStore.setFavorites(statusList);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_lyrical, container, false);
        activity = getActivity();
        // The dialog can be closed only with OK, which finishes the activities, and any failure to
        // show it is ignored.
        if (!isNetworkConnected()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Network Unavailable!");
                builder.setMessage("Internet is not available, Cross check your internet connectivity and try again");
                builder.setPositiveButton("OK", this::onNoNetworkConfirmed);
                builder.setCancelable(false);
                builder.show();
            } catch (Exception e) {
            }
        }
        // Both URLs start as the English endpoint. The initial load adds a page query to
        // currentUrl, and later loads add it to baseUrl.
        currentUrl = baseUrl = VideoLikeManager.englishStatusUrl;

        loaderLayout = inflate.findViewById(R.id.rel_screen_loder);
        tryAgainButton = inflate.findViewById(R.id.tryagain);
        serverNotRespondButton = inflate.findViewById(R.id.servernotrespond);

        RecyclerView rvList = inflate.findViewById(R.id.popular_recycler_view);
        rvList.setHasFixedSize(false);
        // Two columns. With the lookup below, data items sit two to a row, and each seventh
        // position fills a whole row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Ad slots take the full row width.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int layoutNumber = (position + 1) % 7;
                if (layoutNumber == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        rvList.setLayoutManager(gridLayoutManager);
        // statusList belongs to the fragment instance, so it can still hold items from an earlier
        // view. It is cleared before the first load further down.
        Collections.shuffle(statusList);
        statusAdapter = new StatusAdapter(getActivity(), statusList);

        // The ad adapter wraps statusAdapter. The span lookup and the click math in this class
        // both place ads at every seventh position.
        AdAdapterHelper.AdAdapterBuilder builder = AdAdapterHelper.AdAdapterBuilder.create(getString(R.string.fb_nativ), statusAdapter);
        builder.setAdInterval(6);
        rvList.setAdapter(builder.build());
        try {
            // If adIntervalText isn't a number, adInterval stays 0.
            adInterval = Integer.parseInt(VideoLikeManager.adIntervalText);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }

        statusAdapter.setOnItemClickListener((i, view) -> onStatusClick(i, view));

        // A one-element array lets the anonymous scroll listener reassign and reuse the view
        // reference.
        LottieAnimationView[] lottie_loder = new LottieAnimationView[1];
        scrollTopLottie = inflate.findViewById(R.id.homelottie);
        lottie_loder[0] = scrollTopLottie;
        lottie_loder[0].setVisibility(View.GONE);

        // A second network check, which clears any leftover items so that an offline start shows
        // an empty grid.
        if (!isNetworkConnected()) {
            statusList.clear();
            statusAdapter.notifyDataSetChanged();
        }

        RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(activity) {
            // Hides the scroll-to-top button and snaps the target item to the top.
            @Override
            protected int getVerticalSnapPreference() {
                scrollTopLottie.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };

        scrollTopLottie.setOnClickListener(view -> scrollToTop(scroller, view));

        rvList.addOnScrollListener(new GridPaginationListener(gridLayoutManager) {
            @Override
            public void onLastItemPositionChanged(int lastVisibleItemPosition) {
                // The scroll-to-top button appears once the last visible item is at position 3 or
                // later.
                if (lastVisibleItemPosition >= 3) {
                    scrollTopLottie.setVisibility(View.VISIBLE);
                } else {
                    lottie_loder[0] = scrollTopLottie;
                    lottie_loder[0].setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadPage(int page) {
                // When offline, only a toast is shown for this page.
                if (isNetworkConnected()) {
                    // Pages above totalPages are ignored. The URL uses a random page from 1 to 20
                    // instead of page, which is only stored in currentPage for the retry button.
                    if (totalPages >= page) {
                        currentPage = page;
                        int ran = new Random().nextInt(20) + 1;

                        currentUrl = baseUrl + "?currentpage=" + ran;
                        loadStatuses(currentUrl);
                    }
                } else {

                    Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Initial load: a random page from 1 to 20, for example currentUrl + "?currentpage=7".
        statusList.clear();
        int ran = new Random().nextInt(20) + 1;
        String url = currentUrl + "?currentpage=" + ran;
        loadStatuses(url);
        statusAdapter.notifyDataSetChanged();
        return inflate;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Rebinds the visible items each time the fragment resumes.
        statusAdapter.notifyDataSetChanged();
    }
}
