/*
 * Drives MainActivity and SettingActivity under Robolectric against a loopback web stub and checks
 * tab selection, back-button order, broadcasts, service starts, ad loading and the update dialog.
 * Before each test, the web stub is started if needed and the "music.server" property is pointed
 * at it. The overlay permission is denied, and an AppSettings is built so a test can seed
 * preferences before launching. The helpers launch an activity and drain the main looper, then
 * read Robolectric's records of started activities, services and broadcasts. After each test,
 * BackgroundThreads.finish is called.
 */
package com.lanmera.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanmera.music.model.PlaylistObject;
import com.lanmera.music.player.PlayerServiceOnline;
import com.lanmera.music.player.ServiceFloating;
import com.lanmera.music.ui.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.SingleChoiceAdapter;
import unnamed.PreferencesHelper;
import unnamed.SearchFragment;
import unnamed.web.WebStub;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Static, so it keeps its value across the test instances of this class; the zero check in
     * setup then starts the stub only when no port is stored yet.
     */
    private static int port;
    private final Application app = RuntimeEnvironment.getApplication();
    private AppSettings prefs;

    @Before
    public void pointAtStandIns() throws Exception {
        // WebStub.start(0) returns the port the stub listens on, which is then built into the
        // server URL.
        if (port == 0) port = WebStub.start(0);
        System.setProperty("music.server", "http://127.0.0.1:" + port);
        // Denied by default, so launching asks for the permission; the service test depends on
        // that request and grants the permission itself.
        ShadowSettings.setCanDrawOverlays(false);
        // Tests write through prefs.preferences with its key fields before calling launch, so the
        // activity reads the seeded values when it is created.
        prefs = new AppSettings(app);
    }

    @After
    public void finishBackgroundThreads() throws InterruptedException {
        BackgroundThreads.finish();
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the idle afterwards
     * runs work those steps posted, so assertions see the settled screen.
     */
    private MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private MainActivity launch() {
        return launch(new Intent(app, MainActivity.class));
    }

    /**
     * Builds the SRC_ATOP filter with the highlight colour and relies on PorterDuffColorFilter
     * equality (colour and mode), so any other filter, or none, counts as not highlighted.
     */
    private boolean highlighted(ImageView icon, Activity activity) {
        return new PorterDuffColorFilter(AppUtils.getHighlightColor(activity), PorterDuff.Mode.SRC_ATOP).equals(icon.getColorFilter());
    }

    /**
     * Reads the whole recorded broadcast list without consuming it, so a contains check also
     * matches broadcasts sent earlier in the same test.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /**
     * Consumes started-activity entries until one carries the store listing URL; a later call only
     * sees activities started after the match.
     */
    private boolean openedStoreListing(Activity activity) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if ("https://play.google.com/store/apps/details?id=com.lanmera.music".equals(intent.getDataString())) return true;
        }
        return false;
    }

    /**
     * Drains the started-service queue, so each call returns only services started since the
     * previous call; calling it and discarding the result resets the baseline.
     */
    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Layout mode 0 is the default, with no top tab and three pages: search at 0, history at 1,
     * the "you/more" page at 2. A tab click and a direct pager change both move the label
     * selection and icon highlight, and page 2 sets the title.
     */
    @Test
    public void layoutModeZeroTabsFollowClicksAndSwipes() {
        MainActivity a = launch();
        assertEquals(View.GONE, a.tabTop.getVisibility());
        assertEquals(3, a.viewPager.getAdapter().getCount());
        assertTrue(a.labelSearch.isSelected());
        assertTrue(highlighted(a.iconSearch, a));

        a.tabHistory.performClick();
        assertEquals(1, a.viewPager.getCurrentItem());
        assertTrue(a.labelHistory.isSelected());
        assertFalse(a.labelSearch.isSelected());
        assertTrue(highlighted(a.iconHistory, a));
        assertFalse(highlighted(a.iconSearch, a));

        a.viewPager.setCurrentItem(2);
        assertEquals(2, a.selectedTab);
        assertTrue(a.labelYouMore.isSelected());
        assertFalse(a.labelHistory.isSelected());
        assertTrue(highlighted(a.iconYouMore, a));
        assertEquals("My Playlist", a.getTitle().toString());
    }

    /**
     * Mode 1 inserts the Genres page at index 0, so with four pages search moves to 1 and the last
     * tab to 3. Launch selects the top tab first.
     */
    @Test
    public void layoutModeOneAddsGenresFirstAndShiftsTheTabs() {
        prefs.preferences.edit().putInt(prefs.keyLayoutMode, 1).apply();
        MainActivity a = launch();
        assertEquals(View.VISIBLE, a.tabTop.getVisibility());
        assertEquals(4, a.viewPager.getAdapter().getCount());
        assertEquals("Genres", a.viewPager.getAdapter().getPageTitle(0));
        assertTrue(a.labelTop.isSelected());

        a.tabSearch.performClick();
        assertEquals(1, a.viewPager.getCurrentItem());
        assertTrue(a.labelSearch.isSelected());
        assertFalse(a.labelTop.isSelected());

        a.viewPager.setCurrentItem(3);
        assertTrue(a.labelYouMore.isSelected());
        assertTrue(highlighted(a.iconYouMore, a));
        assertFalse(highlighted(a.iconSearch, a));
    }

    /**
     * The first launch uses Robolectric's default connectivity and shows no toast; after the
     * default network is marked inactive, a second launch shows the no-network text.
     */
    @Test
    public void noNetworkToastShowsOnlyWithoutANetwork() {
        launch();
        assertNull(ShadowToast.getLatestToast());
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        launch();
        assertEquals(app.getString(R.string.app_no_network_please_check), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The focus broadcast, spelled as the app sends it, clears the selected tab label and paints
     * the circle border in the highlight colour. The unfocus broadcast reselects the search label
     * and restores the normal border colour.
     */
    @Test
    public void circleFocusClearsTheTabsAndUnfocusRestoresThem() {
        MainActivity a = launch();
        app.sendBroadcast(new Intent("com.lanmera.music.INTENT_FORCUS_CIRCLE_IMAGE_MENU_BOTTOM"));
        ShadowLooper.idleMainLooper();
        assertFalse(a.labelSearch.isSelected());
        assertEquals(AppUtils.getHighlightColor(a), a.circleImageMenu.borderPaint.getColor());

        app.sendBroadcast(new Intent("com.lanmera.music.INTENT_UNFORCUS_CIRCLE_IMAGE_MENU_BOTTOM"));
        ShadowLooper.idleMainLooper();
        assertTrue(a.labelSearch.isSelected());
        assertEquals(a.getColor(R.color.menu_bottom_content_normal), a.circleImageMenu.borderPaint.getColor());
    }

    /**
     * With the overlay permission denied, launch asks for it and ServiceFloating is not started.
     * Once permission is granted and the result delivered, the floating service starts at once but
     * PlayerServiceOnline only after the 1.7-second wait and a looper drain. A second activity
     * created with permission already held starts both on resume.
     */
    @Test
    public void servicesStartOnceTheOverlayPermissionIsGranted() throws Exception {
        MainActivity a = launch();
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertFalse(startedServices().contains(ServiceFloating.class.getName()));

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        List<String> started = startedServices();
        assertTrue(started.contains(ServiceFloating.class.getName()));
        assertFalse(started.contains(PlayerServiceOnline.class.getName()));
        Thread.sleep(1700);
        ShadowLooper.idleMainLooper();
        assertTrue(startedServices().contains(PlayerServiceOnline.class.getName()));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Throws away the services started during setup so the next check sees only what pause and
        // resume started.
        startedServices();
        controller.pause().resume();
        started = startedServices();
        assertTrue(started.contains(ServiceFloating.class.getName()));
        assertTrue(started.contains(PlayerServiceOnline.class.getName()));
    }

    /**
     * A fresh PreferencesHelper is used for each read, so the assertions check the stored flag
     * rather than state held in one object: true after setup, false after pause.
     */
    @Test
    public void foregroundFlagIsWhatThePlayerReads() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(new PreferencesHelper(app).isMainActivityOpen());
        controller.pause();
        assertFalse(new PreferencesHelper(app).isMainActivityOpen());
    }

    /**
     * Checks the back order. With the player visible, back broadcasts the float-show action with
     * showFloat 1 and no dialog. With a playlist screen pushed on the back stack, back pops it,
     * again without a dialog. Only with neither does back show the exit dialog, whose positive
     * button finishes the activity.
     */
    @Test
    public void backShowsTheFloatingPlayerThenPopsADetailScreenThenAsksToExit() {
        MainActivity a = launch();
        new PreferencesHelper(app).setPlayerVisible(true);
        a.onBackPressed();
        // The last recorded broadcast is the one the back press just sent.
        Intent show = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.lanmera.music.INTENT_FLOAT_SHOW", show.getAction());
        assertEquals(1, show.getIntExtra("showFloat", 0));
        assertNull(ShadowDialog.getLatestDialog());

        new PreferencesHelper(app).setPlayerVisible(false);
        PlaylistObject playlist = new PlaylistObject();
        playlist.id = "PL1";
        app.sendBroadcast(new Intent("com.lanmera.music.INTENT_GET_VIDEO_BY_PLAYLIST_ID").putExtra("playlistObject", playlist));
        ShadowLooper.idleMainLooper();
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(a.playlistFragment.isVisible());
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(ShadowDialog.getLatestDialog());

        a.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    /**
     * The exit dialog's negative button closes the dialog without finishing the activity and opens
     * the store listing instead.
     */
    @Test
    public void rateButtonOpensTheStoreListing() {
        MainActivity a = launch();
        a.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        assertTrue(openedStoreListing(a));
    }

    /**
     * The ads-removed flag reads false by default, and a circle click then sends no click
     * broadcast. Writing the key after launch still changes behaviour: the click broadcasts, and
     * back finishes at once with no exit dialog.
     */
    @Test
    public void purchaseFlagDefaultsToUnpaidAndOnlyItsOwnCallChangesBack() {
        MainActivity a = launch();
        assertFalse(a.appSettings.isAdsRemoved());
        a.circleImageMenu.performClick();
        assertFalse(broadcasts().contains("com.lanmera.music.INTENT_CIRCLE_IMAGE_MENU_BOTTOM_CLICK"));

        prefs.preferences.edit().putBoolean(prefs.keyAdsRemoved, true).apply();
        a.circleImageMenu.performClick();
        assertTrue(broadcasts().contains("com.lanmera.music.INTENT_CIRCLE_IMAGE_MENU_BOTTOM_CLICK"));
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(a.isFinishing());
    }

    /**
     * The settings button in hfFragment starts SettingActivity. Its size dialog preselects index
     * 1; picking index 3 and confirming stores 3 through PreferencesHelper and broadcasts the size
     * change. The close button finishes the screen.
     */
    @Test
    public void settingsScreenStoresTheChosenSizeAndBroadcastsIt() {
        MainActivity a = launch();
        a.hfFragment.getView().findViewById(R.id.btn_setting).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();

        settings.findViewById(R.id.txt_player_size).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView sizes = (ListView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(1, ((SingleChoiceAdapter) sizes.getAdapter()).selectedIndex);
        // Clicks position 3 with id 3; the view argument may be null because only the position and
        // id are passed on.
        sizes.performItemClick(null, 3, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, new PreferencesHelper(app).getFloatingSize());
        assertTrue(broadcasts().contains("com.lanmera.music.INTENT_PLAYER_SIZE_CHANGED"));

        settings.findViewById(R.id.btn_close_setting).performClick();
        assertTrue(settings.isFinishing());
    }

    /**
     * Starting in landscape, the full-screen broadcast sets both screens to portrait. The lock
     * broadcast marks SettingActivity locked and turns it to landscape, and the notification-close
     * broadcast finishes it.
     */
    @Test
    public void orientationBroadcastsTurnAndLockBothKindsOfScreen() {
        RuntimeEnvironment.setQualifiers("+land");
        MainActivity a = launch();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        app.sendBroadcast(new Intent("com.lanmera.music.INTENT_CHANGE_FULL_SCREEN"));
        ShadowLooper.idleMainLooper();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, settings.getRequestedOrientation());

        app.sendBroadcast(new Intent("com.lanmera.music.INTENT_LOCK_SCREEN"));
        ShadowLooper.idleMainLooper();
        assertTrue(settings.orientationLocked);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, settings.getRequestedOrientation());
        app.sendBroadcast(new Intent("com.lanmera.music.ACTION_NOTIFICATION_CLOSE"));
        ShadowLooper.idleMainLooper();
        assertTrue(settings.isFinishing());
    }

    /**
     * With no ad preferences set, no loading dialog is showing and both ad layouts stay gone.
     */
    @Test
    public void unsetAdTypeLoadsNothing() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(a.loadingDialog.isShowing());
        assertEquals(View.GONE, a.adsFacebookLayout.getVisibility());
        assertEquals(View.GONE, a.adsAdmobLayout.getVisibility());
    }

    /**
     * Runs for network values 1 and 2, with the banner type set to the same value. The stub
     * supplies no ad, so the loading dialog was the latest dialog shown but is closed.
     * facebookBannerAd exists only for network 1, and both layouts stay gone.
     */
    @Test
    public void noFillClosesTheLoadingDialogForFacebookAndAdmob() {
        for (int network = 1; network <= 2; network++) {
            prefs.preferences.edit().putInt(prefs.keyAdNetwork, network).putInt(prefs.keyBannerType, network).apply();
            MainActivity a = launch();
            assertSame(a.loadingDialog, ShadowDialog.getLatestDialog());
            assertFalse(a.loadingDialog.isShowing());
            assertEquals(network == 1, a.facebookBannerAd != null);
            assertEquals(View.GONE, a.adsFacebookLayout.getVisibility());
            assertEquals(View.GONE, a.adsAdmobLayout.getVisibility());
        }
    }

    @Test
    public void leavingThePlayerLoadsAnInterstitialOnlyOnce() {
        // Network 2 is the one whose interstitial lands in admobInterstitialAd.
        prefs.preferences.edit().putInt(prefs.keyAdNetwork, 2).apply();
        MainActivity a = launch();
        // Cleared so the assertion shows a load triggered by the broadcast rather than one left
        // from launch.
        a.admobInterstitialAd = null;
        app.sendBroadcast(new Intent("com.lanmera.music.INTENT_SHOW_ADS_BACK_PLAYER"));
        // Advances the looper clock 300 ms, so delayed tasks posted by the broadcast handler also
        // run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNotNull(a.admobInterstitialAd);
        assertFalse(a.loadingDialog.isShowing());

        a.admobInterstitialAd = null;
        app.sendBroadcast(new Intent("com.lanmera.music.INTENT_SHOW_ADS_BACK_PLAYER"));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The second broadcast leaves the cleared field null, so the interstitial loads only once
        // per activity.
        assertNull(a.admobInterstitialAd);
    }

    /**
     * With the counter reset to 0, searches 1 and 6 show the loading dialog and load an
     * interstitial, while searches 2 to 5 do neither: five searches pass between loads. After a
     * drain, no-fill always closes the dialog.
     */
    @Test
    public void everyFifthSearchLoadsAnInterstitialAndNoFillClosesTheSearchLoadingDialog() {
        for (int network = 1; network <= 2; network++) {
            prefs.preferences.edit().putInt(prefs.keyAdNetwork, network).putInt(prefs.keyAdCounter, 0).apply();
            SearchFragment search = launch().searchFragment;
            for (int i = 1; i <= 6; i++) {
                // Both fields are cleared before each search so the check sees only a load started
                // by that search.
                search.facebookInterstitial = null;
                search.admobInterstitial = null;
                SearchFragment.performSearch(search, "song " + i);
                assertEquals(i == 1 || i == 6, search.loadingDialog.isShowing());
                ShadowLooper.idleMainLooper();
                assertEquals(i == 1 || i == 6, (network == 1 ? search.facebookInterstitial : search.admobInterstitial) != null);
                assertFalse(search.loadingDialog.isShowing());
            }
        }
    }

    /**
     * The version extra has the form "number;message". Twenty 25 ms sleeps, each followed by a
     * drain, give background work about half a second to post the dialog. The fragment tagged
     * "dialogupdates" is returned, or null if none was added.
     */
    private DialogFragment updateDialogAfterLaunch(String version) throws Exception {
        Intent intent = new Intent(app, MainActivity.class);
        if (version != null) intent.putExtra("strVersionApp", version);
        MainActivity a = launch(intent);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialogupdates");
    }

    /**
     * "3;..." shows a non-cancelable dialog whose positive button opens the store listing, while
     * "0;..." and a missing extra add no dialog.
     */
    @Test
    public void updateDialogAppearsOnlyForANonZeroVersion() throws Exception {
        DialogFragment update = updateDialogAfterLaunch("3;Version 3 is out");
        assertNotNull(update);
        assertFalse(update.isCancelable());
        AlertDialog dialog = (AlertDialog) update.getDialog();
        assertTrue(dialog.isShowing());
        // Kept before the click so the host stays reachable even if the click dismisses and
        // detaches the fragment.
        Activity host = update.getActivity();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(openedStoreListing(host));

        assertNull(updateDialogAfterLaunch("0;Version 0"));
        assertNull(updateDialogAfterLaunch(null));
    }
}
