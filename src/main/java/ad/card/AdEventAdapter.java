/*
 * Implements VideoAdTracker.Observer with no methods of its own and keeps the banner it was made
 * for.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import ads.player.view.VideoAdTracker;

public class AdEventAdapter implements VideoAdTracker.Observer {
    public final AdBannerView owner;

    public AdEventAdapter(AdBannerView owner) {
        this.owner = owner;
    }

}
