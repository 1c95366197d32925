/*
 * An item click listener that asks the player to play the clicked entry. It broadcasts
 * ACTION_PLAY_THIS_POSITION through the player service's application context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanmera.music.player.PlayerServiceOnline;

public class VideoPositionClickListener implements AdapterView.OnItemClickListener {

    public final PlayerServiceOnline playerService;

    public VideoPositionClickListener(PlayerServiceOnline playerService) {
        this.playerService = playerService;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent("com.lanmera.music.ACTION_PLAY_THIS_POSITION");
        // The extra carries the adapter position; the id argument is not used.
        intent.putExtra("videoPosition", position);
        this.playerService.appContext.sendBroadcast(intent);
    }
}
