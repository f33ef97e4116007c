/*
 * Forwards a media player's completion callback, with its time value, onto the card player's main
 * handler as a PlaybackStartTask.
 */
package ad.card;

import android.os.Handler;

import ad.manager.MediaPlayer2;

public class PlaybackProgressListener implements MediaPlayer2.MediaPlayerListener {
    public final StartPlaybackTask task;

    public PlaybackProgressListener(StartPlaybackTask task) {
        this.task = task;
    }

    @Override
    public void onComplete(int time) {
        Handler handler = task.player.mainHandler;
        // If the player has no main handler, the completion is dropped.
        if (handler != null)
            handler.post(new PlaybackStartTask(this, time));
    }
}
