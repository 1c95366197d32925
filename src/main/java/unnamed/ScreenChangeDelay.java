/*
 * Waits delay milliseconds in loadInBackground, then onLoaded asks the broadcast listener to
 * close.
 */
package unnamed;

import android.app.Activity;

import com.lanmera.music.utils.MyBroadcastReceiver;

public class ScreenChangeDelay extends BackgroundUiThread {
    public final MyBroadcastReceiver.BroadcastListener listener;
    public final int delay;

    public ScreenChangeDelay(MyBroadcastReceiver.BroadcastListener listener, Activity activity, int delay) {
        super(activity);
        this.listener = listener;
        this.delay = delay;
    }

    @Override
    public void loadInBackground() {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and is only logged; the method still returns
            // normally.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoaded() {
        listener.onCloseRequested();
    }
}
