/*
 * Shows up to three image assets of an ad stacked on top of each other and cross-fades from one to
 * the next on a timer. setupLayout builds a white backdrop, the image views (all transparent
 * except the first), the icons and the counter views. start posts tickRunnable on the main handler
 * every 100 ms, and each tick calls advanceImage, which adds up elapsed time and starts a fade
 * once displayTime has passed. stop and onWidthChanged remove pending ticks, and the ticking flag
 * decides whether a resize schedules them again. Display and transition times can come from ad
 * properties and are clamped at zero.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrobex.sdk.CEAdSize;

import display.layout.ScreenConfig.LayoutKey;
import ad.queue.AdData;
import ad.queue.Layout2;
import ads.property.PropertyKey;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.ViewHelper;
import app.advertising.MainThreads;
import app.asset.AdField;
import app.asset.ImageAsset;

import java.util.ArrayList;

/**
 * Cross-fades between up to three images of the ad
 */
public class CardCarouselAdView extends CardAdView {

    /**
     * Factory
     */
    public static class Factory implements
            AdCallbacks {
        /**
         * Passes all four arguments straight to the constructor, so each call yields a new
         * carousel view.
         */
        public AdBannerView createPlayer(
                final Context context, final Layout2 layout,
                final AdData adData, final AdCallbacks.AdListener2 callback) {
            return new CardCarouselAdView(context, layout, adData, callback);
        }
    }

    /**
     * Image assets in display order. setupLayout skips absent assets, so views can hold fewer than
     * three entries, and currentImageIndex indexes views, not this array.
     */
    public final static AdField[] imageKeys =
        new AdField[]{AdField.IMAGE1, AdField.IMAGE2, AdField.IMAGE3};

    /**
     * Index into views of the image that is currently shown, or that is fading in; -1 until
     * setupLayout finds at least one image.
     */
    public int currentImageIndex = -1;
    /**
     * Time in ms of the previous advanceImage call. A value of -1 makes the next call only record
     * the time, without counting an interval.
     */
    public long lastTickTime = -1;
    /**
     * Milliseconds counted toward the current image. After a fade starts it is set to minus
     * transitionTime, so the fade itself does not count as display time.
     */
    public long elapsedTime = 0;
    /**
     * Value in ms; the DISPLAY_TIME property replaces it when the ad has one.
     */
    public long displayTime = 3000; // how long each image stays shown
    /**
     * Fade duration in ms, used for both the outgoing and the incoming image; the TRANSITION_TIME
     * property replaces it when present.
     */
    public long transitionTime = 500;

    public View backdropView = null;
    /**
     * True between a successful start and stop; onWidthChanged posts new ticks only while it is
     * set.
     */
    private boolean ticking = false;

    public CardCarouselAdView(
            final Context context,
            final Layout2 layout,
            final AdData adData,
            final AdCallbacks.AdListener2 callback) {
        super(context, layout, adData, callback);
        if (this.adData.hasProperty(PropertyKey.TRANSITION_TIME)) {
            this.transitionTime = (long) this.adData.getProperty(PropertyKey.TRANSITION_TIME);
        }
        if (this.adData.hasProperty(PropertyKey.DISPLAY_TIME)) {
            this.displayTime = (long) this.adData.getProperty(PropertyKey.DISPLAY_TIME);
        }
        // Negative property values are clamped to 0. A transitionTime of 0 swaps the images with a
        // zero-length fade.
        if (this.transitionTime < 0) {
            this.transitionTime = 0;
        }
        if (this.displayTime < 0) {
            this.displayTime = 0;
        }
    }

    @Override
    public boolean start() {
        // Tick setup only happens when the base start succeeds; a false result is passed up
        // unchanged.
        if (!super.start()) {
            return false;
        }
        // Resetting lastTickTime to -1 makes the advanceImage call below only record the current
        // time, so the first image gets a full displayTime before the first fade.
        this.lastTickTime = -1;
        this.elapsedTime = 0;
        this.ticking = true;
        this.advanceImage(System.currentTimeMillis());
        if (this.mainHandler != null) {
            // Removing any pending tick first keeps a repeated start from running two tick chains
            // at once.
            this.mainHandler.removeCallbacks(this.tickRunnable);
            this.mainHandler.postDelayed(this.tickRunnable, 100);
        }
        return true;
    }

