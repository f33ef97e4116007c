package com.ixdenor.analytics.mobile.iwow;

import android.view.View;
import android.webkit.WebView;

import java.util.Map;

/**
 * Constructs objects
 */
public abstract class MoatFactory {
    /**
     * Returns an instance of MoatFactory, or a no-op factory if the real one cannot be created
     *
     * @return the MoatFactory
     */
    public static MoatFactory create() {
        // Nothing is cached here, unlike MoatAnalytics.getInstance: each call builds a new factory
        // and retries construction.
        try {
            return new MoatFactoryImpl();
        } catch (Exception e) {
            // A construction failure is logged and swapped for a no-op factory, so callers never
            // receive null or an exception from here.
            ExceptionLogger.log(e);
            return new PlayerControls.NoOpMoatFactory();
        }
    }

    /**
     * Returns an object for native display tracking
     *
     * @param view to track
     * @param metadata ad metadata
     * @return the NativeDisplayTracker
     */
    public abstract NativeDisplayTracker createNativeDisplayTracker(
            final View view, final Map<String, String> metadata);

    /**
     * Returns an object for web display tracking
     *
     * @param wv The {@link android.webkit.WebView} displaying the ad
     * @return the WebAdTracker
     */
    public abstract WebAdTracker createWebAdTracker(final WebView wv);

    /**
     * Get an instance of the plugin's tracker.
     *
     * @param plugin The MoatPlugin type to get
     * @param <T> The Class type of the plugin
     * @return An instance of the plugin's constrained tracker class
     */
    abstract public <T> T getPlugin(final MoatPlugin<T> plugin);
}
