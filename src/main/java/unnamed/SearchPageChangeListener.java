/*
 * Attached to the search ViewPager, it passes the edit box text to the page just selected; the
 * scroll callbacks do nothing.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

/**
 * Runs the typed query in the search tab that comes into view (Tracks or Playlists).
 */
public class SearchPageChangeListener implements ViewPager.OnPageChangeListener {

    public final SearchFragment fragment;

    public SearchPageChangeListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // The text is trimmed, so spaces alone count as empty, and PlaylistSearchFragment.search
        // ignores an empty query.
        String query = fragment.editText.getText().toString().trim();
        // Any page other than 0 goes to the playlist tab.
        if (position == 0) {
            fragment.trackFragment.search(query);
        } else {
            fragment.playlistFragment.search(query);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
