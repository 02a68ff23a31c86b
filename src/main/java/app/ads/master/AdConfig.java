package app.ads.master;

import java.util.ArrayList;

import app.ads.AppItem;

/**
 * What the ad-id service gives for this package (Get_All_ID.loadIds), the screen size the main
 * page measures for the adaptive banner, and the in-house promo list.
 */
public class AdConfig {
    public static String interstitialAdId;
    /**
     * The splash screen's own interstitial.
     */
    public static String adUnitId;
    public static String nativeAdId;
    public static String nativeBannerId;
    public static String adaptiveBannerAdId;

    /**
     * Latest version code of the app; 0 until the service has answered.
     */
    public static int versionCode;
    public static boolean softUpdate;
    public static String updateUrl;
    public static String updateImageUrl;

    public static int screenWidth;
    public static float screenDensity;

    /**
     * Entries 0 to 3 are the promo pager's cards, the rest the store grid.
     */
    public static ArrayList<AppItem> appList = new ArrayList<>();
}
