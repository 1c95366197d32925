/*
 * Dialog button handler that sets the exiting flag to false through appSettings and then finishes
 * the MainActivity it was built with.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanmera.music.MainActivity;

public class ExitDialogClickListener implements DialogInterface.OnClickListener
{
    public final MainActivity activity;
    
    public ExitDialogClickListener(MainActivity owner)
    {
        activity = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
        activity.appSettings.setExiting(false);
        activity.finish();        
    }
}
