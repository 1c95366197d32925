/*
 * Records the ViewPager's newly selected page index in HomeFragment.selectedTab, and leaves the
 * other page callbacks as inherited no-ops.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

public class HomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final HomeFragment owner;

    public HomePageChangeListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        owner.selectedTab = position;
    }
}
