/*
 * Completion listener given to the reporter by PrepareTask; it posts an ErrorTask carrying the
 * finished player to the controller's main handler and drops the event when no handler exists.
 */
package ad.card;

import ad.manager.CompletionListener;
import ad.manager.VideoPlayer;

public class ErrorCallback implements CompletionListener {
    public final VideoController owner;

    public ErrorCallback(VideoController owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(VideoPlayer mp) {
        if (owner.mainHandler != null) {
            owner.mainHandler.post(new ErrorTask(this, mp));
        }
    }
}
