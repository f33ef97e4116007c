/*
 * Lets the banner's own touch handling decide what counts as a click, and passes those clicks to
 * its clickListener.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.view.MotionEvent;
import android.view.View;

public class TouchClickListener implements View.OnTouchListener
{
    public final AdBannerView adView;

    public TouchClickListener(AdBannerView adView)
    {
        this.adView = adView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (adView.onTouchEvent(event))
        {
            adView.clickListener.onClick(v);
        }
        // Returns true for every event, so the touch counts as consumed and v's own onTouchEvent
        // is not called.
        return true;
    }
}
