package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewRequest extends ImageAction<ImageView> {
    public ImageCallback callback;

    public ImageViewRequest(ImageLoader loader, ImageView target, RequestData request, int memoryPolicy, int networkPolicy, int defaultResourceId,
                          Drawable defaultDrawable, String key, Object tag, ImageCallback callback, boolean noFade) {
        // The superclass always receives null for the drawable, so only defaultResourceId reaches
        // it.
        super(loader, target, request, memoryPolicy, networkPolicy, defaultResourceId, null, key, tag, noFade);
        this.callback = callback;
    }
}
