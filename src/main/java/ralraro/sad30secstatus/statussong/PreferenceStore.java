/*
 * Opens the private "videostatus" SharedPreferences file and reads string values from it,
 * returning the caller's default when a key is absent.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private SharedPreferences prefs;
    String adsThresholdKey="ads_thresold";


    PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("videostatus", Context.MODE_PRIVATE);


    }

    public String getString(String key, String defaultValue) {

        return prefs.getString(key, defaultValue);
    }
}
