package ad.manager;

import display.layout.manager.RequestManager;

import display.layout.AdLoadListener;
import display.layout.AdLoader.LoaderState;
import display.layout.AdReadyTask;
import display.layout.AdSession;
import app.advertising.DebugLog;
import ad.queue.AdData;
import com.torrobex.sdk.InternalRequestInfo;

/**
 * Forwards resolve results to the session behind the owner's listener. The casts require an
 * AdSessionStateListener wrapping an AdLoadListener, otherwise they throw.
 */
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
            // The timeout is cleared first; a cancelled break gets no callback.
            LoaderState.clearTimeout(listener.breakState);
            if (!LoaderState.isCancelled(listener.breakState)) {
                listener.breakState.assetLoader.setup(data);
                AdLoadListener loadListener = (AdLoadListener)listener.capturedListener;
                DebugLog.verbose(loadListener.session.tag, loadListener.session + "loadAd on ready", new Object[0]);
                AdSession session = loadListener.session;
                // ready is set even for a destroyed session. That path clears adData, tracks event
                // 7 and reports error 102 instead of posting AdReadyTask.
                session.ready = true;
                if (session.destroyed) {
                    DebugLog.verbose(session.tag, loadListener.session + " ad was be destoryed", new Object[0]);
                    AdSession destroyedSession = loadListener.session;
                    destroyedSession.adData = null;
                    destroyedSession.trackEvent(7, destroyedSession.placement, destroyedSession.requestId, destroyedSession.requestInfo);
                    AdSession errorSession = loadListener.session;
                    errorSession.notifyError(AdSession.createError(errorSession.context, 102, errorSession.adUnitId));
                } else {
                    session.adData = data;
                    session.mainHandler.post(new AdReadyTask(loadListener));
                }
            }
        }
    }

    @Override
    public void onCampaignFailed(AdData data, int err) {
        // The creative is marked as needed even when there is no listener.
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
