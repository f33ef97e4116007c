/*
 * Prepared listener given to the reporter by PrepareTask; it posts a ReleaseTask so handlePrepared
 * runs on the main handler, and drops the event without a handler.
 */
package ad.card;

import ad.manager.PreparedListener;
import ad.manager.VideoPlayer;

public class ErrorForwarder implements PreparedListener {
    public final VideoController owner;

    public ErrorForwarder(VideoController owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(VideoPlayer mp) {
        if (owner.mainHandler != null) {
            owner.mainHandler.post(new ReleaseTask(this));
        }
    }
}