    @Override
    public boolean stop() {
        if (!super.stop()) {
            return false;
        }
        // Cleared so that a later onWidthChanged does not start the ticks again.
        this.ticking = false;
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacks(this.tickRunnable);
        }
        return true;
    }

    @Override
    public int getDefaultHeight() {
        // Scales the first image's aspect ratio to contentWidth and stores the result in
        // contentHeight. It returns 0 when IMAGE1 is missing or when both stored dimensions are 0.
        final ImageAsset imageData = (ImageAsset)this.adData.getAsset(AdField.IMAGE1);
        if (imageData == null) {
            return 0;
        }
        final int rawImageWidth = imageData.width;
        final int rawImageHeight = imageData.height;
        if (rawImageWidth == 0 && rawImageHeight == 0) {
            return 0;
        }
        // Example: a 600x300 image with a contentWidth of 360 gives 360 / 600 * 300 = 180.
        this.contentHeight = (int)((float)this.contentWidth / (float)rawImageWidth * rawImageHeight);
        return this.contentHeight;
    }

    /**
     * Gives the backdrop, every image and createLayoutParams one geometry: contentWidth wide, the
     * height that computeScaledHeight returns for IMAGE1, centred, with a top margin of borderSize
     * plus the card padding when bordered.
     */
    public RelativeLayout.LayoutParams createImageLayoutParams() {
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    this.contentWidth, this.computeScaledHeight(AdField.IMAGE1));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.topMargin = this.borderSize +
                (this.bordered ? this.settings.getLayoutValue(LayoutKey.CARD_T_BTM_PD) : 0);
        return layoutParams;
    }

    /**
     * Adds the background, the images, the icons and the counter views to the parent
     */
    public final void setupLayout(final RelativeLayout parent) {
        parent.setEnabled(true);
        // Touches on the parent, and on each image below, are handled by a TouchClickListener for
        // this view.
        parent.setOnTouchListener(new TouchClickListener(this));

        // One params object is shared by the backdrop and all image views, so they overlap
        // exactly.
        final RelativeLayout.LayoutParams customParams = this.createImageLayoutParams();

        // The white backdrop sits behind the images and carries mainViewId, which the branches
        // below that do not use the content layout take as the anchor for their icons.
        this.backdropView = new View(this.context);
        this.backdropView.setLayoutParams(customParams);
        this.backdropView.setBackgroundColor(0xffffffff);
        this.backdropView.setId(mainViewId);
        parent.addView(this.backdropView);

        // Rebuilt on every call, so views holds only the images added in this pass.
        this.views = new ArrayList<View>();
        for (final AdField imageKey : CardCarouselAdView.imageKeys) {
            if (this.adData.hasAsset(imageKey)) {
                final ImageView imageView = new ImageView(this.context);
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
                imageView.setLayoutParams(customParams);
                imageView.setOnTouchListener(new TouchClickListener(this));
                // Each image starts transparent and invisible. ShowViewOnStartListener makes it
                // visible when its fade-in begins, and HideViewOnEndListener hides it again after
                // its fade-out.
                ViewHelper.setAlpha(imageView, 0);
                imageView.setVisibility(View.INVISIBLE);
                this.loadAssetImage(imageKey, imageView);
                this.views.add(imageView);
                parent.addView(imageView);
            }
        }

        // Resets the tick clock so that the next advanceImage call only records the time.
        this.lastTickTime = -1;
        // With no image assets, currentImageIndex keeps its previous value and no image is shown;
        // advanceImage also checks views.size() before it fades anything.
        if (this.views.size() > 0) {
            this.currentImageIndex = 0;
            final View view = this.views.get(this.currentImageIndex);
            view.setVisibility(View.VISIBLE);
            ViewHelper.setAlpha(view, 1);
        }

        // icon
        if (!this.hideAdIcon) {
            // In the content layout the icon goes to the parent's top-right corner; in any other
            // parent it aligns with the backdrop's top-right edges through mainViewId.
            if (parent.equals(this.contentLayout)) {
                final int width = this.settings.getLayoutValue(LayoutKey.AD_ICON_SIZE);
                final int height = this.settings.getLayoutValue(LayoutKey.AD_ICON_SIZE);
                final RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(width, height);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                this.topRightIcon = this.createImageView(
                        width, height, layoutParams, ScreenController.ScreenMode.NORMAL);
                this.topRightIcon.setBackgroundDrawable(
                        this.drawableLoader.load("ad_icon.png"));
                ViewHelper.setAlpha(this.topRightIcon, 0.8F);
                // add listener
                if (this.adMarkerUrl != null && !this.adMarkerUrl.equals("")) {
                    this.topRightIcon.setOnClickListener(new BoostEventListener(this));
                }
            } else {
                int anchor = mainViewId;
                final int width = this.settings.getLayoutValue(LayoutKey.AD_ICON_SIZE);
                final int height = this.settings.getLayoutValue(LayoutKey.AD_ICON_SIZE);
                final RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(width, height);
                if (anchor > 0) {
                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchor);
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, anchor);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                this.topRightIcon = this.createImageView(
                        width, height, layoutParams, ScreenController.ScreenMode.NORMAL);
                this.topRightIcon.setBackgroundDrawable(
                        this.drawableLoader.load("ad_icon.png"));
                ViewHelper.setAlpha(this.topRightIcon, 0.8F);
                // add listener
                if (this.adMarkerUrl != null && !this.adMarkerUrl.equals("")) {
                    this.topRightIcon.setOnClickListener(new BoostEventListener(this));
                }
            }
            if (this.topRightIcon != null) {
                parent.addView(this.topRightIcon);
            }
        }

        // sponsor icon
        if (!this.hideAdSponsorIcon) {
            final int width = this.settings.getLayoutValue(LayoutKey.AD_SPONSOR_ICON_W);
            final int height = this.settings.getLayoutValue(LayoutKey.AD_SPONSOR_ICON_H);
            final int margin = this.settings.getLayoutValue(LayoutKey.AD_SPONSOR_ICON_MG);
            // In the content layout the sponsor icon gets anchor 0; in any other parent it is
            // anchored to the backdrop.
            if (parent.equals(this.contentLayout)) {
                this.bottomLeftIcon = this.createSponsorIcon(
                        width, height, margin, false, 0, false, false);
            } else {
                final int anchor = mainViewId;
                this.bottomLeftIcon = this.createSponsorIcon(
                        width, height, margin, false, anchor, false, false);
            }
            if (this.bottomLeftIcon != null) {
                parent.addView(this.bottomLeftIcon);
            }
        }

        // counterview
        if (this.skipButton != null) {
            parent.addView(this.skipButton);
        }
        if (this.adCounterView != null) {
            parent.addView(this.adCounterView);
        }
        // The counter, skip button and sponsor icon are hidden when the content is under half the
        // screen width, and hidden records that choice. Example: a contentWidth of 300 on a 720
        // screen gives about 0.42, so they become GONE.
        if (((float)this.contentWidth) / this.settings.screenWidth < 0.5f) {
            this.hidden = true;
            MainThreads.setVisibility(View.GONE, this.adCounterView, this.skipButton,
                    this.bottomLeftIcon);
        } else {
            this.hidden = false;
            MainThreads.setVisibility(View.VISIBLE, this.adCounterView, this.skipButton,
                    this.bottomLeftIcon);
        }
    }

    @Override
    public void onWidthChanged(final int width) {
        // Ticks stop while the views are resized and resume afterwards while the ad runs. lastTickTime is kept, so
        // the time since the last tick still counts.
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacks(this.tickRunnable);
        }
        // Here each view gets its own params built for the new width, unlike setupLayout, where
        // all views share one object.
        this.backdropView.setLayoutParams(this.createImageLayoutParams());
        for (final View view : this.views) {
            view.clearAnimation();
            ((ImageView)view).setLayoutParams(this.createImageLayoutParams());
        }
        // Counts the time since the last tick, so a fade that fell due during the resize still
        // starts now.
        this.advanceImage(System.currentTimeMillis());

        if (this.ticking && this.mainHandler != null) {
            this.mainHandler.postDelayed(this.tickRunnable, 100);
        }

        // Uses the same half-screen threshold as setupLayout, but with the new width instead of
        // contentWidth.
        if (((float)width) / this.settings.screenWidth < 0.5f) {
            this.hidden = true;
            MainThreads.setVisibility(View.GONE, this.adCounterView, this.skipButton,
                    this.bottomLeftIcon);
        } else {
            this.hidden = false;
            MainThreads.setVisibility(View.VISIBLE, this.adCounterView, this.skipButton,
                    this.bottomLeftIcon);
        }
        this.layoutContent();
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams() {
        // Returns the same image geometry that the backdrop and images use.
        return this.createImageLayoutParams();
    }

    /**
     * Calls the base onWidthChanged, not this class's override with its tick handling, and then
     * runs setupLayout on contentLayout.
     */
    public void onResize(final int adWidth) {
        super.onWidthChanged(adWidth);
        this.setupLayout(this.contentLayout);
    }

    /**
     * Adds the time since the previous call to elapsedTime. Once elapsedTime exceeds displayTime,
     * it fades the current view out and the next one in and always returns true. Example with
     * displayTime 3000 and transitionTime 500, ticking every 100 ms: elapsedTime passes 3000 at
     * about 3100 and the fade starts. elapsedTime then becomes -500, so the next fade comes about
     * 3600 ms later (500 ms of fade plus 3000 ms shown).
     */
    public boolean advanceImage(final long currentTime) {
        // The first call after a reset only records the time, so no interval is measured from an
        // old timestamp.
        if (this.lastTickTime == -1) {
            this.lastTickTime = currentTime;
            return true;
        }
        final long tickTime = (currentTime - this.lastTickTime);
        this.elapsedTime += tickTime;
        this.lastTickTime = currentTime;
        // start showing next image
        if (this.elapsedTime > this.displayTime && this.views.size() > 0) {
            final int previousIndex = this.currentImageIndex;
            // The modulo wraps past the last image: with 3 views, index 2 goes back to 0.
            this.currentImageIndex = ((this.currentImageIndex + 1) % this.views.size());
            final int nextIndex = this.currentImageIndex;
            final View previousView = this.views.get(previousIndex);
            final View nextView = this.views.get(nextIndex);
            ViewPropertyAnimator.animate(previousView).alpha(0).setDuration(
                this.transitionTime).setListener(
                    new HideViewOnEndListener(this, previousView)).start();
            ViewPropertyAnimator.animate(nextView).alpha(1).setDuration(
                this.transitionTime).setListener(
                    new ShowViewOnStartListener(this, nextView)).start();
            this.elapsedTime = -this.transitionTime;
        }
        return true;
    }

    @Override
    public void onLoadCompleted(final int width) {
        // The base handling runs first, then the carousel layout is built into contentLayout.
        super.onLoadCompleted(width);
        this.setupLayout(this.contentLayout);
    }

    @Override
    public void onLoadCompleted(final CEAdSize widthTemplate) {
        this.loaded = true;
        // A new RelativeLayout is bound with the template size before setupLayout fills
        // contentLayout.
        final RelativeLayout parent = new RelativeLayout(this.context);
        this.bindLayout(parent, widthTemplate, false);
        this.setupLayout(this.contentLayout);
    }

    /**
     * Each run advances the carousel and posts itself again after 100 ms; stop and onWidthChanged
     * end this loop by removing it. An exception is swallowed, and no further tick is posted after
     * it, so the carousel stops advancing.
     */
    public Runnable tickRunnable = new Runnable() {
        public void run() {
            try {
                advanceImage(System.currentTimeMillis());
                if (mainHandler != null) {
                    mainHandler.postDelayed(tickRunnable, 100);
                }
            } catch (final Exception e) {}
        }
    };
}
