/* Stand-in for the Flurry analytics and ads SDK (11.x, not served on Maven Central): only the members the mediation adapters call. No network: a fetch is filled or not as FlurryAgent.fill says. */
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.flurry.android.FlurryAgent;

/**
 * Offline Flurry interstitial: fetchAd fills, on the main looper, only when FlurryAgent.fill is
 * set and a session is active; displayAd shows no ad, unlike Flurry, only calling onRendered and
 * onDisplay.
 */
public final class FlurryAdInterstitial {
    private final String adSpace;
    private FlurryAdTargeting targeting;
    private FlurryAdInterstitialListener listener;
    private boolean ready;

    public FlurryAdInterstitial(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
        this.targeting = targeting;
    }

    public FlurryAdTargeting getTargeting() {
        return targeting;
    }

    public void setListener(FlurryAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        final boolean filled = FlurryAgent.fill && FlurryAgent.isSessionActive();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = filled;
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.onFetched(FlurryAdInterstitial.this);
                } else {
                    listener.onError(FlurryAdInterstitial.this, FlurryAdErrorType.FETCH, 20);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void displayAd() {
        if (!ready) {
            if (listener != null) listener.onError(this, FlurryAdErrorType.RENDER, 1);
            return;
        }
        ready = false;
        if (listener != null) {
            listener.onRendered(this);
            listener.onDisplay(this);
        }
    }
}
