/*
 * Loads images for content URIs whose authority is media, returning either a MediaStore thumbnail
 * bitmap or a stream of the file itself. It first reads the row's orientation, falling back to 0,
 * and uses the MIME type to tell videos from images. When the request has a target size, the
 * smallest of MICRO or MINI that fits is chosen and its thumbnail returned as a bitmap. Every
 * other case returns a stream of the URI's content, including a missing thumbnail or an image that
 * needs full size. Results are tagged with the DISK source.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

public class ThumbnailLoader extends BaseRequestHandler
{
    public static final String[] ORIENTATION_PROJECTION = {"orientation"};
    public ThumbnailLoader(final Context context)
    {
        super(context);
    }
    @Override
    public boolean canHandle(final RequestData data)
    {
        Uri uri = data.uri;
        // The scheme and the authority must both match exactly.
        return "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }
    @Override
    public LoadedResult load(final RequestData data, final int offset) throws IOException
    {
        ThumbnailSize fullSize;
        ImageLoader.LoadSource source;
        int orientation;
        
        fullSize = ThumbnailSize.FULL;
        source = ImageLoader.LoadSource.DISK;

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;

        try
        {
            cursor = contentResolver.query(data.uri, ORIENTATION_PROJECTION, null, null, null);

            // A null cursor, an empty result or a query that throws a RuntimeException all leave
            // orientation at 0, so a failed lookup does not stop the load.
            if ((cursor == null) || !cursor.moveToFirst())
            {
                orientation = 0;
            }
            else
            {
                orientation = cursor.getInt(0);
            }
        }
        catch (RuntimeException e)
        {
            orientation = 0;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        String mime = contentResolver.getType(data.uri);
        boolean isVideo = false;
        // A null MIME type is treated as an image.
        if ((mime != null) && mime.startsWith("video/"))
        {
            isVideo = true;
        }
 
        ThumbnailSize thumbnailSize = fullSize;
        
        if(data.hasTargetSize())
        {
            int width = data.targetWidth;
            int height = data.targetHeight;
        
            // Example: a 200x150 target exceeds MICRO's 96x96 but fits MINI's 512x384, so MINI is
            // chosen; 600x400 fits neither, so FULL is kept.
            if ((width <= ThumbnailSize.MICRO.width) && (height <= ThumbnailSize.MICRO.height))
            {
                thumbnailSize = ThumbnailSize.MICRO;
            }
            else
            {
                if ((width <= ThumbnailSize.MINI.width) && (height <= ThumbnailSize.MINI.height))
                {
                    thumbnailSize = ThumbnailSize.MINI;
                }
            }
                        
            // An image whose target is larger than MINI gets the original content as a stream
            // instead of a thumbnail.
            if (!isVideo && (thumbnailSize == fullSize))
            {
                return new LoadedResult(null, MediaUtils.wrapStream(context.getContentResolver().openInputStream(data.uri)), source, orientation);
            }
            
            // parseId reads the trailing numeric id of the URI, which serves as the MediaStore row
            // id for the thumbnail lookup.
            long id = ContentUris.parseId(data.uri);
            BitmapFactory.Options options = createOptions(data);

            options.inJustDecodeBounds = true;
            calculateInSampleSize(data.targetWidth, data.targetHeight, thumbnailSize.width, thumbnailSize.height, options, data);

            Bitmap bitmap;
            if(isVideo)
            {
                int kind;  
                // A video request larger than MINI still asks for the MINI kind, so within this
                // branch a video always gets a thumbnail attempt before any stream.
                kind = thumbnailSize == fullSize ? MediaStore.Video.Thumbnails.MINI_KIND : thumbnailSize.kind;
                
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, kind, options);
            }
            else
            {
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, thumbnailSize.kind, options);
            }

            // A null bitmap means no thumbnail came back, and control falls through to the stream
            // result below.
            if(bitmap != null)
            {
                return new LoadedResult(bitmap, null, source, orientation);
            }
        }
        // Reached when the request has no target size or when no thumbnail bitmap was produced.
        return new LoadedResult(null, MediaUtils.wrapStream(context.getContentResolver().openInputStream(data.uri)), source, orientation);
    }
    
    // MediaStore thumbnail kind with its maximum width and height
    public enum ThumbnailSize
    {
        /**
         * kind is the MediaStore thumbnail kind. FULL's -1 bounds are never compared; FULL is
         * kept when neither size check matches.
         */
        MICRO(MediaStore.Images.Thumbnails.MICRO_KIND, 96, 96), MINI(MediaStore.Images.Thumbnails.MINI_KIND, 512, 384), FULL(MediaStore.Images.Thumbnails.FULL_SCREEN_KIND, -1, -1);

        public final int kind;
        public final int width;
        public final int height;

        ThumbnailSize(final int kind, final int w, final int h)
        {
            this.kind = kind;
            width = w;
            height = h;
        }
    }
}
