/*
 * Exercises the catalogue screens of MainActivity under Robolectric against the WebStub server on
 * loopback, looping over source type 2 then 1 where a test covers both. Every test goes through
 * launch, which commits layout mode and source type to AppSettings before building the activity,
 * then polls with waitFor, which sleeps so background fetch threads run and idles the main looper
 * so their results are delivered. row and scrollToEnd idle after scrolling so holders exist and
 * paging fires, and assertPlays checks the play broadcast a tap sends. Two tests point the app at
 * their own HttpServer through serve.
 */
package com.lanmera.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmera.music.model.PlaylistArrayVideoObject;
import com.lanmera.music.model.VideoObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.AppSettings;
import unnamed.BrowserFragment;
import unnamed.GenreFragment;
import unnamed.ItemState;
import unnamed.PlaylistDetailFragment;
import unnamed.PlaylistSearchFragment;
import unnamed.SearchFragment;
import unnamed.VideoListFragment;
import unnamed.web.WebStub;

/**
 * The online catalogue (genres, track search, suggestions, search history, playlist search and
 * playlist detail) from MainActivity against the web stand-in on loopback, with both source types:
 * 2 parses the pages in the app, 1 posts them to the (stand-in) parser service.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    /**
     * Static so WebStub starts once and later tests reuse its port; 0 means it has not been
     * started.
     */
    private static int port;
    private final Application app = RuntimeEnvironment.getApplication();
    private AppSettings prefs;

    @Before
    public void startStandIn() throws Exception {
        if (port == 0) port = WebStub.start(0);
        // Reset before every test, since serve and the parser test point music.server elsewhere.
        System.setProperty("music.server", "http://127.0.0.1:" + port);
        // Shadow settings report the overlay permission as granted for the activity under test.
        ShadowSettings.setCanDrawOverlays(true);
        prefs = new AppSettings(app);
    }

    @After
    public void finishBackgroundThreads() throws InterruptedException {
        BackgroundThreads.finish();
    }

    private MainActivity launch(int layoutMode, int sourceType) throws InterruptedException {
        // commit, not apply, so both values are stored synchronously before setup creates the
        // activity that reads them.
        prefs.preferences.edit().putInt(prefs.keyLayoutMode, layoutMode).putInt(prefs.keySourceType, sourceType).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup runs the activity through resume; initComplete marks the search fragment ready.
        waitFor(() -> activity.searchFragment.initComplete);
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms sleep, about 5 s of waiting, each followed by 20 ms of
        // main-looper time to deliver posted results.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // Re-checked so a timeout fails here rather than later in the test.
        assertTrue(condition.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling lays the list out so the holder at the position exists; without it
        // findViewHolderForAdapterPosition returns null.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the last row, as a user does, which is when the list asks for its next page. */
    private static void scrollToEnd(RecyclerView list) {
        // E.g. 5 rows scroll to position 4.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private Intent lastBroadcast(String action) {
        // Idling first records broadcasts posted by the click just made.
        ShadowLooper.idleMainLooper();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Searched from the end so the latest of repeated plays is returned.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        throw new AssertionError("no " + action);
    }

    private void assertPlays(List<VideoObject> list, RecyclerView view, int position) {
        row(view, position).performClick();
        Intent play = lastBroadcast("com.lanmera.music.INTENT_ITEM_VIDEO_CLICKED_PLAY");
        assertEquals(position, play.getIntExtra("videoPosition", -1));
        ArrayList<VideoObject> played = play.getParcelableArrayListExtra("videoLists");
        // The whole list is sent, so the clicked index in it must carry the same id.
        assertEquals(list.get(position).id, played.get(position).id);
    }

    private static List<String> titles(List<VideoObject> videos) {
        List<String> titles = new ArrayList<>();
        for (VideoObject video : videos) titles.add(video.title);
        return titles;
    }

    private static void assertAllMention(List<VideoObject> videos, String word) {
        for (VideoObject video : videos) {
            // Title and author are matched case-insensitively; the title is the failure message.
            assertTrue(video.title, (video.title + " " + video.author).toLowerCase().contains(word));
        }
    }

    /** The shown history, newest first ("a,b,"); the table may hold entries from earlier tests after them. */
    private static String labels(SearchFragment search) {
        StringBuilder labels = new StringBuilder();
        // Each label is followed by a comma, so a prefix such as "night," can't match a longer
        // label.
        for (ItemState state : search.historyAdapter.items) labels.append(state.label).append(',');
        return labels.toString();
    }

    @Test
    public void genrePageListsItsVideosPagesAndPlays() throws Exception {
        // Type 2 first, then type 1, each on a fresh activity.
        for (int type = 2; type >= 1; type--) {
            // Layout mode 1 opens the genre browser.
            BrowserFragment browser = launch(1, type).genresFragment;
            // Opens on "Autos & Vehicles": 7 videos, five a page; the scroll listener loads the rest.
            GenreFragment autos = (GenreFragment) browser.adapter.getItem(1);
            // The adapter may still be null, so it is checked first.
            waitFor(() -> autos.adapter != null && autos.adapter.getItemCount() >= 5);
            scrollToEnd(autos.recyclerView);
            waitFor(() -> autos.adapter.getItemCount() == 7 && TextUtils.isEmpty(autos.query) && !autos.loading);
            assertTrue(autos.adapter.videos.get(0).title.startsWith("Classic Car Restoration"));
            // The page's 45,311 views show as 45K (the parser service's results carry no count).
            int night = titles(autos.adapter.videos).indexOf("Mountain Road Drive at Night");
            TextView views = row(autos.recyclerView, night).findViewById(R.id.txt_view);
            if (type == 2) assertEquals("45K views", views.getText().toString());
            // Selecting tab 5 starts that genre's load.
            browser.viewPager.setCurrentItem(5);
            GenreFragment music = (GenreFragment) browser.adapter.getItem(5);
            assertEquals("Music", music.categoryName);
            waitFor(() -> music.adapter.getItemCount() == 8 && !music.loading);
            assertPlays(music.adapter.videos, music.recyclerView, 1);
        }
    }

    @Test
    public void searchListsMatchingTracksPagesAndPlays() throws Exception {
        for (int type = 2; type >= 1; type--) {
            SearchFragment search = launch(0, type).searchFragment;
            VideoListFragment tracks = search.trackFragment;
            search.editText.setText("night");
            // The clear button shows once the field has text.
            assertEquals(View.VISIBLE, search.clBtn.getVisibility());
            // The IME search action submits the query.
            search.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // 9 matches: a first page of five, then the next page on scroll, and no continuation after it.
            waitFor(() -> tracks.adapter.getItemCount() >= 5);
            scrollToEnd(tracks.recyclerView);
            // Done means all nine rows, no load in flight and no further page URL.
            waitFor(() -> tracks.adapter.getItemCount() == 9 && !tracks.isLoading && TextUtils.isEmpty(tracks.nextPageUrl));
            assertAllMention(tracks.adapter.videos, "night");
            // The empty view stays hidden while there are results.
            assertEquals(View.GONE, tracks.emptyView.getVisibility());
            assertPlays(tracks.adapter.videos, tracks.recyclerView, 2);
            // Clearing empties the field and hides the button again.
            search.clBtn.performClick();
            assertEquals("", search.editText.getText().toString());
            assertEquals(View.GONE, search.clBtn.getVisibility());
        }
    }

    @Test
    public void suggestionsListForAPrefixAndATapSearches() throws Exception {
        for (int type = 2; type >= 1; type--) {
            SearchFragment search = launch(0, type).searchFragment;
            // Setting text without submitting asks for suggestions; the stub returns ten for this
            // prefix.
            search.editText.setText("nig");
            waitFor(() -> search.searchSuggestionAdapter.getItemCount() == 10);
            String first = search.searchSuggestionAdapter.items.get(0).text;
            assertTrue(first.contains("nig"));
            RecyclerView suggestions = search.getView().findViewById(R.id.recycler_view_suggestion);
            // The tap copies the suggestion into the field and searches for it.
            row(suggestions, 0).performClick();
            assertEquals(first, search.editText.getText().toString());
            // The suggestion list is emptied once one is picked.
            assertEquals(0, search.searchSuggestionAdapter.getItemCount());
            VideoListFragment tracks = search.trackFragment;
            // Only one track matches the full suggestion; a hidden progress bar marks the load as
            // finished.
            waitFor(() -> tracks.adapter.getItemCount() == 1 && tracks.progressBar.getVisibility() == View.GONE);
            assertEquals("Night Train to Nowhere", tracks.adapter.videos.get(0).title);
        }
    }

    @Test
    public void searchHistoryKeepsSearchesNewestFirstDeletesAndClears() throws Exception {
        SearchFragment search = launch(0, 2).searchFragment;
        // The empty query is searched too, but the prefix check shows it is not recorded.
        for (String query : new String[]{"night", "garage", "ivy", ""}) SearchFragment.performSearch(search, query);
        waitFor(() -> labels(search).startsWith("ivy,garage,night,"));
        // The history button toggles the panel.
        View toggle = search.getView().findViewById(R.id.btn_history_search);
        toggle.performClick();
        assertEquals(View.VISIBLE, search.viewSearchHistory.getVisibility());
        RecyclerView history = search.getView().findViewById(R.id.recycler_view_history_search);
        // Newest first, row 2 is "night", the oldest of the three.
        row(history, 2).performClick();
        assertEquals("night", search.editText.getText().toString());
        // Searching an existing entry again moves it to the front.
        waitFor(() -> labels(search).startsWith("night,ivy,garage,"));
        waitFor(() -> "night".equals(search.trackFragment.query) && search.trackFragment.adapter.getItemCount() >= 5);
        // Row 1 is now "ivy"; its delete button removes just that entry.
        row(history, 1).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> labels(search).startsWith("night,garage,"));
        toggle.performClick();
        assertEquals(View.GONE, search.viewSearchHistory.getVisibility());
        // Reopened so the clear link can be tapped.
        toggle.performClick();
        search.getView().findViewById(R.id.txt_clear).performClick();
        waitFor(() -> search.historyAdapter.items.isEmpty());
        // An empty history hides its panel.
        assertEquals(View.GONE, search.viewSearchHistory.getVisibility());
    }

    @Test
    public void playlistsTabFindsPlaylistsAndOpensOneWhoseVideosPage() throws Exception {
        for (int type = 2; type >= 1; type--) {
            MainActivity activity = launch(0, type);
            SearchFragment search = activity.searchFragment;
            // Page 1 of the search pager is the playlists tab.
            search.viewPager.setCurrentItem(1);
            PlaylistSearchFragment lists = search.playlistFragment;
            search.editText.setText("night");
            search.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // 6 playlists: five, then one more on scroll; without a continuation paging stops.
            waitFor(() -> lists.adapter.getItemCount() >= 5);
            scrollToEnd(lists.listView);
            // No null loading row left and no page URL means paging has ended.
            waitFor(() -> lists.adapter.getItemCount() == 6 && !lists.adapter.items.contains(null)
                    && TextUtils.isEmpty(lists.pageUrl));
            assertEquals("Night Drive Mix", lists.adapter.items.get(0).title);
            assertEquals(8, lists.adapter.items.get(0).videoCount);
            // Tapping a playlist opens its detail fragment on the activity.
            row(lists.listView, 0).performClick();
            waitFor(() -> activity.playlistFragment != null && activity.playlistFragment.adapter != null);
            PlaylistDetailFragment detail = activity.playlistFragment;
            assertEquals("Night Drive Mix", ((TextView) detail.getView().findViewById(R.id.txt_title)).getText().toString());
            waitFor(() -> detail.adapter.getItemCount() >= 5);
            scrollToEnd(detail.recyclerView);
            // Eight videos over two pages, with no next page after them.
            waitFor(() -> detail.adapter.getItemCount() == 8 && !detail.loading && TextUtils.isEmpty(detail.nextPageUrl));
            assertEquals("Midnight Drive", detail.adapter.videos.get(0).title);
            // Position 6 lies on the second page.
            assertPlays(detail.adapter.videos, detail.recyclerView, 6);
            // Back removes the detail fragment once the looper runs.
            detail.getView().findViewById(R.id.btn_back).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(detail.isAdded());
        }
    }

    /**
     * A playlist result with one thumbnail is kept, and a continuation entry nested in the item
     * section doesn't end the page.
     */
    @Test
    public void playlistPageKeepsAOneThumbnailResultBesideANestedContinuation() throws Exception {
        // One compact playlist with a single thumbnail, a protocol-relative URL and a count of
        // "3", followed in the same item list by an empty continuationItemRenderer.
        String page = "<script>var ytInitialData = {\"sectionListRenderer\":{\"contents\":[{\"itemSectionRenderer\":{\"contents\":["
                + "{\"compactPlaylistRenderer\":{\"playlistId\":\"PL1\",\"title\":{\"simpleText\":\"Solo\"},"
                + "\"thumbnail\":{\"thumbnails\":[{\"url\":\"//img/solo.jpg\"}]},\"videoCountShortText\":{\"simpleText\":\"3\"},"
                + "\"longBylineText\":{\"runs\":[{\"text\":\"Me\"}]}}},{\"continuationItemRenderer\":{}}]}}]}};</script>";
        // The empty POST answer is never used here, since type 2 parses in the app.
        HttpServer server = serve(page, "");
        try {
            PlaylistSearchFragment lists = launch(0, 2).searchFragment.playlistFragment;
            // Searches directly, without the edit field.
            lists.search("solo");
            waitFor(() -> lists.adapter.getItemCount() == 1);
            assertEquals("https://img/solo.jpg", lists.adapter.items.get(0).image);
            assertEquals(3, lists.adapter.items.get(0).videoCount);
        } finally {
            // Stopped even on failure; the next Before points music.server back at WebStub.
            server.stop(0);
        }
    }

    /** The list inside this object is written empty; reading it leaves later parcel data in place. */
    @Test
    public void playlistArrayObjectsReadBackFromOneParcel() {
        PlaylistArrayVideoObject item = new PlaylistArrayVideoObject();
        item.title = "Mix";
        item.videoId = "v1";
        Parcel parcel = Parcel.obtain();
        // Two copies are written, then a string that must still be readable after them.
        parcel.writeTypedList(Arrays.asList(item, item));
        parcel.writeString("after");
        // Rewound to read from the start.
        parcel.setDataPosition(0);
        assertEquals("v1", parcel.createTypedArrayList(PlaylistArrayVideoObject.CREATOR).get(1).videoId);
        // Reads "after" only if each item consumed exactly what it wrote.
        assertEquals("after", parcel.readString());
        parcel.recycle();
    }

    private static HttpServer serve(String page, String answer) throws IOException {
        // Port 0 lets the system choose a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // POST requests get the parser-service answer; any other method gets the page.
            byte[] body = ("POST".equals(exchange.getRequestMethod()) ? answer : page).getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Points the app at this server until the next Before resets it.
        System.setProperty("music.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /**
     * Parser rules: the web page's block may be escaped (read again unescaped); a video with a
     * missing key ends reading but keeps the ones before it; with no continuation nothing more is
     * loaded; a failed fetch shows "No result".
     */
    @Test
    public void parsersKeepWhatWasReadAndStopWithoutContinuation() throws Exception {
        // Keys are written with \x22 escapes, so the raw pattern misses and the unescaped retry
        // finds the block.
        String video = "{\\x22videoRenderer\\x22:{\\x22videoId\\x22:\\x22v1\\x22,\\x22title\\x22:{\\x22runs\\x22:[{\\x22text\\x22:\\x22Kept\\x22}]},"
                + "\\x22shortBylineText\\x22:{\\x22simpleText\\x22:\\x22Me\\x22},\\x22lengthText\\x22:{\\x22simpleText\\x22:\\x221:02:03\\x22},"
                + "\\x22thumbnail\\x22:{\\x22thumbnails\\x22:[{\\x22url\\x22:\\x22//img/v1.jpg\\x22}]}}}";
        String page = "<script>var ytInitialData = {\\x22sectionListRenderer\\x22:{\\x22contents\\x22:[{\\x22itemSectionRenderer\\x22:"
                + "{\\x22contents\\x22:[" + video + ",{\\x22videoRenderer\\x22:{\\x22videoId\\x22:\\x22v2\\x22}}," + video.replace("v1", "v3") + "]}}]}};</script>";
        // The service answer fails the same way on its second result.
        String answer = "{\"results\":[{\"id\":\"v1\",\"title\":\"Kept\",\"user\":\"Me\",\"image\":\"i\",\"duration\":3},{\"id\":\"v2\"}]}";
        HttpServer server = serve(page, answer);
        int closedPort;
        // A port is bound and released at once, so connecting to it later is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            for (int type = 2; type >= 1; type--) {
                // Set each round because the previous round left it on the closed port.
                System.setProperty("music.server", "http://127.0.0.1:" + server.getAddress().getPort());
                VideoListFragment tracks = launch(0, type).searchFragment.trackFragment;
                tracks.search("kept");
                waitFor(() -> tracks.progressBar.getVisibility() == View.GONE && tracks.adapter.getItemCount() == 1);
                VideoObject kept = tracks.adapter.videos.get(0);
                assertEquals("v1", kept.id);
                // Type 2 parses "1:02:03" as 3723; type 1 takes the service's 3.
                assertEquals(type == 2 ? 3723 : 3, kept.duration);
                // Scrolling finds no continuation, so nothing more is requested and one row
                // remains.
                tracks.recyclerView.scrollBy(0, 50);
                ShadowLooper.idleMainLooper();
                assertTrue(TextUtils.isEmpty(tracks.nextPageUrl));
                assertEquals(1, tracks.adapter.getItemCount());

                // With the server gone the fetch fails, the list is empty and the empty view
                // shows.
                System.setProperty("music.server", "http://127.0.0.1:" + closedPort);
                tracks.search("gone");
                waitFor(() -> tracks.progressBar.getVisibility() == View.GONE);
                assertEquals(0, tracks.adapter.getItemCount());
                assertEquals(View.VISIBLE, tracks.emptyView.getVisibility());
            }
        } finally {
            server.stop(0);
        }
    }
}
