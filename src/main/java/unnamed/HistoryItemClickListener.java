/*
 * On a tap, passes the HistoryFragment adapter's full list and the tapped position to
 * AppUtils.playVideoList.
 */
package unnamed;

import android.view.View;

public class HistoryItemClickListener implements VideoAdapter.ItemClickListener {
    public final HistoryFragment fragment;

    public HistoryItemClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        AppUtils.playVideoList(fragment.activity, fragment.adapter.videos, position);
    }
}
