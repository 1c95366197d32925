/*
 * Exercises the floating web player service through MainActivity. Setup builds the activity, then
 * drains the service intents it started and creates ServiceFloating and PlayerServiceOnline by
 * hand, since Robolectric records startService calls without running the services. The page side
 * is played by calling the JsBridge registered as PlayerJavaInterface, and commands to the page
 * are read back as the last javascript URL loaded into the service's WebView. Repeat, shuffle,
 * mode and timer settings are set and checked through AppSettings.
 */
package com.lanmera.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.lanmera.music.model.VideoObject;
import com.lanmera.music.player.PlayerServiceOnline;
import com.lanmera.music.player.ServiceFloating;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Random;

import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.SleepTimerDialogFragment;
import unnamed.VideoRepository;
import unnamed.web.WebStub;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private static int port;
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private PlayerServiceOnline service;
    private ServiceFloating floating;
    private PlayerServiceOnline.JsBridge page;
    private AppSettings prefs;

    @Before
    public void startAsMainActivityDoes() throws Exception {
        if (port == 0) port = WebStub.start(0);
        System.setProperty("music.server", "http://127.0.0.1:" + port);
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Up to 200 rounds of 50 ms; each round idles the looper, then builds each service from
        // the first intent naming it, so repeated start intents never create a second instance.
        for (int i = 0; i < 200 && service == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                String name = started.getComponent().getClassName();
                if (floating == null && name.equals(ServiceFloating.class.getName())) {
                    floating = Robolectric.buildService(ServiceFloating.class, started).create().startCommand(0, 1).get();
                } else if (service == null && name.equals(PlayerServiceOnline.class.getName())) {
                    service = Robolectric.buildService(PlayerServiceOnline.class, started).create().startCommand(0, 1).get();
                }
            }
        }
        assertNotNull(floating);
        assertNotNull(service);
        // The object the service registered on its WebView; calling its methods stands in for the
        // page's callbacks.
        page = (PlayerServiceOnline.JsBridge) shadowOf(service.webView).getJavascriptInterface("PlayerJavaInterface");
        prefs = new AppSettings(app);
    }

    @After
    public void finishBackgroundThreads() throws InterruptedException {
        BackgroundThreads.finish();
    }

    private static ArrayList<VideoObject> videos(int count) {
        ArrayList<VideoObject> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            VideoObject video = new VideoObject();
            video.id = "v" + i;
            video.title = "Title " + i;
            video.author = "Author " + i;
            video.image = "https://i.ytimg.com/vi/v" + i + "/hqdefault.jpg";
            list.add(video);
        }
        return list;
    }

    /**
     * Without ready the page never reports ready, so no video command is sent; with it the queued
     * video is loaded.
     */
    private void play(int count, int position, boolean ready) {
        AppUtils.playVideoList(activity, videos(count), position);
        ShadowLooper.idleMainLooper();
        if (ready) {
            page.onPlayerReady();
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Null until the service loads any URL into the WebView; each later command replaces the
     * value.
     */
    private String lastJs() {
        return shadowOf(service.webView).getLastLoadedUrl();
    }

    private void click(int id) {
        service.rootLayout.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Codes follow the YouTube player states used here: 1 for playing, 0 for ended.
     */
    private void state(int state) {
        page.onPlayerStateChanged(state);
        ShadowLooper.idleMainLooper();
    }

    /**
     * A single-pointer event at x 100 and the given y, sent to the service's touch view.
     */
    private void touch(int action, float y) {
        service.touchView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void playedListLoadsTappedVideoOnceThePageIsReadyAndFollowsIt() throws Exception {
        View overlay = service.rootLayout;
        // Binding returns without building a second overlay.
        service.onBind(new Intent(app, PlayerServiceOnline.class));
        assertSame(overlay, service.rootLayout);
        play(3, 1, false);
        // Before ready only the page itself is loaded, with the iframe API script and the YouTube
        // base URL, and no command has been sent.
        assertEquals("https://www.youtube.com", shadowOf(service.webView).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(service.webView).getLastLoadDataWithBaseURL().data.contains("youtube.com/iframe_api"));
        assertNull(lastJs());
        assertEquals(View.VISIBLE, service.rootLayout.getVisibility());
        assertEquals("Title 1", service.portraitTitle.getText().toString());

        page.onPlayerReady();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:loadVideo(\"v1\");", lastJs());

        state(1);
        assertTrue(service.isPlaying);
        // Times arrive in seconds, 75 shown as 01:15 and 200 as 03:20, while both seek bars work
        // in milliseconds, 75000 and 200000.
        page.onCurrentTimeChanged(75, 200);
        ShadowLooper.idleMainLooper();
        assertEquals("01:15", service.currentTimeText.getText().toString());
        assertEquals("03:20", service.totalTimeText2.getText().toString());
        assertEquals(75000, service.seekBar.getProgress());
        assertEquals(200000, service.seekBar2.getMax());
        // A report of zero seconds leaves the seek bar where it was.
        page.onCurrentTimeChanged(0, 200);
        ShadowLooper.idleMainLooper();
        assertEquals(75000, service.seekBar.getProgress());

        // Ending moves on to v2, and the finished v1 is counted in the history column of
        // VideoTable.
        state(0);
        assertFalse(service.isPlaying);
        assertEquals("javascript:loadVideo(\"v2\");", lastJs());
        assertEquals("Title 2", service.landscapeTitle.getText().toString());

        VideoRepository history = new VideoRepository(app);
        Cursor cursor = history.database.database.rawQuery("SELECT history FROM VideoTable WHERE ytId = ?", new String[]{"v1"});
        assertTrue(cursor.moveToFirst());
        assertTrue(cursor.getInt(0) > 0);
        cursor.close();
    }

    @Test
    public void withAutoPlayOffOnlyTheStartALoadBringsIsStopped() {
        // With auto play off, the playing state that follows a load is answered with stopVideo; a
        // tap on play sends playVideo and the next playing state is kept.
        prefs.preferences.edit().putBoolean(prefs.keyAutoPlay, false).apply();
        play(3, 0, true);
        state(1);
        assertEquals("javascript:stopVideo();", lastJs());
        assertFalse(service.isPlaying);
        click(R.id.btn_pause_play_player);
        assertEquals("javascript:playVideo();", lastJs());
        state(1);
        assertTrue(service.isPlaying);
    }

    @Test
    public void repeatAndShuffleButtonsCycleAndAreObeyed() {
        play(3, 2, true);
        // Repeat cycles 0, 1, 2 and back to 0, and both button sets change the same setting.
        click(R.id.btn_repeat);
        assertEquals(1, prefs.getRepeatMode());
        // Under mode 1, next on the last video reloads that same video.
        click(R.id.btn_next_player);
        assertEquals(2, service.currentIndex);
        assertEquals("javascript:loadVideo(\"v2\");", lastJs());
        click(R.id.btn_repeat2);
        assertEquals(2, prefs.getRepeatMode());
        click(R.id.btn_repeat);
        assertEquals(0, prefs.getRepeatMode());

        click(R.id.btn_shuffle);
        assertTrue(prefs.isShuffle());
        // A Random that always returns 0 makes the shuffled pick v0.
        service.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        };
        click(R.id.btn_next_player2);
        assertEquals("javascript:loadVideo(\"v0\");", lastJs());
        click(R.id.btn_shuffle2);
        assertFalse(prefs.isShuffle());
    }

    @Test
    public void playIndexWrapsAtBothEndsOnlyUnderRepeatAll() {
        // Under mode 0, next on the last video and previous on the first both stay put.
        play(3, 2, true);
        click(R.id.btn_next_player);
        assertEquals(2, service.currentIndex);
        play(3, 0, true);
        click(R.id.btn_prev_player);
        assertEquals(0, service.currentIndex);

        // Under mode 2, previous from the first goes to the last, and the end of the last goes
        // back to the first.
        prefs.setRepeatMode(2);
        click(R.id.btn_prev_player2);
        assertEquals(2, service.currentIndex);
        assertEquals("javascript:loadVideo(\"v2\");", lastJs());
        state(0);
        assertEquals(0, service.currentIndex);
        assertEquals("javascript:loadVideo(\"v0\");", lastJs());
    }

    @Test
    public void seekAndQualitySpeakThePageUnits() {
        play(3, 0, true);
        service.seekBar.setMax(200000);
        // The bar is in milliseconds and the page in whole seconds: 95500 becomes seekTo(95),
        // shown as 01:35.
        service.seekBar.setProgress(95500);
        service.onStopTrackingTouch(service.seekBar);
        assertEquals("javascript:seekTo(95)", lastJs());
        assertEquals("01:35", service.currentTimeText2.getText().toString());

        int width = app.getResources().getDisplayMetrics().widthPixels;
        // Quality sends the screen width with true and labels the button HD; the second press
        // sends false.
        click(R.id.btn_quality);
        assertEquals("javascript:setQuality(\"" + width + "\", true);", lastJs());
        assertEquals("HD", service.qualityButton2.getText().toString());
        click(R.id.btn_quality2);
        assertEquals("javascript:setQuality(\"" + width + "\", false);", lastJs());
    }

    @Test
    public void longListIsCutAroundTheTappedRow() {
        // For row 170 of 200 the kept list has 51 entries, starts with the tapped v170 and ends
        // with v120.
        play(200, 170, true);
        assertEquals(51, service.videoList.size());
        assertEquals("v170", service.videoList.get(0).id);
        assertEquals("v120", service.videoList.get(50).id);
        assertEquals("javascript:loadVideo(\"v170\");", lastJs());

        // From row 20 the list runs from v20 to v70.
        play(200, 20, false);
        assertEquals(51, service.videoList.size());
        assertEquals("v20", service.currentVideo.id);
        assertEquals("v70", service.videoList.get(50).id);
    }

    @Test
    public void pageErrorShowsToastAndPlaysNext() {
        play(3, 0, true);
        // A page error shows the toast and moves on to the next video.
        page.onPlayerError("150");
        ShadowLooper.idleMainLooper();
        assertEquals("Video error. Player will auto play next video!", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:loadVideo(\"v1\");", lastJs());
    }

    @Test
    public void dragToTopGoesFullScreenAndToBottomCloses() throws Exception {
        play(3, 0, true);
        assertTrue(service.isFloating);
        int focus = ContextCompat.getColor(app, R.color.floating_bg_focus);
        int normal = ContextCompat.getColor(app, R.color.floating_bg);

        // Pressing shows the dismiss area; dragging to the top highlights its top zone.
        touch(MotionEvent.ACTION_DOWN, 1000);
        assertEquals(View.VISIBLE, floating.dismissView.getVisibility());
        touch(MotionEvent.ACTION_MOVE, 0);
        assertEquals(focus, ((ColorDrawable) floating.topView.getBackground()).getColor());
        Thread.sleep(250);
        // Releasing over the top zone after the pause turns the player full screen and hides the
        // dismiss area.
        touch(MotionEvent.ACTION_UP, 0);
        assertEquals(View.GONE, floating.dismissView.getVisibility());
        assertTrue(service.isFullScreen);
        assertFalse(service.isFloating);

        click(R.id.btn_back_player2);
        assertTrue(service.isFloating);
        touch(MotionEvent.ACTION_DOWN, 0);
        // Dragging far down highlights the bottom zone.
        touch(MotionEvent.ACTION_MOVE, 2000);
        assertEquals(focus, ((ColorDrawable) floating.bottomView.getBackground()).getColor());
        // Moving to y equal to 1 minus touchStartY turns the bottom zone back to its normal
        // colour.
        touch(MotionEvent.ACTION_MOVE, 1 - service.touchStartY);
        assertEquals(normal, ((ColorDrawable) floating.bottomView.getBackground()).getColor());
        touch(MotionEvent.ACTION_MOVE, 2000);
        Thread.sleep(250);
        // Releasing over the bottom zone hides the overlay and stops the video.
        touch(MotionEvent.ACTION_UP, 2000);
        assertEquals(View.GONE, service.rootLayout.getVisibility());
        assertEquals("javascript:stopVideo();", lastJs());

        play(3, 0, false);
        // A press and release at the same spot, with no drag, opens full screen.
        touch(MotionEvent.ACTION_DOWN, 500);
        touch(MotionEvent.ACTION_UP, 500);
        assertTrue(service.isFullScreen);
    }

    @Test
    public void relatedListTapPlaysAndItsMenuAddsFavoriteAndShares() {
        play(3, 0, true);
        ListView related = service.relatedList;
        // A tap loads that row's video and marks it selected in both the adapter and the list.
        related.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:loadVideo(\"v2\");", lastJs());
        assertEquals(2, service.relatedAdapter.selectedIndex);
        assertEquals(2, related.getSelectedItemPosition());

        // The option button opens a PopupWindow whose list holds the actions, Add to favorite
        // first.
        View row = service.relatedAdapter.getView(1, null, related);
        row.findViewById(R.id.btn_option).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView();
        assertEquals("Add to favorite", items.getAdapter().getItem(0));
        items.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Add Title 1 to Favorite successed", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());

        // Reuses the row view as convertView; item 2 shares, and other started activities are
        // skipped until the chooser.
        service.relatedAdapter.getView(1, row, related).findViewById(R.id.btn_option).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 2);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=v1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Polls notification 101 every 50 ms, up to 100 times, and returns null if it never appears.
     */
    private Notification awaitNotification() throws Exception {
        for (int i = 0; i < 100; i++) {
            Notification notification = shadowOf(service.playbackManager.notificationManager).getNotification(101);
            if (notification != null) return notification;
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Each post runs on its own thread, so an earlier one can land last: while the title isn't the
     * expected one, the same event is sent again, until a newer post is the last.
     */
    private String awaitTitle(String expected, Runnable again) throws Exception {
        String title = null;
        for (int i = 0; i < 100 && !expected.equals(title); i++) {
            Notification notification = awaitNotification();
            title = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            if (!expected.equals(title)) {
                again.run();
                Thread.sleep(50);
            }
        }
        return title;
    }

    /**
     * Sends the broadcast to the application and idles so its receivers run.
     */
    private void screen(String action) {
        app.sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notificationShowsTitleAndThumbnailAndCloseCancelsIt() throws Exception {
        play(3, 1, false);
        Notification notification = awaitNotification();
        assertNotNull(notification);
        assertEquals("Title 1", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's bitmap is the thumbnail fetched from the stub, 120 pixels wide.
        assertEquals(120, service.playbackManager.bitmap.getWidth());

        // The close action cancels notification 101 and hides the overlay.
        app.sendBroadcast(new Intent("com.lanmera.music.ACTION_NOTIFICATION_CLOSE"));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(service.playbackManager.notificationManager).getNotification(101));
        assertEquals(View.GONE, service.rootLayout.getVisibility());
    }

    @Test
    public void screenOffPausesAndShowsTheDialogOnce() throws Exception {
        play(3, 0, true);
        state(1);
        // Screen off while playing pauses the video, sets screenOff and shows a dialog.
        screen(Intent.ACTION_SCREEN_OFF);
        assertEquals("javascript:pauseVideo();", lastJs());
        assertTrue(service.screenOff);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int shown = ShadowDialog.getShownDialogs().size();

        // A second screen-off shows no further dialog, and the notification title becomes the lock
        // screen message.
        screen(Intent.ACTION_SCREEN_OFF);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        String offText = app.getString(R.string.oops_lock_screen_message);
        assertEquals(offText, awaitTitle(offText, () -> screen(Intent.ACTION_SCREEN_OFF)));

        // The next video starts while the screen is off, so a late post for video 0 can't stand
        // for the one that screen-on brings.
        click(R.id.btn_next_player);
        screen(Intent.ACTION_SCREEN_ON);
        state(1);
        assertEquals("Title 1", awaitTitle("Title 1", () -> state(1)));
    }

    @Test
    public void headsetPlugReturnsToFloatingAndUnplugClosesOnlyUnderModeZero() {
        play(3, 0, true);
        // {mode, plug state}: unplugged under mode 1, then plugged in under mode 0.
        for (int[] modeAndState : new int[][]{{1, 0}, {0, 1}}) {
            // Each round starts from full screen, so floating afterwards shows the broadcast
            // brought the player back.
            service.isFullScreen = true;
            service.applyLayout();
            prefs.preferences.edit().putInt(prefs.keyCurrentMode, modeAndState[0]).apply();
            app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", modeAndState[1]));
            ShadowLooper.idleMainLooper();
            assertTrue(service.isFloating);
            assertEquals(View.VISIBLE, service.rootLayout.getVisibility());
        }

        // The last round left mode 0, so this unplug closes the player.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, service.rootLayout.getVisibility());
    }

    @Test
    public void sleepTimerDialogStoresTimeAndCountdownClosesApp() throws Exception {
        // The default sleep time shows as 30 minutes.
        click(R.id.btn_sleep_time_player);
        SleepTimerDialogFragment dialog = (SleepTimerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        assertEquals("30 minutes", dialog.minuteText.getText().toString());

        dialog.timerSeekBar.layout(0, 0, 400, 400);
        // A press at the middle of the 400 pixel bar sets 60 minutes, stored as 3600000.
        dialog.timerSeekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 400, 0));
        assertEquals(3600000, prefs.getSleepTime());
        assertEquals("60 minutes", dialog.minuteText.getText().toString());

        // With 2500 stored under the timer key, one second of looper time leaves the bar at 1500,
        // so the countdown runs in milliseconds.
        prefs.preferences.edit().putInt(prefs.keySleepTimer, 2500).apply();
        dialog.timerSwitch.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.isSleepTimerOn());
        assertTrue(service.sleepTimerActive);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1500, dialog.timerSeekBar.progress);

        // Waits up to ten seconds for the countdown to switch the timer off, then idles so the
        // closing work runs.
        for (int i = 0; i < 200 && prefs.isSleepTimerOn(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        // Running out stops the service and finishes the activity.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(activity.isFinishing());
    }
}
