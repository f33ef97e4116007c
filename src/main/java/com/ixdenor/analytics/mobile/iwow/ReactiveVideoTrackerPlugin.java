/*
 * Supplies reactive video trackers as a plugin. getTracker passes TrackerFactory two things: a
 * builder that wraps a new ReactiveVideoTrackerImpl, keyed by this plugin's trackerId, in a
 * TrackerProvider, and the implementation's defaults object. getDefaultTracker returns a tracker
 * whose methods do nothing.
 */
package com.ixdenor.analytics.mobile.iwow;

import android.view.View;

import com.ixdenor.analytics.mobile.iwow.internal.tracker.TrackerProvider;

import java.util.Map;

/**
 * A factory for creating Reactive Video trackers
 */

public class ReactiveVideoTrackerPlugin implements MoatPlugin<ReactiveVideoTracker> {

    /**
     * Static accessor for the field; a null plugin throws NullPointerException.
     */
    public static String getTrackerId(ReactiveVideoTrackerPlugin plugin) {
        return plugin.trackerId;
    }
    public final String trackerId;

    public ReactiveVideoTrackerPlugin(final String trackerId) {
        this.trackerId = trackerId;
    }

    @Override
    public ReactiveVideoTracker getTracker() {
        return buildTracker();
    }

    public ReactiveVideoTracker buildTracker() {
        return TrackerFactory.create(new TrackerFactory.Builder<ReactiveVideoTracker>() {
                    @Override
                    public TrackerProvider<ReactiveVideoTracker> build() {
                        // Each build call creates a separate implementation for the same
                        // trackerId.
                        return new TrackerProvider<>(new ReactiveVideoTrackerImpl(getTrackerId(ReactiveVideoTrackerPlugin.this)));
                    }
                },
                new ReactiveVideoTrackerImpl.ReactiveVideoTrackerDefaults());
    }

    @Override
    public ReactiveVideoTracker getDefaultTracker() {
        return createNoOpTracker();
    }

    public ReactiveVideoTracker createNoOpTracker() {
        return new NoOpTracker();
    }

    /**
     * startTracking returns false, so callers can tell tracking did not begin; every other call is
     * ignored.
     */
    static class NoOpTracker implements ReactiveVideoTracker {

        public NoOpTracker() {
        }

        @Override
        public boolean startTracking(Map<String, String> metadata, Integer viewabilityInterval, View view) {
            return false;
        }

        @Override
        public void sendEvent(MoatAdEvent event) {
            // No-op
        }

        @Override
        public void setVolume(Double volume) {
            // No-op
        }

        @Override
        public void stopTracking() {
            // No-op
        }
    }
}
