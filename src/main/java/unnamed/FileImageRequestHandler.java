/*
 * Serves image requests whose URI has the file scheme. It opens the URI through the content
 * resolver, wraps the stream as an okio Source, and reports a disk load with the EXIF orientation
 * read from the URI's path.
 */
package unnamed;

import android.content.Context;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

import okio.Source;

public class FileImageRequestHandler extends BaseRequestHandler {
    public FileImageRequestHandler(Context context) {
        super(context);
    }

    @Override
    public boolean canHandle(RequestData data) {
        return "file".equals(data.uri.getScheme());
    }

    @Override
    public RequestResult.LoadedResult load(RequestData data, int networkPolicy) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(data.uri);
        Source source = MediaUtils.wrapStream(inputStream);
        // Without an orientation tag the value is ORIENTATION_NORMAL. ExifInterface opens the path
        // on its own, apart from the stream above, and throws IOException when it cannot read the
        // file.
        return new RequestResult.LoadedResult(null, source, ImageLoader.LoadSource.DISK, new ExifInterface(data.uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
    }
}
