/*
 * Lists the user's saved playlists in a RecyclerView, and each row shows a name, a video count and
 * a thumbnail. Tapping a row broadcasts an intent that carries the playlist. The option button
 * opens a Rename/Delete popup, and its confirm dialogs act through the PlaylistDao reached via the
 * listener. The items list is assigned from outside and can be null until then.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmera.music.R;
import com.lanmera.music.model.MyPlayListObject;

import java.util.ArrayList;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {
    public Activity activity;
    /**
     * Stays null until something assigns it; getItemCount counts null as zero rows, so nothing is
     * bound before then.
     */
    public ArrayList<MyPlayListObject> items;
    /**
     * Must be a ListenerBinder by the time a popup item is chosen, because the menu handler casts
     * it to reach the DAO.
     */
    public Listener listener;

    public PlaylistAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public PlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlaylistViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistViewHolder holder, int position) {
        final MyPlayListObject playlist = items.get(position);
        holder.nameText.setText(playlist.name);
        // countVideo is shown as a number followed by " videos", so a count of 12 displays as 12
        // videos.
        holder.countText.setText(playlist.countVideo + " videos");
        // Only a non-empty image string is loaded; the same drawable covers the loading state,
        // load errors and a missing image.
        if (!TextUtils.isEmpty(playlist.getImage())) {
            ImageLoaderRequest request = ImageLoader.getInstance().load(playlist.getImage());
            request.placeholder(R.drawable.thumb_no_fill_image);
            request.error(R.drawable.thumb_no_fill_image);
            request.into(holder.thumbnail, null);
        } else {
            holder.thumbnail.setImageResource(R.drawable.thumb_no_fill_image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole playlist travels as the playlistObject extra; the row opens nothing
                // itself and relies on a receiver for this action.
                Intent intent = new Intent("com.lanmera.music.INTENT_GET_VIDEO_BY_MYPLAYLIST_ID");
                intent.putExtra("playlistObject", playlist);
                activity.sendBroadcast(intent);
            }
        });
        holder.optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = AppUtils.createPopupMenu(activity, v);
                // onMenuItemClick branches on ids 0 and 1: id 0 renames, and any other id deletes.
                popup.getMenu().add(0, 0, 0, "Rename");
                popup.getMenu().add(0, 1, 1, "Delete");
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The DAO comes from the ListenerBinder's target and is looked up on each
                        // menu pick rather than stored.
                        PlaylistDao dao = ((ListenerBinder) listener).target.playlistHelper;
                        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(activity);
                        if (item.getItemId() == 0) {
                            // The edit box starts with the current name; RenamePlaylistListener
                            // gets the box, the DAO, the playlist and the input method manager so
                            // it can apply the rename on Ok.
                            EditText input = new EditText(builder.getContext());
                            input.setText(playlist.name);
                            builder.setTitle("Rename playlist").setView(input);
                            builder.setPositiveButton("Ok", new RenamePlaylistListener(input, activity, dao, playlist, MediaUtils.inputMethodManager(activity)));
                        } else {
                            builder.setMessage("Do you want delete playlist " + playlist.name + "?");
                            builder.setPositiveButton("Ok", new DeletePlaylistListener(dao, playlist, activity));
                        }
                        // Both branches share this Cancel button, which only dismisses, and the
                        // dialog is shown here.
                        builder.setNegativeButton("Cancel", null).show();
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    public interface Listener {
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameText;
        public TextView countText;
        public View optionButton;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_thumb);
            nameText = itemView.findViewById(R.id.txt_name);
            countText = itemView.findViewById(R.id.txt_author);
            optionButton = itemView.findViewById(R.id.btn_option);
            // The shared video row layout has a duration field that playlist rows don't use, so it
            // is hidden, and the count reuses the author text view.
            itemView.findViewById(R.id.txt_duration).setVisibility(View.GONE);
        }
    }
}
