/*
 * Hands every caller one shared Volley RequestQueue.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, made on first use.
 */
public class VolleySingleton {

    private static RequestQueue requestQueue;

    /**
     * Synchronized so racing first calls still make only one queue. Using the application context
     * keeps the queue from holding on to any Activity passed in.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
