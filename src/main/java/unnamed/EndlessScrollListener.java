/*
 * Triggers paging for a PlaylistSearchFragment. On every scroll it copies the item count and last
 * visible position into the fragment. When the end of the list is within visibleThreshold items
 * and no load is running, it starts loading the next page. The listener and the fragment share the
 * loading flag, loadTask, pageUrl, playlists and handler.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessScrollListener extends RecyclerView.OnScrollListener
{                    
    public final PlaylistSearchFragment loader;
    public final LinearLayoutManager layoutManager;
    
    public EndlessScrollListener(PlaylistSearchFragment loader, LinearLayoutManager layoutManager)
    {
        super();
        this.loader = loader;
        this.layoutManager = layoutManager;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
                        
        loader.totalItemCount = layoutManager.getItemCount();
        loader.lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Example: with 20 items, last visible position 15 and a threshold of 5, the test is 20 <=
        // 20, so a load begins.
        if(!loader.loading && loader.totalItemCount <= (loader.lastVisibleItem + loader.visibleThreshold))
        {
            loader.loading = true;
            if(loader.loadTask != null)
            {
                loader.loadTask.cancel();
            }
            // With no next-page URL, loading is left true, so this listener starts no further
            // loads while the flag stays set.
            if(TextUtils.isEmpty(loader.pageUrl))
            {
                loader.loading = true;
            }
            else
            {
                // A null entry is appended before the load starts, and the list update is posted
                // to the handler so it runs after this scroll callback returns.
                loader.playlists.add(null);
                loader.handler.post(new UpdatePlaylistRunnable(loader));
                loader.loadTask = new PlaylistPageLoader(loader, loader.activity);
                loader.loadTask.start();
            }
        }
    } 
}
