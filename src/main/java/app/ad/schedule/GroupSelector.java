/*
 * Turns a request into an ordered map of ad slots to prefetch. selectGroups picks candidate group
 * names according to the fetch type. It looks up each name's prefetch policy by its
 * placement-group campaign and current placement count, and merges in the requested slot's expiry,
 * impression cap, category and tags. Only slots with a nonzero depth are kept, ordered by the time
 * comparator. The session field must hold a ConfigProvider before selectGroups evaluates any
 * group, because counts and remote config are read through it; the remaining methods are small
 * helpers for group indexes, tag sets and fetch-type labels.
 */
package app.ad.schedule;

import ad.queue.AdConfig2;

import com.torrobex.sdk.InternalRequestInfo;

import ad.manager.ConfigProvider;
import ad.prefetch.PrefetchIndex;
import ad.queue.AdData;
import ad.queue.AdSlot;
import app.advertising.DebugLog;
import app.callback.ActionListenerE;
import app.callback.ActionListenerJ;
import display.layout.SdkContext;
import display.layout.RemoteConfig;
import display.layout.PrefetchConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.PriorityQueue;

public class GroupSelector {
    public boolean debug = false;
    public double weight = 0.0d;
    /**
     * Orders the selected slots; selectGroups returns them in the order this comparator polls
     * them.
     */
    public PrefetchTimeComparator groupComparator = new PrefetchTimeComparator();
    public RemoteConfig appConfig = null;
    public ActionListenerJ host = null;
    /**
     * Cast to ConfigProvider and read inside selectGroups; the constructor leaves it null, so it
     * must be assigned before any group name is evaluated.
     */
    public ActionListenerE session = null;
    public PrefetchIndex selector = null;

    public GroupSelector(boolean debug, RemoteConfig appConfig, PrefetchIndex selector, ActionListenerJ host) {
        this.debug = debug;
        this.appConfig = appConfig;
        this.selector = selector;
        this.host = host;
    }

