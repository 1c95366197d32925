/*
 * History list adapter that refuses reordering. A swipe-dismiss removes the row, sets that video's
 * history to 0 and saves it through VideoRepository.
 */
package unnamed;

import android.app.Activity;

import com.lanmera.music.model.VideoObject;

public class HistoryAdapter extends VideoAdapter implements ItemTouchAdapter {
    public VideoRepository dbHelper;

    public HistoryAdapter(Activity activity) {
        super(activity);
        dbHelper = new VideoRepository(activity);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Returning false reports that no move happened.
        return false;
    }

    @Override
    public void onItemDismiss(int position) {
        // The list removal and notifyItemRemoved use the same position, so the view stays
        // consistent with videos before the database write.
        VideoObject item = videos.remove(position);
        notifyItemRemoved(position);
        item.history = 0;
        dbHelper.updateHistory(item);
    }
}
