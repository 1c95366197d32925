package unnamed;

import android.view.View;

/**
 * Plays the playlist's whole list from the tapped index.
 */
public class PlaylistItemListener implements VideoAdapter.ItemClickListener {
    public final PlaylistDetailFragment owner;

    public PlaylistItemListener(PlaylistDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        AppUtils.playVideoList(owner.activity, owner.adapter.videos, position);
    }
}
