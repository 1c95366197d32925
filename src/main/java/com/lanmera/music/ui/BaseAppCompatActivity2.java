/*
 * Abstract base activity that reacts to app-internal broadcasts by changing orientation,
 * full-screen and status-bar state, stopping the player service or closing. A MyBroadcastReceiver
 * whose listener is this activity is registered in onCreate and onResume and dropped in onPause,
 * so actions are handled only between resume and pause. A HardwareReceiver lives from onCreate to
 * onDestroy. Any listener methods not implemented here are left to concrete subclasses.
 */
package com.lanmera.music.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmera.music.R;
import com.lanmera.music.player.PlayerServiceOnline;
import com.lanmera.music.utils.HardwareReceiver;
import com.lanmera.music.utils.MyBroadcastReceiver;

import unnamed.AppUtils;
import unnamed.ScreenChangeDelay;
import unnamed.SleepTimerDialogFragment;

@SuppressLint({"LongLogTag"})
public abstract class BaseAppCompatActivity2 extends AppCompatActivity implements HardwareReceiver.HardwareListener
        , MyBroadcastReceiver.BroadcastListener {
    public HardwareReceiver hardwareReceiver;
    public MyBroadcastReceiver broadcastReceiver;
    public Activity activity;
    // Changed only by INTENT_IS_SCREEN and read by applyFullScreenFlags.
    public boolean fullScreen = false;

    // Toggled by INTENT_LOCK_SCREEN and cleared by INTENT_BACK_ROTATE_SCREEN; while it is set,
    // toggleOrientation only shows a toast.
    public boolean orientationLocked = false;

    @Override
    public void onActionReceived(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents without an action are ignored.
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.lanmera.music.INTENT_CHANGE_SCREEN":
                // Nothing starts unless the "change" extra is present and true.
                if (intent.getBooleanExtra("change", false)) {
                    new ScreenChangeDelay(this, BaseAppCompatActivity2.this, 2000).start();
                }
                break;
            case "com.lanmera.music.INTENT_CHANGE_STATUSBAR_COLOR":
                break;
            case "com.lanmera.music.INTENT_LOCK_SCREEN":
                if (orientationLocked) {
                    // Second lock request: the activity stops forcing an orientation.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    orientationLocked = false;
                } else {
                    if (!orientationLocked) {
                        // lock to the current orientation, taking the display rotation into account
                        int currentOrientation = getResources().getConfiguration().orientation;
                        // getOrientation gives the display rotation. Example: a landscape screen
                        // turned the other way reports ROTATION_270 with ORIENTATION_LANDSCAPE,
                        // which leads to REVERSE_LANDSCAPE.
                        int rotation = getWindowManager().getDefaultDisplay().getOrientation();
                        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        } else if (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270) {
                            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }
                        }
                        // This is set even if the configuration was undefined and no orientation
                        // was requested.
                        orientationLocked = true;
                    }

                }
                break;
            case "com.lanmera.music.ACTION_NOTIFICATION_CLOSE":
                try {
                    // The service-stop failure is only logged, and finish still runs.
                    stopService(new Intent(getApplicationContext(), PlayerServiceOnline.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case "com.lanmera.music.INTENT_SLEEP_TIMER_CLOSE_APP":
                try {
                    stopService(new Intent(getApplicationContext(), PlayerServiceOnline.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case "com.lanmera.music.INTENT_IS_SCREEN":
                // A missing "isScreen" extra is read as false, which clears full screen.
                fullScreen = intent.getBooleanExtra("isScreen", false);
                applyFullScreenFlags();
                break;
            case "com.lanmera.music.INTENT_BACK_ROTATE_SCREEN":
                // Released only when AppUtils.isAutoRotateEnabled returns true; otherwise the lock
                // remains.
                if (AppUtils.isAutoRotateEnabled(context)) {
                    // enable rotation
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    orientationLocked = false;
                }
                break;
            case "com.lanmera.music.INTENT_CHANGE_COLOR_STYLE":
                applyStatusBarColor();
                break;
            case "com.lanmera.music.INTENT_CHANGE_FULL_SCREEN":
                intent.getBooleanExtra("full", false);
                toggleOrientation();
                break;
            case "com.lanmera.music.ACTION_FORCE":
                finish();
                // The process ends here, so the break is not reached.
                System.exit(0);
                break;
            case "com.lanmera.music.INTENT_SHOW_DIALOG_SLEEP_TIME":
                FragmentManager fragManager = getSupportFragmentManager();
                FragmentTransaction ft = fragManager.beginTransaction();
                SleepTimerDialogFragment sleepTimerDialogFragment = new SleepTimerDialogFragment();
                // show commits the transaction, adding the dialog under the tag "dialog".
                sleepTimerDialogFragment.show(ft, "dialog");
                break;
        }
    }

    // The window is full screen only when fullScreen is true and the configuration is landscape;
    // otherwise the flag is cleared, for example after rotating to portrait.
    public final void applyFullScreenFlags() {
        if (fullScreen) {
            final int currentOrientation = getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // These actions decide which cases of onActionReceived a broadcast can reach, and
    // ACTION_NOTIFICATION_CLOSE is not among them.
    public final void registerActionReceiver() {
        IntentFilter itf = new IntentFilter();
        itf.addAction("com.lanmera.music.INTENT_CHANGE_STATUSBAR_COLOR");
        itf.addAction("com.lanmera.music.INTENT_IS_SCREEN");
        itf.addAction("com.lanmera.music.INTENT_CHANGE_SCREEN");
        itf.addAction("com.lanmera.music.INTENT_LOCK_SCREEN");
        itf.addAction("com.lanmera.music.INTENT_BACK_ROTATE_SCREEN");
        itf.addAction("com.lanmera.music.INTENT_CHANGE_FULL_SCREEN");
        itf.addAction("com.lanmera.music.ACTION_FORCE");
        itf.addAction("com.lanmera.music.INTENT_SLEEP_TIMER_CLOSE_APP");
        itf.addAction("com.lanmera.music.INTENT_CHANGE_COLOR_STYLE");
        itf.addAction("com.lanmera.music.INTENT_SHOW_DIALOG_SLEEP_TIME");
        // The null check prevents a double registration from onCreate and then onResume; onPause
        // nulls the field so the next resume registers again.
        if (null == broadcastReceiver) {
            broadcastReceiver = new MyBroadcastReceiver(this);
            broadcastReceiver.listener = this;
            ContextCompat.registerReceiver(broadcastReceiver.context, broadcastReceiver, itf, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    // While orientation is locked, this only shows a toast. Otherwise portrait requests landscape
    // and landscape requests portrait.
    public final void toggleOrientation() {
        if (!orientationLocked) {
            final int currentOrientation = getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            Toast.makeText(activity, "In lock screen mode", Toast.LENGTH_SHORT).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void applyStatusBarColor() {
        Window window = getWindow();
        // The window must draw system bar backgrounds and have a non-translucent status bar for
        // the color below to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation may have just changed, so the full-screen rule is evaluated again.
        applyFullScreenFlags();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is the context for the toast in toggleOrientation.
        activity = this;
        getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
        applyStatusBarColor();
        // Registered once per activity instance and released only in onDestroy.
        if (null == hardwareReceiver) {
            hardwareReceiver = new HardwareReceiver(this);
            hardwareReceiver.listener = this;
            hardwareReceiver.register();
        }

        registerActionReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each receiver is unregistered through its own context and then nulled; broadcastReceiver
        // is usually already null after onPause.
        if (null != broadcastReceiver) {
            broadcastReceiver.context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        if (null != hardwareReceiver) {
            hardwareReceiver.context.unregisterReceiver(hardwareReceiver);
            hardwareReceiver = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops action handling while paused; onResume registers a new receiver.
        if (null != broadcastReceiver) {
            broadcastReceiver.context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        registerActionReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
