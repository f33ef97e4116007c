/*
 * Selects one cached ad per serving request from the ad list, placement hierarchy and serving
 * config handed in by refreshSlots, and every public method runs under the object's lock. fetch
 * turns the request's placement into a result code and calls fetchAd under the key "serve_" plus
 * the placement, then drops that key's round. fetchAd keeps per-key rounds in triedByKey and
 * roundStartByKey, which it creates and which fetchAd and fetch both clear.
 */
package display.layout.manager;

import com.torrobex.sdk.InternalRequestInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ad.prefetch.PrefetchIndex;
import ad.queue.AdConfig2;
import ad.queue.AdData;
import ad.queue.AdGroup;
import app.ad.core.manager.filter.DeliveryRules;
import app.callback.CacheFilter;
import display.layout.PrefetchConfig;
import display.layout.RemoteConfig;
import display.layout.ServingConfig;

/**
 * Picks the cached ads for a placement: the ready ads of the placement's group whose flight is
 * on, that pass the request's filter and tag filter, least recently shown first. One serving
 * request (one key) gets each candidate once; the round starts over when a candidate was served
 * or none was left.
 */
public class ServingStrategy {

    public RemoteConfig config;
    public boolean running = false;
    public List<AdData> ads = new ArrayList<>();
    public AdConfig2 adConfig = null;
    public ServingConfig servingConfig = null;
    public PrefetchIndex impressions = null;
    public Object sources = null;
    public Object placements = null;
    /**
     * Latest ad passed to recordStream per key; a later call for the same key replaces it.
     */
    public final Map<String, AdData> lastStreamAds = new HashMap<>();
    /**
     * Per key, the ads already returned in the current round; fetchAd skips them.
     */
    public final Map<String, Set<AdData>> triedByKey = new HashMap<>();
    /**
     * Per key, the now value at which the current round began; it is put and removed together with
     * the key's triedByKey entry.
     */
    public final Map<String, Long> roundStartByKey = new HashMap<>();

    public ServingStrategy(RemoteConfig config) {
        this.config = config;
    }

    public synchronized void start() {
        running = true;
    }

    public synchronized void stop() {
        running = false;
    }

    public synchronized void refreshSlots(List<AdData> adList, AdConfig2 adConfig, ServingConfig servingConfig,
                                          PrefetchIndex impressions) {
        // Copies the list, so later changes to the caller's list don't alter the candidates; null
        // gives an empty list.
        this.ads = adList != null ? new ArrayList<>(adList) : new ArrayList<AdData>();
        this.adConfig = adConfig;
        this.servingConfig = servingConfig;
        this.impressions = impressions;
    }

    public synchronized void updateSources(Object sources) {
        this.sources = sources;
    }

    public synchronized void setPlacements(Object placements) {
        this.placements = placements;
    }

    /** A group marked blocking in the placement hierarchy. */
    public synchronized boolean isBlocked(String groupName) {
        // No hierarchy, no group list or no name counts as not blocked.
        if (adConfig == null || adConfig.groups == null || groupName == null) {
            return false;
        }
        // The first group with a matching name decides; a later group with the same name is never
        // reached.
        for (AdGroup group : adConfig.groups) {
            if (groupName.equals(group.name)) {
                return group.blocking;
            }
        }
        return false;
    }

    public synchronized void recordStream(long now, AdData ad, String key) {
        lastStreamAds.put(key, ad);
    }

    public synchronized AdData fetchAd(long now, String key, String placement, int count, int weekSlot,
                                       int pending, boolean ready, PrefetchConfig prefetchConfig,
                                       CacheFilter filter, List<String> tags, boolean async) {
        // The placement must map to a named group, else nothing is served and no round state is
        // touched.
        AdGroup group = adConfig != null && adConfig.placementMap != null ? adConfig.placementMap.get(placement) : null;
        if (group == null || group.name == null) {
            return null;
        }
        Set<AdData> tried = triedByKey.get(key);
        Long roundStart = roundStartByKey.get(key);
        // A tried ad whose lastShown is at or after the round start was shown during this round,
        // so the round restarts: the round began at 1000, tried holds A, and A's lastShown becomes
        // 1200, so tried is replaced by a fresh set.
        if (tried != null && roundStart != null) {
            for (AdData ad : tried) {
                if (ad.lastShown >= roundStart) {
                    tried = null;
                    break;
                }
            }
        }
        if (tried == null) {
            tried = new HashSet<>();
            triedByKey.put(key, tried);
            roundStartByKey.put(key, now);
        }
        // Null tags become an empty set before each ad's tag filter is matched.
        Set<String> tagSet = tags != null ? new HashSet<>(tags) : new HashSet<String>();
        AdData best = null;
        for (AdData ad : ads) {
            if (tried.contains(ad) || !ad.isReady() || !DeliveryRules.isInTimeSlot(ad, now)
                    || !inGroup(ad, group.name) || !DeliveryRules.matchTags(ad.tagFilter, tagSet)
                    || (filter != null && !filter.accept(ad))) {
                continue;
            }
            // Strict less-than keeps the earlier ad on a tie: A at 300 and B at 300 keep A; A at
            // 500 and B at 300 pick B.
            if (best == null || ad.lastShown < best.lastShown) {
                best = ad;
            }
        }
        // No candidate left ends the round, and the key's state is dropped so the next call with
        // this key starts with every ad eligible again.
        if (best == null) {
            triedByKey.remove(key);
            roundStartByKey.remove(key);
            return null;
        }
        // Marks the pick so the next call with this key returns a different ad until the round
        // restarts.
        tried.add(best);
        return best;
    }

    public synchronized ServingResult fetch(InternalRequestInfo request, long now, int weekSlot, int pending,
                                            PrefetchConfig prefetchConfig, CacheFilter filter) {
        ServingResult result = new ServingResult();
        String placement = request.placement;
        // Code 6 when the placement has no group in the hierarchy.
        if (adConfig == null || adConfig.placementMap == null || adConfig.placementMap.get(placement) == null) {
            result.code = 6;
            return result;
        }
        String key = "serve_" + placement;
        result.ad = fetchAd(now, key, placement, 1, weekSlot, pending, true, prefetchConfig, filter,
                request.tagList, false);
        // Dropping the round right after the pick means repeated fetch calls for one placement do
        // not exclude ads returned before and can return the same ad again.
        triedByKey.remove(key);
        roundStartByKey.remove(key);
        // 1 with an ad, 2 when no candidate passed the checks.
        result.code = result.ad != null ? 1 : 2;
        return result;
    }

    private static boolean inGroup(AdData ad, String groupName) {
        // An ad with no group names is in no group.
        String[] groups = ad.getGroupNames();
        if (groups == null) {
            return false;
        }
        for (String name : groups) {
            if (groupName.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
