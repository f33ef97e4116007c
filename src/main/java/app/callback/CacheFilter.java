/*
 * Predicate that decides whether a cached AdData entry is accepted.
 */
package app.callback;

import ad.queue.AdData;

public interface CacheFilter {

	boolean accept(AdData cache);
}
