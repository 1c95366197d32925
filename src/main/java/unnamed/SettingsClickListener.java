package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanmera.music.ui.SettingActivity;

/**
 * Opens the settings screen, using the fragment's host activity as the intent's context.
 */
public class SettingsClickListener implements View.OnClickListener {

    public final BrowserFragment activity;

    public SettingsClickListener(BrowserFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.activity, SettingActivity.class);
        activity.startActivity(intent);
    }
}
