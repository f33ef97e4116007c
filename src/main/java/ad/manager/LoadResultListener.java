/*
 * Receives the outcome of a CampaignRequest started by AdRequestCallback and forwards it to the
 * same request's AdSessionStateListener. Both paths clear the break state's timeout and go no
 * further once the request is cancelled. On success the asset loader is set up and the AdRequest2
 * session is marked ready. The session then gets the data and an AdReadyTask on its handler, or,
 * if it was destroyed meanwhile, is reported with code 7 and failed with error 102.
 */
package ad.manager;

import display.layout.AdRequest2;

import display.layout.manager.RequestManager;

import display.layout.AdLoadListener;
import display.layout.AdLoader.LoaderState;
import display.layout.AdReadyTask;
import display.layout.AdSession;
import app.advertising.DebugLog;
import ad.queue.AdData;
import com.torrobex.sdk.InternalRequestInfo;

public class LoadResultListener implements RequestManager.RequestListener {

    public final AdRequestCallback owner;

    public LoadResultListener(AdRequestCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onCampaignLoaded(String campaignId, AdData data, InternalRequestInfo rq) {
        final RequestManager.ServeResultListener l = owner.listener;
        if (null != l) {
            LoaderState.AdSessionStateListener listener = (LoaderState.AdSessionStateListener)l;
            LoaderState.clearTimeout(listener.breakState);
            if (!LoaderState.isCancelled(listener.breakState)) {
                // The asset loader is set up even for a destroyed session, because the destroyed
                // flag is checked only afterwards.
                listener.breakState.assetLoader.setup(data);
                AdLoadListener loadListener = (AdLoadListener)listener.capturedListener;
                DebugLog.verbose(loadListener.controller.logTag, loadListener.controller + "loadAd on ready", new Object[0]);
                AdRequest2 session = loadListener.controller;
                // ready is set before the destroyed check, so it is true on both branches.
                session.ready = true;
                if (session.destroyed) {
                    DebugLog.verbose(session.logTag, loadListener.controller + " ad was be destoryed", new Object[0]);
                    AdRequest2 destroyedSession = loadListener.controller;
                    destroyedSession.adData = null;
                    destroyedSession.reportRequest(7, destroyedSession.requestStartTime, destroyedSession.serialNo, destroyedSession.version);
                    AdRequest2 errorSession = loadListener.controller;
                    errorSession.onError(AdRequest2.buildError(errorSession.placement, 102, errorSession.isTest));
                } else {
                    session.adData = data;
                    // AdReadyTask is posted to the session's handler rather than run on the
                    // callback's thread.
                    session.handler.post(new AdReadyTask(loadListener));
                }
            }
        }
    }

    @Override
    public void onCampaignFailed(AdData data, int err) {
        // The campaign is flagged as needing a creative even when there is no listener or the
        // request was cancelled.
        owner.owner.markNeedCreative(data.campaignKey);

        final RequestManager.ServeResultListener l = owner.listener;
        if (null != l) {
            LoaderState.AdSessionStateListener listener = (LoaderState.AdSessionStateListener) l;
            LoaderState.clearTimeout(listener.breakState);
            if (!LoaderState.isCancelled(listener.breakState)) {
                ((AdLoadListener)listener.capturedListener).onLoadFailed(err);
            }
        }
    }

}
