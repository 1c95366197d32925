/*
 * Abstract RequestResult subclass that holds a Context and offers static helpers to create
 * BitmapFactory options and pick a downsampling factor.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

public abstract class BaseRequestHandler extends RequestResult {
    public final Context context;

    public BaseRequestHandler(Context context) {
        this.context = context;
    }

    public static BitmapFactory.Options createOptions(RequestData data) {
        return new BitmapFactory.Options();
    }

    public static void calculateInSampleSize(int reqWidth, int reqHeight, int width, int height, BitmapFactory.Options options,
                                             RequestData data) {
        // Stays 1 unless both requested sizes are positive and the image exceeds one of them.
        // Otherwise the smaller integer ratio is used, e.g. 4000x3000 into 1000x1000 gives min(4,
        // 3) = 3.
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0 && (width > reqWidth || height > reqHeight)) {
            sampleSize = Math.max(1, Math.min(width / reqWidth, height / reqHeight));
        }
        options.inSampleSize = sampleSize;
        // Cleared so that the next decode with these options returns pixels rather than only
        // bounds.
        options.inJustDecodeBounds = false;
    }
}
