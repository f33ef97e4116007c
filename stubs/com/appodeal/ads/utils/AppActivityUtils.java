/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads.utils;

import java.util.HashSet;
import java.util.Set;

/** Class names of the activities the networks show full-screen ads in. */
public class AppActivityUtils {
    public static final Set<String> activityNames = new HashSet<>();
}
