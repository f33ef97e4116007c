/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads.utils;

/** One row of the debug network list: a network name and whether it is the selected one. */
public class AdItem {
    public final String name;
    public boolean selected;

    public AdItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    @Override
    public String toString() {
        return name;
    }
}
