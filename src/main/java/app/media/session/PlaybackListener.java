package app.media.session;

/**
 * Implementations must be MediaBrowserService.PlayerCallback, because AudioSessionController casts
 * to it.
 */
public abstract class PlaybackListener {
    public abstract void onPlaybackChanged();

    /** The audio player has prepared the current track. */
    public abstract void onPrepared();
}
