/*
 * Renders an ad as one full image in an opaque black container, with an optional ad icon at the
 * top right and an optional sponsor icon. The factory builds instances, and attachToContainer
 * creates every child view. getWidth and getHeight report zero until attachToContainer has run. On
 * resize, the sponsor icon is shown only when the ad is at least half the screen width.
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
import com.nineoldandroids.view.ViewHelper;
import app.asset.AdField;
import app.view.ScalableImageView;

/**
 * Shows a single image with the ad icon and the sponsor icon
 */
public class AdIconOverlayView extends AdBannerView {

    /**
     * Factory
     */
    public static class Factory implements
            AdCallbacks {
        /**
         * Passes all four arguments straight to the constructor, so each call yields a new,
         * unattached view.
         */
        public AdBannerView createPlayer(
                final Context context, final Layout2 layout,
                final AdData adData, final AdCallbacks.AdListener2 callback) {
            return new AdIconOverlayView(context, layout, adData, callback);
        }
    }

    /**
     * Null until attachToContainer runs with the sponsor icon enabled, or when createSponsorIcon
     * returns null; updateSponsorVisibility checks for null before using it.
     */
    public ScalableImageView sponsorIconView = null;
    /**
     * The main image uses these params, and getWidth and getHeight read their size, so resizing
     * the image through them also changes what those methods report.
     */
    public RelativeLayout.LayoutParams iconLayoutParams = null;

    public AdIconOverlayView(
            final Context context,
            final Layout2 layout,
            final AdData adData,
            final AdCallbacks.AdListener2 callback) {
        super(context, layout, adData, callback);
    }

    @Override
    public void attachToContainer(final RelativeLayout parent) {
        this.loaded = true;
        this.container = parent;
        this.addTapAnchor(parent);

        // set the container
        this.container = parent;
        this.container.setBackgroundColor(0xff000000);
        this.addTapAnchor(this.getContentLayout());
        // layout params for the image
        this.iconLayoutParams = createLayoutParams();
        // create the imageview
        final ImageView imageView = new ImageView(context);
        imageView.setId(mainViewId);
        imageView.setLayoutParams(iconLayoutParams);
        imageView.setLayoutParams(iconLayoutParams);
        // set the image
        this.loadAssetImage(AdField.IMAGE1, imageView);

        parent.addView(imageView);

        // Stays 0 for fixed-size ads, so the icons align to the parent's corner. For auto width or
        // auto height it becomes the image's id, so the icons follow the image's edges instead.
        int anchor = 0;
        if (this.adSize.isAutoWidth() || this.adSize.isAutoHeight()) {
            anchor = mainViewId;
        }

        // icon
        if (!this.hideAdIcon) {
            // draw icon
            final int width = this.settings.getLayoutValue(LayoutKey.AD_ICON_SIZE);
            final int height = this.settings.getLayoutValue(LayoutKey.AD_ICON_SIZE);
            final RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(width, height);
            // When anchored, the icon aligns with the image view's right and top edges; otherwise
            // it sits in the parent's top-right corner.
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
            if (this.topRightIcon != null) {
                parent.addView(this.topRightIcon);
            }
        }

        // sponsor icon
        if (!this.hideAdSponsorIcon) {
            final int width = this.settings.getLayoutValue(LayoutKey.AD_SPONSOR_ICON_W);
            final int height = this.settings.getLayoutValue(LayoutKey.AD_SPONSOR_ICON_H);
            final int margin = this.settings.getLayoutValue(LayoutKey.AD_SPONSOR_ICON_MG);
            // Receives the same anchor as the ad icon, so both icons are positioned against the
            // same reference.
            this.sponsorIconView = this.createSponsorIcon(
                    width, height, margin, false, anchor, false, false);
            // A null result from createSponsorIcon means nothing is added and the field stays
            // null.
            if (this.sponsorIconView != null) {
                parent.addView(this.sponsorIconView);
            }
        }
    }

    @Override
    public int getWidth() {
        // Returns 0 until attachToContainer has created the layout params. getHeight behaves the
        // same way.
        return (this.iconLayoutParams != null) ? this.iconLayoutParams.width : 0;
    }

    @Override
    public int getHeight() {
        return (this.iconLayoutParams != null) ? this.iconLayoutParams.height : 0;
    }

    /**
     * Hides the sponsor icon when the width is below half the screen width and shows it otherwise.
     * The cast makes this a float division. Example: 500 on a 1080 screen gives about 0.46, so the
     * icon becomes GONE; 540 gives exactly 0.5, so it stays VISIBLE.
     */
    public final void updateSponsorVisibility(final int width) {
        // hide sponsor icon if ad is too small
        if (((float)width) / this.settings.screenWidth < 0.5f) {
            if (this.sponsorIconView != null) {
                this.sponsorIconView.setVisibility(View.GONE);
            }
        } else {
            if (this.sponsorIconView != null) {
                this.sponsorIconView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void resizeAd(final CEAdSize adSize) {
        super.resizeAd(adSize);
        // Auto-width ads have no fixed requested width, so their measured contentWidth decides the
        // sponsor icon's visibility; fixed ads use the requested width.
        if (adSize.isAutoWidth()) {
            this.updateSponsorVisibility(this.contentWidth);
        } else {
            this.updateSponsorVisibility(adSize.getWidth());
        }
        super.resizeAd(adSize);
    }
}
