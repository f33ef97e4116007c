package app.ad.core.manager.filter;

import java.util.Set;

import ad.prefetch.PrefetchIndex;
import ad.queue.AdData;
import display.layout.ServingConfig;

/**
 * The delivery rules the prefetch scheduler checks for a profile or a mediation unit: tag filter,
 * flight (start/end time) and frequency cap.
 */
public class DeliveryRules {

    /** No filter (null or empty) matches everything; otherwise one of the tags must be in it. */
    public static boolean matchTags(String[] tagFilter, Set<String> tags) {
        if (tagFilter == null || tagFilter.length == 0) {
            return true;
        }
        if (tags == null) {
            return false;
        }
        for (String tag : tagFilter) {
            if (tags.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A profile cannot be delivered now when serving is off, there is no network (networkType 0),
     * its impressions are used up, it was shown less than groupInterval ms ago, or (checkCap) its
     * label frequency cap is reached in the index.
     */
    public static boolean isUndeliverable(AdData profile, long now, long groupInterval, ServingConfig servingPolicy,
                                          boolean checkCap, PrefetchIndex index, int networkType) {
        if (servingPolicy != null && !servingPolicy.enabled) {
            return true;
        }
        if (networkType == 0) {
            return true;
        }
        if (profile.getRemainingImpressions() == 0) {
            return true;
        }
        if (groupInterval > 0 && profile.lastShown > 0 && now - profile.lastShown < groupInterval) {
            return true;
        }
        return checkCap && profile.targetKeys != null && isCapped(profile.targetKeys.frequencyCap, now, index);
    }

    /** Inside the profile's flight: start time reached and end time not yet passed. */
    public static boolean isInTimeSlot(AdData profile, long now) {
        return profile.getStartTime() <= now && now <= profile.getEndTime();
    }

    /**
     * A cap of 0 or less never caps. Otherwise the requests counted in the index within their
     * still open windows are added up; reaching the cap caps.
     */
    public static boolean isCapped(int frequencyCap, long now, PrefetchIndex index) {
        if (frequencyCap <= 0 || index == null) {
            return false;
        }
        int count = 0;
        for (java.util.Map<Integer, PrefetchIndex.PrefetchEntry> entries : index.values()) {
            for (PrefetchIndex.PrefetchEntry entry : entries.values()) {
                if (entry.windowMs <= 0 || now - entry.timestamp < entry.windowMs) {
                    count += entry.count;
                }
            }
        }
        return count >= frequencyCap;
    }
}
