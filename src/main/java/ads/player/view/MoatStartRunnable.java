/*
 * Calls trackWebView on the given PlayerControls when run, and logs any Throwable rather than
 * letting it escape to the running thread.
 */
package ads.player.view;

import app.advertising.DebugLog;

public class MoatStartRunnable implements Runnable {
    public final PlayerControls tracker;

    public MoatStartRunnable(PlayerControls tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        try {
            this.tracker.trackWebView();
        } catch (Throwable e) {
            DebugLog.logException(e);
        }
    }
}
