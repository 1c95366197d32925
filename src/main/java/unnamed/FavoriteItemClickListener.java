/*
 * Stores the FavoriteFragment it serves as that fragment's item listener, and overrides no
 * interface methods here.
 */
package unnamed;

public class FavoriteItemClickListener implements VideoListAdapter.ItemClickListener {
    public final FavoriteFragment fragment;

    public FavoriteItemClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }
}
