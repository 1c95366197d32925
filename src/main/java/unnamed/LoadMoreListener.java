package unnamed;

/**
 * Stores the owning fragment; this class declares no other members.
 */
public class LoadMoreListener implements VideoListAdapter.OnLoadMoreListener
{
    public final PlaylistFragment owner;
    
    public LoadMoreListener(PlaylistFragment fragment)
    {
        owner = fragment;
    }
}
