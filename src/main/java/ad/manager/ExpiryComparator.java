/*
 * Orders AdRequest2 objects by ascending startTime, returning -1, 0 or 1 by comparison rather than
 * by subtracting longs.
 */
package ad.manager;

import ad.queue.AdRequest2;

import java.util.Comparator;

public class ExpiryComparator implements Comparator {
	public ExpiryComparator(ExpiringItemList list) { }
	
	public int compare(Object left, Object right) {
		AdRequest2 a = (AdRequest2)left, b = (AdRequest2)right;
		
		return a.startTime < b.startTime ? -1 : a.startTime == b.startTime ? 0 : 1;
	}
}
