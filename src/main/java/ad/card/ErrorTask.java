package ad.card;

import app.advertising.DebugLog;
import ad.manager.VideoPlayer;

public class ErrorTask implements Runnable {
    public final ErrorCallback parent;
    public final VideoPlayer info;

    public ErrorTask(ErrorCallback parent, VideoPlayer info) {
        this.parent = parent;
        this.info = info;
    }

    /**
     * info is the player that completed, not an error, and is passed on to handleCompletion.
     */
    @Override
    public void run() {
        try {
            VideoController.handleCompletion(parent.owner, info);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
