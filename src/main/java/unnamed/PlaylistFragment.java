/*
 * Fragment that shows the user's playlists in a vertical list, filled by a background load task
 * that works on this fragment's adapter, progress bar and empty view. The view is built first and
 * a load starts at once. A receiver on the host activity restarts the load whenever the refresh
 * action arrives, and it is unregistered when the fragment is destroyed. Only one task is held in
 * loadTask, and each restart cancels the previous task before replacing it.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmera.music.R;

public class PlaylistFragment extends Fragment {

    public PlaylistAdapter adapter;
    public Activity activity;
    public PlaylistDao playlistHelper;
    public TextView emptyView;
    public ProgressBar progressBar;

    public BackgroundUiThread loadTask;
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh does the same thing as the first load: cancel any running task, then start
            // a new PlaylistLoadTask.
            if ("com.lanmera.music.ACTION_REFRESH_MYPLAYLIST".equals(intent.getAction())) {
                if (loadTask != null) {
                    loadTask.cancel();
                }
                loadTask = new PlaylistLoadTask(PlaylistFragment.this, activity);
                loadTask.start();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_playlist_fragment, container, false);

        // activity stays null until this point, and the receiver, loader and onDestroy all depend
        // on it.
        activity = getActivity();
        playlistHelper = new PlaylistDao(getActivity());

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        {
            this.adapter = new PlaylistAdapter(activity);
            // Item events from the adapter go through ListenerBinder, which holds this fragment.
            this.adapter.listener = new ListenerBinder(this);
            recyclerView.setAdapter(adapter);
        }

        progressBar = view.findViewById(R.id.progressBar);
        emptyView = view.findViewById(R.id.txt_empty);
        emptyView.setText("No result");

        view.findViewById(R.id.btn_setting).setOnClickListener(new OpenSettingsClickListener(this));
        view.findViewById(R.id.btn_add_new).setOnClickListener(new AddPlaylistClickListener(this));

        // loadTask is a field and outlives a single view, so a load left from an earlier view is
        // cancelled before the fresh one starts.
        if (loadTask != null) {
            loadTask.cancel();
        }
        loadTask = new PlaylistLoadTask(this, activity);
        loadTask.start();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lanmera.music.ACTION_REFRESH_MYPLAYLIST");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver; the
        // refresh action has to come from within this app.
        ContextCompat.registerReceiver(activity, refreshReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        return view;
    }

    @Override
    public void onDestroy() {
        // If onCreateView never ran, activity is null, or the receiver was never registered.
        // Either failure is caught and logged so that super.onDestroy still runs.
        try {
            activity.unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
