/*
 * LruCache whose size is counted in bytes. Each entry weighs its stored byte count, so maxSize
 * acts as a byte budget.
 */
package unnamed;

import android.util.LruCache;

public class SizedLruCache extends LruCache<String, BitmapCache.BitmapEntry> {

    public SizedLruCache(BitmapCache cache, int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(String key, BitmapCache.BitmapEntry value) {
        return value.byteCount;
    }
}
