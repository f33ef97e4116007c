/*
 * Cache callback for preloading: a stored campaign starts a CampaignRequest with no result
 * listener and is remembered as lastServedAd, while a cache result clears lastServedAd. When a
 * ServeOptions holder is given, its maxRetries is set to 1 on store and to the result code
 * otherwise.
 */
package ad.manager;

import display.layout.manager.RequestManager;

import app.callback.CacheCallback;
import ad.queue.AdData;
import com.torrobex.sdk.InternalRequestInfo;

public class PreloadCallback implements CacheCallback {

    public final RequestManager owner;
    public final InternalRequestInfo requestInfo;
    public final RequestManager.ServeOptions statusHolder;

    public PreloadCallback(RequestManager r, InternalRequestInfo rq, RequestManager.ServeOptions holder) {
        this.owner = r;
        this.requestInfo = rq;
        this.statusHolder = holder;
    }

    @Override
    public void onCacheStore(String campaignId, AdData adData) {
        owner.new CampaignRequest(campaignId, adData, null, requestInfo);
        owner.lastServedAd = adData;
        if (null != statusHolder) {
            statusHolder.maxRetries = 1;
        }
    }

    @Override
    public void onCacheResult(Object o, int result) {
        owner.lastServedAd = null;
        if (null != statusHolder) {
            statusHolder.maxRetries = result;
        }
    }
}
