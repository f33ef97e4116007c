package ad.card;

import android.content.Context;

import ad.queue.AdData;
import ad.queue.Layout2;
import lib.adkit.sdk.view.ui.card.AdBannerView;

/**
 * Card video poster ad (AdFormat.CARD_VIDEO_POSTER): the video played natively by CardVideoPlayer inside the card frame, its cover image shown before and after playback.
 */
public class CardVideoPosterAdView extends CardVideoPlayer {

    public CardVideoPosterAdView(Context context, Layout2 layout, AdData adData, AdCallbacks.AdListener2 listener) {
        super(context, layout, adData, listener);
    }

    public static class Factory implements AdCallbacks {
        @Override
        public AdBannerView createPlayer(Context context, Layout2 layout, AdData adData, AdListener2 listener) {
            return new CardVideoPosterAdView(context, layout, adData, listener);
        }
    }
}
