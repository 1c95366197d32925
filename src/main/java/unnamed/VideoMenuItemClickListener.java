/*
 * Handles popup menu choices for one video in a VideoListAdapter row: clearing its favourite,
 * sharing it, adding it to a playlist, or delete. It returns true for each of these four items and
 * false for any other.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lanmera.music.R;
import com.lanmera.music.model.VideoObject;

public class VideoMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final VideoListAdapter owner;
    public final VideoObject video;


    public VideoMenuItemClickListener(VideoListAdapter owner, VideoObject video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add_favorite:
                // Removing a favourite stores favorite 0, then broadcasts so listeners can
                // refresh favourites.
                this.video.favorite = 0;
                owner.dbHelper.updateFavorite(this.video);
                owner.activity.sendBroadcast(new Intent("com.lanmera.music.ACTION_REFRESH_FAVORITE"));

                return true;
            case R.id.menu_share:
                // When the floating count setting is positive, a broadcast carrying that count
                // goes out before the share. For example, count 2 sends showFloat=2, while zero or
                // a negative count sends nothing.
                if (owner.settings.getFloatingCount() > 0) {
                    Intent intent = new Intent("com.lanmera.music.INTENT_FLOAT_SHOW");
                    intent.putExtra("showFloat", owner.settings.getFloatingCount());
                    owner.activity.sendBroadcast(intent);
                }
                AppUtils.shareVideo(this.owner.activity, video);

                return true;
            case R.id.menu_add_playlist:
                MediaUtils.showAddToPlaylistDialog(this.owner.activity, this.video);

                return true;
            case R.id.menu_delete_video:
                // Delete reaches the final return true, so the menu treats it as consumed although
                // nothing changes.
                break;
            default:
                return false;
        }
        return true;
    }
}
