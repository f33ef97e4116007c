/*
 * Chooses the ad view for one piece of ad data: a RenderableAdLayout when AdFormat.isRenderable
 * accepts the data, otherwise a StaticAdLayout, each built from the same context, layout, data and
 * listener.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;

import ad.queue.AdData;
import ad.queue.Layout2;
import ads.format.AdFormat;
import ad.card.AdCallbacks.AdListener2;

//This class produces the actual ad implementation classes
public class AdLayoutFactory implements AdCallbacks {

	@Override
	public AdBannerView createPlayer(Context context, Layout2 layout, AdData adData, AdListener2 playerListener) {

		if (AdFormat.isRenderable(adData)) {
			return new RenderableAdLayout(context, layout, adData, playerListener);
		}
		else {
			return new StaticAdLayout(context, layout, adData, playerListener);
		}
	}
}
