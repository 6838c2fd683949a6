/*
 * Passes straight through to ObjectPrefs in both directions, so a list saved under one key must be
 * loaded with the same key.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;

/**
 * Saves and loads the favourites list in the preferences, under the given key.
 */
public class FavoriteStorage {

    public static void save(FavoriteList list, Context context, String key) {
        ObjectPrefs.save(list, context, key);
    }

    /**
     * Returns null when nothing is saved under key.
     */
    public static FavoriteList load(Context context, String key) {
        return ObjectPrefs.load(context, key);
    }
}
