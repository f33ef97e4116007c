package app.ad.core.manager.filter;

import java.util.Set;

import ad.prefetch.PrefetchIndex;
import ad.queue.AdData;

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
