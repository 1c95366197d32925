/*
 * Click handler that starts SettingActivity from the owning HomeFragment, using the activity saved
 * in onCreateView as the intent's context, so onCreateView must have run first.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanmera.music.ui.SettingActivity;

public class SettingClickListener implements View.OnClickListener
{
    public final HomeFragment owner;
    
    public SettingClickListener(HomeFragment owner)
    {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) 
    {
        owner.startActivity(new Intent(owner.activity, SettingActivity.class));
    }
}
