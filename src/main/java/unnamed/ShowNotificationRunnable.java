/*
 * Downloads the current video's thumbnail and posts an ongoing playback notification with a custom
 * layout, a title, a close button and a tap action that reopens the main activity. run stores the
 * bitmap on the owning PlaybackManager and falls back to the launcher icon, then picks a builder
 * path by SDK level. The two paths differ in channel creation, pending intent flags and how the
 * custom view is attached. Every call posts under id 101 and so replaces the previous
 * notification.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lanmera.music.MainActivity;
import com.lanmera.music.R;
import com.lanmera.music.model.VideoObject;

public class ShowNotificationRunnable implements Runnable {

    public final VideoObject video;
    public final boolean playing;
    public final boolean lockScreen;
    /**
     * Supplies the context, channel id and notification manager, and holds the bitmap field that
     * run writes.
     */
    public final PlaybackManager owner;

    public ShowNotificationRunnable(PlaybackManager owner, VideoObject video, boolean playing, boolean lockScreen) {
        this.owner = owner;
        this.video = video;
        this.playing = playing;
        this.lockScreen = lockScreen;
    }

    @Override
    public void run() {
        // Download bitmap thumbnail first, then show the notification
        owner.bitmap = ImageDownloader.downloadBitmap(video.image);
        // The thumbnail is stored on the owner rather than in a local, replacing any earlier
        // bitmap; a null result is replaced by the decoded launcher icon so the notification still
        // has an image.
        if (owner.bitmap == null) {
            owner.bitmap = BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.ic_launcher);
        }

        // Notification channels exist only from Android 8.0 (API 26), so older devices take the
        // path without one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            showNotificationWithAndroidOAndHigher(video, owner.bitmap, lockScreen);
        } else {
            showNotificationLowerAndroidO(video, owner.bitmap, lockScreen);
        }
    }

    /**
     * Builds the pre-8.0 notification with maximum priority and a ticker, then assigns the custom
     * view directly to the built Notification.
     */
    private void showNotificationLowerAndroidO(VideoObject videoObject, Bitmap bitmap, boolean lockScreen) {
        // Setting intent
        PendingIntent pendingIntent;
        // Notification view
        RemoteViews smallRemoteViews;
        // Displaying video's name
        String videoName;
        // On the lock screen a fixed resource string replaces the video title.
        if (lockScreen) {
            videoName = owner.context.getResources().getString(R.string.oops_lock_screen_message);
        } else {
            videoName = videoObject.title;
        }

        // NotificationCompat ignores the channel id below Android 8.0; on these versions priority
        // sets the importance.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(owner.context, owner.channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(videoName)
                .setLargeIcon(bitmap)
                .setContentTitle(videoName)
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_MAX);

        // Open main activity in notification
        Intent notifyIntent = new Intent(owner.context, MainActivity.class);
        notifyIntent.setAction(Intent.ACTION_MAIN);
        notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // updates it rather than creating another.
        pendingIntent = PendingIntent.getActivity(owner.context, 100, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Add action close notification
        Intent actionFilter = new Intent("com.lanmera.music.ACTION_NOTIFICATION_CLOSE");
        // Tapping the close button broadcasts this action through request code 1.
        PendingIntent pendingIntentHidePlayer = PendingIntent.getBroadcast(owner.context, 1, actionFilter, PendingIntent.FLAG_UPDATE_CURRENT);
        smallRemoteViews = new RemoteViews(owner.context.getPackageName(), R.layout.view_notification);
        if (bitmap != null) smallRemoteViews.setImageViewBitmap(R.id.imageView1, bitmap);
        smallRemoteViews.setTextViewText(R.id.tvTitle, videoName);
        smallRemoteViews.setOnClickPendingIntent(R.id.btnClose, pendingIntentHidePlayer);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();
        // Assigned after build, replacing the builder's default collapsed view.
        notification.contentView = smallRemoteViews;
        // FLAG_ONGOING_EVENT stops the user from swiping it away, and setAutoCancel(false) keeps a
        // tap from dismissing it.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        owner.notificationManager.notify(101, notification);
    }

    /**
     * Recreates the channel on each call with the current title as its name; reusing the same id
     * updates the existing channel rather than adding one, and low importance keeps it silent.
     */
    private void showNotificationWithAndroidOAndHigher(VideoObject videoObject, Bitmap bitmap, boolean lockScreen) {
        // Displaying video's name
        String videoName;
        if (lockScreen) {
            videoName = owner.context.getResources().getString(R.string.oops_lock_screen_message);
        } else {
            videoName = videoObject.title;
        }

        // Create channel for notification's version >= Oreo
        NotificationChannel channel = new NotificationChannel(owner.channelId, videoName,
                NotificationManager.IMPORTANCE_LOW);
        // Create notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(owner.context, owner.channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(bitmap)
                .setContentTitle(videoName)
                .setContentText(videoName)
                .setAutoCancel(false)
                .setChannelId(owner.channelId);
        // Register channel
        owner.notificationManager.createNotificationChannel(channel);
        // Open main activity in notification
        Intent notifyIntent = new Intent(owner.context, MainActivity.class);
        notifyIntent.setAction(Intent.ACTION_MAIN);
        notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // FLAG_IMMUTABLE is added on this path because newer Android versions require pending
        // intents to state their mutability.
        PendingIntent pendingIntent = PendingIntent.getActivity(owner.context, 100, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Add action close notification
        Intent actionFilter = new Intent("com.lanmera.music.ACTION_NOTIFICATION_CLOSE");
        PendingIntent pendingIntentHidePlayer = PendingIntent.getBroadcast(owner.context, 1, actionFilter, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        RemoteViews smallRemoteViews = new RemoteViews(owner.context.getPackageName(), R.layout.view_notification);
        if (bitmap != null) smallRemoteViews.setImageViewBitmap(R.id.imageView1, bitmap);
        smallRemoteViews.setTextViewText(R.id.tvTitle, videoName);
        smallRemoteViews.setOnClickPendingIntent(R.id.btnClose, pendingIntentHidePlayer);
        builder.setContentIntent(pendingIntent);
        // Here the custom layout is attached through the builder instead of being assigned after
        // build.
        builder.setCustomContentView(smallRemoteViews);
        // Create notification
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // Show notification
        owner.notificationManager.notify(101, notification);
    }
}
