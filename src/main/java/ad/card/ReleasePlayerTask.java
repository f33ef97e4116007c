/*
 * Runs on the main handler after preparation and asks CardVideoPlayer to schedule playback for the
 * listener's player.
 */
package ad.card;

import app.advertising.DebugLog;

public class ReleasePlayerTask implements Runnable {
    public final PlayerEventListener listener;

    public ReleasePlayerTask(PlayerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Exceptions are logged and swallowed, so they do not escape into the handler's thread.
        try {
            CardVideoPlayer.schedulePlay(listener.player);
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }
}
