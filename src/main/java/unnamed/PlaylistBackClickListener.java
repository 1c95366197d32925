/*
 * Handles a back tap by popping the top entry off the detail fragment's parent fragment back
 * stack.
 */
package unnamed;

import android.view.View;

public class PlaylistBackClickListener implements View.OnClickListener {
    public final PlaylistDetailFragment owner;

    public PlaylistBackClickListener(PlaylistDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getParentFragmentManager().popBackStack();
    }
}
