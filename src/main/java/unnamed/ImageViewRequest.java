package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewRequest extends ImageAction<ImageView> {
    public ImageCallback callback;

    public ImageViewRequest(ImageLoader loader, ImageView target, RequestData request, int memoryPolicy, int networkPolicy, int errorResId,
                          Drawable errorDrawable, String key, Object tag, ImageCallback callback, boolean noFade) {
        // The superclass always receives null for the drawable, so only errorResId reaches
        // it.
        super(loader, target, request, memoryPolicy, networkPolicy, errorResId, null, key, tag, noFade);
        this.callback = callback;
    }
}
