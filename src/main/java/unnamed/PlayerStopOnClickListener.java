/*
 * A dialog button listener whose only effect, for any button, is to set the player service's
 * lockDialogShown flag to false.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanmera.music.player.PlayerServiceOnline;

public class PlayerStopOnClickListener implements DialogInterface.OnClickListener {

    public final PlayerServiceOnline playerService;

    public PlayerStopOnClickListener(PlayerServiceOnline playerService) {
        this.playerService = playerService;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.playerService.lockDialogShown = false;
    }
}
