/*
 * Deferred ad request that, when started, calls RequestManager.requestAd with whatever remains of
 * its original delay budget. It counts as expired once the current time reaches expireAt.
 */
package ad.manager;

import display.layout.manager.RequestManager;

import android.os.SystemClock;

import app.callback.AdEventListener;
import app.callback.CacheCallback;
import com.torrobex.sdk.InternalRequestInfo;

public class DelayedLoadTask implements AdEventListener {

    public final RequestManager manager;
    public final long time;
    public final long startTime;
    public final String id;
    public final String placement;
    public final int adType;
    public final CacheCallback cb;
    public final InternalRequestInfo rq;
    public final boolean isPreloadAdType;
    public final long expireAt;

    public DelayedLoadTask(RequestManager manager, long start, long time, String id, String placement, int adType, CacheCallback cb, InternalRequestInfo rq, boolean isPreloadAdType, long expireAt) {
        this.manager = manager;
        this.startTime = start;
        this.time = time;
        this.id = id;
        this.placement = placement;
        this.adType = adType;
        this.cb = cb;
        this.rq = rq;
        this.isPreloadAdType = isPreloadAdType;
        this.expireAt = expireAt;
    }

    @Override
    public void onAdStart() {
        // startTime must come from SystemClock.elapsedRealtime for this difference to be
        // meaningful.
        long duration = SystemClock.elapsedRealtime() - startTime;
        long left = time - duration;
        // Once the budget is used up, the request gets zero delay and the final flag true;
        // otherwise it gets the rest with false. Example: time 3000 and 1200 ms elapsed leaves
        // 1800, passed with false.
        if (left <= 0) {
            RequestManager.requestAd(manager, id, placement, adType, cb, 0, rq, isPreloadAdType, true);
        } else {
            RequestManager.requestAd(manager, id, placement, adType, cb, left, rq, isPreloadAdType, false);
        }
    }

    @Override
    public long getAdTimeout() {
        return this.expireAt;
    }

    @Override
    public boolean onAdTimeout(long now) {
        return now - this.expireAt >= 0;
    }

    @Override
    public String getAdId() {
        return this.id;
    }
}
