/*
 * Fluent request started by ImageLoader.load: placeholder and error record resource ids, and into
 * submits an ImageViewRequest for the view and callback.
 */
package unnamed;

import android.net.Uri;
import android.widget.ImageView;

public class ImageLoaderRequest {
    public final ImageLoader loader;
    public final RequestData data;
    public int placeholderResId;
    public int errorResId;

    public ImageLoaderRequest(ImageLoader loader, Uri uri) {
        this.loader = loader;
        this.data = new RequestData(uri);
    }

    public ImageLoaderRequest placeholder(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public ImageLoaderRequest error(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    public void into(ImageView target, ImageCallback callback) {
        // Both policies are passed as 0 and the URI string is the cache key, so equal URLs share
        // one cached bitmap and results always go into the cache.
        loader.enqueue(new ImageViewRequest(loader, target, data, 0, 0, errorResId, null, data.uri.toString(), null, callback, false),
                placeholderResId);
    }
}
