package ad.card;

import android.view.View;

public class OverlayView implements View.OnClickListener {
    public final AbstractAdView owner;

    public OverlayView(AbstractAdView owner) {
        this.owner = owner;
    }

    /**
     * Any click on this view pauses the ad.
     */
    @Override
    public void onClick(View v) {
        owner.pauseAd();
    }
}
