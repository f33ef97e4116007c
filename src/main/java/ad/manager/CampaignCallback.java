/*
 * Receives the result of a campaign request on behalf of an AdRequestHandler. It passes a loaded
 * campaign to the handler's listener as a cache store. On failure it first marks the campaign as
 * needing its creative, then passes the error code on unchanged.
 */
package ad.manager;

import display.layout.manager.RequestManager;

import ad.queue.AdData;
import app.callback.CacheCallback;
import com.torrobex.sdk.InternalRequestInfo;

public class CampaignCallback implements RequestManager.RequestListener {
  public final AdRequestHandler owner;

  public CampaignCallback(AdRequestHandler owner) {
    this.owner = owner;
  }

  @Override
  public void onCampaignLoaded(String name, AdData ad, InternalRequestInfo request) {
    CacheCallback listener = this.owner.listener;
    if (listener != null) {
      listener.onCacheStore(name, ad);
    }
  }

  @Override
  public void onCampaignFailed(AdData ad, int error) {
    // Runs before the listener is notified, so by the time the listener sees the failure the
    // request manager already has the campaign marked.
    this.owner.requestManager.markNeedCreative(ad.campaignKey);
    CacheCallback listener = this.owner.listener;
    if (listener != null) {
      listener.onCacheResult(ad, error);
    }
  }
}
