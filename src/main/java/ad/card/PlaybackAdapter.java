/*
 * AdPlaceholderView.ViewListener with no methods of its own that keeps the banner it was built
 * for.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import app.view.AdPlaceholderView;

public class PlaybackAdapter implements AdPlaceholderView.ViewListener {
    public final AdBannerView owner;

    public PlaybackAdapter(AdBannerView owner) {
        this.owner = owner;
    }

}
