/*
 * Self-rescheduling poll: while the owner has a context and both flushScheduled and active are
 * set, it reads the device volume ratio, reports it with the current position to every tracker,
 * and reposts the owner's flushRunnable after 500 ms. Otherwise, or on an exception, it clears
 * flushScheduled, which ends the loop.
 */
package ads.player.view;

import app.advertising.DebugLog;
import app.advertising.VolumeUtil;

public class PlaybackPollTask implements Runnable {
    public final VideoAdTracker owner;

    public PlaybackPollTask(VideoAdTracker action) {
        this.owner = action;
    }

    @Override
    public void run() {
        try {
            if (this.owner.context != null && this.owner.flushScheduled && this.owner.active) {
                double volume = VolumeUtil.getVolumeRatio(this.owner.context);
                VideoAdTracker action = this.owner;
                for (VideoAdTracker.Tracker t : action.trackers) {
                    t.onAdVolume(action.position, volume);
                }
                this.owner.handler.postDelayed(this.owner.flushRunnable, 500);
            } else {
                this.owner.flushScheduled = false;
            }
        } catch (Exception e) {
            DebugLog.logException(e);
            this.owner.flushScheduled = false;
        }
    }
}
