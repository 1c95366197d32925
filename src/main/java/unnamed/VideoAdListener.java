/*
 * Ad callback listener that shows the activity's ad container when an ad loads and hides it with
 * GONE on error, so a failed ad takes no layout space. Clicks and impressions are ignored.
 */
package unnamed;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.lanmera.music.MainActivity;

public class VideoAdListener implements AdListener
{
    public final MainActivity activity;
    
    public VideoAdListener(MainActivity owner)
    {
        activity = owner;
    }
    @Override
    public void onError(Ad ad, AdError error) 
    {
        activity.adsFacebookLayout.setVisibility(View.GONE);
    }
    @Override
    public void onAdLoaded(Ad ad) 
    {
        activity.adsFacebookLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void onAdClicked(Ad ad) 
    {
    }
    @Override
    public void onLoggingImpression(Ad ad) 
    {
    }
}
