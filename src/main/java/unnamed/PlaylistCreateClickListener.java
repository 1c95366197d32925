/*
 * Handles the confirm button of a create-playlist dialog. It trims the typed name. An empty name,
 * or one already stored, gets a toast and reopens the add-to-playlist dialog. Otherwise it creates
 * the playlist, links the video to it and saves the video. The new id comes from
 * AppSettings.nextPlaylistId, which is called twice before the stored counter is advanced, so both
 * calls must give the same id. A broadcast at the end asks listeners to refresh their playlist
 * views.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lanmera.music.model.MyPlayListObject;
import com.lanmera.music.model.VideoObject;

public final class PlaylistCreateClickListener implements DialogInterface.OnClickListener {
    public final EditText nameInput;
    public final Context context;
    public final VideoRepository libraryUpdater;
    public final ContextHolder dbHelper;
    public final PlaylistDao playlistStore;
    public final InputMethodManager inputMethodManager;
    
    public final VideoObject video;
    public final AppSettings session;
    
    public PlaylistCreateClickListener(EditText nameInput, Context context, VideoObject video,PlaylistDao playlistStore, AppSettings session, InputMethodManager inputMethodManager, ContextHolder dbHelper, VideoRepository libraryUpdater) {
        this.nameInput = nameInput;
        this.context = context;
        this.video = video;
        this.playlistStore = playlistStore;
        this.session = session;
        this.inputMethodManager = inputMethodManager;
        this.dbHelper = dbHelper;
        this.libraryUpdater = libraryUpdater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    
        String name = nameInput.getText().toString().trim();
    
        // Whitespace-only input becomes empty after trim and is rejected here; reopening the
        // dialog lets the user choose or create again.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this.context, "Invalid playlist name", Toast.LENGTH_SHORT)
                 .show();
            MediaUtils.showAddToPlaylistDialog(this.context, this.video);
        } else if (playlistStore.hasPlaylist(name)) {
            Toast.makeText(this.context,
                    "Playlist " + name + " already existed. Please try again",
                    Toast.LENGTH_SHORT)
                    .show();
            MediaUtils.showAddToPlaylistDialog(this.context, this.video);
        } else {
            // The playlist starts with the video's image and a count of 1, matching the single
            // video linked below.
            playlistStore
                    .insertPlaylist(new MyPlayListObject(this.session.nextPlaylistId(), name,
                            this.video.image, 1));
            // Hides the keyboard that was opened for the name field.
            this.inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
            int playlistId = this.session.nextPlaylistId();
            String videoId = this.video.id;
            SQLiteDatabase database = MediaUtils.openDatabase(dbHelper.context);
            MediaUtils.beginTransaction();
            // The NOT EXISTS guard stops the same (playlistId, songId) pair from being inserted
            // twice.
            database.execSQL("INSERT INTO joinTable SELECT ?, ?"
                    + " WHERE NOT EXISTS(SELECT * FROM joinTable WHERE playlistId = ? AND songId = ?)",
                    new Object[]{playlistId, videoId, playlistId, videoId});
            MediaUtils.endTransaction();
            this.libraryUpdater.insertVideo(this.video);
            // Advances the stored counter only after both writes: if id 5 was used here, 6 is
            // stored for the next playlist.
            int nextId = this.session.nextPlaylistId() + 1;
            this.session.preferences.edit().putInt(this.session.playlistIdKey, nextId).apply();
            Toast.makeText(this.context,
                    StringConcat.newBuilder("Add ").append(this.video.title)
                                  .append(" to Playlist ").append(name)
                                  .append(" successed")
                                  .toString(),
                    Toast.LENGTH_SHORT)
                 .show();
            this.context.sendBroadcast(
                    new Intent("com.lanmera.music.ACTION_REFRESH_MYPLAYLIST"));
        }
    }
}
