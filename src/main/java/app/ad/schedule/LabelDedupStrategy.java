/*
 * Handles one candidate holder that carries an ad profile, then hands back the next holder from
 * the low-weight queue. A profile with max depth -1 claims its target keys in the shared label
 * set, and a later one sharing any of them is dropped; kept profiles that are not READY and not
 * yet known by key go into a per-priority queue ordered by ResolveOrderComparator.
 */
package app.ad.schedule;

import ad.queue.AdData;
import ad.queue.AdMetrics;
import ad.queue.AdSlot;
import app.advertising.DebugLog;
import app.callback.ActionListenerA;
import util.text.StringUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.TreeMap;

public class LabelDedupStrategy extends ResolveStrategy {

    public LabelDedupStrategy(boolean debug) {
        super(debug);
    }

    public AdMetrics selectNext(
            AdSlot request,
            AdMetrics successHolder,
            PriorityQueue<AdMetrics> lowWeightHolder,
            Set<String> existsProfileKeys,
            TreeMap<Integer, PriorityQueue<AdMetrics>> ownerPriorityMap,
            HashSet<String> labelHashSet, ActionListenerA listener) {
        boolean shouldSkipRequest = false;
        AdData profile = successHolder.source;
        int profilePriority = profile.getPriorityLevel();
        PriorityQueue<AdMetrics> lastUnitHolder;
        // Label dedup applies only to profiles with max depth -1; keys come from the profile's
        // target keys, else the holder's stats, else an empty set that claims nothing.
        if(profile.getMaxDepth() == -1) {
            Set<String> keyset = null;
            if (profile != null && profile.targetKeys != null) {
                keyset = profile.targetKeys.getKeys();
            } else if (successHolder.stats != null && successHolder.stats.targetKeys != null) {
                keyset = successHolder.stats.targetKeys;
            } else {
                keyset = new HashSet<String>();
            }
            if (labelHashSet != null && keyset != null && keyset.size() > 0) {
                // Example: with labels {a} held, keys {a, b} are skipped and claim nothing; keys
                // {c} pass and the set becomes {a, c}.
                if (!Collections.disjoint(labelHashSet, keyset)) {
                    shouldSkipRequest = true;
                } else {
                    labelHashSet.addAll(keyset);
                }
            }
        }

        if( shouldSkipRequest ){
            if( listener != null ){
                ((PreviewDownloadListener)listener).logAbandoned(successHolder, "the same label");
            }
            // A skipped profile uses up no depth of the slot.
            return lowWeightHolder.poll();
        }

        // Labels stay claimed even when the profile is then dropped here for being READY or
        // already known.
        if (profile.getStatus() != AdData.CampaignStatus.READY && !existsProfileKeys.contains(profile.key)) {
            if (ownerPriorityMap.containsKey(profilePriority)) {
                lastUnitHolder = ownerPriorityMap.get(profilePriority);
            } else {
                // Buckets are created on first use for each priority level; each queue's head is
                // the holder ResolveOrderComparator puts first.
                lastUnitHolder = new PriorityQueue<AdMetrics>(5, new ResolveOrderComparator());
                ownerPriorityMap.put(profilePriority, lastUnitHolder);
            }
            lastUnitHolder.add(successHolder);
        } else if (listener != null) {
            String reason = StringUtil.builder("is ready[")
                    .append((profile.getStatus() == AdData.CampaignStatus.READY))
                    .append("] or enqueued [")
                    .append(existsProfileKeys.contains(profile.key)).append("]").toString();
            ((PreviewDownloadListener) listener).logAbandoned(successHolder, reason);
        }
        // Depth drops once whether the profile was queued or abandoned.
        request.decrementDepth();

        AdMetrics nextHolder = lowWeightHolder.poll();
        if (debug) {
            DebugLog.warn(
                    StringUtil.appendAndBuild(
                            StringUtil.builder("    [")
                                    .append(request.name)
                                    .append("] consumed depth, hasRemainDepth[")
                                    .append(request.hasDepth())
                                    .append("], hasAdHolder["),
                            (nextHolder != null), "]"));
        }
        return nextHolder;
    }
}
