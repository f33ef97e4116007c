/*
 * Receives a cache result with a status code, and store notices keyed by match pattern.
 */
package app.callback;

import ad.queue.AdData;

public interface CacheCallback {

	public void onCacheResult(Object adObject, int jsonStatus);
	public void onCacheStore(String matchPattern, AdData ad);
}
