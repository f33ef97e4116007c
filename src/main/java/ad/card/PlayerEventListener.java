/*
 * Reacts to a video player finishing preparation by posting a ReleasePlayerTask to the card
 * player's main handler, so the follow-up runs on that handler's thread.
 */
package ad.card;

import android.os.Handler;

import ad.manager.PreparedListener;
import ad.manager.VideoPlayer;

public class PlayerEventListener implements PreparedListener {
    public final CardVideoPlayer player;

    public PlayerEventListener(CardVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(VideoPlayer source) {
        Handler handler = player.mainHandler;
        // If there is no handler, the prepared event is ignored.
        if (handler != null)
            handler.post(new ReleasePlayerTask(this));
    }
}
