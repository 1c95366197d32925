/*
 * Adds each message's value to totalDownloadSize on the main looper; every message's obj must be a
 * Long.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class Stats {
    public long totalDownloadSize;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            totalDownloadSize += (Long) msg.obj;
        }
    };
}
