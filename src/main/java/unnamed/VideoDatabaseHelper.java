/*
 * Creates the SQLite database "vData" at version 1, with tables for playlists, videos, search
 * history, genres, artists and their join tables. SQLiteOpenHelper runs onCreate only when the
 * database is first created, so schema edits here do not reach existing installs unless the
 * version passed to super is raised.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoDatabaseHelper extends SQLiteOpenHelper {

    public VideoDatabaseHelper(Context context) {
        super(context, "vData", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order in mPlaylistTable matters, because VideoMenuClickListener reads its rows by
        // column index.
        db.execSQL("Create Table mPlaylistTable(Id_Auto INTEGER PRIMARY KEY AUTOINCREMENT,playlistId integer,Name text,Image text,countVideo integer,playlistYtId text,type integer)");
        // joinTable has no key, so the same playlistId and songId pair can be stored twice.
        db.execSQL("Create Table joinTable(playlistId integer,songId text)");
        db.execSQL("Create Table VideoTable(Id INTEGER ,name text,author text,image text,ytId text PRIMARY KEY,favorite integer,history integer,duration integer,viewCount integer,date text,live text)");
        db.execSQL("Create Table searchhistory(Id_Auto INTEGER,Name text)");
        db.execSQL("Create Table mGenreListTable(playlistId text,name text,image text,type integer,selection integer)");
        db.execSQL("Create Table joinTableGenre(playlistId text,songId text)");
        db.execSQL("Create Table mArtistListTable(name text,image text,selection integer)");
        db.execSQL("Create Table joinTableArtist(artistName text,songId text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
