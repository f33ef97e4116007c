/*
 * Runs on the main handler after ErrorForwarder sees a prepared player, calling handlePrepared on
 * its controller and logging any exception instead of throwing it.
 */
package ad.card;

import app.advertising.DebugLog;

public class ReleaseTask implements Runnable {
    public final ErrorForwarder owner;

    public ReleaseTask(ErrorForwarder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            VideoController.handlePrepared(owner.owner);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
