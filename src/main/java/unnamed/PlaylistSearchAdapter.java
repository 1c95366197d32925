/*
 * Backs the playlist search list with two view types: real PlaylistObject rows and placeholder
 * loading rows for null entries. Each real row shows a title, an author, a video count and a
 * thumbnail, and its holder broadcasts the tapped playlist in an intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmera.music.R;
import com.lanmera.music.model.PlaylistObject;

import java.util.ArrayList;

/**
 * Playlist search results. Null items are shown as loading rows; a tap asks the main screen to
 * open the playlist.
 */
public class PlaylistSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public ArrayList<PlaylistObject> items = new ArrayList<>();

    public PlaylistSearchAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // items starts non-null but is public and can be replaced, so a null list counts as zero
        // rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 marks a null entry, which is the loading row, and 0 marks a real playlist;
        // onCreateViewHolder picks the layout from this value.
        return items.get(position) == null ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // An empty anonymous holder is enough because the loading row has nothing to bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_loading_adapter, parent, false)) {
            };
        }
        return new PlaylistViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_playlist_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading holders are skipped here, so binding never reads a null item.
        if (holder instanceof PlaylistViewHolder) {
            PlaylistViewHolder viewHolder = (PlaylistViewHolder) holder;
            PlaylistObject playlist = items.get(position);
            viewHolder.nameText.setText(playlist.title);
            viewHolder.authorText.setText(playlist.author);
            viewHolder.countText.setText(playlist.videoCount + " videos");
            // The image is loaded with no emptiness check, unlike the saved-playlist adapter; the
            // placeholder and the error image both use the no-image drawable.
            ImageLoaderRequest request = ImageLoader.getInstance().load(playlist.image);
            request.placeholder(R.drawable.thumb_no_fill_image);
            request.error(R.drawable.thumb_no_fill_image);
            request.into(viewHolder.thumbnail, null);
        }
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameText;
        public TextView authorText;
        public TextView countText;

        public PlaylistViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img_thumb);
            nameText = view.findViewById(R.id.txt_name);
            authorText = view.findViewById(R.id.txt_author);
            countText = view.findViewById(R.id.txt_view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("com.lanmera.music.INTENT_GET_VIDEO_BY_PLAYLIST_ID");
                    // The position is read at tap time rather than at construction, because a
                    // recycled holder shows different items over time.
                    intent.putExtra("playlistObject", items.get(getAdapterPosition()));
                    activity.sendBroadcast(intent);
                }
            });
        }
    }
}
