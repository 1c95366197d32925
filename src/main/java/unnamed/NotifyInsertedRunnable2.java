/*
 * Tells the playlist fragment's adapter that the last entry of videos was just inserted.
 */
package unnamed;

public class NotifyInsertedRunnable2 implements Runnable {

    public final PlaylistDetailFragment holder;

    public NotifyInsertedRunnable2(PlaylistDetailFragment holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.adapter.notifyItemInserted(holder.videos.size() - 1);
    }
}
