// Stand-in for the Facebook Audience Network SDK (not served): a plain stand-in, called members only.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Initialises nothing here, unlike the real SDK call.
     */
    public static void initialize(Context context) {
    }
}
