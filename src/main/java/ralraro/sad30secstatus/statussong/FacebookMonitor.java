package ralraro.sad30secstatus.statussong;

import com.facebook.FacebookSdk;

public class FacebookMonitor {

    private static Callback callback = new Callback() {
        @Override
        public void onEvent() {
            Monitor.enable();
        }
    };

    /**
     * Monitor.enable runs only when the SDK monitor flag is on and the settings for the app ID are
     * non-null with getMonitorViaDialogEnabled() true.
     */
    public static void checkMonitor() {
        if (FacebookSdk.getMonitorEnabled()) {
            com.facebook.internal.FetchedAppSettings settings = com.facebook.internal.FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId());
            if (settings != null && settings.getMonitorViaDialogEnabled()) {
                callback.onEvent();
            }
        }
    }

    public interface Callback {
        void onEvent();
    }
}
