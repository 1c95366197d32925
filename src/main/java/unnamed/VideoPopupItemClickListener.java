/*
 * Reacts to a tap in one video's popup list, acting through the owning adapter's context and
 * player service, and dismisses the popup whichever entry was tapped.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lanmera.music.model.VideoObject;
import com.lanmera.music.player.PlayerServiceOnline;

/**
 * Handles a three-entry popup for one video. Position 0 favorites it, 1 broadcasts a request
 * for the add-to-playlist dialog, and 2 shares it.
 */
public class VideoPopupItemClickListener implements AdapterView.OnItemClickListener {
    public final PlayerServiceOnline.VideoAdapter adapter;
    public final VideoObject video;
    public final PopupWindow popupWindow;

    public VideoPopupItemClickListener(PlayerServiceOnline.VideoAdapter adapter, VideoObject video, PopupWindow popupWindow) {
        this.adapter = adapter;
        this.video = video;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // Favorites the video through MediaUtils with the adapter's context.
                MediaUtils.addToFavorites(adapter.context, video);
                break;
            case 1:
                Intent intent = new Intent("com.lanmera.music.INTENT_SHOW_DIALOG_ADD_PLAYLIST");
                // The video travels under the videoObject extra; this class only sends the
                // request.
                intent.putExtra("videoObject", video);
                adapter.context.sendBroadcast(intent);
                break;
            case 2:
                // Before sharing, the player leaves full screen. The current portrait mode is
                // saved as the last orientation and isFullScreen is cleared. A status bar color
                // change is then broadcast and the layout reapplied before the chooser opens.
                adapter.getPlayerService().prefs.setLastOrientation(adapter.getPlayerService().portraitMode);
                adapter.getPlayerService().isFullScreen = false;
                adapter.getPlayerService().sendBroadcast(new Intent("com.lanmera.music.INTENT_CHANGE_STATUSBAR_COLOR"));
                adapter.getPlayerService().applyLayout();
                AppUtils.shareVideo(adapter.context, video);
                break;
        }
        // Positions other than 0 to 2 reach here directly and only close the popup.
        popupWindow.dismiss();
    }
}
