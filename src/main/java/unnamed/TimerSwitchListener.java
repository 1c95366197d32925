/*
 * Reacts to the sleep-timer switch by saving its state, recoloring the timer seek bar and
 * broadcasting a start or end action.
 */
package unnamed;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

public class TimerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SleepTimerDialogFragment owner;
    public final FragmentActivity activity;
    public final int color;

    public TimerSwitchListener(SleepTimerDialogFragment owner, FragmentActivity activity, int color) {
        this.owner = owner;
        this.activity = activity;
        this.color = color;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // apply writes to disk asynchronously, but the in-memory preferences hold the new value at
        // once.
        owner.settings.preferences.edit().putBoolean(owner.settings.keySleepTimerEnabled, isChecked).apply();
        // On uses the color given at construction; off uses a fixed color.
        owner.timerSeekBar.setCircleProgressColor(isChecked ? color : 0xff656565);
        activity.sendBroadcast(new Intent(isChecked ? "com.lanmera.music.INTENT_SLEEP_TIMER_START" : "com.lanmera.music.INTENT_SLEEP_TIMER_END"));
    }
}
