/*
 * Sizing helpers for an image cache. The memory size is a seventh of the app's memory class in
 * bytes, e.g. a 256 MB class gives about 38 MB. The disk size is a fiftieth of the cache
 * directory's filesystem, held between 5 MB and 50 MB, so a 1 GB filesystem gives about 20 MB.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.StatFs;

import java.io.File;

public final class CacheUtils {
    public static int calculateMemoryCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getMemoryClass() * 1024 * 1024 / 7;
    }

    public static int getBitmapBytes(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    public static File cacheDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "image-cache");
        dir.mkdirs();
        return dir;
    }

    public static long cacheSize(File dir) {
        StatFs statFs = new StatFs(dir.getAbsolutePath());
        long size = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50;
        return Math.max(Math.min(size, 50L * 1024 * 1024), 5L * 1024 * 1024);
    }
}
