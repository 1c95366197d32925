/*
 * Data access for VideoTable over one SQLiteDatabase, opened at construction and kept in a
 * DatabaseHolder. It checks whether a video id is stored and lists a playlist's videos by joining
 * VideoTable with joinTable on ytId = songId. It also inserts videos, skipping rows that break a
 * constraint, and writes a video's favorite or history value keyed by ytId. Only insertVideo
 * brackets its write with the MediaUtils transaction calls.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmera.music.model.VideoObject;

import java.util.ArrayList;

public class VideoRepository
{
    public DatabaseHolder database;

    public VideoRepository(final Context context)
    {
        database = new DatabaseHolder(MediaUtils.openDatabase(context), context);
    }
    public boolean hasVideo(String ytId)  
    {
        // The id is wrapped in % wildcards and matched with LIKE, so any stored ytId containing it
        // counts: a row with xabcx is found for abc, and an underscore in the id matches any
        // single character.
        String pattern = StringConcat.concat("%", ytId, "%");
        Cursor cursor = database.database.rawQuery("SELECT * FROM VideoTable where ytId like ?", new String[]
        {
            pattern
        });
        // Only the row count is used; no column is read.
        boolean found = (cursor != null && cursor.getCount() > 0);
        if (cursor != null) cursor.close();
        return found;
    }

    public ArrayList<VideoObject> getVideosInPlaylist(int playlistId)
    {
        ArrayList<VideoObject> list = new ArrayList<>();
        Cursor cursor = null;
        // Any exception while querying or reading ends the loop and returns the videos collected
        // so far, and the finally block still closes the cursor.
        try
        {
            // The int playlistId is written into the SQL text, and rows come back in ascending Id
            // order.
            String sql = "SELECT * FROM VideoTable INNER JOIN joinTable ON ytId = songId " +
                            "WHERE playlistId = " + playlistId + " ORDER BY Id ASC";
            cursor = database.database.rawQuery(sql, null);
            // An empty result leaves the list empty.
            if (cursor.moveToFirst())
            {
                do
                {
                    VideoObject video = new VideoObject();
                    video.title = cursor.getString(cursor.getColumnIndex("name"));
                    video.author = cursor.getString(cursor.getColumnIndex("author"));
                    video.image = cursor.getString(cursor.getColumnIndex("image"));
                    video.id = cursor.getString(cursor.getColumnIndex("ytId"));
                    video.favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
                    video.history = cursor.getInt(cursor.getColumnIndex("history"));
                    video.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    video.viewCount = cursor.getLong(cursor.getColumnIndex("viewCount"));
                    video.date = cursor.getString(cursor.getColumnIndex("date"));
                    video.live = cursor.getString(cursor.getColumnIndex("live"));
                    // playlistId is read from the joined row, so each video carries the playlist
                    // it was listed under.
                    video.playlistId = cursor.getInt(cursor.getColumnIndex("playlistId"));

                    list.add(video);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return list;
    }

    public void insertVideo(VideoObject video)
    {
        MediaUtils.beginTransaction();

        ContentValues values = new ContentValues();
        values.put("name", video.title);
        values.put("author", video.author);
        values.put("image", video.image);
        values.put("ytId", video.id);
        values.put("favorite", video.favorite);
        values.put("history", video.history);
        values.put("duration", video.duration);
        values.put("viewCount", video.viewCount);
        values.put("date", video.date);
        values.put("live", video.live);

        // CONFLICT_IGNORE turns a row that violates a VideoTable constraint into a silent no-op
        // instead of an exception.
        database.database.insertWithOnConflict("VideoTable", null, values, SQLiteDatabase.CONFLICT_IGNORE);

        MediaUtils.endTransaction();
    }
    public void updateFavorite(VideoObject video)
    {
        ContentValues values = new ContentValues();
        values.put("favorite", video.favorite);
        // Matches ytId exactly, unlike the substring match in hasVideo, and updates every matching
        // row; a null id becomes the string "null".
        database.database.update("VideoTable", values, "ytId = ?", new String[]
        {
            "" + video.id
        });
    }

    public void updateHistory(VideoObject video)
    {
        ContentValues values = new ContentValues();
        values.put("history", video.history);
        database.database.update("VideoTable", values, "ytId = ?", new String[]
        {
            "" + video.id
        });
    }
}
