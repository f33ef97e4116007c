/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads.segments;

/** The user segment whose settings apply to the current requests. */
public class AdSegment {
    private final int id;

    public AdSegment(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
