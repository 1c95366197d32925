/*
 * Tells the genre fragment's adapter that one item was inserted at the last index of videos, e.g.
 * index 4 for five entries.
 */
package unnamed;

public class NotifyInsertedRunnable implements Runnable {

    public final GenreFragment holder;

    public NotifyInsertedRunnable(GenreFragment fragment) {
        this.holder = fragment;
    }

    @Override
    public void run() {
        holder.adapter.notifyItemInserted(
                holder.videos.size() - 1);
    }
}
