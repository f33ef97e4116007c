/*
 * Logs the outcome of preloads: a store logs the key and the ad's identifiers, and a failure logs
 * its error code. It keeps no state, and its constructor doesn't store the RequestManager it
 * receives.
 */
package ad.manager;

import display.layout.manager.RequestManager;

import ad.queue.AdData;
import app.advertising.DebugLog;
import app.callback.CacheCallback;

public class PreloadLogger implements CacheCallback {
  public PreloadLogger(RequestManager owner) {
  }

  @Override
  public void onCacheStore(String key, AdData ad) {
    DebugLog.debug("Preload success - key [%s], ad id [%d], campaign id [%s], unit id [%d]", key, ad.getAdId(), ad.campaign, ad.getUnitId());
  }

  @Override
  public void onCacheResult(Object ad, int error) {
    DebugLog.debug("Preload failed - error [%d]", error);
  }
}
