/*
 * Asks a VideoListFragment for its next page once scrolling nears the end of the list, recording
 * the item count and last visible position on the host and starting a LoadMoreTask.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessScrollListener2 extends RecyclerView.OnScrollListener {
    public final LinearLayoutManager layoutManager;
    public final VideoListFragment host;

    public EndlessScrollListener2(VideoListFragment host, LinearLayoutManager layoutManager) {
        this.host = host;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        host.totalItemCount = this.layoutManager.getItemCount();
        host.lastVisiblePosition = this.layoutManager.findLastVisibleItemPosition();
        // Fires when no more than pageSize items remain after the last visible one: with 40 items,
        // last visible 25 and pageSize 20, 40 <= 45 starts a load.
        if (!host.isLoading && host.totalItemCount <= (host.lastVisiblePosition + host.pageSize)) {
            host.isLoading = true;

            if (host.loadTask != null) {
                host.loadTask.cancel();
            }
            // With no next page, no task starts and isLoading stays true.
            if (TextUtils.isEmpty(host.nextPageUrl)) {
                host.isLoading = true;
            } else {
                // The null entry stands for the pending page at the end of the list; the view
                // update is posted instead of being run inside this scroll callback.
                host.videos.add(null);
                host.recyclerView.post(new ShowLoadingRunnable(host));

                host.loadTask = new LoadMoreTask(host, host.activity);
                host.loadTask.start();
            }
        }
    }
}
