// Stand-in for Google Mobile Ads (AdMob, not served): a plain stand-in, called members only.
package com.google.android.gms.ads.rewarded;

/** The reward handed to the listener when a rewarded ad has been watched. */
public class RewardItem {
}
