/*
 * Ad callbacks for an interstitial shown from MainActivity. On load, it clears the loading
 * indicator, broadcasts an intent that lets receivers hide floating UI, and shows
 * activity.admobInterstitialAd. A failed load only clears the indicator. On close, a second
 * broadcast lets that floating UI return.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.lanmera.music.MainActivity;

public class MainAdListener extends AdListener {
    public final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        MainActivity.dismissLoading(this.activity);
        // The broadcast is sent before show(), so receivers can hide their floating view before
        // the ad appears.
        Intent intent = new Intent("com.lanmera.music.INTENT_HIDE_FLOATING_FOR_SHOW_ADS");
        this.activity.sendBroadcast(intent);
        this.activity.admobInterstitialAd.show();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        MainActivity.dismissLoading(this.activity);
    }

    @Override
    public void onAdClosed() {
        this.activity.sendBroadcast(new Intent("com.lanmera.music.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE"));
    }
}
