package ad.card;

import app.advertising.DebugLog;
import ad.manager.VideoPlayer;

public class ErrorTask implements Runnable {
    public final ErrorCallback parent;
    public final VideoPlayer player;

    public ErrorTask(ErrorCallback parent, VideoPlayer player) {
        this.parent = parent;
        this.player = player;
    }

    /**
     * player is the one that completed, not an error, and is passed on to handleCompletion.
     */
    @Override
    public void run() {
        try {
            VideoController.handleCompletion(parent.owner, player);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
