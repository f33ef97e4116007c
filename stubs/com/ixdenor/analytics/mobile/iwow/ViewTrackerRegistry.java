/* Stand-in for the Moat viewability SDK (not served by any registry): a plain replacement that keeps the trackers' state and sends nothing. */
package com.ixdenor.analytics.mobile.iwow;

import java.util.ArrayList;
import java.util.List;

/** The active display trackers; refresh re-checks them when an activity resumes. */
public final class ViewTrackerRegistry {
    private static final ViewTrackerRegistry INSTANCE = new ViewTrackerRegistry();
    public final List<NativeDisplayTracker> trackers = new ArrayList<>();
    public int refreshCount = 0;

    public static ViewTrackerRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void refresh() {
        refreshCount++;
    }
}
