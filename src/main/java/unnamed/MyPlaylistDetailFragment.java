/*
 * Shows the videos of one user playlist, passed in the playlistObject argument. onCreateView sets
 * up the list, title and back button, then loads the playlist's videos from VideoRepository. It
 * registers a receiver so the refresh-myplaylist broadcast reloads them, and onDestroy unregisters
 * it.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmera.music.MainActivity;
import com.lanmera.music.R;
import com.lanmera.music.model.MyPlayListObject;
import com.lanmera.music.model.VideoObject;

import java.util.ArrayList;

public class MyPlaylistDetailFragment extends Fragment {

    /**
     * Target of the back button's popFragment call.
     */
    public MainActivity mainActivity;
    public Activity activity;
    public MyPlayListObject playlist;
    public ArrayList<VideoObject> videos;
    public LocalVideoAdapter adapter;
    public TextView emptyText;
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadVideos();
        }
    };

    public final void loadVideos() {
        // Queries on the calling thread, the main thread for both onCreateView and the receiver,
        // and swaps the adapter's list reference.
        videos = new VideoRepository(activity).getVideosInPlaylist(playlist.playlistId);
        adapter.videos = videos;
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toolbar_recycleview_layout, container, false);
        activity = getActivity();
        // Requires arguments carrying a playlistObject parcelable; with no arguments,
        // getArguments() is null and this line throws.
        playlist = getArguments().getParcelable("playlistObject");

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LocalVideoAdapter(activity);
        adapter.listener = new ListenerHolder(this);
        recyclerView.setAdapter(adapter);

        ((TextView) view.findViewById(R.id.txt_title)).setText(playlist.name);
        // The shared layout's clear button and spinner are hidden, since loading here has no
        // asynchronous phase.
        view.findViewById(R.id.btn_clear).setVisibility(View.GONE);
        view.findViewById(R.id.progressBar).setVisibility(View.GONE);
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.popFragment();
            }
        });
        emptyText = view.findViewById(R.id.txt_empty);
        emptyText.setText("No result");

        // adapter and emptyText must be assigned before this first load.
        loadVideos();
        // RECEIVER_NOT_EXPORTED keeps other apps from triggering a reload.
        ContextCompat.registerReceiver(activity, refreshReceiver, new IntentFilter("com.lanmera.music.ACTION_REFRESH_MYPLAYLIST"), ContextCompat.RECEIVER_NOT_EXPORTED);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView on the same activity.
        activity.unregisterReceiver(refreshReceiver);
    }
}
