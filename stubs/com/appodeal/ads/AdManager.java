/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import com.appodeal.ads.segments.AdSegment;

import java.util.ArrayList;
import java.util.List;

/** The MREC (300x250) manager. */
public class AdManager {
    public static final List<AdData> requests = new ArrayList<>();
    public static volatile AdSegment segment;
    public static final ViewEvents events = new ViewEvents();

    private static final EventListener eventListener = new EventListener();

    public static EventListener getEventListener() {
        return eventListener;
    }

    /** Debug list choice: loads the picked network for the request. */
    public static void loadNetwork(String network, boolean load, int index, boolean selected) {
        events.record("selected:" + network, index, null);
    }

    public static class EventListener {
        public void onAdLoaded(int index, int type, AdAdapter adapter) {
            events.record("loaded", index, adapter);
        }

        public void onAdLoadFailed(int index, int type, AdAdapter adapter) {
            events.record("failed", index, adapter);
        }

        public void onAdShown(int index, AdAdapter adapter) {
            events.record("shown", index, adapter);
        }

        public void onAdClicked(int index, AdAdapter adapter) {
            events.record("clicked", index, adapter);
        }

        public void onShowFailed(boolean notify) {
            events.record("show_failed", -1, null);
        }
    }
}
