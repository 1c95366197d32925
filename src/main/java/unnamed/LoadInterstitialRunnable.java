/*
 * Starts loading an interstitial ad on the activity, chosen by appSettings.getAdNetwork(). Value 0
 * only shows the loading dialog; 1 replaces the activity's Facebook interstitial and loads it with
 * a FacebookInterstitialListener; 2 initializes MobileAds, replaces the AdMob interstitial and
 * loads it with a MainAdListener; any other value does nothing. Load results arrive through those
 * listeners, which receive the activity, not through run.
 */
package unnamed;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.lanmera.music.MainActivity;
import com.lanmera.music.R;

public class LoadInterstitialRunnable implements Runnable {
    public final MainActivity activity;

    public LoadInterstitialRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Ad network: 1 = Facebook interstitial, 2 = AdMob interstitial
        if (activity.appSettings.getAdNetwork() == 0)
        {
            activity.showLoadingDialog();
        }
        else if (activity.appSettings.getAdNetwork() == 1)
        {
            activity.showLoadingDialog();
            // The previous Facebook ad is destroyed before a new one takes its field, so only one
            // instance stays live.
            if (activity.facebookInterstitialAd != null) {
                activity.facebookInterstitialAd.destroy();
                activity.facebookInterstitialAd = null;
            }
            activity.facebookInterstitialAd = new InterstitialAd(activity, activity.appSettings.getFacebookPlacementId());
            FacebookInterstitialListener listener = new FacebookInterstitialListener(activity);

            // CacheFlag.ALL asks the SDK to cache all of the ad's assets as part of the load.
            InterstitialAd.InterstitialLoadAdConfig config = activity.facebookInterstitialAd.buildLoadAdConfig()
                    .withAdListener(listener)
                    .withCacheFlags(CacheFlag.ALL)
                    .build();
            activity.facebookInterstitialAd.loadAd(config);
        }
        else if (activity.appSettings.getAdNetwork() == 2)
        {
            activity.showLoadingDialog();
            activity.showLoadingDialog();

            MobileAds.initialize(activity, new MobileAdsInitListener(activity));
            if (activity.admobInterstitialAd != null)
            {
                activity.admobInterstitialAd = null;
            }
            // The AdMob ad is built on activity.activity2 as its context, while its unit id comes
            // from a string resource.
            activity.admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity.activity2);
            activity.admobInterstitialAd.setAdUnitId(activity.getString(R.string.admob_unitid_interstitial));

            activity.admobInterstitialAd.setAdListener(new MainAdListener(activity));
            activity.admobInterstitialAd.loadAd(MediaUtils.createAdRequest());
        }
    }
}
