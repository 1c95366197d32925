/*
 * Dialog button handler that cancels the dialog, then starts an ACTION_VIEW intent for the store
 * details page built from this app's package name. The intent is started from the activity held in
 * activity2.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanmera.music.MainActivity;

public class RateAppClickListener implements DialogInterface.OnClickListener
{
    public final MainActivity activity;
    
    public RateAppClickListener(MainActivity owner)
    {
        activity = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) 
    {                    
        dialog.cancel();
        activity.activity2.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringConcat.newBuilder("https://play.google.com/store/apps/details?id=").append(activity.getPackageName()).toString())));
    }
}
