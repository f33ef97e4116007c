/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import java.util.ArrayList;
import java.util.List;

/** The skippable video manager. */
public class VideoAds {
    public static final List<AdUnit> adUnits = new ArrayList<>();

    private static final AdTypeController controller = new AdTypeController(Appodeal.INTERSTITIAL);

    public static AdTypeController getController() {
        return controller;
    }
}
