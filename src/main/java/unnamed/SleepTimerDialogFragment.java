/*
 * Builds the sleep timer dialog: a circular seek bar showing the stored sleep time, a switch that
 * turns the timer on and off, and a text for the time. It registers timerReceiver so
 * INTENT_TIMER_SENDER broadcasts move the seek bar while the dialog lives, and onDestroy
 * unregisters it. Opening the dialog also broadcasts INTENT_SLEEP_TIMER_START or
 * INTENT_SLEEP_TIMER_END to match the stored state. Seek bar and switch changes go to
 * CircularSeekBarListener and TimerSwitchListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lanmera.music.R;
import com.lanmera.music.widget.CircularSeekBar;

public class SleepTimerDialogFragment extends DialogFragment {

  public TextView minuteText, onText, offText;

  public Switch timerSwitch;
  public CircularSeekBar timerSeekBar;

  public AlertDialog.Builder dialogBuilder;
  public boolean timerActive = false;
  public AppSettings settings;
  /**
   * These are only defaults; onCreateDialog replaces both with the highlight colour.
   */
  public int primaryColor = 0xffff1744;
  public int secondaryColor = 0xffdb002b;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    IntentFilter timerFilter = new IntentFilter();
    timerFilter.addAction("com.lanmera.music.INTENT_TIMER_SENDER");

    ContextCompat.registerReceiver(getActivity(), timerReceiver, timerFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

    FragmentActivity activity = getActivity();
    settings = new AppSettings(activity);
    settings.getSleepTime();

    LayoutInflater inflater = LayoutInflater.from(activity);
    View view = inflater.inflate(R.layout.sleep_time_dialog, null);

    dialogBuilder = AppUtils.createAlertDialogBuilder(activity);
    dialogBuilder.setTitle("Time sleep");
    dialogBuilder.setView(view);

    onText = view.findViewById(R.id.txt_on);
    offText = view.findViewById(R.id.txt_off);
    minuteText = view.findViewById(R.id.txt_minute);
    minuteText.setText(MediaUtils.formatTimerText(settings.getSleepTime()));

    int color = AppUtils.getHighlightColor(activity);
    secondaryColor = color;
    primaryColor = color;

    timerSeekBar = view.findViewById(R.id.seek_timer);
    timerSeekBar.setCircleColor(0xff212121);

    // The pointer always uses the highlight colour; the progress arc uses it only while the timer
    // is on, and grey otherwise.
    if (settings.isSleepTimerOn()) {
      timerSeekBar.setPointerColor(secondaryColor);

      timerSeekBar.setCircleProgressColor(primaryColor);
    } else {
      timerSeekBar.setPointerColor(secondaryColor);

      timerSeekBar.setCircleProgressColor(0xff656565);
    }

    // The bar spans 0 to 7200000 in the same units as getSleepTime and the timer extra, since both
    // set its progress.
    timerSeekBar.setMax(7200000);
    timerSeekBar.setProgress(settings.getSleepTime());
    timerSeekBar.setOnSeekBarChangeListener(new CircularSeekBarListener(this, activity));

    timerSwitch = view.findViewById(R.id.switch_time);

    // The switch tint list setters need API 23, so older devices keep the default switch colours.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      timerSwitch.setThumbTintList(
              AppUtils.createCheckableColorStates(getActivity())
      );
      timerSwitch.setTrackTintList(
              AppUtils.createCheckableColorStates(getActivity())
      );
    }

    // The listener is attached before setChecked, so a stored on state fires it once as the switch
    // goes from unchecked to checked; an off state fires nothing.
    timerSwitch.setOnCheckedChangeListener(new TimerSwitchListener(this, activity, color));

    timerSwitch.setChecked(settings.isSleepTimerOn());

    // Sent each time the dialog is created, even when the stored state has not changed.
    if (settings.isSleepTimerOn()) {
      Intent intent = new Intent("com.lanmera.music.INTENT_SLEEP_TIMER_START");
      activity.sendBroadcast(intent);
    } else {
      Intent intent = new Intent("com.lanmera.music.INTENT_SLEEP_TIMER_END");
      activity.sendBroadcast(intent);
    }

    dialogBuilder.setPositiveButton("Dismiss", new DismissDialogListener());

    AlertDialog dialog = dialogBuilder.create();
    // The window type is set on the created dialog before it is shown.
    dialog.getWindow().setType(AppUtils.getOverlayWindowType());

    dialog.setOnShowListener(new DialogShowListener(this, dialog, color));

    return dialog;
  }

  @Override
  public void onDestroy() {
    getActivity().unregisterReceiver(timerReceiver);
    super.onDestroy();
  }

  public BroadcastReceiver timerReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("com.lanmera.music.INTENT_TIMER_SENDER")) {
        // A missing extra moves the bar to 0.
        int timer = intent.getIntExtra("timer", 0);
        timerSeekBar.setProgress(timer);
      }
    }
  };
}
