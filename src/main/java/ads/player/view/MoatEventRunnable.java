/*
 * Carries one event type, playback position and force flag to PlayerControls.dispatchEvent when
 * run, so the call can be posted to another thread; any Throwable from the dispatch is logged and
 * swallowed so the running thread carries on.
 */
package ads.player.view;

import com.ixdenor.analytics.mobile.iwow.MoatAdEventType;

import app.advertising.DebugLog;

public class MoatEventRunnable implements Runnable {
    public final MoatAdEventType eventType;
    public final int position;
    public final boolean force;
    public final PlayerControls tracker;

    public MoatEventRunnable(PlayerControls tracker, MoatAdEventType eventType, int position, boolean force) {
        this.tracker = tracker;
        this.eventType = eventType;
        this.position = position;
        this.force = force;
    }

    @Override
    public void run() {
        try {
            this.tracker.dispatchEvent(this.eventType, this.position, this.force);
        } catch (Throwable e) {
            DebugLog.logException(e);
        }
    }
}
