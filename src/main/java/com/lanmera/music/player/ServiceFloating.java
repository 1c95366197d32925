/*
 * Shows a full-screen overlay with a top and a bottom region, hidden at first, and changes it in
 * response to app-internal broadcasts. onCreate registers the receiver, inflates the overlay and
 * adds it to the window manager. The receiver then shows or hides the overlay and switches each
 * region between a normal and a focused background color. onDestroy removes the overlay and
 * unregisters the receiver. onBind returns null, so clients cannot bind and the service is started
 * instead.
 */
package com.lanmera.music.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.lanmera.music.R;

public class ServiceFloating extends Service {

    public RelativeLayout dismissView;
    public RelativeLayout topView;
    public RelativeLayout bottomView;

    public WindowManager windowManager;
    public LayoutInflater layoutInflater;

    /**
     * MOVE actions pass false, which gives a region the focused color. REMOVE actions pass true,
     * which restores the normal color. SHOW and HIDDEN change only the overlay's visibility.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.lanmera.music.INTENT_SHOW_DELETE_FLOATING")) {
                dismissView.setVisibility(View.VISIBLE);
            } else if (action.equals("com.lanmera.music.INTENT_HIDDEN_DELETE_FLOATING")) {
                dismissView.setVisibility(View.GONE);
            } else if (action.equals("com.lanmera.music.INTENT_MOVE_TO_FLOATING_TOP")) {
                toggleTopFloating(ServiceFloating.this, false);
            } else if (action.equals("com.lanmera.music.INTENT_REMOVE_TO_FLOATING_TOP")) {
                toggleTopFloating(ServiceFloating.this, true);
            } else if (action.equals("com.lanmera.music.INTENT_MOVE_TO_FLOATING_BOTTOM")) {
                toggleBottomFloating(ServiceFloating.this, false);
            } else if (action.equals("com.lanmera.music.INTENT_REMOVE_TO_FLOATING_BOTTOM")) {
                toggleBottomFloating(ServiceFloating.this, true);
            }
        }
    };

    /**
     * Static forwarders that let the receiver reach the instance setters of the service that owns
     * it.
     */
    public static void toggleTopFloating(ServiceFloating floating, boolean isBackground) {
        floating.setTopBackground(isBackground);
    }

    public static void toggleBottomFloating(ServiceFloating floating, boolean isBackground) {
        floating.setBottomBackground(isBackground);
    }

    /**
     * true selects floating_bg and false selects floating_bg_focus; setTopBackground below follows
     * the same rule. Both dereference region views that are assigned in onCreate.
     */
    public final void setBottomBackground(boolean isBackground) {
        if (isBackground) {
            bottomView.setBackgroundColor(getResources().getColor(R.color.floating_bg));
        } else {
            bottomView.setBackgroundColor(getResources().getColor(R.color.floating_bg_focus));
        }
    }

    public final void setTopBackground(boolean isBackground) {
        if (isBackground) {
            topView.setBackgroundColor(getResources().getColor(R.color.floating_bg));
        } else {
            topView.setBackgroundColor(getResources().getColor(R.color.floating_bg_focus));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter receiverActionFilters = new IntentFilter();
        receiverActionFilters.addAction("com.lanmera.music.INTENT_SHOW_DELETE_FLOATING");
        receiverActionFilters.addAction("com.lanmera.music.INTENT_HIDDEN_DELETE_FLOATING");
        receiverActionFilters.addAction("com.lanmera.music.INTENT_MOVE_TO_FLOATING_TOP");
        receiverActionFilters.addAction("com.lanmera.music.INTENT_REMOVE_TO_FLOATING_TOP");
        receiverActionFilters.addAction("com.lanmera.music.INTENT_MOVE_TO_FLOATING_BOTTOM");
        receiverActionFilters.addAction("com.lanmera.music.INTENT_REMOVE_TO_FLOATING_BOTTOM");
        // The receiver is not exported, so only this app's broadcasts reach it. It is registered
        // before the views exist, but with no handler it runs on the main thread, which is busy in
        // onCreate, so no broadcast is handled before the views are set.
        ContextCompat.registerReceiver(this, actionReceiver, receiverActionFilters, ContextCompat.RECEIVER_NOT_EXPORTED);

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // The window type depends on the API level: TYPE_PHONE below Android O and
        // TYPE_APPLICATION_OVERLAY from O on. FLAG_NOT_FOCUSABLE keeps key input away from the
        // overlay, and FLAG_NOT_TOUCH_MODAL lets touches outside its bounds go to the windows
        // behind it.
        WindowManager.LayoutParams dismissParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        // No parent is given because the view becomes a top-level window; its size and type come
        // from dismissParams when it is added.
        dismissView = (RelativeLayout) layoutInflater.inflate(R.layout.view_dismiss_floating, null);
        topView = dismissView.findViewById(R.id.view_top);
        bottomView = dismissView.findViewById(R.id.view_bottom);

        // Both regions start in the normal color until a MOVE broadcast highlights one of them.
        setTopBackground(true);
        setBottomBackground(true);

        // The overlay is added hidden, and only the SHOW broadcast makes it visible.
        dismissView.setVisibility(View.GONE);
        windowManager.addView(dismissView, dismissParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // dismissView is assigned in onCreate, so it is null here only if onCreate stopped before
        // inflating.
        if (dismissView != null) {
            windowManager.removeView(dismissView);
        }

        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