    /**
     * Returns an empty map for null slots or an unknown fetch type; otherwise it returns only
     * slots whose resulting depth is nonzero, keyed by name.
     */
    public LinkedHashMap<String, AdSlot> selectGroups(String groupName, ArrayList<AdSlot> slots, int fetchType) {
        HashSet<String> groupNames;
        LinkedHashMap<String, AdSlot> selected = new LinkedHashMap<>();
        PriorityQueue<AdSlot> queue = new PriorityQueue<>(1, this.groupComparator);
        // Dynamic (type 0) slots have their expiry set to Long.MIN_VALUE once selected.
        boolean isDynamic = fetchType == 0;
        if (slots == null) {
            if (this.debug) {
                DebugLog.error("requested group is null");
            }
            return selected;
        }
        // Reschedule-dynamic and preload take every requested slot name, deduplicated in
        // first-seen order.
        if (fetchType == 1 || fetchType == 2) {
            groupNames = new LinkedHashSet<>();
            Iterator<AdSlot> it = slots.iterator();
            while (it.hasNext()) {
                AdSlot member = it.next();
                groupNames.add(member.name);
            }
        } else if (fetchType == 3) {
            AdConfig2 config = null;
            SdkContext sdkContext = ((ConfigProvider) this.session).owner.remoteConfig;
            if (sdkContext != null) {
                config = sdkContext.adConfig;
            }
            if (config != null) {
                groupNames = config.groupNames;
            } else {
                groupNames = new HashSet<>();
            }
        } else if (fetchType == 0 || fetchType == 4 || fetchType == 5) {
            LinkedHashSet<String> givenName = new LinkedHashSet<>();
            if (groupName != null) {
                givenName.add(groupName);
            } else if (this.debug) {
                DebugLog.error("use specify type [" + fetchType + "] but group is null");
            }
            groupNames = givenName;
        } else {
            if (this.debug) {
                DebugLog.error("invalid select group type");
            }
            return selected;
        }
        // For these fetch types a group with no applicable policy layer still gets depth one, so
        // it is never dropped for lack of a policy.
        boolean ignoreLimit = fetchType == 0 || fetchType == 1 || fetchType == 4;
        Iterator<String> iterator = groupNames.iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();
            PrefetchConfig.PolicyEntry policy = null;
            // Policies and counts are looked up by the placement-group campaign derived from the
            // slot name, not by the name itself.
            String campaign = InternalRequestInfo.retrievePlacementGroupName(name);
            SdkContext ac = ((ConfigProvider) this.session).owner.remoteConfig;
            int site = ac == null ? 0 : ac.getPlacementCount(campaign);
            Integer counted = ((ConfigProvider) this.session).owner.counts.get(campaign);
            int surge = counted != null ? counted : 0;
            // The count adds the remote placement count to the owner's tracked count for the
            // campaign; a missing map entry counts as zero.
            int count = site + surge;
            PrefetchConfig prefetchConfig = this.appConfig.prefetchConfig;
            PrefetchConfig.PrefetchGroupPolicy groupPolicy = prefetchConfig.groupPolicies.get(campaign);
            if (groupPolicy == null) {
                // Campaigns without their own policy fall back to the default group policy.
                groupPolicy = prefetchConfig.defaultGroupPolicy;
            }
            // the last entry whose threshold is reached wins
            Iterator<PrefetchConfig.PolicyEntry> policyIterator = groupPolicy.policies.iterator();
            while (policyIterator.hasNext()) {
                PrefetchConfig.PolicyEntry layer = policyIterator.next();
                // Example: entries with thresholds 0, 3 and 5 and a count of 4 select the
                // threshold-3 entry; because list order decides, a later entry with a lower
                // reached threshold still overrides an earlier higher one.
                if (count >= layer.threshold) {
                    policy = layer;
                }
            }
            int depth = policy == null ? 0 : policy.depth;
            if (ignoreLimit && depth == 0) {
                depth = 1;
            }
            AdSlot candidate = new AdSlot();
            candidate.name = name;
            candidate.campaign = campaign;
            candidate.priority = policy == null ? 0 : policy.priority;
            Iterator<AdSlot> slotIterator = slots.iterator();
            while (slotIterator.hasNext()) {
                AdSlot requested = slotIterator.next();
                // Every requested slot with the same name is merged in, so with duplicates the
                // last one's expiry, cap, category and tags win.
                if (requested.name.equals(candidate.name)) {
                    candidate.expiresAt = requested.expiresAt;
                    candidate.maxImpressions = requested.maxImpressions;
                    candidate.category = requested.category;
                    // A matching requested slot lifts a zero policy depth to one.
                    if (depth == 0) {
                        candidate.depth = 1;
                    }
                    if (requested.tags != null) {
                        candidate.tags = requested.tags;
                    }
                }
            }
            // Final depth is the largest of the policy depth, the merged depth and the impression
            // cap. Example: policy depth 2, merged depth 0 and maxImpressions 5 give depth 5,
            // after which maxImpressions is reset to -1 since it has been folded into depth.
            int depth2 = Math.max(depth, candidate.depth);
            int depth3 = Math.max(depth2, candidate.maxImpressions);
            if (depth3 != 0) {
                candidate.depth = depth3;
                candidate.maxImpressions = -1;
                if (isDynamic) {
                    candidate.expiresAt = Long.MIN_VALUE;
                }
                // Slots whose depth stays zero are left out of the result.
                queue.add(candidate);
            }
        }
        // Draining the priority queue into the LinkedHashMap makes the comparator's order the
        // map's iteration order.
        while (queue.size() > 0) {
            AdSlot poll = queue.poll();
            selected.put(poll.name, poll);
        }
        return selected;
    }

    /**
     * An index of -1 marks an ad with no group index.
     */
    public boolean hasValidIndex(AdData adData) {
        return -1 != adData.getGroupIndex();
    }

    /**
     * Index -1 is ignored; otherwise the name joins the set for that index, and the set is created
     * on first use.
     */
    public void addToGroup(HashMap<Integer, HashSet<String>> hash, int index, String groupName) {
        HashSet<String> group;
        if (-1 == index) {
            return;
        }
        if (hash.containsKey(Integer.valueOf(index))) {
            group = hash.get(Integer.valueOf(index));
        } else {
            group = new HashSet<>();
            hash.put(Integer.valueOf(index), group);
        }
        group.add(groupName);
    }

    /**
     * Returns a new set holding the request's tags, empty when the list is null or empty.
     */
    public HashSet<String> collectTags(InternalRequestInfo request) {
        HashSet<String> tags = new HashSet<>();
        List<String> appTag = request.getTagList();
        if (appTag != null && appTag.size() > 0) {
            tags.addAll(appTag);
        }
        return tags;
    }

    /**
     * Labels for the fetch types that selectGroups handles; any other value reads none.
     */
    public String describeFetchType(int fetchType) {
        switch (fetchType) {
            case 0:
                return "dynamic";
            case 1:
                return "reschedule dynamic";
            case 2:
                return "preload";
            case 3:
                return "predictive";
            case 4:
                return "consume resolved unit";
            case 5:
                return "decision timeout";
            default:
                return "none";
        }
    }
}
