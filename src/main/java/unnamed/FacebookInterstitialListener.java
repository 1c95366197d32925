/*
 * Facebook interstitial listener tied to one owner, either a MainActivity or a SearchFragment,
 * chosen by the constructor while the other field stays null. Errors and loads first dismiss that
 * owner's loading dialog. An error also calls onAdFailed on the activity, and a load shows the ad
 * for either owner. Only the activity is told of dismissal, and the display, click and impression
 * callbacks do nothing.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lanmera.music.MainActivity;

public class FacebookInterstitialListener implements InterstitialAdListener {
    public final MainActivity activity;
    public final SearchFragment fragment;

    public FacebookInterstitialListener(MainActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public FacebookInterstitialListener(SearchFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        if (activity != null) {
            MainActivity.dismissLoading(activity);
            activity.onAdFailed();
        } else {
            SearchFragment.dismissLoadingDialog(fragment);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (activity != null) {
            MainActivity.dismissLoading(activity);
        } else {
            SearchFragment.dismissLoadingDialog(fragment);
        }
        ((InterstitialAd) ad).show();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (activity != null) {
            activity.onAdClosed();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
