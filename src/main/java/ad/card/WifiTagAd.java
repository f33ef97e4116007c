/*
 * VideoController variant whose clicks go through ClickHandler and whose view is built from fixed
 * SPLASH_WIFI_TAG dimensions, whatever size the caller requests. On resume it shows its views
 * again once it has been shown, unless isReplayable is true.
 */
package ad.card;

import android.content.Context;
import android.view.View;

import display.layout.LayoutConfig;
import ad.queue.AdData;
import ad.queue.Layout2;
import app.advertising.MainThreads;
import app.view.ScalableImageView;

public class WifiTagAd extends VideoController
{
    public WifiTagAd(Context context, Layout2 param, AdData adData, AdCallbacks.AdListener2 listener)
    {
        super(context, param, adData, listener);
    }
    
    @Override
    public View.OnClickListener getClickListener()
    {
        return new ClickHandler(this);
    }
    
    
    @Override
    public ScalableImageView createView(int adWidth, int adHeight, int left, int padding, int parentHeight)
    {
        // The caller's adWidth, adHeight, left and padding are ignored: width, height and the top
        // margin passed as padding come from the screen adapter, and left is forced to 0.
        int w = screenAdapter.getDimension(LayoutConfig.Dimension.SPLASH_WIFI_TAG_WIDTH);
        int h = screenAdapter.getDimension(LayoutConfig.Dimension.SPLASH_WIFI_TAG_HEIGHT);
        padding = screenAdapter.getDimension(LayoutConfig.Dimension.SPLASH_WIFI_TAG_TOP_MARGIN);
        left = 0;
        return super.createView(w, h, left, padding, parentHeight);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // Views are made visible only after the ad was shown and when isReplayable is false;
        // otherwise visibility is left as the base class set it.
        if (shown && !isReplayable())
        {
            MainThreads.setVisibility(View.VISIBLE, views);
        }
    }
}
