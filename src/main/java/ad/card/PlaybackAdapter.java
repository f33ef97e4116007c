package ad.card;

import app.view.AdPlaceholderView;

/**
 * Placeholder view listener bound to a single ad view through owner.
 */
public class PlaybackAdapter implements AdPlaceholderView.ViewListener {
    public final AbstractAdView owner;

    public PlaybackAdapter(AbstractAdView owner) {
        this.owner = owner;
    }

}
