/*
 * A click listener that finishes the SettingActivity it was built with, so any view it is set on
 * acts as a close button.
 */
package unnamed;

import android.view.View;

import com.lanmera.music.ui.SettingActivity;

public class SettingCloseListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingCloseListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
