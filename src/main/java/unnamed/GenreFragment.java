/*
 * Fragment that shows one category's videos in a RecyclerView. onCreateView reads the category
 * name from the arguments, resolves its id, and sets up the list with scroll and item listeners.
 * It then marks the view ready. startLoading runs a background load task only when the view is
 * ready and the adapter is empty, replacing any task already running; onDestroy cancels the task.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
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

public class GenreFragment extends Fragment {

    public RecyclerView recyclerView;
    public String categoryId;
    public VideoAdapter adapter;
    public String categoryName;
    public Activity activity;
    public String query;
    public boolean loading;
    public int lastVisiblePosition;
    public int totalItemCount;
    public PreferencesHelper dataHelper;
    public ProgressBar progressBar;
    public TextView emptyText;
    public BackgroundUiThread loadTask;
    public boolean viewReady = false;
    public ArrayList<VideoObject> videos = new ArrayList<>();
    public int pageSize = 5;

    public void startLoading() {
        // Both guards matter. Before onCreateView the views are null, and a non-empty adapter
        // means data is already shown, so repeated calls do nothing.
        if (viewReady && adapter.getItemCount() <= 0) {
            // Any earlier task is cancelled and dropped, so only one load runs at a time.
            if (loadTask != null) {
                loadTask.cancel();
                loadTask = null;
            }
            // The progress bar is shown and the empty text hidden before the task starts.
            progressBar.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            loadTask = new VideoListLoadTask(this, activity);
            loadTask.start();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.genre_fragment, container, false);
        activity = getActivity();

        dataHelper = new PreferencesHelper(activity);
        Bundle argument = getArguments();
        if (argument != null) {
            categoryName = argument.getString("playlistObject");
            Log.e("GenreFragment", "getPlaylistFromBundle---> : category name = " + categoryName);
            // The category id is looked up through the preferences helper by name. Without
            // arguments it stays null.
            categoryId = MediaUtils.getCategoryId(dataHelper, categoryName);
        }
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new GenreScrollListener(this, linearLayoutManager));
        adapter = new VideoAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.listener = new GenreItemListener(this);
        progressBar = view.findViewById(R.id.progressBar);
        emptyText = view.findViewById(R.id.txt_empty);
        emptyText.setText("No result");
        emptyText.setVisibility(View.GONE);
        // viewReady is set only after every view exists, because startLoading touches the adapter,
        // progress bar and empty text.
        viewReady = true;
        // Only this category starts loading here. For any other category nothing loads until
        // startLoading is called again.
        if (categoryName.equals("Autos & Vehicles"))
            startLoading();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a running load once the fragment is destroyed.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }
}
