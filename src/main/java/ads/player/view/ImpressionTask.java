/*
 * Runnable that, when the owning VideoAdTracker says a viewable impression should be recorded,
 * passes the tracker's token to the listener of each registered observer through onLoadVideo. Each
 * observer is cast to AdEventAdapter, and any exception ends the loop and is logged.
 */
package ads.player.view;

import ad.card.AdEventAdapter;
import ad.card.AdCallbacks;
import analytics.events.EventType;
import app.advertising.DebugLog;

public class ImpressionTask implements Runnable {
    public final VideoAdTracker owner;

    public ImpressionTask(VideoAdTracker action) {
        this.owner = action;
    }

    @Override
    public void run() {
        try {
            if (owner.shouldRecordEvent(EventType.VIEWABLE_IMPRESSION)) {
                for (VideoAdTracker.Observer observer2 : owner.observers) {
                    String token = this.owner.token;
                    AdCallbacks.AdListener2 listener = ((AdEventAdapter) observer2).owner.callback;
                    if (listener != null) {
                        listener.onLoadVideo(token);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
