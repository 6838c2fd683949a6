// Stand-in for Firebase Remote Config (not served): values come from stubs/data/remote_config.json.
package com.google.firebase.remoteconfig;

import com.google.firebase.StubData;
import org.json.JSONObject;
import ralraro.sad30secstatus.statussong.Task;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private JSONObject values = new JSONObject();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** setConfigSettingsAsync(settings) */
    public Task<Void> o(FirebaseRemoteConfigSettings settings) {
        // The settings are ignored.
        return new Task<>(null, true);
    }

    /** fetchAndActivate(): the data file's values become the active ones. */
    public Task<Boolean> d() {
        values = StubData.load("remote_config.json");
        // Always reports true; the real call says whether new values were activated.
        return new Task<>(true, true);
    }

    public String getString(String key) {
        return values.optString(key, "");
    }

    public boolean getBoolean(String key) {
        return values.optBoolean(key, false);
    }
}
