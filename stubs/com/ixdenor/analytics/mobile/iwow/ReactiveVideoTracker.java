/* Stand-in for the Moat viewability SDK (not served by any registry): a plain replacement that keeps the trackers' state and sends nothing. */
package com.ixdenor.analytics.mobile.iwow;

import android.view.View;

import java.util.Map;

public interface ReactiveVideoTracker {
    boolean startTracking(Map<String, String> metadata, Integer viewabilityInterval, View view);

    void sendEvent(MoatAdEvent event);

    void setVolume(Double volume);

    void stopTracking();
}
