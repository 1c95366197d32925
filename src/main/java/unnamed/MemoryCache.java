package unnamed;

import android.graphics.Bitmap;

/**
 * String-keyed bitmap store that also reports its current size and its maximum size.
 */
public interface MemoryCache {
    int maxSize();

    void put(String key, Bitmap bitmap);

    Bitmap get(String key);

    int size();
}
