/* Stand-in for the Moat viewability SDK (not served by any registry): a plain replacement that keeps the trackers' state and sends nothing. */
package com.ixdenor.analytics.mobile.iwow;

import android.view.View;

import java.util.Map;

public class NativeDisplayTracker {
    public final View view;
    public final Map<String, String> metadata;
    public boolean tracking = false;

    public NativeDisplayTracker(View view, Map<String, String> metadata) {
        this.view = view;
        this.metadata = metadata;
    }

    public void startTracking() {
        tracking = true;
    }

    public void stopTracking() {
        tracking = false;
    }
}
