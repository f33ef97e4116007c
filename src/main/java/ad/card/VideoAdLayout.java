/*
 * Plays a video ad in a card with a frame-animation view, an end card and an optional
 * call-to-action button over it. The constructor fixes the video's orientation, the current
 * rotation and a content size fitted to the portrait or landscape slot. attachToContainer builds
 * and hides the end-card views, applies the rotation and adds the overlays to the container.
 * applyRotation anchors, turns and offsets every overlay, using extents recorded by
 * createVideoView and margins recorded by createView, and onConfigurationChanged reruns it with a
 * fresh rotation. After playback finishes, onResume shows the end card and canPlayVideo then
 * returns false.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import display.layout.DisplayConfig;
import display.layout.LayoutConfig;
import display.layout.ScreenConfig.LayoutKey;
import ad.queue.AdData;
import ad.queue.Layout2;
import app.asset.AdField;
import app.asset.Asset;
import app.asset.TextAsset;
import app.asset.VideoAsset;
import app.view.ScalableImageView;
import app.view.anim.FrameAnimationLayout;
import ad.card.AdCallbacks.AdListener2;
import ad.card.ScreenController.ScreenMode;
import app.advertising.MainThreads;
import com.nineoldandroids.view.ViewPropertyAnimator;

/********** Ad Layouts **********/
//This class extends VideoController.class with the properties, behaviors
//of the <VideoAdLayout> ad layout
//Descendent of [ VideoController.class ]

public class VideoAdLayout extends VideoController {

	/********** Constructor, Fields, Enumerations **********/
	public boolean endCardShown = false;
	/**
	 * Angle applied to the overlays; computeRotation only returns 0, 90 or -90, the three values
	 * applyRotation handles.
	 */
	public float rotation = 0;
	/**
	 * Width and height of the frame source, set in createVideoView; they stay 0 until it runs,
	 * which makes the rotation offsets in applyRotation zero.
	 */
	public float primaryExtent = 0;
	public float secondaryExtent = 0;
	/**
	 * Margins captured from the last createView call and reused by applyRotation to place
	 * mediaIcon next to videoView.
	 */
	public int marginTop;
	public int marginSide;

	/**
	 * Drawn size of the video, fitted to the slot in the constructor and returned by the content
	 * size getters and by createVideoLayoutParams.
	 */
	public int contentHeight = 0;
	public int contentWidth = 0;

	public ScalableImageView endCardView = null;
	public ScalableImageView ctaView = null;
	public RelativeLayout viewMoreLayout = null;

	/**
	 * True when the video's width does not exceed its height, so a square video counts as
	 * portrait; it is set only in the constructor and is not recomputed on configuration changes.
	 */
	public boolean isPortrait = true;

	public VideoAdLayout(Context context, Layout2 layout, AdData adData, AdListener2 listener) {
		super(context, layout, adData, listener);

		// Do portrait or landscape configuration if Video ratio is portrait or landscape
		VideoAsset video = (VideoAsset) adData.getAsset(AdField.VIDEO);
		isPortrait = video.width <= video.height;

		rotation = computeRotation(context, isPortrait);

		// calculate with configuration
		int slotWidth = (isPortrait) ? portraitConfig.screenWidth : displayConfig.screenWidth;
		int slotHeight =  (isPortrait) ? portraitConfig.screenHeight : displayConfig.screenHeight;

		video = (VideoAsset) adData.getAsset(AdField.VIDEO);

		int videoHeight = video.height;
		int videoWidth = video.width;

		// Match rule
		// 1. if (Video.w < zone.w && Video.h < zone.h): fit to inner
		// 2. else, fit to outer

		if (videoWidth <= slotWidth && videoHeight <= slotHeight) {
			float scaleWidth = (float) slotWidth / videoWidth;
			float scaleHeight = (float) slotHeight / videoHeight;

			if (scaleWidth > scaleHeight) {
				contentWidth = (int) (videoWidth * scaleHeight);
				contentHeight = slotHeight;
			}
			else {
				contentWidth = slotWidth;
				contentHeight = (int) (videoHeight * scaleWidth);
			}
		}
		else {
			// Example for the second: a 2000x1000 video in a 1920x1080 slot gives ratios of about
			// 1.04 and 0.93; the width ratio is larger, so the video shrinks to 1920x960.
			float scaleWidth = (float) videoWidth / slotWidth;
			float scaleHeight = (float) videoHeight / slotHeight;

			if (scaleWidth > scaleHeight) {
				contentWidth = slotWidth;
				contentHeight = (int) (videoHeight / scaleWidth);
			}
			else {
				contentWidth = (int) (videoWidth / scaleHeight);
				contentHeight = slotHeight;
			}
		}

		configured = true;
	}

