/*
 * Fragment that lists videos for a search query. onCreateView builds the list, adapter, endless
 * scroll listener and status views, then sets viewCreated. search resolves the query through
 * MediaUtils and, once the view exists, clears the results, shows the progress bar and starts a
 * VideoLoadThread that replaces any earlier load. The paging fields are used by the load thread
 * and the scroll listener, both of which receive this fragment.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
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
import com.lanmera.music.model.VideoObject;

import java.util.ArrayList;

public class VideoListFragment extends Fragment {

    public PreferencesHelper preferenceStore;
    public VideoAdapter adapter;
    public Activity activity;
    public RecyclerView recyclerView;
    public ArrayList<VideoObject> videos;
    public boolean isLoading;
    public TextView emptyView;
    public ProgressBar progressBar;
    public int lastVisiblePosition = 0;
    public int totalItemCount = 0;
    public int pageSize = 5;

    public BackgroundUiThread loadTask;

    public String nextPageUrl, query = "", resolvedQuery;


    public void search(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // A repeated query is ignored unless the list is still empty, so the same search can be
        // retried after an empty result. adapter is only set in onCreateView, so this line needs
        // the view to exist.
        if (!this.query.equals(query) || adapter.getItemCount() == 0) {
            this.query = query;
            resolvedQuery = MediaUtils.resolveQuery(preferenceStore, query);

            // Before the view exists, or when resolution comes back empty, only query and
            // resolvedQuery change and no load starts.
            if (viewCreated && !TextUtils.isEmpty(resolvedQuery)) {
                if (loadTask != null) {
                    loadTask.cancel();
                }
                // A new list drops earlier results so that pages of the new search are not
                // appended to them.
                videos = new ArrayList<>();
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadTask = new VideoLoadThread(this, activity);
                loadTask.start();
            }

        }
    }

    /**
     * Set only at the end of onCreateView, so search never touches views that have not been looked
     * up yet.
     */
    public boolean viewCreated = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycleview_layout, container, false);

        activity = getActivity();

        preferenceStore = new PreferencesHelper(activity);

        adapter = new VideoAdapter(activity);
        videos = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // The cast is safe because the manager set just above is a LinearLayoutManager.
        EndlessScrollListener2 endlessScrollListener = new EndlessScrollListener2(VideoListFragment.this, (LinearLayoutManager) recyclerView.getLayoutManager());

        recyclerView.addOnScrollListener(endlessScrollListener);
        adapter.listener = new ItemClickForwarder(VideoListFragment.this);
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        emptyView = view.findViewById(R.id.txt_empty);
        emptyView.setText("No result");

        viewCreated = true;
        return view;
    }
}
