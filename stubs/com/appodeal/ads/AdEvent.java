/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

/** One event an adapter reported to a manager: its name, the ad unit index and the adapter. */
public final class AdEvent {
    public final String name;
    public final int index;
    public final Object adapter;

    public AdEvent(String name, int index, Object adapter) {
        this.name = name;
        this.index = index;
        this.adapter = adapter;
    }

    @Override
    public String toString() {
        return name + "#" + index;
    }
}
