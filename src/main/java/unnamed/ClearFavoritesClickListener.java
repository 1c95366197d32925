/*
 * Dialog button listener that clears favorites: each video in the fragment's adapter gets favorite
 * set to 0 and is saved through dbHelper.updateFavorite, then one ACTION_REFRESH_FAVORITE
 * broadcast is sent from the fragment's activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanmera.music.model.VideoObject;

public class ClearFavoritesClickListener implements DialogInterface.OnClickListener {

    public final FavoriteFragment fragment;

    public ClearFavoritesClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (VideoObject video : fragment.adapter.items) {
            video.favorite = 0;
            fragment.adapter.dbHelper.updateFavorite(video);
        }
        // Sent once after the loop, even if the adapter held no videos.
        fragment.activity.sendBroadcast(new Intent("com.lanmera.music.ACTION_REFRESH_FAVORITE"));
    }
}
