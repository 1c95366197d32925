/*
 * Handles the confirm button of a rename dialog. It checks the typed name, writes it to the
 * playlist's row in mPlaylistTable, hides the keyboard and broadcasts ACTION_REFRESH_MYPLAYLIST. A
 * rejected name only shows a toast.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lanmera.music.model.MyPlayListObject;

public final class RenamePlaylistListener implements DialogInterface.OnClickListener {
    public final EditText nameInput;
    public final Context context;
    public final PlaylistDao playlistStore;
    public final MyPlayListObject playlist;
    public final InputMethodManager inputMethodManager;

    public RenamePlaylistListener(EditText nameInput, Context context, PlaylistDao playlistStore, MyPlayListObject playlist, InputMethodManager inputMethodManager) {
        this.nameInput = nameInput;
        this.context = context;
        this.playlistStore = playlistStore;
        this.playlist = playlist;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = this.nameInput.getText().toString();
        // Only a zero-length name is rejected here; a name made only of spaces passes this check.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this.context, "Invalid playlist name", Toast.LENGTH_SHORT).show();
        } else if (!this.playlistStore.hasPlaylist(name)) {
            // The in-memory object is renamed before the update, so the row is written from its
            // fields.
            this.playlist.name = name;
            SQLiteDatabase sqLiteDatabase = MediaUtils.openDatabase(this.playlistStore.context);

            ContentValues values = new ContentValues();
            values.put("Name", this.playlist.name);
            values.put("Image", this.playlist.getImage());
            values.put("countVideo", this.playlist.countVideo);

            // Updates only the row whose playlistId matches; Image and countVideo are written
            // again with their current values along with Name.
            sqLiteDatabase.update("mPlaylistTable", values, "playlistId = ?", new String[]{String.valueOf(this.playlist.playlistId)});

            // The keyboard is hidden only on success; the error paths leave it as it is.
            this.inputMethodManager.hideSoftInputFromWindow(this.nameInput.getWindowToken(), 0);
            Intent intent = new Intent("com.lanmera.music.ACTION_REFRESH_MYPLAYLIST");
            this.context.sendBroadcast(intent);
        } else {
            Toast.makeText(this.context, "Playlist " + name + " already existed. Please try again", Toast.LENGTH_SHORT).show();
        }
    }
}
