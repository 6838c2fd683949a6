// Stand-in for the Facebook SDK (not served): the stand-in fetches no app settings.
package com.facebook.internal;

public final class FetchedAppSettingsManager {
    public static FetchedAppSettings getAppSettingsWithoutQuery(String applicationId) {
        return null;
    }
}
