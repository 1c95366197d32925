/*
 * Static helpers shared across the app's screens, holding no state other than the count suffix
 * table. They share a video link through the system chooser and read device settings and
 * connectivity. They also turn timestamps and counts into short display text, build dark-themed
 * dialogs and popups, and tint views. playVideoList checks isNetworkConnected first, stops with a
 * toast when offline, and otherwise hands a video list to the player by broadcast. None of the
 * methods depends on another having been called first.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lanmera.music.R;
import com.lanmera.music.model.VideoObject;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AppUtils {

    /**
     * Suffixes indexed by the engineering exponent divided by 3: index 0 for plain counts, 1 for
     * thousands, up to 4 for trillions; formatCount reads it.
     */
    public static String[] countSuffixes = new String[]{"", "K", "M", "B", "T"};

    /**
     * Builds a plain-text send intent carrying the watch URL for video.id and wraps it in a
     * chooser. FLAG_ACTIVITY_NEW_TASK is set because the given context may not be an activity, and
     * starting an activity from such a context needs a new task.
     */
    public static void shareVideo(Context context, VideoObject video) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, String.format("https://www.youtube.com/watch?v=%s", video.id));
        share.setType("text/plain");
        Intent openInChooser = Intent.createChooser(share, "Complete With");
        openInChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(openInChooser);
    }

    public static boolean isAutoRotateEnabled(Context context) {
        // Reads the system auto-rotate setting; when the setting is missing, the default 0 makes
        // the result false.
        return (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
    }

    @SuppressLint("SimpleDateFormat")
    public static String timeAgo(String publishAt) {
        if (TextUtils.isEmpty(publishAt))
            return null;
        if (publishAt.length() <= 2)
            return null;
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date past = dateFormat.parse(publishAt);
            Date now = new Date();
            long seconds = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - past.getTime());
            long minutes = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - past.getTime());
            long hours = TimeUnit.MILLISECONDS.toHours(now.getTime() - past.getTime());
            long days = TimeUnit.MILLISECONDS.toDays(now.getTime() - past.getTime());
            // Months are counted as 30 days and years as 360 days, all by integer division, so
            // each unit is truncated.
            long weeks = days / 7;
            long month = days / 30;
            long year = days / 360;

            // The first unit below its limit wins. For example, 40 days gives weeks 5, which fails
            // the weeks check, so month 1 gives "1 month ago". 365 days gives month 12 and year 1,
            // so "1 year ago".
            if (seconds < 60) {
                return seconds + " seconds ago";
            } else if (minutes < 60) {
                return minutes > 1 ? minutes + " minutes ago" : minutes + " minute ago";
            } else if (hours < 24) {
                return hours > 1 ? hours + " hours ago" : hours + " hour ago";
            } else if (days < 7) {
                return days > 1 ? days + " days ago" : days + " day ago";
            } else if (weeks < 5) {
                return weeks > 1 ? weeks + " weeks ago" : weeks + " week ago";
            } else if (month < 12) {
                return month > 1 ? month + " months ago" : month + " month ago";
            } else {
                return year > 1 ? year + " years ago" : year + " year ago";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes every occurrence of a fixed marker string, then decodes the rest as Base64 and reads
     * the bytes as UTF-8. Any failure, including null input or invalid Base64, is logged and
     * yields an empty string.
     */
    public static String decodeBase64Text(String encoded) {
        try {
            String clean = encoded.replaceAll("Wa8S", "");
            byte[] data = Base64.decode(clean, Base64.DEFAULT);
            return new String(data, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Formats in engineering notation (exponents in steps of 3) and picks the suffix from the
     * exponent. For example, 5821 becomes 5.82E3, then 5.82K (3 / 3 = index 1). The loop then
     * drops the character before the suffix until the result is at most 4 characters long, giving
     * 5.8K, and drops a dot left just before the suffix, so 10.5K gives 10K.
     */
    public static String formatCount(long count) {
        DecimalFormat df = new DecimalFormat("##0E0");
        // Counts under 1000 keep exponent 0 and the empty suffix, so 999 formats as 999E0 and ends
        // up as 999.
        String formated = df.format(count);

        String countFormatted = formated.replaceAll("E[0-9]+", countSuffixes[Integer.parseInt(formated.substring(formated.indexOf('E') + 1)) / 3]);

        while (countFormatted.length() > 4 || countFormatted.matches("[0-9]+\\.[A-Z]")) {
            countFormatted = countFormatted.substring(0, countFormatted.length() - 2) + countFormatted.substring(countFormatted.length() - 1);
        }
        return countFormatted;
    }

    /**
     * Wraps the context in the dark dialog theme, so dialogs built from the returned builder take
     * that style whatever the caller's theme is.
     */
    public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
        return new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppCompatAlertDialogDark));
    }

    /**
     * get highlight color
     */
    public static int getHighlightColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorHighLight);
    }

    /**
     * create popup dark menu
     */
    public static PopupMenu createPopupMenu(Context context, View anchor) {
        // The theme wrapper gives the popup the dark popup style regardless of the caller's theme.
        return new PopupMenu(new ContextThemeWrapper(context, R.style.AppCompatPopupThemeDark), anchor);
    }

    /**
     * check network connect
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns true as soon as any network reported by the connectivity service is CONNECTED; a
        // missing service or network list gives false.
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr == null) {
            return false;
        }
        NetworkInfo[] info = conMgr.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True for large and extra-large screen layouts, because the masked size values rise in order
     * from small to extra-large.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Maps the checked, selected and activated states to the highlight color and every other state
     * to gray. ColorStateList uses the first matching state set, and the empty set placed last
     * acts as the default.
     */
    public static ColorStateList createCheckableColorStates(Context context) {
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{android.R.attr.state_selected},
                        new int[]{android.R.attr.state_activated},
                        new int[]{}
                },
                new int[]{
                        getHighlightColor(context),
                        getHighlightColor(context),
                        getHighlightColor(context),
                        Color.GRAY
                }
        );
    }

    /**
     * play playlist video
     */
    public static void playVideoList(Activity context, ArrayList<VideoObject> arrVid, int videoPosition) {
        // Stops with a toast when no network is connected, so nothing is broadcast while offline.
        if (!AppUtils.isNetworkConnected(context)) {
            Toast.makeText(context, context.getString(R.string.app_no_network_please_check), Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<VideoObject> finalVideoList = new ArrayList<>();

        // Trace: with 200 videos the separator is 150. A click at 180 takes indices 180 down to
        // 130, which is 51 videos in reverse order, and a click at 10 takes indices 10 through 60.
        // Either way the clicked video comes first, which is why the position is reset to 0. Lists
        // of 160 or fewer pass through unchanged.
        int count = arrVid.size();
        // long lists are cut down to about 50 videos around the clicked position
        if (count > 160) {
            int separator = count - 50;
            if (videoPosition > separator) {
                for (int i = videoPosition; i >= videoPosition - 50; i--) {
                    finalVideoList.add(arrVid.get(i));
                }
                arrVid = finalVideoList;
                videoPosition = 0;
            } else if (videoPosition <= separator) {
                for (int j = videoPosition; j <= videoPosition + 50 && j < count; j++) {
                    finalVideoList.add(arrVid.get(j));
                }
                arrVid = finalVideoList;
                videoPosition = 0;
            }
        }
        context.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
        // Receivers of this action get the list under videoLists and the start index under
        // videoPosition; a second action is broadcast right after it.
        Intent intent = new Intent("com.lanmera.music.INTENT_ITEM_VIDEO_CLICKED_PLAY");
        intent.putParcelableArrayListExtra("videoLists", arrVid);
        intent.putExtra("videoPosition", videoPosition);
        context.sendBroadcast(intent);
        context.sendBroadcast(new Intent("com.lanmera.music.INTENT_HIDDEN_ADS_WHEN_PLAYING"));

    }

    /**
     * Tints the text cursor by reaching private TextView and editor fields through reflection. It
     * reads the cursor drawable resource id, loads that drawable, applies a color filter, and
     * stores it twice in the editor's cursor drawable array. Any exception, such as a field
     * missing on a given platform version, is swallowed.
     */
    public static void setCursorColor(EditText editText, @ColorInt int color) {
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(editText);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(editText);

            // Get the drawable and set a color filter
            Drawable drawable = ContextCompat.getDrawable(editText.getContext(), drawableResId);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = {drawable, drawable};

            // Set the drawables
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    /**
     * Overlay windows need TYPE_APPLICATION_OVERLAY from Android O (API 26) on; older versions get
     * TYPE_SYSTEM_ALERT.
     */
    public static int getOverlayWindowType() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }
}
