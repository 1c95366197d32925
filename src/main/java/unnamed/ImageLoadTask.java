/*
 * Runs one image load on a worker thread. The chosen RequestResult handler loads the request, a
 * stream result is decoded into a bitmap, and the bitmap goes into the memory cache unless the
 * memory policy forbids it. On failure the task resubmits itself while retries remain and the
 * handler judges the network usable. Otherwise, and on success, the outcome is posted to the
 * main-thread handler, where ImageLoader.complete applies it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.provider.Settings;

import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

public class ImageLoadTask implements Runnable {
    public final ImageLoader loader;
    public final ImageViewRequest action;
    public final RequestResult requestHandler;
    public final ImageLoader.Priority priority = ImageLoader.Priority.NORMAL;
    public final int sequence;
    public int retryCount;

    public ImageLoadTask(ImageLoader loader, ImageViewRequest action, RequestResult requestHandler, int sequence) {
        this.loader = loader;
        this.action = action;
        this.requestHandler = requestHandler;
        this.sequence = sequence;
        // The retry budget is read from the handler once, here, and counts down across
        // resubmissions of this same object.
        this.retryCount = requestHandler.getRetryCount();
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        ImageLoader.LoadSource loadedFrom = null;
        Exception error = null;
        try {
            RequestResult.LoadedResult result = requestHandler.load(action.request, action.networkPolicy);
            loadedFrom = result.loadedFrom;
            bitmap = result.bitmap;
            // Handlers either return a decoded bitmap or a source that is decoded here.
            if (bitmap == null) {
                BufferedSource source = Okio.buffer(result.source);
                try {
                    bitmap = BitmapFactory.decodeStream(source.inputStream());
                } finally {
                    // The source is closed even when decoding throws.
                    source.close();
                }
                // decodeStream gives null for data it cannot decode. Throwing here sends that case
                // through the same retry path as load errors.
                if (bitmap == null) {
                    throw new IOException("Failed to decode stream.");
                }
            }
            // With memoryPolicy 0, as ImageLoaderRequest passes, the NO_STORE test is 0 and the
            // bitmap is always cached.
            if ((action.memoryPolicy & CacheControl.NO_STORE.value) == 0) {
                loader.cache.put(action.key, bitmap);
            }
        } catch (Exception e) {
            if (e instanceof NetworkRequestHandler.ContentLengthException) {
                // Later attempts of this action carry NO_CACHE in networkPolicy.
                action.networkPolicy |= CacheFlags.NO_CACHE.value;
            }
            boolean airplaneMode = Settings.Global.getInt(loader.context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
            ConnectivityManager connectivity = (ConnectivityManager) loader.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Post-decrement with short-circuiting: with retryCount 1, the first failure sees 1 >
            // 0, retries and leaves 0, and the next failure stops. The count only drops when the
            // handler supports retry.
            if (requestHandler.supportsRetry() && retryCount-- > 0
                    && requestHandler.isAvailable(airplaneMode, connectivity.getActiveNetworkInfo())) {
                loader.service.submit(this);
                // Returns without posting a result, so the target keeps waiting for the
                // resubmitted attempt.
                return;
            }
            error = e;
        }
        final Bitmap loaded = bitmap;
        final ImageLoader.LoadSource source = loadedFrom;
        final Exception failure = error;
        // Copies into final locals for the anonymous Runnable. complete then runs on the main
        // looper, where it can touch views.
        loader.handler.post(new Runnable() {
            @Override
            public void run() {
                loader.complete(action, loaded, source, failure);
            }
        });
    }
}
