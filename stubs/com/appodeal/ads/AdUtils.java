/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.content.Context;
import android.location.Location;

/** Consent, location and targeting as the core keeps them for the adapters. */
public class AdUtils {
    /** Whether the user is in the GDPR scope. */
    public static volatile boolean gdprScope;
    private static volatile boolean consent;
    private static volatile UserSettings userSettings;
    private static volatile Location location;

    static void setConsent(boolean hasConsent) {
        consent = hasConsent;
    }

    public static boolean hasConsent() {
        return consent;
    }

    public static boolean hasUserConsent() {
        return consent;
    }

    /** Personal data may not be used: in the GDPR scope without consent. */
    public static boolean isRestricted() {
        return gdprScope && !consent;
    }

    public static boolean isLocationRestricted() {
        return isRestricted() || AppodealConfig.locationDisabled;
    }

    public static void setUserSettings(UserSettings settings) {
        userSettings = settings;
    }

    public static UserSettings getUserSettings(Context context) {
        return isRestricted() ? null : userSettings;
    }

    public static void setLocation(Location value) {
        location = value;
    }

    public static Location getLocation(Context context) {
        return isLocationRestricted() ? null : location;
    }
}
