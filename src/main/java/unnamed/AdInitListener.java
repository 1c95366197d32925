/*
 * Callback for the ads SDK's start-up, holding the given activity; onInitializationComplete
 * ignores the status, so finishing initialization triggers no action here.
 */
package unnamed;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lanmera.music.MainActivity;

public class AdInitListener implements OnInitializationCompleteListener {

    public final MainActivity activity;
    public AdInitListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
