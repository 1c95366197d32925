/*
 * Dialog click handler that deletes one playlist. It removes the playlist's row from
 * mPlaylistTable and its links from joinTable, both matched by playlistId. It then broadcasts a
 * refresh intent so screens showing playlists can reload.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.lanmera.music.model.MyPlayListObject;

public final class DeletePlaylistListener implements DialogInterface.OnClickListener {

    public final PlaylistDao dao;
    public final MyPlayListObject playlist;
    public final Context context;

    public DeletePlaylistListener(PlaylistDao dao, MyPlayListObject playlist, Context context) {
        this.dao = dao;
        this.playlist = playlist;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int playlistId = this.playlist.playlistId;
        SQLiteDatabase db = MediaUtils.openDatabase(dao.context);
        // Both deletes share one try block. If the first delete throws, the second is skipped, but
        // the refresh broadcast is still sent.
        try {
            db.delete("mPlaylistTable", "playlistId = " + playlistId, null);
            db.delete("joinTable", "playlistId = " + playlistId, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        context.sendBroadcast(new Intent("com.lanmera.music.ACTION_REFRESH_MYPLAYLIST"));
    }

}
