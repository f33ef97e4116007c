/*
 * Flushes per-placement counts into the tracker. It swaps in an empty map under the owner's lock,
 * then merges the old map outside the lock. The tracker is saved only when merge returns true, and
 * preloadScheduled is cleared afterwards.
 */
package app.handler;

import java.util.HashMap;
import java.util.Map;

public class CounterFlushTask implements Runnable {
    public final AdMessageHandler owner;

    public CounterFlushTask(AdMessageHandler trackingScheduler) {
        this.owner = trackingScheduler;
    }

    @Override
    public void run() {
        Map<String, Integer> hashMap;
        // After the swap, counts recorded later land in the fresh map rather than in the one being
        // merged.
        synchronized (owner) {
            hashMap = owner.placementCounts;
            owner.placementCounts = new HashMap<String, Integer>();
        }
        if(owner.tracker.merge(hashMap)) {
            owner.tracker.save();
        }
        owner.preloadScheduled = false;
    }
}
