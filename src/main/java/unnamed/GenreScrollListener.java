/*
 * Paginates the genre list while scrolling. Each scroll callback refreshes the owner's item count
 * and last visible position. When a load starts, the listener sets the loading flag, appends a
 * null placeholder row, posts the insert notification and starts a PlaylistMoreVideosTask.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the genre's next page when the last visible row comes within pageSize rows of the end
 * and a next page is known.
 */
public class GenreScrollListener extends RecyclerView.OnScrollListener {
    public final GenreFragment owner;
    public final LinearLayoutManager layoutManager;

    public GenreScrollListener(GenreFragment owner, LinearLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        owner.totalItemCount = layoutManager.getItemCount();
        owner.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // Example: 40 items, last visible row 32 and pageSize 10 give 40 <= 42, so a load starts.
        // While loading is true, further scrolls start nothing.
        if (!owner.loading && !TextUtils.isEmpty(owner.query) && owner.totalItemCount <= owner.lastVisiblePosition + owner.pageSize) {
            owner.loading = true;
            owner.videos.add(null);
            // Posted so that it runs after the current scroll callback returns, rather than inside
            // it.
            owner.recyclerView.post(new NotifyInsertedRunnable(owner));
            owner.loadTask = new PlaylistMoreVideosTask(owner, owner.activity);
            owner.loadTask.start();
        }
    }
}
