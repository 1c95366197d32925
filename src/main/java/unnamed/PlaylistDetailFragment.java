/*
 * Fragment that lists the videos of one playlist passed in its arguments. onCreateView builds the
 * list with scroll and item listeners, wires the back button and hides the clear button. It sets
 * the title from the playlist, falling back to a default label. When the playlist has an id, it
 * resets the video list and starts a page load task.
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
import com.lanmera.music.model.PlaylistObject;
import com.lanmera.music.model.VideoObject;

import java.util.ArrayList;

public class PlaylistDetailFragment extends Fragment {

    public Activity activity;
    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public PlaylistObject playlist;
    public ArrayList<VideoObject> videos;
    public TextView emptyText;
    public TextView titleText;
    public ProgressBar progressBar;
    public PreferencesHelper dataHelper;
    public String nextPageUrl;
    public int page;
    public AdCallback pendingTask;
    public int offset;
    public int pageSize = 5;
    public boolean loading;
    public BackgroundUiThread loadTask;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toolbar_recycleview_layout, container, false);
        activity = this.getActivity();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The arguments must carry this playlist, because the title and id reads below
            // dereference it.
            playlist = arguments.getParcelable("playlistObject");
        }
        dataHelper = new PreferencesHelper(activity);
        adapter = new VideoAdapter(activity);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new PlaylistScrollListener(this, linearLayoutManager));

        adapter.listener = new PlaylistItemListener(this);
        recyclerView.setAdapter(adapter);

        progressBar = view.findViewById(R.id.progressBar);
        // The progress bar is hidden by default and shown only when a load starts below.
        progressBar.setVisibility(View.GONE);
        emptyText = view.findViewById(R.id.txt_empty);
        emptyText.setText("No result");

        titleText = view.findViewById(R.id.txt_title);
        View imgBack = view.findViewById(R.id.btn_back);
        imgBack.setOnClickListener(new PlaylistBackClickListener(this));

        View btnClear = view.findViewById(R.id.btn_clear);
        btnClear.setVisibility(View.GONE);

        // Default title, used when the playlist's title is null or empty; TextUtils.isEmpty covers
        // both cases.
        String playlistName = "PlayLists";
        String playlistTitle = playlist.title;
        if (!TextUtils.isEmpty(playlistTitle)) {
            playlistName = playlistTitle;
        }

        titleText.setText(playlistName);
        String playlistId = playlist.id;
        // Without an id, no task starts and the progress bar stays hidden.
        if (!TextUtils.isEmpty(playlistId)) {
            // Any earlier task is cancelled first, since onCreateView can run again for the same
            // fragment instance after its view is destroyed.
            if (loadTask != null) {
                loadTask.cancel();
            }
            // videos is replaced and loading cleared before the task starts. page and offset keep
            // their current values.
            videos = new ArrayList<>();
            progressBar.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            loading = false;
            loadTask = new PlaylistPageLoadTask(this, activity);
            loadTask.start();
        }
        return view;
    }

}
