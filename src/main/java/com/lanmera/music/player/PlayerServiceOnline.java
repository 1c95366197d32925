/*
 * Plays online videos in a WebView page inside a system overlay window that floats over other apps
 * and can expand to a full player. onCreate calls initViews, which builds the overlay, configures
 * the WebView with a JavaScript bridge and registers actionReceiver. A play broadcast loads the
 * player HTML until the page reports ready, stores the playlist and calls playIndex, which records
 * history, resets the UI and asks the page to load the video. The page reports state and time
 * through JsBridge, which posts to messageHandler and uiHandler so view updates run on the main
 * thread. applyLayout picks floating or fullscreen geometry from isFullScreen and the current
 * orientation, and onTouch drags the floating window and turns drags into the top or bottom zone
 * into expand or close.
 */
package com.lanmera.music.player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lanmera.music.MainActivity;
import com.lanmera.music.R;
import com.lanmera.music.model.VideoObject;
import com.lanmera.music.ui.SettingActivity;
import com.lanmera.music.utils.HardwareReceiver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import unnamed.AppUtils;
import unnamed.DontShowAgainListener;
import unnamed.ImageLoader;
import unnamed.ImageLoaderRequest;
import unnamed.ListScrollTask;
import unnamed.MediaUtils;
import unnamed.OptionsAdapter;
import unnamed.PlaybackManager;
import unnamed.PlayerStopOnClickListener;
import unnamed.PreferencesHelper;
import unnamed.ProgressTicker;
import unnamed.ShowNotificationRunnable;
import unnamed.VideoPopupItemClickListener;
import unnamed.VideoPositionClickListener;
import unnamed.VideoRepository;
import unnamed.WeakReferenceHandler;

/**
 * Acts as the click listener for every player button, the seek bar listener for seeking, the touch
 * listener for dragging the floating window, and the headset listener for HardwareReceiver.
 */
public class PlayerServiceOnline extends Service implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        View.OnTouchListener, HardwareReceiver.HardwareListener {
    // ===== 1. Player / WebView =====
    public WebView webView;

    // ===== 2. Window / Overlay / Floating =====
    public WindowManager windowManager;
    public WindowManager.LayoutParams windowParams;
    /**
     * Field initializers run before initViews creates windowParams, so this starts as null;
     * onTouch reassigns it to windowParams on every event, so during a drag both names refer to
     * the same params object.
     */
    public WindowManager.LayoutParams dragParams = windowParams;
    public LinearLayout rootLayout;
    public LinearLayout playerLayout;
    /**
     * Pixel size of the floating player layout; initViews sets it from the default floating dimens
     * and applyLayout replaces it from the floating size preference.
     */
    public int dragWidth = 0;
    public int dragHeight = 0;

    /**
     * Chooses between the fullscreen and floating branches of applyLayout; broadcasts, buttons,
     * taps on the floating window and headset events set it before calling applyLayout.
     */
    public boolean isFullScreen = false;

    /**
     * Toggled by the lock button; while true, the back and full buttons in landscape send a
     * fullscreen-change broadcast instead of rotating back to the floating player.
     */
    public boolean screenLocked = false;
    /**
     * Set when the screen-off dialog is shown; a later screen-off while it is true pauses the
     * video without showing the dialog again.
     */
    public boolean lockDialogShown = false;

    // Mode layout
    public int portraitMode = 0;
    public int landscapeMode = 1;

    // ===== 3. Playback State =====
    public ArrayList<VideoObject> videoList = new ArrayList<>();
    /**
     * Position of currentVideo in videoList; playIndex wraps it from -1 to the last item, or from
     * the list size to 0, only in repeat mode 2.
     */
    public int currentIndex = 0;
    /**
     * Picks the next index for shuffle in playNext and the previous button; it can pick the index
     * already playing.
     */
    public Random random = new Random();
    public VideoObject currentVideo = null;
    /**
     * Id last sent to the page by loadVideo; JsBridge forwards time reports only while
     * currentVideo's id equals it.
     */
    public String currentVideoId = null;
    /**
     * Flipped by the quality buttons and passed to the page's setQuality; playIndex relabels both
     * quality buttons from it.
     */
    public boolean isHd = false;
    /**
     * Duration in milliseconds from the latest time report, used as the maximum of both seek bars.
     */
    public int totalDuration = 1000;

    /**
     * Mirrors the page's reported play state through setPlayState; the play/pause buttons and the
     * notification action choose pause or play from it.
     */
    public boolean isPlaying = false;
    /**
     * Set by JsBridge.onPlayerReady. Until then the play broadcast reloads the player HTML and
     * playIndex skips loadVideo; uiHandler message 9 then loads the current video.
     */
    public boolean playerReady = false;
    /**
     * Set by playIndex and cleared by closePlayer; syncPlayback posts no notification while it is
     * false.
     */
    public boolean videoLoaded = false;
    /**
     * Set by each load and cleared by the next playing report, which is the start the load brought.
     */
    public boolean loadStarting = false;

    public boolean isBusy = false;

    // ===== 5. Controls Visibility =====
    public boolean controlsVisible = true;
    /**
     * Milliseconds before uiHandler message 1 hides the landscape controls after showControls or
     * playIndex.
     */
    public int hideDelay = 5000;
    /**
     * Message codes: 1 hides controls, 2 runs onBufferingFailed and clears isBusy, 4 plays the
     * next video, 6 shows the error toast, 9 loads the current video once the page is ready.
     */
    public final Handler uiHandler = new PlayerHandler(this);


    // ===== 6. Touch / Drag =====
    public DisplayMetrics displayMetrics;
    /**
     * Window position at ACTION_DOWN; each move sets the window to this start plus the pointer's
     * raw offset from touchDownRaw.
     */
    public int touchStartX, touchStartY;
    public float touchDownRawX, touchDownRawY;
    /**
     * Time of ACTION_DOWN; an ACTION_UP less than 200 ms later is treated as a tap that expands
     * the player.
     */
    public long touchDownTime;
    /**
     * Set while a drag sits in the top or bottom zone during ACTION_MOVE and read on ACTION_UP to
     * expand or close the player, then cleared.
     */
    public boolean movedToTop = false;
    public boolean movedToBottom = false;

    // ===== 8. UI Views =====
    public View portraitControls, landscapeControls;
    public View containerBottom, blackView, toolbarView, touchView;
    public ImageView backButton, fullButton, fullButton2, lockButton, repeatButton, repeatButton2, shuffleButton, shuffleButton2, closeButton;
    public RelativeLayout containerPlayer;
    public Button qualityButton, qualityButton2;
    public TextView currentTimeText, totalTimeText, currentTimeText2, totalTimeText2;
    public ImageView prevButton, nextButton, prevButton2, nextButton2, playPauseButton, playPauseButton2;
    public ProgressBar progressBar;
    public SeekBar seekBar, seekBar2;
    public TextView portraitTitle, landscapeTitle, portraitAuthor;

    // ===== 11. Related / List UI =====
    public ListView relatedList;
    /**
     * Shows the playlist; the play broadcast points its videos at the same list object as
     * videoList.
     */
    public VideoAdapter relatedAdapter;

    // ===== 3. System / Utils / Helpers =====
    public PlaybackManager playbackManager;
    public PreferencesHelper prefs;
    public PopupWindow popupWindow;
    /**
     * Stores each video played by playIndex, updating the entry when the id is already present.
     */
    public VideoRepository historyManager;

    // ===== 4. Service Binding =====
    public LocalBinder binder = new LocalBinder();
    /**
     * Set at the end of initViews so onConfigurationChanged ignores changes that arrive before the
     * views and window exist.
     */
    public boolean initialized = false;

    // ===== 7. Context / Layout =====
    public Context appContext;
    public LayoutInflater layoutInflater;

    // ===== 9. Hardware =====
    public HardwareReceiver hardwareReceiver;
    // ===== 10. Broadcast =====

    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @SuppressLint("LongLogTag")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.lanmera.music.INTENT_ITEM_VIDEO_CLICKED_PLAY".equals(action)) {
                // The player is marked visible in prefs only when the main activity is reported
                // open.
                if (prefs.isMainActivityOpen()) {
                    prefs.setPlayerVisible(true);
                }

