/*
 * AdMob interstitial listener tied to one owner, either a MainActivity or a SearchFragment, picked
 * by the constructor while the other field stays null. On load it dismisses that owner's loading
 * dialog and shows the ad. On failure it dismisses the dialog and, for the activity only, calls
 * onAdFailed. Only the activity is told when the ad closes.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.lanmera.music.MainActivity;

public class AdmobInterstitialListener extends AdListener {
    public final MainActivity activity;
    public final SearchFragment fragment;

    public AdmobInterstitialListener(MainActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public AdmobInterstitialListener(SearchFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded() {
        if (activity != null) {
            MainActivity.dismissLoading(activity);
            activity.admobInterstitialAd.show();
        } else {
            SearchFragment.dismissLoadingDialog(fragment);
            fragment.admobInterstitial.show();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        if (activity != null) {
            MainActivity.dismissLoading(activity);
            activity.onAdFailed();
        } else {
            SearchFragment.dismissLoadingDialog(fragment);
        }
    }

    @Override
    public void onAdClosed() {
        if (activity != null) {
            activity.onAdClosed();
        }
    }
}
