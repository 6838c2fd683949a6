// Stand-in for the Facebook SDK (not served): a plain stand-in, called members only.
package com.facebook;

import android.content.Context;

/** Holds the application id and context; the stand-in logs and monitors nothing. */
public final class FacebookSdk {
    private static String applicationId;
    private static Context applicationContext;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Always false in this stub; the real SDK returns the app's configured setting.
     */
    public static boolean getAutoLogAppEventsEnabled() {
        return false;
    }

    public static boolean getMonitorEnabled() {
        return false;
    }
}
