/*
 * Keeps a string-keyed map of cache entries, a timeout in milliseconds that starts at 15000 and
 * can be replaced through setTimeout, and a reference to the EventBus passed at construction.
 * AdRequestParams bundles the settings and timing data of one ad request, and uses -1 or null in
 * most fields to mean "not set".
 */
package ad.manager;

import ad.queue.AdData;

import analytics.events.EventType;

import com.torrobex.sdk.InternalRequestInfo;

import display.layout.SdkContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCache {
  /**
   * Filled only after construction, because the constructor replaces the null with an empty
   * HashMap.
   */
  public Map<String, CacheEntry> entries = null;
  public long timeoutMs = 15000;
  public EventBus manager = null;

  public AdCache(SdkContext config, EventBus manager) {
    this.manager = manager;
    entries = new HashMap<String, CacheEntry>();
  }

  public void setTimeout(long timeout) {
    timeoutMs = timeout;
  }

  /**
   * An inner (non-static) class, so each CacheEntry can only be created through an AdCache
   * instance.
   */
  public class CacheEntry {
    /**
     * Two levels of lookup: a key maps to a table that maps each EventType to a long value.
     */
    public Map<String, Map<EventType, Long>> pricesByKey = new HashMap<String, Map<EventType, Long>>();

    public CacheEntry(AdData ad) {
    }
  }

  /**
   * Static, so it can be created without an AdCache; apart from enabled, priority and the zero
   * counters, the defaults are -1 or null meaning "not set".
   */
  public static class AdRequestParams {
    public EventType eventType;
    public int attempts = 0;
    public int loadedCount = 0;
    public String placement = null;
    public String adUnitId = null;
    public List<String> includedIds;
    public List<String> excludedIds;
    public String sessionId = null;
    public String formatId = null;
    public String countryCode = null;
    public boolean enabled = true;
    public AdData ad = null;
    public int maxAds = -1;
    public int minAds = -1;
    public long startedAt = 0;
    public String token = null;
    public long expiresAt = -1;
    public int priority = 1;
    public int slot = -1;
    public long lastRequestAt = -1;
    public long lastSuccessAt = -1;
    public int retryLimit = -1;
    public long lastFailureAt = -1;
    public InternalRequestInfo requestInfo = null;
    /** Ad mode and the view metrics of the ad object that fired the event (AdRequest2.fireEventWith). */
    public int mode = 0;
    public int displayWidth = -1;
    public int displayHeight = -1;
    public long playedTime = -1L;
    public long durationMs = -1L;
    public int visiblePercent = -1;
    public long positionMs = -1L;
  }
}
