/* Stand-in for the Google Mobile Ads SDK (play-services-ads 15-17.x, not served on Maven Central): only the members the mediation adapters call. No network: a load answers a fill or a no-fill as the stand-in is told. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayDeque;
import java.util.Queue;

public class AdLoader {
    /** Native ads the network has to give; a load takes the next one, or answers a no-fill when none is left. */
    public static final Queue<UnifiedNativeAd> inventory = new ArrayDeque<>();

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public NativeAdOptions getNativeAdOptions() {
        return builder.nativeAdOptions;
    }

    public void loadAd(AdRequest adRequest) {
        final UnifiedNativeAd ad;
        synchronized (inventory) {
            ad = inventory.poll();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad != null && builder.unifiedListener != null) {
                    ad.attach(builder.adListener);
                    builder.unifiedListener.onUnifiedNativeAdLoaded(ad);
                } else if (builder.adListener != null) {
                    builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
        private AdListener adListener;
        private NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.unifiedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
