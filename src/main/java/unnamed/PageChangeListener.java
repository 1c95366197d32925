/*
 * Keeps the activity in step with a ViewPager. When a page is selected, it selects the matching
 * tab and sets the title to that page's title from the adapter; scroll callbacks are ignored.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.lanmera.music.MainActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;
    public final TabPagerAdapter adapter;

    public PageChangeListener(MainActivity activity, TabPagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager index serves as both the tab index and the title index, so tabs and adapter
        // pages must stay in the same order.
        MainActivity.selectTab(activity, position);
        activity.setTitle(adapter.getPageTitle(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
