/*
 * Binds the public videos list to rows: getItemViewType marks null entries as type 1 and the rest
 * as type 0, onCreateViewHolder inflates the loading or video layout to match, and
 * onBindViewHolder fills only video holders. addVideos appends a page and notifies only the new
 * range. A holder's tap reports its view and adapter position to the listener field, while the
 * options button, rewired on every bind, opens a popup acting on the video bound at that time.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmera.music.R;
import com.lanmera.music.model.VideoObject;

import java.util.ArrayList;

/**
 * Online video list. Null items are shown as loading rows; a tap goes to the listener with the
 * row's position, and each row's menu adds the video to favorites or a playlist, or shares it.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public ArrayList<VideoObject> videos = new ArrayList<>();
    public ItemClickListener listener;

    public VideoAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addVideos(ArrayList<VideoObject> newVideos) {
        // The insert range starts at the old size, e.g. 5 rows plus 3 new notifies positions 5 to
        // 7; adding an empty list notifies a zero-length range.
        int start = videos.size();
        videos.addAll(newVideos);
        notifyItemRangeInserted(start, newVideos.size());
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for a null placeholder, 0 for a video; onCreateViewHolder keys off these same
        // values.
        return videos.get(position) == null ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // The loading row is a plain anonymous holder with no fields, since nothing is bound
            // to it.
            return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_loading_adapter, parent, false)) {
            };
        }
        return new VideoViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading holders fail this check and are left as inflated.
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            final VideoObject video = videos.get(position);
            viewHolder.nameText.setText(video.title);
            viewHolder.authorText.setText(video.author);
            viewHolder.durationText.setText(MediaUtils.formatDuration(video.duration));
            // The label is set even when it will be hidden; a count of zero or less, as with
            // results that carry no count, hides the views line.
            viewHolder.viewsText.setText(AppUtils.formatCount(video.viewCount) + " views");
            viewHolder.viewsText.setVisibility(video.viewCount > 0 ? View.VISIBLE : View.GONE);
            // An empty or null image URL skips the loader and shows the placeholder directly;
            // otherwise the same drawable shows while loading and on error.
            if (!TextUtils.isEmpty(video.image)) {
                ImageLoaderRequest loader = ImageLoader.getInstance().load(video.image);
                loader.placeholder(R.drawable.thumb_no_fill_image);
                loader.error(R.drawable.thumb_no_fill_image);
                loader.into(viewHolder.thumbnail, null);
            } else {
                viewHolder.thumbnail.setImageResource(R.drawable.thumb_no_fill_image);
            }
            // Set on each bind so a recycled row's button acts on its current video, captured in
            // the final local above.
            viewHolder.optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = AppUtils.createPopupMenu(activity, v);
                    popup.getMenuInflater().inflate(R.menu.menu_item_video, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.menu_add_favorite) {
                                MediaUtils.addToFavorites(activity, video);
                            } else if (item.getItemId() == R.id.menu_add_playlist) {
                                MediaUtils.showAddToPlaylistDialog(activity, video);
                            } else if (item.getItemId() == R.id.menu_share) {
                                AppUtils.shareVideo(activity, video);
                            }
                            // Returning true marks the menu click handled for every item,
                            // including ones not matched above.
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameText;
        public TextView authorText;
        public TextView viewsText;
        public TextView durationText;
        public ImageView optionButton;

        public VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img_thumb);
            nameText = view.findViewById(R.id.txt_name);
            authorText = view.findViewById(R.id.txt_author);
            viewsText = view.findViewById(R.id.txt_view);
            durationText = view.findViewById(R.id.txt_duration);
            optionButton = view.findViewById(R.id.btn_option);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps do nothing.
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
