/*
 * Static settings and state shared across screens: ad unit identifiers, service URLs, and the song
 * list that MusicOnlineFragment fills and CategorySongsFragment filters per tab. It also offers
 * the connectivity check run before network fetches. Every field is a mutable static, so readers
 * see whatever was assigned last.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;

import app.music.SongItem;

import java.util.ArrayList;

public class AppConfig2 {
    public static String bannerAdUnitId = "_/6499/example/banner";
    public static String nativeAdUnitId = "_/6499/example/native";
    public static String nativeAdUnitIdAlt = "_/6499/example/native";
    public static String interstitialAdUnitId = "_/6499/example/interstitial";
    public static String rewardedAdUnitId = "_/6499/example/rewarded";

    public static String nativeImageAdUnitId = "_IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID_";

    public static String zipPassword = "zip_password";

    public static String tokenUrl = "http://203.0.113.10:1481/token/";
    public static String catListUrl = "http://203.0.113.10:1481/catlist/";
    public static String videoMakerUrl = "http://203.0.113.10:1481/videomaker/";

    public static float downloadProgress;
    public static int loadCount;

    /**
     * Replaced with a fresh list in MusicOnlineFragment.onCreateView and refilled by loadSongs;
     * each tab page copies the entries whose index matches its number.
     */
    public static ArrayList<SongItem> songs = new ArrayList<>();
    public static int selectedIndex =0;
    public static boolean isReady = false;

    public static int retryCount = 0;
    public static boolean adsEnabled = false;

    public static boolean debugMode = false;

    // Check if network is available
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // True only when an active network exists and reports both available and connected; no
            // active network gives null and so false, and any exception, such as a null context,
            // also yields false.
            return connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getActiveNetworkInfo().isAvailable()
                    && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
