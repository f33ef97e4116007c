/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.content.Context;
import android.location.Location;

/** The same consent and targeting answers as AdUtils, under the name the rewarded adapters use. */
public class BoostUtils {
    public static boolean hasConsent() {
        return AdUtils.hasConsent();
    }

    public static UserSettings getUserSettings(Context context) {
        return AdUtils.getUserSettings(context);
    }

    public static Location getLocation(Context context) {
        return AdUtils.getLocation(context);
    }
}
