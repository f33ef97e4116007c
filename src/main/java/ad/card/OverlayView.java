/*
 * Click listener that pauses the ad of the banner it was built for whenever its view is clicked.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.view.View;

public class OverlayView implements View.OnClickListener {
    public final AdBannerView owner;

    public OverlayView(AdBannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.pauseAd();
    }
}
