/*
 * Turns the image ad into a borderless card poster. The content width comes from the
 * CARD_POSTER_BD_W layout value, the height is the current contentHeight with no border, and no
 * shadows are drawn. layoutContent overlays the debug label and the ad content view on the image
 * by aligning all four of their edges to the view holding AdBannerView.mainViewId.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import display.layout.ScreenConfig.LayoutKey;
import display.layout.ServerUrls;
import ad.queue.AdData;
import ad.queue.Layout2;
import ad.card.AdCallbacks.AdListener2;

/********** Ad Layouts **********/
//This class augments ImageAdLayout with the behavior and properties of
//the <CardPosterAdLayout> ad layout
//Descendent of [ ImageAdLayout.class ]

public class CardPosterAdLayout extends ImageAdLayout {

	/********** Constructor, Fields, Enumerations **********/

	public static class CardPosterAdLayoutFactory implements AdCallbacks {
		@Override
		public AdBannerView createPlayer(Context context, Layout2 layout, AdData adData, AdListener2 listener) {
			return new CardPosterAdLayout(context, layout, adData, listener);
		}
	}

	public CardPosterAdLayout(Context context, Layout2 layout, AdData adData,
			AdListener2 listener) {
		super(context, layout, adData, listener);

		// Set after super(...) returns, so it replaces any width the parent constructors left;
		// getDefaultHeight and createImageLayoutParams in ImageAdLayout read this field.
		contentWidth = settings.getLayoutValue(LayoutKey.CARD_POSTER_BD_W);
	}

	/********** Methods - overriding/inheriting [ ImageAdLayout.class ] **********/

	@Override
	public int computeHeight() {
		// No borders for this layout

		borderSize = 0;

		// Zeroing borderSize also removes the top margin that createImageLayoutParams derives from
		// it, once that runs after this call.
		return contentHeight;
	}

	/**
	 * Left empty so the call to this hook in ImageAdLayout.onContentAttached draws nothing around
	 * the poster.
	 */
	@Override
	public void addShadows(ViewGroup container) {
	}

	/*Override layout content to be the size of the creative */
	@Override
	public void layoutContent() {
		// Nothing is aligned until both the container and the content view exist; with no image
		// view the method also does nothing.
		if (container == null || adContentView == null) {
			return;
		}

		ImageView imageView = this.imageView;

		if (imageView != null) {
			// The four ALIGN rules go onto the image view's own LayoutParams object, and that same
			// object is then set on debugText and on adContentView so both cover the image's
			// edges.
			LayoutParams params = (LayoutParams) imageView.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_LEFT, AdBannerView.mainViewId);
			params.addRule(RelativeLayout.ALIGN_RIGHT, AdBannerView.mainViewId);
			params.addRule(RelativeLayout.ALIGN_BOTTOM, AdBannerView.mainViewId);
			params.addRule(RelativeLayout.ALIGN_TOP, AdBannerView.mainViewId);

			// Image content debug info

			if (ServerUrls.verbose) {
				container.removeView(debugText);
				debugText.setLayoutParams(params);
				container.addView(debugText);
			}

			// Content view
			container.removeView(adContentView);
			params = (LayoutParams) this.imageView.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_LEFT, AdBannerView.mainViewId);
			params.addRule(RelativeLayout.ALIGN_RIGHT, AdBannerView.mainViewId);
			params.addRule(RelativeLayout.ALIGN_BOTTOM, AdBannerView.mainViewId);
			params.addRule(RelativeLayout.ALIGN_TOP, AdBannerView.mainViewId);
			adContentView.setLayoutParams(params);
			container.addView(adContentView);
		}
	}

}
