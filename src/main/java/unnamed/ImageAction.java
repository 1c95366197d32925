/*
 * Describes one image load for a target of type T: the request to load, the memory and network
 * policy flags, the error resource, the cache key and whether to skip the fade.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ImageAction<T> {
    public final ImageLoader loader;
    public final T target;
    public final RequestData request;
    public final int memoryPolicy;
    /**
     * Not final: ImageLoadTask ORs the NO_CACHE bit into a request's networkPolicy after a
     * content-length failure.
     */
    public int networkPolicy;
    public final int errorResId;
    /**
     * Cache key used for both lookup and storage in ImageLoader's bitmap cache.
     */
    public final String key;
    public final boolean noFade;

    public ImageAction(ImageLoader loader, T target, RequestData request, int memoryPolicy, int networkPolicy, int errorResId,
                       Drawable errorDrawable, String key, Object tag, boolean noFade) {
        this.loader = loader;
        this.target = target;
        this.request = request;
        this.memoryPolicy = memoryPolicy;
        this.networkPolicy = networkPolicy;
        this.errorResId = errorResId;
        this.key = key;
        this.noFade = noFade;
    }
}
