/*
 * Click listener for a WifiTagAd: it tells the tracker the ad is hidden when a tracker exists,
 * runs retry once if replayPending is set, clearing the flag first so a later click won't retry
 * again, then calls start.
 */
package ad.card;

import android.view.View;

public class ClickHandler implements View.OnClickListener
{
    public final WifiTagAd wifiTagAd;
    
    public ClickHandler(final WifiTagAd wifiTagAd)
    {
        this.wifiTagAd = wifiTagAd;
    }
    
    @Override
    public void onClick(final View v)
    {
        if (wifiTagAd.tracker != null)
        {
            wifiTagAd.tracker.onAdHidden();
        }
        
        if (wifiTagAd.replayPending)
        {
            wifiTagAd.replayPending = false;
            wifiTagAd.retry();
        }
        
        wifiTagAd.start();
    }
}
