/*
 * Calls trackImage on the given PlayerControls when run, and logs any Throwable instead of letting
 * it escape the running thread.
 */
package ads.player.view;

import app.advertising.DebugLog;

public class MoatInjectRunnable implements Runnable {
    public final PlayerControls tracker;

    public MoatInjectRunnable(PlayerControls tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        try {
            this.tracker.trackImage();
        } catch (Throwable e) {
            DebugLog.logException(e);
        }
    }
}
