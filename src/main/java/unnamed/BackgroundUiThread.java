/*
 * Runs loadInBackground on this thread, then posts onLoaded to the activity's UI thread unless
 * cancelled. Subclasses supply both steps, and cancel sets a flag that is checked before each one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public abstract class BackgroundUiThread extends Thread {

    public Context context;
    public boolean cancelled = false;

    public BackgroundUiThread(Activity context) {
        this.context = context;
        this.cancelled = false;
    }

    public void cancel() {
        cancelled = true;
        interrupt();
    }

    @Override
    public void run() {
        super.run();
        // Cancellation is only checked between the two steps, so a load already running goes on
        // unless it reacts to the interrupt.
        if (!cancelled) loadInBackground();

        if (!cancelled && context != null) {
            ((Activity) context).runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            BackgroundUiThread.this.onLoaded();
                        }
                    }
            );
        }
    }

    public abstract void loadInBackground();

    public abstract void onLoaded();
}
