/*
 * Click listener that asks MediaUtils.reopenInputDialog to open its input dialog on the owning
 * PlaylistFragment's activity.
 */
package unnamed;

import android.view.View;

public class AddPlaylistClickListener implements View.OnClickListener {
    public final PlaylistFragment owner;

    public AddPlaylistClickListener(PlaylistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MediaUtils.reopenInputDialog(owner.activity);
    }
}
