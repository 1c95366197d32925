/*
 * Pager adapter backed by two parallel lists: fragments supplies the pages and titles supplies
 * their labels, matched by index.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getCount comes from fragments, so titles needs one entry per fragment or get throws
        // IndexOutOfBoundsException. The default title is used only if titles is set to null.
        if (titles != null) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
