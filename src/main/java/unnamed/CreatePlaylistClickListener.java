/*
 * Checks the name typed into a dialog, stores a new playlist under the next id from AppSettings,
 * then hides the keyboard, broadcasts a refresh and advances the stored id. An empty or duplicate
 * name shows a toast and reopens the input dialog instead of saving anything.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lanmera.music.model.MyPlayListObject;

public final class CreatePlaylistClickListener implements DialogInterface.OnClickListener {

    public final EditText input;
    public final Context context;
    public final PlaylistDao playlistStore;
    public final AppSettings counter;
    public final InputMethodManager inputMethodManager;

    public CreatePlaylistClickListener(EditText input, Context context, PlaylistDao playlistStore,
                                AppSettings counter, InputMethodManager inputMethodManager
    ) {
        this.input = input;
        this.context = context;
        this.playlistStore = playlistStore;
        this.counter = counter;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Getting user input
        String playlistName = input.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(playlistName)) {
            Toast.makeText(context, "Invalid playlist name", Toast.LENGTH_SHORT).show();
            MediaUtils.reopenInputDialog(context);
            return;
        }
        // Check if this name has already existed
        if (playlistStore.hasPlaylist(playlistName)) {
            // The duplicate check uses the trimmed name, so a name differing only by outer spaces
            // is rejected.
            Toast.makeText(context, "Playlist " + playlistName + " already existed. Please try again", Toast.LENGTH_SHORT).show();
            MediaUtils.reopenInputDialog(context);
            return;
        }
        // Save playlist to database
        playlistStore.insertPlaylist(new MyPlayListObject(counter.nextPlaylistId(), playlistName, "", 0));
        // Hiding keyboard
        inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        // Show toast
        Toast.makeText(context, "Create playlist " + playlistName + " successed", Toast.LENGTH_SHORT).show();
        // Refresh myplaylist layout
        context.sendBroadcast(new Intent("com.lanmera.music.ACTION_REFRESH_MYPLAYLIST"));
        // Save next rowid
        int nextId = counter.nextPlaylistId() + 1;
        // The playlist saved above took nextPlaylistId() as its id, with an empty string and zero
        // for its other fields; if that call returned 5, this writes 6 under playlistIdKey,
        // applied asynchronously.
        counter.preferences.edit().putInt(counter.playlistIdKey, nextId).apply();
    }
}
