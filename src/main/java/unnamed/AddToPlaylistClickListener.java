/*
 * Handles the confirm button of a single-choice playlist dialog. It reads the index the picker
 * recorded, fetches that playlist and looks in joinTable for a row pairing the playlist with the
 * video's id. If there is no such row, it writes the playlist's new image and count to
 * mPlaylistTable, adds the join row and inserts the video into VideoTable, then shows a toast and
 * sends a broadcast. If the row exists, it only shows a toast. The picker's index is used directly
 * as a position in playlists, whose entries are cast to MyPlayListObject.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.lanmera.music.model.MyPlayListObject;
import com.lanmera.music.model.VideoObject;

import java.util.List;

public final class AddToPlaylistClickListener implements DialogInterface.OnClickListener
{
    public final SingleChoiceAdapter picker;
    public final List playlists;
    public final Context context;
    public final VideoObject video;

    public AddToPlaylistClickListener(SingleChoiceAdapter pick, List list, Context ctx, VideoObject vid)
    {
        picker = pick;
        playlists = list;
        context = ctx;
        video = vid;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {       
        // A negative index means no choice was made; the else branch at the end reports that with
        // a toast and touches no table.
        int index = picker.selectedIndex;
        
        if (index >= 0)
        {
            MyPlayListObject playlist = (MyPlayListObject) playlists.get(index);

            SQLiteDatabase db = MediaUtils.openDatabase(context);

            int playlistId = playlist.playlistId;
            String ytId = video.id;

            SQLiteDatabase database = MediaUtils.openDatabase(context);
            // join starts as a default record and is replaced only when the query returns a row,
            // so the existence check below reads the default fields when the pair is absent.
            PlaylistJoinRecord join = new PlaylistJoinRecord();
            // The song id is bound as a parameter, while the integer playlist id is written into
            // the SQL text.
            Cursor cursor = database.rawQuery("SELECT * FROM joinTable WHERE playlistId = " + playlistId + " AND songId = ?", new String[]
            {
                String.valueOf(ytId)
            });
            
            if (cursor.moveToFirst())
            {
                // Columns are read by position, 0 as the playlist id and 1 as the song id, so this
                // relies on the column order that SELECT * returns for joinTable.
                join = new PlaylistJoinRecord(cursor.getInt(0), cursor.getString(1));        
            }  
            cursor.close();
           
            boolean exist = false;
            
            if((join.playlistId == playlistId) && join.songId.equals(ytId))
            {
                exist = true;
            }
            
            if (!exist)
            {
                // The playlist's cover becomes this video's image and its count grows by one, and
                // both are then written to mPlaylistTable for this playlistId; for example, a
                // playlist with countVideo 4 is stored with 5.
                playlist.image = video.image;
                playlist.countVideo++;

                SQLiteDatabase playlistDatabase = MediaUtils.openDatabase(context);
                ContentValues playlistValues = new ContentValues();
                playlistValues.put("Image", playlist.getImage());
                playlistValues.put("countVideo", playlist.countVideo);
                playlistDatabase.update("mPlaylistTable", playlistValues, "playlistId = ?", new String[]
                {
                    "" + playlist.playlistId
                });

                database = MediaUtils.openDatabase(context);

                MediaUtils.beginTransaction();

                // The NOT EXISTS guard adds the (playlistId, songId) row only while that pair is
                // still absent, so it cannot duplicate a row that appeared after the earlier
                // check; both ? markers receive the same song id.
                String sql = "INSERT INTO joinTable SELECT " +
                        playlistId + ", ? " +
                        "WHERE NOT EXISTS(SELECT * FROM joinTable " +
                        "WHERE playlistId = " + playlistId + " AND songId = ?)";             
                database.execSQL(sql, new Object[]
                {
                    String.valueOf(ytId), String.valueOf(ytId)
                });                      
                MediaUtils.endTransaction();

                MediaUtils.beginTransaction();

                ContentValues videoValues = new ContentValues();

                videoValues.put("name", video.title);
                videoValues.put("author", video.author);
                videoValues.put("image", video.image);
                videoValues.put("ytId", video.id);
                videoValues.put("favorite", video.favorite);
                videoValues.put("history", video.history);
                videoValues.put("duration", video.duration);
                videoValues.put("viewCount", video.viewCount);
                videoValues.put("date", video.date);
                videoValues.put("live", video.live);

                // Uses db, the handle opened first; with CONFLICT_IGNORE, a video row that breaks
                // a VideoTable constraint is skipped instead of raising an error.
                db.insertWithOnConflict("VideoTable", null, videoValues, SQLiteDatabase.CONFLICT_IGNORE);
                MediaUtils.endTransaction();

                Toast.makeText(context, "Add " + video.title + " to Playlist " + playlist.name + " successed", Toast.LENGTH_SHORT).show();

                // The broadcast carries only the action string, with no extras, so receivers get
                // no detail about which playlist or video changed.
                context.sendBroadcast(new Intent("com.lanmera.music.ACTION_REFRESH_MYPLAYLIST"));
            }
            else
            {
                Toast.makeText(context, StringConcat.newBuilder("Video already exists in Playlist ").append(playlist.name).toString(), Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(context, "No item selected, Please try again!", Toast.LENGTH_SHORT).show();
        }
    }
}
