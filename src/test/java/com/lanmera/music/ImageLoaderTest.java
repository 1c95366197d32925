/*
 * Checks the image loader under Robolectric against a local web stub. Rows bound through
 * VideoAdapter or LocalVideoAdapter start loads into their thumbnail views. awaitLoaded polls the
 * loader's targets map, draining the main looper, until the view leaves it. The assertions then
 * read the CrossFadeDrawable left in the view for where its bitmap came from and for its pixels.
 * Further tests cover failing addresses, which request handler accepts each URI scheme, and how
 * NetworkRequestHandler applies cache flags.
 */
package com.lanmera.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmera.music.model.VideoObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;

import unnamed.CacheFlags;
import unnamed.CachedClientFactory;
import unnamed.CrossFadeDrawable;
import unnamed.FileImageRequestHandler;
import unnamed.ImageCallback;
import unnamed.ImageLoader;
import unnamed.LocalVideoAdapter;
import unnamed.NetworkRequestHandler;
import unnamed.RequestData;
import unnamed.RequestResult;
import unnamed.Stats;
import unnamed.ThumbnailLoader;
import unnamed.VideoAdapter;
import unnamed.web.WebStub;

/**
 * Native graphics mode gives bitmaps real pixel storage, which the getPixel checks and the PNG
 * written in handlerIsChosenByScheme depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    /**
     * Zero until the first setUp starts the stub on a free port; later tests in the class reuse
     * that port instead of starting another stub.
     */
    static int port;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        if (port == 0) {
            port = WebStub.start(0);
        }
        System.setProperty("music.server", "http://127.0.0.1:" + port);
        // Clears the shared loader so no instance, with its cached bitmaps or pending targets, is
        // carried over from an earlier test.
        ImageLoader.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Binds a one-video adapter through its own create and bind calls, with a throwaway
     * FrameLayout as parent, and returns the row's thumbnail, whose load may still be pending.
     */
    ImageView bindRow(String image) {
        VideoAdapter adapter = new VideoAdapter(activity);
        VideoObject video = new VideoObject();
        video.image = image;
        adapter.videos.add(video);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        return ((VideoAdapter.VideoViewHolder) holder).thumbnail;
    }

    /**
     * Up to 400 rounds of 25 ms, about ten seconds; each round idles the main looper so results
     * posted there are delivered, and the view leaving targets counts as the load being done.
     */
    static void awaitLoaded(ImageView view) throws InterruptedException {
        for (int i = 0; i < 400 && ImageLoader.instance.targets.containsKey(view); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("load never finished", ImageLoader.instance.targets.containsKey(view));
    }

    /**
     * Compares constant states, not the drawables, because each getDrawable call returns a new
     * Drawable object even for the same resource.
     */
    boolean shows(int resId, ImageView view) {
        return view.getDrawable().getConstantState() == activity.getDrawable(resId).getConstantState();
    }

    @Test
    public void rowShowsServedThumbnailAndSecondBindComesFromMemory() throws Exception {
        String url = "https://i.ytimg.com/vi/abc123/hqdefault.jpg";
        ImageView thumb = bindRow(url);
        assertTrue(shows(R.drawable.thumb_no_fill_image, thumb));
        awaitLoaded(thumb);
        CrossFadeDrawable shown = (CrossFadeDrawable) thumb.getDrawable();
        assertEquals(ImageLoader.LoadSource.NETWORK, shown.loadedFrom);
        Bitmap bitmap = shown.getBitmap();
        // Each expected channel is 64 plus a seven-bit slice of the id's hash (bits 0–6, 7–13,
        // 14–20), so it lies from 64 to 191; a hash whose low seven bits are 5 gives red 69.
        int hash = "abc123".hashCode();
        assertEquals(120, bitmap.getWidth());
        assertEquals(Color.rgb(64 + (hash & 127), 64 + (hash >> 7 & 127), 64 + (hash >> 14 & 127)), bitmap.getPixel(7, 7));

        // No wait here: the second bind of the same address must set the bitmap synchronously, and
        // as the very same Bitmap object.
        ImageView again = bindRow(url);
        CrossFadeDrawable cached = (CrossFadeDrawable) again.getDrawable();
        assertEquals(ImageLoader.LoadSource.MEMORY, cached.loadedFrom);
        assertSame(bitmap, cached.getBitmap());
    }

    @Test
    public void recycledLocalRowWithoutImageDropsTheOldThumbnail() throws Exception {
        LocalVideoAdapter adapter = new LocalVideoAdapter(activity);
        adapter.videos = new ArrayList<>();
        for (String image : new String[]{"https://i.ytimg.com/vi/old/hqdefault.jpg", ""}) {
            VideoObject video = new VideoObject();
            video.image = image;
            adapter.videos.add(video);
        }
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        ImageView thumb = ((LocalVideoAdapter.VideoViewHolder) holder).thumbnail;
        awaitLoaded(thumb);
        // Rebinding the holder to the video with an empty image must put the placeholder back
        // rather than leave the old bitmap showing.
        adapter.onBindViewHolder(holder, 1);
        assertTrue(shows(R.drawable.thumb_no_fill_image, thumb));
    }

    @Test
    public void failingAddressLeavesErrorImage() throws Exception {
        final List<Exception> errors = new ArrayList<>();
        ImageView view = new ImageView(activity);
        // The placeholder shows at once; once the stub answers 404 the error drawable replaces it
        // and the callback gets the HttpException carrying that code.
        ImageLoader.getInstance().load("https://i.ytimg.com/missing.jpg").placeholder(R.drawable.ic_play)
                .error(R.drawable.ic_pause).into(view, new ImageCallback() {
                    @Override
                    public void onSuccess() {
                        fail();
                    }

                    @Override
                    public void onError(Exception e) {
                        errors.add(e);
                    }
                });
        assertTrue(shows(R.drawable.ic_play, view));
        awaitLoaded(view);
        assertTrue(shows(R.drawable.ic_pause, view));
        assertEquals(404, ((NetworkRequestHandler.HttpException) errors.get(0)).responseCode);

        // An address no handler takes fails at once.
        ImageView noScheme = new ImageView(activity);
        // No handler accepts this address, so the error drawable is already set when into returns,
        // with no looper idling.
        ImageLoader.getInstance().load("someone@mail.example").placeholder(R.drawable.ic_play)
                .error(R.drawable.ic_disc_01).into(noScheme, null);
        assertTrue(shows(R.drawable.ic_disc_01, noScheme));
    }

    @Test
    public void handlerIsChosenByScheme() throws Exception {
        // An 8×8 blue PNG in the cache directory, loaded through its file URI, must come back
        // marked as read from disk.
        File file = new File(activity.getCacheDir(), "local.png");
        Bitmap local = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        local.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            local.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);
        ImageLoader.getInstance().load(Uri.fromFile(file).toString()).into(view, null);
        awaitLoaded(view);
        CrossFadeDrawable shown = (CrossFadeDrawable) view.getDrawable();
        assertEquals(ImageLoader.LoadSource.DISK, shown.loadedFrom);
        assertEquals(Color.BLUE, shown.getBitmap().getPixel(3, 3));

        String[] addresses = {"http://a/b.jpg", "https://a/b.jpg", "file:///sdcard/b.jpg",
                "content://media/external/images/media/7", "content://other/7", "someone@mail.example"};
        Class<?>[] expected = {NetworkRequestHandler.class, NetworkRequestHandler.class, FileImageRequestHandler.class,
                ThumbnailLoader.class, null, null};
        for (int i = 0; i < addresses.length; i++) {
            RequestResult chosen = null;
            for (RequestResult handler : ImageLoader.instance.handlers) {
                if (handler.canHandle(new RequestData(Uri.parse(addresses[i])))) {
                    // Fails as soon as a second handler accepts the same address, so at most one
                    // may match.
                    assertEquals(addresses[i], null, chosen);
                    chosen = handler;
                }
            }
            assertEquals(addresses[i], expected[i], chosen == null ? null : chosen.getClass());
        }
    }

    /**
     * Reads the body to its end before closing, so the whole download passes through before
     * loadedFrom and the stats are checked.
     */
    static ImageLoader.LoadSource readAll(RequestResult.LoadedResult result) throws Exception {
        BufferedSource source = Okio.buffer(result.source);
        source.readByteArray();
        source.close();
        return result.loadedFrom;
    }

    @Test
    public void networkPolicyDecidesCacheUse() throws Exception {
        Stats stats = new Stats();
        NetworkRequestHandler handler = new NetworkRequestHandler(new CachedClientFactory(activity), stats);
        RequestData data = new RequestData(Uri.parse("https://i.ytimg.com/vi/policy/hqdefault.jpg"));

        // A no-store request still downloads and adds to totalDownloadSize once the looper runs,
        // but nothing is kept: an offline-only request then gets a 504 reply.
        assertEquals(ImageLoader.LoadSource.NETWORK, readAll(handler.load(data, CacheFlags.NO_STORE.value)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stats.totalDownloadSize > 0);
        try {
            handler.load(data, CacheFlags.OFFLINE.value);
            fail("a no-store reply was kept");
        } catch (NetworkRequestHandler.HttpException e) {
            assertEquals(504, e.responseCode);
        }

        // With no flags the reply is stored, so the OFFLINE plus NO_CACHE request is served from
        // disk and the download total stays the same.
        assertEquals(ImageLoader.LoadSource.NETWORK, readAll(handler.load(data, 0)));
        shadowOf(Looper.getMainLooper()).idle();
        long counted = stats.totalDownloadSize;
        assertEquals(ImageLoader.LoadSource.DISK,
                readAll(handler.load(data, CacheFlags.OFFLINE.value | CacheFlags.NO_CACHE.value)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(counted, stats.totalDownloadSize);
    }
}
