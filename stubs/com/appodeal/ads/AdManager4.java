/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The interstitial manager; adapters report to it through getCallback() or getInstance(), one object. */
public class AdManager4 {
    public static final List<AdUnit> adConfigs = new ArrayList<>();
    /** The same entries as adConfigs, as requests. */
    public static final List<AdUnit> requests = adConfigs;
    public static volatile boolean trackingEnabled;
    public static final ViewEvents events = new ViewEvents();

    private static final AdManager4 instance = new AdManager4();
    private static final Placement placement = new Placement(0);
    private final Map<Integer, AdNetworkBase2> loaded = new HashMap<>();

    /** The placement the next show is for. */
    public static class Placement {
        private final int id;

        public Placement(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public static AdManager4 getCallback() {
        return instance;
    }

    public static AdManager4 getInstance() {
        return instance;
    }

    public static Placement getPlacement() {
        return placement;
    }

    /** Debug list choice: loads the picked network for the request. */
    public static void loadNetwork(String network, boolean load, int index, boolean selected) {
        events.record("selected:" + network, index, null);
    }

    public synchronized AdNetworkBase2 getLoaded(int index) {
        return loaded.get(index);
    }

    public void onLoaded(int index, int requestId, AdNetworkBase2 adapter) {
        synchronized (this) {
            loaded.put(index, adapter);
        }
        events.record("loaded", index, adapter);
    }

    public void onAdLoaded(int index, int requestId, AdNetworkBase2 adapter) {
        onLoaded(index, requestId, adapter);
    }

    public void onLoadFailed(int index, int requestId, AdNetworkBase2 adapter) {
        events.record("failed", index, adapter);
    }

    public void onAdFailed(int index, int requestId, AdNetworkBase2 adapter) {
        onLoadFailed(index, requestId, adapter);
    }

    public void onShown(int index, AdNetworkBase2 adapter) {
        events.record("shown", index, adapter);
    }

    public void onAdShown(int index, AdNetworkBase2 adapter) {
        onShown(index, adapter);
    }

    public void onClicked(int index, AdNetworkBase2 adapter) {
        events.record("clicked", index, adapter);
    }

    public void onAdClicked(int index, AdNetworkBase2 adapter) {
        onClicked(index, adapter);
    }

    public void onClosed(int index, AdNetworkBase2 adapter) {
        synchronized (this) {
            loaded.remove(index);
        }
        events.record("closed", index, adapter);
    }

    public void onAdClosed(int index, AdNetworkBase2 adapter) {
        onClosed(index, adapter);
    }

    public void onAdExpired(int index, AdNetworkAdapter adapter) {
        synchronized (this) {
            loaded.remove(index);
        }
        events.record("expired", index, adapter);
    }

    public void onShowFailed(boolean notify) {
        events.record("show_failed", -1, null);
    }

    public void onAdNotAvailable(boolean notify) {
        onShowFailed(notify);
    }
}
