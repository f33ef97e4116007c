/*
 * Receives the cache outcome for one ad request. A stored campaign starts a
 * RequestManager.CampaignRequest whose results go to a LoadResultListener wrapping this callback.
 * A cache failure goes straight to the request's load listener as onLoadFailed with the result
 * code.
 */
package ad.manager;

import display.layout.manager.RequestManager;

import display.layout.AdLoadListener;
import display.layout.AdLoader.LoaderState;
import app.callback.CacheCallback;
import ad.queue.AdData;
import com.torrobex.sdk.InternalRequestInfo;

public class AdRequestCallback implements CacheCallback {

    public final RequestManager owner;
    public final RequestManager.ServeResultListener listener;
    public final InternalRequestInfo requestInfo;

    public AdRequestCallback(RequestManager rr, RequestManager.ServeResultListener l, InternalRequestInfo rq) {
        this.owner = rr;
        this.listener = l;
        this.requestInfo = rq;
    }

    @Override
    public void onCacheStore(String campaignId, AdData adData) {
        owner.new CampaignRequest(campaignId, adData, new LoadResultListener(this), requestInfo);
    }

    @Override
    public void onCacheResult(Object o, int result) {
        // The listener must be a LoaderState.AdSessionStateListener; its break state's timeout is
        // cleared first, and the failure is reported only if the request was not cancelled.
        final RequestManager.ServeResultListener l = listener;
        if (null != l) {
            LoaderState.AdSessionStateListener listener = (LoaderState.AdSessionStateListener)l;
            LoaderState.clearTimeout(listener.breakState);
            if (!LoaderState.isCancelled(listener.breakState)) {
                ((AdLoadListener)listener.capturedListener).onLoadFailed(result);
            }
        }
    }

}
