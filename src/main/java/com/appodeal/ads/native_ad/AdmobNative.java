/*
 * Requests one AdMob unified native ad for an entry of Native.adUnits and wraps it so the SDK's
 * native views can show it. load reads admob_key, sets image and video options, and keeps a loaded
 * ad only if it has every required asset; an incomplete ad or a load error goes to the controller
 * as a load failure. Opened and left-application events are reported as clicks on the first stored
 * ad. The wrapper maps the NativeAdView's child views onto a UnifiedNativeAdView in
 * prepareNativeAdView, using the MediaView made in bindMediaView, and bindView then attaches the
 * AdMob ad to that view. So bindMediaView should run before prepareNativeAdView, and both before
 * bindView.
 */
package com.appodeal.ads.native_ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.BaseNativeAd;
import com.appodeal.ads.Native;
import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeAdapter;
import com.appodeal.ads.NativeMediaView;
import com.appodeal.ads.networks.AdMobNetwork;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

import org.json.JSONException;

public class AdmobNative extends NativeAdapter {
    public AdmobNative(AdAdapterConfig adapterConfig) {
        super(adapterConfig);
    }

    private boolean hasRequiredAssets(UnifiedNativeAd unifiedNativeAd) {
        // True only when headline, body, icon and call to action are set and the image list has a
        // non-null first entry. The list is checked for null and size before get(0), and the
        // loaded callback relies on this before it reads the image and icon URIs.
        return (unifiedNativeAd.getHeadline() == null || unifiedNativeAd.getBody() == null || unifiedNativeAd.getImages() == null || unifiedNativeAd.getImages().size() <= 0 || unifiedNativeAd.getImages().get(0) == null || unifiedNativeAd.getIcon() == null || unifiedNativeAd.getCallToAction() == null) ? false : true;
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void load(final Activity activity, final int index, final int requestId, final int adsCount) throws JSONException {
        String admobKey = Native.adUnits.get(index).json.getString("admob_key");
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder().setReturnUrlsForImageAssets(false);
        optionsBuilder.setRequestMultipleImages(false).setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE);
        // Video options are set only when the native type allows video, and such video starts with
        // sound on.
        if (Native.nativeAdType != Native.NativeAdType.NoVideo) {
            optionsBuilder.setVideoOptions(new VideoOptions.Builder().setStartMuted(false).build());
        }
        new AdLoader.Builder(activity, admobKey).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (hasRequiredAssets(unifiedNativeAd)) {
                    String imageUrl = ((NativeAd.Image) unifiedNativeAd.getImages().get(0)).getUri().toString();
                    String iconUrl = unifiedNativeAd.getIcon().getUri().toString();
                    AdmobNativeAd admobNativeAd = new AdmobNativeAd(index, AdmobNative.this, unifiedNativeAd, iconUrl, imageUrl);
                    // Any earlier list is replaced; adsCount only sets the capacity, and this callback
                    // adds one ad.
                    AdmobNative.this.ads = new ArrayList<>(adsCount);
                    AdmobNative.this.ads.add(admobNativeAd);
                    AdmobNative.this.onAdsLoaded(index, requestId);
                    return;
                }
                // An ad without every required asset is treated the same as a network failure.
                Native.getController().onLoadFailed(index, requestId, AdmobNative.this);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Native.getController().onLoadFailed(index, requestId, AdmobNative.this);
            }

            @Override
            public void onAdLeftApplication() {
                // ads.get(0) expects an earlier successful load to have filled the list.
                Native.getController().onClicked(index, AdmobNative.this, AdmobNative.this.ads.get(0));
            }

            @Override
            public void onAdOpened() {
                Native.getController().onClicked(index, AdmobNative.this, AdmobNative.this.ads.get(0));
            }
        }).withNativeAdOptions(optionsBuilder.build()).build().loadAd(((AdMobNetwork) getNetwork()).createAdRequest(activity));
    }

    private static class AdmobNativeAd extends BaseNativeAd {
        public UnifiedNativeAdView nativeAdView;
        public MediaView mediaView;
        public final UnifiedNativeAd unifiedNativeAd;

        public AdmobNativeAd(int index, NativeAdapter adapter, UnifiedNativeAd unifiedNativeAd, String iconUrl, String imageUrl) {
            // The constructor takes iconUrl before imageUrl, but the base class receives them as
            // image URL, then icon URL.
            super(index, adapter, unifiedNativeAd.getHeadline(), unifiedNativeAd.getBody(), unifiedNativeAd.getCallToAction(), imageUrl, iconUrl);
            this.unifiedNativeAd = unifiedNativeAd;
        }

        @Override
        public void bindView(View view) {
        }

        @Override
        public void bindView(NativeAdView view) {
            super.bindView(view);
            // nativeAdView stays null until prepareNativeAdView runs; before that, only the base
            // binding takes place.
            UnifiedNativeAdView adView = this.nativeAdView;
            if (adView != null) {
                adView.setNativeAd(unifiedNativeAd);
            }
        }

        @Override
        public void bindMediaView(@NonNull NativeMediaView view) {
            // Each call makes a new MediaView and clears the container, so the container holds
            // only the latest one.
            mediaView = new MediaView(view.getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            view.removeAllViews();
            view.addView(mediaView, params);
        }

        @Override
        public void prepareView(View view) {
        }

        @Override
        public void prepareNativeAdView(NativeAdView view) {
            // The wrapper view is built only once, so later calls keep the view mapping of the
            // first NativeAdView.
            if (nativeAdView == null) {
                nativeAdView = new UnifiedNativeAdView(view.getContext());
                nativeAdView.setHeadlineView(view.getTitleView());
                nativeAdView.setBodyView(view.getDescriptionView());
                nativeAdView.setIconView(view.getNativeIconView());
                nativeAdView.setCallToActionView(view.getCallToActionView());
                nativeAdView.setStarRatingView(view.getRatingView());
                // mediaView is still null here if bindMediaView has not run yet.
                nativeAdView.setMediaView(mediaView);
                view.configureContainer(nativeAdView);
            }
        }

        @Override
        public boolean containsVideo() {
            return hasVideoContent();
        }

        @Override
        public void destroy() {
            // The AdMob ad is released first, then the wrapper view if one was built, and then the
            // base state.
            unifiedNativeAd.destroy();
            UnifiedNativeAdView adView = this.nativeAdView;
            if (adView != null) {
                adView.destroy();
            }
            super.destroy();
        }

        @Override
        public float getRating() {
            // A missing or zero rating becomes 5.0; for example, null gives 5.0 and 4.5 stays 4.5.
            if (unifiedNativeAd.getStarRating() != null && unifiedNativeAd.getStarRating().doubleValue() != 0.0) {
                return unifiedNativeAd.getStarRating().floatValue();
            }
            return 5.0F;
        }

        @Override
        public boolean hasVideoContent() {
            return unifiedNativeAd.getVideoController().hasVideoContent();
        }

        @Override
        public int getAdHashCode() {
            // The hash comes from the wrapped AdMob ad, not from this wrapper.
            return unifiedNativeAd.hashCode();
        }
    }
}
