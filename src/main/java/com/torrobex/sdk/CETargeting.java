/*
 * Holds one targeting value, set through equal. The static helper flattens a map from key to
 * targeting list into "key:value" strings.
 */
package com.torrobex.sdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CETargeting {

	public String value = null;

	public CETargeting() {}

	public void equal(String value) {

		this.value = value;
	}

	public String getValue() {

		return this.value;
	}

	/**
	 * Returns null for a null map. Null values are skipped, and a value is kept only the first
	 * time it appears across all keys. For {a:[x], b:[x, y]}, whichever key the map yields first
	 * gets x, so the order of the result follows the map's iteration order. A null list under a
	 * key throws NullPointerException.
	 */
	public static List<String> buildTargetingList(Map<String, List<CETargeting>> targetings) {

		if(targetings != null) {

			List<String> list = new ArrayList<>();

			Set<String> set = new HashSet<>();

			for(String key : targetings.keySet()) {

				for(CETargeting t : targetings.get(key)) {

					String v = t.getValue();
					if(v != null && !set.contains(v)) {

						list.add(key + ":" + v);
						set.add(v);
					}
				}
			}

			return list;
		}

		return null;
	}
}
