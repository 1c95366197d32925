/*
 * When the dialog button is pressed, sets every listed video's play count to zero, writes each
 * change to the database, then broadcasts a refresh so the history view reloads.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanmera.music.model.VideoObject;

public class ClearHistoryClickListener implements DialogInterface.OnClickListener {

    public final HistoryFragment fragment;

    public ClearHistoryClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // reset play counter
        for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
            // Assumes adapter.videos holds at least getItemCount entries; the count is read again
            // on each pass.
            VideoObject videoObject = fragment.adapter.videos.get(i);
            videoObject.history = 0;
            fragment.dbHelper.updateHistory(videoObject);
        }
        // refresh layout
        fragment.activity.sendBroadcast(new Intent("com.lanmera.music.ACTION_REFRESH_HISTORY"));
    }
}
