/*
 * Drives EventFlushTimer's tick loop on the looper passed to it. Each message adds a second to the
 * timer's elapsed count and flushes EventQueue once a full duration has built up.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TimerHandler extends Handler {

    public final EventFlushTimer owner;

    public TimerHandler(final EventFlushTimer owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    // ticks once a second and flushes the event queue each time the configured duration has passed
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                EventFlushTimer.setElapsed(owner, EventFlushTimer.getElapsed(owner) + 1000);
                if (EventFlushTimer.getElapsed(owner) >= EventFlushTimer.getDuration(owner)) {
                    // Subtracting duration keeps any overshoot. With duration 2500, elapsed goes
                    // 1000, 2000, 3000 (flush, 500 left), 1500, 2500 (flush, 0 left).
                    EventFlushTimer.setElapsed(owner, EventFlushTimer.getElapsed(owner) - EventFlushTimer.getDuration(owner));
                    EventQueue.instance.updateServer();
                }
                // Each tick posts the next one; without this post the loop stops after a single
                // tick.
                EventFlushTimer.getHandler(owner).sendEmptyMessageDelayed(1, 1000);
                break;
            default:
                break;
        }
    }
}
