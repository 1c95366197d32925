/*
 * Holds the context, the system NotificationManager looked up once at construction, a fixed
 * playback notification channel id and a mutable bitmap field.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

public class PlaybackManager {
    public final Context context;
    public final NotificationManager notificationManager;
    public final String channelId = "com.lanmera.music.playback";
    public Bitmap bitmap;

    public PlaybackManager(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
