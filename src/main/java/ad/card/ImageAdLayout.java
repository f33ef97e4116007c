/*
 * Shows a single image creative inside the card container. The height follows the image's aspect
 * ratio at contentWidth. onContentAttached builds the touchable image view, then adds shadows, the
 * optional ad and sponsor icons, the skip button and the countdown, and hides the small controls
 * when the ad is narrower than half the screen. onWidthChanged reapplies the sizing and the
 * visibility, then layoutContent centers the debug label and the content view over the image;
 * subclasses adjust this through computeHeight, addShadows and layoutContent.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import display.layout.ScreenConfig.LayoutKey;
import display.layout.ServerUrls;
import ad.queue.AdData;
import ad.queue.Layout2;
import app.asset.AdField;
import app.asset.ImageAsset;
import ad.card.AdCallbacks.AdListener2;
import ad.card.ScreenController.ScreenMode;
import app.advertising.MainThreads;
import com.nineoldandroids.view.ViewHelper;

/********** Ad Layouts **********/
//This class augments CardAdView with the behavior and properties of
//the <ImageAdLayout> ad layout
//Descendent of [ CardAdView ]

public class ImageAdLayout extends CardAdView {

	/********** Constructor, Fields, Enumerations **********/

	public static class ImageAdLayoutFactory implements AdCallbacks {
		@Override
		public AdBannerView createPlayer(Context context, Layout2 layout, AdData adData, AdListener2 listener) {
			return new ImageAdLayout(context, layout, adData, listener);
		}
	}

	public ImageAdLayout(Context context, Layout2 layout, AdData adData, AdListener2 listener) {
		super(context, layout, adData, listener);
	}

	@Override
	public int getDefaultHeight() {
		// Example: contentWidth 600 and a 300x250 image give (600 / 300) * 250 = 500, which is
		// also stored in contentHeight.
		ImageAsset asset = ((ImageAsset) adData.getAsset(AdField.IMAGE1));
		int assetWidth = asset.width;
		int assetHeight = asset.height;

		// Only when both asset dimensions are zero does the method return 0 and leave
		// contentHeight unchanged.
		if (assetWidth != 0 || assetHeight != 0) {
			// Apply image aspect-ratio to width
			contentHeight = (int) (((float) contentWidth / assetWidth) * assetHeight);

			return contentHeight;
		}
		return 0;
	}

	public LayoutParams createImageLayoutParams() {
		// The height comes from computeScaledHeight for IMAGE1, and the top margin follows
		// borderSize, so a subclass that zeroes borderSize gets no margin.
		LayoutParams params = new LayoutParams(contentWidth, computeScaledHeight(AdField.IMAGE1));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.topMargin = borderSize;

		return params;
	}

	@Override
	public void onContentAttached(RelativeLayout container) {
		// Image

		imageView = new ImageView(context);

		(imageView).setBackgroundColor(Color.WHITE);

		(imageView).setScaleType(ScaleType.FIT_XY);
		(imageView).setLayoutParams(createImageLayoutParams());

		(imageView).setOnTouchListener(new TouchClickListener(this));

		// The whole container reacts to touches as well

		(container).setEnabled(true);
		(container).setOnTouchListener(new TouchClickListener(this));

		(imageView).setId(AdBannerView.mainViewId);

		// The image view receives AdBannerView.mainViewId just before this, which lets subclass
		// layoutContent code align other views to it by id.
		loadAssetImage(AdField.IMAGE1, imageView);

		// Add primary content element to container
		(container).addView(imageView);

		// Hook for subclasses; CardPosterAdLayout overrides it to add nothing.
		addShadows(container);

		// Ad icon

		if (!hideAdIcon) {
			int iconWidth = this.settings.getLayoutValue(LayoutKey.AD_ICON_SIZE);
			int iconHeight = this.settings.getLayoutValue(LayoutKey.AD_ICON_SIZE);

			LayoutParams params = new LayoutParams(iconWidth, iconHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			// The icon is a square of AD_ICON_SIZE pinned to the top-right corner and drawn at 80%
			// opacity.
			topRightIcon = createImageView(iconWidth, iconHeight, params, ScreenMode.NORMAL);
			topRightIcon.setBackgroundDrawable(drawableLoader.load("ad_icon.png"));
			ViewHelper.setAlpha(topRightIcon, 0.8f);

			// The icon only reacts to clicks when the ad marker URL is present and non-empty.
			if (adMarkerUrl != null && !adMarkerUrl.equals("")) {
				topRightIcon.setOnClickListener(new BoostEventListener(this));
			}

			if (topRightIcon != null) {
				container.addView(topRightIcon);
			}
		}

		// Sponsor icon

		if (!hideAdSponsorIcon) {
			int logoWidth =  settings.getLayoutValue(LayoutKey.AD_SPONSOR_ICON_W);
			int logoHeight =  settings.getLayoutValue(LayoutKey.AD_SPONSOR_ICON_H);
			int logoMargin =  settings.getLayoutValue(LayoutKey.AD_SPONSOR_ICON_MG);

			bottomLeftIcon = createSponsorIcon(logoWidth, logoHeight,
					logoMargin, false, 0, false, false);

			if (bottomLeftIcon != null) {
				container.addView(bottomLeftIcon);
			}
		}

		// Skip button

		if (skipButton != null) {
			container.addView(skipButton);
		}

		// Countdown label

		if (adCounterView != null) {
			container.addView(adCounterView);
		}

		// Hide skip components if ad is small

		float scale = (float) contentWidth / this.settings.screenWidth;

		// Example: a 500 px wide ad on a 1080 px screen gives a scale of about 0.46, so the
		// countdown, skip button and sponsor icon become GONE.
		hidden = scale < 0.5f;
		if (hidden) {
			MainThreads.setVisibility(View.GONE, adCounterView, skipButton, bottomLeftIcon);
		}
		else {
			MainThreads.setVisibility(View.VISIBLE, adCounterView, skipButton, bottomLeftIcon);
		}
	}

	@Override
	public void onWidthChanged(int width) {
		(imageView).setLayoutParams(createImageLayoutParams());

		// Visibility uses the width passed in, while the image size above still comes from the
		// contentWidth field.
		float scale = (float) width / this.settings.screenWidth;

		hidden = scale < 0.5f;
		if (hidden) {
			MainThreads.setVisibility(View.GONE, adCounterView, skipButton, bottomLeftIcon);
		}
		else {
			MainThreads.setVisibility(View.VISIBLE, adCounterView, skipButton, bottomLeftIcon);
		}

		// The content view should be the same size as the image
		layoutContent();
	}


	@Override
	public void layoutContent() {
		// Calls from onWidthChanged made before the container and content view exist do nothing.
		if (container == null || adContentView == null) {
			return;
		}

		// Each view gets its own new LayoutParams, matching the image size, centered, with a top
		// margin of three borders.
		LayoutParams params = new LayoutParams(contentWidth, computeScaledHeight(AdField.IMAGE1));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.topMargin = borderSize * 3;

		// Image content debug info
		if (ServerUrls.verbose) {
			// Each view is removed before being added back, so the new params take effect and
			// addView never gets a view that still has a parent.
			container.removeView(debugText);
			debugText.setLayoutParams(params);
			container.addView(debugText);
		}

		// Content view
		container.removeView(adContentView);
		params = new LayoutParams(contentWidth, computeScaledHeight(AdField.IMAGE1));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.topMargin = borderSize * 3;
		adContentView.setLayoutParams(params);
		container.addView(adContentView);
	}

}
