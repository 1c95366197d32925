/*
 * Receiver for headset plug broadcasts that turns each one into calls on a HardwareListener.
 * register must be called to start delivery, and listener must be set before the first broadcast
 * arrives.
 */
package com.lanmera.music.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

public class HardwareReceiver extends BroadcastReceiver {
    public final Context context;
    public HardwareListener listener;

    public HardwareReceiver(Context context) {
        this.context = context;
    }

    public void register() {
        ContextCompat.registerReceiver(context, this, new IntentFilter(Intent.ACTION_HEADSET_PLUG), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skips the sticky broadcast replayed on registration, so only later plug changes reach
        // the listener.
        if (isInitialStickyBroadcast()) {
            return;
        }
        listener.onHardwareEvent();
        // The state extra is 1 when plugged; 0, a missing extra or any other value is treated as
        // unplugged.
        if (intent.getIntExtra("state", 0) == 1) {
            listener.onHeadsetPlugged();
        } else {
            listener.onHeadsetUnplugged();
        }
    }

    public interface HardwareListener {
        default void onHeadsetPlugged() {
        }

        default void onHeadsetUnplugged() {
        }

        default void onHardwareEvent() {
        }
    }
}
