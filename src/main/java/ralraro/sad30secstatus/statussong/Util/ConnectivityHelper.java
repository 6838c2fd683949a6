/*
 * Checks whether the device has a connected network and shows a long toast when it does not. It is
 * reached through one lazily created shared instance. The static log method is empty, so calls to
 * it produce no output.
 */
package ralraro.sad30secstatus.statussong.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class ConnectivityHelper {
    private static volatile ConnectivityHelper instance;


    public static void log(String tag, String text) {
    }

    private void showNoNetworkToast(Context context){
        Toast.makeText(context, "No Network Present!!", Toast.LENGTH_LONG).show();
    }
    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one. Marking the field
     * volatile makes the finished object visible to other threads.
     */
    public static ConnectivityHelper getInstance(){
        if (instance == null) {
            synchronized (ConnectivityHelper.class) {
                if (instance == null) {
                    instance = new ConnectivityHelper();
                }
            }
        }
        return instance;
    }
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null test must come
        // first. A network that is present but not connected also counts as unavailable and
        // triggers the toast.
        boolean isNetworkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if (!isNetworkAvailable) showNoNetworkToast(context);
        return isNetworkAvailable;
    }
}
