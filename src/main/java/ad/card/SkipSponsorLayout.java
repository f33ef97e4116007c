/*
 * Adds a skip button and a sponsor icon on top of the AdOverlayView content, and sets the size of
 * that content. Both controls are created after the parent has attached its own views, sized from
 * layoutConfig, and are only added when creation returns a view. Splash-image and endcard formats
 * fill the whole screen; every other format uses the configured content size.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.widget.RelativeLayout;

import display.layout.LayoutConfig;
import ad.queue.AdData;
import ad.queue.Layout2;
import ads.format.AdFormat;
import ad.card.AdCallbacks.AdListener2;

/********** Ad Layouts **********/
//This class augments AdOverlayView with the behavior and properties of
//the <SkipSponsorLayout> ad layout
//Descendent of [ AdOverlayView ]

public class SkipSponsorLayout extends AdOverlayView {

	/********** Constructor, Fields, Enumerations **********/

	public static class SkipSponsorLayoutFactory implements AdCallbacks {
		@Override
		public AdBannerView createPlayer(Context context, Layout2 layout, AdData adData, AdListener2 listener) {
			return new SkipSponsorLayout(context, layout, adData, listener);
		}
	}

	public SkipSponsorLayout(Context context, Layout2 layout, AdData adData, AdListener2 listener) {
		super(context, layout, adData, listener);
	}

	@Override
	public void attachToContainer(RelativeLayout container) {
		// The parent attaches first, so the skip button and the sponsor icon are added after its
		// views and draw above them.
		super.attachToContainer(container);

		// Skip button
		int buttonWidth = layoutConfig.getDimension(
				LayoutConfig.Dimension.G_SKIP_WIDTH);
		int buttonHeight = layoutConfig.getDimension(
				LayoutConfig.Dimension.G_SKIP_HEIGHT);

		// createButton gets two image names and the G_SKIP size; a null result means no button is
		// added.
		imageButton = createButton(buttonWidth, buttonHeight,
				"btn_skip_nm.png", "btn_skip_at.png");
		if (imageButton != null) {
			container.addView(imageButton);
		}

		// Sponsor icon
		int logoWidth = layoutConfig.getDimension(
				LayoutConfig.Dimension.AD_SPONSOR_ICON_W);
		int logoHeight =  layoutConfig.getDimension(
				LayoutConfig.Dimension.AD_SPONSOR_ICON_H);
		int logoMargin =  layoutConfig.getDimension(
				LayoutConfig.Dimension.AD_SPONSOR_ICON_MG);

		bottomLeftIcon = createSponsorIcon(logoWidth, logoHeight,
				logoMargin, false, -1, false, true);

		if (bottomLeftIcon != null) {
			container.addView(bottomLeftIcon);
		}
	}

	@Override
	public int getContentWidth() {
		// Both size getters share this test, so a splash image or an endcard gets screenWidth by
		// screenHeight, and any other format gets CONTENT_WIDTH by CONTENT_HEIGHT.
		if (AdFormat.isSplashImageOrEndcard(adData.getFormat())) {
			return layoutConfig.screenWidth;
		}
		return layoutConfig.getDimension(
				LayoutConfig.Dimension.CONTENT_WIDTH);
	}

	@Override
	public int getContentHeight() {
		if (AdFormat.isSplashImageOrEndcard(adData.getFormat())) {
			return layoutConfig.screenHeight;
		}
		return layoutConfig.getDimension(
				LayoutConfig.Dimension.CONTENT_HEIGHT);
	}

}
