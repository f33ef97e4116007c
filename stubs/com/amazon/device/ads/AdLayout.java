/* Stand-in for the Amazon Mobile Ads SDK (5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as AdRegistration.fill says. */
package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Unlike the Amazon SDK's banner, this stub fetches no creative: loadAd ignores its targeting
 * options, takes its fill or no-fill from AdRegistration on the main looper, adds no ad view, and
 * never passes expand, collapse or dismiss on to the listener.
 */
public class AdLayout extends FrameLayout implements Ad {
    private final AdSize adSize;
    private AdListener listener;
    private boolean loading;
    private AdProperties properties;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        if (loading) {
            return false;
        }
        loading = true;
        AdRegistration.answer(this, new AdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                loading = false;
                properties = adProperties;
                if (listener != null) listener.onAdLoaded(ad, adProperties);
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError error) {
                loading = false;
                if (listener != null) listener.onAdFailedToLoad(ad, error);
            }

            @Override
            public void onAdExpanded(Ad ad) {
            }

            @Override
            public void onAdCollapsed(Ad ad) {
            }

            @Override
            public void onAdDismissed(Ad ad) {
            }
        }, AdProperties.AdType.IMAGE_BANNER, new Runnable() {
            @Override
            public void run() {
            }
        });
        return true;
    }

    @Override
    public AdProperties getAdProperties() {
        return properties;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
