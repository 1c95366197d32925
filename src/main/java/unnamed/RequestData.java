/*
 * Describes an image request: its URI, a mutable target size and a network policy; a target size
 * counts as set when either dimension is nonzero.
 */
package unnamed;

import android.net.Uri;

public final class RequestData {
    public final Uri uri;
    public int targetWidth;
    public int targetHeight;
    public int networkPolicy;

    public RequestData(Uri uri) {
        this.uri = uri;
    }

    public boolean hasTargetSize() {
        return targetWidth != 0 || targetHeight != 0;
    }
}
