package com.ixdenor.analytics.mobile.iwow;

import android.app.Application;

/**
 * The entry point to the Moat Mobile SDK.
 *
 * Check {@link MoatOptions} for options the SDK can be started with.
 */
public abstract class MoatAnalytics {
    /**
     * Start the Moat Analytics SDK.
     *
     * @param options Use an instance of this class to configure
     *                   various aspects of the SDK behavior.
     * @param app The {@link android.app.Application} we're collecting data for.
     */
    public abstract void start(MoatOptions options, Application app);

    /**
     * Returns an instance of {@link MoatAnalytics}.
     * Falls back to a no-op instance if the real one cannot be created.
     *
     * @return the instance
     */
    public static synchronized MoatAnalytics getInstance() {
        // Once set, the same instance is returned on every later call, including a cached no-op
        // fallback, so a failed construction is never retried.
        if (instance != null) return instance;

        try {
            instance = new MoatAnalyticsImpl();
        } catch (Exception e) {
            ExceptionLogger.log(e);
            // Callers always get a usable object; a failure is logged and replaced with an
            // instance that ignores every call.
            instance = new PlayerControls.NoOpMoatAnalytics();
        }

        return instance;
    }

    /**
     * Sets the partner code on the MoatAnalytics instance.
     *
     * @param partnerCode New partner code
     */
    public abstract void setPartnerCode(final String partnerCode);

    public static MoatAnalytics instance;
}
