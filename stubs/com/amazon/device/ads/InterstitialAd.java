/* Stand-in for the Amazon Mobile Ads SDK (5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as AdRegistration.fill says. */
package com.amazon.device.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final Context context;
    private AdListener listener;
    private boolean loading;
    private boolean ready;
    private AdProperties properties;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        if (loading || ready) {
            return false;
        }
        loading = true;
        AdRegistration.answer(this, listener, AdProperties.AdType.INTERSTITIAL, new Runnable() {
            @Override
            public void run() {
                loading = false;
                ready = true;
            }
        });
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows a ready ad once; false when none is ready. The user closing it later is onAdDismissed. */
    public boolean showAd() {
        if (!ready) {
            return false;
        }
        ready = false;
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
}
