package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the playlist's next page when the last visible row comes within pageSize rows of the end
 * and a next page is known.
 */
public class PlaylistScrollListener extends RecyclerView.OnScrollListener {
    public final PlaylistDetailFragment owner;
    public final LinearLayoutManager layoutManager;

    public PlaylistScrollListener(PlaylistDetailFragment owner, LinearLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        owner.offset = layoutManager.findLastVisibleItemPosition();
        if (!owner.loading && !TextUtils.isEmpty(owner.nextPageUrl) && layoutManager.getItemCount() <= owner.offset + owner.pageSize) {
            owner.loading = true;
            owner.videos.add(null);
            owner.recyclerView.post(new NotifyInsertedRunnable2(owner));
            owner.loadTask = new PlaylistVideosTask(owner, owner.activity);
            owner.loadTask.start();
        }
    }
}
