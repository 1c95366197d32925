/*
 * Loads images into ImageViews. load builds a request, and enqueue checks the bitmap cache; on a
 * miss it hands the work to the first handler that accepts the URI, running on a thread pool.
 * complete shows the bitmap or the error image and calls the callback. The targets map ties each
 * view to its latest request so that stale results are dropped. The first enqueue sets up the
 * context, cache and handlers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageLoader {
    /**
     * Process-wide instance, created by the first getInstance call.
     */
    public static ImageLoader instance;

    public final PriorityThreadPool service = new PriorityThreadPool();
    public final Stats stats = new Stats();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys let a view be garbage-collected while still registered.
     */
    public final Map<ImageView, ImageViewRequest> targets = new WeakHashMap<>();
    /**
     * incrementAndGet gives each task a distinct increasing number starting at 1.
     */
    public final AtomicInteger sequence = new AtomicInteger();
    public Context context;
    public BitmapCache cache;
    public List<RequestResult> handlers;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public ImageLoaderRequest load(String url) {
        return new ImageLoaderRequest(this, Uri.parse(url));
    }

    public void enqueue(ImageViewRequest action, int placeholderResId) {
        // First call only: keeps the application context, not the view's activity context.
        if (context == null) {
            context = action.target.getContext().getApplicationContext();
            cache = new BitmapCache(context);
            // Order matters, because the loop below submits to the first handler whose canHandle
            // accepts the request.
            handlers = Arrays.asList(new ThumbnailLoader(context), new FileImageRequestHandler(context),
                    new NetworkRequestHandler(new CachedClientFactory(context), stats));
        }
        // Replaces any earlier request for the same view, so complete ignores the older result.
        targets.put(action.target, action);
        Bitmap bitmap = CacheControl.allowsCache(action.memoryPolicy) ? cache.get(action.key) : null;
        if (bitmap != null) {
            // A cache hit completes at once on the calling thread, with no placeholder and no
            // task.
            complete(action, bitmap, LoadSource.MEMORY, null);
            return;
        }
        if (placeholderResId != 0) {
            CrossFadeDrawable.setAnimatedDrawable(action.target, ContextCompat.getDrawable(context, placeholderResId));
        }
        for (RequestResult requestHandler : handlers) {
            if (requestHandler.canHandle(action.request)) {
                service.submit(new ImageLoadTask(this, action, requestHandler, sequence.incrementAndGet()));
                return;
            }
        }
        // No handler matched, so the request fails at once with an IOException naming the URI.
        complete(action, null, null, new IOException("Unrecognized type of request: " + action.request.uri));
    }

    public void complete(ImageViewRequest action, Bitmap bitmap, LoadSource loadedFrom, Exception e) {
        // Identity check: if the view was enqueued again with another request, this result is
        // dropped without touching the view or the callback.
        if (targets.get(action.target) != action) {
            return;
        }
        targets.remove(action.target);
        if (bitmap != null) {
            CrossFadeDrawable.animateInto(action.target, context, bitmap, loadedFrom, action.noFade, false);
            if (action.callback != null) {
                action.callback.onSuccess();
            }
        } else {
            // With errorResId 0 the view keeps whatever it already shows, such as the placeholder.
            if (action.errorResId != 0) {
                action.target.setImageResource(action.errorResId);
            }
            if (action.callback != null) {
                action.callback.onError(e);
            }
        }
    }

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    public enum LoadSource {
        /**
         * Each source carries a color constant in debugColor.
         */
        MEMORY(Color.GREEN), DISK(Color.BLUE), NETWORK(Color.RED);

        public final int debugColor;

        LoadSource(int debugColor) {
            this.debugColor = debugColor;
        }
    }
}
