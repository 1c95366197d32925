/*
 * Stores the PlaylistSearchFragment it was made for and declares no methods of its own.
 */
package unnamed;

public class LoadMoreListener implements VideoListAdapter.OnLoadMoreListener
{
    public final PlaylistSearchFragment owner;
    
    public LoadMoreListener(PlaylistSearchFragment fragment)
    {
        owner = fragment;
    }
}
