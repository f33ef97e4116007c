/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads.utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Builds the rows of the debug network list. */
public class AdItemLoader {
    /** The networks of a waterfall, then the extra ones, which come selected. */
    public static List<AdItem> load(int adType, List<String> networks, List<String> extras) {
        List<AdItem> items = new ArrayList<>();
        if (networks != null) {
            for (String network : networks) {
                items.add(new AdItem(network, false));
            }
        }
        if (extras != null) {
            for (String extra : extras) {
                items.add(new AdItem(extra, true));
            }
        }
        return items;
    }

    /** The one network of a native entry. */
    public static List<AdItem> loadItems(int adType, String name, JSONObject config) {
        List<AdItem> items = new ArrayList<>();
        items.add(new AdItem(name, config != null && config.optBoolean("selected")));
        return items;
    }
}