	/********** Methods **********/

	@Override
	public boolean canPlayVideo() {
		// Once the end card has been shown, playback stays off whatever the parent allows.
		if (endCardShown) return false;
		return super.canPlayVideo();
	}

	@Override
	public FrameAnimationLayout createVideoView() {

		FrameAnimationLayout.FrameSource frameSource;
		LayoutParams params;
		// A portrait source is pinned top-left with a left margin, a landscape source top-right,
		// where its left-margin value serves as the right margin; the height comes from the source
		// and the width wraps the content.
		if (isPortrait) {
			PortraitFrameSource portraitSource = new PortraitFrameSource(this);
			frameSource = portraitSource;
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, portraitSource.getWaveHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.topMargin = portraitSource.getWaveMarginTop();

			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.leftMargin = portraitSource.getWaveMarginLeft();
		} else {
			LandscapeFrameSource landscapeSource = new LandscapeFrameSource(this);
			frameSource = landscapeSource;
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, landscapeSource.getWaveHeight());
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.topMargin = landscapeSource.getWaveMarginTop();

			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.rightMargin = landscapeSource.getWaveMarginLeft();
		}

		// Recorded so applyRotation can shift views turned by 90 degrees by half the difference
		// between these two extents.
		primaryExtent = frameSource.getWaveWidth();
		secondaryExtent = frameSource.getWaveHeight();

		FrameAnimationLayout frameLayout = FrameAnimationLayout.create(context, frameSource, params, ScreenMode.NORMAL);

		frameLayout.setOnTouchListener(touchListener);

