/*
 * Click handler that opens the settings screen, building the intent with the fragment's activity
 * as context and starting it through the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanmera.music.ui.SettingActivity;

public class SettingsClickListener implements View.OnClickListener {

    public final BrowserFragment fragment;

    public SettingsClickListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.activity, SettingActivity.class);
        fragment.startActivity(intent);
    }
}
