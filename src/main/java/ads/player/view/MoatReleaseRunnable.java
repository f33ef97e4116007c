/*
 * Calls stopTracking on the given PlayerControls when run; any Throwable is logged rather than
 * thrown to the thread that runs it.
 */
package ads.player.view;

import app.advertising.DebugLog;

public class MoatReleaseRunnable implements Runnable
{
    public final PlayerControls tracker;

    public MoatReleaseRunnable(PlayerControls tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        try {
            this.tracker.stopTracking();
        } catch (Throwable e) {
            DebugLog.logException(e);
        }
    }
}
