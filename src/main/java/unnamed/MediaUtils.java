/*
 * Static helpers shared by several screens: a cached writable database handle, favorites and
 * add-to-playlist dialogs, playback and refresh broadcasts, page fetching over HTTP with an
 * optional server override, and parsing and formatting of durations, view counts and times. The
 * transaction helpers use the shared database field, so openDatabase must have run before them.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lanmera.music.model.MyPlayListObject;
import com.lanmera.music.model.VideoObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Okio;
import okio.Source;

public final class MediaUtils {

    /**
     * Builds an ad request with default settings.
     */
    public static com.google.android.gms.ads.AdRequest createAdRequest() {
        return new com.google.android.gms.ads.AdRequest.Builder().build();
    }

    /**
     * Shared by all callers; openDatabase replaces it when it is closed or points at another file.
     */
    public static SQLiteDatabase database;

    public static synchronized SQLiteDatabase openDatabase(Context context) {
        // Opens a new handle when the field is null, closed, or its path differs from this
        // context's vData database path.
        if (database == null || !database.isOpen() || !database.getPath().equals(context.getDatabasePath("vData").getPath())) {
            database = new VideoDatabaseHelper(context.getApplicationContext()).getWritableDatabase();
        }
        return database;
    }

    /**
     * Uses the field directly, so openDatabase must have been called; pair each call with
     * endTransaction.
     */
    public static void beginTransaction() {
        database.beginTransaction();
    }

    public static void endTransaction() {
        // Marks success before ending, so every begin/end pair commits whatever ran between the
        // two calls.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public static void addToFavorites(Context context, VideoObject video) {
        VideoRepository repository = new VideoRepository(context);
        // The new favorite value is one above the current highest: if the highest is 4, this video
        // gets 5 and sorts first in FavoriteFragment.
        Cursor cursor = repository.database.database.rawQuery("SELECT MAX(favorite) FROM VideoTable", null);
        cursor.moveToFirst();
        video.favorite = cursor.getInt(0) + 1;
        cursor.close();
        // Updates the existing row for this id, or inserts the video when none exists.
        if (repository.hasVideo(video.id)) {
            repository.updateFavorite(video);
        } else {
            repository.insertVideo(video);
        }
        Toast.makeText(context, "Add " + video.title + " to Favorite successed", Toast.LENGTH_SHORT).show();
        // FavoriteFragment's receiver reloads its list on this broadcast.
        context.sendBroadcast(new Intent("com.lanmera.music.ACTION_REFRESH_FAVORITE"));
    }

    public static void showAddToPlaylistDialog(final Context context, final VideoObject video) {
        ArrayList<MyPlayListObject> playlists = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        Cursor cursor = openDatabase(context).rawQuery("SELECT * FROM mPlaylistTable", null);
        while (cursor.moveToNext()) {
            // names is filled in the same order as playlists, so a picker index selects the
            // matching playlist. Column 2 is both the constructor's second argument and the shown
            // name.
            playlists.add(new MyPlayListObject(cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4)));
            names.add(cursor.getString(2));
        }
        cursor.close();
        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(context);
        SingleChoiceAdapter picker = new SingleChoiceAdapter(builder.getContext(), names);
        ListView listView = new ListView(builder.getContext());
        listView.setAdapter(picker);
        listView.setOnItemClickListener(new ItemSelectListener(picker));
        builder.setTitle("Add to Playlist").setView(listView).setNegativeButton("Cancel", null);
        // Ok hands the picker, the loaded playlists and the video to AddToPlaylistClickListener.
        builder.setPositiveButton("Ok", new AddToPlaylistClickListener(picker, playlists, context, video));
        builder.setNeutralButton("New playlist", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // New playlist opens a second dialog whose Ok listener gets the input field, the
                // video and fresh helper objects.
                AlertDialog.Builder inputBuilder = AppUtils.createAlertDialogBuilder(context);
                EditText input = new EditText(inputBuilder.getContext());
                inputBuilder.setTitle("Create new playlist").setView(input).setNegativeButton("Cancel", null);
                inputBuilder.setPositiveButton("Ok", new PlaylistCreateClickListener(input, context, video, new PlaylistDao(context),
                        new AppSettings(context), inputMethodManager(context), new ContextHolder(context), new VideoRepository(context))).show();
            }
        });
        builder.show();
    }

    /**
     * Same input dialog with no video attached, handled by CreatePlaylistClickListener.
     */
    public static void reopenInputDialog(Context context) {
        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(context);
        EditText input = new EditText(builder.getContext());
        builder.setTitle("Create new playlist").setView(input).setNegativeButton("Cancel", null);
        builder.setPositiveButton("Ok", new CreatePlaylistClickListener(input, context, new PlaylistDao(context),
                new AppSettings(context), inputMethodManager(context))).show();
    }

    public static InputMethodManager inputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void openVideo(Context context, VideoObject video) {
        ArrayList<VideoObject> videos = new ArrayList<>();
        videos.add(video);
        // Sends a playback request as a one-item list under the videoLists extra.
        context.sendBroadcast(new Intent("com.lanmera.music.INTENT_ITEM_VIDEO_CLICKED_PLAY").putParcelableArrayListExtra("videoLists", videos));
    }

    public static String serverUrl(String url) {
        // The override base comes from the music.server system property.
        String server = System.getProperty("music.server");
        // An empty property, a null url or an unparseable url leaves target null, then base null,
        // and url comes back unchanged; an unparseable server value does the same.
        HttpUrl target = TextUtils.isEmpty(server) || url == null ? null : HttpUrl.parse(url);
        HttpUrl base = target == null ? null : HttpUrl.parse(server);
        if (base == null) {
            return url;
        }
        // Keeps the path and query of url but takes the scheme, host and port from the server
        // value.
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    public static Source wrapStream(InputStream stream) {
        return Okio.source(stream);
    }

    public static String fetchPage(Context context, String url) {
        try {
            Request request = new Request.Builder().url(serverUrl(url)).build();
            // Builds a new OkHttpClient on each call and reads the whole response body as a
            // string.
            return new OkHttpClient().newCall(request).execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a bad URL, gives an empty string instead of an exception.
            return "";
        }
    }

    public static String unescape(String text) {
        Matcher matcher = Pattern.compile("\\\\(x\\p{XDigit}{2}|u\\p{XDigit}{4}|.)").matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String escape = matcher.group(1);
            String value = escape.length() > 1 ? String.valueOf((char) Integer.parseInt(escape.substring(1), 16)) : escape;
            // quoteReplacement stops appendReplacement from treating $ or \ in the value as group
            // references.
            matcher.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    public static int parseDuration(String text) {
        int seconds = 0;
        // "1:02:03" folds as ((0*60+1)*60+2)*60+3 = 3723. Any non-numeric part, including the
        // single empty part of an empty string, returns 0.
        for (String part : text.split(":")) {
            try {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return seconds;
    }

    public static long parseViewCount(String text) {
        // Drops every non-digit, so "1,234 views" gives 1234 and text without digits gives 0. A
        // digit run past the long range makes parseLong throw.
        String digits = text.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public static String formatDuration(int seconds) {
        // 3725 gives 1:02:05, while 125 gives 2:05 with the minutes unpadded.
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    public static String buildPageUrl(PreferencesHelper helper, String playlistId) {
        // Appends the playlist id unencoded to a fixed playlist URL.
        return "https://www.youtube.com/playlist?list=" + playlistId;
    }

    public static String resolveQuery(PreferencesHelper helper, String query) {
        // Uri.encode escapes the query before it is appended to a fixed search URL.
        return "https://www.youtube.com/results?search_query=" + Uri.encode(query);
    }

    public static String getCategoryId(PreferencesHelper helper, String categoryName) {
        String[] names = {"All", "Film & Animation", "Autos & Vehicles", "Music", "Pets & Animals", "Sports", "Travel & Events",
                "Gaming", "People & Blogs", "Comedy", "Entertainment", "News & Politics", "Howto & Style", "Education", "Science & Technology"};
        // ids runs parallel to names: "Music" is at index 3 in names, which maps to "10".
        String[] ids = {"0", "1", "2", "10", "15", "17", "19", "20", "22", "23", "24", "25", "26", "27", "28"};
        int index = Arrays.asList(names).indexOf(categoryName);
        // A preference stored under the category name wins; otherwise the mapped id is used, or
        // "0" for an unknown name.
        return helper.preferences.getString(categoryName, index < 0 ? "0" : ids[index]);
    }

    public static String formatTime(int ms) {
        int seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(java.util.Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // Under an hour the minutes are zero-padded, unlike formatDuration: 125000 ms gives 02:05.
        // Locale.US keeps ASCII digits.
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatTimerText(int ms) {
        // Whole minutes, truncated: 90000 ms gives "1 minutes".
        return (ms / 60000) + " minutes";
    }
}
