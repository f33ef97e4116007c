/*
 * Delayed runnable posted by PrefetchScheduler.schedule that fires the scheduler's timeout
 * callback for its request.
 */
package app.ad.schedule;

import com.torrobex.sdk.InternalRequestInfo;

public class PrefetchTimeoutTask implements Runnable {
    public final PrefetchScheduler scheduler;
    public final InternalRequestInfo request;

    public PrefetchTimeoutTask(PrefetchScheduler scheduler, InternalRequestInfo request) {
        this.scheduler = scheduler;
        this.request = request;
    }

    @Override
    public void run() {
        // execute takes no lock itself, so this guards the scheduler's pending map.
        synchronized (scheduler) {
            scheduler.execute(this.request);
        }
    }
}
