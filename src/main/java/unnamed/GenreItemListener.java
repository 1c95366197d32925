package unnamed;

import android.view.View;

/**
 * Plays the genre's whole list from the tapped index.
 */
public class GenreItemListener implements VideoAdapter.ItemClickListener {
    public final GenreFragment owner;

    public GenreItemListener(GenreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        AppUtils.playVideoList(owner.activity, owner.adapter.videos, position);
    }
}
