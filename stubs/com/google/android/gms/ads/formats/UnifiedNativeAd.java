/* Stand-in for the Google Mobile Ads SDK (play-services-ads 15-17.x, not served on Maven Central): only the members the mediation adapters call. No network: a load answers a fill or a no-fill as the stand-in is told. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

public class UnifiedNativeAd extends NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final List<NativeAd.Image> images = new ArrayList<>();
    private final NativeAd.Image icon;
    private final Double starRating;
    private final VideoController videoController;
    private AdListener adListener;
    private boolean destroyed;

    /** An ad as the network serves it; image and icon are URLs, either may be null when the ad lacks it. */
    public UnifiedNativeAd(String headline, String body, String callToAction, String imageUrl, String iconUrl, Double starRating, boolean video) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        if (imageUrl != null) {
            images.add(new UriImage(imageUrl));
        }
        this.icon = iconUrl == null ? null : new UriImage(iconUrl);
        this.starRating = starRating;
        this.videoController = new VideoController(video);
    }

    /** Connects the ad to the listener of the loader that loaded it. */
    public void attach(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public Double getStarRating() {
        return starRating;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /** A tap on the ad's registered view: the loader's listener hears the ad opened. */
    public void performClick() {
        if (!destroyed && adListener != null) {
            adListener.onAdOpened();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    private static final class UriImage extends NativeAd.Image {
        private final Uri uri;

        UriImage(String url) {
            this.uri = Uri.parse(url);
        }

        @Override
        public Drawable getDrawable() {
            return null;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public double getScale() {
            return 1.0;
        }
    }
}
