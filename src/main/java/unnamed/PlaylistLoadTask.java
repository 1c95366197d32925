/*
 * loadInBackground reads every row of the local playlist table into MyPlayListObject instances.
 * onLoaded then hands that list to the fragment's adapter and toggles the progress and empty
 * views.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;

import com.lanmera.music.model.MyPlayListObject;

import java.util.ArrayList;

public class PlaylistLoadTask extends BackgroundUiThread {
    public final PlaylistFragment fragment;
    public final ArrayList<MyPlayListObject> playlists = new ArrayList<>();

    public PlaylistLoadTask(PlaylistFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void loadInBackground() {
        Cursor cursor = null;
        try {
            cursor = MediaUtils.openDatabase(fragment.playlistHelper.context).rawQuery("SELECT * FROM mPlaylistTable", null);
            while (cursor.moveToNext()) {
                // Columns 1 to 4 are read by position and column 0 is skipped, so the table's
                // column order must match the constructor's arguments.
                playlists.add(new MyPlayListObject(cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4)));
            }
        } catch (Exception e) {
            // A failed query is only logged, and the method returns normally with whatever rows
            // were read before the failure.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onLoaded() {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.adapter.items = playlists;
        fragment.adapter.notifyDataSetChanged();
        fragment.emptyView.setVisibility(playlists.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
