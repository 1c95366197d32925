/*
 * Runs playlist searches for the search screen and shows the results in a RecyclerView. search
 * builds a filtered query URL and starts a SearchPlaylistTask, cancelling any earlier one, and an
 * EndlessScrollListener is attached for scrolling. onCreateView must run first, because it creates
 * the views that search touches and only then sets viewCreated.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmera.music.R;
import com.lanmera.music.model.PlaylistObject;

import java.util.ArrayList;

/**
 * The search screen's "Playlists" tab: playlist search results, more on scroll, a tap opens the
 * playlist.
 */
public class PlaylistSearchFragment extends Fragment {

    public Activity activity;
    public PreferencesHelper loader;
    public PlaylistSearchAdapter adapter;
    public RecyclerView listView;
    public ProgressBar progressBar;
    public TextView emptyView;
    public ArrayList<PlaylistObject> playlists = new ArrayList<>();
    /**
     * query holds the last accepted search and starts empty, so the equals call in search never
     * meets null; baseUrl is rebuilt on each search.
     */
    public String query = "", baseUrl, pageUrl;
    public boolean loading;
    public int totalItemCount, lastVisibleItem, visibleThreshold = 5;
    public BackgroundUiThread loadTask;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean viewCreated = false;

    /**
     * An empty query, or one before the view exists, is ignored; a repeat of the current query
     * reloads only when nothing is shown.
     */
    public void search(String query) {
        if (TextUtils.isEmpty(query) || !viewCreated || (this.query.equals(query) && adapter.getItemCount() > 0)) {
            return;
        }
        this.query = query;
        // A fixed sp parameter is appended to the URL that resolveQuery builds from the loader and
        // the query.
        baseUrl = MediaUtils.resolveQuery(loader, query) + "&sp=EgIQAw%253D%253D";
        // Only one load is kept: a search that starts while another is in flight cancels the older
        // task first.
        if (loadTask != null) {
            loadTask.cancel();
        }
        // The list and the empty view are both hidden while the progress bar shows, so stale
        // results stay out of sight during the new load.
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loadTask = new SearchPlaylistTask(this, activity);
        loadTask.start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycleview_layout, container, false);
        activity = getActivity();
        loader = new PreferencesHelper(activity);
        adapter = new PlaylistSearchAdapter(activity);
        listView = view.findViewById(R.id.recycler_view);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        // The scroll listener gets this fragment and the LinearLayoutManager set just above, which
        // is why the cast holds.
        listView.addOnScrollListener(new EndlessScrollListener(this, (LinearLayoutManager) listView.getLayoutManager()));
        listView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        emptyView = view.findViewById(R.id.txt_empty);
        emptyView.setText("No result");
        // Set last, so search returns early until every view it touches has been assigned.
        viewCreated = true;
        return view;
    }
}
