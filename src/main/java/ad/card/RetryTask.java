/*
 * Posted runnable that calls retry on the controller, logging any exception so it does not escape
 * the handler's run.
 */
package ad.card;

import app.advertising.DebugLog;

public class RetryTask implements Runnable {
    public final VideoController owner;

    public RetryTask(VideoController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.retry();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
