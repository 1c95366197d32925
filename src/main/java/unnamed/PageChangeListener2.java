package unnamed;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class PageChangeListener2 implements ViewPager.OnPageChangeListener {

    public final BrowserFragment activity;
    public final List pages;

    public PageChangeListener2(BrowserFragment activity, List pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public void onPageSelected(int position) {
        // Ignore reselecting the current page
        if (activity.selectedIndex == position) {
            return;
        }
        // Call the current genre fragment
        activity.selectedIndex = position;
        ((GenreFragment) pages.get(position)).startLoading();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // no-op
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
        // no-op
    }
}
