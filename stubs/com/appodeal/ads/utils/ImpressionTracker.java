/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads.utils;

import java.util.ArrayList;
import java.util.List;

/** Counts a banner's impressions with the eCPM each was shown at. */
public class ImpressionTracker {
    private final List<Integer> impressions = new ArrayList<>();

    public synchronized void track(int eCPM) {
        impressions.add(eCPM);
    }

    public synchronized List<Integer> getImpressions() {
        return new ArrayList<>(impressions);
    }
}
