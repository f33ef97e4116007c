/* Stand-in for the InMobi SDK (7.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as InMobiSdk.fill says. */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

/**
 * Reports the interstitial as loaded or not on the main thread. Unlike the InMobi SDK, show opens
 * no full-screen ad, so no onAdDismissed ever follows the display callbacks.
 */
public final class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdListener2 listener;
    private Map<String, String> extras;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void load() {
        final boolean filled = InMobiSdk.fill && InMobiSdk.isInitialized();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    ready = true;
                    listener.onAdReceived(InMobiInterstitial.this);
                    listener.onAdLoadSucceeded(InMobiInterstitial.this);
                } else {
                    listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        listener.onAdWillDisplay(this);
        listener.onAdDisplayed(this);
    }

    public interface InterstitialAdListener2 {
        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdReceived(InMobiInterstitial ad);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdDismissed(InMobiInterstitial ad);

        void onUserLeftApplication(InMobiInterstitial ad);
    }
}
