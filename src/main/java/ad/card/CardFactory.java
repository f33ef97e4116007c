/*
 * Chooses the player view for an ad: a VastVideoAdView when AdFormat.isRenderable accepts the ad
 * data, otherwise a VpaidVideoAdView2, with the same context, template, data and callback passed
 * to either.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;

import ad.queue.AdData;
import ad.queue.Layout2;
import ads.format.AdFormat;

public class CardFactory implements AdCallbacks {

    @Override
    public AdBannerView createPlayer(Context context, Layout2 templateItem, AdData adData, AdCallbacks.AdListener2 callback) {

        boolean result = AdFormat.isRenderable(adData);
        if (result) {
            return new VastVideoAdView(context, templateItem, adData, callback);
        } else {
            return new VpaidVideoAdView2(context, templateItem, adData, callback);
        }
    }
}
