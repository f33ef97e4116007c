/* Stand-in for the Google Mobile Ads SDK (play-services-ads 15-17.x, not served on Maven Central): only the members the mediation adapters call. No network: a load answers a fill or a no-fill as the stand-in is told. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    public static final int ORIENTATION_ANY = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    private final Builder builder;

    private NativeAdOptions(Builder builder) {
        this.builder = builder;
    }

    public boolean shouldReturnUrlsForImageAssets() {
        return builder.returnUrlsForImageAssets;
    }

    public boolean shouldRequestMultipleImages() {
        return builder.requestMultipleImages;
    }

    public int getImageOrientation() {
        return builder.imageOrientation;
    }

    public VideoOptions getVideoOptions() {
        return builder.videoOptions;
    }

    public static final class Builder {
        private boolean returnUrlsForImageAssets;
        private boolean requestMultipleImages;
        private int imageOrientation;
        private VideoOptions videoOptions;

        public Builder setReturnUrlsForImageAssets(boolean value) {
            this.returnUrlsForImageAssets = value;
            return this;
        }

        public Builder setRequestMultipleImages(boolean value) {
            this.requestMultipleImages = value;
            return this;
        }

        public Builder setImageOrientation(int value) {
            this.imageOrientation = value;
            return this;
        }

        public Builder setVideoOptions(VideoOptions value) {
            this.videoOptions = value;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
