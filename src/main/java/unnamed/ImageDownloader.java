/*
 * Fetches an image over HTTP and decodes it into a Bitmap, returning null when the request,
 * buffering or decoding throws. The call blocks on the network, so it belongs off the main thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageDownloader {

    public static Bitmap downloadBitmap(String url) {

        try {
            // The given url is first rewritten by MediaUtils.serverUrl; a malformed result throws
            // and ends in null.
            URL imageUrl = new URL(MediaUtils.serverUrl(url));
            HttpGet httpRequest = new HttpGet(imageUrl.toURI());
            DefaultHttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(httpRequest);
            // The whole body is buffered in memory before it is decoded, so the client can be shut
            // down first.
            HttpEntity entity = new BufferedHttpEntity(response.getEntity());
            client.getConnectionManager().shutdown();
            // decodeStream itself yields null when the bytes are not a decodable image.
            return BitmapFactory.decodeStream(entity.getContent());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BitmapUtils", "getImageFromWeb()--->Exception : " + e.getMessage());
        }
        return null;
    }
}
