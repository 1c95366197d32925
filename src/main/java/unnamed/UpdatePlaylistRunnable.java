/*
 * Tells the adapter the last playlist was inserted; run after appending, e.g. six playlists
 * notifies position 5.
 */
package unnamed;

public class UpdatePlaylistRunnable implements Runnable {

    public final PlaylistSearchFragment holder;

    public UpdatePlaylistRunnable(PlaylistSearchFragment holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.adapter.notifyItemInserted(holder.playlists.size() - 1);
    }
}
