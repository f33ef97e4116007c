/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import java.util.ArrayList;
import java.util.List;

/** The video interstitial manager. */
public class InterstitialController {
    public static final List<AdUnit> networks = new ArrayList<>();

    private static final AdTypeController controller = new AdTypeController(Appodeal.INTERSTITIAL);

    public static AdTypeController get() {
        return controller;
    }
}
