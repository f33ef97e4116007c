/*
 * Packages one playback state for delivery to each registered controller callback; a null state is
 * passed on unchanged, and resetState and onSessionDestroyed use that as their reset signal.
 */
package app.media.session;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

public final class PlaybackStateAction implements MediaPlaybackManager.CallbackInvoker {
    public final PlaybackStateCompat state;

    public PlaybackStateAction(PlaybackStateCompat playbackStateCompat) {
        this.state = playbackStateCompat;
    }

    @Override
    public void invoke(MediaControllerCompat.Callback callback) {
        callback.onPlaybackStateChanged(this.state);
    }
}
