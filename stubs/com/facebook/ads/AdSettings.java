// Stand-in for the Facebook Audience Network SDK (not served): a plain stand-in, called members only.
package com.facebook.ads;

public class AdSettings {
    /**
     * Registers no test device in this stub, unlike the real method.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
