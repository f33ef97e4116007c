/*
 * Sets the order of ad holders in the per-priority queues built by LabelDedupStrategy, where the
 * first in order is polled first.
 */
package app.ad.schedule;

import d.k.d.loader.config.AdPlaybackStats;
import ad.queue.AdData;
import ad.queue.AdMetrics;

import java.util.Comparator;

public class ResolveOrderComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        AdMetrics unit1 = (AdMetrics) o1;
        AdMetrics unit2 = (AdMetrics) o2;

        // Greater depth sorts first; on equal depth, higher ratio goes first, with ratios within
        // 0.0001 treated as equal, so 0.50005 and 0.5 tie.
        int depth1 = unit1.getDepth();
        int depth2 = unit2.getDepth();
        if (depth2 == depth1) {
            if (Math.abs(unit1.ratio - unit2.ratio) > 0.0001) {
                return unit2.ratio > unit1.ratio ? 1 : -1;
            } else {
                AdData camp1 = unit1.source;
                AdData camp2 = unit2.source;
                // Holders with a source go before those without.
                if (camp1 == null && camp2 != null) {
                    return 1;
                } else if (camp1 != null && camp2 == null) {
                    return -1;
                } else if (camp1 == null && camp2 == null) {
                    // Two holders without a source: fewer requests first, then lower stats index.
                    AdPlaybackStats s1 = unit1.stats;
                    AdPlaybackStats s2 = unit2.stats;
                    int reqCnt1 = s1.requestCount;
                    int reqCnt2 = s2.requestCount;
                    if (reqCnt1 == reqCnt2) {
                        return s1.index - s2.index;
                    }
                    return reqCnt1 > reqCnt2 ? 1 : -1;
                } else if (unit2.getWeight() != unit1.getWeight()) {
                    return unit2.getWeight() - unit1.getWeight() > 0 ? 1 : -1;
                } else if (unit2.getDuration() != unit1.getDuration()) {
                    return unit2.getDuration() - unit1.getDuration() > 0 ? -1 : 1;
                } else {
                    return unit2.getCount() - unit1.getCount();
                }
            }
        } else {
            return unit2.getDepth() - unit1.getDepth();
        }
    }
}
