/*
 * Runs a search screen with Tracks and Playlists tabs, a suggestion list, a search history kept in
 * the SQLite table searchhistory, and a loading dialog shown around interstitial ads. onCreateView
 * wires every view and passes the fragment itself to each listener object it creates.
 * performSearch sends the query to the selected tab's fragment, moves the query to the newest
 * history slot and reloads the history list. Every few searches it also starts an ad from the
 * configured network. Searches are ignored until onCreateView sets initComplete, and onDestroy
 * cancels the pending task and unregisters the history receiver.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.lanmera.music.R;

import java.util.ArrayList;

public class SearchFragment extends Fragment {
    public String currentSearching = "";

    public EditText editText;
    public SuggestionAdapter searchSuggestionAdapter;
    public InputMethodManager inputMethodManager;
    public PlaylistSearchFragment playlistFragment;
    public VideoListFragment trackFragment;
    public ViewPager viewPager;
    public ImageView clBtn;
    public SearchHistoryDao databaseHelper;

    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    public View viewSearchHistory;
    public SearchHistoryAdapter historyAdapter;
    /**
     * The pending cancellable task; onDestroy and each search cancel it and set it to null.
     */
    public BackgroundUiThread runnableSearchItem;
    /**
     * Set only at the end of onCreateView; performSearch does nothing while it is false.
     */
    public boolean initComplete = false;
    /**
     * While true, hideHistoryLayout hides the history panel, and each hide sets it false, so later
     * hides do nothing until it is set true again. It starts true, so onCreateView hides the panel
     * once.
     */
    public boolean isHistoryHide = true;
    public AppSettings mPrefs;
    public InterstitialAd facebookInterstitial;
    public com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Non-cancelable loading dialog shown before an ad loads; dismissLoadingDialog closes it only
     * while it is showing.
     */
    public AlertDialog loadingDialog;
    /**
     * Captured in onCreateView and used as the context for the database, preferences, receiver
     * registration and ads; onDestroy unregisters the receiver from this same activity.
     */
    public Activity activity;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_fragment, container, false);
        activity = getActivity();
        databaseHelper = new SearchHistoryDao(activity);
        mPrefs = new AppSettings(activity);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        // Fragments and titles are filled in matching order, so page 0 is Tracks and page 1 is
        // Playlists; performSearch relies on page 0 being the track list.
        ArrayList<Fragment> fragments = new ArrayList<>();
        trackFragment = new VideoListFragment();
        playlistFragment = new PlaylistSearchFragment();
        ArrayList<String> titles = new ArrayList<>();
        fragments.add(trackFragment);
        fragments.add(playlistFragment);
        titles.add("Tracks");
        titles.add("Playlists");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        pagerAdapter.fragments = fragments;
        pagerAdapter.titles = titles;
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The limit equals the page count, so both tab fragments stay alive while off screen and
        // either one can receive a search.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new SearchPageChangeListener(this));
        // Passing false stops the tabs from being rebuilt automatically when the adapter changes;
        // tab titles come from the adapter.
        tabLayout.setupWithViewPager(viewPager, false);

        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText = rootView.findViewById(R.id.edit_text);
        editText.setOnFocusChangeListener(new SearchFocusListener(this));
        editText.addTextChangedListener(new SearchTextWatcher(this));
        editText.setOnEditorActionListener(new EditorActionListener(this));

        clBtn = rootView.findViewById(R.id.btn_clear_text_search);
        // The clear button starts hidden.
        clBtn.setVisibility(View.GONE);
        clBtn.setOnClickListener(new ClearTextClickListener(this));

        searchSuggestionAdapter = new SuggestionAdapter(activity);
        RecyclerView searchSuggestionRecyclerView = rootView.findViewById(R.id.recycler_view_suggestion);
        searchSuggestionRecyclerView.setHasFixedSize(true);
        searchSuggestionRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        searchSuggestionRecyclerView.setAdapter(searchSuggestionAdapter);
        searchSuggestionAdapter.listener = new SuggestionClickListener(this);

        viewSearchHistory = rootView.findViewById(R.id.layout_search_history);
        databaseHelper = new SearchHistoryDao(activity);

        historyAdapter = new SearchHistoryAdapter(activity);
        RecyclerView historyRecyclerView = rootView.findViewById(R.id.recycler_view_history_search);
        historyRecyclerView.setHasFixedSize(true);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        historyAdapter.listener = new SearchHistoryItemListener(this);
        historyRecyclerView.setAdapter(historyAdapter);

        TextView clearHistoryText = rootView.findViewById(R.id.txt_clear);
        clearHistoryText.setOnClickListener(new ClearHistoryListener(this));

        if (isHistoryHide) {
            viewSearchHistory.setVisibility(View.GONE);
            isHistoryHide = false;
        }

        // Loads the history through a background task; if the table is empty, onLoaded hides the
        // history panel.
        loadSearchHistory();

        editText.clearFocus();

        ImageView historyBtn = rootView.findViewById(R.id.btn_history_search);
        historyBtn.setOnClickListener(new ColorToggleClickListener(this, historyBtn));

        // Inflated with no parent because the dialog supplies its own container.
        View dialogContainer = LayoutInflater.from(activity).inflate(R.layout.view_dialog_loading, null);

        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(activity);
        builder.setCancelable(false);
        builder.setView(dialogContainer);
        loadingDialog = builder.create();
        // The transparent window background leaves only the inflated layout visible.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // From here on performSearch accepts queries.
        initComplete = true;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lanmera.music.INTENT_SEARCH_HISTORY_NULL");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver;
        // onDestroy unregisters it.
        ContextCompat.registerReceiver(activity, broadcastReceiverHistory, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        return rootView;
    }

    /**
     * Created together with the fragment object, so it already exists when onCreateView registers
     * it; it reloads the history only for the history-null action.
     */
    public BroadcastReceiver broadcastReceiverHistory = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.lanmera.music.INTENT_SEARCH_HISTORY_NULL".equals(intent.getAction())) {
                loadSearchHistory();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (runnableSearchItem != null) {
            runnableSearchItem.cancel();
            runnableSearchItem = null;
        }
        activity.unregisterReceiver(broadcastReceiverHistory);
    }

    public void loadSearchHistory() {
        // Reads every history row in loadInBackground, newest first because Id_Auto grows with
        // each search, then hands the list to the history adapter in onLoaded.
        BackgroundUiThread thread = new BackgroundUiThread(activity) {

            // Written by loadInBackground and read by onLoaded, so the rows pass from one step to
            // the next through this field.
            public ArrayList<ItemState> history = new ArrayList<>();

            @Override
            public void loadInBackground() {
                SQLiteDatabase database = MediaUtils.openDatabase(databaseHelper.context);
                ArrayList<ItemState> itemStates = new ArrayList<>();
                Cursor cursor = null;
                try {
                    String query = "SELECT * FROM searchhistory ORDER BY Id_Auto DESC";
                    cursor = database.rawQuery(query, null);
                    if (cursor.moveToFirst()) {
                        do {
                            ItemState itemState = new ItemState();
                            // Columns are read by position: 0 as the id and 1 as the query text.
                            int id = cursor.getInt(0);
                            String name = cursor.getString(1);
                            itemState.index = id;
                            itemState.label = name;
                            itemStates.add(itemState);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ignored) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                this.history = itemStates;
            }

            @Override
            public void onLoaded() {
                historyAdapter.items = history;
                historyAdapter.notifyDataSetChanged();
                // An empty history hides the panel, subject to the isHistoryHide flag.
                if (history.size() <= 0) {
                    hideHistoryLayout(SearchFragment.this);
                }
            }
        };
        thread.start();
    }

    public static void dismissLoadingDialog(SearchFragment searchFragment) {
        if (searchFragment.loadingDialog != null && searchFragment.loadingDialog.isShowing()) {
            searchFragment.loadingDialog.dismiss();
        }
    }

    public static void performSearch(SearchFragment searchFragment, String query) {
        if (searchFragment.initComplete) {
            if (searchFragment.runnableSearchItem != null) {
                searchFragment.runnableSearchItem.cancel();
                searchFragment.runnableSearchItem = null;
            }
            // The keyboard is hidden and suggestions are cleared even for an empty query, which
            // then stops before searching or touching the history.
            searchFragment.inputMethodManager.hideSoftInputFromWindow(searchFragment.editText.getWindowToken(), 0);
            searchFragment.searchSuggestionAdapter.items = new ArrayList<>();
            searchFragment.searchSuggestionAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(query)) {
                // Page 0 is the Tracks tab, so any other page sends the query to the playlist
                // fragment.
                if (searchFragment.viewPager.getCurrentItem() == 0) {
                    searchFragment.trackFragment.search(query);
                } else {
                    searchFragment.playlistFragment.search(query);
                }
                // move the query to the top of the search history
                int oldId = 0;
                // If the query is not stored yet, oldId stays 0, so the delete below targets
                // Id_Auto = 0.
                SQLiteDatabase db = MediaUtils.openDatabase(searchFragment.databaseHelper.context);
                Cursor cursor = db.rawQuery("SELECT * FROM searchhistory where Name = ?", new String[]{query});
                if (cursor.moveToFirst()) {
                    // Only the id of the first matching row is kept.
                    oldId = cursor.getInt(0);
                    cursor.getString(1);
                }
                cursor.close();

                SQLiteDatabase databaseDelete = MediaUtils.openDatabase(searchFragment.databaseHelper.context);
                try {
                    // Removes the existing row so the query can be inserted again with a new,
                    // higher id.
                    databaseDelete.delete("searchhistory", "Id_Auto = " + oldId, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The stored counter is read before it is incremented and becomes the new row's
                // Id_Auto. The first search gets 1 and leaves 2 stored, the next gets 2, and so
                // on, which keeps the newest search at the top of the descending order.
                int countHistory = searchFragment.mPrefs.preferences.getInt("KEY_COUNT_HISTORY_SEARCH", 1);
                searchFragment.mPrefs.preferences.edit().putInt("KEY_COUNT_HISTORY_SEARCH",
                        searchFragment.mPrefs.preferences.getInt("KEY_COUNT_HISTORY_SEARCH", 1) + 1).apply();
                SQLiteDatabase databaseInsert = MediaUtils.openDatabase(searchFragment.databaseHelper.context);
                // The insert runs between the MediaUtils begin and end transaction calls.
                MediaUtils.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("Id_Auto", countHistory);
                values.put("Name", query);
                // CONFLICT_IGNORE skips the insert without an error when it would break a table
                // constraint.
                databaseInsert.insertWithOnConflict("searchhistory", null, values,
                        SQLiteDatabase.CONFLICT_IGNORE);
                MediaUtils.endTransaction();
                // Reloads the list so the moved query appears at the top.
                searchFragment.loadSearchHistory();
                // show an interstitial every few searches
                if (searchFragment.mPrefs.preferences.getInt(searchFragment.mPrefs.keyAdCounter, 0)
                        % searchFragment.mPrefs.preferences.getInt(searchFragment.mPrefs.keyTimeInterval,
                        5) == 0) {
                    // Network 0 only shows the loading dialog here, 1 loads a Facebook
                    // interstitial and 2 an AdMob one; any other value shows nothing.
                    if (searchFragment.mPrefs.getAdNetwork() == 0) {
                        searchFragment.showLoadingDialog();
                    } else if (searchFragment.mPrefs.getAdNetwork() == 1) {
                        searchFragment.showLoadingDialog();
                        // An earlier Facebook ad is destroyed before its reference is replaced.
                        if (searchFragment.facebookInterstitial != null) {
                            searchFragment.facebookInterstitial.destroy();
                            searchFragment.facebookInterstitial = null;
                        }
                        searchFragment.facebookInterstitial = new InterstitialAd(searchFragment.activity, searchFragment.mPrefs.getFacebookPlacementId());
                        FacebookInterstitialListener interstitialAdListener = new FacebookInterstitialListener(searchFragment);
                        // The load config attaches the listener and asks for all ad assets to be
                        // cached.
                        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = searchFragment.facebookInterstitial.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener).withCacheFlags(CacheFlag.ALL).build();
                        searchFragment.facebookInterstitial.loadAd(loadAdConfig);
                    } else if (searchFragment.mPrefs.getAdNetwork() == 2) {
                        searchFragment.showLoadingDialog();
                        searchFragment.showLoadingDialog();
                        // Starts MobileAds setup with its own listener, while the interstitial
                        // below is created and loaded right away with the ad unit from the string
                        // resource.
                        MobileAds.initialize(searchFragment.activity, new MobileAdsInitListener(searchFragment));
                        if (searchFragment.admobInterstitial != null) {
                            searchFragment.admobInterstitial = null;
                        }
                        searchFragment.admobInterstitial = new com.google.android.gms.ads.InterstitialAd(searchFragment.activity);
                        searchFragment.admobInterstitial.setAdUnitId(searchFragment.getString(R.string.admob_unitid_interstitial));
                        searchFragment.admobInterstitial.setAdListener(new AdmobInterstitialListener(searchFragment));
                        searchFragment.admobInterstitial.loadAd(MediaUtils.createAdRequest());
                    }
                }
                // Runs after every non-empty search, whether or not an ad was started, so the
                // modulo check above always sees the count from before this search.
                searchFragment.mPrefs.preferences.edit().putInt(searchFragment.mPrefs.keyAdCounter,
                        searchFragment.mPrefs.preferences.getInt(searchFragment.mPrefs.keyAdCounter, 0) + 1).apply();
            }
        }
    }

    /**
     * Shows the loading dialog only if onCreateView has built it.
     */
    public final void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Hides the history panel only while isHistoryHide is true, then clears the flag so repeated
     * calls do nothing.
     */
    public static void hideHistoryLayout(SearchFragment searchFragment) {
        if (searchFragment.isHistoryHide) {
            searchFragment.viewSearchHistory.setVisibility(View.GONE);
            searchFragment.isHistoryHide = false;
        }
    }
}
