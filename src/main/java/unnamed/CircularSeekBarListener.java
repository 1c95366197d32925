/*
 * Saves each sleep-timer seek bar change to the owner's preferences under its sleep-timer key, and
 * shows the formatted value in the owner's minute label.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.lanmera.music.widget.CircularSeekBar;

public class CircularSeekBarListener implements CircularSeekBar.OnSeekChangeListener {

    public final SleepTimerDialogFragment owner;
    public final FragmentActivity activity;

    public CircularSeekBarListener(SleepTimerDialogFragment owner, FragmentActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(CircularSeekBar seekBar, int progress) {
        // apply queues the write without blocking the UI thread, and every progress step triggers
        // its own write.
        owner.settings.preferences.edit().putInt(owner.settings.keySleepTimer, progress).apply();
        owner.minuteText.setText(MediaUtils.formatTimerText(progress));
    }
}
