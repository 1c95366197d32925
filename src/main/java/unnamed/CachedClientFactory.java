package unnamed;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import java.io.File;

/**
 * Builds one HTTP client with an on-disk cache in the app's cache directory, sized by CacheUtils
 * for that directory.
 */
public final class CachedClientFactory implements ClientFactory {

    @VisibleForTesting
    public final HttpCall.Factory client;
    public final DiskCache cache;

    public CachedClientFactory(Context context) {
        File cacheDir = CacheUtils.cacheDirectory(context);
        long maxSize = CacheUtils.cacheSize(cacheDir);
        HttpClient.Builder builder = new HttpClient.Builder();
        builder.cache = new DiskCache(cacheDir, maxSize);
        HttpClient httpClient = new HttpClient(builder);
        this.client = httpClient;
        // Exposes the client's own cache object, so both refer to the same cache.
        cache = httpClient.cache;
    }
}
