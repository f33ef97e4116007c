/*
 * When run, reports a connecting playback state unless the session was marked stopped, as
 * PlayerEndListener does when a track completes.
 */
package app.media.session;

import android.support.v4.media.session.PlaybackStateCompat;

public final class TimeoutTask implements Runnable {
    public final AudioSessionController session;

    @Override
    public final void run() {
        if (!session.wasStopped) {
            session.updatePlaybackState(PlaybackStateCompat.STATE_CONNECTING);
        }
    }

    public TimeoutTask(AudioSessionController session) {
        this.session = session;
    }
}
