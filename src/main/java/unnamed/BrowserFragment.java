/*
 * Builds a scrollable tab strip of fifteen category pages, each a GenreFragment that receives its
 * category name as an argument. The fragments and their titles go into a TabPagerAdapter, the
 * ViewPager keeps every page alive, and the tab layout is bound to the pager so the tab titles
 * come from the adapter. A settings button is wired to SettingsClickListener.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanmera.music.R;

import java.util.ArrayList;

public class BrowserFragment extends Fragment {

  public Activity activity;
  /**
   * Each entry becomes one tab and the argument of its page, so this order is the tab order; index
   * 0 is the page started first.
   */
  public String[] arrHeader = {"All", "Autos & Vehicles", "Comedy", "Entertainment", "Film & Animation", "Music", "Gaming", "Howto & Style", "News & Politics", "People & Blogs", "Pets & Animals", "Science & Technology", "Sports", "Travel & Events", "Education"};
  public TabLayout tabLayout;
  public ViewPager viewPager;
  public TabPagerAdapter adapter;
  public int selectedIndex = -1;

  public BrowserFragment() {
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.browser_fragment, container, false);
    this.activity = this.getActivity();

    tabLayout = rootView.findViewById(R.id.tab_layout);
    viewPager = rootView.findViewById(R.id.viewpager);

    adapter = new TabPagerAdapter(this.getChildFragmentManager());

    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> headerList = new ArrayList<>();

    for(int i = 0; i < arrHeader.length; i++){
      GenreFragment fragment = new GenreFragment();

      Bundle bundle = new Bundle();
      // Each page gets its category name under the key playlistObject.
      bundle.putString("playlistObject", arrHeader[i]);
      fragment.setArguments(bundle);

      fragments.add(fragment);
      headerList.add(arrHeader[i]);

      // Only the first page has startLoading called here, before it is attached to the pager; no
      // other page is started in this method.
      if(i == 0){
        fragment.startLoading();
      }
    }

    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    adapter.fragments = fragments;
    adapter.titles = headerList;
    viewPager.setAdapter(adapter);
    // With the limit equal to the page count, 15, no page is destroyed when it scrolls off screen.
    viewPager.setOffscreenPageLimit(adapter.getCount());
    viewPager.addOnPageChangeListener(new PageChangeListener2(this, fragments));
    // Passing false means the tabs are not rebuilt automatically when the adapter reports a data
    // change.
    tabLayout.setupWithViewPager(viewPager, false);
    // Opens on index 1, the second tab, not on the first page that was started above.
    viewPager.setCurrentItem(1);

    rootView.findViewById(R.id.btn_setting).setOnClickListener(new SettingsClickListener(this));
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
