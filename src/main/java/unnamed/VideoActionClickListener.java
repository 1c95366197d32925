/*
 * Dialog handler that passes its stored Context and VideoObject to MediaUtils.openVideo on any
 * click, ignoring which button or item was pressed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.lanmera.music.model.VideoObject;

public final class VideoActionClickListener implements DialogInterface.OnClickListener
{
    public final VideoObject video;
    public final Context context;
    
    public VideoActionClickListener(Context ctx, VideoObject vid)
    {
        context = ctx;
        video = vid;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
        MediaUtils.openVideo(context, video);
    }
}
