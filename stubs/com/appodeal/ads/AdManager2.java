/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import java.util.ArrayList;
import java.util.List;

/** The rewarded video manager. */
public class AdManager2 {
    public static final List<AdUnit> adUnits = new ArrayList<>();
    /** The same entries as adUnits, as the network configs the adapters read their keys from. */
    public static final List<AdUnit> networkConfigs = adUnits;
    public static volatile boolean collectAdInfo;

    private static final AdTypeController controller = new AdTypeController(Appodeal.REWARDED_VIDEO);

    public static AdTypeController getInstance() {
        return controller;
    }
}
