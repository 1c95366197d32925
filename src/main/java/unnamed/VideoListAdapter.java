/*
 * Binds a list of favourite videos to a RecyclerView, where a null entry becomes a loading row and
 * each other entry a video row with thumbnail, counts and an options menu. A swiped row is removed
 * and its favorite value cleared in VideoRepository. A dragged row swaps entries and trades
 * favorite values with the rows it passes, writing each changed item. Tapping a row plays the list
 * through the FavoriteFragment reached via the item listener.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmera.music.R;
import com.lanmera.music.model.VideoObject;

import java.util.ArrayList;
import java.util.Collections;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {

  public Activity activity;
  /**
   * May be null; getItemCount treats null as empty, but the other methods expect it to be set.
   */
  public ArrayList<VideoObject> items;
  public ItemClickListener itemListener;
  public VideoRepository dbHelper;
  public AppSettings settings;

  public VideoListAdapter(Activity activity) {
    this.activity = activity;
    this.dbHelper = new VideoRepository(activity);
    this.settings = new AppSettings(activity);
  }

  /**
   * Removes the row from the list and the view, then stores favorite 0 for the item through
   * dbHelper.
   */
  @Override
  public void onItemDismiss(int position) {
    VideoObject item = items.get(position);

    items.remove(position);
    notifyItemRemoved(position);

    item.favorite =0;
    dbHelper.updateFavorite(item);
  }

  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    // The swap and notify happen before the favorite values are traded, so the loops below see the
    // list in its new order.
    Collections.swap(items, fromPosition, toPosition);

    notifyItemMoved(fromPosition, toPosition);

    if(items != null && items.size() > 0) {
      // After the swap, this is the entry that was at toPosition.
      VideoObject dragItem = items.get(fromPosition);
      int fav;

      // Moving toward the top walks i from fromPosition-1 down to toPosition. With favorites a, b,
      // c, d on A, B, C, D and a move from 3 to 1, the swap gives A, D, C, B; B then trades with C
      // (B=c, C=b) and then with D (B=d, D=c).
      if (fromPosition > toPosition) {
        for (int i = fromPosition; --i >= toPosition; ) {
          fav = dragItem.favorite;
          VideoObject neighbour = items.get(i);
          dragItem.favorite = neighbour.favorite;
          neighbour.favorite = fav;
          dbHelper.updateFavorite(neighbour);
        }
      } else {
        // Moving toward the bottom walks i from fromPosition+1 up to toPosition, trading values
        // the same way with each entry on the way.
        for (int i = fromPosition; ++i <= toPosition; ) {
          fav = dragItem.favorite;
          VideoObject neighbour = items.get(i);
          dragItem.favorite = neighbour.favorite;
          neighbour.favorite = fav;
          dbHelper.updateFavorite(neighbour);
        }
      }

      // The held entry is written once, after the loop, with the last value it took.
      dbHelper.updateFavorite(dragItem);
    }

    return true;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Type 1 marks a null entry, shown as a loading row; type 0 is a video.
    return items.get(position) == null ? 1 : 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof VideoViewHolder) {
      VideoViewHolder viewHolder = (VideoViewHolder) holder;

      final VideoObject video = this.items.get(position);
      viewHolder.nameText.setText(video.title);

      viewHolder.authorText.setText(video.author);

      String publishDateText = video.date;

      // With screen lock mode above 0 the raw date string is shown, or the view is hidden when it
      // is empty; otherwise AppUtils.timeAgo formats the date.
      if (settings.getScreenLockMode() > 0) {
        if (!TextUtils.isEmpty(publishDateText)) {
          viewHolder.dateText.setVisibility(View.VISIBLE);
          viewHolder.dateText.setText(publishDateText);
        } else {
          viewHolder.dateText.setVisibility(View.GONE);
        }
      } else {
        viewHolder.dateText.setText(AppUtils.timeAgo(publishDateText));
      }

      String viewString;

      // Only counts above 1 get the plural: a count of 1 reads view, and counts of 0 or less hide
      // the text.
      if(video.viewCount > 1){
        viewString = AppUtils.formatCount(video.viewCount) + " views";
      } else {
        viewString = AppUtils.formatCount(video.viewCount) + " view";
      }

      viewHolder.viewsText.setText(viewString);
      if(video.viewCount > 0){
        viewHolder.viewsText.setVisibility(View.VISIBLE);
      } else {
        viewHolder.viewsText.setVisibility(View.GONE);
      }

      // video.live must be non-null; any value containing live shows the dot and LIVE instead of a
      // duration.
      if (video.live.contains("live")) {
        viewHolder.dotImage.setVisibility(View.VISIBLE);
        viewHolder.durationText.setText("LIVE");
      } else {
        viewHolder.dotImage.setVisibility(View.GONE);
        viewHolder.durationText.setText(MediaUtils.formatDuration(video.duration));
      }

      if (!TextUtils.isEmpty(video.image)) {
        // Thumbnails load through ImageLoader with the same drawable as placeholder and error
        // image; an empty URL sets that drawable directly.
        final ImageLoaderRequest loader = ImageLoader.getInstance()
                .load(video.image);

        loader.placeholder(R.drawable.thumb_no_fill_image);
        loader.error(R.drawable.thumb_no_fill_image);
        loader.into(viewHolder.thumbnail, null);
      } else {
        viewHolder.thumbnail.setImageResource(R.drawable.thumb_no_fill_image);
      }

      viewHolder.optionButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          PopupMenu popup = AppUtils.createPopupMenu(activity, v);

          MenuInflater inflater = popup.getMenuInflater();
          inflater.inflate(R.menu.menu_item_video, popup.getMenu());

          MenuItem favoriteItem = popup.getMenu().findItem(R.id.menu_add_favorite);
          // The shared video menu is reused, with its favorite entry retitled to Remove from
          // Favorite for this list.
          favoriteItem.setTitle("Remove from Favorite");

          // The chosen menu item is handled by VideoMenuItemClickListener together with this row's
          // video.
          popup.setOnMenuItemClickListener(new VideoMenuItemClickListener(VideoListAdapter.this, video));
          popup.show();
        }
      });
    } else if (holder instanceof LoadingViewHolder) {
      LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
      loadingViewHolder.progressBar.setIndeterminate(true);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == 0) {
      View v = LayoutInflater.from(activity).inflate(R.layout.item_video_drag_adapter, parent, false);
      return new VideoViewHolder(v);
    } else if (viewType == 1) {
      View v = LayoutInflater.from(activity).inflate(R.layout.item_loading_adapter, parent, false);
      return new LoadingViewHolder(v);
    }
    // Any other view type yields null; getItemViewType only returns 0 or 1.
    return null;
  }

  public interface ItemClickListener {}

  public interface OnLoadMoreListener {}

  public class LoadingViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public LoadingViewHolder(View itemView) {
      super(itemView);
      progressBar = itemView.findViewById(R.id.progressBar1);
    }
  }

  public class VideoViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public ImageView thumbnail;
    public TextView nameText;
    public TextView authorText;
    public TextView viewsText;
    public TextView durationText;
    public TextView dateText;
    public ImageView optionButton;
    public ImageView dotImage;
    public View borderView;

    public VideoViewHolder(View view) {
      super(view);
      this.rootView = view.findViewById(R.id.view_root);
      this.thumbnail = view.findViewById(R.id.img_thumb);
      this.nameText = view.findViewById(R.id.txt_name);
      this.authorText = view.findViewById(R.id.txt_author);
      this.viewsText = view.findViewById(R.id.txt_view);
      this.durationText = view.findViewById(R.id.txt_duration);
      this.dateText = view.findViewById(R.id.txt_date);
      this.optionButton = view.findViewById(R.id.btn_option);
      this.dotImage = itemView.findViewById(R.id.img_dot);
      this.borderView = itemView.findViewById(R.id.layout_border);

      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // itemListener must be a FavoriteItemClickListener: the click reads its fragment for the
          // activity and the list to play, and passes the current adapter position.
          int pos = getAdapterPosition();
          if (itemListener != null) {
            FavoriteFragment fragment = ((FavoriteItemClickListener) itemListener).fragment;
            AppUtils.playVideoList(fragment.activity, fragment.adapter.items, pos);
          }
        }
      });
    }
  }
}
