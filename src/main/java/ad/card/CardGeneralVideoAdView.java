package ad.card;

import android.content.Context;

import ad.queue.AdData;
import ad.queue.Layout2;
import lib.adkit.sdk.view.ui.card.AdBannerView;

/**
 * Card video ad (AdFormat.CARD_VIDEO_GENERAL): the ad's VIDEO asset played natively by CardVideoPlayer inside the card frame.
 */
public class CardGeneralVideoAdView extends CardVideoPlayer {

    public CardGeneralVideoAdView(Context context, Layout2 layout, AdData adData, AdCallbacks.AdListener2 listener) {
        super(context, layout, adData, listener);
    }

    public static class Factory implements AdCallbacks {
        @Override
        public AdBannerView createPlayer(Context context, Layout2 layout, AdData adData, AdListener2 listener) {
            return new CardGeneralVideoAdView(context, layout, adData, listener);
        }
    }
}
