/*
 * When fired, this Runnable optionally logs a timeout warning and then calls the owning tracker's
 * onOffScreenTimeout.
 */
package ads.player.view;

import app.advertising.DebugLog;

public class OffScreenTimerTask implements Runnable {
    public final VideoAdTracker owner;

    public OffScreenTimerTask(VideoAdTracker action) {
        this.owner = action;
    }

    @Override
    public void run() {
        if (this.owner.debugLogging) DebugLog.warn(this.toString() + "mOffScreenTimer timeout");
        this.owner.onOffScreenTimeout();
    }
}
