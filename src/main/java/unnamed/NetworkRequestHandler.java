/*
 * Loads http and https URIs through the cached OkHttp client, turning a bit-flag network policy
 * into a Cache-Control header. A status outside 200 to 299 and an empty cached body become
 * IOExceptions. A successful load reports whether it came from disk or network, and network
 * downloads of known size are sent to the stats handler.
 */
package unnamed;

import android.net.NetworkInfo;
import android.os.Handler;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetworkRequestHandler extends RequestResult {

    public final ClientFactory clientFactory;
    public final Stats stats;

    public NetworkRequestHandler(ClientFactory clientFactory, Stats stats) {
        this.clientFactory = clientFactory;
        this.stats = stats;
    }

    @Override
    public boolean canHandle(RequestData data) {
        String scheme = data.uri.getScheme();
        // Exact lowercase comparison, so a null or uppercase scheme returns false.
        return ("http".equals(scheme) || "https".equals(scheme));
    }

    @Override
    public RequestResult.LoadedResult load(RequestData data, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // A policy of 0 leaves cacheControl null, so no header is touched and the client's default
        // caching applies.
        if (networkPolicy != 0) {
            // The offline bit wins over the other flags and makes OkHttp answer from cache only.
            if ((networkPolicy & CacheFlags.OFFLINE.value) != 0) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                boolean noCache = (networkPolicy & CacheFlags.NO_CACHE.value) != 0;
                boolean noStore = (networkPolicy & CacheFlags.NO_STORE.value) != 0;
                // Only the no-cache and no-store flags are set; every age limit stays unset.
                CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                if (noCache) {
                    cacheBuilder.noCache();
                }
                if (noStore) {
                    cacheBuilder.noStore();
                }
                cacheControl = cacheBuilder.build();
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(MediaUtils.serverUrl(data.uri.toString()));
        if (cacheControl != null) {
            String cacheControlHeader = cacheControl.toString();
            // With neither no-cache nor no-store set, the built value prints as an empty string
            // and the header is removed; with only no-cache set the header reads no-cache.
            if (cacheControlHeader.length() == 0) {
                requestBuilder.removeHeader("Cache-Control");
            } else {
                requestBuilder.header("Cache-Control", cacheControlHeader);
            }
        }
        Request request = requestBuilder.build();

        // Requires clientFactory to be a CachedClientFactory whose client is an OkHttpClient, or
        // the casts throw ClassCastException; execute blocks until the response arrives.
        Response response = ((OkHttpClient) ((CachedClientFactory) clientFactory).client)
                .newCall(request).execute();
        ResponseBody responseBody = response.body();
        int code = response.code();
        if (!(code >= 200 && code <= 299)) {
            // The body is closed before throwing so the connection is released; the exception
            // carries the status code and the policy stored on data.
            responseBody.close();
            throw new HttpException(response.code(), data.networkPolicy);
        }

        // OkHttp sets cacheResponse whenever the cache took part, so such responses are labeled
        // DISK.
        ImageLoader.LoadSource loadedFrom = response.cacheResponse() == null
                ? ImageLoader.LoadSource.NETWORK : ImageLoader.LoadSource.DISK;

        // An unknown length of -1 passes; only an explicit zero from the cache is rejected.
        if (loadedFrom == ImageLoader.LoadSource.DISK && responseBody.contentLength() == 0) {
            responseBody.close();
            throw new ContentLengthException("Received response with 0 content-length header.");
        }
        if (loadedFrom == ImageLoader.LoadSource.NETWORK && responseBody.contentLength() > 0) {
            // report the downloaded size to the stats handler
            long contentLength = responseBody.contentLength();
            Handler handler = stats.handler;
            // Sent as message 4 with the length boxed as a Long; lengths of -1 or 0 are not
            // reported.
            handler.sendMessage(handler.obtainMessage(4, Long.valueOf(contentLength)));
        }
        return new RequestResult.LoadedResult(responseBody.source(), loadedFrom);
    }

    @Override
    public boolean isAvailable(boolean airplaneMode, NetworkInfo info) {
        // Airplane mode is ignored, and a missing NetworkInfo counts as available.
        return info == null || info.isConnected();
    }

    @Override
    public int getRetryCount() {
        return 2;
    }

    @Override
    public boolean supportsRetry() {
        return true;
    }

    public static class ContentLengthException extends IOException {
        public ContentLengthException(String message) {
            super(message);
        }
    }

    public static final class HttpException extends IOException {
        public final int responseCode;
        public final int networkPolicy;

        public HttpException(int responseCode, int networkPolicy) {
            super(StringConcat.concat("HTTP ", responseCode));
            this.responseCode = responseCode;
            this.networkPolicy = networkPolicy;
        }
    }
}
