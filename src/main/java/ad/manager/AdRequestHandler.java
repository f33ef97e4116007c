/*
 * Connects cache callbacks to the RequestManager. A store call starts a campaign request whose
 * outcome comes back through a CampaignCallback that holds this handler. Direct results go to the
 * wrapped listener after the error code is remapped.
 */
package ad.manager;

import display.layout.manager.RequestManager;

import ad.queue.AdData;
import ad.queue.AdRequest2;
import app.callback.CacheCallback;

public class AdRequestHandler implements CacheCallback {
  public final RequestManager requestManager;
  public final CacheCallback listener;
  public final AdRequest2 config;

  public AdRequestHandler(RequestManager requestManager, CacheCallback callback, AdRequest2 config) {
    this.requestManager = requestManager;
    this.listener = callback;
    this.config = config;
  }

  @Override
  public void onCacheStore(String name, AdData ad) {
    // Built with inner-class syntax, so the CampaignRequest belongs to requestManager; the
    // CampaignCallback carries this handler so the outcome can reach both listener and
    // requestManager.
    this.requestManager.new CampaignRequest(name, ad, new CampaignCallback(this), this.config.requestInfo);
  }

  @Override
  public void onCacheResult(Object ad, int error) {
    CacheCallback listener = this.listener;
    // With no listener, every result is silently dropped.
    if (listener != null) {
      // Error 2 is passed on to the listener as 9.
      if (error == 2) {
        listener.onCacheResult(ad, 9);
      } else {
        listener.onCacheResult(ad, error);
      }
    }
  }
}
