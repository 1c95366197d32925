/*
 * Keeps decoded bitmaps in memory under string keys, bounded by a byte budget computed from the
 * context. Each bitmap is stored wrapped in a BitmapEntry together with its byte count.
 * SizedLruCache weighs entries by that count, so the LruCache evicts the least recently used
 * bitmaps once their total passes the budget.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BitmapCache implements MemoryCache {

    public final LruCache<String, BitmapEntry> cache;

    public BitmapCache(@NonNull Context context) {
        int maxBytes = CacheUtils.calculateMemoryCacheSize(context);
        cache = new SizedLruCache(this, maxBytes);
    }

    @Override
    public int maxSize() {
        return cache.maxSize();
    }

    @Override
    public void put(@NonNull String key, @NonNull Bitmap bitmap) {
        if (key == null || bitmap == null) {
            throw new NullPointerException("key == null || bitmap == null");
        }
        int addedSize = CacheUtils.getBitmapBytes(bitmap);
        // A bitmap larger than the whole budget is never stored. Any older entry under the same
        // key is removed instead, so get then returns null rather than a stale image.
        if (addedSize > cache.maxSize()) {
            cache.remove(key);
        } else {
            cache.put(key, new BitmapEntry(bitmap, addedSize));
        }
    }

    @Override
    @Nullable
    public Bitmap get(@NonNull String key) {
        BitmapEntry entry = cache.get(key);
        return entry != null ? entry.bitmap : null;
    }

    @Override
    public int size() {
        return cache.size();
    }

    public static final class BitmapEntry {

        public final Bitmap bitmap;
        public final int byteCount;

        public BitmapEntry(Bitmap bitmap, int byteCount) {
            this.bitmap = bitmap;
            this.byteCount = byteCount;
        }
    }
}
