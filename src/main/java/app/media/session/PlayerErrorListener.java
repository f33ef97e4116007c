package app.media.session;

public final class PlayerErrorListener implements d.f.a.a.b.c_2 {
    public final AudioSessionController session;

    @Override
    public final boolean onError(Exception e) {
        // Any playback error skips ahead to the next track.
        session.playNext();
        return false;
    }

    public PlayerErrorListener(AudioSessionController session) {
        this.session = session;
    }
}
