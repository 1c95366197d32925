/*
 * Builds one OkHttp client with a disk cache whose directory and size limit come from CacheUtils,
 * and exposes it as a call factory together with its cache.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import java.io.File;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class CachedClientFactory implements ClientFactory {

    @VisibleForTesting
    public final Call.Factory client;
    public final Cache cache;

    public CachedClientFactory(Context context) {
        File cacheDir = CacheUtils.cacheDirectory(context);
        long maxSize = CacheUtils.cacheSize(cacheDir);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(new Cache(cacheDir, maxSize));
        OkHttpClient httpClient = builder.build();
        this.client = httpClient;
        // Read back from the built client, so this field and the client share one Cache instance.
        cache = httpClient.cache();
    }
}
