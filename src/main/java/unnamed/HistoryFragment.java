/*
 * Shows videos with a positive history value, largest first, in a swipeable list, and reloads them
 * whenever ACTION_REFRESH_HISTORY is broadcast. loadHistory cancels any running load, reads the
 * rows through a BackgroundUiThread and then hands the list to HistoryAdapter, toggling the
 * progress bar and the empty text. onCreateView builds the views before the first load and
 * registers the receiver, which onDestroy unregisters.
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

public class HistoryFragment extends Fragment {

  public Activity activity;
  public VideoRepository dbHelper;
  public ArrayList<VideoObject> videos;

  public HistoryAdapter adapter;
  public ProgressBar progressBar;
  public BackgroundUiThread loadTask;
  public ItemTouchHelper itemTouchHelper;
  public TextView emptyText;
  /**
   * Registered in onCreateView for the refresh action only; the action check ignores any other
   * intent.
   */
  public BroadcastReceiver historyReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if("com.lanmera.music.ACTION_REFRESH_HISTORY".equals(intent.getAction())){
        loadHistory();
      }
    }
  };

  public HistoryFragment() {
  }

  /**
   * Must run after onCreateView, since it uses the progressBar, activity and dbHelper set there.
   */
  public final void loadHistory(){
    // Cancelling the old task first leaves only the newest load able to publish, through the
    // cancelled check below.
    if(loadTask != null){
      loadTask.cancel();
      loadTask = null;
    }

    // Until new rows are published, videos is this empty list, which is what onLoaded shows if the
    // load publishes nothing.
    this.videos = new ArrayList<>();
    progressBar.setVisibility(View.VISIBLE);

    loadTask = new BackgroundUiThread(this.activity) {
      @Override
      public void loadInBackground() {
        DatabaseHolder databaseManager = dbHelper.database;
        ArrayList<VideoObject> list = new ArrayList<>();
        Cursor cursor = null;
        try {
          // Rows with history 0 or below are left out, and ordering by history DESC puts the
          // largest value at the top.
          cursor = databaseManager.database.rawQuery("SELECT * FROM VideoTable WHERE history > 0 ORDER BY history DESC", null);
          if (cursor.moveToFirst()) {
            do {
              VideoObject video = new VideoObject();
              // Each field is read by column name, so the order of the table's columns does not
              // matter.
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
              list.add(video);
            } while (cursor.moveToNext());
          }
        } catch (Exception e) {
          // keep the rows read before the failure
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
        // A failed query still publishes the rows read so far. If that list is empty, the empty
        // text is shown. A cancelled load publishes nothing, so it can't replace a newer one's rows.
        if (!cancelled) videos = list;
      }

      @Override
      public void onLoaded() {
        // Hides the spinner and swaps the whole list into the adapter, so a full rebind follows
        // instead of per-item updates.
        progressBar.setVisibility(View.GONE);
        adapter.videos = videos;
        adapter.notifyDataSetChanged();
        // An empty result, including one left by a failed query, shows the No result text.
        if(videos.size() > 0){
          emptyText.setVisibility(View.GONE);
        } else {
          emptyText.setVisibility(View.VISIBLE);
        }
      }
    };

    loadTask.start();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.recycleview_layout, container, false);
    this.activity = this.getActivity();
    this.dbHelper = new VideoRepository(activity);
    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    recyclerView.setHasFixedSize(true);
    recyclerView.setNestedScrollingEnabled(false);
    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
    recyclerView.setLayoutManager(layoutManager);

    adapter = new HistoryAdapter(activity);
    recyclerView.setAdapter(adapter);

    // HistoryItemClickListener is given this fragment for handling taps on rows.
    adapter.listener = new HistoryItemClickListener(this);

    progressBar = rootView.findViewById(R.id.progressBar);
    emptyText = rootView.findViewById(R.id.txt_empty);
    emptyText.setText("No result");

    // Swipe and drag events on the list reach the adapter through SimpleItemTouchCallback.
    ItemTouchHelper.Callback callback = new SimpleItemTouchCallback(adapter);
    itemTouchHelper = new ItemTouchHelper(callback);
    itemTouchHelper.attachToRecyclerView(recyclerView);

    // The first load starts before the receiver is registered, so a refresh broadcast sent before
    // registration is not received.
    this.loadHistory();

    IntentFilter filter = new IntentFilter();
    filter.addAction("com.lanmera.music.ACTION_REFRESH_HISTORY");
    // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app.
    ContextCompat.registerReceiver(activity, historyReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreateView; the activity field must still be set here.
    activity.unregisterReceiver(historyReceiver);
  }
}
