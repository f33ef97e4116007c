/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** The app's layout for a native ad: it names its child views and binds an ad to them. */
public class NativeAdView extends FrameLayout {
    private View titleView;
    private View descriptionView;
    private View nativeIconView;
    private View callToActionView;
    private View ratingView;
    private NativeMediaView nativeMediaView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public View getTitleView() {
        return titleView;
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public View getDescriptionView() {
        return descriptionView;
    }

    public void setDescriptionView(View view) {
        descriptionView = view;
    }

    public View getNativeIconView() {
        return nativeIconView;
    }

    public void setNativeIconView(View view) {
        nativeIconView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getRatingView() {
        return ratingView;
    }

    public void setRatingView(View view) {
        ratingView = view;
    }

    public NativeMediaView getNativeMediaView() {
        return nativeMediaView;
    }

    public void setNativeMediaView(NativeMediaView view) {
        nativeMediaView = view;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    /** The named views that take a click on the ad. */
    public List<View> getClickableViews() {
        List<View> views = new ArrayList<>();
        for (View view : new View[]{titleView, descriptionView, nativeIconView, callToActionView, ratingView}) {
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    /** Puts a network's own ad view between this layout and its content, keeping the content. */
    public void configureContainer(ViewGroup container) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            children.add(getChildAt(i));
        }
        removeAllViews();
        for (View child : children) {
            container.addView(child);
        }
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Binds the ad to this layout and counts it shown. */
    public void registerView(NativeAd ad) {
        if (nativeAd != null && nativeAd != ad) {
            unregisterViewForInteraction();
        }
        nativeAd = ad;
        if (ad instanceof BaseNativeAd) {
            BaseNativeAd baseNativeAd = (BaseNativeAd) ad;
            if (nativeMediaView != null) {
                baseNativeAd.bindMediaView(nativeMediaView);
            }
            baseNativeAd.prepareNativeAdView(this);
            baseNativeAd.bindView(this);
            baseNativeAd.trackImpression(this);
            Native.getController().onShown(baseNativeAd.index, baseNativeAd);
        }
    }

    public void unregisterViewForInteraction() {
        if (nativeAd instanceof BaseNativeAd) {
            ((BaseNativeAd) nativeAd).unbindView();
        }
        nativeAd = null;
    }
}
