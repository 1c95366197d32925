/*
 * Turns a tap on a list row into playback by passing the host's activity, its adapter's whole
 * video list and the tapped index to AppUtils.playVideoList.
 */
package unnamed;

import android.view.View;

public class ItemClickForwarder implements VideoAdapter.ItemClickListener {
    public final VideoListFragment host;

    public ItemClickForwarder(VideoListFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(View source, int index) {
        AppUtils.playVideoList(this.host.activity, this.host.adapter.videos, index);
    }
}
