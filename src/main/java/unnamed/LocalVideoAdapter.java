/*
 * Binds a list of VideoObject items into a RecyclerView. A null entry is drawn as a loading row
 * with a spinner, and any other entry as a video row. A video row shows the title, the author, a
 * view count, a duration or a live marker, and a thumbnail loaded through ImageLoader. Its option
 * button opens a popup menu handled by VideoMenuClickListener. When a listener is set, tapping the
 * row plays the list from that position. The videos list is assigned from outside and read on
 * every bind.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmera.music.R;
import com.lanmera.music.model.VideoObject;

import java.util.ArrayList;

/**
 * Adapter to show video list
 */

public class LocalVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Serves as the context for inflating rows and for building the popup menu.
     */
    public Activity activity;
    /**
     * Null reports zero items. A null element becomes a loading row.
     */
    public ArrayList<VideoObject> videos;
    public PreferencesHelper helper;
    /**
     * Row taps do nothing while this is null.
     */
    public VideoClickListener listener;
    public LocalVideoAdapter(Activity activity) {
        this.activity = activity;
        helper = new PreferencesHelper(activity);
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the loading row and type 0 a video row, and onCreateViewHolder relies on these
        // two values. Unlike getItemCount, this does not check videos for null. RecyclerView asks
        // only for positions below the count, and that count is zero while videos is null.
        return videos.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            final VideoObject video = videos.get(position);
            videoViewHolder.nameText.setText(video.title);
            videoViewHolder.authorText.setText(video.author);

            String viewCountLabel;
            // Only counts above 1 get the plural, so a count of 1 gives the singular label. With a
            // count of 0 the label is hidden below anyway.
            if (video.viewCount > 1) {
                viewCountLabel = AppUtils.formatCount(video.viewCount) + " views";
            } else {
                viewCountLabel = AppUtils.formatCount(video.viewCount)+ " view";
            }
            videoViewHolder.viewsText.setText(viewCountLabel);

            // Zero or negative counts hide the label entirely.
            if (video.viewCount > 0) {
                videoViewHolder.viewsText.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.viewsText.setVisibility(View.GONE);
            }
            // live must be non-null. Live items show the dot and "LIVE" in place of a formatted
            // duration.
            if (video.live.contains("live")) {
                videoViewHolder.dotImage.setVisibility(View.VISIBLE);
                videoViewHolder.durationText.setText("LIVE");
            } else {
                videoViewHolder.dotImage.setVisibility(View.GONE);
                videoViewHolder.durationText.setText(MediaUtils.formatDuration(video.duration));
            }

            // An empty or null URL sets the fallback drawable directly and makes no request.
            // Because the placeholder and the error image are the same drawable, a failed load
            // looks like one still pending.
            if (!TextUtils.isEmpty(video.image)) {
                ImageLoaderRequest request = ImageLoader.getInstance().load(video.image);
                request.placeholder(R.drawable.thumb_no_fill_image);
                request.error(R.drawable.thumb_no_fill_image);
                request.into(videoViewHolder.thumbnail, null);
            } else {
                videoViewHolder.thumbnail.setImageResource(R.drawable.thumb_no_fill_image);
            }

            // A new listener is set on every bind, so the menu acts on this position's video and
            // not on one left from a recycled row.
            videoViewHolder.optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = AppUtils.createPopupMenu(activity, v);
                    MenuInflater inflater = popupMenu.getMenuInflater();
                    inflater.inflate(R.menu.menu_item_video_local, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new VideoMenuClickListener(LocalVideoAdapter.this, video));
                    popupMenu.show();
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Loading rows carry no data, so the bar only needs to spin.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1, and getItemViewType never returns
        // another value.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            // attachToRoot is false because RecyclerView adds item views to the parent itself.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_video_adapter, parent, false);
            holder = new VideoViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_loading_adapter, parent, false);
            holder = new LoadingViewHolder(itemView);
        }

        return holder;
    }

    /**
     * Holder for the row that stands for a null entry. It keeps only the progress bar.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }
    /**
     * An inner class rather than a static one, so the row's click handler can read the adapter's
     * listener field.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView thumbnail;
        public TextView nameText;
        public TextView authorText;
        public TextView viewsText;
        public TextView durationText;
        public View optionButton;
        public ImageView dotImage;
        public View borderLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView.findViewById(R.id.view_root);
            this.thumbnail = itemView.findViewById(R.id.img_thumb);
            this.nameText = itemView.findViewById(R.id.txt_name);
            this.authorText = itemView.findViewById(R.id.txt_author);
            this.viewsText = itemView.findViewById(R.id.txt_view);
            this.durationText = itemView.findViewById(R.id.txt_duration);
            this.optionButton = itemView.findViewById(R.id.btn_option);
            this.dotImage = itemView.findViewById(R.id.img_dot);
            this.borderLayout = itemView.findViewById(R.id.layout_border);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not at bind time, so it follows inserts
                    // and moves. For a row already removed but still on screen it is NO_POSITION,
                    // which is -1, and that value is passed on as it is.
                    int position = getAdapterPosition();
                    if (listener != null) {
                        // The listener must be a ListenerHolder, or this cast throws. Playback
                        // uses the screen's list with this adapter's position, so the two lists
                        // must hold the same items in the same order.
                        MyPlaylistDetailFragment screen = ((ListenerHolder) listener).delegate;
                        AppUtils.playVideoList(screen.activity, screen.videos, position);
                    }
                }
            });
        }
    }

    /**
     * Has no methods. The adapter only checks it for null and casts it.
     */
    public interface VideoClickListener {
    }

}
