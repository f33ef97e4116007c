/*
 * Keeps AdRequest2 holders unique by name and sorted by startTime, earliest first.
 */
package ad.manager;

import ad.queue.AdRequest2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ExpiringItemList {
	public List<AdRequest2> items = null;

	public ExpiringItemList() {
		super();

		items = new ArrayList<AdRequest2>();
	}
	
	public void add(AdRequest2 holder) {
		for(AdRequest2 h : items)
			if(h.name.equals(holder.name)) return;
		
		// A loaded holder gets a start time 24 hours later than an unloaded one added at the same
		// moment, so it sorts behind it.
		holder.startTime = System.currentTimeMillis() + (holder.loaded ? 24 * 60 * 60 * 1000 /* 24 hours */ : 0);
		if(!holder.loaded) {
			// Adding an unloaded holder evicts every loaded one.
			for(Iterator<AdRequest2> it = items.iterator(); it.hasNext(); ) {
				AdRequest2 h = it.next();
				if(h.loaded) it.remove();	
			}
		}
		items.add(holder);
		Collections.sort(items, new ExpiryComparator(this));
	}
	
	public boolean remove(AdRequest2 holder) {
		for(AdRequest2 h : items) {
			if(h.name.equals(holder.name)) {
				 // Returning right after the removal keeps the for-each from continuing over a
				 // modified list.
				 items.remove(h);
				 return true;
			}
		}
		
		return false;
	}
	
	public int count() {
		return items.size();
	}
}
