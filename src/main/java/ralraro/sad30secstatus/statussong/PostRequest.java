/*
 * Sends a Volley string request whose body is either a string fixed at construction or, when that
 * string is null, whatever StringRequest builds from getParams().
 */
package ralraro.sad30secstatus.statussong;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * A Volley request whose body is the form of getParams() (override it), or the given body when
 * one is passed.
 */
public class PostRequest extends StringRequest {

    private final String body;

    public PostRequest(int method, String url, String body,
                       Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // getBytes() encodes with the default charset. A null body falls back to the superclass
        // encoding of getParams().
        return body != null ? body.getBytes() : super.getBody();
    }
}
