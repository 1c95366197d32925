/*
 * Tells the video list adapter that its last item, the entry just added, has been inserted.
 */
package unnamed;

public class ShowLoadingRunnable implements Runnable {

    public final VideoListFragment host;

    public ShowLoadingRunnable(VideoListFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.adapter.notifyItemInserted(host.videos.size() - 1);
    }
}
