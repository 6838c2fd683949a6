/*
 * Posts like and unlike counts for one video to the server, and holds shared app configuration in
 * public static fields. Each of the three request methods builds a fresh AsyncHttpClient and posts
 * the video id plus one flag to the same endpoint under baseUrl. The two methods that take a View
 * show a Snackbar on success; the silent one shows nothing. All three ignore failures.
 */
package ralraro.sad30secstatus.statussong.Util;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ralraro.sad30secstatus.statussong.VideoItem;

public class VideoLikeManager {
    public static String englishShayariUrl = "";
    public static String hindiShayariUrl = "";
    public static String latestShayariUrl = "";
    public static String englishStatusUrl = "";
    public static String hindiStatusUrl = "";
    public static String latestStatusUrl = "";
    public static String imageBaseUrl = "";
    /**
     * These fields have no initializer, so baseUrl stays null until it is assigned. Every request
     * URL in this class is built from it.
     */
    public static String videoApiUrl, videoBaseUrl, thumbnailBaseUrl, baseUrl,statusImageUrl;
    public static String wallpaperUrl = "";
    public static String  bannerId, interstitialId;
    public static String rewardId = "";
    /**
     * VipDialog reads rewardCountText and parses it as an int to show how many free items a
     * watched video grants.
     */
    public static String adIntervalText, rewardCountText,adTimeText;
    public static String adStrategy, launchTime;
    /**
     * adGapSeconds is the only number here with a default, 30. The other counts start at 0.
     */
    public static int adGapSeconds = 30, adShowCount, adClickCount, downloadCount, videoViewCount;
    public static boolean isAdEnabled, isPremium;
    public static String adMode = "off", savedImagePath;
    /**
     * This Context is handed to each post call along with the request.
     */
    private Context context;

    public VideoLikeManager(Context context) {
        this.context = context;

    }

    /**
     * Posts vimageID and likes=1 as form parameters. The call returns at once and the response
     * arrives later in the handler, so the Snackbar appears only after the server answers with
     * success.
     */
    public void likeVideo(final VideoItem videoItem, final View view) {


        // A new client is created per call, so no settings or state carry over between requests.
        AsyncHttpClient client = new AsyncHttpClient();


        //adding post parameters
        RequestParams params = new RequestParams();
        params.put("vimageID", videoItem.getId());
        params.put("likes", "1");
        // The path is appended directly to baseUrl, so a baseUrl ending in a slash gives a double
        // slash, and a null baseUrl gives a URL that starts with "null".
        String url = baseUrl + "/api/Views_Likes_post.php";
        log("Postview", "" + url);


        //post the param
        client.post(context, url, params, new AsyncHttpResponseHandler() {


            //after posting the param completed successfully
            @Override

            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The view must still be in a layout when the response arrives, because Snackbar
                // searches upward from it for a parent to attach to.
                Snackbar.make(view, "Video Liked Successfully", Snackbar.LENGTH_LONG).show();

            }

            // A failed request shows no message, so the caller is never told.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
            }

            @Override
            public void onStart() {
                // called before request is started
                super.onStart();
            }

            @Override
            public void onFinish() {
                // called when the request has finished
                super.onFinish();
            }

        });


    }

    /**
     * Uses the same endpoint and id as likeVideo but sends an unlikes=1 parameter instead of
     * likes.
     */
    public void unlikeVideo(final VideoItem videoItem, final View view) {


        AsyncHttpClient client = new AsyncHttpClient();


        //adding post parameters
        RequestParams params = new RequestParams();
        params.put("vimageID", videoItem.getId());
        params.put("unlikes", "1");
        String url = baseUrl + "/api/Views_Likes_post.php";


        //post the param
        client.post(context, url, params, new AsyncHttpResponseHandler() {


            //after posting the param completed successfully
            @Override

            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Snackbar.make(view, "Video UnLiked Successfully", Snackbar.LENGTH_LONG).show();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
            }

            @Override
            public void onStart() {
                // called before request is started
                super.onStart();
            }

            @Override
            public void onFinish() {
                // called when the request has finished
                super.onFinish();
            }

        });


    }

    /**
     * Sends the same request as unlikeVideo but needs no View and gives no feedback on either
     * outcome.
     */
    public void unlikeVideoSilently(final VideoItem videoItem) {


        AsyncHttpClient client = new AsyncHttpClient();


        //adding post parameters
        RequestParams params = new RequestParams();
        params.put("vimageID", videoItem.getId());
        params.put("unlikes", "1");
        String url = baseUrl + "/api/Views_Likes_post.php";


        //post the param
        client.post(context, url, params, new AsyncHttpResponseHandler() {


            //after posting the param completed successfully
            @Override

            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
            }

            @Override
            public void onStart() {
                // called before request is started
                super.onStart();
            }

            @Override
            public void onFinish() {
                // called when the request has finished
                super.onFinish();
            }

        });


    }

    public static void log(String tag, String text) {
    }
}
