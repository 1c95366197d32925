/*
 * Starts loading the genre page the user moves to and records its index on the browser fragment,
 * so selecting the current page again does nothing.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class PageChangeListener2 implements ViewPager.OnPageChangeListener {

    public final BrowserFragment fragment;
    public final List pages;

    public PageChangeListener2(BrowserFragment fragment, List pages) {
        this.fragment = fragment;
        this.pages = pages;
    }

    /**
     * The element at position must be a GenreFragment, or the cast throws; selectedIndex is set
     * before loading starts, so a repeated call for that position returns early.
     */
    @Override
    public void onPageSelected(int position) {
        // Ignore reselecting the current page
        if (fragment.selectedIndex == position) {
            return;
        }
        // Call the current genre fragment
        fragment.selectedIndex = position;
        ((GenreFragment) pages.get(position)).startLoading();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // no-op
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // no-op
    }
}
