/* Stand-in for the Moat viewability SDK (not served by any registry): a plain replacement that keeps the trackers' state and sends nothing. */
package com.ixdenor.analytics.mobile.iwow;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Keeps the events and volume it is sent while tracking. */
public class ReactiveVideoTrackerImpl implements ReactiveVideoTracker {
    public final String trackerId;
    public boolean tracking = false;
    public Double volume = null;
    public final List<MoatAdEvent> events = new ArrayList<>();

    public ReactiveVideoTrackerImpl(String trackerId) {
        this.trackerId = trackerId;
    }

    @Override
    public boolean startTracking(Map<String, String> metadata, Integer viewabilityInterval, View view) {
        tracking = view != null;
        return tracking;
    }

    @Override
    public void sendEvent(MoatAdEvent event) {
        if (tracking) {
            events.add(event);
        }
    }

    @Override
    public void setVolume(Double volume) {
        this.volume = volume;
    }

    @Override
    public void stopTracking() {
        tracking = false;
    }

    /** The tracker used when none could be built: it does nothing. */
    public static class ReactiveVideoTrackerDefaults implements ReactiveVideoTracker {
        @Override
        public boolean startTracking(Map<String, String> metadata, Integer viewabilityInterval, View view) {
            return false;
        }

        @Override
        public void sendEvent(MoatAdEvent event) {
        }

        @Override
        public void setVolume(Double volume) {
        }

        @Override
        public void stopTracking() {
        }
    }
}
