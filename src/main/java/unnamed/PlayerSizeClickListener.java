/*
 * Stores the index chosen in a single-choice dialog as the player size preference, then broadcasts
 * a change notice. If no choice was made, it shows a short toast and leaves the preference
 * unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

public final class PlayerSizeClickListener implements DialogInterface.OnClickListener {
	public final SingleChoiceAdapter selection;
	public final PreferencesHelper preferenceStore;
	public final Activity activity;

	public PlayerSizeClickListener(SingleChoiceAdapter selection, PreferencesHelper preferenceStore, Activity activity) {
		this.selection = selection;
		this.preferenceStore = preferenceStore;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int selected = this.selection.selectedIndex;
		// A negative selectedIndex counts as no selection; any index zero or above is saved as it
		// stands.
		if(selected >= 0) {
			this.preferenceStore.preferences.edit().putInt(this.preferenceStore.playerSizeKey, selected).apply();
			// The broadcast carries no extras, so receivers have to read the new size back from
			// the same preference key.
			this.activity.sendBroadcast(new Intent("com.lanmera.music.INTENT_PLAYER_SIZE_CHANGED"));
		} else {
			Toast.makeText(this.activity, "No item selected, Please try again!", Toast.LENGTH_SHORT).show();
		}

	}
}
