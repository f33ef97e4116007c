/*
 * Holds one pool's priority, request info, ActionListenerA store, metrics queues in a TreeMap
 * sorted by integer priority, and an AdSlot.
 */
package ad.queue;

import app.callback.ActionListenerA;
import ad.queue.AdSlot;

import com.torrobex.sdk.InternalRequestInfo;

import java.util.PriorityQueue;
import java.util.TreeMap;

public class AdPool {
    public int priority;
    public InternalRequestInfo requestInfo;
    public ActionListenerA adStore;
    public TreeMap<Integer, PriorityQueue<AdMetrics>> queuesByPriority;
    public AdSlot queue;
}
