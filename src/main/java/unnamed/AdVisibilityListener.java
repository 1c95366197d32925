/*
 * Shows the main activity's ad container once an ad loads and hides it when loading fails, so a
 * failed ad leaves no blank area.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.lanmera.music.MainActivity;

public class AdVisibilityListener extends AdListener {

    public final MainActivity activity;

    public AdVisibilityListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adsAdmobLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // GONE, unlike INVISIBLE, also frees the layout space the container took.
        activity.adsAdmobLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdClosed() {

    }
}
