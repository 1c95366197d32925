/*
 * Builds the home screen. It inflates the layout, fills a TabPagerAdapter with a history fragment,
 * a favorite fragment and their tab titles, attaches the adapter to the ViewPager and links the
 * TabLayout to the pager. Listeners constructed with this fragment handle page changes, the
 * clear-all button and the settings button, and they read its public fields such as activity and
 * the child fragments.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanmera.music.R;

import java.util.ArrayList;

public class HomeFragment extends Fragment
{
    public TabLayout tabs;

    public TabPagerAdapter pagerAdapter;

    /**
     * Starts at 0, the same page the pager is set to in onCreateView.
     */
    public int selectedTab = 0;
    public ImageView clearAllButton;

    public HistoryFragment historyFragment;
    public FavoriteFragment favoriteFragment;
    
    public ViewPager pager;

    public Activity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.hf_fragment, container, false);

        activity = getActivity();

        tabs = view.findViewById(R.id.tab_layout);
        pager = view.findViewById(R.id.viewpager);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        // frags and titles are parallel lists, with History at index 0 and Favorite at index 1, so
        // their order must stay aligned.
        ArrayList<Fragment> frags = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        historyFragment = new HistoryFragment();
        favoriteFragment = new FavoriteFragment();
        
        frags.add(historyFragment);
        frags.add(favoriteFragment);

        titles.add("History");
        titles.add("Favorite");

        tabs.setTabMode(TabLayout.MODE_FIXED);

        pagerAdapter.fragments = frags;
        pagerAdapter.titles = titles;

        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);

        // With an offscreen limit equal to the adapter's page count, no page of this adapter is
        // destroyed when the user switches tabs.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());

        pager.addOnPageChangeListener(new HomePageChangeListener(this));

        // setupWithViewPager builds the tabs from the adapter, which is why the adapter's
        // fragments and titles are assigned before this call.
        tabs.setupWithViewPager(pager, false);

        clearAllButton = view.findViewById(R.id.btn_clear_all);

        // The clear-all listener receives this fragment so it can reach historyFragment,
        // favoriteFragment and the other fields set above.
        clearAllButton.setOnClickListener(new DeleteAllClickListener(this));

        view.findViewById(R.id.btn_setting).setOnClickListener(new SettingClickListener(this));

        return view;
    }
}
