/*
 * Handles the popup menu for one video in a LocalVideoAdapter: add to favorites, add to a
 * playlist, share, or remove from its playlist. Removal reads the playlist row, deletes the
 * video's joinTable link, lowers the stored count, resets the playlist image from the first
 * remaining video and broadcasts a refresh action. Handled items return true; any other id returns
 * false so the click can be handled elsewhere.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lanmera.music.R;
import com.lanmera.music.model.MyPlayListObject;
import com.lanmera.music.model.VideoObject;

import java.util.ArrayList;

public class VideoMenuClickListener
    implements PopupMenu.OnMenuItemClickListener {

    public final LocalVideoAdapter host;
    public final VideoObject video;

    public VideoMenuClickListener(LocalVideoAdapter host, VideoObject video) {
        this.host = host;
        this.video = video;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_favorite) {
            MediaUtils.addToFavorites(this.host.activity, this.video);
            return true;
        } else if (item.getItemId() == R.id.menu_add_playlist) {
            MediaUtils.showAddToPlaylistDialog(this.host.activity, this.video);
            return true;
        } else if (item.getItemId() == R.id.menu_share) {
            // The float-show broadcast goes out only when getFloatingCount() is positive, and always
            // before the share sheet opens.
            if (this.host.helper.getFloatingCount() > 0) {
                Intent intent = new Intent("com.lanmera.music.INTENT_FLOAT_SHOW");
                // The extra carries the floating count itself, not a flag.
                intent.putExtra("showFloat", this.host.helper.getFloatingCount());
                this.host.activity.sendBroadcast(intent);
            }
            AppUtils.shareVideo(this.host.activity, this.video);
            return true;
        } else if (item.getItemId() == R.id.menu_delete_video) {
            Context ctx = this.host.activity;
            VideoObject removedVideo = this.video;

            PlaylistDao playlistDao = new PlaylistDao(ctx);
            VideoRepository videoRepository = new VideoRepository(ctx);

            // video.playlistId selects both the playlist row and the join rows, so it must be the
            // playlist this video is listed in.
            int playlistId = removedVideo.playlistId;
            SQLiteDatabase playlistDb = MediaUtils.openDatabase(playlistDao.context);
            MyPlayListObject playlist = new MyPlayListObject();
            Cursor cursor = null;
            try {
                // Only the first matching row is read, by column index in mPlaylistTable order
                // (Id_Auto, playlistId, Name, Image, countVideo). With no match, playlist keeps its
                // constructed values.
                cursor = playlistDb.rawQuery("SELECT * FROM mPlaylistTable where playlistId = " + playlistId, null);
                if( cursor.moveToFirst())
                {
                    playlist.id = cursor.getInt(0);
                    playlist.playlistId = cursor.getInt(1);
                    playlist.name =cursor.getString(2);
                    playlist.image = cursor.getString(3);
                    playlist.countVideo = cursor.getInt(4);
                    cursor.close();
                }
            }
            catch (Exception ex) {
                if(cursor != null) {
                    cursor.close();
                }
            }
            finally {
                if(cursor != null){
                    cursor.close();
                }
            }

            String songId = removedVideo.id;

            // Only the joinTable link is deleted; the video's row in VideoTable is left in place.
            SQLiteDatabase db = MediaUtils.openDatabase(ctx);
            try
            {
                // The id is bound as a string argument; a failed delete is only printed, and the
                // count is still lowered below.
                db.delete("joinTable", "playlistId = ? AND songId = ?", new String[]{String.valueOf(playlistId), songId});
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // The count is floored at zero: 3 becomes 2, while 0 stays 0.
            if (playlist.countVideo > 0)
            {
                playlist.countVideo = playlist.countVideo - 1;
            }
            else
            {
                playlist.countVideo = 0;
            }

            // The playlist object read above, now with its lowered count, is passed to
            // updatePlaylist.
            playlistDao.updatePlaylist(playlist);
            ArrayList<VideoObject> listSongs = videoRepository.getVideosInPlaylist(removedVideo.playlistId);
            // The image is reset to the first remaining video's image, or to "" once the playlist
            // is empty; the id passed is the video's playlistId.
            if(listSongs.size() <= 0) {
                playlistDao.updatePlaylistImage(new MyPlayListObject(removedVideo.playlistId, "", "", 0));
            } else {
                playlistDao.updatePlaylistImage(new MyPlayListObject(removedVideo.playlistId, "", listSongs.get(0).image, 0));
            }

            // The refresh broadcast goes out after all the database changes, so receivers read the
            // updated playlist.
            ctx.sendBroadcast(new Intent("com.lanmera.music.ACTION_REFRESH_MYPLAYLIST"));

            return true;
        }

        return false;
    }
}
