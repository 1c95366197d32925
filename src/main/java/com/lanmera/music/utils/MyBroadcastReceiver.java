/*
 * Receiver that forwards every broadcast it gets, with its context and intent, to a
 * BroadcastListener. The listener must be set before any broadcast is delivered, and this class
 * does not register itself.
 */
package com.lanmera.music.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {
    public final Context context;
    public BroadcastListener listener;

    public MyBroadcastReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onActionReceived(context, intent);
    }

    public interface BroadcastListener {
        void onActionReceived(Context context, Intent intent);

        void onCloseRequested();
    }
}
