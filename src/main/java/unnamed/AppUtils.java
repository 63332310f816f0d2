/*
 * Static state shared by every activity for the life of the process: configuration strings, ad
 * objects, and the bitmaps and path one screen sets for the next to read, such as the card opened
 * from the saved cards grid for the full view. The ad helpers make an ad view, add it to the given
 * container and start loading in one step, keeping it in a static field for later use.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Settings, screen-to-screen state and ad helpers shared by all activities.
 */
public class AppUtils {
    /**
     * Where the promoted-apps list is read: {"data":[{"app_name","app_link","app_icon","account_link"}, ...]}.
     * It points at this machine, where stubs/server serves the list.
     */
    public static String appListUrl = "http://localhost:8089/apps.json";
    public static String interstitialAdId = "YOUR_INTERSTITIAL_AD_ID";
    public static String fullScreenAdId = "YOUR_FULL_SCREEN_AD_ID";

    /** Folder under external storage where cards are saved and listed. */
    public static String folderName = "Anniversary Photo Card";

    /**
     * Null until the matching init method runs; each call replaces the stored object.
     */
    public static InterstitialAd interstitialAd;
    public static InterstitialAd fullScreenAd;
    public static NativeExpressAdView bannerAdView;
    public static NativeExpressAdView finalBannerAdView;
    public static NativeExpressAdView nativeAd;

    /**
     * The editor sets editedBitmap for the finishing screen; selectedBitmap and selectedImagePath
     * are set when a saved card is opened and read by the full view.
     */
    public static Bitmap editedBitmap;
    public static Bitmap selectedBitmap;
    public static String selectedImagePath;

    public static void initInterstitial(Context context, String adId) {
        interstitialAd = new InterstitialAd(context, adId);
    }

    public static void initFullScreenAd(Context context, String adId) {
        fullScreenAd = new InterstitialAd(context, adId);
    }

    public static void showBannerAd(Activity activity, ViewGroup container) {
        bannerAdView = showAdView(activity, container);
    }

    public static void showFinalBannerAd(Activity activity, RelativeLayout container) {
        finalBannerAdView = showAdView(activity, container);
    }

    public static void showNativeAd(Activity activity, RelativeLayout container) {
        nativeAd = showAdView(activity, container);
    }

    /**
     * Shared by the three show methods; each call adds another ad view, so calling one twice
     * leaves two ad views in the container.
     */
    private static NativeExpressAdView showAdView(Activity activity, ViewGroup container) {
        NativeExpressAdView adView = new NativeExpressAdView(activity);
        container.addView(adView);
        adView.loadAd(new AdLoadRequest.Builder().build());
        return adView;
    }

    /** True when the active network is connected. */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network the active info is null, which counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
