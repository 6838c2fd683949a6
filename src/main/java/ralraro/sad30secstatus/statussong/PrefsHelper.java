/*
 * Static access to one private SharedPreferences file named "shared_file". Ints are keyed by
 * CounterKey, with its default value, and strings by JsonEndpoint name, with its value as the
 * default. init must run before any get or put, because prefs is null until then.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static SharedPreferences prefs;

    public static int getInt(CounterKey counterkey) {
        return prefs.getInt(counterkey.getKey(), counterkey.getDefaultValue());
    }

    public static String getString(JsonEndpoint jsonendpoint) {
        return prefs.getString(jsonendpoint.getName(), jsonendpoint.getValue());
    }

    public static void init(Context context) {
        // Only the first context is used.
        if (prefs == null) {
            prefs = context.getSharedPreferences("shared_file", Context.MODE_PRIVATE);
        }
    }

    public static void putInt(CounterKey counterkey, int i) {
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(counterkey.getKey(), i);
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    public static void putString(JsonEndpoint jsonendpoint, String s) {
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putString(jsonendpoint.getName(), s);
        editor.apply();
    }
}