                // While the page has not reported ready, each play broadcast reads the raw player
                // HTML line by line and loads it; a read failure prints the exception and loads
                // whatever was read, starting from an empty string.
                if (!playerReady) {
                    String html = "";
                    try {
                        InputStream is = getResources().openRawResource(R.raw.player);
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                        StringBuilder buffer = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line).append("\n");
                        }
                        is.close();
                        html = buffer.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    webView.loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null);
                }

                if (getApplicationContext() == null) return;
                rootLayout.setVisibility(View.VISIBLE);

                // The playlist is replaced by the intent's list, and the adapter is given the same
                // list object so the related list and playback index the same items.
                videoList = intent.getParcelableArrayListExtra("videoLists");
                int index = intent.getIntExtra("videoPosition", 0);

                if (relatedAdapter != null) {
                    relatedAdapter.videos = videoList;
                    relatedAdapter.notifyDataSetChanged();
                }
                // playIndex runs before applyLayout, so the title, history and load request are
                // set up before the window is resized.
                playIndex(index);
                applyLayout();

            } else if ("com.lanmera.music.INTENT_CIRCLE_IMAGE_MENU_BOTTOM_CLICK".equals(action)) {
                // Expands to fullscreen only from the floating state; the status bar broadcast
                // goes out before applyLayout resizes the window.
                if (!isFullScreen) {
                    isFullScreen = true;
                    sendBroadcast(new Intent("com.lanmera.music.INTENT_CHANGE_STATUSBAR_COLOR"));
                    applyLayout();
                }
            } else if ("com.lanmera.music.INTENT_FLOAT_SHOW".equals(action)) {
                // Acts only when the last saved orientation was landscapeMode. In landscape with
                // auto-rotate on and the screen not locked, it returns to portrait floating and
                // asks for the rotation back; otherwise it asks for fullscreen. In portrait it
                // simply returns to floating.
                int mode = prefs.getLastOrientation();
                if (mode > portraitMode) {
                    if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (AppUtils.isAutoRotateEnabled(getApplicationContext()) && !screenLocked) {
                            prefs.setLastOrientation(portraitMode);
                            isFullScreen = false;
                            sendBroadcast(new Intent("com.lanmera.music.INTENT_CHANGE_STATUSBAR_COLOR"));
                            sendBroadcast(new Intent("com.lanmera.music.INTENT_BACK_ROTATE_SCREEN"));
                            applyLayout();
                        } else {
                            sendFullScreenChange(true);
                        }
                        sendBroadcast(new Intent("com.lanmera.music.INTENT_SHOW_ADS_BACK_PLAYER"));
                    } else {
                        prefs.setLastOrientation(portraitMode);
                        isFullScreen = false;
                        sendBroadcast(new Intent("com.lanmera.music.INTENT_CHANGE_STATUSBAR_COLOR"));
                        applyLayout();

                    }
                }
            } else if ("com.lanmera.music.notification.play.pause".equals(action)) {
                // Playing is resumed through the page; isPlaying and the icons change only when
                // the page reports its new state.
                if (isPlaying) {
                    pauseVideo();
                } else {
                    webView.loadUrl("javascript:playVideo();");
                }
            } else if ("com.lanmera.music.ACTION_NOTIFICATION_CLOSE".equals(action)) {
                // Keeps the service and only hides the overlay when the main activity is open;
                // otherwise the service is stopped.
                closePlayer(prefs.isMainActivityOpen());
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                screenOff = false;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Khi khoá màn hình mà video đang phát: tạm dừng video
                int mode = prefs.preferences.getInt(prefs.keyScreenLockMode, 0);
                if (mode <= 0 && isPlaying) {
                    screenOff = true;
                    boolean dontShow = prefs.preferences.getBoolean(prefs.keyDontShowLockDialog, false);
                    if (!dontShow && !lockDialogShown) {
                        lockDialogShown = true;
                        // Built with the application context wrapped in a dark theme, since a
                        // service has no activity to host a dialog.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(appContext, R.style.AppCompatAlertDialogDark));
                        dialogBuilder.setTitle("Oops");
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.setMessage(getResources().getString(R.string.oops_lock_screen_message));
                        dialogBuilder.setNegativeButton("Don't show again", new DontShowAgainListener(PlayerServiceOnline.this));
                        dialogBuilder.setPositiveButton("Ok", new PlayerStopOnClickListener(PlayerServiceOnline.this));
                        final AlertDialog dialog = dialogBuilder.create();
                        // A service has no activity window, so the dialog uses a system overlay
                        // window type: TYPE_APPLICATION_OVERLAY from Android O, TYPE_SYSTEM_ERROR
                        // below it.
                        int windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                        }
                        dialog.getWindow().setType(windowType);
                        dialog.show();
                    }
                    pauseVideo();
                    syncPlayback();
                }
                // The spinner is shown on every screen-off, whether or not the video was paused.
                progressBar.setVisibility(View.VISIBLE);
            } else if ("com.lanmera.music.ACTION_PLAY_THIS_POSITION".equals(action)) {
                int index = intent.getIntExtra("videoPosition", 0);
                // currentIndex is set before playIndex so an index outside the list still leaves
                // it at the requested value when playIndex returns early.
                currentIndex = index;
                playIndex(index);
            } else if (intent.getAction().equals("com.lanmera.music.INTENT_SLEEP_TIMER_END")) {
                // Sleep timer kết thúc, huỷ sleepTimerTask nếu có
                if (sleepTimerTask != null) {
                    // Only the flag is set; the timer thread keeps sleeping and, on waking, skips
                    // the close broadcast.
                    sleepTimerTask.cancelled = true;
                    sleepTimerTask = null;
                    sleepTimerActive = false;
                }
            } else if (intent.getAction().equals("com.lanmera.music.INTENT_SLEEP_TIMER_CLOSE_APP")) {
                // Passes false, so closePlayer stops the video and calls stopSelf.
                closeFloating(PlayerServiceOnline.this, false);
            } else if (intent.getAction().equals("com.lanmera.music.INTENT_SLEEP_TIMER_START")) {
                // Bắt đầu sleepTimer: huỷ cái cũ nếu có
                if (sleepTimerTask != null) {
                    // The old task is cancelled through its flag and a new one started, so only
                    // the newest timer can send the close broadcast.
                    sleepTimerTask.cancelled = true;
                    sleepTimerTask = null;
                }
                // Clears every pending callback on delayHandler, including an earlier
                // ProgressTicker, before posting a new one.
                delayHandler.removeCallbacksAndMessages(null);
                sleepTimerActive = true;
                sleepTimerMs = prefs.getSleepTime();
                // Integer division truncates the toast's minutes: 1,800,000 ms gives 30, and
                // 90,000 ms gives 1.
                int mins = sleepTimerMs / 60000;
                Toast.makeText(getApplicationContext(), "The app will auto close in about " + mins + " minutes from now!", Toast.LENGTH_SHORT).show();
                delayHandler.postDelayed(new ProgressTicker(PlayerServiceOnline.this), 1000);
                int ms = prefs.getSleepTime();
                // No timer thread is started for 1000 ms or less, so such values show the toast
                // and ticker but never close the app.
                if (ms > 1000) {
                    sleepTimerTask = new SleepTimerTask(ms);
                    sleepTimerThread = new Thread(sleepTimerTask);
                    sleepTimerThread.start();
                }
            } else if ("com.lanmera.music.INTENT_CHANGE_COLOR_STYLE".equals(action)) {
                applyColorStyle(PlayerServiceOnline.this);
            } else if ("com.lanmera.music.INTENT_PLAYER_SIZE_CHANGED".equals(action)) {
                refreshLayout(PlayerServiceOnline.this);
            } else if ("com.lanmera.music.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE".equals(action)) {
                // Resumes only when the ads broadcast paused this player and a video is loaded;
                // the flag is cleared in both cases.
                if (pausedForAds && currentVideo != null) {
                    webView.loadUrl("javascript:playVideo();");
                    rootLayout.setVisibility(View.VISIBLE);
                }
                pausedForAds = false;
            } else if ("com.lanmera.music.INTENT_HIDE_FLOATING_FOR_SHOW_ADS".equals(action)) {
                // Pauses only when a video is loaded, but the flag is set and the overlay hidden
                // either way.
                if (currentVideo != null) {
                    pauseVideo();
                }
                pausedForAds = true;
                rootLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Set when the overlay is hidden for ads, so the matching close broadcast knows to resume
     * playback.
     */
    public boolean pausedForAds = false;
    /**
     * Floating window position saved on ACTION_UP and before portrait fullscreen moves the window;
     * applyLayout's floating branch restores it.
     */
    public int savedX = 0, savedY = 0;
    /**
     * Set by applyLayout; onTouch moves the window only while it is true.
     */
    public boolean isFloating = false;

    public class LocalBinder extends Binder {
    }

    /**
     * Updates the shared windowParams and pushes them to the window manager, so rootLayout must
     * already be added by initViews.
     */
    public final void setWindowSize(int width, int height) {
        windowParams.width = width;
        windowParams.height = height;
        windowManager.updateViewLayout(rootLayout, windowParams);
    }

    /**
     * Any navigation the page requests is loaded back into the same WebView, and returning true
     * stops the system from opening the URL elsewhere.
     */
    public class PlayerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public class VideoChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        /**
         * When the default poster is null or fetching it throws, the page is given a 2 by 1
         * RGB_565 bitmap instead of no bitmap.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            Bitmap result;
            try {
                result = super.getDefaultVideoPoster();
            } catch (Exception e) {
                result = null;
            }
            if (result == null) {
                return Bitmap.createBitmap(2, 1, Bitmap.Config.RGB_565);
            }
            return result;
        }

    }

    /**
     * Sets controlsVisible in every orientation, but only landscape fades the landscape controls
     * in and restarts the hide timer.
     */
    public void showControls() {
        controlsVisible = true;
        int orientation = getApplicationContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeControls.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fragment_animation_fade_in);
            anim.setDuration(300);
            landscapeControls.setAnimation(anim);
            landscapeControls.animate();
            anim.start();
            // Removing pending hide messages before posting keeps a single hide pending and
            // restarts its delay from now.
            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessageDelayed(1, hideDelay);
        }
    }

    /**
     * Broadcast yêu cầu thay đổi fullscreen.
     */
    public final void sendFullScreenChange(boolean full) {
        Intent intent = new Intent("com.lanmera.music.INTENT_CHANGE_FULL_SCREEN");
        intent.putExtra("full", full);
        sendBroadcast(intent);
    }

    /**
     * Cập nhật trạng thái các nút repeat/shuffle.
     */
    public final void updateModeButtons() {

        // The highlight colour is read once and applied to both button sets, so the portrait and
        // landscape buttons always show the same mode.
        int selectedColor = AppUtils.getHighlightColor(appContext);

        if (prefs.isShuffle()) {
            shuffleButton.setImageResource(R.drawable.ic_shuffle_selected);
            shuffleButton.setColorFilter(selectedColor);

            shuffleButton2.setImageResource(R.drawable.ic_shuffle_selected);
            shuffleButton2.setColorFilter(selectedColor);

        } else {
            shuffleButton.setImageResource(R.drawable.ic_shuffle);
            shuffleButton.setColorFilter(0xFFB8B8B8); // inactive default

            shuffleButton2.setImageResource(R.drawable.ic_shuffle);
            shuffleButton2.setColorFilter(0xFFB8B8B8);
        }

        // ===== REPEAT MODE =====
        if (prefs.getRepeatMode() == 2) {
            // Repeat all
            repeatButton.setImageResource(R.drawable.ic_repeat_selected);
            repeatButton.setColorFilter(selectedColor);

            repeatButton2.setImageResource(R.drawable.ic_repeat_selected);
            repeatButton2.setColorFilter(selectedColor);

        } else if (prefs.getRepeatMode() == 1) {
            // Repeat one
            repeatButton.setImageResource(R.drawable.ic_repeat_selected_one);
            repeatButton.setColorFilter(selectedColor);

            repeatButton2.setImageResource(R.drawable.ic_repeat_selected_one);
            repeatButton2.setColorFilter(selectedColor);

        } else {
            // Repeat off (default)
            repeatButton.setImageResource(R.drawable.ic_repeat);
            repeatButton.setColorFilter(0xFFB8B8B8);

            repeatButton2.setImageResource(R.drawable.ic_repeat);
            repeatButton2.setColorFilter(0xFFB8B8B8);
        }
    }

    /**
     * Clears the stored playing image, announces the stop, unloads the video and recentres the
     * window, then either hides the overlay or stops the service. The page's stopVideo runs again
     * and notification 101 is cancelled in both cases.
     */
    public final void closePlayer(boolean hideMainLayer) {
        // Xoá trạng thái last image playing
        prefs.preferences.edit().putString("KEY_IMAGE_PLAYING", "").apply();
        // Gửi broadcast dừng video
        sendBroadcast(new Intent("com.lanmera.music.INTENT_STOP_VIDEO_PLAYING"));
        // Đánh dấu video đã unload
        videoLoaded = false;
        currentVideo = null;
        // Trả windowParams về trạng thái mặc định (center screen)
        windowParams.gravity = Gravity.CENTER;
        windowParams.x = 0;
        windowParams.y = 0;
        windowManager.updateViewLayout(rootLayout, windowParams);

        if (hideMainLayer) {
            // Chỉ ẩn floating, giữ service
            rootLayout.setVisibility(View.GONE);
        } else {
            // Dừng video và tắt hẳn service
            stopVideo();
            // stopSelf leads to onDestroy, which calls closePlayer(false) again.
            stopSelf();
        }

        // The visible flag is cleared and the stop and cancel steps below run in both branches.
        prefs.setPlayerVisible(false);
        // Dừng phát web player (nếu còn đang chạy)
        stopVideo();
        // Xoá notification
        playbackManager.notificationManager.cancel(101);
    }

    /**
     * Each call starts a new thread for ShowNotificationRunnable with the current video and play
     * state.
     */
    public final void showNotification(boolean playing) {
        new Thread(new ShowNotificationRunnable(playbackManager, getCurrentVideo(), playing, false)).start();
    }

    /**
     * Posts a notification only after playIndex has set videoLoaded. With the screen on it
     * reflects isPlaying; with screenOff set it uses the runnable's screen-off variant and passes
     * playing as true.
     */
    public void syncPlayback() {
        // Chỉ cập nhật khi đã có video
        if (videoLoaded) {
            // Case 1: screen đang bật
            if (!screenOff) {
                if (isPlaying) {
                    showNotification(true);
                } else {
                    showNotification(false);
                }
            }
            // Case 2: screen off
            else {
                new Thread(new ShowNotificationRunnable(playbackManager, getCurrentVideo(), true, true)).start();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initViews runs here, so the overlay, receivers and web player exist before any broadcast
        // or bind is handled.
        initViews();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onCreate has already made the overlay, so a client's bind adds no second one.
        if (rootLayout == null) initViews();
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Đóng player
        closePlayer(false);
        // Nếu receiver còn tồn tại thì unregister để tránh leak
        try {
            // unregisterReceiver throws when the receiver is not registered, so the call is
            // wrapped and the exception printed.
            if (actionReceiver != null) unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gỡ LinearLayout root khỏi WindowManager
        if (rootLayout != null) {
            windowManager.removeView(rootLayout);
        }
        // Dừng luôn floating service nếu có chạy riêng
        stopService(new Intent(this, ServiceFloating.class));
        prefs.setPlayerVisible(false);
        // Huỷ notification
        playbackManager.notificationManager.cancel(101);
        // Huỷ đăng ký receiver phần cứng
        hardwareReceiver.context.unregisterReceiver(hardwareReceiver);
        hardwareReceiver = null;
    }

    /**
     * Returns a new empty VideoObject when the list is null or empty or currentIndex is past its
     * end; otherwise it returns currentVideo, which closePlayer sets to null.
     */
    public VideoObject getCurrentVideo() {
        if (videoList == null || videoList.size() <= 0 || currentIndex >= videoList.size()) {
            return new VideoObject();
        }
        return currentVideo;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Same rules as the FLOAT_SHOW broadcast, but it runs without checking the last saved
            // orientation.
            case R.id.btn_back_player2:
                int orientation = getApplicationContext().getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (AppUtils.isAutoRotateEnabled(this) && !screenLocked) {
                        prefs.setLastOrientation(portraitMode);
                        isFullScreen = false;
                        sendBroadcast(new Intent("com.lanmera.music.INTENT_CHANGE_STATUSBAR_COLOR"));
                        sendBroadcast(new Intent("com.lanmera.music.INTENT_BACK_ROTATE_SCREEN"));
                        applyLayout();
                    } else {
                        sendFullScreenChange(true);
                    }
                    sendBroadcast(new Intent("com.lanmera.music.INTENT_SHOW_ADS_BACK_PLAYER"));
                } else {
                    prefs.setLastOrientation(portraitMode);
                    isFullScreen = false;
                    sendBroadcast(new Intent("com.lanmera.music.INTENT_CHANGE_STATUSBAR_COLOR"));
                    applyLayout();
                }
                break;
            case R.id.btn_next_player:
            case R.id.btn_next_player2:
                playNext();
                break;
            case R.id.btn_prev_player:
            case R.id.btn_prev_player2:
                // Repeat mode 1 replays the current item, shuffle picks a random index, and
                // otherwise the previous index plays. At index 0 with repeat off, playIndex(-1)
                // returns without change; with repeat mode 2 it wraps to the last item.
                if (videoList != null && videoList.size() > 0) {
                    if (prefs.getRepeatMode() == 1) {
                        // mode repeat one
                        playIndex(currentIndex);
                    } else if (prefs.isShuffle()) {
                        currentIndex = random.nextInt(videoList.size());
                        playIndex(currentIndex);
                    } else {
                        playIndex(currentIndex - 1);
                    }
                }
                break;
            case R.id.btn_close_player2:
                // In landscape it clears an active screen lock first, hides the overlay, asks to
                // leave fullscreen and rebuilds the layout 100 ms later on a new main-thread
                // Handler.
                if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (screenLocked) {
                        // Sends the same broadcast the lock button sends and resets the icon, so
                        // the lock state and its icon match before closing.
                        sendBroadcast(new Intent("com.lanmera.music.INTENT_LOCK_SCREEN"));
                        screenLocked = false;
                        lockButton.setImageResource(R.drawable.ic_lock_off_normal);
                    }
                    closePlayer(true);
                    sendFullScreenChange(false);
                    prefs.setLastOrientation(portraitMode);
                    isFullScreen = false;
                    sendBroadcast(new Intent("com.lanmera.music.INTENT_CHANGE_STATUSBAR_COLOR"));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout(PlayerServiceOnline.this);
                        }
                    }, 100);
                } else {
                    closePlayer(true);
                    prefs.setLastOrientation(portraitMode);
                    sendBroadcast(new Intent("com.lanmera.music.INTENT_CHANGE_STATUSBAR_COLOR"));
                    isFullScreen = false;
                }
                break;
            case R.id.btn_full_player2:
            // In landscape with auto-rotate on and no lock it returns to floating portrait;
            // otherwise it asks for fullscreen. In portrait it asks to leave fullscreen.
            case R.id.btn_full_player:
                orientation = getApplicationContext().getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (AppUtils.isAutoRotateEnabled(this) && !screenLocked) {
                        prefs.setLastOrientation(portraitMode);
                        isFullScreen = false;
                        sendBroadcast(new Intent("com.lanmera.music.INTENT_BACK_ROTATE_SCREEN"));
                        applyLayout();
                    } else {
                        sendFullScreenChange(true);
                    }
                } else {
                    sendFullScreenChange(false);
                }
                break;
            case R.id.btn_share_player:
                // The player collapses to floating before the share sheet opens, so the sheet is
                // not covered by a fullscreen overlay.
                prefs.setLastOrientation(portraitMode);
                // đảm bảo status bar về đúng trạng thái
                isFullScreen = false;
                sendBroadcast(new Intent("com.lanmera.music.INTENT_CHANGE_STATUSBAR_COLOR"));
                applyLayout();
                AppUtils.shareVideo(appContext, currentVideo);
                break;
            case R.id.btn_lock_screen:
                // The broadcast is sent on every press; the local flag and icon then flip to
                // match.
                sendBroadcast(new Intent("com.lanmera.music.INTENT_LOCK_SCREEN"));
                if (!screenLocked) {
                    screenLocked = true;
                    lockButton.setImageResource(R.drawable.ic_lock_on_active);
                } else {
                    screenLocked = false;
                    lockButton.setImageResource(R.drawable.ic_lock_off_normal);
                }
                break;
            case R.id.btn_setting_player:
                prefs.setLastOrientation(portraitMode);
                // đảm bảo status bar về đúng trạng thái
                isFullScreen = false;
                sendBroadcast(new Intent("com.lanmera.music.INTENT_CHANGE_STATUSBAR_COLOR"));
                applyLayout();
                Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                // Starting an activity from a service's context requires FLAG_ACTIVITY_NEW_TASK;
                // SINGLE_TOP reuses a settings screen already on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
                break;
            case R.id.btn_sleep_time_player:
                sendBroadcast(new Intent("com.lanmera.music.INTENT_SHOW_DIALOG_SLEEP_TIME"));
                break;
            case R.id.btn_shuffle2:
            case R.id.btn_shuffle:
                // Restarts the hide timer with a fixed 3000 ms instead of hideDelay, so controls
                // stay up briefly after the tap.
                uiHandler.removeMessages(1);
                uiHandler.sendEmptyMessageDelayed(1, 3000);
                if (prefs.isShuffle()) {
                    prefs.preferences.edit().putBoolean(prefs.keyShuffle, false).apply();
                } else {
                    prefs.preferences.edit().putBoolean(prefs.keyShuffle, true).apply();
                }
                updateModeButtons();
                break;
            case R.id.btn_repeat2:
            case R.id.btn_repeat:
                uiHandler.removeMessages(1);
                uiHandler.sendEmptyMessageDelayed(1, 3000);
                // Cycles the repeat mode 0, 1, 2 and back to 0: off, repeat one, repeat all.
                if (prefs.getRepeatMode() == 2) {
                    prefs.setRepeatMode(0);
                } else if (prefs.getRepeatMode() == 1) {
                    prefs.setRepeatMode(2);
                } else {
                    prefs.setRepeatMode(1);
                }
                updateModeButtons();
                break;

            case R.id.btn_pause_play_player2:
            case R.id.btn_pause_play_player:
                // Sends the page a play or pause call; the icons change only when the page reports
                // the new state.
                if (isPlaying) {
                    pauseVideo();
                } else {
                    webView.loadUrl("javascript:playVideo();");
                }
                break;

            case R.id.btn_quality:
            case R.id.btn_quality2:
                // Flips isHd, relabels both buttons and passes the screen width in pixels as a
                // quoted string: at 1080 px switching to HD sends javascript:setQuality("1080",
                // true);.
                if (isHd) {
                    qualityButton.setText("SD");
                    qualityButton2.setText("SD");
                    int width = appContext.getResources().getDisplayMetrics().widthPixels;
                    isHd = false;
                    webView.loadUrl(String.format(Locale.US, "javascript:setQuality(\"%s\", %b);", width, isHd));
                } else {
                    qualityButton.setText("HD");
                    qualityButton2.setText("HD");
                    int width = appContext.getResources().getDisplayMetrics().widthPixels;
                    isHd = true;
                    webView.loadUrl(String.format(Locale.US, "javascript:setQuality(\"%s\", %b);", width, isHd));
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation rebuilds the layout, but only after initViews has finished.
        if (!initialized) return;
        applyLayout();
    }

    public final void applyLayout() {
        // Refreshes the display metrics that onTouch also uses for its top and bottom zones.
        displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        LinearLayout.LayoutParams playerLayoutParams = (LinearLayout.LayoutParams) playerLayout.getLayoutParams();
        // Receivers learn the new fullscreen flag before the window is resized.
        Intent intent = new Intent("com.lanmera.music.INTENT_IS_SCREEN");
        intent.putExtra("isScreen", isFullScreen);
        sendBroadcast(intent);
        // Fullscreen in landscape fills the display with the landscape controls; fullscreen in
        // portrait sizes the window below the status bar and above the navigation bar and bottom
        // menu, with a 16:9 video area. Floating shrinks to the preference size at the saved
        // position.
        if (isFullScreen) {
            isFloating = false;
            try {
                playerLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                playerLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                playerLayoutParams.setMargins(0, 0, 0, 0);

                // Fullscreen always stores landscapeMode, even when the device is in portrait.
                prefs.setLastOrientation(landscapeMode);
                if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int width = displayMetrics.widthPixels;
                    int height = displayMetrics.heightPixels;
                    setWindowSize(width, height);
                    uiHandler.removeMessages(1);
                    // Uses a fixed 5000 ms rather than hideDelay to hide the landscape controls.
                    uiHandler.sendEmptyMessageDelayed(1, 5000);
                    ViewGroup.LayoutParams containerParams = containerPlayer.getLayoutParams();
                    containerParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    containerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    containerPlayer.setLayoutParams(containerParams);
                    showControls();
                    containerBottom.setVisibility(View.GONE);
                    toolbarView.setVisibility(View.GONE);
                    portraitControls.setVisibility(View.GONE);
                    landscapeControls.setVisibility(View.VISIBLE);
                } else {
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    DisplayMetrics mDisplayMetrics = new DisplayMetrics();
                    display.getMetrics(mDisplayMetrics);
                    int mWidthPixels = 0;
                    int mHeightPixels = 0;
                    try {
                        Point realSize = new Point();
                        // Display.getRealSize is called by reflection; if it fails the exception
                        // is printed and both sizes stay 0, so the sizes below start from zero.
                        Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                        mWidthPixels = realSize.x;
                        mHeightPixels = realSize.y;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    hideControls();
                    // lấy chiều cao status bar
                    Resources res = getApplicationContext().getResources();
                    int statusBarHeight = 0;
                    // getIdentifier returns 0 when the system has no such dimension, leaving that
                    // height at 0.
                    int resId = res.getIdentifier("status_bar_height", "dimen", "android");
                    if (resId > 0) {
                        statusBarHeight = res.getDimensionPixelSize(resId);
                    }

                    // trừ đi chiều cao status bar khỏi heightPixels
                    mHeightPixels -= statusBarHeight;

                    int navigationBarHeight = 0;
                    resId = getApplicationContext().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                    if (resId > 0) {
                        navigationBarHeight = getApplicationContext().getResources().getDimensionPixelSize(resId);
                    }
                    // The window height is the real screen height minus the status bar, the
                    // navigation bar and the bottom menu: 2400 minus 80, 130 and 150 gives 2040.
                    setWindowSize(mWidthPixels, mHeightPixels - navigationBarHeight - appContext.getResources().getDimensionPixelOffset(R.dimen.menu_bottom_height));
                    ViewGroup.LayoutParams containerParams = containerPlayer.getLayoutParams();
                    // Gives the player a 16:9 height from the full width: 1080 px wide gives 1080
                    // * 720 / 1280 = 607 px.
                    containerParams.height = (mWidthPixels * 720 / 1280);
                    containerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    containerPlayer.setLayoutParams(containerParams);

                    // The floating position is saved before the window is moved to x 0, y -100, so
                    // the floating branch can restore it later.
                    savedX = windowParams.x;
                    savedY = windowParams.y;
                    windowParams.x = 0;
                    windowParams.y = -100;
                    windowManager.updateViewLayout(rootLayout, windowParams);
                    containerBottom.setVisibility(View.VISIBLE);
                    toolbarView.setVisibility(View.VISIBLE);
                    portraitControls.setVisibility(View.VISIBLE);
                    landscapeControls.setVisibility(View.GONE);
                    sendBroadcast(new Intent("com.lanmera.music.INTENT_FORCUS_CIRCLE_IMAGE_MENU_BOTTOM"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Floating mode wraps the window around the player, cancels pending hides, and hides
            // every control group and the bottom container.
            isFloating = true;
            hideControls();
            prefs.setLastOrientation(portraitMode);
            setWindowSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            controlsVisible = false;
            uiHandler.removeMessages(1);
            ViewGroup.LayoutParams containerParams = containerPlayer.getLayoutParams();
            containerParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            containerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            containerPlayer.setLayoutParams(containerParams);


            // Floating size preference values 0 to 3 select small, default, medium and large
            // dimens; any other value keeps the previous dragWidth and dragHeight.
            if (prefs.getFloatingSize() == 0) {
                dragWidth = getResources().getDimensionPixelSize(R.dimen.floating_drag_width_small);
                dragHeight = getResources().getDimensionPixelSize(R.dimen.floating_drag_height_small);
            } else if (prefs.getFloatingSize() == 1) {
                dragWidth = getResources().getDimensionPixelSize(R.dimen.floating_drag_width);
                dragHeight = getResources().getDimensionPixelSize(R.dimen.floating_drag_height);
            } else if (prefs.getFloatingSize() == 2) {
                dragWidth = getResources().getDimensionPixelSize(R.dimen.floating_drag_width_medium);
                dragHeight = getResources().getDimensionPixelSize(R.dimen.floating_drag_height_medium);
            } else if (prefs.getFloatingSize() == 3) {
                dragWidth = getResources().getDimensionPixelSize(R.dimen.floating_drag_width_large);
                dragHeight = getResources().getDimensionPixelSize(R.dimen.floating_drag_height_large);
            }
            LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(dragWidth, dragHeight);
            playerLayout.setLayoutParams(mainLayoutParams);

            // Restore saved position
            windowParams.x = savedX;
            windowParams.y = savedY;
            windowManager.updateViewLayout(rootLayout, windowParams);


            containerBottom.setVisibility(View.GONE);
            toolbarView.setVisibility(View.GONE);
            portraitControls.setVisibility(View.GONE);
            landscapeControls.setVisibility(View.GONE);
            sendBroadcast(new Intent("com.lanmera.music.INTENT_UNFORCUS_CIRCLE_IMAGE_MENU_BOTTOM"));
        }
    }

    /**
     * Reaches the service through its weak reference and drops the message when the reference
     * returns null.
     */
    public static class PlayerHandler extends WeakReferenceHandler<PlayerServiceOnline> {

        public PlayerHandler(PlayerServiceOnline playerService) {
            super(playerService);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayerServiceOnline playerService = reference.get();
            if (playerService == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Ẩn control theo timer
                    playerService.hideControls();
                    break;
                case 2:
                    onBufferingFailed(playerService);
                    playerService.isBusy = false;
                    break;
                // Play next
                case 4:
                    playNextVideo(playerService);
                    break;
                case 6:
                    // The error toast goes out before message 4, which JsBridge.onPlayerError
                    // sends right after this one.
                    Toast.makeText(playerService.appContext, "Video error. Player will auto play next video!",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    // Runs after the page reports ready: the black cover is removed and the
                    // current video is loaded, unless there is no video or its id is null or
                    // empty.
                    playerService.blackView.setVisibility(View.GONE);
                    if (playerService.getCurrentVideo() != null && !TextUtils.isEmpty(playerService.getCurrentVideo().id)) {
                        playerService.loadVideo(playerService.getCurrentVideo().id);
                    }
                    break;
            }
        }
    }

    public static void onBufferingFailed(PlayerServiceOnline playerService) {
    }

    /**
     * The landscape controls fade out only in landscape and only when visible; the popup menu is
     * dismissed in every orientation.
     */
    public void hideControls() {
        controlsVisible = false;
        int orientation = getApplicationContext().getResources().getConfiguration().orientation;
        // Ẩn landscape overlay nếu đang hiển thị
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landscapeControls.getVisibility() == View.VISIBLE) {
                landscapeControls.setVisibility(View.GONE);
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.fragment_animation_fade_out);
                anim.setDuration(300);
                landscapeControls.setAnimation(anim);
                landscapeControls.animate();
                anim.start();
            }
        }
        // Đóng popup nếu đang hiển thị
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Builds helpers first, then the overlay window and its views, then the web player, popup and
     * related list, and registers actionReceiver last before setting initialized.
     */
    public final void initViews() {
        appContext = getApplicationContext();
        playbackManager = new PlaybackManager(this);
        prefs = new PreferencesHelper(this);
        // Manager lịch sử phát local
        historyManager = new VideoRepository(this);
        // Đăng ký receiver phần cứng
        if (hardwareReceiver == null) {
            hardwareReceiver = new HardwareReceiver(this);
            hardwareReceiver.listener = this;
            hardwareReceiver.register();
        }

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Params cho rootLayout overlay/floating
        int type = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // NOT_FOCUSABLE leaves keys with the app underneath, NOT_TOUCH_MODAL passes touches
        // outside the overlay through, and SHOW_WHEN_LOCKED keeps it over the lock screen.
        windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);

        rootLayout = (LinearLayout) layoutInflater.inflate(R.layout.player_layout_online, null);
        playerLayout = rootLayout.findViewById(R.id.layout_root_player);
        playerLayout.setOnClickListener(this);
        // The overlay is added hidden; the play broadcast makes it visible.
        rootLayout.setVisibility(View.GONE);
        // Adding an overlay window requires the draw-over-other-apps permission; without it
        // addView throws.
        windowManager.addView(rootLayout, windowParams);


        containerBottom = rootLayout.findViewById(R.id.container_bottom);
        toolbarView = rootLayout.findViewById(R.id.view_toolbar_player);
        portraitControls = rootLayout.findViewById(R.id.layout_player_control_portrait);
        landscapeControls = rootLayout.findViewById(R.id.layout_player_control_landscape);
        blackView = rootLayout.findViewById(R.id.view_black);
        containerPlayer = rootLayout.findViewById(R.id.containerPlayer);
        progressBar = rootLayout.findViewById(R.id.progressBarPlayer);
        progressBar.setVisibility(View.VISIBLE);
        // Top buttons
        backButton = rootLayout.findViewById(R.id.btn_back_player2);
        lockButton = rootLayout.findViewById(R.id.btn_lock_screen);
        fullButton = rootLayout.findViewById(R.id.btn_full_player);
        fullButton2 = rootLayout.findViewById(R.id.btn_full_player2);

        // Repeat/shuffle buttons
        repeatButton = rootLayout.findViewById(R.id.btn_repeat);
        shuffleButton = rootLayout.findViewById(R.id.btn_shuffle);
        repeatButton2 = rootLayout.findViewById(R.id.btn_repeat2);
        shuffleButton2 = rootLayout.findViewById(R.id.btn_shuffle2);

        // Quality
        qualityButton = rootLayout.findViewById(R.id.btn_quality);
        qualityButton2 = rootLayout.findViewById(R.id.btn_quality2);
        closeButton = rootLayout.findViewById(R.id.btn_close_player2);

        backButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        repeatButton2.setOnClickListener(this);
        shuffleButton2.setOnClickListener(this);

        qualityButton.setOnClickListener(this);
        qualityButton2.setOnClickListener(this);
        fullButton.setOnClickListener(this);
        fullButton2.setOnClickListener(this);

        closeButton.setOnClickListener(this);

        // Prev/Next/play-pause
        prevButton = rootLayout.findViewById(R.id.btn_prev_player);
        prevButton.setOnClickListener(this);
        nextButton = rootLayout.findViewById(R.id.btn_next_player);
        nextButton.setOnClickListener(this);
        prevButton2 = rootLayout.findViewById(R.id.btn_prev_player2);
        prevButton2.setOnClickListener(this);
        nextButton2 = rootLayout.findViewById(R.id.btn_next_player2);
        nextButton2.setOnClickListener(this);

        playPauseButton = rootLayout.findViewById(R.id.btn_pause_play_player);
        playPauseButton2 = rootLayout.findViewById(R.id.btn_pause_play_player2);

        playPauseButton2.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);

        lockButton.setOnClickListener(this);

        // Share / Setting / Sleep
        rootLayout.findViewById(R.id.btn_share_player).setOnClickListener(this);
        rootLayout.findViewById(R.id.btn_setting_player).setOnClickListener(this);
        rootLayout.findViewById(R.id.btn_sleep_time_player).setOnClickListener(this);

        // Seekbar & time text
        seekBar = rootLayout.findViewById(R.id.seekbar_player);
        seekBar.setOnSeekBarChangeListener(this);

        seekBar2 = rootLayout.findViewById(R.id.seekbar_player2);
        seekBar2.setOnSeekBarChangeListener(this);
        currentTimeText = rootLayout.findViewById(R.id.txt_current_time);
        totalTimeText = rootLayout.findViewById(R.id.txt_total_time);
        currentTimeText2 = rootLayout.findViewById(R.id.txt_current_time2);
        totalTimeText2 = rootLayout.findViewById(R.id.txt_total_time2);
        portraitTitle = rootLayout.findViewById(R.id.txt_title_portrait);
        landscapeTitle = rootLayout.findViewById(R.id.txt_title_landscape);
        portraitAuthor = rootLayout.findViewById(R.id.txt_author_portrait);

        // Size ban đầu cho floating
        dragWidth = getResources().getDimensionPixelSize(R.dimen.floating_drag_width);
        dragHeight = getResources().getDimensionPixelSize(R.dimen.floating_drag_height);

        // Overlay trên webview để bắt touch kéo floating
        touchView = rootLayout.findViewById(R.id.viewTouch);
        // ===== Web player init =====
        webView = rootLayout.findViewById(R.id.webView);
        // Cấu hình WebView
        WebSettings webSettings = webView.getSettings();

        // JavaScript is needed for the page and the bridge; media may start without a user
        // gesture, so loadVideo can begin playback without a tap on the page.
        webSettings.setJavaScriptEnabled(true);
        // Nothing is cached, so each HTML load fetches its resources again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new PlayerWebViewClient());
        // Native JS bridge
        webView.addJavascriptInterface(new JsBridge(this), "PlayerJavaInterface");
        webView.setWebChromeClient(new VideoChromeClient());

        touchView.setOnClickListener(this);
        // touchView gets both listeners; onTouch returns false, so the view's own click handling
        // still runs after it.
        touchView.setOnTouchListener(this);
        // Popup menu
        final PopupWindow menuWindow = new PopupWindow(this);
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(ContextCompat.getDrawable(appContext, R.drawable.abc_popup_background_mtrl_mult));
        // Responsive width depending device type
        if (AppUtils.isTablet(appContext)) {
            menuWindow.setWidth(dm.widthPixels / 2);
        } else {
            menuWindow.setWidth(dm.widthPixels * 2 / 3);
        }
        menuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setFocusable(true);
        popupWindow = menuWindow;

        // Setup list related videos
        relatedList = rootLayout.findViewById(R.id.lv_related);
        relatedAdapter = new VideoAdapter(appContext);
        relatedList.setAdapter(relatedAdapter);
        // Row clicks go to VideoPositionClickListener with this service.
        relatedList.setOnItemClickListener(new VideoPositionClickListener(this));

        IntentFilter filter = new IntentFilter();

        filter.addAction("com.lanmera.music.ACTION_UPDATE_SEEKBAR");
        filter.addAction("com.lanmera.music.INTENT_ITEM_VIDEO_CLICKED_PLAY");
        filter.addAction("com.lanmera.music.INTENT_CIRCLE_IMAGE_MENU_BOTTOM_CLICK");
        filter.addAction("com.lanmera.music.INTENT_FLOAT_SHOW");
        filter.addAction("com.lanmera.music.notification.play.pause");
        filter.addAction("com.lanmera.music.ACTION_NOTIFICATION_CLOSE");
        filter.addAction("com.lanmera.music.INTENT_VOLUME_CHANGE");
        filter.addAction("com.lanmera.music.ACTION_PLAY_THIS_POSITION");
        filter.addAction("com.lanmera.music.INTENT_SLEEP_TIMER_END");
        filter.addAction("com.lanmera.music.INTENT_SLEEP_TIMER_START");
        filter.addAction("com.lanmera.music.INTENT_SLEEP_TIMER_CLOSE_APP");
        filter.addAction("com.lanmera.music.INTENT_PLAYER_SIZE_CHANGED");
        filter.addAction("com.lanmera.music.INTENT_CHANGE_COLOR_STYLE");
        filter.addAction("com.lanmera.music.ACTION_REFRESH_FAVORITE");
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        filter.addAction("com.lanmera.music.INTENT_HIDE_FLOATING_FOR_SHOW_ADS");
        filter.addAction("com.lanmera.music.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE");

        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out; system broadcasts such as screen
        // on and off are still delivered.
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Set after the receiver is registered, so configuration changes before this point are
        // ignored.
        initialized = true;
    }

    /**
     * Runs on its own thread: it sleeps for the duration, then, unless cancelled or the sleep
     * timer preference is off, turns the preference off and broadcasts the close-app action
     * handled by actionReceiver.
     */
    public class SleepTimerTask implements Runnable {
        public boolean cancelled = false;
        public long durationMs;

        public SleepTimerTask(long durationMs) {
            this.durationMs = durationMs;
        }

        @Override
        public void run() {
            try {
                // An interrupt ends the sleep early, prints the exception and goes straight to the
                // cancel check.
                Thread.sleep(durationMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!cancelled && prefs.isSleepTimerOn()) {
                // sleep timer kết thúc mà không bị tắt: reset state + gửi đóng app
                prefs.preferences.edit().putBoolean(prefs.keySleepTimerEnabled, false).apply();
                sendBroadcast(new Intent("com.lanmera.music.INTENT_SLEEP_TIMER_CLOSE_APP"));
            }
        }
    }

    public final void openMainActivity() {
        // Starts the main activity only when prefs report it closed; a service needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!prefs.isMainActivityOpen()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        }
    }

    public void loadVideo(String videoId) {
        currentVideoId = videoId;
        // Set before the page call, so the next playing report is recognised as the start this
        // load caused.
        loadStarting = true;
        // The id is placed inside double quotes in the JavaScript call, for example
        // javascript:loadVideo("abc");.
        webView.loadUrl(String.format(Locale.US, "javascript:loadVideo(\"%s\");", videoId));
    }

    public void pauseVideo() {
        webView.loadUrl("javascript:pauseVideo();");
    }

    public final void playNext() {
        // With 3 items at index 2, repeat mode 2 calls playIndex(3), which wraps to 0; with repeat
        // off the same call returns and playback stops at the end.
        if (videoList != null && videoList.size() > 0) {
            if (prefs.getRepeatMode() == 1) {
                // mode repeat one
                playIndex(currentIndex);
            } else if (prefs.isShuffle()) {
                currentIndex = random.nextInt(videoList.size());
                playIndex(currentIndex);
            } else {
                playIndex(currentIndex + 1);
            }
        }
    }

    public void stopVideo() {
        webView.loadUrl("javascript:stopVideo();");
    }

    /**
     * Negative indexes and an index equal to the list size wrap only in repeat mode 2 and
     * otherwise return without changes. A valid index records history, updates the list selection
     * and the labels, resets time and progress, then loads the video if the page is ready.
     */
    public void playIndex(int index) {
        if (index < 0) {
            if (prefs.getRepeatMode() == 2) {
                // mode repeat all
                currentIndex = videoList.size() - 1;
                playIndex(currentIndex);
            }
            return;
        } else if (index == videoList.size()) {
            if (prefs.getRepeatMode() == 2) {
                // mode repeat all
                currentIndex = 0;
                playIndex(0);
            }
            return;
        }
        currentVideo = videoList.get(index);
        currentIndex = index;
        // The stored play count is copied to the video before it is incremented: a stored 5 gives
        // history 5 and then 6 is saved; with no stored value, history 1 and then 2.
        getCurrentVideo().history = prefs.preferences.getInt(prefs.keyPlayCount, 1);
        // add to history
        if (historyManager.hasVideo(getCurrentVideo().id)) {
            historyManager.updateHistory(getCurrentVideo());
        } else {
            historyManager.insertVideo(getCurrentVideo());
        }
        int playCount = prefs.preferences.getInt(prefs.keyPlayCount, 1) + 1;
        prefs.preferences.edit().putInt(prefs.keyPlayCount, playCount).apply();
        // flag refresh data active UI
        sendBroadcast(new Intent("com.lanmera.music.ACTION_REFRESH_HISTORY"));
        VideoObject video = currentVideo;
        // findVideoIndex returns 0 when the id is absent, so the first row is highlighted in that
        // case.
        relatedAdapter.selectedIndex = findVideoIndex(video.id);
        relatedAdapter.notifyDataSetChanged();
        // Scrolling is posted to the list so it runs after the adapter change has been laid out.
        relatedList.post(new ListScrollTask(this, video.id));
        // Stored so other screens can show the playing image; closePlayer clears it.
        prefs.preferences.edit().putString("KEY_IMAGE_PLAYING", currentVideo.image).apply();

        Intent intentDetail = new Intent("com.lanmera.music.INTENT_PLAY_NEW_VIDEO");
        intentDetail.putExtra("videoObject", currentVideo);
        sendBroadcast(intentDetail);
        portraitTitle.setText(currentVideo.title);
        landscapeTitle.setText(currentVideo.title);
        portraitAuthor.setText(currentVideo.author);
        currentTimeText.setText("00:00");
        totalTimeText.setText("00:00");
        currentTimeText2.setText("00:00");
        totalTimeText2.setText("00:00");
        seekBar.setProgress(0);
        seekBar2.setProgress(0);
        // The play icon is shown until the page reports that playback started.
        playPauseButton.setImageResource(R.drawable.ic_play);
        playPauseButton2.setImageResource(R.drawable.ic_play);

        if (isHd) {
            qualityButton.setText("HD");
            qualityButton2.setText("HD");
        } else {
            qualityButton.setText("SD");
            qualityButton2.setText("SD");
        }

        updateModeButtons();
        if (!screenLocked) {
            lockButton.setImageResource(R.drawable.ic_lock_off_normal);
        } else {
            lockButton.setImageResource(R.drawable.ic_lock_on_active);
        }
        int orientation = appContext.getResources().getConfiguration().orientation;
        // In landscape the controls hide hideDelay ms after a new video; in portrait any pending
        // hide is cancelled.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessageDelayed(1, hideDelay);
        } else {
            uiHandler.removeMessages(1);
        }

        // The page's current video is stopped before the new one loads; before the page is ready,
        // uiHandler message 9 loads the video instead.
        if (playerReady) {
            stopVideo();
            if (currentVideo != null) {
                loadVideo(currentVideo.id);
            }
        }
        // Set before syncPlayback so the notification for the new video is posted.
        videoLoaded = true;
        syncPlayback();
    }

    /**
     * Packs a code and two values into a Bundle; JsBridge calls it from the WebView's bridge
     * thread, and messageHandler processes the message on the thread that created it.
     */
    public void sendPlayerMessage(int code, int state, int totalTime) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("message1", code);
        data.putInt("state", state);
        data.putInt("totaltime", totalTime);
        msg.setData(data);
        messageHandler.sendMessage(msg);
    }

    /**
     * Code 7 carries a player state in "state"; code 8 carries the current time in "state" and the
     * duration in "totaltime", both in milliseconds.
     */
    public final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            int code = data.getInt("message1");

            switch (code) {
                case 7:
                    int state = data.getInt("state");
                    // Xử lý theo state từ WebView player
                    switch (state) {
                        // States -1 and 2 mark the player stopped and show the spinner; 2 also
                        // refreshes the notification.
                        case -1:
                            setPlayState(PlayerServiceOnline.this, false);
                            progressBar.setVisibility(View.VISIBLE);
                            break;
                        case 0:
                            setPlayState(PlayerServiceOnline.this, false);
                            // playNext applies the repeat and shuffle rules, so in repeat mode 1
                            // the same video starts again.
                            playNext();
                            break;
                        // With auto-play turned off, the start that a load brings is stopped, and a
                        // later play, such as the user's, goes on. The button icon and spinner are
                        // left as they were when stopped.
                        case 1:
                            // With auto-play off, loadVideo sets loadStarting, so the first report
                            // of 1 runs stopVideo and clears the flag; the next report of 1, from
                            // the user pressing play, updates the icons and notification.
                            if (prefs.isAutoPlay() || !loadStarting) {
                                setPlayState(PlayerServiceOnline.this, true);
                                progressBar.setVisibility(View.GONE);
                                syncPlayback();
                            } else {
                                webView.loadUrl("javascript:stopVideo();");
                            }
                            loadStarting = false;
                            break;
                        case 2:
                            setPlayState(PlayerServiceOnline.this, false);
                            progressBar.setVisibility(View.VISIBLE);
                            syncPlayback();
                            break;
                        case 3:
                            // State 3 shows the spinner without changing isPlaying.
                            progressBar.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            setPlayState(PlayerServiceOnline.this, false);
                            break;
                    }
                    break;
                case 8:
                    // Cập nhật thời gian và seekbar từ player
                    int currentTime = data.getInt("state");
                    totalDuration = data.getInt("totaltime");

                    currentTimeText.setText(MediaUtils.formatTime(currentTime));
                    currentTimeText2.setText(MediaUtils.formatTime(currentTime));
                    totalTimeText.setText(MediaUtils.formatTime(totalDuration));
                    totalTimeText2.setText(MediaUtils.formatTime(totalDuration));
                    seekBar.setMax(totalDuration);
                    seekBar2.setMax(totalDuration);
                    seekBar.setProgress(currentTime);
                    seekBar2.setProgress(currentTime);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Sets isPlaying and the matching play or pause icon on both play buttons.
     */
    public static void setPlayState(PlayerServiceOnline service, boolean playing) {
        if (!playing) {
            service.isPlaying = false;
            service.playPauseButton.setImageResource(R.drawable.ic_play);
            service.playPauseButton2.setImageResource(R.drawable.ic_play);
        } else {
            service.isPlaying = true;
            service.playPauseButton.setImageResource(R.drawable.ic_pause);
            service.playPauseButton2.setImageResource(R.drawable.ic_pause);
        }
        if (!service.isPlaying) {
            service.playPauseButton.setImageResource(R.drawable.ic_play);
            service.playPauseButton2.setImageResource(R.drawable.ic_play);
        } else {
            service.playPauseButton.setImageResource(R.drawable.ic_pause);
            service.playPauseButton2.setImageResource(R.drawable.ic_pause);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekbar_player2:
            case R.id.seekbar_player:
                currentTimeText.setText(MediaUtils.formatTime(seekBar.getProgress()));
                currentTimeText2.setText(MediaUtils.formatTime(seekBar.getProgress()));
                webView.loadUrl(String.format(Locale.US, "javascript:seekTo(%d)", seekBar.getProgress() / 1000));
                this.seekBar.setProgress(seekBar.getProgress());
                this.seekBar2.setProgress(seekBar.getProgress());
                this.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        // Each event works on windowParams itself, so position changes made here are the ones
        // applyLayout and closePlayer later read.
        dragParams = windowParams;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                // hiện lại delete zone mỗi lần chạm (floating mode)
                if (!isFullScreen) {
                    // The delete zone is shown only in floating mode, at the start of every touch.
                    sendBroadcast(new Intent("com.lanmera.music.INTENT_SHOW_DELETE_FLOATING"));
                }
                touchStartX = dragParams.x;
                touchStartY = dragParams.y;
                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the floating window moves; in fullscreen the move events are ignored.
                if (isFloating) {
                    int dx = (int) (event.getRawX() - touchDownRawX);
                    int dy = (int) (event.getRawY() - touchDownRawY);
                    dragParams.x = touchStartX + dx;
                    dragParams.y = touchStartY + dy;
                    // The window is moved to the raw pointer position before the zone checks, so a
                    // snap below is not applied to the window until another update.
                    windowManager.updateViewLayout(rootLayout, dragParams);
                    // With a 2000 px screen and a 300 px view, distance is 850; with dp(80) at 160
                    // px, the bottom zone starts at y 690, where y is set to 850 and the close
                    // zone is announced.
                    int distance = (displayMetrics.heightPixels / 2) - (v.getHeight() / 2);
                    if (dragParams.y > 0 && dragParams.y >= (distance - dp(80))) {
                        dragParams.y = distance;
                        if (!isFullScreen) {
                            sendBroadcast(new Intent("com.lanmera.music.INTENT_MOVE_TO_FLOATING_BOTTOM"));
                            movedToBottom = true;
                        }
                    } else if (dragParams.y > 0 && dragParams.y < (distance - dp(80))) {
                        if (!isFullScreen) {
                            sendBroadcast(new Intent("com.lanmera.music.INTENT_REMOVE_TO_FLOATING_BOTTOM"));
                            movedToBottom = false;
                        }
                    } else if (dragParams.y < 0 && dragParams.y <= -(distance - dp(60))) {
                        if (!isFullScreen) {
                            sendBroadcast(new Intent("com.lanmera.music.INTENT_MOVE_TO_FLOATING_TOP"));
                            movedToTop = true;
                        }
                    } else if (dragParams.y < 0 && dragParams.y > -(distance - dp(60))) {
                        if (!isFullScreen) {
                            sendBroadcast(new Intent("com.lanmera.music.INTENT_REMOVE_TO_FLOATING_TOP"));
                            movedToTop = false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isFullScreen) {
                    sendBroadcast(new Intent("com.lanmera.music.INTENT_HIDDEN_DELETE_FLOATING"));
                    // Save position
                    savedX = dragParams.x;
                    savedY = dragParams.y;

                    // Mở FullScreen
                    if (movedToTop) {
                        isFullScreen = true;
                        sendBroadcast(new Intent("com.lanmera.music.INTENT_CHANGE_STATUSBAR_COLOR"));
                        applyLayout();
                        openMainActivity();
                        movedToTop = false;
                    }
                    // Close player
                    if (movedToBottom) {
                        closePlayer(prefs.isMainActivityOpen());
                        movedToBottom = false;
                    }
                    // Mở FullScreen nếu user chạm, không có ý định kéo floating
                    long duration = System.currentTimeMillis() - touchDownTime;
                    // Any up within 200 ms of its down counts as a tap and expands the player and
                    // opens the main activity.
                    if (duration < 200) {
                        isFullScreen = true;
                        sendBroadcast(new Intent("com.lanmera.music.INTENT_CHANGE_STATUSBAR_COLOR"));
                        applyLayout();
                        openMainActivity();
                    }
                } else {
                    // In fullscreen each touch release toggles the controls.
                    if (!controlsVisible) {
                        showControls();
                    } else {
                        hideControls();
                    }
                }
                break;
        }
        return false;
    }

    public static void refreshLayout(PlayerServiceOnline service) {
        service.applyLayout();
    }

    public static void closeFloating(PlayerServiceOnline service, boolean hideMainLayer) {
        service.closePlayer(hideMainLayer);
    }

    @Override
    public void onHeadsetUnplugged() {
        // When the current mode preference is 0 or below, the player also closes after returning
        // to floating; the transitioning flag is set around the whole change.
        if (prefs.getCurrentMode() <= 0) {
            prefs.setTransitioning(true);
            prefs.setLastOrientation(portraitMode);
            isFullScreen = false;
            sendBroadcast(new Intent("com.lanmera.music.INTENT_CHANGE_STATUSBAR_COLOR"));
            applyLayout();
            closePlayer(prefs.isMainActivityOpen());
        } else {
            prefs.setTransitioning(true);
            prefs.setLastOrientation(portraitMode);
            isFullScreen = false;
            sendBroadcast(new Intent("com.lanmera.music.INTENT_CHANGE_STATUSBAR_COLOR"));
            applyLayout();
        }
        prefs.setTransitioning(false);
    }

    @Override
    public void onHeadsetPlugged() {
        // Plugging headphones in never closes the player: in every mode it returns to floating.
        prefs.setTransitioning(true);
        prefs.setLastOrientation(portraitMode);
        isFullScreen = false;
        sendBroadcast(new Intent("com.lanmera.music.INTENT_CHANGE_STATUSBAR_COLOR"));
        applyLayout();
        prefs.setTransitioning(false);
    }

    /**
     * Rows for the playlist; videos is set from the play broadcast and selectedIndex marks the
     * playing row with a border.
     */
    public class VideoAdapter extends BaseAdapter {
        public ArrayList<VideoObject> videos;
        public int selectedIndex = -1;
        public Context context;

        public VideoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty so the list view draws no rows before the first play
            // broadcast.
            return videos == null ? 0 : videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // Views are inflated only for new rows; recycled rows reuse the holder saved in their
            // tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_video_adapter, null);
                holder = new ViewHolder();
                holder.thumbImage = convertView.findViewById(R.id.img_thumb);
                holder.nameText = convertView.findViewById(R.id.txt_name);
                holder.authorText = convertView.findViewById(R.id.txt_author);
                holder.viewCountText = convertView.findViewById(R.id.txt_view);
                holder.durationText = convertView.findViewById(R.id.txt_duration);
                holder.dateText = convertView.findViewById(R.id.txt_date);
                holder.optionButton = convertView.findViewById(R.id.btn_option);
                holder.dotImage = convertView.findViewById(R.id.img_dot);
                holder.rootView = convertView.findViewById(R.id.view_root);
                holder.borderView = convertView.findViewById(R.id.layout_border);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (videos == null || videos.size() <= 0) {
                return convertView;
            }
            final VideoObject video = videos.get(position);
            holder.nameText.setText(video.title);
            holder.authorText.setText(video.author);
            String date = video.date;
            // When the screen-lock mode preference is above 0 the raw date is shown, or hidden
            // when empty; otherwise AppUtils.timeAgo formats it.
            if (prefs.getScreenLockMode() > 0) {
                if (!TextUtils.isEmpty(date)) {
                    holder.dateText.setVisibility(View.VISIBLE);
                    holder.dateText.setText(date);
                } else {
                    holder.dateText.setVisibility(View.GONE);
                }
            } else {
                holder.dateText.setText(AppUtils.timeAgo(date));
            }

            String viewCount = null;
            // A count above 1 gets "views", otherwise "view", and the text is hidden when the
            // count is 0 or below.
            if (video.viewCount > 1) {
                viewCount = AppUtils.formatCount(video.viewCount) + " views";
            } else {
                viewCount = AppUtils.formatCount(video.viewCount) + " view";
            }
            holder.viewCountText.setText(viewCount);
            if (video.viewCount > 0) {
                holder.viewCountText.setVisibility(View.VISIBLE);
            } else {
                holder.viewCountText.setVisibility(View.GONE);
            }
            // A live value containing "live" shows the dot and the text LIVE instead of a
            // duration.
            if (video.live.contains("live")) {
                holder.dotImage.setVisibility(View.VISIBLE);
                holder.durationText.setText("LIVE");
            } else {
                holder.dotImage.setVisibility(View.GONE);
                holder.durationText.setText(MediaUtils.formatDuration(video.duration));
            }
            if (!TextUtils.isEmpty(video.image)) {
                // Rows with an image URL load it through ImageLoader with a placeholder for
                // loading and errors; rows without one show the placeholder directly.
                ImageLoaderRequest request = ImageLoader.getInstance().load(video.image);
                request.placeholder(R.drawable.thumb_no_fill_image);
                request.error(R.drawable.thumb_no_fill_image);
                request.into(holder.thumbImage, null);
            } else {
                holder.thumbImage.setImageResource(R.drawable.thumb_no_fill_image);
            }
            // Each click builds a new popup with three options and shows it offset 5 px left and
            // 400 px up from the button.
            holder.optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String[] titles = new String[]{"Add to favorite", "Add to Playlist", "Share"};
                    getPlayerService().getApplicationContext().getResources().getDisplayMetrics();
                    final PopupWindow popupWindow = new PopupWindow(context);
                    popupWindow.setFocusable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0xff3A3A3A));
                    popupWindow.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.item_thumbnail_width_horizontal));
                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    ListView menuList = new ListView(context);
                    menuList.setDrawSelectorOnTop(true);
                    menuList.setDivider(new ColorDrawable(getPlayerService().getResources().getColor(R.color.divider)));
                    menuList.setDividerHeight(0);
                    menuList.setAdapter(createOptionsAdapter(getPlayerService(), titles));
                    // The item listener gets this adapter, the row's video and the popup so it can
                    // act on the choice and dismiss the menu.
                    menuList.setOnItemClickListener(new VideoPopupItemClickListener(VideoAdapter.this, video, popupWindow));
                    popupWindow.setContentView(menuList);
                    popupWindow.update();
                    popupWindow.showAsDropDown(view, -5, -400);
                }
            });
            // Set on every bind, so a recycled row drops the highlight it had for an earlier
            // position.
            if (selectedIndex == position) {
                holder.borderView.setSelected(true);
            } else {
                holder.borderView.setSelected(false);
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView thumbImage;
            public ImageView optionButton;
            public TextView nameText;
            public TextView dateText;
            public TextView authorText;
            public TextView viewCountText;
            public TextView durationText;
            public ImageView dotImage;
            public View rootView;
            public View borderView;
        }

        public final PlayerServiceOnline getPlayerService() {
            return PlayerServiceOnline.this;
        }
    }

    /**
     * Scans the adapter's list and returns the first position whose id matches: an id at position
     * 3 gives 3; an absent id gives 0.
     */
    public final int findVideoIndex(String videoId) {
        VideoAdapter adapter = relatedAdapter;
        if (adapter.videos.size() > 0) {
            for (int i = 0; i < adapter.videos.size(); i++) {
                if (adapter.videos.get(i).id.equals(videoId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public static void playNextVideo(PlayerServiceOnline service) {
        service.playNext();
    }

    /**
     * Converts using the screen's horizontal dpi rather than the density scale: at xdpi 320,
     * dp(80) is 160 px.
     */
    public int dp(int value) {
        float xdpi = getApplicationContext().getResources().getDisplayMetrics().xdpi;
        return Math.round(xdpi / 160.0f * value);
    }

    /**
     * The page calls these methods on a WebView background thread; each passes its result on
     * through a handler instead of touching views.
     */
    public class JsBridge {

        public JsBridge(PlayerServiceOnline service) {
        }

        @JavascriptInterface
        public boolean isPreKitKat() {
            return false;
        }

        @JavascriptInterface
        public void onCurrentTimeChanged(long currentTime, long duration) {
            // Reports arrive in seconds and are scaled to milliseconds; the cast to int happens
            // before the multiply, so 95 gives 95,000. Only positive times for the loaded video
            // are forwarded.
            if (currentVideo.id.equals(currentVideoId) && currentTime > 0) {
                sendPlayerMessage(8, (int) currentTime * 1000, (int) duration * 1000);
            }

        }

        @JavascriptInterface
        public void onPlayerError(String error) {
            // The toast message is queued before the next-video message, so the user sees the
            // error as the next video starts.
            uiHandler.sendEmptyMessage(6);
            uiHandler.sendEmptyMessage(4);
        }

        @JavascriptInterface
        public void onPlayerReady() {
            // The flag is set on the bridge thread so playIndex can load directly from now on, and
            // message 9 loads the current video on the main thread.
            playerReady = true;
            uiHandler.sendEmptyMessage(9);
        }

        @JavascriptInterface
        public void onPlayerStateChanged(int state) {
            sendPlayerMessage(7, state, 0);
        }

        @JavascriptInterface
        public void onSizeScreen(int width, int height) {
        }
    }

    public static void saveSleepTimer(PlayerServiceOnline service, int ms) {
        // Values of 0 or below are ignored; otherwise the time is saved and announced with the
        // "timer" extra.
        if (ms > 0) {
            service.prefs.preferences.edit().putInt(service.prefs.keySleepTimer, ms).apply();
            Intent intent = new Intent("com.lanmera.music.INTENT_TIMER_SENDER");
            intent.putExtra("timer", ms);
            service.sendBroadcast(intent);
        }
    }

    /**
     * Created with the service on the main thread; the sleep timer start clears it and posts
     * ProgressTicker on it.
     */
    public final Handler delayHandler = new Handler();
    public Thread sleepTimerThread;
    public SleepTimerTask sleepTimerTask;

    public static void applyColorStyle(PlayerServiceOnline service) {
    }

    /**
     * Sleep time in milliseconds read from prefs when a sleep timer starts.
     */
    public int sleepTimerMs = 0;
    public boolean sleepTimerActive = false;
    /**
     * Set when the screen turns off while playing under lock mode 0 or below, and cleared when the
     * screen turns on; syncPlayback uses it to pick the notification variant.
     */
    public boolean screenOff = false;

    /**
     * Builds the row option list with the platform's simple one-line item layout, passing this
     * service twice to OptionsAdapter.
     */
    public static ArrayAdapter createOptionsAdapter(PlayerServiceOnline service, String[] menuItems) {
        return new OptionsAdapter(service, service, android.R.layout.simple_list_item_1, menuItems);
    }
}
