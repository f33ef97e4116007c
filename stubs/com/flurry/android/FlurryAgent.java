/* Stand-in for the Flurry analytics and ads SDK (11.x, not served on Maven Central): only the members the mediation adapters call. No network: a fetch is filled or not as FlurryAgent.fill says. */
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class FlurryAgent {
    /** Whether ad fetches are filled; a no-fill when false (the default). */
    public static volatile boolean fill;

    private static volatile boolean sessionActive;
    private static volatile FlurryConsent consent;

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static boolean updateFlurryConsent(FlurryConsent flurryConsent) {
        consent = flurryConsent;
        return true;
    }

    public static FlurryConsent getFlurryConsent() {
        return consent;
    }

    public static class Builder {
        private FlurryAgentListener listener;
        private FlurryConsent consent;

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withConsent(FlurryConsent consent) {
            this.consent = consent;
            return this;
        }

        /** Starts the session for the key; the listener hears it started. */
        public void build(Context context, String apiKey) {
            if (consent != null) {
                FlurryAgent.consent = consent;
            }
            final FlurryAgentListener sessionListener = listener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    sessionActive = true;
                    if (sessionListener != null) sessionListener.onSessionStarted();
                }
            });
        }
    }
}
