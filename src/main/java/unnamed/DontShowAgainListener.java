/*
 * Handles a dialog button for a PlayerServiceOnline by saving true under the service's
 * keyDontShowLockDialog preference and clearing its lockDialogShown flag.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanmera.music.player.PlayerServiceOnline;

public class DontShowAgainListener implements DialogInterface.OnClickListener {
    public final PlayerServiceOnline service;

    public DontShowAgainListener(PlayerServiceOnline service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings prefs = this.service.prefs;
        // apply writes the preference asynchronously, so the click returns without waiting on
        // disk.
        prefs.preferences.edit().putBoolean(prefs.keyDontShowLockDialog, true).apply();
        this.service.lockDialogShown = false;
    }
}
