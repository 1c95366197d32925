/*
 * Drives the library screens of MainActivity end to end: history, favorites and playlists, with
 * the local stub as server. played feeds ids through AppUtils.playVideoList so they reach history.
 * settle alternates idling the main looper with joining the fragments' loadTask threads, so
 * reloaded lists are in place before any assertion. Row helpers lay out a RecyclerView to reach
 * its view holders, call popup-menu listeners directly, and press buttons or fill the EditText of
 * the latest AlertDialog through Robolectric shadows.
 */
package com.lanmera.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmera.music.model.VideoObject;
import com.lanmera.music.player.PlayerServiceOnline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppUtils;
import unnamed.HomeFragment;
import unnamed.PlaylistFragment;
import unnamed.web.WebStub;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private static int port;
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private HomeFragment home;
    private PlaylistFragment playlists;

    @Before
    public void start() throws Exception {
        if (port == 0) port = WebStub.start(0);
        System.setProperty("music.server", "http://127.0.0.1:" + port);
        // The overlay permission is reported as granted before the activity is built.
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = activity.hfFragment;
        playlists = activity.myPlaylistTabFragment;
        settle();
    }

    @After
    public void finishBackgroundThreads() throws InterruptedException {
        BackgroundThreads.finish();
    }

    private static VideoObject video(String id) {
        VideoObject video = new VideoObject();
        video.id = id;
        video.title = "Title " + id;
        video.author = "Author " + id;
        video.image = "https://i.ytimg.com/vi/" + id + "/hqdefault.jpg";
        return video;
    }

    /**
     * Three rounds, each idling the looper and then waiting up to five seconds per load thread;
     * the task fields are read afresh each round, so a load started by work idled in one round is
     * joined in the next.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            for (Thread task : new Thread[]{home.historyFragment.loadTask, home.favoriteFragment.loadTask, playlists.loadTask}) {
                if (task != null) task.join(5000);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * A RecyclerView binds no rows until measured and laid out; a 480 by 4000 pixel frame is tall
     * enough for every row these tests use, so the holder lookup finds it.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recycler_view);
    }

    private static ArrayList<String> titles(View root) {
        ArrayList<String> titles = new ArrayList<>();
        RecyclerView list = list(root);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).itemView.findViewById(R.id.txt_name)).getText().toString());
        }
        return titles;
    }

    /**
     * Reads the private callback of the ItemTouchHelper taken to be the list's first item
     * decoration, so tests can call onMove and onSwiped directly instead of replaying gestures.
     */
    private static ItemTouchHelper.Callback touch(RecyclerView list) throws Exception {
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));
    }

    /**
     * Clicks the row's option button, then calls the latest popup's listener with the item of the
     * given id instead of clicking the shown menu; the popup is returned so its item titles can be
     * checked.
     */
    private PopupMenu menu(RecyclerView list, int position, int itemId) throws InterruptedException {
        row(list, position).itemView.findViewById(R.id.btn_option).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        settle();
        return popup;
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void press(AlertDialog dialog, int button) throws InterruptedException {
        dialog.getButton(button).performClick();
        settle();
    }

    /**
     * Depth-first search returning the first view of the type, the root included, or null when
     * there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void type(AlertDialog dialog, String text) throws InterruptedException {
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Built once, on the first call to played, from the service intent the activity started.
     */
    private PlayerServiceOnline player;

    private void played(String... ids) throws InterruptedException {
        // Only the first call waits and drains started services; only the first
        // PlayerServiceOnline intent becomes a running service and other intents are dropped.
        if (player == null) {
            Thread.sleep(1700);
            ShadowLooper.idleMainLooper();
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (player == null && started.getComponent().getClassName().equals(PlayerServiceOnline.class.getName())) {
                    player = Robolectric.buildService(PlayerServiceOnline.class, started).create().startCommand(0, 1).get();
                }
            }
        }
        ArrayList<VideoObject> list = new ArrayList<>();
        for (String id : ids) list.add(video(id));
        // Each id is played in turn from the same list, so every one reaches history and the last
        // id is the most recent.
        for (int i = 0; i < ids.length; i++) {
            AppUtils.playVideoList(activity, list, i);
            settle();
        }
    }

    /**
     * Returns the latest broadcast with the action, or null if none was sent.
     */
    private Intent sent(String action) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) last = intent;
        }
        return last;
    }

    @Test
    public void historyListsPlayedVideosMostRecentFirstAndTapPlaysSwipeAndClearRemove() throws Exception {
        played("a", "b");
        View root = home.historyFragment.getView();
        // History lists the most recent first: a then b played gives b above a.
        assertEquals("[Title b, Title a]", titles(root).toString());

        // Tapping the second row broadcasts the whole list with position 1, whose entry is video
        // a.
        row(list(root), 1).itemView.performClick();
        Intent played = sent("com.lanmera.music.INTENT_ITEM_VIDEO_CLICKED_PLAY");
        assertEquals(1, played.getIntExtra("videoPosition", -1));
        assertEquals("a", ((VideoObject) played.getParcelableArrayListExtra("videoLists").get(1)).id);

        // Swiping the top row removes b; the explicit reload shows the removal was stored, not
        // only dropped from the adapter.
        touch(list(root)).onSwiped(row(list(root), 0), 0);
        home.historyFragment.loadHistory();
        settle();
        assertEquals("[Title a]", titles(root).toString());

        home.clearAllButton.performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list(root).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.txt_empty).getVisibility());
    }

    @Test
    public void favoritesAddNewestOnTopKeepTheirOrderAfterAMoveAndAreRemovedByMenuSwipeAndClear() throws Exception {
        played("a", "b", "c");
        RecyclerView history = list(home.historyFragment.getView());
        // History reads [c, b, a], so adding rows 2, 1, 0 adds a, b, c in that order; with the
        // newest on top the favorites read [c, b, a].
        menu(history, 2, R.id.menu_add_favorite);
        menu(history, 1, R.id.menu_add_favorite);
        menu(history, 0, R.id.menu_add_favorite);
        View root = home.favoriteFragment.getView();
        assertEquals("[Title c, Title b, Title a]", titles(root).toString());

        ItemTouchHelper.Callback drag = touch(list(root));
        // Moving row 0 onto row 1 swaps c and b, and reloading from storage keeps [b, c, a];
        // moving row 2 onto row 1 then gives [b, a, c].
        drag.onMove(list(root), row(list(root), 0), row(list(root), 1));
        home.favoriteFragment.loadFavorites();
        settle();
        assertEquals("[Title b, Title c, Title a]", titles(root).toString());
        drag.onMove(list(root), row(list(root), 2), row(list(root), 1));
        home.favoriteFragment.loadFavorites();
        settle();
        assertEquals("[Title b, Title a, Title c]", titles(root).toString());

        // For a video already in favorites the same menu item reads Remove from Favorite and takes
        // a out.
        PopupMenu popup = menu(list(root), 1, R.id.menu_add_favorite);
        assertEquals("Remove from Favorite", popup.getMenu().findItem(R.id.menu_add_favorite).getTitle().toString());
        assertEquals("[Title b, Title c]", titles(root).toString());

        drag.onSwiped(row(list(root), 1), 0);
        home.favoriteFragment.loadFavorites();
        settle();
        assertEquals("[Title b]", titles(root).toString());

        // The clear button acts on the shown page: with favorites shown, only favorites are
        // emptied and the three history rows stay.
        home.pager.setCurrentItem(1);
        home.clearAllButton.performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list(root).getAdapter().getItemCount());
        assertEquals(3, list(home.historyFragment.getView()).getAdapter().getItemCount());
    }

    @Test
    public void playlistsAreCreatedRenamedAndDeletedAndBlankOrTakenNamesAreRefused() throws Exception {
        View root = playlists.getView();
        root.findViewById(R.id.btn_add_new).performClick();
        type(dialog(), "Rock");
        assertEquals("[Rock]", titles(root).toString());

        root.findViewById(R.id.btn_add_new).performClick();
        AlertDialog first = dialog();
        // A blank name is refused with a toast and a fresh naming dialog replaces the first; a
        // name already taken is refused the same way.
        type(first, "   ");
        assertEquals("Invalid playlist name", ShadowToast.getTextOfLatestToast());
        assertNotSame(first, dialog());
        assertTrue(dialog().isShowing());
        type(dialog(), "Rock");
        assertEquals("Playlist Rock already existed. Please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        dialog().dismiss();

        // In a playlist row's menu, item 0 renames through the naming dialog and item 1 deletes
        // after a confirmation.
        menu(list(root), 0, 0);
        type(dialog(), "Jazz");
        assertEquals("[Jazz]", titles(root).toString());

        menu(list(root), 0, 1);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list(root).getAdapter().getItemCount());
    }

    @Test
    public void videosAreAddedOnceToANewOrAPickedPlaylistThenOpenedPlayedAndRemoved() throws Exception {
        played("a", "b");
        RecyclerView history = list(home.historyFragment.getView());
        menu(history, 0, R.id.menu_add_playlist);
        // The picker's neutral button opens the naming dialog for a new playlist, which then holds
        // the first video.
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        type(dialog(), "Pop");
        View root = playlists.getView();
        assertEquals("[Pop]", titles(root).toString());
        assertEquals("1 videos", count(root));

        menu(history, 1, R.id.menu_add_playlist);
        // Confirming the picker with no row chosen only shows a toast.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("No item selected, Please try again!", ShadowToast.getTextOfLatestToast());
        // The first pick adds video b to Pop; the second is refused with a duplicate toast,
        // leaving two videos.
        for (int i = 0; i < 2; i++) {
            menu(history, 1, R.id.menu_add_playlist);
            AlertDialog picker = dialog();
            shadowOf(find(picker.getWindow().getDecorView(), ListView.class)).performItemClick(0);
            press(picker, DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals("Video already exists in Playlist Pop", ShadowToast.getTextOfLatestToast());
        assertEquals("2 videos", count(root));

        row(list(root), 0).itemView.performClick();
        settle();
        View detail = activity.myPlaylistFragment.getView();
        ArrayList<String> titles = titles(detail);
        // Sorted, since this test does not check the detail list's order.
        Collections.sort(titles);
        assertEquals("[Title a, Title b]", titles.toString());
        row(list(detail), 1).itemView.performClick();
        Intent played = sent("com.lanmera.music.INTENT_ITEM_VIDEO_CLICKED_PLAY");
        assertEquals(1, played.getIntExtra("videoPosition", -1));
        assertEquals(2, played.getParcelableArrayListExtra("videoLists").size());

        // Two deletes from row 0 empty the playlist, and its count on the playlist row drops to 0.
        menu(list(detail), 0, R.id.menu_delete_video);
        PopupMenu popup = menu(list(detail), 0, R.id.menu_delete_video);
        assertEquals(0, list(detail).getAdapter().getItemCount());
        assertEquals("0 videos", count(root));
        // Firing the second popup's delete again, after its row is gone, must leave the count at
        // 0.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_delete_video));
        settle();
        assertEquals("0 videos", count(root));
    }

    /**
     * The playlist row's author line carries the video count.
     */
    private static String count(View root) {
        return ((TextView) row(list(root), 0).itemView.findViewById(R.id.txt_author)).getText().toString();
    }

    @Test
    public void shareFromAListMenuSendsTheWatchAddress() throws Exception {
        played("a");
        menu(list(home.historyFragment.getView()), 0, R.id.menu_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a send intent whose text is the watch address for the video id.
        assertEquals("https://www.youtube.com/watch?v=a", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
