/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

public class AdAvailability {
    public enum AvailabilityStatus { AVAILABLE, NOT_AVAILABLE, NOT_AVAILABLE_AFTER_DELAY }
}
