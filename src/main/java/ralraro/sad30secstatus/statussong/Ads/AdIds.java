/*
 * Static, mutable ad settings: the unit ids that AdLauncher and NativeAdHelper pass with each
 * request, a placement id and a count of 5.
 */
package ralraro.sad30secstatus.statussong.Ads;

public class AdIds {

    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String nativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID";
    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";

    public static int maxAdCount = 5;

    public static String facebookPlacementId = "YOUR_PLACEMENT_ID";
}
