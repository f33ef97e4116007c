/*
 * Runnable that calls the owner's onPlaybackEnded and logs any exception, so no exception leaves
 * run and reaches the thread running the task.
 */
package ad.card;

import app.advertising.DebugLog;

public class DelayedVideoStartTask implements Runnable {
    public final NativeVideoPlayer owner;

    public DelayedVideoStartTask(NativeVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.onPlaybackEnded();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
