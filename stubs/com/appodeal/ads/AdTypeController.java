/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what the full-screen adapters (rewarded video, video interstitial) report: which ad is
 * loaded for an ad unit and the order of its events; shows a loaded ad on request.
 */
public class AdTypeController {
    public final int adType;
    public final List<AdEvent> events = new ArrayList<>();
    private final Map<Integer, NetworkAdapter> loaded = new HashMap<>();

    public AdTypeController(int adType) {
        this.adType = adType;
    }

    public synchronized NetworkAdapter getLoaded(int index) {
        return loaded.get(index);
    }

    /** Shows the ad loaded for the unit; with none loaded the show fails. */
    public void show(Activity activity, int index) {
        NetworkAdapter adapter = getLoaded(index);
        if (adapter == null) {
            onShowFailed(false);
            return;
        }
        adapter.show(activity, index);
    }

    private synchronized void record(String name, int index, Object adapter) {
        events.add(new AdEvent(name, index, adapter));
    }

    public void onLoaded(int index, int requestId, NetworkAdapter adapter) {
        synchronized (this) {
            loaded.put(index, adapter);
        }
        record("loaded", index, adapter);
    }

    public void onLoadFailed(int index, int requestId, NetworkAdapter adapter) {
        record("failed", index, adapter);
    }

    public void onFailedToLoad(int index, int requestId, NetworkAdapter adapter) {
        onLoadFailed(index, requestId, adapter);
    }

    public void onShown(int index, NetworkAdapter adapter) {
        record("shown", index, adapter);
    }

    public void onClicked(int index, NetworkAdapter adapter) {
        record("clicked", index, adapter);
    }

    /** The user watched to the end: the reward is due. */
    public void onCompleted(int index, NetworkAdapter adapter) {
        record("rewarded", index, adapter);
    }

    public void onFinished(int index, NetworkAdapter adapter) {
        onCompleted(index, adapter);
    }

    public void onClosed(int index, NetworkAdapter adapter) {
        synchronized (this) {
            loaded.remove(index);
        }
        record("closed", index, adapter);
    }

    public void onExpired(int index, AdObject adObject) {
        synchronized (this) {
            loaded.remove(index);
        }
        record("expired", index, adObject);
    }

    public void onShowFailed(boolean notify) {
        record("show_failed", -1, null);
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
