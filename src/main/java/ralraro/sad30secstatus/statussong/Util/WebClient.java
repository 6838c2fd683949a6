package ralraro.sad30secstatus.statussong.Util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * A single lazily created instance, sharing one AsyncHttpClient across all requests.
 */
public class WebClient {
    private static WebClient instance;

    private AsyncHttpClient client;

    private WebClient() {
        client = new AsyncHttpClient() {
            // Each request keeps its connection in a context of its own over the shared one, so
            // two requests at once never check the other's, already released, connection.
            @Override
            protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
                return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
            }
        };
    }

    public static WebClient getInstance() {
        if (instance == null) {
            instance = new WebClient();
        }
        return instance;
    }

    public void get(String url, final ResponseHandler handler) {
        // Resets the shared client's timeout to 5000 ms on every request, overriding any other
        // value set on it.
        client.setTimeout(5000);
        try {
            // A URL that is already encoded (a search term holding '?', '#' or '/') goes as it is:
            // the client's own encoding decodes it first and would split it there.
            new URI(url);
            client.setURLEncodingEnabled(false);
        } catch (URISyntaxException e) {
            client.setURLEncodingEnabled(true);
        }
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // UTF-8 must be supported by every Java platform, so the catch is not reached
                    // in practice. If it were, the handler would get no callback.
                    handler.onSuccess(statusCode, headers, new String(responseBody, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only the raw body is passed on. The status code and error stay here.
                handler.onFailure(responseBody);

            }

            @Override
            public void onRetry(int retryNo) {
            }
        });
    }

}
