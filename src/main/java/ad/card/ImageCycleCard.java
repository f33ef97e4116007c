/*
 * Shows the ad's image assets, up to three, stacked in one spot and cross-fades from one to the
 * next on a timer. attachToContainer builds one ImageView per image asset, with all of them
 * transparent and hidden except the first, and adds the ad icon and the sponsor icon. start()
 * schedules tickTask, which reruns every 100 ms on mainHandler and passes the clock to
 * rotateIfDue; stop() cancels it. rotateIfDue adds up elapsed time in the shared fields. Once
 * displayTime is exceeded, it fades the current image out and the next one in, using
 * HideOnEndListener and ShowOnStartListener to switch visibility.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrobex.sdk.CEAdSize;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.ViewHelper;
import display.layout.ScreenConfig;
import ad.queue.AdData;
import ad.queue.Layout2;
import app.asset.AdField;
import ads.property.PropertyKey;

import java.util.ArrayList;

public class ImageCycleCard extends AdBannerView {

    /**
     * Factory that returns a new ImageCycleCard for each request, with no further choice.
     */
    public static class ImageCycleFactory implements AdCallbacks {

        @Override
        public AdBannerView createPlayer(Context context, Layout2 templateItem, AdData adData, AdCallbacks.AdListener2 callback) {
            return new ImageCycleCard(context, templateItem, adData, callback);
        }
    }

    /**
     * Array order is the cycle order; assets absent from the ad are skipped, so the card may hold
     * zero to three images.
     */
    public static final AdField[] imageTypes = {AdField.IMAGE1, AdField.IMAGE2, AdField.IMAGE3};

    /**
     * Index into iconViews of the image now shown; -1 until attachToContainer shows the first
     * image.
     */
    public int currentIndex = -1;
    /**
     * Sentinel -1 means no tick has been seen yet, so the next rotateIfDue only records the time.
     */
    public long lastTickTime = -1;
    /**
     * Milliseconds counted toward the current display period; set negative after a switch.
     */
    public long elapsedTime = 0;
    /**
     * Defaults in milliseconds, overridden by the DISPLAY_TIME and TRANSITION_TIME ad properties
     * when present.
     */
    public long displayTime = 3000;
    public long transitionTime = 500;

    /**
     * Filled by attachToContainer; rotateIfDue, getHeight and getWidth read it.
     */
    public ArrayList<View> iconViews = null;

    public ImageCycleCard(Context context, Layout2 templateItem, AdData adData, AdCallbacks.AdListener2 callback) {
        super(context, templateItem, adData, callback);
        if (this.adData.hasProperty(PropertyKey.TRANSITION_TIME)) {
            transitionTime = (long)this.adData.getProperty(PropertyKey.TRANSITION_TIME);
        }
        if (this.adData.hasProperty(PropertyKey.DISPLAY_TIME)) {
            displayTime = (long)this.adData.getProperty(PropertyKey.DISPLAY_TIME);
        }
    }

    @Override
    public boolean start() {
        if (!super.start()) {
            return false;
        }
        // Resets the clock so that time passed before this start does not count toward the first
        // switch; the following rotateIfDue call only stores the current time.
        lastTickTime = -1;
        elapsedTime = 0;
        rotateIfDue(System.currentTimeMillis());
        if (mainHandler != null) {
            // Removing a pending tick first keeps repeated start calls from running two tick loops
            // at once.
            mainHandler.removeCallbacks(tickTask);
            mainHandler.postDelayed(tickTask, 100);
        }
        return true;
    }

    @Override
    public boolean stop() {
        if (!super.stop()) {
            return false;
        }
        if (mainHandler != null) {
            // Without this removal, tickTask would keep rescheduling itself and rotating images
            // after the card stops.
            mainHandler.removeCallbacks(tickTask);
        }
        return true;
    }

    @Override
    public int getHeight() {
        // All images share one LayoutParams object, so the first image gives the card size.
        // Returns 0 before attachToContainer or when the ad has no images.
        if (iconViews == null || iconViews.size() <= 0 || iconViews.get(0).getLayoutParams() == null) {
            return 0;
        }
        return iconViews.get(0).getLayoutParams().height;
    }

    @Override
    public int getWidth() {
        // Uses the same rule as getHeight, reading the shared width instead.
        if (iconViews == null || iconViews.size() <= 0 || iconViews.get(0).getLayoutParams() == null) {
            return 0;
        }
        return iconViews.get(0).getLayoutParams().width;
    }

    /**
     * Expects attachToContainer to have run, since it reads iconViews and currentIndex. Example
     * with the defaults and 100 ms ticks: the first call stores the time. After about 31 more
     * ticks elapsedTime reaches 3100, which exceeds 3000, so index 0 moves to 1 and the 500 ms
     * fades start. elapsedTime becomes -500, and the next switch comes about 3500 ms later. With
     * three images, index 2 wraps back to 0 through the modulo.
     */
    public boolean rotateIfDue(long currentTime) {
        if (lastTickTime == -1) {
            lastTickTime = currentTime;
            return true;
        }
        // Time is measured between ticks rather than from a fixed start, so gaps between ticks
        // still count toward the display period.
        elapsedTime += (currentTime - lastTickTime);
        lastTickTime = currentTime;
        if (elapsedTime > displayTime && iconViews.size() > 0) {
            int prevViewIndex = currentIndex;
            currentIndex = (currentIndex + 1) % iconViews.size();
            int currentViewIndex = currentIndex;
            View prevView = iconViews.get(prevViewIndex);
            View currentView = iconViews.get(currentViewIndex);
            ViewPropertyAnimator
                    .animate(prevView)
                    .alpha(0.0f)
                    .setDuration(transitionTime)
                    .setListener(new HideOnEndListener(this, prevView))
                    .start();
            ViewPropertyAnimator
                    .animate(currentView)
                    .alpha(1.0f)
                    .setDuration(transitionTime)
                    .setListener(new ShowOnStartListener(this, currentView))
                    .start();
            // the cross-fade time counts against the next display period
            elapsedTime = -transitionTime;
        }
        return true;
    }

    /**
     * Reposts itself 100 ms after each run for as long as mainHandler exists; only removeCallbacks
     * in start or stop breaks the loop.
     */
    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            rotateIfDue(System.currentTimeMillis());
            if (mainHandler != null) {
                mainHandler.postDelayed(tickTask, 100);
            }
        }
    };

    @Override
    public void attachToContainer(RelativeLayout adView) {
        // Marks the card loaded and takes the given layout as its container before any child views
        // are added.
        loaded = true;
        container = adView;
        addTapAnchor(adView);
        container = adView;
        container.setBackgroundColor(Color.BLACK);

        RelativeLayout adViewTagContainer = createContentLayout();

        addTapAnchor(adViewTagContainer);

        RelativeLayout.LayoutParams params = createLayoutParams();

        iconViews = new ArrayList<>();

        // Each image starts transparent and INVISIBLE, so only the one chosen below is visible,
        // and the fades in rotateIfDue switch between them.
        for (AdField fieldType : imageTypes) {
            if (!adData.hasAsset(fieldType)) {
                continue;
            }
            ImageView adImage = new ImageView(context);
            adImage.setScaleType(ImageView.ScaleType.FIT_START);
            // All images share one params object and one id, so they overlap exactly and icons can
            // align to that id.
            adImage.setLayoutParams(params);
            adImage.setId(mainViewId);
            ViewHelper.setAlpha(adImage, 0.0f);
            adImage.setVisibility(View.INVISIBLE);
            loadAssetImage(fieldType, adImage);
            iconViews.add(adImage);
            adView.addView(adImage);
        }
        int align_target = 0;
        // Icons are aligned to the image id only when the ad size is automatic in either
        // dimension; otherwise they are pinned to the parent's corners.
        boolean auto = adSize.isAutoWidth() || adSize.isAutoHeight();
        if (auto) {
            align_target = mainViewId;
        }
        if (!hideAdIcon) {
            int icon_w = settings.getLayoutValue(ScreenConfig.LayoutKey.AD_ICON_SIZE);
            int icon_h = settings.getLayoutValue(ScreenConfig.LayoutKey.AD_ICON_SIZE);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(icon_w, icon_h);
            if (align_target > 0) {
                iconParams.addRule(RelativeLayout.ALIGN_RIGHT, align_target);
                iconParams.addRule(RelativeLayout.ALIGN_TOP, align_target);
            } else {
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            topRightIcon = createImageView(icon_w,
                    icon_h,
                    iconParams,
                    ScreenController.ScreenMode.NORMAL);
            topRightIcon.setBackgroundDrawable(drawableLoader.load("ad_icon.png"));
            ViewHelper.setAlpha(topRightIcon, 0.8f);
            // The icon gets a click listener only when an ad marker URL is set and not empty.
            if(adMarkerUrl != null && !adMarkerUrl.equals("")) {
                topRightIcon.setOnClickListener(new BoostEventListener(this));
            }
            if(topRightIcon != null) {
                adView.addView(topRightIcon);
            }
        }
        if (!hideAdSponsorIcon) {
            int sp_w = settings.getLayoutValue(ScreenConfig.LayoutKey.AD_SPONSOR_ICON_W);
            int sp_h = settings.getLayoutValue(ScreenConfig.LayoutKey.AD_SPONSOR_ICON_H);
            int sp_mg = settings.getLayoutValue(ScreenConfig.LayoutKey.AD_SPONSOR_ICON_MG);
            bottomLeftIcon = createSponsorIcon(sp_w, sp_h, sp_mg, false, align_target, false, false);
            if(bottomLeftIcon != null) {
                adView.addView(bottomLeftIcon);
            }
        }
        // Shows the first image at once and at full opacity, so the card is not blank before the
        // first fade.
        lastTickTime = -1;
        if (iconViews.size() > 0) {
            currentIndex = 0;
            View currentView = iconViews.get(currentIndex);
            currentView.setVisibility(View.VISIBLE);
            ViewHelper.setAlpha(currentView, 1.0f);
        }
        // Compares the container width with the screen width and hides the sponsor icon when the
        // card covers less than half the screen. For example, 300 px on a 720 px screen gives
        // about 0.42, so the icon is hidden. A container not yet laid out reports width 0, which
        // also hides it.
        float realAspectRatio = container.getWidth() / ((float) settings.screenWidth);
        if (realAspectRatio < 0.5f) {
            if (bottomLeftIcon != null) {
                bottomLeftIcon.setVisibility(View.GONE);
            }
        } else {
            if (bottomLeftIcon != null) {
                bottomLeftIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void resizeAd(CEAdSize size) {
        super.resizeAd(size);
        super.resizeAd(size);
    }
}
