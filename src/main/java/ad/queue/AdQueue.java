package ad.queue;

import app.advertising.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ad queue built from a JSON ad list
 */
public class AdQueue {

	public String adListRef = null;
	/**
	 * Number of items
	 */
	public int count = 0;
	/**
	 * Items of this queue
	 */
	public List<AdData> items = new ArrayList<>();

	/**
	 * A missing "items" array or a bad entry resets the queue to empty with count 0; adListRef may
	 * still be set.
	 */
	public static AdQueue fromJson(JSONObject json) {
		AdQueue obj = new AdQueue();
		try {
			if (json.has("ad_list_ref")) {
				obj.adListRef = json.getString("ad_list_ref");
			}
			JSONArray items_array = json.getJSONArray("items");
			for (int i = 0; i < items_array.length(); i++) {
				JSONObject jo = items_array.getJSONObject(i);
				AdData item = AdData.fromJson(jo);
				// Null or invalid items are dropped, and the queue's adListRef overrides each kept
				// item's own.
				if (item != null && item.valid) {
					if (obj.adListRef != null) {
						item.adListRef = obj.adListRef;
					}
					obj.items.add(item);
				}
			}
			obj.count = json.optInt("count", 0);
			// count must equal items.size() before shuffleByWeight, which loops up to count.
			if (obj.count != obj.items.size()) {
				DebugLog.warn("Mismatch property : count != items.length");
				obj.count = obj.items.size();
			}
			// shuffle items
			obj.shuffleByWeight();
		} catch (Exception e) {
			DebugLog.logException(e);
			// reset properties
			obj.count = 0;
			obj.items = new ArrayList<>();
		}
		return obj;
	}

	/*
	 * for x -> 0 to count:
	 *         lookup = rand(ALL WEIGHT) // sum of all weight
	 *         tot = 0 // total weight explored, stop case
	 *         for i:x to count:
	 *                 tot += items[i].weight
	 *                 if tot > lookup:
	 *                         item[i]--> top(x)
	 *         substract weightOf(Top(x))
	 */
	public final void shuffleByWeight() {
		// Order is kept when the queue is empty or the first item's weight is -1.
		if (count == 0 || items.get(0).getWeight() == -1) {
			return;
		}
		// 1. Compute weight
		long totWeight = 0;
		for (AdData i : items) {
			totWeight += i.getWeight();
		}
		// 2. Shuffle
		final Random rnd = new Random();
		// Weighted selection without replacement. With weights 1 and 3 (total 4), a lookup of 2
		// skips the first item (tot 1) and picks the second (tot 4).
		for (int i = 0; i < count; i++) {
			final long lookup = (long) (rnd.nextDouble() * totWeight);
			long tot = 0;
			for (int itemIndex = i; itemIndex < count; itemIndex++) {
				final AdData item = items.get(itemIndex);
				tot += item.getWeight();
				if (tot > lookup || itemIndex == count - 1) {
					// Records how many items were left to pick: with count 5, the first pick gets
					// 5 and the last gets 1.
					item.remaining = count - i;
					Collections.swap(items, i, itemIndex);
					break;
				}
			}
			// Subtracts the weight of the item just moved to position i, so the next lookup covers
			// only unpicked items.
			totWeight -= items.get(i).getWeight();
		}
	}

}
