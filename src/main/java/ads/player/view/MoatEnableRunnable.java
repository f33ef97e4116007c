/*
 * A task that calls applyVolume on the given PlayerControls with the stored flag, and logs
 * anything thrown instead of letting it reach the thread that runs it.
 */
package ads.player.view;

import app.advertising.DebugLog;

public class MoatEnableRunnable implements Runnable {
    public final PlayerControls tracker;
    public final boolean enabled;

    public MoatEnableRunnable(PlayerControls tracker, boolean enabled) {
        this.tracker = tracker;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        try {
            this.tracker.applyVolume(this.enabled);
        } catch (Throwable e) {
            DebugLog.logException(e);
        }
    }
}
