/*
 * A click listener that opens the settings screen, starting it from the owning playlist fragment
 * with an intent built on the fragment's activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanmera.music.ui.SettingActivity;

public class OpenSettingsClickListener implements View.OnClickListener {

    public final PlaylistFragment owner;

    public OpenSettingsClickListener(PlaylistFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.startActivity(new Intent(this.owner.activity, SettingActivity.class));
    }

}
