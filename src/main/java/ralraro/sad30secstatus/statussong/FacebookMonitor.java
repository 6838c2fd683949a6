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
     * non-null with f() true.
     */
    public static void checkMonitor() {
        if (FacebookSdk.getMonitorEnabled()) {
            com.facebook.internal.m settings = com.facebook.internal.n.j(FacebookSdk.getApplicationId());
            if (settings != null && settings.f()) {
                callback.onEvent();
            }
        }
    }

    public interface Callback {
        void onEvent();
    }
}
