/*
 * Raw Comparator for AdSlot elements; any other type throws ClassCastException.
 */
package app.ad.schedule;

import ad.queue.AdSlot;

import java.util.Comparator;

/** 按到期時間排序，時間相同時優先權高者在前 */
public class PrefetchTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        AdSlot r1 = (AdSlot) o1;
        AdSlot r2 = (AdSlot) o2;

        long exp1 = r1.expiresAt;
        long exp2 = r2.expiresAt;
        if (exp1 > exp2) {
            return 1;
        } else if (exp1 < exp2) {
            return -1;
        } else {
            int p1 = r1.priority;
            int p2 = r2.priority;
            // Example: equal expiry with priorities 3 and 7 returns 7 - 3 = 4, so the priority-7
            // slot sorts first.
            return p2 - p1;
        }
    }
}
