/*
 * Receives an HTTP result: the body as a string on success, and only the raw bytes on failure.
 */
package ralraro.sad30secstatus.statussong.Util;

import cz.msebera.android.httpclient.Header;

public interface ResponseHandler {
    void onSuccess(int statusCode, Header[] headers, String response);

    void onFailure(byte[] response);
}
