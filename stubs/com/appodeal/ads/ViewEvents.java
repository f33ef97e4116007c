/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the view ad adapters (banner, MREC) report to a manager: loaded ads per unit and the event order. */
public class ViewEvents {
    public final List<AdEvent> events = new ArrayList<>();
    private final Map<Integer, Object> loaded = new HashMap<>();

    public synchronized void record(String name, int index, Object adapter) {
        events.add(new AdEvent(name, index, adapter));
        if (name.equals("loaded")) {
            loaded.put(index, adapter);
        } else if (name.equals("failed")) {
            loaded.remove(index);
        }
    }

    public synchronized Object getLoaded(int index) {
        return loaded.get(index);
    }

    public synchronized List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (AdEvent event : events) {
            names.add(event.name);
        }
        return names;
    }

    public synchronized void reset() {
        events.clear();
        loaded.clear();
    }
}
