/*
 * Shows favorited videos in a list. loadFavorites queries rows with a positive favorite counter on
 * a background thread, then on the UI thread hands the rows to the adapter and shows the empty
 * text when there are none. onCreateView builds the views and adapter before the first load. A
 * receiver for the refresh-favorite broadcast reruns the load each time it fires, until onDestroy
 * unregisters it. Swipe gestures reach the adapter through SimpleItemTouchCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmera.music.R;
import com.lanmera.music.model.VideoObject;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment {

  public Activity activity;
  public VideoListAdapter adapter;
  public ProgressBar progressBar;
  public TextView emptyText;
  public BackgroundUiThread loadTask;
  /**
   * Registered in onCreateView with RECEIVER_NOT_EXPORTED, so other apps cannot trigger a reload.
   */
  public BroadcastReceiver favoriteReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      loadFavorites();
    }
  };

  public final void loadFavorites() {
    // Any earlier load is cancelled before a new one starts, and loadTask then holds only the
    // newest task.
    if (loadTask != null) {
      loadTask.cancel();
    }
    progressBar.setVisibility(View.VISIBLE);
    // A fresh list for each call: the background step fills it and onLoaded hands it to the
    // adapter.
    final ArrayList<VideoObject> videos = new ArrayList<>();

    loadTask = new BackgroundUiThread(activity) {
      @Override
      public void loadInBackground() {
        Cursor cursor = null;
        try {
          // MediaUtils.addToFavorites gives each new favorite MAX(favorite)+1, so the latest
          // favorite sorts first. Rows with favorite 0 are left out.
          cursor = adapter.dbHelper.database.database.rawQuery("SELECT * FROM VideoTable WHERE favorite > 0 ORDER BY favorite DESC", null);
          while (cursor.moveToNext()) {
            VideoObject video = new VideoObject();
            video.title = cursor.getString(cursor.getColumnIndex("name"));
            video.author = cursor.getString(cursor.getColumnIndex("author"));
            video.image = cursor.getString(cursor.getColumnIndex("image"));
            video.id = cursor.getString(cursor.getColumnIndex("ytId"));
            video.favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
            video.history = cursor.getInt(cursor.getColumnIndex("history"));
            video.duration = cursor.getInt(cursor.getColumnIndex("duration"));
            video.viewCount = cursor.getLong(cursor.getColumnIndex("viewCount"));
            video.date = cursor.getString(cursor.getColumnIndex("date"));
            video.live = cursor.getString(cursor.getColumnIndex("live"));
            videos.add(video);
          }
        } catch (Exception e) {
          // A failed query is only logged, and any rows read before the failure stay in videos and
          // are still shown.
          e.printStackTrace();
        } finally {
          // cursor stays null when rawQuery throws, hence the check before closing.
          if (cursor != null) {
            cursor.close();
          }
        }
      }

      @Override
      public void onLoaded() {
        progressBar.setVisibility(View.GONE);
        // The adapter takes this task's list reference rather than a copy.
        adapter.items = videos;
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
      }
    };
    loadTask.start();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.recycleview_layout, container, false);
    activity = getActivity();
    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));

    adapter = new VideoListAdapter(activity);
    adapter.itemListener = new FavoriteItemClickListener(this);
    recyclerView.setAdapter(adapter);
    new ItemTouchHelper(new SimpleItemTouchCallback(adapter)).attachToRecyclerView(recyclerView);

    progressBar = rootView.findViewById(R.id.progressBar);
    emptyText = rootView.findViewById(R.id.txt_empty);
    emptyText.setText("No result");

    // Runs before the receiver is registered, and needs progressBar, emptyText and adapter
    // assigned above.
    loadFavorites();
    ContextCompat.registerReceiver(activity, favoriteReceiver, new IntentFilter("com.lanmera.music.ACTION_REFRESH_FAVORITE"), ContextCompat.RECEIVER_NOT_EXPORTED);
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters from the same activity the receiver was registered with in onCreateView.
    activity.unregisterReceiver(favoriteReceiver);
  }
}
