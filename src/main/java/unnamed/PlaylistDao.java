/*
 * Reads and writes rows of mPlaylistTable through the database from MediaUtils.openDatabase.
 * hasPlaylist checks for a playlist by name, insertPlaylist adds a row, and the two update methods
 * rewrite columns of the row whose playlistId matches. Updates change only the image and video
 * count, never the name or type.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmera.music.model.MyPlayListObject;

public class PlaylistDao {
    public Context context;

    public PlaylistDao(Context context) {
        this.context = context;
    }

    public boolean hasPlaylist(String playlistName) {
        // The name is bound as a query parameter. String.valueOf turns a null name into the text
        // "null" instead of failing.
        Cursor cursor = MediaUtils.openDatabase(context).rawQuery("SELECT * FROM mPlaylistTable where Name = ?", new String[]{String.valueOf(playlistName)});
        // A null cursor counts as zero rows, so the result is false.
        boolean found = (cursor == null ? 0 : cursor.getCount()) > 0;
        if (cursor != null) cursor.close();
        return found;
    }

    public void insertPlaylist(MyPlayListObject playlistObject) {
        SQLiteDatabase sqLiteDatabase = MediaUtils.openDatabase(context);
        // The insert sits between beginTransaction and endTransaction; keep the two paired
        // around the write.
        MediaUtils.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("Name", playlistObject.name);
        values.put("Image", playlistObject.getImage());
        values.put("playlistId", playlistObject.playlistId);
        values.put("countVideo", playlistObject.countVideo);
        values.put("type", playlistObject.type);
        values.put("playlistYtId", playlistObject.playlistYtId);

        // With CONFLICT_IGNORE, a row that breaks a unique or primary key constraint is skipped
        // without error, and the existing row is kept.
        sqLiteDatabase.insertWithOnConflict("mPlaylistTable", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        MediaUtils.endTransaction();
    }

    public void updatePlaylist(MyPlayListObject playlistObject) {
        SQLiteDatabase sqLiteDatabase = MediaUtils.openDatabase(context);
        ContentValues values = new ContentValues();
        values.put("Image", playlistObject.getImage());
        values.put("countVideo", playlistObject.countVideo);
        // Rows are matched on playlistId. If no row matches, nothing changes and no error is
        // raised.
        sqLiteDatabase.update("mPlaylistTable", values, "playlistId = ?", new String[]{String.valueOf(playlistObject.playlistId)});
    }

    public void updatePlaylistImage(MyPlayListObject playlistObject) {
        SQLiteDatabase sqLiteDatabase = MediaUtils.openDatabase(context);
        ContentValues values = new ContentValues();
        values.put("Image", playlistObject.getImage());
        // Same match as updatePlaylist, but only the Image column is rewritten.
        sqLiteDatabase.update("mPlaylistTable", values, "playlistId = ?", new String[]{String.valueOf(playlistObject.playlistId)});
    }
}
