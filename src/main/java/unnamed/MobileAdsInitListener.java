/*
 * Completion listener for mobile ads initialization. It records whichever MainActivity or
 * SearchFragment created it and leaves the other field null. onInitializationComplete does
 * nothing.
 */
package unnamed;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lanmera.music.MainActivity;

public class MobileAdsInitListener implements OnInitializationCompleteListener {
    public final MainActivity activity;
    public final SearchFragment fragment;

    public MobileAdsInitListener(MainActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public MobileAdsInitListener(SearchFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
