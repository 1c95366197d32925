/*
 * Base for image request handlers: canHandle decides whether a handler accepts a RequestData, and
 * load returns its LoadedResult. By default a handler reports itself unavailable, allows zero
 * retries and does not support retry.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.NetworkInfo;

import java.io.IOException;

import okio.Source;

public abstract class RequestResult {
    public abstract boolean canHandle(RequestData data);

    public abstract LoadedResult load(RequestData data, int networkPolicy) throws IOException;

    /**
     * Returns false whatever the airplane mode or network info, unless a subclass overrides it.
     */
    public boolean isAvailable(boolean airplaneMode, NetworkInfo info) {
        return false;
    }

    public int getRetryCount() {
        return 0;
    }

    public boolean supportsRetry() {
        return false;
    }

    public static final class LoadedResult {
        public final Bitmap bitmap;
        public final Source source;
        public final ImageLoader.LoadSource loadedFrom;
        public final int orientation;

        public LoadedResult(Source source, ImageLoader.LoadSource loadedFrom) {
            // A result built from a source alone carries no bitmap and has orientation 0.
            this(null, source, loadedFrom, 0);
        }

        public LoadedResult(Bitmap bitmap, Source source, ImageLoader.LoadSource loadedFrom, int orientation) {
            this.bitmap = bitmap;
            this.source = source;
            this.loadedFrom = loadedFrom;
            this.orientation = orientation;
        }
    }
}