		return frameLayout;
	}

	@Override
	public LayoutParams createVideoLayoutParams() {
		// Centered at the fitted size computed in the constructor.
		LayoutParams params = new LayoutParams(contentWidth, contentHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		return params;
	}

	@Override
	public void attachToContainer(RelativeLayout container) {

		super.attachToContainer(container);

		// The end card shows the ENDCARD1 image and, like the call-to-action views, starts hidden
		// until onResume finds that playback has finished.
		endCardView = createOverlayView();
		loadAssetImage(AdField.ENDCARD1, endCardView);
		endCardView.setOnTouchListener(new TouchClickListener(this));

		if (this.adData.getAsset(AdField.CALL_TO_ACTION) != null) {
			// A black overlay at alpha 128 of 255, about half transparent, built only when the ad
			// has a call-to-action asset; otherwise ctaView is null, which setViewRotation
			// ignores.
			ctaView = createOverlayView();
			ctaView.setBackgroundColor(Color.BLACK);
			ctaView.getBackground().setAlpha(128);
			ctaView.setOnTouchListener(new TouchClickListener(this));
		} else {
			ctaView = null;
		}

		// create layout params
		LayoutParams params = new LayoutParams(
				settings.getLayoutValue(LayoutKey.VIEW_MORE_W),
				settings.getLayoutValue(LayoutKey.VIEW_MORE_H));
		// The button and its label share these centered params so the text sits over the button
		// image; both send clicks to ctaClickListener.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		if (this.adData.getAsset(AdField.CALL_TO_ACTION) != null) {
			// Create layout
			RelativeLayout rl = new RelativeLayout(context);

			// Create button
			ScalableImageView button = new ScalableImageView(context,
					settings.getLayoutValue(LayoutKey.VIEW_MORE_W),
					settings.getLayoutValue(LayoutKey.VIEW_MORE_H));

			button.setLayoutParams(params);
			button.setBackgroundDrawable(drawableLoader.load("rewarded_video_cta_btn.png"));
			button.setOnClickListener(ctaClickListener);

			// Create label
			TextView callToAction = new TextView(context);

			// The label falls back to an empty string when no call-to-action text asset exists.
			String labelText = "";
			if (adData != null) {
				Asset ctaAsset = adData.getAsset(AdField.CALL_TO_ACTION);
				if (ctaAsset != null) {
					labelText = ((TextAsset) ctaAsset).text;
				}
			}

			callToAction.setText(labelText);
			callToAction.setLayoutParams(params);
			callToAction.setGravity(Gravity.CENTER);
			callToAction.setTypeface(null, Typeface.BOLD);
			callToAction.setTextColor(Color.parseColor("#ffffff"));
			callToAction.setOnClickListener(ctaClickListener);
			callToAction.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					settings.getLayoutValue(LayoutKey.VIEW_MORE_TEXT_SIZE));

			// Layout layout params
			LayoutParams paramsTemp = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			paramsTemp.addRule(RelativeLayout.CENTER_IN_PARENT);

			// Layout
			rl.setLayoutParams(paramsTemp);

			// Add button & Label to layout
			rl.addView(button);
			rl.addView(callToAction);

			// Save layout
			
			viewMoreLayout = rl;
		}

		MainThreads.setVisibility(View.GONE, endCardView);
		MainThreads.setVisibility(View.GONE, ctaView);
		MainThreads.setVisibility(View.GONE, viewMoreLayout);

		View[] controllerViews = {
				videoView,
		};

		// The video frame view starts GONE, while fadeText is only made INVISIBLE and so keeps its
		// layout space.
		for (View controllerView : controllerViews) {
			if (controllerView != null && controllerView.getVisibility() != View.GONE) {
				controllerView.setVisibility(View.GONE);
			}
		}
		MainThreads.setVisibility(View.INVISIBLE, fadeText);

		// The rotation is applied before the views are added, so they enter the container already
		// anchored and turned.
		applyRotation(rotation);

		// Add all overlay views to the container

		MainThreads.addViews(container, new View[] {
				rotatingImage,
				videoView,
				this.mediaIcon,
				fadeText,
				playingView,
				endCardView,
				ctaView,
				viewMoreLayout,
				countdownView,
				skipMask
		});

		  computeHeight();
	}

	public final void applyRotation(float newRotation) {

		// videoView, skipMask, countdownView and rotatingImage must exist before this runs; the
		// other views are skipped when null.
		FrameAnimationLayout targetView = videoView;

		int newRotationInt = (int) newRotation;

		setLayoutRules(targetView, newRotationInt);

		LayoutParams params = (LayoutParams)targetView.getLayoutParams();
		// Side margins come from the portrait configuration for 0 and from the display
		// configuration for 90 and -90, on the edges that setLayoutRules anchored.
		if (newRotation == 0) {
			params.topMargin = portraitConfig.getDimension(
					LayoutConfig.Dimension.G_AUDIO_SIDE_MARGIN);
			params.leftMargin = portraitConfig.getDimension(
					LayoutConfig.Dimension.G_AUDIO_SIDE_MARGIN);
		}
		else if (newRotation == 90) {
			params.topMargin = displayConfig.getSize(
					DisplayConfig.Dimension.G_AUDIO_SIDE_MARGIN);
			params.rightMargin = displayConfig.getSize(
					DisplayConfig.Dimension.G_AUDIO_SIDE_MARGIN);
		}
		else if (newRotation == -90) {
			params.bottomMargin = displayConfig.getSize(
					DisplayConfig.Dimension.G_AUDIO_SIDE_MARGIN);
			params.leftMargin = displayConfig.getSize(
					DisplayConfig.Dimension.G_AUDIO_SIDE_MARGIN);
		}

		targetView.setLayoutParams(params);

		int skipMaskSize = settings.getLayoutValue(LayoutKey.SKIPPABLE_MASK_SIZE);

		// The skip mask goes to the corner that matches the rotation: top-right for 0,
		// bottom-right for 90, top-left for -90.
		params = new LayoutParams(skipMaskSize, skipMaskSize);

		if (newRotation == 0) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);

			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		else if (newRotation == 90) {
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);

			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		else if (newRotation == -90) {
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		}

		skipMask.setLayoutParams(params);

		int skipButtonSize = settings.getLayoutValue(LayoutKey.SKIPPABLE_SIZE);


		int skipButtonMargin = settings.getLayoutValue(LayoutKey.SKIPPABLE_MARGIN);

		// The countdown uses the same corners as the skip mask, inset by SKIPPABLE_MARGIN on the
		// two anchored edges.
		params = new LayoutParams(skipButtonSize, skipButtonSize);
		if (newRotation == 0) {
			params.topMargin = skipButtonMargin;
			params.rightMargin = skipButtonMargin;

			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);

			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		else if (newRotation == 90) {
			params.bottomMargin = skipButtonMargin;
			params.rightMargin = skipButtonMargin;

			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);

			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		else if (newRotation == -90) {
			params.topMargin = skipButtonMargin;
			params.leftMargin = skipButtonMargin;

			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

		}

		countdownView.setLayoutParams(params);

		setViewRotation(adContentView, newRotation);

		if (playingView != null) {
			setViewRotation(playingView, newRotation);
		}

		setViewRotation(countdownView, newRotation);

		// A view turned about its center by 90 degrees is offset by half the gap between its width
		// and height. Example: extents 300 and 100 give 100 for 90 and -100 for -90, applied on
		// both axes.
		float defaultOffset = 0;
		if (newRotation == 90) {
			defaultOffset = primaryExtent*0.5f - secondaryExtent*0.5f;
		} else if (newRotation == -90) {
			defaultOffset = -(primaryExtent*0.5f - secondaryExtent*0.5f);
		}

		setViewTransform(videoView, newRotation, defaultOffset, defaultOffset);

		// mediaIcon sits below videoView at 90, to its right at 0 and above it at -90, using the
		// margins captured in createView.
		if (this.mediaIcon != null) {
			setLayoutRules(this.mediaIcon, newRotationInt);

			params = (LayoutParams) this.mediaIcon.getLayoutParams();

			switch(newRotationInt){
			case 90:
				params.topMargin = marginTop;
				params.rightMargin = marginSide;

				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				params.addRule(RelativeLayout.BELOW, videoView.getId());

				params.addRule(RelativeLayout.ABOVE, 0);
				params.addRule(RelativeLayout.RIGHT_OF, 0);
				break;

			case 0:
				params.topMargin = marginSide;
				params.leftMargin = marginTop;

				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				params.addRule(RelativeLayout.BELOW, 0);

				params.addRule(RelativeLayout.ABOVE, 0);
				params.addRule(RelativeLayout.RIGHT_OF, videoView.getId());
				break;

			case -90:
				params.bottomMargin = marginTop;
				params.leftMargin = marginSide;

				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				params.addRule(RelativeLayout.BELOW, 0);

				params.addRule(RelativeLayout.ABOVE, videoView.getId());
				params.addRule(RelativeLayout.RIGHT_OF, 0);
				break;
			}

			this.mediaIcon.setLayoutParams(params);

			float defaultIconOffset = 0;
			// The icon's own offset takes the sign of the rotation, and its Y offset also adds
			// twice the video offset. Example: a 200x100 icon at 90 with defaultOffset 100 gets X
			// 50 and Y 250.
			if (newRotation == 90 || newRotation == -90) {
				defaultIconOffset = (newRotation / 90.0f) * ((float)this.mediaIcon.getLayoutParams().width - (float)this.mediaIcon.getLayoutParams().height) * 0.5f;
			}

			setViewTransform(this.mediaIcon, newRotation, defaultIconOffset, defaultIconOffset + (defaultOffset * 2));
		}

		if (fadeText != null) {
			setLayoutRules(fadeText, newRotationInt);
			setViewRotation(fadeText, newRotation);
		}

		// These views may be null before attachToContainer or when there is no call to action;
		// setViewRotation skips null views.
		setViewRotation(endCardView, newRotation);
		setViewRotation(ctaView, newRotation);
		setViewRotation(viewMoreLayout, newRotation);
		setImageRotation(newRotation);
	}

	/********** Methods - overriding/inheriting [ VideoController.class ] **********/

	@Override
	public void onPause() {
		super.onPause();
		// Pausing starts the countdown view; resuming before playback has finished stops it.
		if (countdownView != null) {
			countdownView.start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// After playback has finished, resuming swaps the playback views for the end card and
		// records that the end card is showing.
		if (playbackFinished) {
			MainThreads.setVisibility(View.VISIBLE, endCardView);
			MainThreads.setVisibility(View.VISIBLE, ctaView);
			MainThreads.setVisibility(View.VISIBLE, viewMoreLayout);
			
			// Hide the playback views

			MainThreads.setVisibility(View.GONE, videoView, fadeText, mediaIcon);
			endCardShown = true;
		} else {

			if (countdownView != null) {
				countdownView.stop();
			}
		}
	}

	@Override
	public void showPlayingState() {
		// INVISIBLE rather than GONE keeps these views' layout space while the playing view is
		// shown.
		MainThreads.setVisibility(View.VISIBLE, playingView);
		MainThreads.setVisibility(View.INVISIBLE, videoView, fadeText, mediaIcon);
	}

	@Override
	public void showEndState() {
		MainThreads.setVisibility(View.GONE, playingView);
		MainThreads.setVisibility(View.VISIBLE, videoView, fadeText, mediaIcon);

		// fadeText's angle is set back to the current rotation when the idle state returns.
		if (fadeText != null) {
			fadeText.setRotationAngle(rotation);
		}
	}

	@Override
	public int getContentWidth() {
		return contentWidth;
	}

	@Override
	public int getContentHeight() {
		return contentHeight;
	}

	@Override
	public ScalableImageView createView(int width, int height,
			int topMargin, int sideMargin, int alignment) {
		// Remembers the margins for the mediaIcon placement in applyRotation before delegating the
		// view creation.
		marginSide = sideMargin;
		marginTop = topMargin;

		return super.createView(width, height, topMargin, sideMargin, alignment);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only the device rotation is read again; isPortrait and the fitted content size from the
		// constructor stay as they were.
		rotation = computeRotation(context, isPortrait);

		if (fadeText != null) {
			fadeText.setRotationAngle(rotation);
		}

		applyRotation(rotation);
	}

	/********** Methods - Helpers **********/
	public final void setViewRotation(View currentView, float newRotation) {
		if (currentView != null) {
			// A zero-duration animation, so the view jumps straight to the new angle.
			ViewPropertyAnimator.animate(currentView)
			.setDuration(0)
			.rotation(newRotation);
		}
	}

	public final void setViewTransform(View currentView, float newRotation,
			float translateX, float translateY) {
		if (currentView != null) {

			// Rotation and translation are set together in one zero-duration animation, so the
			// view jumps to its final place.
			ViewPropertyAnimator.animate(currentView)
			.setDuration(0)
			.rotation(newRotation)
			.translationX(translateX)
			.translationY(translateY);
		}
	}

	public void setImageRotation(float newRotation) {
		ViewPropertyAnimator.animate(rotatingImage)
		.setDuration(0)
		.rotation(newRotation);
	}

	public final float computeRotation(Context context, boolean isPortrait) {
		// Maps the device rotation and the video orientation to the overlay angle. Example: a
		// landscape video at ROTATION_0 gets 90, while a portrait video gets -90 at ROTATION_90
		// and 90 at ROTATION_270; any other value leaves 0.
		Display display = ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
		float newRotation = 0;

		switch(display.getRotation()){

		case Surface.ROTATION_0:
			if (!isPortrait) {
				newRotation = 90;
			} else {
				newRotation = 0;
			}
			break;

		case Surface.ROTATION_90:
			if (!isPortrait) {
				newRotation = 0;
			} else {
				newRotation = -90;
			}
			break;

		case Surface.ROTATION_180:
			if (!isPortrait) {
				newRotation = 90;
			} else {
				newRotation = 0;
			}
			break;

		case Surface.ROTATION_270:
			if (!isPortrait) {
				newRotation = 0;
			} else {
				newRotation = 90;
			}
			break;
		}
		return newRotation;
	}

	public final void setLayoutRules(View targetView, int currentRotation) {
		LayoutParams params = (LayoutParams)targetView.getLayoutParams();

		// Anchors top-left for 0, top-right for 90 and bottom-left for -90; passing 0 as the
		// anchor clears the opposite rules left by an earlier rotation, and any other angle leaves
		// the rules unchanged.
		switch(currentRotation){
		case 0:
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			break;

		case 90:
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			break;

		case -90:
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			break;
		}

		targetView.setLayoutParams(params);
	}


	/*
	 * Disabled internal functionality
	 */
	@Override
	public boolean isSkippable() {
		return false;
	}

	@Override
	public View.OnClickListener getClickListener() {
		return null;
	}

	@Override
	public boolean isAutoplay() {
		return false;
	}

	@Override
	public boolean isReplayable() {
		return false;
	}

	/**
	 * The built layout reads the VIDEO asset in its constructor, so the ad data has to carry one.
	 */
	public static class VideoAdLayoutFactory implements AdCallbacks {
		@Override
		public AdBannerView createPlayer(Context context, Layout2 layout, AdData adData, AdListener2 listener) {
			return new VideoAdLayout(context, layout, adData, listener);
		}
	}

}
