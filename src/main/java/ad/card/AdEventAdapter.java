package ad.card;

import ads.player.view.VideoAdTracker;

/**
 * Tracker observer bound to a single ad view through owner.
 */
public class AdEventAdapter implements VideoAdTracker.Observer2 {
    public final AbstractAdView owner;

    public AdEventAdapter(AbstractAdView owner) {
        this.owner = owner;
    }

}
